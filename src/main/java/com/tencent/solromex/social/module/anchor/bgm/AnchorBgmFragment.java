/*
 * Abstract list screen for background music that shows a row of two entry buttons, an optional
 * header and one row per track. Subclasses supply the data, the per-row buttons, the click
 * listeners and a second DataProvider (getListAdapter). The provider built here takes its cached
 * list from getPlaylist and loads through getFilteredPlaylist. It forwards view type, item clicks
 * and header lookup to getListAdapter when that is present. A BgmPlayManager listener, registered
 * in onActivityCreated and removed in doWhenDestroy, reloads the adapter from getPlaylist on every
 * play-state change. Edit mode is kept here and pushed to the rows on screen.
 */
package com.tencent.solromex.social.module.anchor.bgm;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.yoga.YogaAlign;
import com.facebook.yoga.YogaEdge;
import com.facebook.yoga.YogaFlexDirection;
import com.facebook.yoga.YogaPositionType;
import com.melbelor.vitualdom.config.VitualDom;
import com.drararen.layout.YogaLayout;
import com.drararen.node.TextNode;
import com.drararen.node.ViewNode;
import com.drararen.tools.LayoutSnipper;
import com.j256.ormlite.stmt.SelectArg;
import com.tencent.solromex.R;
import com.tencent.solromex.StartFragment;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.anchor.bgm.BgmModel;
import com.tencent.solromex.social.core.download.MusicDownloadManager;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.module.anchor.bgm.view.MusicItemLayout;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.RecyclerListFragment;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.core.widget.AppBackgroundRelativeLayout;

import java.sql.SQLException;
import java.util.List;

