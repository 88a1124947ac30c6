package com.tencent.solromex.social.module.anchor.anchorgame.movie;

import android.content.Context;

import com.tencent.solromex.social.module.anchor.anchorgame.movie.choose.MovieChoosePanelView;
import com.tencent.solromex.social.module.base.SlideUpDialog;

/**
 * Movie room sheet for picking films: it hosts the choose panel (tabs of films, search, import).
 * Shown from the "选片/列表" button, the widget's select button, and once to a new owner.
 */
public class MovieGuideDialog extends SlideUpDialog {

    public MovieGuideDialog(Context context) {
        super(context);
    }

    public static class Builder {

        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public MovieGuideDialog create() {
            MovieGuideDialog dialog = new MovieGuideDialog(context);
            MovieChoosePanelView panel = new MovieChoosePanelView(context);
            dialog.setContentView(panel);
            dialog.setAnimatedView(panel);
            dialog.setSlideFraction(0.75f);
            return dialog;
        }

        public MovieGuideDialog build() {
            return create();
        }
    }
}
