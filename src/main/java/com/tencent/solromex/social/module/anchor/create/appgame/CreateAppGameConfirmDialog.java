/*
 * Bottom sheet that confirms the creation of an app-game room. It shows the game's name, an
 * optional game-specific mode chooser and an editable room introduction, then reports the chosen
 * mode and text through ConfirmCallback. show2 builds it through DialogBuilder, which inflates the
 * layout, binds views with ButterKnife, sets the callback and then calls setup, which writes into
 * the bound views. Every click lands in onViewClicked, which closes the dialog, swaps in a random
 * configured introduction, or validates and hands the result to confirmHandler.
 */
package com.tencent.solromex.social.module.anchor.create.appgame;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tencent.solromex.R;
import com.tencent.solromex.social.module.anchor.anchorgame.AnchorGameUtil;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.SlideUpDialog;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.config.EntertainmentConfigUtil;

import solromex.Common;
import solromex.FmConfOuterClass;
import solromex.GameConf;

import java.util.List;
import java.util.Random;

public class CreateAppGameConfirmDialog extends SlideUpDialog {


    @Bind(R.id.create_appgame_confirm_bottom_content)
    ViewGroup bottomContainer;
    @Bind(R.id.create_appgame_confirm_title)
    TextView appGameTitle;
    @Bind(R.id.create_appgame_confirm_mode_container)
    FrameLayout modeChooseContainer;
    @Bind(R.id.create_appgame_confirm_introduce_edittext)
    EditText introduceEdittext;
    /**
     * Created per game by AnchorGameUtil; when it is null, no chooser is shown and confirmation
     * sends null mode data.
     */
    private GameModeChooser modeView;
    private ConfirmCallback confirmListener;

    /**
     * Read only when the dim area is tapped; the override below stores the value here instead of
     * passing it to the base dialog.
     */
    private boolean canceledOnTouchOutside = true;

    private int gameId;
    private String defaultIntroduce;
    /**
     * Candidate texts for the change button; while this is null or empty, that button does
     * nothing.
     */
    private List<FmConfOuterClass.RoomIntroduceConf> introduceList;


    public CreateAppGameConfirmDialog(Context context) {
        super(context);
    }

    /**
     * Builds the dialog and shows it right away.
     */
    public static void show2(BaseFragmentActivity act, int gameId, String defaultIntroduce, ConfirmCallback confirmCallback){
        DialogBuilder builder = new DialogBuilder();
        CreateAppGameConfirmDialog dialog = builder.create(act, gameId, defaultIntroduce, confirmCallback);
        dialog.show();
    }

    public interface ConfirmCallback {
        /**
         * isDIY is true when the introduction sent differs from the default one.
         */
        void onConfirm(int gameId, Common.GamePara modeData, String introduce, boolean isDIY);
    }

    public static class DialogBuilder {
        public CreateAppGameConfirmDialog create(BaseFragmentActivity act, int gameId, String defaultIntroduce,
                                                 ConfirmCallback confirmCallback) {
            CreateAppGameConfirmDialog dialog = new CreateAppGameConfirmDialog(act);
            ViewGroup root;
            // Inflated without a parent; ButterKnife.bind has to come before setup, because setup
            // uses the bound fields.
            root = (ViewGroup) LayoutInflater.from(act).inflate(R.layout.fragment_create_appgame_confirm, null, false);
            ButterKnife.bind(dialog, root);
            dialog.setContentView(root);
            dialog.setConfirmListener(confirmCallback);
            dialog.setup(act, gameId, defaultIntroduce);
            return dialog;
        }
    }


    public void setConfirmListener(ConfirmCallback confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    public void setup(FragmentActivity activity, int gameId, String defaultIntroduce) {
        this.gameId = gameId;
        this.defaultIntroduce = defaultIntroduce;

        // The chooser is cast to ViewGroup when it is added, so any chooser returned must be a
        // ViewGroup.
        modeView = AnchorGameUtil.createGameCreator(activity, gameId);
        if (modeView != null) {
            modeChooseContainer.addView((ViewGroup) modeView);
        }
        // Uses a fixed fallback title when the cached game config has no entry for this id.
        GameConf.GameListConf conf = ConfigUtil.getGameConfCached(gameId);
        if (conf != null) {
            appGameTitle.setText(conf.getGameName());
        } else {
            appGameTitle.setText("游戏");
        }
        // The default text is set before the watcher is added, so it is not cut even if it is
        // longer than 20 characters; later edits are.
        introduceEdittext.setText(defaultIntroduce);
        introduceEdittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Caps the text at 20 characters by deleting the excess, so pasting 25 characters
                // keeps the first 20. The deletion fires this callback again, but the length is
                // then 20, so it stops.
                if (s != null && s.length() > 20) {
                    s.delete(20, s.length());
                }
            }
        });
        // bottomContainer is the view the slide-up animation moves.
        setAnimatedView(bottomContainer);
        setSlideFraction(1);

        // Loaded once in setup; the change button picks from this list.
        introduceList = EntertainmentConfigUtil.getRoomIntroduceConfsFor(true, gameId);
    }

    /**
     * Wraps the outside callback so the dialog is always dismissed first, even when no listener is
     * set.
     */
    private ConfirmCallback confirmHandler = new ConfirmCallback() {
        @Override
        public void onConfirm(int gameId, Common.GamePara modeData, String introduce, boolean isDIY) {
            dismiss();
            if (confirmListener != null) {
                confirmListener.onConfirm(gameId, modeData, introduce, isDIY);
            }
        }
    };

    @Override
    protected long getAnimationDuration() {
        return 250;
    }

    /**
     * The bottom content id is listed but matches no case below, so taps on the sheet fall to
     * default and do nothing.
     */
    @OnClick({R.id.create_appgame_confirm_close, R.id.create_appgame_confirm_dimcontainer, R.id
            .create_appgame_confirm_bottom_content, R.id.create_appgame_confirm_introduce_change, R.id
            .create_appgame_confirm_create})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.create_appgame_confirm_close:
                dismiss();
                break;
            case R.id.create_appgame_confirm_dimcontainer:
                if (canceledOnTouchOutside) {
                    dismiss();
                }
                break;
            case R.id.create_appgame_confirm_introduce_change:
                if (introduceList != null && introduceList.size() > 0) {
                    // Picks uniformly at random on every tap, so the same text can come up again.
                    // An entry with empty content leaves the current text unchanged.
                    int nextIdx = new Random().nextInt(introduceList.size());
                    String content = introduceList.get(nextIdx).getContent();
                    if (!TextUtils.isEmpty(content)) {
                        introduceEdittext.setText(content);
                    }
                }
                break;
            case R.id.create_appgame_confirm_create:
                // A chooser that fails validation blocks creation and keeps the dialog open.
                if (modeView != null && !modeView.validate()) {
                    return;
                }
                Common.GamePara modeData = modeView != null ? modeView.getModeData() : null;
                String introduce = introduceEdittext.getText().toString();
                // Blank input falls back to the default introduction: for example, three spaces
                // give defaultIntroduce and so isDIY false. Only the space character is stripped,
                // so text made of tabs or newlines counts as entered.
                if (TextUtils.isEmpty(introduce) || TextUtils.isEmpty(introduce.replaceAll(" ", ""))) {
                    introduce = defaultIntroduce;
                }
                // Compares against the default, so typing exactly the default text also counts as
                // not DIY.
                boolean isDIY = !defaultIntroduce.equals(introduce);
                confirmHandler.onConfirm(gameId, modeData, introduce, isDIY);
                break;
            default:
                break;
        }
    }
}
