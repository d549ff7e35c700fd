/*
 * Drives the after-sales screens under Robolectric: the refund and exchange list in
 * AfterSalesActivity, the RefundAndChangeDetailActivity it opens, and the dialogs that detail
 * screen raises for entering a shipment or a complaint. Each test logs a member in first. It then
 * either clicks through from the list or starts a detail screen directly from extras through
 * openCase. It then waits for text, toasts or list sizes that the inherited mall fixture serves.
 * Tests that change server state reopen the case afterwards, so the check covers what was stored
 * and not only what the screen shows.
 */
package com.bm.yl.ui.activitys.me;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.bm.yl.R;
import com.garteren.widget.NavigationBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import io.rong.imkit.RongIM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AfterSalesActivityTest extends OrderScreenTest {

    /**
     * Measures and lays the list out at a fixed 1080x1920 before reading a child, because a
     * RecyclerView creates its child views only during layout, and without this pass getChildAt
     * could return null. The position is a child index among laid-out views, so it matches the
     * adapter position only while every row fits on screen.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(position);
    }

    /**
     * Starts the detail screen straight from an intent holding the case type and id, plus fixed
     * spec and store extras. It returns only once the given text appears under the screen's root
     * view, so callers get a loaded screen.
     */
    private RefundAndChangeDetailActivity openCase(int type, String id, String text) throws Exception {
        Intent intent = new Intent().putExtra("type", type).putExtra("type_id", id).putExtra("spec_id", "1011").putExtra("store_id", "2");
        RefundAndChangeDetailActivity detail = Robolectric.buildActivity(RefundAndChangeDetailActivity.class, intent).setup().get();
        waitForText(root(detail), text);
        return detail;
    }

    @Test
    public void refundsAndExchangesAreListedAndFollowedUp() throws Exception {
        loginAs("1", "张三");
        AfterSalesActivity sales = Robolectric.buildActivity(AfterSalesActivity.class).setup().get();
        final RecyclerView list = sales.findViewById(R.id.rv_sales);
        // The first tab must hold exactly two cases before the first row's status is read.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals("审核状态：同意", ((TextView) row(list, 0).findViewById(R.id.tv_status)).getText().toString());
        row(list, 0).performClick();
        final RefundAndChangeDetailActivity refund = follow(sales, RefundAndChangeDetailActivity.class);
        waitForText(root(refund), "填写快递信息");
        // Clicks contact again on every poll, because an early click may come before the case data
        // has loaded. The loop ends only when a customer-service request tied to this very
        // activity is recorded.
        waitFor(() -> {
            refund.findViewById(R.id.tv_contact).performClick();
            RongIM.CustomerServiceRequest request = RongIM.getInstance().getLastCustomerServiceRequest();
            return request != null && request.context == refund;
        });
        // The customer-service id is built per store, and this case belongs to store 2.
        assertEquals("KEFU_STORE_2", RongIM.getInstance().getLastCustomerServiceRequest().customerServiceId);

        ((NavigationBar) sales.findViewById(R.id.nav_bar)).getChildAt(1).performClick();
        // Child 1 of the navigation bar is the second tab, which holds a single case, so waiting
        // for a count of one also shows that the tab switch reloaded the list.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        row(list, 0).performClick();
        RefundAndChangeDetailActivity change = follow(sales, RefundAndChangeDetailActivity.class);
        waitForText(root(change), "审核状态：卖家同意 待买家寄回");
    }

    @Test
    public void theShipmentsOfAReturnAndAnExchangeAreEntered() throws Exception {
        loginAs("1", "张三");
        // Each pair is {type, type_id}: type 1 with case 9 and type 2 with case 1, so two kinds of
        // case go through the same shipment flow.
        String[][] cases = {{"1", "9"}, {"2", "1"}};
        for (String[] c : cases) {
            RefundAndChangeDetailActivity detail = openCase(Integer.parseInt(c[0]), c[1], "填写快递信息");
            click(detail, R.id.tv_info);
            final Dialog express = ShadowDialog.getLatestDialog();
            final Spinner companies = express.findViewById(R.id.sp_company);
            // The company spinner fills asynchronously, and all four entries must be present
            // before setSelection(2) picks the third one.
            waitFor(() -> companies.getAdapter() != null && companies.getAdapter().getCount() == 4);
            companies.setSelection(2);
            // A commit with an empty tracking number must be refused by a toast before the real
            // submit is tried.
            express.findViewById(R.id.btn_commit).performClick();
            waitForToast("快递单号不能为空");
            ((EditText) express.findViewById(R.id.et_number)).setText("EMS0001");
            express.findViewById(R.id.btn_commit).performClick();
            // The second commit asks for confirmation, and answering yes submits the shipment and
            // finishes the detail screen.
            clickText(latestDialog(), "是");
            waitForToast("快递信息已提交");
            assertTrue(detail.isFinishing());
            // Reopening the same case must now show the goods-sent-back text, which proves the
            // submission reached the server.
            openCase(Integer.parseInt(c[0]), c[1], "买家已寄回商品");
        }
    }

    @Test
    public void aRefusedRefundTakesAComplaint() throws Exception {
        loginAs("1", "张三");
        // Puts case 8 into refund state 3 in the fixture, so the detail screen offers the
        // complaint link instead of shipment entry.
        mall.setRefundState("8", 3);
        RefundAndChangeDetailActivity detail = openCase(1, "8", "我对处理不满意，投诉卖家");
        click(detail, R.id.tv_info);
        Dialog complaint = ShadowDialog.getLatestDialog();
        // An empty complaint is refused by a toast before the filled one is sent.
        complaint.findViewById(R.id.btn_commit).performClick();
        waitForToast("投诉内容不能为空");
        ((EditText) complaint.findViewById(R.id.et_content)).setText("卖家无理拒绝");
        complaint.findViewById(R.id.btn_commit).performClick();
        waitForToast("投诉已提交，平台将尽快处理");
    }
}
