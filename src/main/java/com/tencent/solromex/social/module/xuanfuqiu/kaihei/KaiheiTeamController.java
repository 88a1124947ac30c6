/*
 * A player list controller whose adapter factory builds a KaiheiPlyerAdapter from inherited state
 * and keeps it in adapter2. scheduleRefresh refreshes nothing; it returns that stored adapter,
 * which is null until createAdapter has run and is replaced each time createAdapter runs again.
 */
package com.tencent.solromex.social.module.xuanfuqiu.kaihei;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.solromex.social.module.kaihei.adapter.GameRoomPlayerRecyclerAdapter;
import com.tencent.solromex.social.module.kaihei.ui.team.PlayerListController;

import java.util.List;

public class KaiheiTeamController extends PlayerListController {

    KaiheiPlyerAdapter adapter2;

    public KaiheiTeamController(Context context, RecyclerView recyclerView, int maxPlayers, boolean isFull) {
        super(context, recyclerView, maxPlayers, isFull);
    }

    @Override
    public GameRoomPlayerRecyclerAdapter createAdapter(List<Seat> list) {
        adapter2 = new KaiheiPlyerAdapter(context, list, isFull, isEditable, routeInfo, isManitoMode, manitoOpen);
        return adapter2;
    }

    public KaiheiPlyerAdapter scheduleRefresh() {
        return adapter2;
    }

}
