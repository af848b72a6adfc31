package com.lc.suyundriver.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.sdk.android.push.CloudPushService;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lc.suyundriver.AppTest;
import com.lc.suyundriver.BaseApplication;
import com.lc.suyundriver.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import static com.lc.suyundriver.activity.WalletTest.row;
import static com.lc.suyundriver.activity.WalletTest.rows;
import static com.lc.suyundriver.activity.WalletTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static suyun.server.Store.str;

/**
 * I4, I5: the settings (pages, update check, share, log out), feedback and my comments.
 */
public class SettingTest extends AppTest {

    static SettingActivity settings(NavigationActivity home) {
        click(home, R.id.tv_tab_mine);
        click(home, R.id.ll_more_setting);
        return next(SettingActivity.class);
    }

    static Dialog dialog() {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void pagesOpenWithTheirTitlesAndANewerVersionIsOffered() {
        SettingActivity settings = settings(login(DRIVER, PASSWORD, NavigationActivity.class));
        int[] entries = {R.id.ll_standard, R.id.ll_league, R.id.ll_regulation, R.id.ll_problem, R.id.ll_about, R.id.ll_yinsi};
        String[][] pages = {{"收费标准", "Driver_mine/driverFee"}, {"加盟合作", "Join_us/carryJoin"}, {"司机守则", "Driver_mine/userRule"},
                {"常见问题", "Problem/driverProblem"}, {"关于我们", "Driver_mine/aboutUS"}, {"隐私政策", "Driver_Mine/privacy"}};
        for (int i = 0; i < entries.length; i++) {
            click(settings, entries[i]);
            WebActivity web = next(WebActivity.class);
            assertEquals(pages[i][0], text(web, R.id.tv_title_name));
            assertTrue(shadowOf((WebView) web.findViewById(R.id.wv_web)).getLastLoadedUrl().endsWith("/api/" + pages[i][1]));
        }
        click(settings, R.id.ll_update);
        Dialog update = dialog();
        assertEquals("检测到新版本，是否更新？", ((TextView) update.findViewById(R.id.tv_content)).getText().toString());
        update.findViewById(R.id.tv_sure).performClick();
        Intent market = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertTrue(market.getDataString().endsWith("pkgname=com.lc.suyundriver"));
    }

    @Test
    public void shareReachesWeChatAndLogoutClearsTheAccount() {
        NavigationActivity home = login(DRIVER, PASSWORD, NavigationActivity.class);
        SettingActivity settings = settings(home);
        click(settings, R.id.ll_share);
        ShadowToast.reset();
        dialog().findViewById(R.id.tv_share_wechat).performClick();
        assertEquals("没有检测到微信客户端", toast());
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        String[] platforms = {Wechat.NAME, WechatMoments.NAME};
        int[] buttons = {R.id.tv_share_wechat, R.id.tv_share_moments};
        for (int i = 0; i < 2; i++) {
            click(settings, R.id.ll_share);
            ShadowToast.reset();
            dialog().findViewById(buttons[i]).performClick();
            assertEquals("分享成功", toast());
            assertEquals(platforms[i], Platform.lastSharePlatform);
            assertEquals("http://share.example/api/load_app/index", Platform.lastShareParams.getUrl());
        }

        waitFor(() -> "1".equals(CloudPushService.boundAccount));
        click(settings, R.id.tv_exit);
        Dialog exit = dialog();
        assertEquals("退出当前账号吗？", ((TextView) exit.findViewById(R.id.tv_content)).getText().toString());
        exit.findViewById(R.id.tv_sure).performClick();
        next(LoginActivity.class);
        assertTrue(home.isFinishing());
        assertFalse(BaseApplication.BasePreferences.getIsLogin() || BaseApplication.BasePreferences.getIsDriver());
        assertEquals("", BaseApplication.BasePreferences.readUID());
        waitFor(() -> CloudPushService.boundAccount == null);
    }

    @Test
    public void feedbackIsStoredAndMyCommentsAreListed() {
        NavigationActivity home = login(DRIVER, PASSWORD, NavigationActivity.class);
        click(settings(home), R.id.ll_feedback);
        FeedBackActivity feedback = next(FeedBackActivity.class);
        ShadowToast.reset();
        click(feedback, R.id.tv_submit);
        assertEquals("请输入您的意见或建议", toast());
        type(feedback, R.id.et_feedback, "希望能按路线排序订单");
        ShadowToast.reset();
        click(feedback, R.id.tv_submit);
        assertEquals("提交成功，感谢您的反馈", toast());
        assertTrue(feedback.isFinishing());
        assertEquals("希望能按路线排序订单", str(server.store.find("feedbacks", "user_id", "1"), "content"));

        click(home, R.id.ll_comment);
        MyCommentActivity comments = next(MyCommentActivity.class);
        waitFor(() -> rows(comments, R.id.xrv_comment) == 2);
        XRecyclerView list = comments.findViewById(R.id.xrv_comment);
        assertEquals("王先生", row(list, 1, R.id.tv_nick));
        assertEquals("师傅很细心", row(list, 1, R.id.tv_comment));
        assertEquals("陈女士", row(list, 2, R.id.tv_nick));
    }
}
