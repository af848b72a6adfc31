/*
 * Collects a courier's registration profile (name, phone, optional job number, district, streets
 * and the front and back ID photos) and submits it through one of three register requests chosen
 * by the registerWay intent extra. Login data arrives as intent extras in onCreate, while district
 * and street values are written through the CallBack methods setDistrict and setStreet. A photo
 * tap records the side in tag, the popup starts the camera or album, and resultPhotoPath stores
 * the result in path1 or path2 by that tag. Submit validates every field, copies both photos into
 * temporary files, fills the matching request and executes it. A "200" reply deletes the
 * temporaries, closes this and the earlier registration screens, and opens the success screen.
 */
package com.lc.suyundriver.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lc.suyundriver.BaseApplication;
import com.lc.suyundriver.R;
import com.lc.suyundriver.conn.PostAliCourierRegister;
import com.lc.suyundriver.conn.PostCourierRegister;
import com.lc.suyundriver.conn.PostWechatCourierRegister;
import com.lc.suyundriver.util.PictureUtil;
import com.lc.suyundriver.view.SelectPicPopWindow;
import com.zcx.helper.activity.AppV4PictureActivity;
import com.zcx.helper.app.AppCallBack;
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
 * Camera and album handling come from the picture activity base, which reports the chosen file
 * through resultPhotoPath; the fields whose BoundView carries isClick are the views whose ids
 * onClick handles.
 */
