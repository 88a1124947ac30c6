/*
 * Hosts the game screens and dispatches on the game_type extra set by the static launchers: 1 is a
 * battle game, 2 a console game, 3 the launch page, 4 the YouShengShu page and 5 a hidden WebView
 * preload. onCreate registers for events and starts the lockstep manager. For a preload, it also
 * adds a pre_load_container frame before processGameType attaches the preloader to it. The battle,
 * launch-page and YouShengShu launchers use CLEAR_TOP and SINGLE_TOP, so a running instance
 * receives those requests in onNewIntent, which replaces the intent and dispatches once. A
 * GameEventHolder event closes a preload instance, and onDestroy cancels and detaches the
 * preloader.
 */
package com.tencent.solromex.social.module.game;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.audio.GMERoomManager;
import com.google.gson.Gson;
import com.tencent.solromex.social.core.web.proto.BattleGameBattleInfo;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.SolromexBaseActivity;
import com.tencent.solromex.social.module.game.event.GameEventHolder;
import com.tencent.solromex.social.module.game.battle.BattleGameFragment;
import com.tencent.solromex.social.module.game.console.ConsoleWebGameFragment;
import com.tencent.solromex.social.module.game.preload.GameWebViewPreloader;
import com.tencent.solromex.social.module.youshengshu.YouShengShuPageFragment;
import com.cynovio.game.runtime.lockstep.LockstepManager;

import solromex.Common;
import solromex.GameConf;

import de.greenrobot.event.EventBus;

public class SolromexGameActivity extends SolromexBaseActivity {

    /**
     * Unlike the other intent launchers, this one sets no CLEAR_TOP or SINGLE_TOP flags.
     */
    public static boolean launchPreLoadGame(BaseFragmentActivity activity, int gameId) {
        Intent intent = new Intent(activity, SolromexGameActivity.class);
        intent.putExtra("game_type", 5);
        intent.putExtra("game_id", gameId);
        activity.startActivity(intent);
        return true;
    }

    public static boolean launchBattleGame(
            BaseFragmentActivity activity, int gameId, Common.CBattleInitInfo gameInitInfo,
            BattleGameBattleInfo.BattleGameReturnInfo returnInfo,
            boolean micEnable, boolean isFromGuideInvite) {
        // Defaults the voice room type to BATTLE_GAME.
        return launchBattleGameWithRoomType(activity, gameId, gameInitInfo, returnInfo, micEnable, isFromGuideInvite, GMERoomManager.RoomConfig.RoomType.BATTLE_GAME);
    }

