/*
 * Shows a list of image URLs from the intent as full-size pages in a ViewPager, starting at a
 * requested page and keeping a "current/total" label in step with swipes. Each page is a new
 * ImageView loaded through GlideLoader and removed again when the pager drops it. Tapping any
 * image closes the screen.
 */
package com.lc.suyundriver.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lc.suyundriver.R;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.glide.GlideLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看大图：左右滑动，显示第几张
 */
public class ShowPictureActivity extends BaseActivity {

    @BoundView(R.id.vp_picture)
    private ViewPager vp_picture;
    @BoundView(R.id.tv_indicator)
    private TextView tv_indicator;

    private List<String> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_picture);
        setBackTrue();
        setTitleName("查看图片");
        // A missing list leaves the pager empty instead of failing.
        if (getIntent().getStringArrayListExtra("list") != null) {
            list.addAll(getIntent().getStringArrayListExtra("list"));
        }
        // Clamps the requested page into range. With 5 images, position 9 becomes 4 and -2 becomes
        // 0; with none, min gives -1 and max lifts it to 0.
        int position = Math.max(0, Math.min(getIntent().getIntExtra("position", 0), list.size() - 1));
        vp_picture.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Pages are the ImageViews themselves, so identity is the match.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                GlideLoader.getInstance().get(context, list.get(position), imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        vp_picture.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
        // The label is also set directly, because selecting page 0 on a fresh pager need not fire
        // onPageSelected.
        vp_picture.setCurrentItem(position);
        showIndicator(position);
    }

    private void showIndicator(int position) {
        // Pages are counted from one, so index 2 of 5 reads "3/5"; an empty list reads "0/0".
        tv_indicator.setText(list.size() == 0 ? "0/0" : (position + 1) + "/" + list.size());
    }
}
