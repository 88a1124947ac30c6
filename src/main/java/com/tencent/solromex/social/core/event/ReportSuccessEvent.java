/*
 * Empty event with an explicit no-argument constructor and no fields.
 */
package com.tencent.solromex.social.core.event;

public class ReportSuccessEvent {

    public ReportSuccessEvent() {
    }
}
