/*
 * Holds the title, subtitle and click handler of a section title row, passed as TITLE item data
 * and unpacked when that row is bound.
 */
package com.tencent.solromex.social.module.task;

import android.view.View;

public class TaskTitleInfo {
    public String title;
    public String subtitle;
    public View.OnClickListener clickListener;

    public TaskTitleInfo(String title, String subtitle, View.OnClickListener clickListener) {
        this.title = title;
        this.subtitle = subtitle;
        this.clickListener = clickListener;
    }
}
