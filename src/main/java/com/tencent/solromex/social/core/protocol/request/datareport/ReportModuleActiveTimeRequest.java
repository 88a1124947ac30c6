package com.tencent.solromex.social.core.protocol.request.datareport;

/**
 * Extends ReportModuleActiveTimeRequestBase, so it inherits
 * the active-time report types.
 */
public class ReportModuleActiveTimeRequest extends ReportModuleActiveTimeRequestBase {
}
