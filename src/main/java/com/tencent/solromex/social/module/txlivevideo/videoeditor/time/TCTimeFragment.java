/*
 * Edit fragment for time adjustment; it extends the shared edit base and acts as its own view
 * click listener.
 */
package com.tencent.solromex.social.module.txlivevideo.videoeditor.time;

import android.view.View;

import com.tencent.solromex.social.module.txlivevideo.videoeditor.BaseEditFragment;

/**
 * 调整时间片段
 */
public class TCTimeFragment extends BaseEditFragment implements View.OnClickListener {

    @Override
    public void onClick(View v) {
    }

}
