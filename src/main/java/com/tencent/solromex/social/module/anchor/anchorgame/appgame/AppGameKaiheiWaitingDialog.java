/*
 * Shows a short countdown with the user's avatar, the game's icon and a row of five animated dots,
 * then closes itself. Builder.create inflates the layout, adds a FlashLayout to the progress
 * container, binds the fields and calls populate, which sets the avatar, the icon and the starting
 * text. show renders the first dot frame and starts a task on flashLayout that renders one frame
 * every 500 ms, counts the text down and dismisses the dialog after the last frame. The dismiss
 * listener passed in therefore marks the end of the wait, whether it ends by timeout or by an
 * earlier close.
 */
package com.tencent.solromex.social.module.anchor.anchorgame.appgame;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melbelor.layout.FlashLayout;
import com.melbelor.utils.tools.LayoutSnippet;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.pool.PropFactory;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.zennoren.lib.view.FullScreenDialog;
import com.zennoren.lib.widget.roundedimgview.RoundedImageView;

import solromex.GameConf;

public class AppGameKaiheiWaitingDialog extends FullScreenDialog {

    private long userId;
    private int gameId;
    private DialogInterface.OnDismissListener dismissListener;

    
    public AppGameKaiheiWaitingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Needs the bound fields, so it runs after ButterKnife.bind in Builder.create. When no cached
     * config exists for gameId, the icon view keeps whatever the layout gives it.
     */
    public void populate(long userId, final int gameId, final DialogInterface.OnDismissListener listener) {
        this.userId = userId;
        this.gameId = gameId;
        this.dismissListener = listener;
        this.setOnDismissListener(listener);

        GameConf.GameListConf cfg = ConfigUtil.getGameConfCached(gameId);

        waitingAvatar.setClickJumpPersonalPage(false);
        waitingAvatar.setUserId(userId);
        if (cfg != null) {
            String gameIconUrl = "https://cdn.appgame.example/business/" + cfg.getGameIcon();
            waitingGameIcon.setImageUrl(gameIconUrl, R.drawable.common_bg_color_11_corner_10);
        }

        // Starting value of the countdown; the frame task keeps it at 3 for frame 1 and lowers it
        // afterwards.
        waitingSecondsNumTxt.setText("3");
    }

    @Bind(R.id.appgame_kaihei_waiting_seconds_num_txt)
    TextView waitingSecondsNumTxt;

    @Bind(R.id.appgame_kaihei_waiting_avatar)
    AvatarRoundImageView waitingAvatar;

    @Bind(R.id.appgame_kaihei_waiting_game_icon)
    RoundedImageView waitingGameIcon;

    public FlashLayout flashLayout;


    public static class Builder {
        private Context context;
        public Builder(Context context) {
            this.context = context;
        }

        public AppGameKaiheiWaitingDialog create(long userId, int gameId, DialogInterface.OnDismissListener listener) {
            if (context != null) {
                AppGameKaiheiWaitingDialog dialog = new AppGameKaiheiWaitingDialog(context, R.style.common_dialog_fade_animate);

                View view = ((LayoutInflater) context.getApplicationContext().getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_appgame_kaihei_waiting_dialog, null);

                RelativeLayout progressContainer = (RelativeLayout) view.findViewById(R.id.main_progress_container);

                // The dot animation view is created in code and stored in flashLayout, because
                // show renders into it directly and posts the frame task on it.
                FlashLayout flashLayout = new FlashLayout(context);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                flashLayout.setLayoutParams(params);
                progressContainer.addView(flashLayout);
                dialog.flashLayout = flashLayout;

                dialog.setContentView(view);
                ButterKnife.bind(dialog, view);

                dialog.populate(userId, gameId, listener);
                return dialog;
            }
            return null;
        }
    }

    public int frameIndex = 0;
    private Runnable frameTask;
    public boolean dismissed = false;
    @Override
    public void dismiss() {
        super.dismiss();
        dismissed = true;
    }

    @Override
    public void show() {
        // Without flashLayout, as when the dialog is built outside Builder, the dialog shows with
        // no animation and no automatic dismissal.
        if (flashLayout != null) {
            flashLayout.render(buildFrame(frameIndex));
            frameIndex++;

            // Removes any task still queued from an earlier show before replacing it, so two
            // chains cannot advance frameIndex at the same time.
            flashLayout.removeCallbacks(frameTask);
            frameTask = new Runnable() {
                @Override
                public void run() {
                    // If the dialog was closed between posts, the chain stops here and dismiss
                    // runs, which sets the dismissed flag.
                    if (AppGameKaiheiWaitingDialog.this.isShowing()) {
                        flashLayout.render(buildFrame(frameIndex));
                        // Trace from show: frame 0 at 0 ms, frame 1 at 500 ms with text 3, frames
                        // 2 and 3 at 1000 and 1500 ms with text 2, and frames 4 and 5 at 2000 and
                        // 2500 ms with text 1. frameIndex then reaches 6 and the dialog dismisses.
                        switch (frameIndex) {
                            case 1:
                                waitingSecondsNumTxt.setText("3");
                                break;
                            case 2:
                            case 3:
                                waitingSecondsNumTxt.setText("2");
                                break;
                            case 4:
                            case 5:
                                waitingSecondsNumTxt.setText("1");
                                break;
                        }
                        frameIndex++;
                        if (frameIndex < 6 && isShowing()) {
                            flashLayout.postDelayed(this, 500);
                        } else {
                            AppGameKaiheiWaitingDialog.this.dismiss();
                        }
                    } else {
                        AppGameKaiheiWaitingDialog.this.dismiss();
                    }
                }
            };
            flashLayout.postDelayed(frameTask, 500);
        }

        super.show();

    }

    /**
     * Builds one 86 by 47 frame: five faint dots 12 units apart starting at x 15, then, for
     * highlightIndex i, a solid dot at 15 + 12i with half-bright dots on either side. Example: i =
     * 2 puts the solid dot at x 39 and the half-bright dots at 27 and 51.
     */
    private ViewComponent buildFrame(int highlightIndex) {
        ViewComponent viewComponent = ViewComponent.create(0, 0, 86, 47).setProp(PropFactory.createProp());
        LayoutSnippet.rect(15, 20, 7, 7, 0x197A7DFC, 7, viewComponent);
        LayoutSnippet.rect(27, 20, 7, 7, 0x197A7DFC, 7, viewComponent);
        LayoutSnippet.rect(39, 20, 7, 7, 0x197A7DFC, 7, viewComponent);
        LayoutSnippet.rect(51, 20, 7, 7, 0x197A7DFC, 7, viewComponent);
        LayoutSnippet.rect(63, 20, 7, 7, 0x197A7DFC, 7, viewComponent);

        int prev = highlightIndex - 1;
        int next = highlightIndex + 1;
        // For highlightIndex 5 no solid dot is drawn, as x = 75 would be past the five base dots.
        if (highlightIndex < 5)
            LayoutSnippet.rect((highlightIndex * 12 + 15), 20, 7, 7, 0xFF7A7DFC, 7, viewComponent);

        // prev >= 0 includes the left neighbour at index 0, so dot 0 also gets the half-bright shade.
        if (prev >= 0)
            LayoutSnippet.rect((prev * 12 + 15), 20, 7, 7, 0x7B7A7DFC, 7, viewComponent);

        if (next < 5)
            LayoutSnippet.rect((next * 12 + 15), 20, 7, 7, 0x7B7A7DFC, 7, viewComponent);

        return viewComponent;
    }
}
