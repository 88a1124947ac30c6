/*
 * A fragment base with three empty edit hooks (prepare, apply, release) that subclasses can
 * override.
 */
package com.tencent.solromex.social.module.txlivevideo.videoeditor;

import androidx.fragment.app.Fragment;

public class BaseEditFragment extends Fragment {
    public void prepareEdit() {

    }

    public void applyEdit() {

    }

    public void releaseEdit() {

    }
}
