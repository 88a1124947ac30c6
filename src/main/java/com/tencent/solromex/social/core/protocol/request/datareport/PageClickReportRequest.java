/*
 * Adds nothing; it reuses PageClickReportRequestBase's RequestInfo and ResponseInfo by
 * inheritance.
 */
package com.tencent.solromex.social.core.protocol.request.datareport;

public class PageClickReportRequest extends PageClickReportRequestBase{}
