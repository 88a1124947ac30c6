// Stand-in for com.lidroid.xutils.http.RequestParams of xUtils 2 (not served by any registry): the
// query-string parameters of a request, in the order added.
package com.lidroid.xutils.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {

    private final List<String[]> queryParams = new ArrayList<>();

    public void addQueryStringParameter(String name, String value) {
        queryParams.add(new String[]{name, value});
    }

    /**
     * The parameters URL-encoded as name=value pairs joined by '&' ("" when there are none).
     */
    public String toQueryString() {
        StringBuilder sb = new StringBuilder();
        try {
            for (String[] param : queryParams) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(param[0], "UTF-8")).append('=')
                        .append(param[1] == null ? "" : URLEncoder.encode(param[1], "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
