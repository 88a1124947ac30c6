/*
 * Shows a full-screen popup with a four-column grid of game entrances to pick a ranking from.
 * Setup builds the list once: optional fixed ranking entries come first, followed by games
 * filtered from all entrances. The grid height is capped when the rows would not fit on screen.
 * Picking an entry passes its action type and data to the registered listener and then dismisses
 * the popup. Taps on the backdrop or the close button only dismiss it.
 */
package com.tencent.solromex.social.module.rank.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.module.anchor.create.CreateEntranceAdapter;
import com.tencent.solromex.social.module.anchor.create.CreateRoomWindow;
import com.tencent.solromex.social.module.game.widget.GameEntranceIconView;
import com.tencent.solromex.social.module.user.AccountManager;

import java.util.ArrayList;
import java.util.List;

public class RankGameSelectWindow extends PopupWindow implements View.OnClickListener {
    private Context context;
    private RecyclerView recyclerView;
    private CreateEntranceAdapter adapter;
    private CreateRoomWindow.OnActionClickListener listener;

    /**
     * setupContent reads this flag, so it must be assigned before that call, as the two-argument
     * constructor does.
     */
    private boolean includeTopEntry = true;

    public RankGameSelectWindow(Context context){
        super(context);
        this.context = context;
        setupContent();
    }

    public RankGameSelectWindow(Context context, boolean includeTopEntry){
        super(context);
        this.context = context;
        this.includeTopEntry = includeTopEntry;
        setupContent();
    }

    private void setupContent() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_rank_game_select_window, null, false);
        setContentView(view);
        // A transparent non-null background, together with outside-touchable and focusable, lets
        // outside taps and the back key dismiss the popup.
        setBackgroundDrawable(new ColorDrawable(Color.argb(0x00, 0x00, 0x00, 0x00)));
        setOutsideTouchable(true);
        setFocusable(true);
        setAnimationStyle(R.style.pop_window_anim_createwindow);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setClippingEnabled(false);

        // The backdrop and the close button both route to onClick, which only dismisses.
        view.setOnClickListener(this);
        view.findViewById(R.id.close).setOnClickListener(this);


        recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        recyclerView.setAdapter(adapter = new CreateEntranceAdapter(context));
        recyclerView.setHasFixedSize(true);

        // Each grid cell gets a 16dp gap below it and no side spacing.
        final int offset = (int) (VitualDom.getDensity() * 16);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(0, 0, 0, offset);
            }
        });

        List<GameEntranceIconView.EntranceData> entrances = new ArrayList<>();
        if(includeTopEntry) {
            // The entry with id -2 appears only when hasAccessLevel(2) passes; both fixed entries
            // precede the games.
            if (AccountManager.getInstance().hasAccessLevel(2)) {
                entrances.add(new GameEntranceIconView.EntranceData(-2, "上周游戏活跃榜", R.drawable.heihei_icon_youxihuoyuebang2, GameEntranceIconView.EntranceData.LimitType.LIMIT));
            }
            entrances.add(new GameEntranceIconView.EntranceData(0, "游戏活跃榜", R.drawable.heihei_icon_youxihuoyuebang2, GameEntranceIconView.EntranceData.LimitType.LIMIT));
        }

        //只保留应用内游戏、云游戏以及有排行榜的游戏
        List<GameEntranceIconView.EntranceData> gameEntrances = new ArrayList<>();
        // App games and chat cloud games are kept unconditionally; any other entrance is kept only
        // if its config reports a rank list, and a null gameConf drops it.
        for (GameEntranceIconView.EntranceData gameEntrance : CreateRoomWindow.getAllGameEntrances(false, true, GameEntranceIconView.EntranceData.LimitType.ONLY_SHOW_TAG)) {
            if (gameEntrance.type == GameEntranceIconView.EntranceData.EntranceType.TYPE_APP_GAME) {
                gameEntrances.add(gameEntrance);
            } else if (gameEntrance.type == GameEntranceIconView.EntranceData.EntranceType.TYPE_CHAT_CLOUD_GAME) {
                gameEntrances.add(gameEntrance);
            } else  if (gameEntrance.gameConf != null && gameEntrance.gameConf.getHasRankList() > 0) {
                gameEntrances.add(gameEntrance);
            }
        }


        entrances.addAll(gameEntrances);


        final float HEADER_HEIGHT = 30 + 18 + 50 ;
        final int ITEM_HEIGHT = 86;
        // The half-item term makes the truncating cast round to the nearest row; e.g. 800dp of
        // height gives (800-25-13-98+43)/86 = 8.22, so 8 rows.
        int maxRow = (int) ((VitualDom.getHeightDp() - 25 - 13 - HEADER_HEIGHT + ITEM_HEIGHT / 2.f)/ITEM_HEIGHT);
        // With 8 rows, more than 32 entries caps the height at 7.5 rows (645dp), so a half row
        // shows that the grid scrolls.
        if(entrances.size() > maxRow * 4) {
            int recyHeight =(int) ((maxRow - 1 + 0.5f) * ITEM_HEIGHT * VitualDom.getDensity());
            ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
            ((RelativeLayout.LayoutParams) params).height = recyHeight;
            recyclerView.setLayoutParams(params);
        }
        adapter.setDatas(entrances);

        adapter.setClickListener(new CreateRoomWindow.OnActionClickListener() {
            @Override
            public void onClick(CreateRoomWindow.ActionType type, Object data) {
                // The listener is read at click time, so it may be registered after construction,
                // and a null one just closes the popup.
                if(listener != null)
                    listener.onClick(type, data);
                closeSelf();
            }
        });
    }

    public void show() {
        // The cast requires the context from construction to be an Activity, whose decor view
        // anchors the popup.
        showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM & Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    public void setOnGameSelectListener(CreateRoomWindow.OnActionClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        closeSelf();
    }

    public void closeSelf(){
        // Exceptions from dismiss are logged and swallowed, so closing never throws to callers
        // such as click handlers.
        try {
            dismiss();
        } catch (Exception e) {
            Logger.e("CreateRoomWindow", "closeSelf error ", e);
        }
    }

}
