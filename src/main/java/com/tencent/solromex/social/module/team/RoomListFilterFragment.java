/*
 * Shows a game-room filter as a fragment and reports the user's choice back to whoever launched
 * it. launch stores the current game mode and room type in the arguments, and readArguments reads
 * them back. The confirm listener is handed straight to the instance. syncRenderFirstScreen
 * applies the stored values to filterView and wires its callbacks, and aSyncLoadDataAndPostNetReq
 * then shows it. The fragment finishes itself only through the view's dismiss callback.
 */
package com.tencent.solromex.social.module.team;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import butterknife.Bind;

import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.team.widget.GameRoomFilterView;

import org.jetbrains.annotations.NotNull;

public class RoomListFilterFragment extends BaseFragment {
    private static String roomTypeKey = "key_room_type";
    private static String gameModeKey = "key_game_mode";

    public static void launch(BaseFragmentActivity activity, int currentGameMode, int curRoomType, GameRoomFilterView.OnFilterConfirmListener confirmListener) {
        // With no activity, an error toast is shown and nothing is started.
        if (activity == null) {
            CustomToastView.showErrorToastView("参数异常！");
            Logger.i("RoomListFilterFragment", "launchSelf error ");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt(roomTypeKey, curRoomType);
        bundle.putInt(gameModeKey, currentGameMode);
        RoomListFilterFragment roomListFilterFragment = new RoomListFilterFragment();
        // The listener is set on the instance itself, not carried in the bundle.
        roomListFilterFragment.setFilterConfirmListener(confirmListener);
        activity.startFragment(roomListFilterFragment, bundle, false, 100, true);
    }

    int gameMode;
    int roomType;
    @Bind(R.id.game_room_filter)
    GameRoomFilterView filterView;

    GameRoomFilterView.OnFilterConfirmListener filterConfirmListener;

    public void setFilterConfirmListener(GameRoomFilterView.OnFilterConfirmListener filterConfirmListener) {
        this.filterConfirmListener = filterConfirmListener;
    }

    @Override
    public void readArguments(Bundle arguments, Bundle lastSavedInstanceState) {
        gameMode = arguments.getInt(gameModeKey, 0);
        // The defaults of 0 and 100 apply only when a key is absent; launch always writes both
        // keys.
        roomType = arguments.getInt(roomTypeKey, 100);
    }

    @Override
    public View initInflateView(LayoutInflater mInflater, ViewGroup container, Bundle istate) {
        return mInflater.inflate(R.layout.fragment_room_list_filter, null, false);
    }

    @Override
    public void syncRenderFirstScreen(FragmentActivity activity, View view, Bundle istate) {
        filterView.applyFilter(gameMode, roomType);
        filterView.setOnFilterConfirmListener(new GameRoomFilterView.OnFilterConfirmListener() {
            @Override
            public void onFilterConfirmed(int gameMode, int roomType) {
                // Hides the filter first and then forwards the chosen values; a null caller
                // listener just skips forwarding.
                resetFilter();
                if (filterConfirmListener != null) {
                    filterConfirmListener.onFilterConfirmed(gameMode, roomType);
                }
            }
        });
        filterView.setOnFilterDismissListener(new GameRoomFilterView.OnFilterDismissListener() {
            @Override
            public void onDismiss() {
                finishSelf();
            }
        });
    }

    private void resetFilter() {
        filterView.hide();
    }

    @Override
    protected boolean onBackPressed() {
        resetFilter();
        // Returning true consumes the back press, which hides the filter instead of popping the
        // fragment.
        return true;
    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NotNull FragmentActivity activity, @NotNull View view, Bundle istate) {
        super.aSyncLoadDataAndPostNetReq(activity, view, istate);
        filterView.show();
    }

    @Override
    protected void registerDBObservers() {
    }

    @Override
    protected void unRegisterDBObservers() {
    }

    @Override
    public void doWhenVisibleChanged(boolean visible) {
        super.doWhenVisibleChanged(visible);
    }
}
