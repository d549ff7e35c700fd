/*
 * Tests the settings hub and the pages it opens: help topics, about and the registration
 * agreement, which all appear in WebViewActivity, and the feedback form. follow checks the class
 * of the next started screen and builds it from that intent, so the extras arrive as sent. page
 * waits for the HTML given to loadData and returns it. The loading-bar test drives the chrome
 * client's progress callback by hand. The feedback tests check the local empty check, the
 * submission stored by the mall and the clear button.
 */
package com.bm.yl.ui.activitys.setting;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.bm.yl.MallTest;
import com.bm.yl.R;
import com.bm.yl.ui.activitys.home.SettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SettingPagesTest extends MallTest {

    /**
     * Builds the started screen from its own intent so the extras it was given, such as title and
     * article, arrive as sent.
     */
    private static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent started = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(cls, started).setup().get();
    }

    /**
     * Waits for loadData rather than loadUrl and returns the raw HTML string that was passed in.
     */
    private static String page(WebViewActivity activity) throws Exception {
        final WebView webView = (WebView) activity.findViewById(R.id.webView);
        waitFor(() -> Shadows.shadowOf(webView).getLastLoadData() != null);
        return Shadows.shadowOf(webView).getLastLoadData().data;
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void theHubOpensTheHelpAboutAndAgreementPages() throws Exception {
        loginAs("1", "member1");
        SettingActivity hub = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(hub, R.id.tv_help);
        HelpActivity help = follow(hub, HelpActivity.class);
        // ids, titles and pages are read by the same index, so entry i on the help screen must
        // open title i with page i.
        int[] ids = {R.id.tv_help, R.id.tv_apply, R.id.tv_terms};
        String[] titles = {"新手帮助", "支付方式", "配送条款"};
        String[] pages = {"<p>注册后即可下单，满99包邮。</p>", "<p>支持微信支付、支付宝和积分抵扣。</p>", "<p>普通快递8元，满额包邮；顺丰/EMS另计。</p>"};
        for (int i = 0; i < ids.length; i++) {
            click(help, ids[i]);
            // Each help entry starts a new WebViewActivity from the help screen, so each pass
            // follows the screen its own click started.
            WebViewActivity web = follow(help, WebViewActivity.class);
            assertEquals(titles[i], title(web));
            assertEquals(pages[i], page(web));
        }
        // Only the HTML of the about page is checked, not its title.
        click(hub, R.id.tv_about);
        WebViewActivity about = follow(hub, WebViewActivity.class);
        assertEquals("<p>优乐商城，品质生活。</p>", page(about));
        click(hub, R.id.tv_registrationProtocol);
        WebViewActivity agreement = follow(hub, WebViewActivity.class);
        assertEquals("注册协议", title(agreement));
        assertEquals("<p>欢迎注册优乐商城会员。</p>", page(agreement));
    }

    @Test
    public void theLoadingBarFollowsThePageAndHidesWhenDone() {
        Intent intent = new Intent().putExtra("article_data", "<p>hi</p>");
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView webView = (WebView) web.findViewById(R.id.webView);
        // The article is checked without waiting, which shows the screen passes article_data to
        // loadData while it is being set up.
        assertEquals("<p>hi</p>", Shadows.shadowOf(webView).getLastLoadData().data);
        View bar = web.findViewById(R.id.loading_progressbar);
        // Progress below 100, here 40, keeps the bar visible. At 100 it is hidden.
        Shadows.shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 40);
        assertEquals(View.VISIBLE, bar.getVisibility());
        Shadows.shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void feedbackIsSentFromTheHub() throws Exception {
        loginAs("1", "member1");
        SettingActivity hub = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(hub, R.id.tv_advice);
        final AdviceActivity advice = follow(hub, AdviceActivity.class);
        click(advice, R.id.btn_commit);
        // An empty field is rejected before any submission, so the toast can be read right away.
        assertEquals("请填写反馈内容", ShadowToast.getTextOfLatestToast());
        ((EditText) advice.findViewById(R.id.et_advice)).setText("希望多上新款");
        click(advice, R.id.btn_commit);
        // The screen closes after the mall accepts the feedback, so finishing is the sign the
        // request is done.
        waitFor(advice::isFinishing);
        assertEquals("提交成功，感谢您的宝贵意见", ShadowToast.getTextOfLatestToast());
        // The mall stores exactly one entry for member "1", the text typed in the field.
        assertEquals("[希望多上新款]", mall.feedback("1").toString());
    }

    @Test
    public void theClearButtonEmptiesTheFeedback() {
        loginAs("1", "member1");
        AdviceActivity advice = Robolectric.buildActivity(AdviceActivity.class).setup().get();
        EditText field = (EditText) advice.findViewById(R.id.et_advice);
        field.setText("草稿");
        // iv_clear empties the field.
        click(advice, R.id.iv_clear);
        assertTrue(field.getText().length() == 0);
    }
}
