/*
 * Three NewsImage slots named One, Two and Three; each stays null unless set.
 */
package com.tencent.solromex.social.core.protocol.request.news.model;

public class NewsImageList {
    public NewsImage One;
    public NewsImage Three;
    public NewsImage Two;
}
