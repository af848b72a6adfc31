/*
 * Collects two or four document photos for a driver registration and sends them with the data from
 * earlier screens to one of three registration requests. onCreate reads that data from the intent
 * and hides the license section when carTypeId is "26". Tapping a photo slot sets tag and opens a
 * camera-or-album popup, and resultPhotoPath stores the returned path in the slot named by tag. On
 * commit the chosen paths are checked, turned into processed temporary files and posted by the
 * request that matches registerWay. A response with code "200" deletes the temporaries, closes
 * this and earlier registration screens and opens the success screen.
 */
package com.lc.suyundriver.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lc.suyundriver.BaseApplication;
import com.lc.suyundriver.R;
import com.lc.suyundriver.conn.PostAliDriverRegister;
import com.lc.suyundriver.conn.PostDriverRegister;
import com.lc.suyundriver.conn.PostWechatDriverRegister;
import com.lc.suyundriver.util.PictureUtil;
import com.lc.suyundriver.view.SelectPicPopWindow;
import com.zcx.helper.activity.AppV4PictureActivity;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.glide.GlideLoader;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

/**
 * 上传证件图
 */
public class PicInfoActivity extends AppV4PictureActivity implements View.OnClickListener {
    /**
     * Each view marked isClick here has its id handled in onClick; the others are only read or
     * changed in code.
     */
    @BoundView(isClick = true, value = R.id.rl_title_back)
    private RelativeLayout rl_title_back;
    @BoundView(R.id.tv_title_name)
    private TextView tv_title_name;
    @BoundView(R.id.tv_front_left)
    private TextView tv_front_left;
    @BoundView(R.id.tv_front_right)
    private TextView tv_front_right;
    @BoundView(isClick = true, value = R.id.tv_commit)
    private TextView tv_commit;
    @BoundView(isClick = true, value = R.id.iv_id_front)
    private ImageView iv_id_front;
    @BoundView(isClick = true, value = R.id.iv_id_back)
    private ImageView iv_id_back;
    @BoundView(isClick = true, value = R.id.iv_driver_license)
    private ImageView iv_driver_license;
    @BoundView(isClick = true, value = R.id.iv_vehicle_license)
    private ImageView iv_vehicle_license;
    /**
     * Root container that the photo-source popup is anchored to.
     */
    @BoundView(R.id.ll_con)
    private LinearLayout ll_con;
    /**
     * Section holding the driver's and vehicle license slots, hidden when carTypeId is "26" so
     * that only the two ID photos are asked for.
     */
    @BoundView(R.id.ll_driver_licence)
    private LinearLayout ll_driver_licence;
    /**
     * Paths of the picked photos for slots 1 to 4, filled by resultPhotoPath; commit checks them
     * for emptiness and processes them, but never overwrites them.
     */
    private String path1, path2, path3, path4;
    /**
     * Files posted as pic_arr, in the order ID front, ID back, driver's license, vehicle license.
     * The request receives this same list object, so it is cleared and refilled on each commit
     * rather than replaced.
     */
    private List<File> fileList = new ArrayList<>();
    /**
     * Paths of the processed temporary images from the latest commit, deleted before the next
     * commit and again after a successful registration.
     */
    private List<String> tempImgList = new ArrayList<>();
    /**
     * Slot the next photo result belongs to, from 1 to 4. While it is still 0, resultPhotoPath
     * matches no case and drops the result.
     */
    private int tag;
    private SelectPicPopWindow selectPicPopWindow;
    /**
     * Registration data passed in by earlier screens; recode and recom_number come from the
     * "referee" and "refereePhone" extras.
     */
    private String registerWay, registerCity, openid, unionid, alipay_user_id, alipay_open_id, mobile, type, carCardType, carNum, carTypeId, carLengthId, recode, recom_number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_info);
        tv_title_name.setText(getString(R.string.picInfo));
        registerWay = getIntent().getStringExtra("registerWay");
        registerCity = getIntent().getStringExtra("registerCity");
        openid = getIntent().getStringExtra("openid");
        unionid = getIntent().getStringExtra("unionid");
        alipay_user_id = getIntent().getStringExtra("alipay_user_id");
        alipay_open_id = getIntent().getStringExtra("alipay_open_id");
        mobile = getIntent().getStringExtra("mobile");
        type = getIntent().getStringExtra("type");
        carCardType = getIntent().getStringExtra("carCardType");
        carNum = getIntent().getStringExtra("carNum");
        carTypeId = getIntent().getStringExtra("carTypeId");
        carLengthId = getIntent().getStringExtra("carLengthId");
        recode = getIntent().getStringExtra("referee");
        recom_number = getIntent().getStringExtra("refereePhone");

        // This check runs once at startup; commit repeats the same "26" test so validation and the
        // photo count agree with what is shown.
        if (carTypeId.equals("26")) {
            ll_driver_licence.setVisibility(View.GONE);
        } else {
            ll_driver_licence.setVisibility(View.VISIBLE);
        }

        // Request code 100 ties this request to start() through its PermissionSuccess annotation.
        PermissionGen.with(this)
                .addRequestCode(100)
                .permissions(
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request();
    }

    /**
     * Directory named "suYunDriver" under the external storage root, returned for camera output.
     */
    @Override
    protected String getCameraAbsolutePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/suYunDriver";
    }

    /**
     * The iv argument is not used: the slot comes from tag. For example, tag 3 stores the path in
     * path3 and shows it in iv_driver_license, with the add-photo mipmap as the placeholder.
     */
    @Override
    protected void resultPhotoPath(ImageView iv, String photoPath) {
        switch (tag) {
            case 1:
                path1 = photoPath;
                // The picked path is kept as chosen; commit uploads a processed copy of it.
                GlideLoader.getInstance().get(context, photoPath, iv_id_front, R.mipmap.cwkdy_tianjia);
                break;
            case 2:
                path2 = photoPath;
                GlideLoader.getInstance().get(context, photoPath, iv_id_back, R.mipmap.cwkdy_tianjia);
                break;
            case 3:
                path3 = photoPath;
                GlideLoader.getInstance().get(context, photoPath, iv_driver_license, R.mipmap.cwkdy_tianjia);
                break;
            case 4:
                path4 = photoPath;
                GlideLoader.getInstance().get(context, photoPath, iv_vehicle_license, R.mipmap.cwkdy_tianjia);
                break;
        }
    }

    /**
     * Forwards the permission result to PermissionGen so it can call the annotated method for
     * request code 100.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Called when the permissions from onCreate are granted; nothing else runs here.
     */
    @PermissionSuccess(requestCode = 100)
    public void start() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_title_back:
                finish();
                break;
            case R.id.iv_id_front:
                // tag must be set before the popup opens, because the photo result comes back
                // later and only tag says which slot it fills.
                tag = 1;
                showSelectPopwindow();
                break;
            case R.id.iv_id_back:
                tag = 2;
                showSelectPopwindow();
                break;
            case R.id.iv_driver_license:
                tag = 3;
                showSelectPopwindow();
                break;
            case R.id.iv_vehicle_license:
                tag = 4;
                showSelectPopwindow();
                break;
            case R.id.tv_commit:
                // Checks run in slot order and stop at the first empty path, showing a toast for
                // it; when carTypeId is "26", only the two ID photos are required.
                if (TextUtils.isEmpty(path1)) {
                    UtilToast.show("请上传身份证正面照片");
                    return;
                }
                if (TextUtils.isEmpty(path2)) {
                    UtilToast.show("请上传身份证反面照片");
                    return;
                }
                if (!carTypeId.equals("26")) {
                    if (TextUtils.isEmpty(path3)) {
                        UtilToast.show("请上传驾驶证正副本照片");
                        return;
                    }
                    if (TextUtils.isEmpty(path4)) {
                        UtilToast.show("请上传行驶证正副本照片");
                        return;
                    }
                }
                // Both lists are cleared before each submit so a retry after a failed request does
                // not send earlier files twice; the earlier temporaries are deleted first.
                PictureUtil.deleteImgTmp(tempImgList);
                tempImgList.clear();
                fileList.clear();
                try {
                    // bitmapToPath makes a processed temporary file from each chosen photo, which
                    // stays as chosen for a retry. The list is then built from those new paths, so
                    // the server gets the processed copies and deleteImgTmp later removes exactly
                    // these temporaries.
                    tempImgList.add(PictureUtil.bitmapToPath(path1));
                    tempImgList.add(PictureUtil.bitmapToPath(path2));
                    if (!carTypeId.equals("26")) {
                        tempImgList.add(PictureUtil.bitmapToPath(path3));
                        tempImgList.add(PictureUtil.bitmapToPath(path4));
                    }
                    // Adding at index i keeps fileList in the same order as tempImgList.
                    for (int i = 0; i < tempImgList.size(); i++) {
                        fileList.add(i, new File(tempImgList.get(i)));
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    UtilToast.show("图片处理失败，请重新选择");
                    return;
                }
                // Picks the request by sign-up method ("phone", "weChat" or "aliPay"); any other
                // value sends nothing. All three get the same vehicle and referee fields, and the
                // two third-party ways also get their account ids.
                switch (registerWay) {
                    case "phone":
                        postDriverRegister.mobile = mobile;
                        postDriverRegister.type = type;
                        postDriverRegister.reg_city = registerCity;
                        postDriverRegister.car_plate_color_id = carCardType;
                        postDriverRegister.car_number = carNum;
                        postDriverRegister.car_type_id = carTypeId;
                        postDriverRegister.car_length_id = carLengthId;
                        postDriverRegister.recode = recode;
                        postDriverRegister.recom_number = recom_number;
                        // pic_number tells the server how many files are in pic_arr: "4" with the
                        // license photos and "2" without, matching what the loop above added.
                        if(!carTypeId.equals("26")){
                            postDriverRegister.pic_number = "4";
                        } else {
                            postDriverRegister.pic_number = "2";
                        }
                        // The list is assigned, not copied, so clearing fileList on the next
                        // commit also empties what this request holds.
                        postDriverRegister.pic_arr = fileList;
                        postDriverRegister.execute();

                        break;
                    case "weChat":
                        postWechatDriverRegister.openid = openid;
                        postWechatDriverRegister.unionid = unionid;
                        postWechatDriverRegister.mobile = mobile;
                        postWechatDriverRegister.type = type;
                        postWechatDriverRegister.reg_city = registerCity;
                        postWechatDriverRegister.car_plate_color_id = carCardType;
                        postWechatDriverRegister.car_number = carNum;
                        postWechatDriverRegister.car_type_id = carTypeId;
                        postWechatDriverRegister.car_length_id = carLengthId;
                        postWechatDriverRegister.recode = recode;
                        postWechatDriverRegister.recom_number = recom_number;
                        if(!carTypeId.equals("26")){
                            postWechatDriverRegister.pic_number = "4";
                        } else {
                            postWechatDriverRegister.pic_number = "2";
                        }
                        postWechatDriverRegister.pic_arr = fileList;
                        postWechatDriverRegister.execute();
                        break;
                    case "aliPay":
                        postAliDriverRegister.alipay_user_id = alipay_user_id;
                        postAliDriverRegister.alipay_open_id = alipay_open_id;
                        postAliDriverRegister.mobile = mobile;
                        postAliDriverRegister.type = type;
                        postAliDriverRegister.reg_city = registerCity;
                        postAliDriverRegister.car_plate_color_id = carCardType;
                        postAliDriverRegister.car_number = carNum;
                        postAliDriverRegister.car_type_id = carTypeId;
                        postAliDriverRegister.car_length_id = carLengthId;
                        postAliDriverRegister.recode = recode;
                        postAliDriverRegister.recom_number = recom_number;
                        if(!carTypeId.equals("26")){
                            postAliDriverRegister.pic_number = "4";
                        } else {
                            postAliDriverRegister.pic_number = "2";
                        }
                        postAliDriverRegister.pic_arr = fileList;
                        postAliDriverRegister.execute();
                        break;
                }
        }
    }
    //手机注册
    private PostDriverRegister postDriverRegister = new PostDriverRegister(new AsyCallBack<PostDriverRegister.DriverRegisterInfo>() {
        @Override
        public void onSuccess(String toast, int what, Object o, PostDriverRegister.DriverRegisterInfo info) throws Exception {
            // Only code "200" is treated as success; the server's toast is shown either way, so a
            // rejected submission keeps the user here with the photos still chosen.
            if (info.code.equals("200")) {
                PictureUtil.deleteImgTmp(tempImgList);
                finish();
                // Finishes the earlier registration screens so that going back from the success
                // screen does not return into the flow.
                BaseApplication.INSTANCE.finishActivity(RegisterActivity.class, VehicleInfoActivity.class, CarTypeSelectOneActivity.class, CarTypeSelectTwoActivity.class, ChooseIdentifyActivity.class);
                startActivity(new Intent(PicInfoActivity.this, SubmitSuccessActivity.class));
            }
            UtilToast.show(toast);
        }

        // A failed request only shows the message; paths and temporaries stay until the next
        // commit replaces them.
        @Override
        public void onFail(String fail, int what) throws Exception {
            UtilToast.show(fail);
        }
    });
    //微信注册
    private PostWechatDriverRegister postWechatDriverRegister = new PostWechatDriverRegister(new AsyCallBack<PostWechatDriverRegister.WechatDriverRegisterInfo>() {
        @Override
        public void onSuccess(String toast, int what, Object o, PostWechatDriverRegister.WechatDriverRegisterInfo info) throws Exception {
            if (info.code.equals("200")) {
                PictureUtil.deleteImgTmp(tempImgList);
                finish();
                BaseApplication.INSTANCE.finishActivity(RegisterActivity.class, VehicleInfoActivity.class, CarTypeSelectOneActivity.class, CarTypeSelectTwoActivity.class, ChooseIdentifyActivity.class);
                startActivity(new Intent(PicInfoActivity.this, SubmitSuccessActivity.class));
            }
            UtilToast.show(toast);
        }

        @Override
        public void onFail(String fail, int what) throws Exception {
            UtilToast.show(fail);
        }
    });
    //支付宝注册
    private PostAliDriverRegister postAliDriverRegister = new PostAliDriverRegister(new AsyCallBack<PostAliDriverRegister.AliDriverRegisterInfo>() {
        @Override
        public void onSuccess(String toast, int what, Object o, PostAliDriverRegister.AliDriverRegisterInfo info) throws Exception {
            if (info.code.equals("200")) {
                PictureUtil.deleteImgTmp(tempImgList);
                finish();
                BaseApplication.INSTANCE.finishActivity(RegisterActivity.class, VehicleInfoActivity.class, CarTypeSelectOneActivity.class, CarTypeSelectTwoActivity.class, ChooseIdentifyActivity.class);
                startActivity(new Intent(PicInfoActivity.this, SubmitSuccessActivity.class));
            }
            UtilToast.show(toast);
        }

        @Override
        public void onFail(String fail, int what) throws Exception {
            UtilToast.show(fail);
        }
    });

    /**
     * A new popup is built for each tap and shown at the bottom centre of ll_con; it is kept in
     * selectPicPopWindow so itemsOnClick can dismiss it.
     */
    private void showSelectPopwindow() {
        //实例化SelectPicPopwindow
        selectPicPopWindow = new SelectPicPopWindow(this, itemsOnClick);
        //显示窗口
        selectPicPopWindow.showAtLocation(ll_con, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);//设置layout在PopupWindow中显示的位置
    }

    /**
     * Click handler for the popup's buttons. The popup is dismissed before the camera or album
     * opens, and the chosen photo returns through resultPhotoPath, which files it by the tag set
     * before the popup was shown.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //隐藏弹出窗口
            selectPicPopWindow.dismiss();
            switch (v.getId()) {
                case R.id.btn_take_photo:
                    startCamera(null);
                    break;
                case R.id.btn_pick_photo:
                    startAlbum(null);
                    break;
            }

        }
    };
}
