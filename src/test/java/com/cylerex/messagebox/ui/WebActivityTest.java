/*
 * Opens the feedback page from the main screen's menu. It checks the page title, the URL loaded,
 * the spinner tied to page start and finish, and closing through the page's script bridge.
 * Robolectric's WebView loads no pages, so the test calls the WebViewClient callbacks itself.
 */
package com.cylerex.messagebox.ui;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.cylerex.boxmessage.R;
import com.cylerex.messagebox.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** WebActivity.onDestroy ends the process, so these tests never destroy it. */
public class WebActivityTest extends AppTest {

    @Test
    public void feedbackPageShowsTitleLoadsUrlAndClosesFromScript() {
        MainActivity main = MainActivityTest.launch(app(), true);
        settle();
        main.findViewById(R.id.menu_feedback).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();

        assertEquals("Feedback", ((TextView) web.findViewById(R.id.actionbar_title_tv)).getText().toString());
        WebView webView = (WebView) web.findViewById(R.id.webview);
        ShadowWebView shadow = shadowOf(webView);
        // The URL ends with a lang parameter matching the test's default locale.
        assertEquals("https://example.com/feedback?lang=en_US", shadow.getLastLoadedUrl());
        View spinner = web.findViewById(R.id.spin_kit);
        shadow.getWebViewClient().onPageStarted(webView, shadow.getLastLoadedUrl(), null);
        assertEquals(View.VISIBLE, spinner.getVisibility());
        shadow.getWebViewClient().onPageFinished(webView, shadow.getLastLoadedUrl());
        assertEquals(View.GONE, spinner.getVisibility());

        assertFalse(web.isFinishing());
        ((WebActivity.JsBridge) shadow.getJavascriptInterface("Android")).onFinish();
        // The finish takes effect only after pending main-thread work has run.
        settle();
        assertTrue(web.isFinishing());
    }
}
