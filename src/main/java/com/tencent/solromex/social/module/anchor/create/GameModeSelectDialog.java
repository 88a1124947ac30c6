/*
 * Lets the user pick a game mode and reports the choice to an OnModeClickListener. show3 passes
 * null when there are no modes, passes the only mode straight through when there is one, and
 * otherwise builds a full-screen dialog with one GameModeView per mode. Its wrapping listener adds
 * a payment confirmation step for paid modes in private rooms, and the real listener is called
 * only after confirmation. In the list dialog, tapping a mode closes it, saves the mode id per
 * game in user preferences, then notifies. Tapping outside the content closes it with no callback.
 */
package com.tencent.solromex.social.module.anchor.create;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.module.game.widget.GamePaymentConfirmSlideDialog;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.view.FullScreenDialog;

import solromex.GameModeConfOuterClass;

import java.util.List;

public class GameModeSelectDialog extends FullScreenDialog {
    public GameModeSelectDialog(Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    private void init() {
    }

    public static void show3(Context context, String title, List<GameModeConfOuterClass.GameModeConf> typeList, final boolean isPrivate, OnModeClickListener listener) {
        OnModeClickListener dispatcher = new OnModeClickListener() {
            @Override
            public void onModeClick(@Nullable GameModeConfOuterClass.GameModeConf conf) {
                // A null choice or a non-private room goes straight to the listener.
                if (conf != null && isPrivate) {
                    if (conf.getIsPaidMode() == 1) {
                        new GamePaymentConfirmSlideDialog.Builder(context)
                                .setCoinInfo(new Pair<>(conf.getIsPaidMode() == 1, conf.getPaidCoinLevel()))
                                .setGameId(conf.getGameId())
                                .setConfirmButton("", new DialogInterface.OnClickListener() {
                                    @Override public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // The listener is reached only through Confirm; Cancel
                                        // only closes the payment dialog, so no mode is reported.
                                        dispatchMode(conf);
                                    }
                                }).setCancelButton("", new DialogInterface.OnClickListener() {
                            @Override public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
                    } else {
                        dispatchMode(conf);
                    }
                } else {
                    dispatchMode(conf);
                }
            }

            void dispatchMode(GameModeConfOuterClass.GameModeConf conf) {
                if (listener != null) {
                    listener.onModeClick(conf);
                }
            }
        };
        // Callers must handle a null mode, which is what they get for a null or empty list.
        if (typeList == null || typeList.size() == 0) {

            dispatcher.onModeClick(null);

        } else if (typeList.size() == 1) {

            // A single mode skips the dialog entirely, so it is not written to the last-selection
            // preference.
            dispatcher.onModeClick(typeList.get(0));

        } else {
            new Builder(context)
                    .setTitle(title)
                    .setModes(typeList)
                    .setConfirmRequired(isPrivate)
                    .setListener(dispatcher).build().show();

        }
    }

    public interface OnModeClickListener {
        void onModeClick(@Nullable GameModeConfOuterClass.GameModeConf conf);
    }

    public static class Builder {

        private Context context;
        private String title;
        private List<GameModeConfOuterClass.GameModeConf> modes;
        private OnModeClickListener listener;
        /**
         * Defaults to true when the builder is used directly; show3 overrides it with the private
         * flag.
         */
        private boolean confirmRequired = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setModes(List<GameModeConfOuterClass.GameModeConf> modes) {
            this.modes = modes;
            return this;
        }

        public Builder setConfirmRequired(boolean isPrivate) {
            this.confirmRequired = isPrivate;
            return this;
        }

        public Builder setListener(OnModeClickListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * modes must be set before build, since the loop iterates it without a null check. show3
         * only reaches this with two or more modes.
         */
        public GameModeSelectDialog build() {
            final GameModeSelectDialog dialog = new GameModeSelectDialog(context, R.style.common_dialog_fade_animate);
            View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_game_mode_select, null);
            TextView titleView = (TextView) dialogView.findViewById(R.id.title);
            LinearLayout container = (LinearLayout) dialogView.findViewById(R.id.list);
            titleView.setText(title);
            for (final GameModeConfOuterClass.GameModeConf conf : modes) {
                GameModeView modeView = new GameModeView(context);
                // Width −1 is MATCH_PARENT; height 80 and the bottom gap of 10 both go through
                // VitualDom.getPixel.
                LinearLayout.LayoutParams modeLp = new LinearLayout.LayoutParams(-1, (int) VitualDom.getPixel(80));
                modeLp.bottomMargin = (int) VitualDom.getPixel(10);
                modeView.setGameMode(conf);
                modeView.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        // The dialog closes before the choice is saved and the listener runs.
                        dialog.dismiss();
                        saveSelection();
                    }

                    void saveSelection() {
                        // The key is per game: choosing mode 2 of game 7 stores 2 under
                        // "last_select_game_mode_7" in the user's preferences.
                        SharePreferenceManager.getInstance().getUserSP().putInt("last_select_game_mode_" + conf.getGameId(), conf.getModeId());
                        if (listener != null) {
                            listener.onModeClick(conf);
                        }
                    }

                });
                container.addView(modeView, modeLp);
            }
            // 拦截内容区域的点击，避免关闭对话框
            dialogView.findViewById(com.alterex.solromex.R.id.content_container).setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                }
            });
            // Taps on the root outside the content close the dialog without calling the listener,
            // so no mode is reported.
            dialogView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setContentView(dialogView);
            return dialog;
        }
    }
}
