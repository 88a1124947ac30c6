/*
 * Implements a slide-in filter panel over a dimmed backdrop. setupViews inflates the layout, binds
 * the child views, wires the reset, ok, panel and backdrop clicks, and then leaves the dim and the
 * panel invisible. show fades the dim in and slides the panel in from the right; hide does the
 * reverse and tells the dismiss listener once when the dim fade stops. Selections live in the
 * inner SmobaRoomFilterView, which reset, ok and applyFilter read or change.
 */
package com.tencent.solromex.social.module.team.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tencent.solromex.R;
import com.tencent.solromex.widget.CommonButtonTextView;

public class GameRoomFilterView extends FrameLayout {

    private DecelerateInterpolator interpolator;

    @Bind(R.id.smoba_filter)
    SmobaRoomFilterView smobaRoomFilterView;

    @Bind(R.id.btn_reset)
    CommonButtonTextView reset;

    @Bind(R.id.btn_ok)
    CommonButtonTextView ok;

    @Bind(R.id.container)
    ViewGroup container;

    @Bind(R.id.dim)
    View dim;

    /**
     * Length in milliseconds of every show and hide animation.
     */
    private int animDuration = 200;

    /**
     * Called from hide when the dim fade ends or is cancelled.
     */
    private OnFilterDismissListener dismissListener2;
    /**
     * Receives the mode and room type when ok is tapped.
     */
    private OnFilterConfirmListener dismissListener;

    public GameRoomFilterView(Context context) {
        super(context);
        setupViews(context);
    }

    public GameRoomFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    public GameRoomFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews(context);
    }

    private void setupViews(Context context) {
        inflate(getContext(), R.layout.view_game_room_filter, this);
        // Must follow the inflate, since binding looks up the child views it just added; the
        // listener setup below needs the bound fields.
        ButterKnife.bind(this, this);

        reset.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                smobaRoomFilterView.resetFilter();
            }
        });
        ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming only reports the current selections; the panel stays shown unless the
                // listener hides it.
                if (dismissListener != null) {
                    dismissListener.onFilterConfirmed(smobaRoomFilterView.getSelectedModeType(), smobaRoomFilterView.getSelectedRoomType());
                }
            }
        });
        // An empty listener makes the panel clickable, so taps on it are consumed instead of
        // reaching the views beneath it.
        container.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        dim.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });

        interpolator = new DecelerateInterpolator();


        // INVISIBLE rather than GONE keeps both views laid out, so container has a width for show
        // to slide from.
        dim.setVisibility(View.INVISIBLE);
        container.setVisibility(View.INVISIBLE);
    }

    public void show() {
        // Deferred to the view's message queue, so the offset reads container's width when the
        // task runs rather than during the call.
        post(new Runnable() {
            @Override
            public void run() {
                dim.setAlpha(0);
                dim.setVisibility(View.VISIBLE);
                // setListener(null) drops a dismiss listener left on the dim animator by an
                // earlier hide, since the animator keeps its listener between animations.
                dim.animate().alpha(1).setDuration(animDuration).setInterpolator(interpolator).setListener(null).start();
                // Starting at a translation equal to its own width puts the panel just past its
                // right edge before it slides back to 0.
                container.setTranslationX(container.getWidth());
                container.setVisibility(View.VISIBLE);
                container.animate().translationX(0).setDuration(animDuration).setInterpolator(interpolator).setListener(null).start();
            }
        });
    }

    public void setOnFilterDismissListener(OnFilterDismissListener listener) {
        this.dismissListener2 = listener;
    }

    public void hide() {


        post(new Runnable() {
            @Override
            public void run() {
                // Cancelling first stops a running show animation. The listener of an earlier
                // hide is cleared before the dim fade is cancelled, so one dismissal reports
                // onDismiss once.
                container.animate().cancel();
                dim.animate().setListener(null).cancel();
                container.animate().translationX(container.getWidth()).setDuration(animDuration).setInterpolator(interpolator).setListener(null).start();
                dim.animate().alpha(0).setDuration(animDuration).setInterpolator(interpolator).setListener(new AnimatorListenerAdapter() {
                    private boolean notified;

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // A cancelled animation reports both cancel and end, so the flag keeps one
                        // fade from calling onDismiss twice.
                        if (!notified && dismissListener2 != null) {
                            notified = true;
                            dismissListener2.onDismiss();
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        if (!notified && dismissListener2 != null) {
                            notified = true;
                            dismissListener2.onDismiss();
                        }
                    }
                }).start();
            }
        });
    }

    public void setOnFilterConfirmListener(OnFilterConfirmListener listener) {
        this.dismissListener = listener;
    }

    public void applyFilter(int modeType, int roomType) {
        // Pushes a mode index and a room type into the inner filter; nothing here calls either
        // listener or changes visibility.
        smobaRoomFilterView.selectModeByIndex(modeType);
        smobaRoomFilterView.setSelectedRoomType(roomType);
    }

    public interface OnFilterDismissListener {
        void onDismiss();
    }

    public interface OnFilterConfirmListener {
        void onFilterConfirmed(int modeType, int roomType);
    }
}