    public static boolean launchBattleGameWithRoomType(
            BaseFragmentActivity activity, int gameId, Common.CBattleInitInfo gameInitInfo,
            BattleGameBattleInfo.BattleGameReturnInfo returnInfo,
            boolean micEnable, boolean isFromGuideInvite, GMERoomManager.RoomConfig.RoomType roomType) {
        // Rejects a null init info with a toast and returns false; otherwise it returns true after
        // starting the activity.
        if (gameInitInfo == null) {
            CustomToastView.showToastView("游戏启动参数错误");
            return false;
        }
        Intent intent = new Intent(activity, SolromexGameActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("game_type", 1);
        intent.putExtra("game_id", gameId);
        // The init info is sent as serialized bytes and the return info as Gson JSON, and the GME
        // room name is derived from the init info here. processGameType case 1 reads all of them
        // back under the same keys.
        intent.putExtra("game_init_info", gameInitInfo.toByteArray());
        intent.putExtra("game_return_info", new Gson().toJson(returnInfo));
        intent.putExtra("gme_room_name", BattleGameFragment.buildBattleKey(gameInitInfo));
        intent.putExtra("default_mic_enable", micEnable);
        intent.putExtra("is_from_guide_invite", isFromGuideInvite);
        // A null room type leaves the extra out, so getSerializableExtra in case 1 yields null.
        if (roomType != null) {
            intent.putExtra("key_mic_room_type", roomType);
        }
        activity.startActivity(intent);
        return true;
    }

    /**
     * Console games do not go through this activity's intent; the fragment is launched directly on
     * the caller.
     */
    public static void launchConsoleGame(BaseFragmentActivity activity, int gameId) {
        launchConsoleGameWithFlag(activity, gameId, false);
    }

    public static void launchConsoleGameWithFlag(BaseFragmentActivity activity, int gameId, boolean isFromLaunchPage) {
        ConsoleWebGameFragment.launchGame(activity, gameId, isFromLaunchPage);
    }


    public static void launchGameLaunchPage(BaseFragmentActivity activity, int gameId) {
        Intent intent = new Intent(activity, SolromexGameActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("game_type", 3);
        intent.putExtra("game_id", gameId);
        activity.startActivity(intent);
    }


    public static void launchYouShengShuPage(BaseFragmentActivity activity, int gameId) {
        Intent intent = new Intent(activity, SolromexGameActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("game_type", 4);
        intent.putExtra("game_id", gameId);
        activity.startActivity(intent);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Once a non-preload new intent has been dispatched, every later one is ignored, even one
        // that asks for a different game type.
        if (isNewIntentHandled) {
            return;
        }
        // setIntent must come first, because processGameType and the event handler read their
        // extras from getIntent().
        setIntent(intent);
        int gameType = getIntent().getIntExtra("game_type", -1);
        Logger.i("SolromexGameActivity", "onNewIntent " + gameType);
        // a preload request arriving on an existing instance is ignored
        if (gameType != 5) {
            isNewIntentHandled = true;
            processGameType(gameType);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        int gameType = getIntent().getIntExtra("game_type", -1);
        LockstepManager.getInstance().onCreate(this, savedInstanceState);

        // The preload container must exist before dispatch, because case 5 looks it up by id.
        if (gameType == 5) {
            ViewGroup viewGroup = (ViewGroup) findViewById(R.id.container);
            FrameLayout preLoadLayout = new FrameLayout(this);
            preLoadLayout.setId(R.id.pre_load_container);
            viewGroup.addView(preLoadLayout, new FrameLayout.LayoutParams(-1, -1));

        }
        processGameType(gameType);
    }

    private void processGameType(int gameType) {
        Logger.i("SolromexGameActivity", "processGameType " + gameType);

        // Unknown types, including the -1 default for a missing extra, do nothing.
        switch (gameType) {
            case 1:
                BattleGameFragment.launchBattleGame(this, getIntent().getIntExtra("game_id", 0),
                        getIntent().getByteArrayExtra("game_init_info"),
                        getIntent().getStringExtra("game_return_info"),
                        getIntent().getStringExtra("gme_room_name"),
                        getIntent().getBooleanExtra("default_mic_enable", false),
                        getIntent().getBooleanExtra("is_from_guide_invite", false),
                        (GMERoomManager.RoomConfig.RoomType) getIntent().getSerializableExtra("key_mic_room_type"));
                break;
            case 3:
                GameLaunchPageFragment.open(this, getIntent().getIntExtra("game_id", 0));
                break;
            case 4:
                YouShengShuPageFragment.start(this, getIntent().getIntExtra("game_id", 0));
                break;
            case 2:
                ConsoleWebGameFragment.launchGame(this, getIntent().getIntExtra("game_id", 0),
                        false, true);
                break;
            case 5:
                // The preloader is attached even when no config is found for game_id; only the
                // preload itself is skipped.
                GameWebViewPreloader.getInstance().attachViews(this, (FrameLayout) findViewById(R.id.pre_load_container));
                GameConf.GameListConf gameListConf = ConfigUtil.getGameConfById(getIntent().getIntExtra("game_id", 0));
                if (gameListConf != null) {
                    GameWebViewPreloader.getInstance().preload(gameListConf);
                }
                break;
        }
    }

    /**
     * Finishes only a preload instance; instances of any other game type ignore the event.
     */
    public void onEventMainThread(GameEventHolder event) {
        int gameType = getIntent().getIntExtra("game_type", -1);
        Logger.i("SolromexGameActivity", "RemoteCancelPreLoadEvent Receive " + gameType);
        if (gameType == 5) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The preloader is cancelled and detached for every game type, not only for preloads.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        GameWebViewPreloader.getInstance().cancelPreload();
        GameWebViewPreloader.getInstance().detachViews();
    }

    @Override
    public void onBackPressed() {
        // With one or no back-stack entries, the activity finishes instead of popping its last
        // fragment.
        if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
            finish();
        } else {
            super.onBackPressed();

        }
    }

    private boolean isLaunched = false;
    /**
     * Set after the first non-preload new intent is dispatched and never cleared in this class.
     */
    private boolean isNewIntentHandled = false;
}
