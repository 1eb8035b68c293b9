/*
 * Opens the customer-service address from the fetched config in WebViewActivity and drives its
 * WebView clients by hand. Five behaviours are checked: the user's cookies are set on page start
 * and none go to another host, and the page title comes from the served HTML. Tel links go to the
 * system, bridatec links open a new WebViewActivity, and a chosen file is handed back to the page.
 * Setup logs in and fetches the config first, because the address and the cookie values come from
 * them.
 */
package com.bridatec.pintu.webview;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.bridatec.base.R;
import com.bridatec.base.utils.AppUtils;
import com.bridatec.pintu.AppTest;
import com.bridatec.pintu.start.config.AppConfigManager;
import com.bridatec.pintu.user.session.UserSession;
import com.bridatec.pintu.webview.cookie.CookieHelper;
import com.bridatec.pintu.webview.manager.PageWebViewClient;
import com.bridatec.pintu.webview.manager.WebViewChromeClient;
import com.bridatec.pintu.webview.ui.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 14: the customer-service page the config names, opened in WebViewActivity. The WebView is
 * Robolectric's shadow, so the test plays the page's events on the activity's clients.
 */
public class WebViewTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private String url;
    private WebViewActivity activity;
    private WebView webView;
    /**
     * The client the activity set on its WebView, read from the shadow so the tests can call its
     * callbacks directly.
     */
    private PageWebViewClient client;

    @Before
    public void openServicePage() throws Exception {
        logIn();
        AppConfigManager.getInstance().fetchConfig();
        // The service address exists only once the config has arrived.
        waitFor(() -> AppConfigManager.getInstance().getService_identity() != null);
        url = AppConfigManager.getInstance().getService_identity();
        AppUtils.openService(app, url);
        activity = open(WebViewActivity.class);
        webView = activity.findViewById(R.id.web_view);
        client = (PageWebViewClient) shadowOf(webView).getWebViewClient();
    }

    @Test
    public void servicePageOpensWithItsTitleAndTheUsersCookies() throws Exception {
        assertEquals(server.baseUrl() + "service.html", shadowOf(webView).getLastLoadedUrl());
        // The shadow WebView does not call onPageStarted itself, so it is called here; the cookies
        // it syncs are then waited for.
        client.onPageStarted(webView, url, null);
        String user = "userid=" + UserSession.getInstance().getUserId();
        String token = "cl_token=" + UserSession.getInstance().getLoginToken();
        waitFor(() -> {
            String cookies = CookieManager.getInstance().getCookie(url);
            return cookies != null && cookies.contains(user) && cookies.contains(token);
        });
        // A host other than the service page's gets no cookies from syncCookies.
        String foreign = "http://elsewhere.example/page.html";
        CookieHelper.getInstance().syncCookies(CookieManager.getInstance(), foreign, app);
        assertNull(CookieManager.getInstance().getCookie(foreign));
        // The page is fetched over HTTP from the server, and its title is handed to the chrome
        // client as the WebView would hand it.
        String page = new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
        // (?s) lets .* cross line breaks, so the whole document collapses to the text between the
        // title tags.
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, page.replaceAll("(?s).*<title>(.*)</title>.*", "$1"));
        assertEquals("在线客服", ((TextView) activity.findViewById(R.id.web_title)).getText().toString());
    }

    @Test
    public void telLinkLeavesForTheSystem() {
        // true means the client handled the link itself instead of loading it in the WebView.
        assertTrue(client.shouldOverrideUrlLoading(webView, "tel:10086"));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("tel:10086"), intent.getData());
    }

    @Test
    public void bridatecLinkOpensTheScreenItNames() {
        String page = server.baseUrl() + "service.html?q=1";
        // The url parameter is encoded so its own ?q=1 survives; the intent carries it decoded,
        // along with the title.
        assertTrue(client.shouldOverrideUrlLoading(webView, "bridatec://web?url=" + Uri.encode(page) + "&title=活动"));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(page, intent.getStringExtra("url"));
        assertEquals("活动", intent.getStringExtra("title"));
    }

    @Test
    public void chosenFileReachesThePage() {
        AtomicReference<Uri[]> chosen = new AtomicReference<>();
        ((WebViewChromeClient) shadowOf(webView).getWebChromeClient()).onShowFileChooser(webView, chosen::set, null);
        // The chooser is started for a result. Receiving OK with one image URI has to reach the
        // page's callback as a one-element array.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        Uri image = Uri.parse("content://media/external/images/1");
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(image));
        assertArrayEquals(new Uri[]{image}, chosen.get());
    }
}
