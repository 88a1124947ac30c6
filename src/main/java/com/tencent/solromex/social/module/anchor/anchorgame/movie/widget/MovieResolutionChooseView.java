/*
 * Builds a vertical menu of resolution choices for a movie, with one centered text row per
 * resolution item that has a non-empty URL. populate rebuilds all rows from the given collection,
 * colors the row matching the current resolution differently, and tags each row with its item. A
 * single shared click listener reads that tag and reports the item to the registered
 * ResolutionChooseListener.
 */
package com.tencent.solromex.social.module.anchor.anchorgame.movie.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.tools.ResUtils;

import solromex.MovieConfOuterClass;

import java.util.Collection;

public class MovieResolutionChooseView extends LinearLayout {

    /**
     * May stay null, in which case row clicks are ignored.
     */
    private ResolutionChooseListener listener;

    public MovieResolutionChooseView(Context context) {
        super(context);
        init();
    }

    public MovieResolutionChooseView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MovieResolutionChooseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
    }

    public void setOnChooseListener(ResolutionChooseListener l) {
        this.listener = l;
    }

    /**
     * Clears existing rows first, so repeated calls replace the menu rather than stacking rows.
     * Items with an empty URL are skipped: given three items where one has no URL, two rows
     * result. The current selection is matched by resolution type only.
     */
    public void populate(Collection<MovieConfOuterClass.MovieResolutionItem> list, MovieConfOuterClass.MovieResolutionItem currentSelectedResolution) {
        removeAllViews();
        for (MovieConfOuterClass.MovieResolutionItem item : list) {
            if (TextUtils.isEmpty(item.getUrl())) {
                continue; 
            }
            TextView textView = new TextView(getContext());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.fsize_4_content));
            // The row whose resolution type equals the current selection's gets sAppTxtColor_1,
            // and all others get sAppTxtColor_9.
            textView.setTextColor(item.getResolution() == currentSelectedResolution.getResolution() ? ResUtils.sAppTxtColor_1 : ResUtils.sAppTxtColor_9);
            textView.setIncludeFontPadding(false);
            textView.setGravity(Gravity.CENTER);
            textView.setText(getResolutionLabel(item));
            // The item is stored as the row's tag, which is how the shared click listener knows
            // which resolution was picked.
            textView.setTag(item);
            textView.setOnClickListener(itemClickListener);

            // Row height is 35 density-independent units converted to pixels: at density 3.0 that
            // is 105 px.
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (VitualDom.getDensity() * 35));
            addView(textView, params);
        }
    }

    /**
     * Each known resolution type maps to a fixed display label, and any unmatched type falls
     * through to the final branch's label.
     */
    private String getResolutionLabel(MovieConfOuterClass.MovieResolutionItem item) {
        String resolutionDesc;
        if (item.getResolution() == MovieConfOuterClass.ResMovieResolutionType.RES_MOVIE_RESOLUTION_TYPE_240P) {
            resolutionDesc = "流畅 360P"; 
        } else if (item.getResolution() == MovieConfOuterClass.ResMovieResolutionType.RES_MOVIE_RESOLUTION_TYPE_360P) {
            resolutionDesc = "流畅 360P"; 
        } else if (item.getResolution() == MovieConfOuterClass.ResMovieResolutionType.RES_MOVIE_RESOLUTION_TYPE_480P) {
            resolutionDesc = "高清 480P"; 
        } else if (item.getResolution() == MovieConfOuterClass.ResMovieResolutionType.RES_MOVIE_RESOLUTION_TYPE_720P) {
            resolutionDesc = "超清 720P";
        } else if (item.getResolution() == MovieConfOuterClass.ResMovieResolutionType.RES_MOVIE_RESOLUTION_TYPE_1080P) {
            resolutionDesc = "蓝光 1080P";
        } else {
            resolutionDesc = "流畅 360P"; 
        }
        return resolutionDesc;
    }

    /**
     * One listener instance serves every row. The instanceof check also rejects views with no tag,
     * and the click is dropped when no ResolutionChooseListener is set.
     */
    private OnClickListener itemClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag instanceof MovieConfOuterClass.MovieResolutionItem && listener != null) {
                listener.onResolutionChosen((MovieConfOuterClass.MovieResolutionItem) tag);
            }
        }
    };

    /**
     * Receives the tapped row's MovieResolutionItem, exactly as passed to populate.
     */
    public interface ResolutionChooseListener {
        void onResolutionChosen(MovieConfOuterClass.MovieResolutionItem item);
    }
}
