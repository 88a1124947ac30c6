/*
 * Declares the ReportArticleRequest class, which has no fields or methods.
 */
package com.tencent.solromex.social.core.protocol.request.report;

public class ReportArticleRequest {
}
