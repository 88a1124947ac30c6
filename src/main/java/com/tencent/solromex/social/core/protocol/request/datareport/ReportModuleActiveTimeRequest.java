package com.tencent.solromex.social.core.protocol.request.datareport;

/**
 * Extends PageClickReportRequestBase, not ReportModuleActiveTimeRequestBase, so it inherits
 * command 1701 types.
 */
public class ReportModuleActiveTimeRequest extends PageClickReportRequestBase {
}
