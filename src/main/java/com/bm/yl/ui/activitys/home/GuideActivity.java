/*
 * Shows the first-launch guide pages once the needed permissions are granted, or leaves at once
 * for the main screen. On Android 6.0 and later, onCreate asks for phone-state and camera access
 * and only then calls GetGuide; earlier versions call it directly. GetGuide asks the server for
 * guide pages by device number. With pages, it sets the layout, runs initViews, fills data and the
 * pager, and starts a skip countdown. With no pages, or on error, it saves the guide as seen, sets
 * youke to "1" and opens MainActivity. Skipping, the countdown running out and scrolling to the
 * last page are the other exits, and each of them also saves the guide as no longer first before
 * finishing.
 */
package com.bm.yl.ui.activitys.home;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.bm.yl.R;
import com.bm.yl.api.UserManager;
import com.bm.yl.app.App;
import com.bm.yl.model.Guide;
import com.bm.yl.prefs.GuidePreference;
import com.bm.yl.prefs.UserPreference;
import com.bm.yl.ui.activitys.login.LoginActivity;
import com.bm.yl.ui.adapter.GuideAdapter;
import com.bm.yl.utils.Util;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.BaseResult;
import com.garteren.http.result.CommonListResult;
import com.garteren.widget.viewpager.RectIndicator;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.HashMap;

import rx.functions.Action1;

public class GuideActivity extends AppCompatActivity implements View.OnClickListener {
    private ViewPager viewPager;                         //新手引导加载
    private TextView tv_time;                            //倒计时

    private RectIndicator rectIndicator;

    private GuidePreference guidePreference;            //首次启动

    //倒计时
    private int countDownTime = 6;
    /**
     * Guide pages from the last successful response. The page listener compares its size with the
     * scrolled position to find the last page, so it must be filled before any scroll is reported.
     */
    private ArrayList<Guide> data = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //仅6.0以上调用权限检测
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final RxPermissions rxPermissions = RxPermissions.getInstance(this);
            rxPermissions
                    .request(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA)
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                            // One value is reported for both permissions together: true only if
                            // every one was granted. Otherwise a toast is shown and the screen
                            // closes.
                            if (aBoolean) {
                                GetGuide();
                            } else {
                                App.toastShort("您拒绝了必要权限的访问，无法进入该程序");
                                finish();
                            }
                        }
                    });
        } else {
            GetGuide();
        }


        guidePreference = GuidePreference.getInstance(this);

    }

    /**
     * Must run after setContentView(R.layout.activity_guide), which only GetGuide does, and only
     * for a non-empty result. It wires the skip button, registers the page listener and posts the
     * first countdown tick at once.
     */
    protected void initViews() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        rectIndicator = (RectIndicator) findViewById(R.id.rectIndicator);
        tv_time = (TextView) findViewById(R.id.tv_time);

        tv_time.setOnClickListener(this);
        ViewPage();
        //开启倒计时
        mHandler.post(runnable);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_time:
                // Skipping goes to LoginActivity, as the countdown end does, while the other exits
                // go to MainActivity.
                guidePreference.setGuideFirst(false);
                guidePreference.save();
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                break;
        }
    }

    private Handler mHandler = new Handler();
    /**
     * Each tick lowers countDownTime first and then shows it, so starting from 6 the label reads
     * 5, 4, 3, 2, 1. At 1 the test fails, and the screen leaves for LoginActivity in that same
     * tick, about four seconds after the first post.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            countDownTime--;
            tv_time.setText("跳过 " + addZero(countDownTime) + "s");
            if (countDownTime > 1) {
                mHandler.postDelayed(runnable, 1000);
            } else {
                guidePreference.setGuideFirst(false);
                guidePreference.save();
                startActivity(new Intent(GuideActivity.this, LoginActivity.class));
                finish();
            }
        }
    };

    /**
     * Both branches give num as plain decimal text; for example, 5 gives "5".
     */
    public String addZero(int num) {
        if (num < 10) {
            return "" + num;
        } else {
            return "" + num;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Drops any pending tick so the runnable does not fire while the screen is stopped; only
        // initViews posts it again.
        mHandler.removeCallbacks(runnable);
    }

    private void GetGuide() {
        HashMap<String, String> map = new HashMap<>();
        // The "" + turns the device id into text, so a null reference becomes the string "null".
        map.put("devNum", ""+Util.getDeviceId(this));
        UserManager.getInstance().GetGuide(this, map, new ServiceCallback<CommonListResult<Guide>>() {
            @Override
            public void done(int what, CommonListResult<Guide> obj) {
                // Only a success status is handled here. A non-empty list builds the guide, and an
                // empty one goes straight to MainActivity.
                if (obj.status == BaseResult.STATUS_SUCCESS) {
                    if (obj.data.size() > 0) {
                        System.out.println("测试obj.data="+obj.data.size());
                        // The layout is set here rather than in onCreate, so the guide views exist
                        // only when there are pages to show.
                        setContentView(R.layout.activity_guide);
                        initViews();

                         // data is refilled after initViews has registered the page listener; the
                         // listener reads it only when a scroll is reported.
                         data.clear();
                        data.addAll(obj.data);

                        GuideAdapter adapter = new GuideAdapter(GuideActivity.this, obj.data);
                        viewPager.setAdapter(adapter);
                        rectIndicator.setViewPager(viewPager);

                        tv_time.setVisibility(View.VISIBLE);

                    } else {
                        guidePreference.setGuideFirst(false);
                        guidePreference.save();

                        Intent intent = new Intent(GuideActivity.this, MainActivity.class);
                        UserPreference userPre = UserPreference.getUserPreference(GuideActivity.this);
                        userPre.setYouke("1");
                        userPre.save();
                        startActivity(intent);
                        finish();
                    }
                }
            }

            @Override
            public void error(String msg) {
                // A failed request is handled the same way as an empty guide.
                guidePreference.setGuideFirst(false);
                guidePreference.save();

                Intent intent = new Intent(GuideActivity.this, MainActivity.class);
                UserPreference userPre = UserPreference.getUserPreference(GuideActivity.this);
                userPre.setYouke("1");
                userPre.save();
                startActivity(intent);
                finish();
            }
        });
    }
    
    private void ViewPage(){
        // Leaves for MainActivity on the first scroll report that names the last page, e.g. position
        // 2 of 3 pages. With a single page, position 0 already matches. Later reports, which come
        // while the screen finishes, start nothing more.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if(data.size() == position+1 && !isFinishing()){
                    guidePreference.setGuideFirst(false);
                    guidePreference.save();
                    Intent intent = new Intent(GuideActivity.this, MainActivity.class);
                    UserPreference userPre = UserPreference.getUserPreference(GuideActivity.this);
                    userPre.setYouke("1");
                    userPre.save();
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