public class PersonalProfileActivity  extends AppV4PictureActivity implements View.OnClickListener {
    @BoundView(isClick = true, value = R.id.rl_title_back)
    private RelativeLayout rl_title_back;
    @BoundView(R.id.tv_title_name)
    private TextView tv_title_name;
    @BoundView(R.id.et_name)
    private EditText et_name;
    @BoundView(R.id.et_phone)
    private EditText et_phone;
    @BoundView(R.id.et_num)
    private EditText et_num;
    @BoundView(isClick = true, value = R.id.ll_district)
    private LinearLayout ll_district;
    @BoundView(R.id.tv_district)
    private TextView tv_district;
    @BoundView(isClick = true, value = R.id.ll_street)
    private LinearLayout ll_street;
    @BoundView(R.id.tv_street)
    private TextView tv_street;
    @BoundView(isClick = true, value = R.id.iv_front)
    private ImageView iv_front;
    @BoundView(isClick = true, value = R.id.iv_back)
    private ImageView iv_back;
    @BoundView(isClick = true, value = R.id.tv_submit)
    private TextView tv_submit;
    @BoundView(R.id.ll_con)
    private LinearLayout ll_con;
    /**
     * A new popup is built on each photo tap, and itemsOnClick dismisses the current one before
     * acting.
     */
    private SelectPicPopWindow selectPicPopWindow;
    /**
     * Submit switches on this value, so a request is sent only for "phone", "weChat" or "aliPay";
     * with any other string the tap does nothing after validation.
     */
    private String registerWay;
    private String registerCity;
    private String mobile;
    /**
     * openid and unionid are sent only on the weChat path, the two alipay ids only on the aliPay
     * path, while mobile and registerCity go with every path.
     */
    private String openid;
    private String unionid;
    private String alipay_user_id;
    private String alipay_open_id;
    /**
     * Validation checks zoneArea and zoneStreet, but the request sends zoneAreaId and zoneStreet;
     * zoneArea itself is only checked.
     */
    private String zoneArea;
    private String zoneStreet;
    /**
     * Stays null until setDistrict runs, and is both the extra for the street picker and the
     * zone_area_id sent on submit.
     */
    private String zoneAreaId;
    /**
     * path1 holds the front ID photo and path2 the back one; both are original picked paths, never
     * the temporary copies.
     */
    private String path1;
    private String path2;
    /**
     * 1 means the front image was tapped and 2 the back one; it must be set before the popup
     * opens, because resultPhotoPath routes the result by this value and ignores 0.
     */
    private int tag;
    /**
     * The same fileList object is handed as pic_arr to whichever request runs, so it is cleared
     * and refilled on each submit rather than replaced.
     */
    private List<File> fileList = new ArrayList<>();
    private List<String> tempImgList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_personal_profile);
        setAppCallBack(new CallBack());
        registerWay = getIntent().getStringExtra("registerWay");
        registerCity = getIntent().getStringExtra("registerCity");
        mobile = getIntent().getStringExtra("mobile");
        openid = getIntent().getStringExtra("openid");
        unionid = getIntent().getStringExtra("unionid");
        alipay_user_id = getIntent().getStringExtra("alipay_user_id");
        alipay_open_id = getIntent().getStringExtra("alipay_open_id");

        // Request code 100 matches the @PermissionSuccess method start, which is empty, so a grant
        // triggers no further work; the request is repeated on every onCreate.
        PermissionGen.with(this)
                .addRequestCode(100)
                .permissions(
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                ).request();
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        tv_title_name.setText(R.string.personalProfile);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the results to PermissionGen, which dispatches to the method annotated with the
        // matching request code.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionSuccess(requestCode = 100)
    public void start() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_title_back:
                finish();
                break;
            case R.id.ll_district:
                startActivity(new Intent(this, DistrictSelectActivity.class).putExtra("registerCity", registerCity));
                break;
            case R.id.ll_street:
                // If no district has been chosen yet, zoneAreaId is null and the street picker
                // receives a null extra.
                startActivity(new Intent(this, StreetSelectActivity.class).putExtra("zoneAreaId", zoneAreaId));
                break;
            case R.id.iv_front:
                tag = 1;
                showSelectPopwindow();
                break;
            case R.id.iv_back:
                tag = 2;
                showSelectPopwindow();
                break;
            case R.id.tv_submit:
                String name = et_name.getText().toString().trim();
                String phone = et_phone.getText().toString().trim();
                String jobNumber = et_num.getText().toString().trim();
                // Checks run in screen order and stop at the first empty field, so only one toast is
                // shown per tap; the job number is never required.
                if (TextUtils.isEmpty(name)) {
                    UtilToast.show("请输入真实姓名");
                } else if (TextUtils.isEmpty(phone)) {
                    UtilToast.show("请输入电话号码");
                } else if (TextUtils.isEmpty(zoneArea)) {
                    UtilToast.show("请选择片区");
                } else if (TextUtils.isEmpty(zoneStreet)) {
                    UtilToast.show("请选择街道");
                } else if (TextUtils.isEmpty(path1)) {
                    UtilToast.show("请上传身份证正面照");
                } else if (TextUtils.isEmpty(path2)) {
                    UtilToast.show("请上传身份证反面照");
                } else {
                    // Both lists are cleared first because submit can be tapped again after a
                    // failed request; without this, a second tap would append the photos again and
                    // send four files against pic_number "2". The earlier temporaries are deleted.
                    PictureUtil.deleteImgTmp(tempImgList);
                    tempImgList.clear();
                    fileList.clear();
                    try {
                        // tempImgList holds the files bitmapToPath makes from both chosen photos,
                        // which stay as chosen for a retry; deleteImgTmp removes them after a
                        // successful register.
                        tempImgList.add(PictureUtil.bitmapToPath(path1));
                        tempImgList.add(PictureUtil.bitmapToPath(path2));
                        for (int i = 0; i < tempImgList.size(); i++) {
                            fileList.add(i, new File(tempImgList.get(i)));
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        UtilToast.show("图片处理失败，请重新选择");
                        return;
                    }
                    // Every branch sends type "2" and pic_number "2", matching the two files in
                    // fileList, front first and back second.
                    switch (registerWay) {
                        case "phone":
                            postCourierRegister.mobile = mobile;
                            postCourierRegister.reg_city = registerCity;
                            postCourierRegister.type = "2";
                            postCourierRegister.user_name = name;
                            postCourierRegister.phone = phone;
                            postCourierRegister.job_number = jobNumber;
                            postCourierRegister.zone_area_id = zoneAreaId;
                            postCourierRegister.street_str = zoneStreet;
                            postCourierRegister.pic_arr = fileList;
                            postCourierRegister.pic_number = "2";
                            postCourierRegister.execute();
                            break;
                        case "weChat":
                            postWechatCourierRegister.openid = openid;
                            postWechatCourierRegister.reg_city = registerCity;
                            postWechatCourierRegister.unionid = unionid;
                            postWechatCourierRegister.mobile = mobile;
                            postWechatCourierRegister.type = "2";
                            postWechatCourierRegister.user_name = name;
                            postWechatCourierRegister.phone = phone;
                            postWechatCourierRegister.job_number = jobNumber;
                            postWechatCourierRegister.zone_area_id = zoneAreaId;
                            postWechatCourierRegister.street_str = zoneStreet;
                            postWechatCourierRegister.pic_arr = fileList;
                            postWechatCourierRegister.pic_number = "2";
                            postWechatCourierRegister.execute();
                            break;
                        case "aliPay":
                            postAliCourierRegister.alipay_user_id = alipay_user_id;
                            postAliCourierRegister.alipay_open_id = alipay_open_id;
                            postAliCourierRegister.mobile = mobile;
                            postAliCourierRegister.reg_city = registerCity;
                            postAliCourierRegister.type = "2";
                            postAliCourierRegister.user_name = name;
                            postAliCourierRegister.phone = phone;
                            postAliCourierRegister.job_number = jobNumber;
                            postAliCourierRegister.zone_area_id = zoneAreaId;
                            postAliCourierRegister.street_str = zoneStreet;
                            postAliCourierRegister.pic_arr = fileList;
                            postAliCourierRegister.pic_number = "2";
                            postAliCourierRegister.execute();
                            break;
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Each call creates a fresh popup anchored at the bottom centre of ll_con.
     */
    private void showSelectPopwindow() {
        selectPicPopWindow = new SelectPicPopWindow(this, itemsOnClick);
        //显示窗口
        selectPicPopWindow.showAtLocation(ll_con, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The popup is dismissed before the camera or album starts; null is passed as the
            // ImageView since resultPhotoPath picks its target view from tag, not from its
            // ImageView argument.
            selectPicPopWindow.dismiss();
            switch (v.getId()) {
                case R.id.btn_take_photo:
                    startCamera(null);
                    break;
                case R.id.btn_pick_photo:
                    startAlbum(null);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected String getCameraAbsolutePath() {
        // Hands the base class a camera path: a suYunDriver folder at the external storage root.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/suYunDriver";
    }

    @Override
    protected void resultPhotoPath(ImageView imgUp, String pathName) {
        // A second pick for the same side overwrites the earlier path; Glide shows the new picture
        // with the add icon as its placeholder.
        switch (tag) {
            case 1:
                path1 = pathName;
                GlideLoader.getInstance().get(context, pathName, iv_front, R.mipmap.cwkdy_tianjia);
                break;
            case 2:
                path2 = pathName;
                GlideLoader.getInstance().get(context, pathName, iv_back, R.mipmap.cwkdy_tianjia);
                break;
            default:
                break;
        }
    }

    /**
     * Each request is created once with the activity and reused, its fields overwritten on every
     * submit; a code other than "200" keeps the screen open for a retry and still shows the server
     * toast.
     */
    private PostCourierRegister postCourierRegister = new PostCourierRegister(new AsyCallBack<PostCourierRegister.CourierRegisterInfo>() {

        @Override
        public void onSuccess(String toast, int type, Object o, PostCourierRegister.CourierRegisterInfo info) throws Exception {
            if (info.code.equals("200")) {
                PictureUtil.deleteImgTmp(tempImgList);
                finish();
                // Besides finishing itself, the activity asks BaseApplication to finish the
                // identity choice and register screens before opening the success screen.
                BaseApplication.INSTANCE.finishActivity(ChooseIdentifyActivity.class, RegisterActivity.class);
                PersonalProfileActivity.this.startActivity(new Intent(PersonalProfileActivity.this, SubmitSuccessActivity.class));
            }
            UtilToast.show(toast);
        }

        // Only this phone request overrides onFail; the weChat and aliPay requests show no toast
        // of their own when the request fails.
        @Override
        public void onFail(String toast, int type) throws Exception {
            UtilToast.show(toast);
        }
    });

    /**
     * Same flow as the phone request, with the WeChat ids added and no onFail override.
     */
    private PostWechatCourierRegister postWechatCourierRegister = new PostWechatCourierRegister(new AsyCallBack<PostWechatCourierRegister.WechatCourierRegisterInfo>() {

        @Override
        public void onSuccess(String toast, int type, Object o, PostWechatCourierRegister.WechatCourierRegisterInfo info) throws Exception {
            if (info.code.equals("200")) {
                PictureUtil.deleteImgTmp(tempImgList);
                finish();
                BaseApplication.INSTANCE.finishActivity(ChooseIdentifyActivity.class, RegisterActivity.class);
                PersonalProfileActivity.this.startActivity(new Intent(PersonalProfileActivity.this, SubmitSuccessActivity.class));
            }
            UtilToast.show(toast);
        }
    });

    /**
     * Same flow as the phone request, with the Alipay ids added and no onFail override.
     */
    private PostAliCourierRegister postAliCourierRegister = new PostAliCourierRegister(new AsyCallBack<PostAliCourierRegister.AliCourierRegisterInfo>() {

        @Override
        public void onSuccess(String toast, int type, Object o, PostAliCourierRegister.AliCourierRegisterInfo info) throws Exception {
            if (info.code.equals("200")) {
                PictureUtil.deleteImgTmp(tempImgList);
                finish();
                BaseApplication.INSTANCE.finishActivity(ChooseIdentifyActivity.class, RegisterActivity.class);
                PersonalProfileActivity.this.startActivity(new Intent(PersonalProfileActivity.this, SubmitSuccessActivity.class));
            }
            UtilToast.show(toast);
        }
    });

    /**
     * Registered with setAppCallBack in onCreate; its methods write the district and street values
     * that submit checks and sends.
     */
    public class CallBack implements AppCallBack {

        /**
         * Choosing a district shows its name in dark text, stores the name and id, and resets the
         * street to its empty state.
         */
        public void setDistrict(String zoneArea, String zoneAreaId) {
            tv_district.setText(zoneArea);
            tv_district.setTextColor(getResources().getColor(R.color.textBlack33));
            PersonalProfileActivity.this.zoneArea = zoneArea;
            // Clearing zoneStreet makes submit demand a new street after a district change, so
            // streets from the old district are not sent with the new zone_area_id.
            zoneStreet = "";
            PersonalProfileActivity.this.zoneAreaId = zoneAreaId;
            tv_street.setText("请选择街道");
            // The grey colour and placeholder text restore the street row's unselected look.
            tv_street.setTextColor(getResources().getColor(R.color.textBlack99));
        }

        public void setStreet(String label, String streetNames) {
            tv_street.setText(label);
            tv_street.setTextColor(getResources().getColor(R.color.textBlack33));
            // The field receives every picked street name, comma separated, and this is the value
            // later sent as street_str; the short label is only shown in tv_street.
            PersonalProfileActivity.this.zoneStreet = streetNames;
        }
    }
}
