/*
 * Bottom-sheet dialog that shows a GameChooseView so the user can pick a game. The static helpers
 * create it through DialogBuilder. DialogBuilder inflates the layout, binds the views, pushes
 * every filter and invite option into the grid, then calls init. init makes the grid build its
 * list once, so options set after init no longer change which games appear. The close button
 * always dismisses the dialog. The dim backdrop dismisses it only while canceledOnTouchOutside is
 * true. A game pick makes the grid call release, which reaches dismiss through the listener that
 * init installs.
 */
package com.tencent.solromex.social.module.anchor.anchorgame;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.SlideUpDialog;

import solromex.Cmatch;

public class GameChooseDialog extends SlideUpDialog {
    /**
     * Sheet that init sizes and registers as the animated view; clicks on it go to onViewClicked
     * but change nothing.
     */
    @Bind(R.id.gamelist_choose_bottom_content)
    ViewGroup bottomContainer;

    @Bind(R.id.rv_game_choose)
    GameChooseView mGameChooseView;
    /**
     * Read only by the dim-backdrop branch of onViewClicked; true by default, so a backdrop tap
     * closes the dialog.
     */
    private boolean canceledOnTouchOutside = true;

    /**
     * Passes false for onlySingleBattleGame, so the grid neither restricts itself to single-battle
     * games nor filters out unavailable ones.
     */
    public static void showGameChooser(final BaseFragmentActivity activity, boolean showOtherTypeGames,
                                       boolean showSmoba, boolean isInviteFlag, int timeLimitType, long battleId, boolean isInviteType, int timeLimit, GameChooseView.GameClickListener listener) {

        new DialogBuilder().createDialogWithType(activity, false, showOtherTypeGames,
                showSmoba, isInviteFlag, timeLimitType, battleId, isInviteType, timeLimit, listener).show();
    }


    /**
     * Turns on single-battle mode, which createDialog also uses as the unavailable-game filter,
     * with every other option off. It returns the shown dialog so the caller can keep a handle on
     * it.
     */
    public static GameChooseDialog showGameChooserForResult(final BaseFragmentActivity activity, GameChooseView.GameClickListener listener) {
        GameChooseDialog dialog = new DialogBuilder().createDialog(activity,
                true, false, false, false, 0, 0, listener);
        dialog.show();
        return dialog;
    }

    public void setOnlySingleBattleGame(boolean onlySingleBattleGame) {
        mGameChooseView.setOnlySingleBattleGame(onlySingleBattleGame);
    }

    public void setFilterUnAvailableGame(boolean filterUnAvailableGame) {
        mGameChooseView.setFilterUnAvailableGame(filterUnAvailableGame);
    }


    public void setIncludeTruthPageGame(boolean includeTruthPageGame) {
        mGameChooseView.setIncludeTruthPageGame(includeTruthPageGame);
    }

    public void setIncludeSmoba(boolean includeSmoba) {
        mGameChooseView.setIncludeSmoba(includeSmoba);
    }

    public void setInviteOptions(boolean isInviteFlag, int timeLimitType, long battleId) {
        mGameChooseView.setBattleOptions(isInviteFlag, timeLimitType, battleId);
    }

    public void setGameClickListener(GameChooseView.GameClickListener gameClickListener) {
        mGameChooseView.setGameClickListener(gameClickListener);
    }

    public void setIsInviteType(boolean isInviteType) {
        mGameChooseView.setIsInviteType(isInviteType);
    }

    public void setTimeLimitType(int timeLimitType) {
        mGameChooseView.setTimeLimitType(timeLimitType);
    }


    public static class DialogBuilder {

        /**
         * Order matters here: bind before the setters, because each setter forwards to
         * mGameChooseView. Run the setters before init, because the list is built from the flags
         * on the first applySceneType call.
         */
        public GameChooseDialog createDialog(BaseFragmentActivity activity,
                                             boolean onlySingleBattleGame, boolean showOtherTypeGames,
                                             boolean showSmoba, boolean isInviteFlag, int timeLimitType,
                                             long battleId, GameChooseView.GameClickListener listener) {
            GameChooseDialog dialog = new GameChooseDialog(activity);
            ViewGroup rootView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.fragment_new_gamelist_choose, null, false);
            ButterKnife.bind(dialog, rootView);
            dialog.setContentView(rootView);
            dialog.setGameClickListener(listener);
            dialog.setOnlySingleBattleGame(onlySingleBattleGame);
            // Reuses onlySingleBattleGame, so single-battle mode and filtering of unavailable
            // games always switch on together.
            dialog.setFilterUnAvailableGame(onlySingleBattleGame);
            dialog.setIncludeTruthPageGame(showOtherTypeGames);
            dialog.setIncludeSmoba(showSmoba);
            dialog.setInviteOptions(isInviteFlag, timeLimitType, battleId);
            dialog.init();
            return dialog;
        }

        public GameChooseDialog createDialogWithType(BaseFragmentActivity activity,
                                                     boolean onlySingleBattleGame, boolean showOtherTypeGames,
                                                     boolean showSmoba, boolean isInviteFlag, int timeLimitType,
                                                     long battleId, boolean isInviteType, int timeLimit, GameChooseView.GameClickListener listener) {
            // Runs the full createDialog first because setIsInviteType reaches the grid's adapter,
            // which exists only after init has built the list.
            GameChooseDialog dialog = createDialog(activity,
                    onlySingleBattleGame, showOtherTypeGames,
                    showSmoba, isInviteFlag, timeLimitType,
                    battleId, listener);
            dialog.setIsInviteType(isInviteType);
            // The list was built with a time limit of 0. This call pushes the real value to every
            // existing row through the adapter.
            dialog.setTimeLimitType(timeLimit);

            return dialog;
        }
    }

    /**
     * Private, so instances come only from DialogBuilder, which performs the binding and init this
     * class relies on.
     */
    private GameChooseDialog(Context context) {
        super(context);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        canceledOnTouchOutside = cancel;
    }


    public void init() {
        // On the first call this builds the grid's rows from the options set before init, and it
        // always records the normal-invite scene type that game clicks report.
        mGameChooseView.applySceneType(Cmatch.InviteOnePlayerSceneType.kInviteOnePlayerSceneTypeNormalInvite);
        //dismiss监听
        mGameChooseView.setOnDismissListener(this::dismiss);

        // Height scales 600 by screen density. For example, a density of 3.0 gives 1800 pixels for
        // the sheet.
        float bottomHeight = VitualDom.getDensity() * 600;

        ViewGroup.LayoutParams layoutParams = bottomContainer.getLayoutParams();
        layoutParams.height = (int) bottomHeight;
        bottomContainer.setLayoutParams(layoutParams);
        setAnimatedView(bottomContainer);

        setSlideFraction(1.0f);
    }

    @Override
    protected long getAnimationDuration() {
        return 250;
    }

    @OnClick({R.id.gamelist_choose_close, R.id.gamelist_choose_dimcontainer, R.id.gamelist_choose_bottom_content})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.gamelist_choose_close:
                dismiss();
                break;
            case R.id.gamelist_choose_dimcontainer:
                if(canceledOnTouchOutside)
                {
                    dismiss();
                }
                break;
        }
    }
}