public abstract class AnchorBgmFragment extends RecyclerListFragment<AnchorBgmFragment.BgmInfo> {
    /**
     * Changes only through setEditMode, which redraws the action buttons of attached rows.
     */
    private boolean editMode;
    /**
     * Delivered via ThreadPool.postUI after each play, pause, resume or stop; nothing is diffed,
     * so every change replaces the whole list data with getPlaylist.
     */
    BgmPlayManager.BgmPlayListener bgmPlayListener = new BgmPlayManager.BgmPlayListener() {
        @Override
        public void onBgmChanged(boolean isPlaying, BgmModel bgmModel) {
            adapter.setData(getPlaylist());
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((AppBackgroundRelativeLayout) rootView).setDrawNothing(true);
        // Keyed by this fragment in a weak-keyed map; paired with removeListener in doWhenDestroy.
        BgmPlayManager.addListener(this, bgmPlayListener);
    }

    @Override
    protected DataProvider<BgmInfo> createDataProvider() {
        // A new provider per call, which hands most list behaviour back to this fragment's
        // abstract methods.
        return new DataProvider<BgmInfo>() {
            @Override
            public List getCachedData() {
                return getPlaylist();
            }

            @Override
            public List loadData(DataCallback2 callback) {
                return getFilteredPlaylist(callback);
            }

            @Override
            protected BaseViewHolder<BgmInfo> createViewHolder(ViewGroup parent, int viewType) {
                // View types come from getViewType below: 1 is the button row, 2 the header, and
                // any other value a track row, so an unknown type still gets a track row.
                switch (viewType) {
                    case 1:
                        return createButtonsHolder();
                    case 2:
                        return createHeaderHolder();
                    default:
                        return createMusicHolder();
                }
            }

            private BaseViewHolder<BgmInfo> createHeaderHolder() {
                // Reuses the subclass adapter's header view; with no adapter the holder is built
                // around a null view.
                View header = getListAdapter() != null ? getListAdapter().getHeaderView() : null;
                return new BaseViewHolder<BgmInfo>(header) {
                    @Override
                    public void initView(View view) {

                    }
                };
            }

            private BaseViewHolder<BgmInfo> createButtonsHolder() {
                // A fresh YogaLayout per holder; this holder overrides no bind, so its node tree
                // is built and rendered only in initView.
                YogaLayout yogaLayout = new YogaLayout(AnchorBgmFragment.this.getContext());
                return new BaseViewHolder<BgmInfo>(yogaLayout) {
                    @Override
                    public void initView(View view) {
                        YogaLayout yogaLayout = (YogaLayout) view;
                        // Fixed height of 65 times density, e.g. 65 × 3.0 = 195 px on a
                        // 3.0-density screen.
                        yogaLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (65 * VitualDom.getDensity())));

                        ViewNode root = LayoutSnipper.rect(-1, -999, 0, 0, null);
                        root.setFlexDirection(YogaFlexDirection.ROW);

                        // One drawable is the background of both buttons; its bounds are set once
                        // to 165 by 40 converted with getPixel, matching the 165 by 40 image
                        // nodes.
                        Drawable drawable = VitualDom.getDrawable(R.drawable.button_gradient_pink_corner_3);
                        drawable.setBounds(0, 0, (int) VitualDom.getPixel(165), (int) VitualDom.getPixel(40));

                        // Each button is a fixed-size row with 15 top and left margins and
                        // vertically centred children; the second button's left margin also spaces
                        // it from the first.
                        ViewNode serverBgmLayout = LayoutSnipper.rect(165, 40, 0, 5, root);
                        serverBgmLayout.setFlexDirection(YogaFlexDirection.ROW);
                        serverBgmLayout.setMargin(YogaEdge.TOP, 15);
                        serverBgmLayout.setMargin(YogaEdge.LEFT, 15);
                        serverBgmLayout.setAlignItems(YogaAlign.CENTER);
                        // Clicks act only when the host is a BaseFragmentActivity and otherwise do
                        // nothing; this one opens the server music page and reports a tracking
                        // event.
                        serverBgmLayout.onClickListener = new ViewNode.OnClickListener() {
                            @Override
                            public void onClick(ViewNode view, Object args) {
                                if (getContext() instanceof BaseFragmentActivity) {
                                    StartFragment.startAnchorServerBgm();
                                    MtaReporter.trackCustomEvent("ENTRoom_BGMmymusic_hotmusic");
                                }
                            }
                        };

                        // Absolute positioning takes the background out of the row flow, so the
                        // icon and label lay out over it from the left edge.
                        LayoutSnipper.image(165, 40, drawable, serverBgmLayout).setPositionType(YogaPositionType.ABSOLUTE);
                        // The icon starts 40 units in, and the label follows 8 units after it.
                        LayoutSnipper.image(18, 18, VitualDom.getDrawable(R.drawable.icon_bgm_tianjia, 18, 18), serverBgmLayout)
                                .setMargin(YogaEdge.LEFT, 40);

                        LayoutSnipper.text(-999, -999, "热门音乐", 16, Color.WHITE, TextNode.Align.TOP_LEFT, serverBgmLayout)
                                .setMargin(YogaEdge.LEFT, 8);

                        ViewNode localBgmLayout = LayoutSnipper.rect(165, 40, 0, 5, root);
                        localBgmLayout.setFlexDirection(YogaFlexDirection.ROW);
                        localBgmLayout.setMargin(YogaEdge.TOP, 15);
                        localBgmLayout.setMargin(YogaEdge.LEFT, 15);
                        localBgmLayout.setAlignItems(YogaAlign.CENTER);
                        localBgmLayout.onClickListener = new ViewNode.OnClickListener() {
                            @Override
                            public void onClick(ViewNode view, Object args) {
                                // Same host check as the first button, with no event report.
                                if (getContext() instanceof BaseFragmentActivity) {
                                    StartFragment.startAnchorLocalBgmFragment();
                                }
                            }
                        };

                        LayoutSnipper.image(165, 40, drawable, localBgmLayout).setPositionType(YogaPositionType.ABSOLUTE);
                        LayoutSnipper.image(18, 18, VitualDom.getDrawable(R.drawable.icon_bgm_tianjia, 18, 18), localBgmLayout)
                                .setMargin(YogaEdge.LEFT, 40);

                        LayoutSnipper.text(-999, -999, "本地音乐", 16, Color.WHITE, TextNode.Align.TOP_LEFT, localBgmLayout)
                                .setMargin(YogaEdge.LEFT, 8);


                        yogaLayout.render(root);
                    }
                };
            }

            private BaseViewHolder<BgmInfo> createMusicHolder() {
                // Each track row is passed to MusicDownloadManager.managerUI once, when its holder
                // is created, not on every bind.
                MusicItemLayout musicItemLayout = new MusicItemLayout(AnchorBgmFragment.this.getContext());
                MusicDownloadManager.getInstance().managerUI(musicItemLayout);
                return new BaseViewHolder(musicItemLayout) {

                    // Set in initView and dereferenced in bindItem, so initView must run before
                    // any bind.
                    MusicItemLayout musicItem;

                    @Override
                    protected void bind(Object item, int position) {
                        // The holder is raw-typed, so an item that is not a BgmInfo fails here
                        // with ClassCastException.
                        bindItem((BgmInfo) item, position);
                    }

                    protected void bindItem(BgmInfo bgm, int position) {
                        // Buttons are asked for on every bind, so a recycled row shown for another
                        // track gets that track's set.
                        BgmButton[] buttons = getButtons(position, bgm);
                        musicItem.bind(bgm, position, buttons);
                    }

                    @Override
                    public void initView(View view) {
                        musicItem = (MusicItemLayout) view;
                        // Full width and 90 times density high, e.g. 270 px at density 3.0.
                        musicItem.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (90 * VitualDom.getDensity())));
                        musicItem.setProvider(AnchorBgmFragment.this);
                    }
                };
            }

            @Override
            public void onItemClick2(BgmInfo bgmInfo, int position, View view) {
                // Without a subclass adapter the click is dropped.
                if (getListAdapter() != null) {
                    getListAdapter().onItemClick2(bgmInfo, position, view);
                }
            }

            @Override
            public int getViewType(int position) {
                if (getListAdapter() != null) {
                    return getListAdapter().getViewType(position);
                }
                // Falls back to the base type, which createViewHolder treats as a track row unless
                // it equals 1 or 2.
                return super.getViewType(position);
            }

            @Override
            public View getHeaderView() {
                return getListAdapter() != null ? getListAdapter().getHeaderView() : null;
            }

            @Override
            protected void initTitleBar2() {

            }

            @Override
            protected boolean hasItemDecoration() {
                // No dividers or other item decoration are added to the list.
                return false;
            }
        };
    }

    /**
     * True only when a row has this music_id and an albumlist_time above 0; a row with time 0
     * counts as not in the album, and SQL errors are logged and reported as false.
     */
    protected boolean isInAlbum(int id) {
        BgmModel bgm = null;
        try {
            bgm = DatabaseHelper.getBgmtDao().queryBuilder().where()
                    .eq("music_id", id).and()
                    .gt("albumlist_time", 0)
                    .queryForFirst();
        } catch (SQLException e) {
            Logger.e("Logger", e.toString(), e);
        }
        return bgm != null;
    }


    public void setEditMode(boolean mode) {
        // An unchanged value skips the refresh, so repeated calls with the same mode do no work.
        if (this.editMode != mode) {
            this.editMode = mode;
            refreshVisibleItems();
        }
    }

    public boolean getEditMode() {
        return editMode;
    }

    public void refreshVisibleItems() {
        // Returns quietly when the list or its layout manager is not set yet.
        if (recyclerView == null || recyclerView.getLayoutManager() == null)
            return;
        // Only children attached to the layout manager are visited, and the type check skips the
        // button row and header.
        for (int i = 0; i < recyclerView.getLayoutManager().getChildCount(); i++) {
            View child = recyclerView.getLayoutManager().getChildAt(i);
            if (child instanceof MusicItemLayout) {
                ((MusicItemLayout) child).refreshActions(true);
            }
        }
    }

    /**
     * Feeds getCachedData and every play-state refresh; the raw list is expected to hold BgmInfo
     * items.
     */
    abstract List getPlaylist();

    /**
     * Backs loadData, with the provider's callback passed straight through.
     */
    abstract List getFilteredPlaylist(DataCallback2 callback);

    public abstract BgmButton[] getButtons(int position, BgmInfo bgm);

    public abstract ViewNode.OnClickListener getAddListener();

    public abstract ViewNode.OnClickListener getDeleteListener();

    public abstract ViewNode.OnClickListener getTopListener();

    public abstract DataProvider<BgmInfo> getListAdapter();

    public abstract boolean isTopEnabled();

    public abstract boolean isEditable();

    @Override
    public void doWhenDestroy() {
        // Undoes the registration made in onActivityCreated.
        BgmPlayManager.removeListener(this);
    }

    public enum BgmButton {
        /**
         * Action kinds that getButtons returns for each track row.
         */
        DOWNLOAD, PROGRESS, PAUSE_DOWNLOADING, PLAY, ADD, DELETE, TOP;
    }

    public static class BgmInfo {
        public int musicId;
        public int status = 0;
        public String sdcardName;
        public String remotePath;
        public String title;
        public String artist;
        public String localPath;
        public boolean isLocal = false; // 是否是local
        public int sortOrder;
        public long updateTime;

        public String getPath() {
            // Local tracks use their own path; others resolve sdcardName through the download
            // manager.
            return isLocal ? localPath : MusicDownloadManager.getInstance().getSdCardPath(sdcardName);
        }

        public BgmModel findBgmModel() {
            BgmModel bgm = null;
            try {
                if (isLocal) {
                    // SelectArg sends the path as a bound query argument rather than text inside
                    // the SQL, so quotes in file paths cannot break the query.
                    SelectArg arg = new SelectArg(localPath);
                    bgm = DatabaseHelper.getBgmtDao().queryBuilder().where().eq("local_album_path", arg).queryForFirst();
                } else {
                    // Remote tracks match on music_id alone.
                    bgm = DatabaseHelper.getBgmtDao().queryBuilder().where().eq("music_id", musicId).queryForFirst();
                }
            } catch (Exception e) {
                // Any exception, not only SQLException, is logged and yields null, the same result
                // as a missing row.
                Logger.e("Logger", e.toString(), e);
            }
            return bgm;
        }
    }
}
