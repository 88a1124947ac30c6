package com.tencent.solromex.social.module.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import com.tencent.solromex.social.module.browser.plugin.BasePlugin;
import com.tencent.solromex.social.module.browser.plugin.UtilPlugin;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/** The browser's jsbridge:// calls: parsing, dispatch to plugins, error callbacks and long payloads. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JsBridgeManagerTest {

    static class Page extends com.tencent.smtt.sdk.WebView {
        final List<String> loaded = new ArrayList<>();

        Page(Context context) {
            super(context);
        }

        @Override
        public void loadUrl(String url) {
            loaded.add(url);
        }
    }

    static class NewsPlugin extends BasePlugin {
        final List<String> calls = new ArrayList<>();
        int registered;
        int unregistered;

        @Override
        public String getNamespace() {
            return "news";
        }

        @Override
        public boolean handle(Context context, String url, String method, JSONObject params) {
            if ("boom".equals(method)) {
                throw new IllegalStateException("boom");
            }
            calls.add(method + " " + params.optString("id"));
            return "report".equals(method);
        }

        @Override
        public void onRegister() {
            registered++;
        }

        @Override
        public void onUnregister() {
            unregistered++;
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();
    private final JsBridgeManager bridge = JsBridgeManager.getInstance();
    private Page page;

    @Before
    public void setUp() {
        page = new Page(context);
        bridge.setX5WebView(page);
    }

    @After
    public void tearDown() {
        bridge.unregisterAll();
        bridge.removeX5WebView(page);
    }

    private static String call(String nameSpace, String method, String json) throws Exception {
        return "JSBridge://" + nameSpace + "/" + method + "/" + URLEncoder.encode(json, "utf-8");
    }

    private List<String> shownCallbacks() {
        shadowOf(Looper.getMainLooper()).idle();
        return page.loaded;
    }

    @Test
    public void onlyWellFormedBridgeUrlsAreTaken() throws Exception {
        assertFalse(bridge.handleJsRequest(context, null));
        assertFalse(bridge.handleJsRequest(context, "https://example.com/a/b/c"));
        assertFalse(bridge.handleJsRequest(context, "jsbridge://news/report"));
        assertFalse(bridge.handleJsRequest(context, "jsbridge://news/report/not-json"));
        assertTrue(shownCallbacks().isEmpty());
    }

    @Test
    public void aPluginGetsItsMethodAndDecodedParamsAndRefusalsAnswerMinusTwo() throws Exception {
        NewsPlugin plugin = new NewsPlugin();
        bridge.register(plugin);

        assertTrue(bridge.handleJsRequest(context, call("news", "report", "{\"id\":\"a/b c\",\"callbackName\":\"cb1\"}")));
        assertEquals("[report a/b c]", plugin.calls.toString());
        assertTrue(shownCallbacks().isEmpty());

        assertTrue(bridge.handleJsRequest(context, call("news", "other", "{\"callbackName\":\"cb2\"}")));
        assertTrue(bridge.handleJsRequest(context, call("nobody", "x", "{\"callbackName\":\"cb3\"}")));
        bridge.register(new UtilPlugin());
        assertTrue(bridge.handleJsRequest(context, call("util", "x", "{\"callbackName\":\"cb4\"}")));
        assertTrue(bridge.handleJsRequest(context, call("news", "boom", "{\"callbackName\":\"cb5\"}")));

        List<String> shown = shownCallbacks();
        assertEquals(4, shown.size());
        assertTrue(shown.get(0), shown.get(0).contains("executeCallback(\"cb2\",{\"code\":-2,\"message\":\"unsupported command\"}"));
        assertTrue(shown.get(1), shown.get(1).contains("(\"cb3\",{\"code\":-2"));
        assertTrue(shown.get(2), shown.get(2).contains("(\"cb4\",{\"code\":-2"));
        assertTrue(shown.get(3), shown.get(3).contains("(\"cb5\",{\"code\":-3"));
    }

    @Test
    public void aPluginRegisteredTwiceStaysUntilBothPagesLetGo() {
        NewsPlugin first = new NewsPlugin();
        NewsPlugin second = new NewsPlugin();
        assertTrue(bridge.register(first));
        assertFalse(bridge.register(second));
        assertEquals(0, second.registered);

        assertTrue(bridge.unregister("news"));
        assertEquals(0, first.unregistered);
        assertTrue(bridge.unregister("news"));
        assertEquals(1, first.unregistered);
        assertFalse(bridge.unregister("news"));
    }

    @Test
    public void longCallbackDataIsSentInNumberedPiecesAndNamesAreEscaped() throws Exception {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 600; i++) {
            text.append('x');
        }
        JSONObject data = new JSONObject().put("t", text.toString());
        bridge.executeCallbackWithData("done", data);
        bridge.executeCallback("a\");alert(1);//");

        List<String> shown = shownCallbacks();
        assertEquals(3, shown.size());
        assertTrue(shown.get(0), shown.get(0).endsWith(",2,0)"));
        assertTrue(shown.get(1), shown.get(1).endsWith(",2,1)"));
        assertFalse(shown.get(2), shown.get(2).contains("(\"a\");"));
    }

    /** A short payload goes into the javascript: address as is, which the web view URL-decodes. */
    @Test
    public void shortCallbackDataKeepsItsPercentSigns() throws Exception {
        bridge.executeCallbackWithData("done", new JSONObject().put("q", "50%25 off"));

        List<String> shown = shownCallbacks();
        assertEquals(1, shown.size());
        String run = Uri.decode(shown.get(0));
        assertTrue(run, run.contains("{\"q\":\"50\\u002525 off\"}"));
    }
}
