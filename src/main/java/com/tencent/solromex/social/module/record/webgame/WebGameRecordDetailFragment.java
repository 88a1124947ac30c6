/*
 * Full-page list of one user's per-game records. open passes the uid in a bundle, readArguments
 * restores it, and syncRenderFirstScreen builds the list from the cached database record before
 * any network call. aSyncLoadDataAndPostNetReq then asks the server, and recordObserver rebuilds
 * the list whenever the stored record for that uid changes. Pull-down refresh and later returns to
 * visibility trigger further fetches, but the list itself only changes through the observer.
 */
package com.tencent.solromex.social.module.record.webgame;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;

import com.melbelor.vitualdom.component.image.ImageProp;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.melbelor.vitualdom.pool.PropFactory;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.ObserverConstraint;
import com.tencent.solromex.social.core.database.game.WebGameRecordModel;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.BaseTitleBarFragment;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.friend.widget.ExcludeDividerDecoration;
import com.tencent.solromex.social.module.record.model.PlayerRecordEntry;
import com.zennoren.lib.view.CommonTipsDialog;

import solromex.GameConf;
import solromex.Profile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class WebGameRecordDetailFragment extends BaseTitleBarFragment {

    @Bind(R.id.recycler)
    PullToRefreshRecyclerView<RecyclerView> pullToRefreshRecyclerView;
    private WebGameRecordAdapter adapter;

    /**
     * The uid stored here is read back by readArguments under the same key.
     */
    public static void open(BaseFragmentActivity activity, long uid) {
        Bundle bundle = new Bundle();
        bundle.putLong("uid", uid);
        activity.startFragment(new WebGameRecordDetailFragment(), bundle, true, 1, true);
    }

    private long uid;

    @Override
    protected View initInflateViewInner(@NotNull LayoutInflater inflater, @NotNull ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_webgame_record_detail, container, false);
    }

    @Override
    protected void initTitleBar() {
        getTitleBar().setTitle("云游戏");

        ImageProp helpBtnIp = PropFactory.createImageProp(getResources().getDrawable(R.drawable.icon_bangzhu));
        helpBtnIp.gravity = ImageProp.Gravity.TOP_RIGHT;
        helpBtnIp.onClickListener = this::onHelpClicked;
        getTitleBar().setRightImage(helpBtnIp);
    }

    /**
     * Shows a dialog whose rule text comes from client configuration text 10020.
     */
    private void onHelpClicked(ViewComponent component, Object event) {
        View rankGameTimesRuleView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_rank_game_times_rule, null);
        TextView tvRuleText = rankGameTimesRuleView.findViewById(R.id.rule_text);
        tvRuleText.setText(ConfigUtil.getClientTextById(10020));
        CommonTipsDialog dialog = new CommonTipsDialog.Builder(getActivity())
                .setTitle("段位规则")
                .setContentView(rankGameTimesRuleView)
                .create();
        dialog.show();
    }

    @Override
    public void readArguments(Bundle arguments, Bundle savedInstanceState) {
        // getLong returns 0 when the key is absent.
        this.uid = arguments.getLong("uid");
    }

    @Override
    public void syncRenderFirstScreen(FragmentActivity activity, View view, Bundle savedInstanceState) {
        RecyclerView recyclerView = pullToRefreshRecyclerView.getRefreshableView();
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Adds extra bottom space under the last row only; it depends on gameList, which bindList
        // assigns at the end of this method.
        recyclerView.addItemDecoration(new ExcludeDividerDecoration(0, 0, 10, null) {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Compares against the config list size, which matches the adapter's item count
                // because bindList makes one entry per game.
                if (parent.getChildAdapterPosition(view) == gameList.size() - 1) {
                    outRect.bottom = VitualDom.getPixelInt(10);
                }
            }
        });

        // Cached record for the first draw; null here means every game starts without a record.
        record = DatabaseHelper.getWebGameRecordDao().query(uid);
        adapter = new WebGameRecordAdapter();
        recyclerView.setAdapter(adapter);
        // Only pull-down is handled; it fetches and ends the refresh animation, while the data
        // arrives through recordObserver.
        pullToRefreshRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                refreshFromServer();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
            }
        });
        bindList();
    }

    private List<GameConf.GameListConf> gameList;
    private WebGameRecordModel record;

    /**
     * Rebuilds entries from the current config list and record, sorts them and replaces the
     * adapter's items; showing empty records makes games without a record use the no-record card.
     */
    private void bindList() {
        gameList = ConfigUtil.getRoomAndMatchGames();
        List<PlayerRecordEntry> entries = new ArrayList<>();
        for (int i = 0; i < gameList.size(); i++) {
            GameConf.GameListConf conf = gameList.get(i);
            Profile.WebGameRecord r = null;
            if (record != null) {
                r = record.getWebGameRecord(conf.getGameId());
            }
            PlayerRecordEntry entry = new PlayerRecordEntry(uid, conf, r);
            entries.add(entry);
        }

        Collections.sort(entries, (b1, b2) -> compareByGrade(b1, b2));

        adapter.setItems(entries);
        adapter.setShowEmpty(true);
    }

    /**
     * Recorded games sort ahead of unrecorded ones, then by descending grade score: scores 4 and 7
     * give Integer.compare(7, 4) = 1, so the 7 comes first.
     */
    private static int compareByGrade(PlayerRecordEntry b1, PlayerRecordEntry b2) {
        if (b1.webRecord == null && b2.webRecord == null) {
            return 0;
        }
        if (b1.webRecord == null) {
            return 1;
        }
        if (b2.webRecord == null) {
            return -1;
        }
        return Integer.compare(b2.webRecord.getGradeScore(), b1.webRecord.getGradeScore());
    }

    /**
     * Both outcomes only stop the refresh indicator; the list changes through recordObserver when
     * the database is updated.
     */
    private void refreshFromServer() {
        WebGameRecordLoader.fetchFromServer(uid, new IResultListener<WebGameRecordModel>() {
            @Override
            public void onSuccess(WebGameRecordModel record) {
                pullToRefreshRecyclerView.onRefreshComplete();
            }

            @Override
            public void onError(int errorCode, String msg) {
                pullToRefreshRecyclerView.onRefreshComplete();
            }
        });
    }

    /**
     * Fetches without a listener; used on later returns to visibility.
     */
    private void reloadRecord() {
        WebGameRecordLoader.fetchFromServer(uid, null);
    }

    /**
     * False until the first visible event, which is skipped because the initial fetch already ran.
     */
    private boolean hasLoaded = false;

    @Override
    public void aSyncLoadDataAndPostNetReq(@NotNull FragmentActivity activity, @NotNull View contentView, Bundle savedInstanceState) {
        super.aSyncLoadDataAndPostNetReq(activity, contentView, savedInstanceState);
        // Fetches on every open, bypassing the one-minute reuse window in
        // WebGameRecordLoader.loadRecord.
        refreshFromServer();
    }

    /**
     * Takes the first updated model for this uid as the new record and rebuilds the whole list.
     */
    private IDBObserver<WebGameRecordModel> recordObserver = new IDBObserver<WebGameRecordModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<WebGameRecordModel> updatedList) {
            record = updatedList.get(0);
            bindList();
        }

        @Override
        public void onDelete() {

        }
    };

    @Override
    protected void registerDBObservers() {
        // The uid constraint limits callbacks to this page's user; unRegisterDBObservers removes
        // the same instance.
        DatabaseHelper.getWebGameRecordDao().registerObserver(recordObserver, new ObserverConstraint().addEqual("uid", uid));
    }

    @Override
    protected void unRegisterDBObservers() {
        DatabaseHelper.getWebGameRecordDao().unregisterObserver(recordObserver);
    }

    @Override
    public void doWhenVisibleChanged(boolean visible) {
        super.doWhenVisibleChanged(visible);
        // The first time the page becomes visible the initial load already runs
        if (visible && !hasLoaded) {
            hasLoaded = true;
            return;
        }

        // Every later return to visibility asks the server again.
        if (visible) {
            reloadRecord();
        }
    }
}
