/*
 * Shows and edits the logged-in user's profile: avatar, nickname, phone, sex, birthday, invite
 * codes, and whether WeChat and Alipay are bound. onCreate fetches the profile with postUserInfo,
 * keyed by the stored UID. Its success callback fills the views and caches the response in info,
 * which the click handlers check before acting. A picked avatar goes from the popup to the base
 * class's camera or album, then to resultPhotoPath, which previews and uploads it. Binding either
 * unbinds through postRelieve, or runs a third-party authorization followed by a login request.
 * WeChat results from ShareSDK come back as messages to handleMessage.
 */
package com.lc.suyundriver.activity;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.qqtheme.framework.picker.OptionPicker;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.lc.suyundriver.BaseApplication;
import com.lc.suyundriver.R;
import com.lc.suyundriver.alipay.PayAction;
import com.lc.suyundriver.conn.PostAliLogin;
import com.lc.suyundriver.conn.PostBindingAlipay;
import com.lc.suyundriver.conn.PostBindingWechat;
import com.lc.suyundriver.conn.PostChangeBirthday;
import com.lc.suyundriver.conn.PostRelieve;
import com.lc.suyundriver.conn.PostSetAvatar;
import com.lc.suyundriver.conn.PostUserInfo;
import com.lc.suyundriver.conn.PostWechatLogin;
import com.lc.suyundriver.fragment.MineFragment;
import com.lc.suyundriver.util.DateListener;
import com.lc.suyundriver.util.PickerUtil;
import com.lc.suyundriver.view.SelectPicPopWindow;
import com.mob.tools.utils.UIHandler;
import com.zcx.helper.activity.AppV4PictureActivity;
import com.zcx.helper.app.AppCallBack;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.entity.AppCrop;
import com.zcx.helper.glide.GlideLoader;
import com.zcx.helper.glide.transformations.CropCircleTransformation;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

/**
 * 修改个人信息
 */

public class MyProfileActivity extends AppV4PictureActivity implements View.OnClickListener, PlatformActionListener, Handler.Callback {
    @BoundView(R.id.tv_title_name)
    private TextView tv_title_name;//标题
    @BoundView(isClick = true, value = R.id.rl_title_back)
    private RelativeLayout rl_title_back;//返回按钮
    @BoundView(isClick = true, value = R.id.ll_nick)
    private LinearLayout ll_nick;//昵称
    @BoundView(isClick = true, value = R.id.ll_phone)
    private LinearLayout ll_phone;//手机号
    @BoundView(R.id.ll_sex)//性别
    private LinearLayout ll_sex;
    @BoundView(isClick = true, value = R.id.ll_born)
    private LinearLayout ll_born;//生日
    @BoundView(isClick = true, value = R.id.ll_bei_recode)
    private LinearLayout ll_bei_recode;//被邀请码
    @BoundView(isClick = true, value = R.id.ll_avatar)
    private LinearLayout ll_avatar;//头像
    @BoundView(R.id.ll_con)
    private LinearLayout ll_con;//弹窗依附的布局
    @BoundView(R.id.iv_avatar)
    private ImageView iv_avatar;//头像

    @BoundView(R.id.tv_nick)
    private TextView tv_nick;//昵称
    @BoundView(R.id.tv_phone)
    private TextView tv_phone;//手机号

    @BoundView(R.id.tv_sex)
    private TextView tv_sex;//性别

    @BoundView(R.id.tv_born)
    private TextView tv_born;//生日

    @BoundView(R.id.tv_recode)
    private TextView tv_recode;//我的邀请码
    @BoundView(R.id.tv_bei_recode)
    private TextView tv_bei_recode;//被邀请码

    @BoundView(isClick = true, value = R.id.tv_copy)
    private TextView tv_copy;//复制

    @BoundView(isClick = true, value = R.id.tv_weixin_bind)
    private TextView tv_weixin_bind;//微信绑定
    @BoundView(isClick = true, value = R.id.tv_alipay_bind)
    private TextView tv_alipay_bind;//支付宝绑定
    /**
     * Created anew on each tap of the avatar row and dismissed by itemsOnClick; it stays null
     * until the first tap.
     */
    private SelectPicPopWindow selectPicPopWindow;
    private List<String> sexList = new ArrayList<>();
    private OptionPicker sexPicker;


