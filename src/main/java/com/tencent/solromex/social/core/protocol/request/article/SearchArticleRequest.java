/*
 * Empty class; the paged article search types are in SearchArticleRequestBase.
 */
package com.tencent.solromex.social.core.protocol.request.article;

public class SearchArticleRequest {

}
