package com.tencent.solromex.social.module.personal.share.dialog;

import android.content.Context;

import com.tencent.solromex.social.module.personal.share.HistoryShareDialog;

/**
 * The record share dialog's builder under the name the main activity uses; all of its with* calls
 * and build() are HistoryShareDialog.Builder's.
 */
public class HistoryShareDialogBuilder extends HistoryShareDialog.Builder
{
    public HistoryShareDialogBuilder(Context context)
    {
        super(context);
    }
}
