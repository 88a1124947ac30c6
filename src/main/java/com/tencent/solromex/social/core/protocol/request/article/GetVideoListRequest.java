/*
 * Declares an empty class with no fields, methods or declared superclass.
 */
package com.tencent.solromex.social.core.protocol.request.article;

public class GetVideoListRequest {
}
