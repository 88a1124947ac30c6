/*
 * Subclass of ReportTaskRequestBase that adds no members of its own.
 */
package com.tencent.solromex.social.core.protocol.request.task;

public class ReportTaskRequest extends ReportTaskRequestBase {

}