    /**
     * Message codes shared by the ShareSDK callbacks, login and authorize, which post them, and
     * handleMessage, which handles them.
     */
    private static final int MSG_LOGIN = 1;
    private static final int MSG_AUTH_CANCEL = 2;
    private static final int MSG_AUTH_ERROR = 3;
    private static final int MSG_AUTH_COMPLETE = 4;
    private static final int MSG_USERID_FOUND = 5;
    /**
     * Unbind request, reused for both platforms: onClick sets re_type to "1" for WeChat or "2" for
     * Alipay just before executing it. The server toast is shown whatever the result. Only code
     * "200" reloads the profile, so the bind labels show the new state.
     */
    private PostRelieve postRelieve = new PostRelieve(new AsyCallBack<PostRelieve.Info>() {
        @Override
        public void onSuccess(String toast, int what, PostRelieve.Info info) throws Exception {
            UtilToast.show(toast);
            if (info.code.equals("200")) {
                // The UID is read again from preferences because the WeChat and Alipay login flows
                // can save a different UID.
                postUserInfo.user_id = BaseApplication.BasePreferences.readUID();
                postUserInfo.execute(context);
            }

        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewAsy(R.layout.activity_my_profile);
        // The profile request starts at once; its result arrives in the postUserInfo callback,
        // which fills the views and sets info.
        postUserInfo.user_id = BaseApplication.BasePreferences.readUID();
        postUserInfo.execute();
        // Registers CallBack, so code holding this activity's AppCallBack can push a new nickname,
        // phone or invite code straight into the labels.
        setAppCallBack(new CallBack());
    }

    @Override
    public void onAsyLayoutInit(Bundle savedInstanceState) {
        tv_title_name.setText(getText(R.string.myProfile));
        // Request code 100 ties this request to start() below through PermissionGen. The results
        // reach PermissionGen only because onRequestPermissionsResult forwards them.
        PermissionGen.with(this)
                .addRequestCode(100)
                .permissions(
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Runs when the code-100 permissions are granted; it is empty, so a grant triggers no further
     * work.
     */
    @PermissionSuccess(requestCode = 100)
    public void start() {

    }

    @Override
    protected AppCrop getCrop() {
        // Turns on cropping for photos taken with the camera or picked from the album.
        return new AppCrop().setCrop(true);
    }

    @Override
    protected String getCameraAbsolutePath() {
        // Directory under external storage given to the base class as the camera photo location.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/suYunDriver";
    }

    private String path;

    @Override
    protected void resultPhotoPath(ImageView photoImageView, String photoAbsolutePath) {
        // The circular preview with the ic_launcher placeholder is shown before the upload
        // finishes. postSetAvatar then sends the same local file with the stored UID.
        path = photoAbsolutePath;
        GlideLoader.getInstance().get(context, photoAbsolutePath, iv_avatar, R.mipmap.ic_launcher, new CropCircleTransformation(context));
        postSetAvatar.user_id = BaseApplication.BasePreferences.readUID();
        postSetAvatar.head_img = new File(path);
        postSetAvatar.execute();
    }

    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        // The popup is dismissed first, whichever button was pressed, and then the camera or album
        // is opened for the matching button id.
        public void onClick(View v) {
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
    /**
     * Latest profile response. It is null until the first fetch returns, so the nickname,
     * invite-code and binding clicks do nothing before then.
     */
    private PostUserInfo.UserInfo info;
    private PostUserInfo postUserInfo = new PostUserInfo(new AsyCallBack<PostUserInfo.UserInfo>() {
        @Override
        public void onSuccess(String toast, int what, Object o, PostUserInfo.UserInfo dataInfo) throws Exception {
            info = dataInfo;

            // Code "400" only shows the toast, and the views keep their current text. Any other
            // code fills the views, with placeholder text where a field is empty.
            if (dataInfo.code.equals("400")) {
                UtilToast.show(toast);
            } else {
                if (!TextUtils.isEmpty(dataInfo.head_img)) {
                    GlideLoader.getInstance().get(context, dataInfo.head_img + "", iv_avatar,  R.mipmap.wode_moren, new CropCircleTransformation(context));

                }
                tv_phone.setText(dataInfo.mobile);
                if (TextUtils.isEmpty(dataInfo.user_name)) {
                    tv_nick.setText("请设置1~8个字符");
                } else {
                    tv_nick.setText(dataInfo.user_name);
                }

                if (TextUtils.isEmpty(dataInfo.sex)) {
                    tv_sex.setText("请选择");
                } else if (dataInfo.sex.equals("1")) {
                    tv_sex.setText("男");
                } else if (dataInfo.sex.equals("2")) {
                    tv_sex.setText("女");
                }
                if (TextUtils.isEmpty(dataInfo.birthday)) {
                    tv_born.setText("请选择");
                } else {
                    tv_born.setText(dataInfo.birthday);
                }

                tv_recode.setText(dataInfo.myrecode);
                tv_bei_recode.setText(dataInfo.recode);
                // "1" means bound, and the label then offers unbinding. Both branches leave the
                // label clickable, because onClick uses the same view to bind and to unbind.
                if (info.wechat.equals("1")) {
                    tv_weixin_bind.setText("解除绑定");
                    tv_weixin_bind.setClickable(true);
                } else {
                    tv_weixin_bind.setText("未绑定");
                    tv_weixin_bind.setClickable(true);
                }

                if (info.alipay.equals("1")) {
                    tv_alipay_bind.setText("解除绑定");
                    tv_alipay_bind.setClickable(true);

                } else {
                    tv_alipay_bind.setText("未绑定");
                    tv_alipay_bind.setClickable(true);

                }
            }
        }

        @Override
        public void onFail(String fail, int what) throws Exception {
            UtilToast.show(fail);
        }
    });

    /**
     * Avatar upload. Only a success callback is defined here, and it shows the server toast before
     * asking the home screens to refresh.
     */
    private PostSetAvatar postSetAvatar = new PostSetAvatar(new AsyCallBack<PostSetAvatar.SetAvatarInfo>() {
        @Override
        public void onSuccess(String toast, int what, Object o, PostSetAvatar.SetAvatarInfo dataInfo) throws Exception {

            UtilToast.show(toast);

            // After the avatar upload succeeds, the mine page or PickerHomeActivity is asked to
            // reload so it shows the new avatar. Only the current role's home has registered one.
            MineFragment.CallBack callBack = (MineFragment.CallBack) getAppCallBack(MineFragment.class);
            if (callBack != null) callBack.refreshMine();
            PickerHomeActivity.CallBack pickerCallBack = (PickerHomeActivity.CallBack) getAppCallBack(PickerHomeActivity.class);
            if (pickerCallBack != null) pickerCallBack.onRefresh();
        }
    });

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_title_back:
                finish();
                break;
            case R.id.ll_avatar:
                // 实例化SelectPicPopWindow
                selectPicPopWindow = new SelectPicPopWindow(MyProfileActivity.this, itemsOnClick);
                // 显示窗口
                selectPicPopWindow.showAtLocation(ll_con, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
                break;
            case R.id.ll_nick:
                if (info == null) {
                    break;
                }
                // The current nickname is passed so the edit screen can start from it; the check
                // above keeps info from being null here.
                startActivity(new Intent(this, ChangeNickActivity.class).putExtra("nick", info.user_name));
                break;
            case R.id.ll_phone:
                startActivity(new Intent(this, ChangePhoneActivity.class));
                break;
            case R.id.ll_born:
                // The picked parts are joined with dashes as the picker gives them, for example
                // "1990", "05" and "12" become "1990-05-12". The result is kept in the birthday
                // field so the postChangeBirthday callback can show it once the server accepts it.
                PickerUtil.setYearDate(this, new DateListener() {
                    @Override
                    public void setYearDate(String year, String monthOfYear, String dayOfMonth) {
                        birthday = year + "-" + monthOfYear + "-" + dayOfMonth;
                        postChangeBirthday.user_id = BaseApplication.BasePreferences.readUID();
                        postChangeBirthday.birthday = birthday;
                        postChangeBirthday.execute();
                    }
                });
                break;
            case R.id.tv_copy:
                // Copies the user's own invite code exactly as it is displayed.
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(tv_recode.getText());
                UtilToast.show("复制成功");
                break;
            case R.id.ll_bei_recode:
                // The inviter code can be entered only while it is still empty; once set, or before
                // the profile has loaded, tapping the row does nothing.
                if (info != null && info.recode.equals("")) {
                    startActivity(new Intent(context, ChangeRecodeActivity.class));
                }
                break;
            case R.id.tv_weixin_bind:
                if (info == null) {
                    break;
                }
                // If WeChat is bound, this sends an unbind request. Otherwise it starts a ShareSDK
                // authorization, whose result comes back through onComplete, onError or onCancel.
                if (info.wechat.equals("1")) {
                    postRelieve.re_type = "1";
                    postRelieve.execute(context);
                } else {
                    Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                    authorize(wechat);
                }
                break;
            case R.id.tv_alipay_bind:
                if (info == null) {
                    break;
                }
                // If Alipay is bound, this sends an unbind request with re_type "2". Otherwise
                // PayAction runs the Alipay authorization, and its result reaches the
                // OnALiAuthLoginCallBack set below.
                if (info.alipay.equals("1")) {
                    postRelieve.re_type = "2";
                    postRelieve.execute(context);
                } else {
                    PayAction payAction = new PayAction(MyProfileActivity.this) {
                        @Override
                        protected void onSuccess() {

                        }

                        @Override
                        protected void onEnd() {
                        }
                    };
                    payAction.authV2();
                    payAction.setOnALiAuthLoginCallBack(new PayAction.OnALiAuthLoginCallBack() {
                        @Override
                        public void onAliCallBack(String alipay_open_id, String alipay_user_id) {
                            PostAliLogin postAliLogin = new PostAliLogin(new AsyCallBack<PostAliLogin.AliLoginInfo>() {

                                @Override
                                public void onSuccess(String toast, int what, PostAliLogin.AliLoginInfo aliLoginInfo) throws Exception {
                                    // Code "200" means the Alipay account already belongs to a
                                    // user. That account becomes the stored session: UID, login
                                    // flag and phone, plus the driver role for type "1" or courier
                                    // for type "2". It is bound to the push service,
                                    // NavigationActivity is opened and this screen closes.
                                    if (aliLoginInfo.code.equals("200")) {
                                        BaseApplication.BasePreferences.saveUID(aliLoginInfo.user_id);
                                        BaseApplication.BasePreferences.setIsLogin(true);
                                        BaseApplication.BasePreferences.savePhone(aliLoginInfo.mobile);
                                        if (aliLoginInfo.type.equals("1")) {
                                            BaseApplication.BasePreferences.setIsDriver(true);
                                        } else if (aliLoginInfo.type.equals("2")) {
                                            BaseApplication.BasePreferences.setIsCourier(true);
                                        }
                                        //绑定阿里推送用户id
                                        PushServiceFactory.getCloudPushService().bindAccount(aliLoginInfo.user_id, new CommonCallback() {

                                            public void onSuccess(String response) {
                                                Log.e("dr", "绑定用户id成功");
                                            }

                                            public void onFailed(String code, String message) {
                                                Log.e("dr", "绑定用户id失败");
                                            }
                                        });

                                        startActivity(new Intent(MyProfileActivity.this, NavigationActivity.class));
                                        finish();
                                    } else if (aliLoginInfo.code.equals("201")) {
                                        // These locals hide the callback parameters of the same
                                        // names, so the binding uses the ids from the server
                                        // response.
                                        String alipay_user_id = aliLoginInfo.alipay_user_id;
                                        String alipay_open_id = aliLoginInfo.alipay_open_id;
                                        PostBindingAlipay postBindingAlipay = new PostBindingAlipay(alipay_open_id, alipay_user_id, BaseApplication.BasePreferences.readUID(), "2", new AsyCallBack<PostBindingAlipay.Info>() {
                                            @Override
                                            public void onSuccess(String toast, int what, PostBindingAlipay.Info bindingInfo) throws Exception {
                                                postUserInfo.execute(context, false);
                                            }
                                        });
                                        postBindingAlipay.execute(context, false);
                                    } else {
                                        UtilToast.show(toast);
                                    }
                                }

                                @Override
                                public void onFail(String fail, int what) throws Exception {
                                    UtilToast.show(fail);
                                }
                            });
                            postAliLogin.alipay_open_id = alipay_open_id;
                            postAliLogin.alipay_user_id = alipay_user_id;
                            postAliLogin.execute();
                        }
                    });
                }

                break;
            default:
                break;
        }

    }

    /**
     * The birthday label changes only on code "200", and then uses the birthday field written by
     * the date picker. The toast is shown in every case.
     */
    public PostChangeBirthday postChangeBirthday = new PostChangeBirthday(new AsyCallBack<PostChangeBirthday.ChangeBirthdayInfo>() {
        @Override
        public void onSuccess(String toast, int what, Object o, PostChangeBirthday.ChangeBirthdayInfo changeBirthdayInfo) throws Exception {
            if (changeBirthdayInfo.code.equals("200")) {
                tv_born.setText(birthday);
            }
            UtilToast.show(toast);

        }

        @Override
        public void onFail(String fail, int what) throws Exception {
            UtilToast.show(fail);
        }
    });
    /**
     * Last date chosen in the picker, saved before the request so the success callback can show
     * it.
     */
    private String birthday = "";

    /**
     * Lets code elsewhere push changed values into this screen while it is open. setNick and
     * setMobile change only the labels, not info.
     */
    public class CallBack implements AppCallBack {
        /**
         * 昵称
         */
        public void setNick(String nick) {
            tv_nick.setText(nick);
        }

        /**
         * 绑定手机号
         */
        public void setMobile(String mobile) {
            tv_phone.setText(mobile);
        }

        /**
         * 绑定被邀请码
         */
        public void setRecode(String recode) {
            // After showing the new code, the profile is fetched again so info.recode is filled
            // in. The invited-code row then stops opening the entry screen.
            tv_bei_recode.setText(recode);
            postUserInfo.user_id = BaseApplication.BasePreferences.readUID();
            postUserInfo.execute();
        }
    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_AUTH_CANCEL: {
                // 取消授权
                Toast.makeText(MyProfileActivity.this, R.string.auth_cancel,
                        Toast.LENGTH_SHORT).show();
                tv_weixin_bind.setEnabled(true);
            }
            break;
            case MSG_AUTH_ERROR: {
                // 授权失败
                Toast.makeText(MyProfileActivity.this, R.string.auth_error,
                        Toast.LENGTH_SHORT).show();
                tv_weixin_bind.setEnabled(true);
            }
            break;
            case MSG_AUTH_COMPLETE: {
                // 授权成功
                Toast.makeText(MyProfileActivity.this, R.string.auth_complete,
                        Toast.LENGTH_SHORT).show();
                Log.e("授权成功", msg.obj.toString());
                tv_weixin_bind.setEnabled(true);
                // msg.obj holds the Platform that onComplete put there. Its stored openid and
                // unionid identify the WeChat account for the login request.
                Platform platform = (Platform) msg.obj;
                PostWechatLogin postWechatLogin = new PostWechatLogin(platform.getDb().get("openid"), platform.getDb().get("unionid"), new AsyCallBack<PostWechatLogin.WechatLoginInfo>() {

                    @Override
                    public void onSuccess(String toast, int what, Object o, PostWechatLogin.WechatLoginInfo wechatLoginInfo) throws Exception {
                        // Same outcomes as the Alipay flow: "200" switches the stored session to
                        // the existing account and opens NavigationActivity. "201" binds WeChat to
                        // the current UID and reloads the profile, and any other code shows the
                        // toast.
                        if (wechatLoginInfo.code.equals("200")) {
                            BaseApplication.BasePreferences.saveUID(wechatLoginInfo.user_id);
                            BaseApplication.BasePreferences.setIsLogin(true);
                            BaseApplication.BasePreferences.savePhone(wechatLoginInfo.mobile);
                            if (wechatLoginInfo.type.equals("1")) {
                                BaseApplication.BasePreferences.setIsDriver(true);
                            } else if (wechatLoginInfo.type.equals("2")) {
                                BaseApplication.BasePreferences.setIsCourier(true);
                            }
                            //绑定阿里推送用户id
                            PushServiceFactory.getCloudPushService().bindAccount(wechatLoginInfo.user_id, new CommonCallback() {

                                public void onSuccess(String response) {
                                    Log.e("dr", "绑定用户id成功");
                                }

                                public void onFailed(String code, String message) {
                                    Log.e("dr", "绑定用户id失败");
                                }
                            });
                            startActivity(new Intent(MyProfileActivity.this, NavigationActivity.class));
                            finish();
                        } else if (wechatLoginInfo.code.equals("201")) {
                            String open_id = platform.getDb().get("openid");
                            String union_id = platform.getDb().get("unionid");
                            PostBindingWechat postBindingWechat = new PostBindingWechat(open_id, union_id, BaseApplication.BasePreferences.readUID(), "2", new AsyCallBack<PostBindingWechat.Info>() {
                                @Override
                                public void onSuccess(String toast, int what, PostBindingWechat.Info bindingInfo) throws Exception {
                                    postUserInfo.execute(context, false);
                                }
                            });
                            postBindingWechat.execute(context, false);
                        } else {
                            UtilToast.show(toast);
                        }

                    }

                    @Override
                    public void onFail(String fail, int what) throws Exception {
                        UtilToast.show(fail);
                    }
                });
                postWechatLogin.execute(this);
            }
            break;
            case MSG_USERID_FOUND: {
                // 用户资料
                tv_weixin_bind.setEnabled(true);

            }
            break;
            case MSG_LOGIN: {
                // 用户资料
                tv_weixin_bind.setEnabled(true);

            }
            break;
        }
        return false;
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        // Only the user-info action from showUser posts messages: MSG_AUTH_COMPLETE, then
        // MSG_LOGIN through login. The response and user details are printed for every action.
        if (action == Platform.ACTION_USER_INFOR) {
            Message msg = new Message();
            msg.what = MSG_AUTH_COMPLETE;
            msg.obj = platform;
            UIHandler.sendMessage(msg, this);
            login(platform.getName(), platform.getDb().getUserId(), res);

        }
        System.out.println(res);
        System.out.println("------User Name ---------" + platform.getDb().getUserName());
        System.out.println("------User ID ---------" + platform.getDb().getUserId());


    }

    /**
     * 登陆
     *
     * @param plat    平台
     * @param userId  第三方用户id
     * @param userRes 第三方授权用户信息
     */
    private void login(String plat, String userId, HashMap<String, Object> userRes) {
        // Only posts MSG_LOGIN carrying the platform name; handleMessage just enables the WeChat
        // label for it, and userId and userRes are not read.
        Message msg = new Message();
        msg.what = MSG_LOGIN;
        msg.obj = plat;
        UIHandler.sendMessage(msg, this);

    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        // An error posts MSG_AUTH_ERROR only for the user-info action; the stack trace is printed
        // for any action.
        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, this);
        }
        t.printStackTrace();
    }

    @Override
    public void onCancel(Platform platform, int action) {
        Log.e("onCancel", "" + action);
        // As in onError, only a cancelled user-info action is reported to the user.
        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, this);
        }
    }

    /**
     * 授权操作
     *
     * @param plat 平台
     */
    private void authorize(Platform plat) {
        // With a valid cached authorization, the account is removed first and its user id is read
        // afterwards. If that id is non-null, the method returns without calling showUser, so only
        // MSG_USERID_FOUND and MSG_LOGIN are posted and no login request is sent.
        if (plat.isAuthValid()) {
            plat.removeAccount(true);
            String userId = plat.getDb().getUserId();
            if (userId != null) {
                UIHandler.sendEmptyMessage(MSG_USERID_FOUND, this);
                login(plat.getName(), userId, null);
                return;
            }
        }
        // This activity becomes the listener before showUser, so the result of that user-info
        // request reaches onComplete, onError or onCancel.
        plat.setPlatformActionListener(this);
        plat.SSOSetting(true);
        plat.showUser(null);

    }
}
