package com.tencent.solromex.social.module.anchor.anchorgame.movie;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.solromex.social.module.anchor.anchorgame.ktv.events.AddMusicPanelEvent;
import com.tencent.solromex.social.module.anchor.anchorgame.ktv.events.CloseMusicPanelEvent;
import com.tencent.solromex.social.module.anchor.anchorgame.ktv.events.RemoveMusicPanelEvent;
import com.tencent.solromex.social.module.anchor.anchorgame.movie.choose.MovieChoosePanelView;
import com.tencent.solromex.social.module.base.SlideUpDialog;

import de.greenrobot.event.EventBus;

/**
 * Movie room sheet for picking films: it hosts the choose panel (tabs of films, search, import);
 * the search and import panels are pushed on it (AddMusicPanelEvent), popped by their back button
 * (RemoveMusicPanelEvent), and their close button closes the sheet (CloseMusicPanelEvent).
 * Shown from the "选片/列表" button, the widget's select button, and once to a new owner.
 */
public class MovieGuideDialog extends SlideUpDialog {

    private FrameLayout container;

    public MovieGuideDialog(Context context) {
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

        public MovieGuideDialog create() {
            MovieGuideDialog dialog = new MovieGuideDialog(context);
            FrameLayout container = new FrameLayout(context);
            container.addView(new MovieChoosePanelView(context), new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            dialog.container = container;
            dialog.setContentView(container);
            dialog.setAnimatedView(container);
            dialog.setSlideFraction(0.75f);
            return dialog;
        }

        public MovieGuideDialog build() {
            return create();
        }
    }
}
