package com.tencent.solromex.social.module.anchor.anchorgame.ktv;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.solromex.social.module.anchor.anchorgame.ktv.chooseentry.MusicChoosePanelView;
import com.tencent.solromex.social.module.anchor.anchorgame.ktv.events.AddMusicPanelEvent;
import com.tencent.solromex.social.module.anchor.anchorgame.ktv.events.CloseMusicPanelEvent;
import com.tencent.solromex.social.module.anchor.anchorgame.ktv.events.RemoveMusicPanelEvent;
import com.tencent.solromex.social.module.base.SlideUpDialog;

import de.greenrobot.event.EventBus;

/**
 * KTV sheet for picking songs: the choose panel sits at the bottom of a stack; the singer, song and
 * search panels are pushed on it (AddMusicPanelEvent), popped by their back button
 * (RemoveMusicPanelEvent), and their close button closes the sheet (CloseMusicPanelEvent).
 */
public class KtvSongChooseDialog extends SlideUpDialog {

    private FrameLayout container;

    public KtvSongChooseDialog(Context context) {
        super(context);
    }

    @Override
    public void show() {
        super.show();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void dismiss() {
        EventBus.getDefault().unregister(this);
        super.dismiss();
    }

    public void onEventMainThread(AddMusicPanelEvent event) {
        container.addView(event.getView(), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void onEventMainThread(RemoveMusicPanelEvent event) {
        // The choose panel at the bottom stays; only pushed panels are taken out.
        View view = event.getView();
        if (container.indexOfChild(view) > 0) {
            container.removeView(view);
        }
    }

    public void onEventMainThread(CloseMusicPanelEvent event) {
        dismiss();
    }

    public static class Builder {

        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public KtvSongChooseDialog create() {
            KtvSongChooseDialog dialog = new KtvSongChooseDialog(context);
            FrameLayout container = new FrameLayout(context);
            container.addView(new MusicChoosePanelView(context), new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            dialog.container = container;
            dialog.setContentView(container);
            dialog.setAnimatedView(container);
            dialog.setSlideFraction(0.75f);
            return dialog;
        }

        public KtvSongChooseDialog build() {
            return create();
        }
    }
}
