package com.tencent.solromex;

import android.webkit.WebView;

import com.tencent.solromex.social.module.browser.BrowserFragment;
import com.tencent.solromex.social.module.lottery.ExchangeRecordFragment;
import com.tencent.solromex.social.module.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.server.FileArea;
import standin.server.LotteryArea;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The in-app browser and its URL-scheme bridge: a mailed gift's exchange record leads to
 * the address page, which this machine's file store serves. The WebView here runs no page
 * script, so the test plays the engine: it fetches the page the browser was told to load and
 * follows the page's jsbridge:// links through the browser's own WebViewClient. The report call
 * is answered with its callback; a call no plugin takes is answered "unsupported command".
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BrowserJobTest {

    @Before
    public void setUp() {
        ShadowChoreographer.setPaused(true);
    }

    private static String bridge(String namespace, String method, String json) throws Exception {
        return "jsbridge://" + namespace + "/" + method + "/" + URLEncoder.encode(json, "utf-8");
    }

    private static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void addressPageOfAGiftAndItsBridge() throws Exception {
        // the operator's page where winners fill in the address of a mailed gift
        String page = "<html><head><title>填写收货信息</title></head><body>"
                + "<a href=\"" + bridge("reporter", "reportNewsData", "{\"callbackName\":\"reported\",\"data\":{\"eventid\":\"address\",\"browsedprop\":1}}") + "\">report</a>"
                + "<a href=\"" + bridge("util", "getUserInfo", "{\"callbackName\":\"userInfo\"}") + "\">user</a>"
                + "</body></html>";
        JobHelper.server().area(FileArea.class).files().put("/lottery/address.html", page.getBytes(StandardCharsets.UTF_8));

        MainActivity main = JobHelper.startAndSignIn("browser-a");
        LotteryJobTest.winTicketsAndExchangeThePillow(main);
        EconomyUi.waitText(main, ExchangeRecordFragment.class, "去填写");
        Screen.click(EconomyUi.text(EconomyUi.topView(main), "去填写"));

        JobHelper.waitUntil("the browser's web view", () -> EconomyUi.top(main) instanceof BrowserFragment
                && EconomyUi.topView(main).findViewById(R.id.webview) != null);
        com.tencent.smtt.sdk.WebView x5 = (com.tencent.smtt.sdk.WebView) EconomyUi.topView(main).findViewById(R.id.webview);
        WebView web = x5.getView();
        ShadowWebView shadow = shadowOf(web);
        String url = shadow.getLastLoadedUrl();
        assertTrue(url, url.startsWith(LotteryArea.ADDRESS_PAGE + "?code="));
        AppStartTest.screenshot(main, "browser");

        // what the engine would do: load the page, and follow its links as its script would
        String html = fetch(url);
        assertTrue(html.contains("填写收货信息"));
        List<String> links = new ArrayList<>();
        Matcher m = Pattern.compile("href=\"(jsbridge://[^\"]+)\"").matcher(html);
        while (m.find()) {
            links.add(m.group(1));
        }
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, links.get(0)));
        JobHelper.waitUntil("the report's callback", () -> shadow.getLastLoadedUrl().startsWith("javascript:")
                && shadow.getLastLoadedUrl().contains("executeCallback(\"reported\")"));
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, links.get(1)));
        JobHelper.waitUntil("the refusal of getUserInfo", () -> shadow.getLastLoadedUrl().contains("executeCallback(\"userInfo\"")
                && shadow.getLastLoadedUrl().contains("unsupported command"));
        // an ordinary link is left to the page
        assertTrue(!shadow.getWebViewClient().shouldOverrideUrlLoading(web, url));
    }
}
