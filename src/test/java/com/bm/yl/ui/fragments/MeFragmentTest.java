package com.bm.yl.ui.fragments;

import android.content.Intent;
import android.widget.TextView;

import com.bm.yl.MallTest;
import com.bm.yl.R;
import com.bm.yl.constant.MyConstant;
import com.bm.yl.ui.activitys.home.MainActivity;
import com.bm.yl.ui.activitys.me.MyOrdersActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class MeFragmentTest extends MallTest {

    private static String count(MainActivity main, int id) {
        TextView badge = main.findViewById(id);
        return badge.isShown() ? badge.getText().toString() : "";
    }

    private static String counts(MainActivity main) {
        return count(main, R.id.tv_fukuan_count) + "," + count(main, R.id.tv_fahuo_count) + ","
                + count(main, R.id.tv_shouhuo_count) + "," + count(main, R.id.tv_pingjia_count);
    }

    @Test
    public void theMemberCentreShowsTheMemberAndTheOrdersWaiting() throws Exception {
        loginAs("1", "张三");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra(MyConstant.CURRENT_ITEM, 4)).setup();
        final MainActivity main = controller.get();
        waitFor(() -> main.findViewById(R.id.tv_nick) != null
                && "张三".equals(((TextView) main.findViewById(R.id.tv_nick)).getText().toString()));
        waitFor(() -> "1,1,1,1".equals(counts(main)));

        mall.payOrder("1");
        controller.pause().resume();
        waitFor(() -> ",2,1,1".equals(counts(main)));
        assertFalse(main.findViewById(R.id.tv_fukuan_count).isShown());

        main.findViewById(R.id.rl_fahuo).performClick();
        Intent next = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(MyOrdersActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("type_id", 0));
    }
}
