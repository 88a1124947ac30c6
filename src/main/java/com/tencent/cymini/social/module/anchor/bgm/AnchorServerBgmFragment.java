/*
 * Lists the server-configured background music tracks that are switched on, sorted by descending
 * order, and picks each row's download or play button. loadBgmItems rebuilds the list from
 * BgmConfigManager on every call. The database observer calls it again whenever stored bgm rows
 * are created, updated or deleted, and pushes the result into the adapter. getItemButtons maps a
 * track's download status and stored-download flag to one button. The observer is registered in
 * initOnActivityCreated and unregistered in destroyOnDetach, and the screen adds a blurred copy of
 * the current room background behind its content.
 */
package com.tencent.cymini.social.module.anchor.bgm;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.drararen.node.ViewNode;
import com.tencent.cymini.R;
import com.tencent.cymini.social.core.database.DatabaseHelper;
import com.tencent.cymini.social.core.database.IDBObserver;
import com.tencent.cymini.social.core.database.anchor.bgm.BgmModel;
import com.tencent.cymini.social.core.download.MusicDownloadManager;
import com.tencent.cymini.social.core.widget.AppBackgroundRelativeLayout;
import com.tencent.cymini.social.core.widget.TitleBar;
import com.tencent.cymini.social.module.anchor.AnchorRoomManager;
import com.tencent.cymini.social.module.base.RecycleTitleBarFragment;
import com.tencent.cymini.social.module.common.BgmConfigManager;
import com.tencent.cymini.social.module.common.RoomConfHelper;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.zennoren.lib.widget.BlurImageView;

import solromex.FmConfOuterClass;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AnchorServerBgmFragment extends AnchorBaseMyFragment {

    @Override
    List loadBgmItems() {
        List<FmConfOuterClass.RoomBGMConf> bgmItems = BgmConfigManager.getBgmConfList();
        List<BgmItem> musics = null;
        if (bgmItems != null && bgmItems.size() > 0) {
            musics = new ArrayList<>(bgmItems.size());
            for (int i = 0; i < bgmItems.size(); i++) {
                final FmConfOuterClass.RoomBGMConf conf = bgmItems.get(i);
                // Only configs with isOn above zero become rows; zero or negative values are
                // skipped.
                if (conf.getIsOn() > 0) {
                    // The instance initializer copies id, order, title, artist, uploader and music
                    // path from the config into the row.
                    musics.add(new BgmItem() {
                        {
                            id = conf.getId();
                            order = conf.getOrder();
                            musicTitle = conf.getMusicTitle();
                            musicArtist = conf.getMusicArtist();
                            uploadUser = conf.getUploadUser();
                            musicUrl = conf.getMusicUrl();
                        }
                    });
                }
            }
            // Sorts by order from highest to lowest. Equal orders compare as equal, so ties keep
            // their config order.
            Collections.sort(musics, new Comparator<BgmItem>() {
                @Override
                public int compare(BgmItem o1, BgmItem o2) {
                    return compareByOrder(o1, o2);

                }

                public int compareByOrder(BgmItem o1, BgmItem o2) {
                    // The result is reversed: for orders 3 and 5 this returns 1, so the 5 is
                    // placed first.
                    if (o1.order < o2.order) {
                        return 1;
                    } else if (o1.order > o2.order) {
                        return -1;
                    } else {
                        return 0;
                    }
                }
            });
        }
        return musics;
    }

    @Override
    List getExtraItems(RecycleTitleBarFragment.DataLoadCallback callback) {
        return null;
    }

    @Override
    public ViewNode.OnClickListener getLeftClickListener() {
        return null;
    }

    @Override
    public ViewNode.OnClickListener getRightClickListener() {
        return null;
    }

    @Override
    public ViewNode.OnClickListener getBottomClickListener() {
        return null;
    }

    @Override
    public RecycleTitleBarFragment.ViewHelper<BgmItem> createItemAdapter() {
        return null;
    }

    @Override
    public boolean isRefreshable() {
        return true;
    }

    @Override
    public ButtonState[] getItemButtons(int i, BgmItem item) {
        FmConfOuterClass.RoomBGMConf bgm = BgmConfigManager.getBgmConf(item.id);
        if (bgm != null) {
            // The status is looked up by the full URL, made by putting a fixed base in front of
            // the config's music path.
            String url = "https://cdn.bgm.example/business/" + bgm.getMusicUrl();
            switch (MusicDownloadManager.getInstance().queryDownloadStatus(url).state) {
                case 0:
                    return new ButtonState[]{ButtonState.DOWNLOAD};
                case 4:
                    // State 4 alone does not show PLAY; the track must also be reported as
                    // downloaded by id, otherwise DOWNLOAD is offered again.
                    if (isBgmDownloaded(bgm.getId())) {
                        return new ButtonState[]{ButtonState.PLAY};
                    } else {
                        return new ButtonState[]{ButtonState.DOWNLOAD};
                    }
                case 1:
                    return new ButtonState[]{ButtonState.PROGRESS};
                case 3:
                    return new ButtonState[]{ButtonState.PROGRESS};
                case 2:
                    return new ButtonState[]{ButtonState.PAUSE_DOWNLOADING};
            }
        }
        return null;
    }

    @Override
    public boolean isMultiSelect() {
        return false;
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        getTitleBar().setTitle("热门音乐");
        getTitleBar().setColorMode(TitleBar.TitleBarColorMode.light);
    }

    @Override
    protected void initOnActivityCreated(View view, Bundle savedInstanceState) {
        super.initOnActivityCreated(view, savedInstanceState);
        // Matched by the unregister in destroyOnDetach, the only other place this observer is
        // touched.
        DatabaseHelper.getBgmtDao().registerObserver(bgmObserver);
        ((AppBackgroundRelativeLayout) rootView).setDrawNothing(false);
        setupBlurBackground();
    }

    private void setupBlurBackground() {
        BlurImageView imageView = new BlurImageView(getContext());
        // The image is blurred with radius 25 and drawn under a translucent foreground color.
        imageView.setRadius(25);
        imageView.setForegroundColor(0x80000000);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // -1 is MATCH_PARENT, so the view fills the root in both directions, less the top margin
        // taken from a dimension resource.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
        layoutParams.topMargin = (int) getResources().getDimension(R.dimen.titlebar_with_status_height_revert);
        imageView.setLayoutParams(layoutParams);
        ((ViewGroup) (superRootView)).addView(imageView, 0);

        // The image comes from the background conf for the anchor room's current background id;
        // with no matching conf, nothing is loaded into the blur view.
        FmConfOuterClass.RoomBackgroundConf roomBackgroundConf = RoomConfHelper.getRoomBackgroundConf(AnchorRoomManager.getInstance().getBackgroundId());
        if (roomBackgroundConf != null) {
            // Loaded as ARGB_8888, with transparent resources in both drawable slots.
            ImageLoadManager.getInstance().loadImage(imageView, roomBackgroundConf.getBgImageUrl(), R.drawable.transparent, R.drawable.transparent, Bitmap.Config.ARGB_8888, null);
        }
    }

    @Override
    protected void destroyOnDetach() {
        super.destroyOnDetach();
        DatabaseHelper.getBgmtDao().unregisterObserver(bgmObserver);
    }

    private IDBObserver<BgmModel> bgmObserver = new IDBObserver<BgmModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<BgmModel> newObjs) {
            onBgmListChanged();
            // The whole list is rebuilt from config on each change rather than patched.
            adapter.setItems(loadBgmItems());
        }

        @Override
        public void onDelete() {
            adapter.setItems(loadBgmItems());
        }
    };
}
