/*
 * Shows background music rows in a recycler view, with subclasses supplying the list, the button
 * states of each row, the row click listeners and an optional adapter provider. createHelper
 * builds a ViewHelper that loads data through getBgmList and picks holders by view type: 1 gives a
 * row of two buttons opening the hot and local music screens, 2 gives the provider's header, and
 * any other value gives a music row bound with getItemStates. A play listener is registered in
 * onActivityCreated and removed in destroyOnDetach; while registered it reloads the list after
 * each music change. Changing edit mode refreshes the buttons of the rows on screen.
 */
package com.tencent.solromex.social.module.anchor.bgm;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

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
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.anchor.bgm.BgmModel;
import com.tencent.solromex.social.core.download.MusicDownloadManager;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.widget.AppBackgroundRelativeLayout;
import com.tencent.solromex.social.module.anchor.bgm.widget.BgmItemLayout;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.RecycleTitleBarFragment;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.log.Logger;

import java.sql.SQLException;
import java.util.List;

public abstract class AnchorBaseMyFragment extends RecycleTitleBarFragment<AnchorBaseMyFragment.BgmItem> {

    /**
     * Read through getEditMode; only setEditMode writes it, and a change triggers refreshItems.
     */
    private boolean editMode;

    /**
     * Replaces every adapter item with a fresh getBgmList result, whether or not the change
     * succeeded.
     */
    BgmPlayManager.BgmPlayListener bgmListener = new BgmPlayManager.BgmPlayListener() {
        @Override
        public void onBgmChanged(boolean success, BgmModel bgmModel) {
            adapter.setItems(getBgmList());
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast assumes the root view built by the superclass is an
        // AppBackgroundRelativeLayout; any other root throws ClassCastException here.
        AppBackgroundRelativeLayout layout = (AppBackgroundRelativeLayout) rootView;
        layout.setDrawNothing(true);

        // The listener is keyed by this fragment, which is the same key removeListener uses in
        // destroyOnDetach.
        BgmPlayManager.addListener(this, bgmListener);
    }

    @Override
    protected ViewHelper<BgmItem> createHelper() {
        return new ViewHelper<BgmItem>() {
            @Override
            protected void initTitleBar2() {
            }

            @Override
            public List getData() {
                return getBgmList();
            }

            @Override
            public List loadData(DataLoadCallback callback) {
                return getBgmList(callback);
            }

            @Override
            protected BaseViewHolder<BgmItem> createViewHolder(ViewGroup parent, int viewType) {
                // Example: getItemViewType2 returning 2 gives the header holder, while 0 or any
                // unlisted value falls to a music row.
                switch (viewType) {
                    case 1:
                        return createButtonsHolder();
                    case 2:
                        return createHeaderHolder();
                    default:
                        return createBgmItemHolder();
                }
            }

            private BaseViewHolder<BgmItem> createHeaderHolder() {
                // The header comes only from the adapter provider, the same source getHeaderView
                // uses.
                View headerView = getAdapterProvider() != null ? getAdapterProvider().getHeaderView() : null;
                return new BaseViewHolder<BgmItem>(headerView) {
                    @Override
                    public void initView(View itemView) {

                    }
                };
            }

            private BaseViewHolder<BgmItem> createButtonsHolder() {
                YogaLayout layout = new YogaLayout(getContext());
                return new BaseViewHolder<BgmItem>(layout) {
                    @Override
                    public void initView(View itemView) {
                        YogaLayout layout = (YogaLayout) itemView;
                        // -1 fills the parent's width; the height is 65 density units converted to
                        // pixels.
                        layout.setLayoutParams(new ViewGroup.LayoutParams(-1, (int) (65 * VitualDom.getDensity())));

                        ViewNode root = LayoutSnipper.rect(-1, -999, 0, 0, null);
                        root.setFlexDirection(YogaFlexDirection.ROW);

                        //背景
                        Drawable background = VitualDom.getDrawable(R.drawable.button_gradient_pink_corner_5);
                        // Bounds match the 165 by 40 button size, and this one drawable instance
                        // backs both buttons.
                        background.setBounds(0, 0, (int) VitualDom.getPixel(165), (int) VitualDom.getPixel(40));

                        // A 165 by 40 button placed in the root row, 15 below the top and 15 from
                        // the left.
                        ViewNode hotMusic = LayoutSnipper.rect(165, 40, 0, 5, root);
                        hotMusic.setFlexDirection(YogaFlexDirection.ROW);
                        hotMusic.setMargin(YogaEdge.TOP, 15);
                        hotMusic.setMargin(YogaEdge.LEFT, 15);
                        hotMusic.setAlignItems(YogaAlign.CENTER);
                        // The hot music screen opens, and the event is reported, only when the
                        // context is a BaseFragmentActivity; otherwise the tap does nothing.
                        hotMusic.onClickListener = new ViewNode.OnClickListener() {
                            @Override
                            public void onClick(ViewNode node, Object toTarget) {
                                if (getContext() instanceof BaseFragmentActivity) {
                                    ((BaseFragmentActivity) getContext()).startFragment(new AnchorServerBgmFragment(), null, true, 1, true);
                                    MtaReporter.trackCustomEvent("ENTRoom_BGMmymusic_hotmusic");
                                }
                            }
                        };

                        //bg
                        ViewNode hotMusicBg = LayoutSnipper.image(165, 40, background, hotMusic);
                        // Absolute positioning lays the background under the icon and label
                        // instead of taking a slot in the button's row.
                        hotMusicBg.setPositionType(YogaPositionType.ABSOLUTE);

                        //icon
                        ViewNode addIcon = LayoutSnipper.image(18, 18, VitualDom.getDrawable(R.drawable.icon_bgm_tianjia, 18, 18), hotMusic);
                        // The icon sits 40 in from the button's left edge and the label 8 past the
                        // icon.
                        addIcon.setMargin(YogaEdge.LEFT, 40);
                        LayoutSnipper.text(-999, -999, "热门音乐", 16, Color.WHITE, TextNode.Align.TOP_LEFT, hotMusic)
                                .setMargin(YogaEdge.LEFT, 8);

                        // Mirrors the hot music button but opens AnchorLocalBgmFragment and
                        // reports no event.
                        ViewNode localMusic = LayoutSnipper.rect(165, 40, 0, 5, root);
                        localMusic.setFlexDirection(YogaFlexDirection.ROW);
                        localMusic.setMargin(YogaEdge.TOP, 15);
                        localMusic.setMargin(YogaEdge.LEFT, 15);
                        localMusic.setAlignItems(YogaAlign.CENTER);
                        localMusic.onClickListener = new ViewNode.OnClickListener() {
                            @Override
                            public void onClick(ViewNode node, Object toTarget) {
                                if (getContext() instanceof BaseFragmentActivity) {
                                    ((BaseFragmentActivity) getContext()).startFragment(new AnchorLocalBgmFragment(), null, true, 1, true);
                                }
                            }
                        };

                        //bg
                        ViewNode localMusicBg = LayoutSnipper.image(165, 40, background, localMusic);
                        localMusicBg.setPositionType(YogaPositionType.ABSOLUTE);

                        //icon
                        ViewNode localIcon = LayoutSnipper.image(18, 18, VitualDom.getDrawable(R.drawable.icon_bgm_tianjia, 18, 18), localMusic);
                        localIcon.setMargin(YogaEdge.LEFT, 40);
                        LayoutSnipper.text(-999, -999, "本地音乐", 16, Color.WHITE, TextNode.Align.TOP_LEFT, localMusic)
                                .setMargin(YogaEdge.LEFT, 8);

                        // Rendering happens once, after the whole node tree for both buttons is
                        // built.
                        layout.render(root);
                    }
                };
            }

            private BaseViewHolder<BgmItem> createBgmItemHolder() {
                BgmItemLayout itemView = new BgmItemLayout(getContext());
                // Each newly created music row view is handed to the download manager once, before
                // any binding.
                MusicDownloadManager.getInstance().managerUI(itemView);
                return new BaseViewHolder<BgmItem>(itemView) {
                    // Set in initView; bindRow relies on it being assigned before the first bind.
                    BgmItemLayout bgmItemView;

                    @Override
                    protected void bind(BgmItem bgmItem, int position) {
                        bindRow(bgmItem, position);
                    }

                    protected void bindRow(BgmItem bgmItem, int position) {
                        // States are asked of the subclass on every bind, so a recycled row shows
                        // its new position's buttons.
                        ButtonState[] states = getItemStates(position, bgmItem);
                        bgmItemView.bind(bgmItem, position, states);
                    }

                    @Override
                    public void initView(View itemView) {
                        bgmItemView = (BgmItemLayout) itemView;

                        // Rows are full width and 90 density units tall.
                        RecyclerView.LayoutParams itemLayoutParams = new RecyclerView.LayoutParams(-1, (int) (90 * VitualDom.getDensity()));
                        bgmItemView.setLayoutParams(itemLayoutParams);
                        // The layout gets this fragment as its provider.
                        bgmItemView.setProvider(AnchorBaseMyFragment.this);
                    }
                };
            }

            @Override
            public void onItemClick2(BgmItem bgmItem, int position, View view) {
                // Without an adapter provider, taps on rows are ignored.
                if (getAdapterProvider() != null) {
                    getAdapterProvider().onItemClick2(bgmItem, position, view);
                }
            }

            @Override
            public int getItemViewType2(int viewType) {
                // Without a provider the superclass's view type mapping is used.
                return getAdapterProvider() != null ? getAdapterProvider().getItemViewType2(viewType) : super.getItemViewType2(viewType);
            }

            @Override
            public View getHeaderView() {
                return getAdapterProvider() != null ? getAdapterProvider().getHeaderView() : null;
            }

            @Override
            protected boolean isDecorationEnabled() {
                return false;
            }
        };
    }

    /**
     * Used synchronously by getData and by the play listener's refresh.
     */
    abstract List getBgmList();

    /**
     * Used by loadData; the callback is passed straight to the subclass.
     */
    abstract List getBgmList(DataLoadCallback callback);

    public abstract ViewNode.OnClickListener getPrimaryClickListener();

    public abstract ViewNode.OnClickListener getSecondaryClickListener();

    public abstract ViewNode.OnClickListener getTertiaryClickListener();

    /**
     * Called per row on each bind to decide which buttons the row shows.
     */
    public abstract ButtonState[] getItemStates(int position, BgmItem item);

    public abstract boolean isSelectable();

    public abstract boolean isRemovable();

    public abstract ViewHelper<BgmItem> getAdapterProvider();

    public enum ButtonState {
        DOWNLOAD,
        PROGRESS,
        PAUSE_DOWNLOADING,
        PLAY,
        ADD,
        DELETE,
        TOP
    }

    /**
     * True only when a stored row has this music id and an albumlist_time above 0; for example, a
     * row whose albumlist_time is 0 gives false. A SQLException is logged and also gives false.
     */
    protected boolean isInAlbum(int musicId) {
        BgmModel result = null;
        try {
            result = DatabaseHelper.getBgmtDao().queryBuilder().where().eq("music_id", musicId).and().gt("albumlist_time", 0).queryForFirst();
        } catch (SQLException e) {
            Logger.e(Logger.TAG, e.toString(), e);
        }

        return result != null;
    }

    public void setEditMode(boolean mode) {
        // Setting the current value again does nothing, so repeated calls cause no refresh.
        if (this.editMode != mode) {
            this.editMode = mode;
            refreshItems();
        }

    }

    public boolean getEditMode() {
        return this.editMode;
    }

    /**
     * Only child views attached at this moment are refreshed. Other rows pick up the new state
     * when they are bound again. The button row and the header are not BgmItemLayout, so they are
     * skipped.
     */
    public void refreshItems() {
        // Both checks guard calls made before the list view or its layout manager exists, where
        // nothing is refreshed.
        if (recyclerView != null && recyclerView.getLayoutManager() != null) {
            for (int i = 0; i < recyclerView.getLayoutManager().getChildCount(); i++) {
                View child = recyclerView.getLayoutManager().getChildAt(i);
                if (child instanceof BgmItemLayout) {
                    ((BgmItemLayout) child).refreshButtons(true);
                }
            }
        }
    }

    @Override
    protected void destroyOnDetach() {
        super.destroyOnDetach();

        // Stops the play listener from updating the adapter after detach.
        BgmPlayManager.removeListener(this);
    }

    /**
     * One list row, either a downloadable track identified by musicId or a local file identified
     * by localPath.
     */
    public static class BgmItem {
        public int musicId;

        public String title;
        public long duration;
        public String artist;
        public String fileName;
        public String localPath;
        public String url;
        public int sortIndex = 0;
        public long albumListTime;
        /**
         * Row type given to getItemViewType2: 0 is a music row, 1 the row with the two source
         * buttons, 2 the header.
         */
        public int type;

        /**
         * Selects both how getPath finds the file and which column getBgmModel matches.
         */
        public boolean isLocal = false;

        public String getPath() {
            // Local items use their stored path, and others ask the download manager for a path
            // built from fileName.
            return isLocal ? localPath : MusicDownloadManager.getInstance().getSdCardPath(fileName);
        }

        public BgmModel getBgmModel() {
            BgmModel model = null;
            try {
                if (isLocal) {
                    // SelectArg passes the path as a bound argument, so characters such as quotes
                    // in the path are not read as query syntax.
                    SelectArg albumPath = new SelectArg(localPath);
                    model = DatabaseHelper.getBgmtDao().queryBuilder().where().eq("local_album_path", albumPath).queryForFirst();
                } else {
                    // Downloaded items are matched by music id alone, returning the first matching
                    // row.
                    model = DatabaseHelper.getBgmtDao().queryBuilder().where().eq("music_id", musicId).queryForFirst();
                }
            } catch (Exception e) {
                // Any exception is logged and the method returns null, the same result as finding
                // no row.
                Logger.e(Logger.TAG, e.toString(), e);
            }

            return model;
        }
    }
}
