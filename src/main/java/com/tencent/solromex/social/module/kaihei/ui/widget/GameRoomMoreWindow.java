/*
 * Shows a drop-down menu of room actions below an anchor view, passes each tap to a
 * MoreActionListener, and then closes itself. The constructor inflates the layout and routes all
 * five buttons to onClick. show stores the listener and positions the popup. setOwnerUid,
 * setGameState and setInGame record room state that both the button visibility rules and the exit
 * guard read, so that state decides what a later tap does. The two offsets are static, so every
 * instance shares them.
 */
package com.tencent.solromex.social.module.kaihei.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.ScreenManager;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.user.AccountManager;
import com.zennoren.lib.thread.ThreadPool;

public class GameRoomMoreWindow extends PopupWindow implements View.OnClickListener
{

    //与锚点视图的x偏移，单位像素
    private static int screenXOffset = 0;

    //与锚点视图的y偏移，单位像素
    private static int yOffset = 0;

    private Context context;

    /**
     * Set only by the constructor; when false, the cancel-recruit button's visibility is never
     * changed here and exit is never blocked.
     */
    private boolean isOwner;

    private boolean inGame;

    private long ownerUid;

    /**
     * Zero counts as the idle value: any nonzero state shows cancel-recruit to the owner account
     * and blocks that account from exiting.
     */
    private int gameState;

    /**
     * Null until show is called; every click branch checks it, so a tap without a listener still
     * dismisses the window.
     */
    MoreActionListener listener;

    TextView exitButton;

    TextView roomSettingButton;

    TextView floatSettingButton;

    TextView refreshButton;

    TextView cancelRecruitButton;

    public GameRoomMoreWindow(Context context, boolean isOwner, boolean inGame)
    {
        super(context);
        this.context = context;
        this.isOwner = isOwner;
        this.inGame = inGame;
        initViews();
    }

    private void initViews()
    {
        View contentView = LayoutInflater.from(context).inflate(R.layout.view_gameroom_more_window, null, false);
        setContentView(contentView);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent background set together with outside-touchable and focusable lets a touch
        // outside the popup dismiss it.
        setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
        setOutsideTouchable(true);
        setFocusable(true);

        exitButton = (TextView) contentView.findViewById(R.id.gameroom_more_action_exit);
        exitButton.setOnClickListener(this);

        roomSettingButton = (TextView) contentView.findViewById(R.id.gameroom_more_action_room_setting);
        roomSettingButton.setOnClickListener(this);

        floatSettingButton = (TextView) contentView.findViewById(R.id.gameroom_more_action_xuanfuqiu_setting);
        floatSettingButton.setOnClickListener(this);

        refreshButton = (TextView) contentView.findViewById(R.id.gameroom_more_action_refreshroom);
        refreshButton.setOnClickListener(this);

        cancelRecruitButton = (TextView) contentView.findViewById(R.id.gameroom_more_action_cancel_recruit);
        cancelRecruitButton.setOnClickListener(this);
    }

    public void show(View view, MoreActionListener listener)
    {
        this.listener = listener;
        // Example: on a 1080 px wide screen at density 3, x is 1080 - 360 = 720 px from the
        // anchor's left edge, and y becomes -60 px, which lifts the menu 20 dp over the anchor's
        // bottom.
        if (screenXOffset == 0) {
            screenXOffset = (int) (ScreenManager.getInstance().getScreenWidthPx() - 120 * ScreenManager.getInstance().getDensity());
        }

        if (yOffset == 0) {
            yOffset = (int) (-20 * ScreenManager.getInstance().getDensity());
        }

        showAsDropDown(view, screenXOffset, yOffset);
    }

    public void setOwnerUid(final long uid)
    {
        this.ownerUid = uid;
        // View changes must run on the main thread, so calls from other threads are posted; the
        // field is set first, and the posted task uses the captured uid.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            ThreadPool.postUI(new Runnable()
            {
                @Override
                public void run()
                {
                    updateOwnerButtons(uid);
                }
            });
        } else {
            updateOwnerButtons(uid);
        }
    }

    public void setGameState(int state)
    {
        this.gameState = state;
        // Same thread hand-off as setOwnerUid; the visibility check reads the fields when the task
        // runs.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            ThreadPool.postUI(new Runnable()
            {
                @Override
                public void run()
                {
                    updateCancelRecruitVisibility();
                }
            });
        } else {
            updateCancelRecruitVisibility();
        }
    }

    public void setInGame(boolean inGame)
    {
        // Unlike the two setters above, this updates the view on the calling thread.
        this.inGame = inGame;
        updateCancelRecruitVisibility();
    }


    private void updateOwnerButtons(long uid)
    {
        // Compared against the signed-in user id at the time of the call.
        boolean self = uid == AccountManager.getInstance().getUserId();
        roomSettingButton.setVisibility(self ? View.VISIBLE : View.GONE);
        // Settings is shown only to the owner account; everyone else sees refresh instead.
        refreshButton.setVisibility(self ? View.GONE : View.VISIBLE);
        updateCancelRecruitVisibility();
    }

    private void updateCancelRecruitVisibility()
    {
        // All checks must pass: the owner flag, ownerUid equal to the current user, a nonzero
        // gameState and not in game. For example, gameState 1 with inGame false shows the button,
        // and any failed check hides it.
        if (isOwner) {
            if (ownerUid == AccountManager.getInstance().getUserId() && gameState != 0 && !inGame) {
                cancelRecruitButton.setVisibility(View.VISIBLE);
            } else {
                cancelRecruitButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId()) {
            case R.id.gameroom_more_action_room_setting:
                MtaReporter.trackCustomEvent("kaiheiroom_setroom_click");
                if (listener != null) {
                    listener.onRoomSettingClick();
                }
                dismiss();
                break;
            case R.id.gameroom_more_action_xuanfuqiu_setting:
                if (listener != null) {
                    listener.onFloatSettingClick();
                }
                dismiss();
                break;
            case R.id.gameroom_more_action_cancel_recruit:
                if (listener != null) {
                    listener.onCancelRecruitClick();
                }
                dismiss();
                break;
            case R.id.gameroom_more_action_refreshroom:
                if (listener != null) {
                    listener.onRefreshClick();
                }
                dismiss();
                break;
            case R.id.gameroom_more_action_exit:
                MtaReporter.trackCustomEvent("kaiheiroom_exitroom_click");
                // Only the owner account is guarded. Returning here shows the toast, keeps the
                // popup open and skips the listener, while any other member goes straight to
                // onExit.
                if (isOwner && ownerUid == AccountManager.getInstance().getUserId()) {
                    if (inGame) {
                        CustomToastView.showToastView("当前正处于游戏中，无法退出房间");
                        return;
                    }
                    if (gameState != 0) {
                        CustomToastView.showToastView("当前正处于开黑中，无法退出房间");
                        return;
                    }
                }
                if (listener != null) {
                    listener.onExit();
                }
                dismiss();
                break;
        }
    }

    /**
     * Callbacks for the menu buttons; each one is called just before the popup dismisses.
     */
    public interface MoreActionListener
    {
        void onExit();

        void onRoomSettingClick();

        void onFloatSettingClick();

        void onRefreshClick();

        void onCancelRecruitClick();
    }
}
