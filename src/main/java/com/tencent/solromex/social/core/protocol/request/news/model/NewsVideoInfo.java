/*
 * Plain int fields for one video: width, height, type, is_short and four border indexes; no
 * methods.
 */
package com.tencent.solromex.social.core.protocol.request.news.model;

public class NewsVideoInfo {
    public int down_border_index;
    public int height;
    public int is_short;
    public int left_border_index;
    public int right_border_index;
    public int type;
    public int up_border_index;
    public int width;
}
