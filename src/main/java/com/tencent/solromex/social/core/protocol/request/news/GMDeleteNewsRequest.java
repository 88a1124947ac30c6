/*
 * An empty class with no fields, methods or behavior.
 */
package com.tencent.solromex.social.core.protocol.request.news;

public class GMDeleteNewsRequest {
}
