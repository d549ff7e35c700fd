/*
 * Tests SellerDetailActivity on shows the mall serves by show_id: open builds the screen and
 * returns once the header holds a title, and text reads any TextView on it. Tests cover liking,
 * unliking, commenting, opening the picture and the linked goods, and refusals for a guest, an
 * empty comment and goods off the shelf. Show 1 starts with one like, member 2's, so member 1 can
 * like it and member 2 can take the like back.
 */
package com.bm.yl.ui.activitys.home;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.yl.MallTest;
import com.bm.yl.R;
import com.bm.yl.ui.activitys.shop.GoodsDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

public class SellerDetailActivityTest extends MallTest {

    private SellerDetailActivity open(String showId) throws Exception {
        Intent intent = new Intent().putExtra("show_id", showId);
        final SellerDetailActivity detail = Robolectric.buildActivity(SellerDetailActivity.class, intent).setup().get();
        waitFor(() -> text(detail, R.id.tv_title).length() > 0); // the header's title is empty until the show arrives
        return detail;
    }

    private static String text(SellerDetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    @Test
    public void readLikeAndCommentOnAShowThenOpenItsPicture() throws Exception {
        loginAs("1", "张三");
        final SellerDetailActivity detail = open("1");
        assertEquals("【置顶】夏日T恤穿搭", text(detail, R.id.tv_title));
        assertEquals("穿搭分享", text(detail, R.id.tv_fenlei));
        assertEquals("1", text(detail, R.id.tv_zan_count));
        final RecyclerView comments = (RecyclerView) detail.findViewById(R.id.rv_comment);
        // Show 1's two comments arrive after the header, hence the second wait.
        waitFor(() -> comments.getAdapter().getItemCount() == 2);

        click(detail, R.id.iv_zan);
        // The like is sent to the mall; only its answer raises the count from 1 to 2 and selects
        // the heart.
        waitFor(() -> "2".equals(text(detail, R.id.tv_zan_count)));
        assertEquals(true, detail.findViewById(R.id.iv_zan).isSelected());

        ((EditText) detail.findViewById(R.id.et_comment)).setText("我也买了");
        click(detail, R.id.btn_send);
        waitFor(() -> "2".equals(text(detail, R.id.tv_comment_count)));
        // After sending, the input is cleared and the new comment is added to the list.
        assertEquals("", text(detail, R.id.et_comment));
        assertEquals(3, comments.getAdapter().getItemCount());

        // What the server now holds comes back when the show is opened again.
        SellerDetailActivity again = open("1");
        assertEquals("2", text(again, R.id.tv_zan_count));
        assertEquals("2", text(again, R.id.tv_comment_count));
        assertEquals(true, again.findViewById(R.id.iv_zan).isSelected());

        ((LinearLayout) detail.findViewById(R.id.ll_img)).getChildAt(0).performClick();
        Intent look = Shadows.shadowOf(detail).getNextStartedActivity();
        assertEquals(LookImageActivity.class.getName(), look.getComponent().getClassName());
        assertEquals("show1a.jpg", look.getStringExtra("image_url"));
    }

    @Test
    public void theGoodsOpenWithTheirOwnStore() throws Exception {
        loginAs("1", "张三");
        SellerDetailActivity detail = open("3");
        // Show 3 links goods 105 of store 2, and both ids must travel in the started intent.
        click(detail, R.id.iv_similar);
        Intent goods = Shadows.shadowOf(detail).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("105", goods.getStringExtra("goods_id"));
        assertEquals("2", goods.getStringExtra("store_id"));
    }

    @Test
    public void unlikeTakesTheLikeBackAndAnEmptyCommentIsRefused() throws Exception {
        loginAs("2", "李四");
        final SellerDetailActivity detail = open("1");
        // Member 2 has already liked show 1, so the heart starts selected.
        assertEquals(true, detail.findViewById(R.id.iv_zan).isSelected());

        click(detail, R.id.iv_zan);
        waitFor(() -> "0".equals(text(detail, R.id.tv_zan_count)));
        assertEquals(false, detail.findViewById(R.id.iv_zan).isSelected());

        // Nothing was typed, so the comment is refused before sending and the count stays at 1.
        click(detail, R.id.btn_send);
        assertEquals("评论内容不能为空！", ShadowToast.getTextOfLatestToast());
        assertEquals("1", text(detail, R.id.tv_comment_count));
    }

    @Test
    public void aRefusedLikeKeepsTheCountAndState() throws Exception {
        // No member is logged in, so the mall refuses the like with 请先登录 (please log in first).
        final SellerDetailActivity detail = open("2");
        click(detail, R.id.iv_zan);
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", text(detail, R.id.tv_zan_count));
        assertEquals(false, detail.findViewById(R.id.iv_zan).isSelected());
    }

    @Test
    public void goodsOffTheShelfAreNotOpened() throws Exception {
        loginAs("1", "张三");
        SellerDetailActivity detail = open("4");
        click(detail, R.id.iv_similar);
        // Show 4's goods are off the shelf, so only a toast appears and no activity is started.
        assertEquals("商品不存在或已下架", ShadowToast.getTextOfLatestToast());
        assertEquals(null, Shadows.shadowOf(detail).getNextStartedActivity());
    }
}
