/*
 * Tests the show feed SellerShowActivity: reached from the home fragment, it lists pinned shows
 * first under the first of two topic tabs, filters by a search word that survives a tab change,
 * loads ten shows first and the rest on load more, and reloads when a SellerShowEvent is posted.
 * publish adds shows through UserManager to fill the pages, and search and titles are shared with
 * PublishShowActivityTest. The last test checks SellerShowAdapter's empty view on its own.
 */
package com.bm.yl.ui.activitys.home;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.bm.yl.MallTest;
import com.bm.yl.R;
import com.bm.yl.api.UserManager;
import com.bm.yl.event.SellerShowEvent;
import com.bm.yl.ui.adapter.home.SellerShowAdapter;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.BaseResult;
import com.garteren.widget.ClearEditText;
import com.garteren.widget.NavigationBar;
import com.garteren.widget.refresh.SwipeToLoadLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class SellerShowActivityTest extends MallTest {

    @Test
    public void homeOpensTheFeedWhichShowsBannerTopicsAndPinnedShowsFirst() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling lets MainActivity's first fragment attach, so its view holds the feed entry.
        ShadowLooper.idleMainLooper();
        View home = main.getSupportFragmentManager().getFragments().get(0).getView();
        home.findViewById(R.id.tv_seller_show).performClick();
        Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(SellerShowActivity.class.getName(), intent.getComponent().getClassName());

        final SellerShowActivity feed = Robolectric.buildActivity(SellerShowActivity.class, intent).setup().get();
        final RecyclerView rv = (RecyclerView) feed.findViewById(R.id.rv_show);
        waitFor(() -> titles(rv).size() == 2);
        // Topic 1 has two shows; the pinned one, marked 【置顶】, comes first.
        assertEquals("[【置顶】夏日T恤穿搭, 运动短裤日常也能穿]", titles(rv).toString());
        assertNotNull(((android.support.v4.view.ViewPager) feed.findViewById(R.id.loop_view_pager)).getAdapter());
        NavigationBar navBar = (NavigationBar) feed.findViewById(R.id.nav_bar);
        assertEquals(2, navBar.getChildCount());

        navBar.getChildAt(1).performClick();
        // The wait also checks the first title, as the list still shows the two topic 1 shows
        // until the topic 2 answer replaces them.
        waitFor(() -> titles(rv).size() == 2 && titles(rv).get(0).startsWith("跑鞋"));
        assertEquals("[跑鞋很轻很舒服, 银手链很精致]", titles(rv).toString());

        rv.getChildAt(0).performClick();
        Intent detail = Shadows.shadowOf(feed).getNextStartedActivity();
        assertEquals(SellerDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The first row under topic 2 is show 2, and its id is passed on.
        assertEquals("2", detail.getStringExtra("show_id"));
    }

    @Test
    public void searchKeepsItsWordAcrossTabsAndEmptyResultShowsTheEmptyView() throws Exception {
        SellerShowActivity feed = Robolectric.buildActivity(SellerShowActivity.class).setup().get();
        final RecyclerView rv = (RecyclerView) feed.findViewById(R.id.rv_show);
        waitFor(() -> titles(rv).size() == 2);

        search(feed, "短裤");
        // Only one of the topic 1 shows contains 短裤 (shorts).
        waitFor(() -> titles(rv).size() == 1);
        assertEquals("[运动短裤日常也能穿]", titles(rv).toString());

        // The word stays: topic 2 holds no show with it.
        ((NavigationBar) feed.findViewById(R.id.nav_bar)).getChildAt(1).performClick();
        waitFor(() -> feed.findViewById(R.id.empty_msg).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, rv.getVisibility());
    }

    @Test
    public void loadMoreAppendsTheNextPageAndAnEventReloadsFromPageOne() throws Exception {
        // Ten more shows in topic 1 make twelve there, so the first page fills ten and load more
        // adds the remaining two.
        for (int i = 0; i < 10; i++) {
            publish("第" + i + "篇穿搭心得", "1");
        }
        SellerShowActivity feed = Robolectric.buildActivity(SellerShowActivity.class).setup().get();
        final RecyclerView rv = (RecyclerView) feed.findViewById(R.id.rv_show);
        waitFor(() -> rv.getAdapter().getItemCount() == 10);

        ((SwipeToLoadLayout) feed.findViewById(R.id.swipe_layout)).setLoadingMore(true);
        waitFor(() -> rv.getAdapter().getItemCount() == 12);

        EventBus.getDefault().post(new SellerShowEvent());
        rv.getChildAt(0).performClick(); // a tap on a show of the list being reloaded
        waitFor(() -> rv.getAdapter().getItemCount() == 10);
        // Idling once more and still finding 10 shows that nothing is appended after the reload
        // lands.
        ShadowLooper.idleMainLooper();
        assertEquals(10, rv.getAdapter().getItemCount());
    }

    @Test
    public void aLoadMoreThatFailedAsksForTheSamePageAgain() throws Exception {
        for (int i = 0; i < 10; i++) {
            publish("第" + i + "篇穿搭心得", "1");
        }
        SellerShowActivity feed = Robolectric.buildActivity(SellerShowActivity.class).setup().get();
        final RecyclerView rv = (RecyclerView) feed.findViewById(R.id.rv_show);
        waitFor(() -> rv.getAdapter().getItemCount() == 10);

        SwipeToLoadLayout swipe = (SwipeToLoadLayout) feed.findViewById(R.id.swipe_layout);
        // With mall.url changed, the next load more fails and a toast marks the failure.
        System.setProperty("mall.url", "http://127.0.0.1:1/");
        swipe.setLoadingMore(true);
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        // After restoring the url, the retry must reach 12 exactly, which shows the failed page
        // was asked for again rather than skipped.
        System.setProperty("mall.url", mall.url());
        swipe.setLoadingMore(true);
        waitFor(() -> rv.getAdapter().getItemCount() == 12);
    }

    @Test
    public void anEmptyListShowsTheEmptyViewSetOnIt() {
        // Built by hand, without an activity, so only the adapter and its empty view are involved.
        RecyclerView rv = new RecyclerView(RuntimeEnvironment.getApplication());
        rv.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        SellerShowAdapter adapter = new SellerShowAdapter(RuntimeEnvironment.getApplication(), new ArrayList<>());
        TextView empty = new TextView(RuntimeEnvironment.getApplication());
        adapter.setEmptyView(empty);
        rv.setAdapter(adapter);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        // With an empty list and an empty view set, that view is the only child the RecyclerView
        // lays out.
        assertEquals(empty, rv.getChildAt(0));
    }

    static void search(SellerShowActivity feed, String word) {
        ClearEditText cet = (ClearEditText) feed.findViewById(R.id.cet_search);
        cet.setText(word);
        // onEditorAction with IME_ACTION_SEARCH acts as the keyboard's search key; idling runs
        // what it posts.
        cet.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ShadowLooper.idleMainLooper();
    }

    static List<String> titles(RecyclerView rv) {
        List<String> titles = new ArrayList<>();
        // Reads only the rows attached to the RecyclerView, not every adapter position, so the
        // list must already be laid out.
        for (int i = 0; i < rv.getChildCount(); i++) {
            titles.add(((TextView) rv.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
        }
        return titles;
    }

    private void publish(String title, String topicId) throws Exception {
        HashMap<String, String> map = new HashMap<>();
        map.put("showTitle", title);
        map.put("showContext", "内容");
        map.put("topicId", topicId);
        map.put("memberId", "1");
        // A one-element array lets the anonymous callback hand back the result; both done and
        // error fill it, error with an empty BaseResult, so the wait below always ends.
        final BaseResult[] result = new BaseResult[1];
        // No files are sent, and member 1 is given as the author.
        UserManager.getInstance().sellerShowPubish(RuntimeEnvironment.getApplication(), map, new File[0], new ServiceCallback<BaseResult>() {
            @Override
            public void done(int what, BaseResult obj) {
                result[0] = obj;
            }

            @Override
            public void error(String msg) {
                result[0] = new BaseResult();
            }
        });
        waitFor(() -> result[0] != null);
    }
}
