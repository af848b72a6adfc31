/*
 * Hosts three tabs as fragments. All of them are added to one container at once and then shown or
 * hidden, so each keeps its state and its static callbacks while hidden. Fragments the framework
 * has restored are found again by tag rather than created twice. The stored role picks the home
 * tab's fragment.
 */
package com.lc.suyundriver.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.lc.suyundriver.BaseApplication;
import com.lc.suyundriver.R;
import com.lc.suyundriver.fragment.CourierHomeFragment;
import com.lc.suyundriver.fragment.DriverHomeFragment;
import com.lc.suyundriver.fragment.MessageFragment;
import com.lc.suyundriver.fragment.MineFragment;
import com.zcx.helper.bound.BoundView;

/**
 * 司机、快递员主页：首页、消息、我的
 */
public class NavigationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Index-aligned with fragments and the tab views; the lookup by tag after recreation depends
     * on this order.
     */
    private static final String[] TAGS = {"home", "message", "mine"};

    @BoundView(value = R.id.tv_tab_home, isClick = true)
    private TextView tv_tab_home;
    @BoundView(value = R.id.tv_tab_message, isClick = true)
    private TextView tv_tab_message;
    @BoundView(value = R.id.tv_tab_mine, isClick = true)
    private TextView tv_tab_mine;

    private Fragment[] fragments = new Fragment[3];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation);
        //三个碎片一起创建，各自的静态回调随之生效
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            // After recreation the fragment manager has already restored the fragments; reusing
            // them by tag avoids stacking duplicates in fl_content.
            fragments[i] = manager.findFragmentByTag(TAGS[i]);
            if (fragments[i] == null) {
                fragments[i] = newFragment(i);
                transaction.add(R.id.fl_content, fragments[i], TAGS[i]);
            }
        }
        // commitNow runs synchronously, so every fragment is attached before select shows or hides
        // it.
        transaction.commitNow();
        select(0);
    }

    private Fragment newFragment(int index) {
        switch (index) {
            case 0:
                // A courier gets CourierHomeFragment; every other role, including no role, gets
                // DriverHomeFragment.
                if (BaseApplication.BasePreferences.getIsCourier()) {
                    return new CourierHomeFragment();
                }
                return new DriverHomeFragment();
            case 1:
                return new MessageFragment();
            default:
                return new MineFragment();
        }
    }

    private void select(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        TextView[] tabs = {tv_tab_home, tv_tab_message, tv_tab_mine};
        for (int i = 0; i < fragments.length; i++) {
            if (i == index) {
                transaction.show(fragments[i]);
            } else {
                transaction.hide(fragments[i]);
            }
            // The selected tab's text gets the highlight colour and the others the grey one.
            tabs[i].setTextColor(getResources().getColor(i == index ? R.color.text_f16623 : R.color.textBlack99));
        }
        // Allowing state loss lets a tab switch go through even after the state has been saved,
        // where a plain commit throws.
        transaction.commitNowAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_tab_home:
                select(0);
                break;
            case R.id.tv_tab_message:
                select(1);
                break;
            case R.id.tv_tab_mine:
                select(2);
                break;
        }
    }
}
