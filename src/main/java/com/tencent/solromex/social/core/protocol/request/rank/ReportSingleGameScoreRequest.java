/*
 * Declares an empty class with no fields or methods.
 */
package com.tencent.solromex.social.core.protocol.request.rank;

public class ReportSingleGameScoreRequest {
}
