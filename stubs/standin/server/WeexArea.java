package standin.server;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in server area: the Weex pages' hot-refresh service (the easyapp index that WeexService
 * polls; the app's setting solromex.weex.server points that request at the file store's server,
 * which hands it here). It answers with the page bundles stored here: each page's version, forced
 * version, script name and the bundle's address and MD5 (the bundle itself lies in the file store).
 */
public class WeexArea implements StandInServer.Area {

    /** One page's bundle as the service lists it. */
    public static class Page {
        public final String id;
        public final int version;
        public final int forceVersion;
        public final String jsName;
        public final String url;
        public final String md5;

        public Page(String id, int version, int forceVersion, String jsName, String url, String md5) {
            this.id = id;
            this.version = version;
            this.forceVersion = forceVersion;
            this.jsName = jsName;
            this.url = url;
            this.md5 = md5;
        }
    }

    private final List<Page> pages = new CopyOnWriteArrayList<>();

    @Override
    public void register(StandInServer server) {
    }

    public List<Page> pages() {
        return pages;
    }

    /** The answer to GET /daoju/igw/main/?_service=easyapp.svr.index..., or null for other addresses. */
    String hotRefreshHttp(String method, String path, String query) {
        if (!method.equals("GET") || !path.equals("/daoju/igw/main/") || !("&" + query).contains("&_service=easyapp.svr.index")) {
            return null;
        }
        try {
            JSONArray list = new JSONArray();
            for (Page p : pages) {
                list.put(new JSONObject().put("iPageId", p.id).put("iVersion", String.valueOf(p.version))
                        .put("iForceVersion", String.valueOf(p.forceVersion)).put("sJsName", p.jsName)
                        .put("sPacketUrl", p.url).put("sHash", p.md5));
            }
            return new JSONObject().put("pageInfo", list).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
