package com.lc.suyundriver.fragment;

import android.Manifest;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lc.suyundriver.AppTest;
import com.lc.suyundriver.R;
import com.lc.suyundriver.activity.DriverOrderDetailActivity;
import com.lc.suyundriver.activity.DriverRobbingDetailActivity;
import com.lc.suyundriver.activity.NavigationActivity;
import com.wjl.pulltorefresh.PullToRefreshLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * C2: the driver's order board: 待接单 / 进行中 tabs, paging, pull to refresh, today's figures,
 * a row opens the grab screen or the order detail.
 */
public class DriverBoardTest extends AppTest {

    @Test
    public void boardPagesByTabAndRowsOpenTheirScreens() {
        NavigationActivity nav = driverHome();
        View board = board(nav);
        RecyclerView list = board.findViewById(R.id.recyclerView);
        waitFor(() -> rows(list) == 4);
        assertEquals("0", text(board, R.id.today_dispatch));
        assertEquals("0.00", text(board, R.id.today_income));
        PullToRefreshLayout.OnRefreshListener pull = ReflectionHelpers.getField(board.findViewById(R.id.pullToRefreshLayout), "mListener");
        pull.onPullUpToRefresh();
        waitFor(() -> rows(list) == 5);
        assertEquals("上海市长宁区虹桥路1号", text(row(list, R.id.tv_time, "2024-05-20 13:30"), R.id.tv_departure));
        pull.onPullUpToRefresh();
        assertEquals("暂无更多数据", toast());
        pull.onPullDownToRefresh();
        waitFor(() -> rows(list) == 4);
        assertEquals("途径1个地点", text(row(list, R.id.tv_time, "2024-05-20 09:30"), R.id.tv_path));
        row(list, R.id.tv_time, "2024-05-20 09:30").performClick();
        assertEquals("1", next(DriverRobbingDetailActivity.class).getIntent().getStringExtra("orderId"));

        board.findViewById(R.id.rl_tabTwo).performClick();
        waitFor(() -> row(list, R.id.tv_time, "2024-05-20 15:30") != null);
        assertEquals(3, rows(list));
        row(list, R.id.tv_time, "2024-05-20 15:30").performClick();
        DriverOrderDetailActivity detail = next(DriverOrderDetailActivity.class);
        assertEquals("7", detail.getIntent().getStringExtra("orderId"));
        assertEquals("1", detail.getIntent().getStringExtra("isVip"));
    }

    /** Logs the driver in, the permissions the tabs ask for granted. */
    public static NavigationActivity driverHome() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE);
        return login(DRIVER, PASSWORD, NavigationActivity.class);
    }

    /** The home tab's board of the navigation screen. */
    public static View board(NavigationActivity nav) {
        return nav.getSupportFragmentManager().findFragmentByTag("home").getView();
    }

    /** Lays the list out and counts its shown rows. */
    public static int rows(RecyclerView list) {
        list.measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(6000, EXACTLY));
        list.layout(0, 0, 1080, 6000);
        int rows = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            rows += list.getChildAt(i).findViewById(R.id.tv_departure) != null ? 1 : 0;
        }
        return rows;
    }

    /** The shown row whose view textId reads text, or null. */
    public static View row(RecyclerView list, int textId, String text) {
        rows(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View view = list.getChildAt(i).findViewById(textId);
            if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
