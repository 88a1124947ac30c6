// Stand-in for cn.finalteam.galleryfinal.dlg.FullScreenDialog of the GalleryFinal library fork (not
// served by any registry): a dialog without title whose window fills the screen.
package cn.finalteam.galleryfinal.dlg;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;

public class FullScreenDialog extends Dialog {

    public FullScreenDialog(Context context) {
        this(context, android.R.style.Theme_Translucent_NoTitleBar);
    }

    public FullScreenDialog(Context context, int themeResId) {
        super(context, themeResId);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
}
