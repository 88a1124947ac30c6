/*
 * Shows a list of background music taken from server config, giving each row one button chosen
 * from the download state of its file. getBgmList turns the enabled configs into BgmItem rows
 * sorted by their order value, and getItemStates maps each row's download status and album
 * membership to a button. A DAO observer is registered in initOnActivityCreated and unregistered
 * in destroyOnDetach, and it reloads the rows whenever local BGM records are created, updated or
 * deleted. A blurred copy of the current room background is inserted behind the content, below the
 * title bar.
 */
package com.tencent.solromex.social.module.anchor.bgm;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.drararen.node.ViewNode;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.anchor.bgm.BgmModel;
import com.tencent.solromex.social.core.download.MusicDownloadManager;
import com.tencent.solromex.social.core.widget.AppBackgroundRelativeLayout;
import com.tencent.solromex.social.module.anchor.AnchorRoomManager;
import com.tencent.solromex.social.module.base.RecycleTitleBarFragment;
import com.tencent.solromex.social.module.config.BgmConfigUtil;
import com.tencent.solromex.social.module.config.EntertainmentConfigUtil;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.zennoren.lib.widget.BlurImageView;

import solromex.FmConfOuterClass;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AnchorServerBgmFragment extends AnchorBaseMyFragment {
    /**
     * Both callbacks rebuild the rows from config rather than from the database records. A
     * database change therefore alters only what getItemStates returns for a row, such as album
     * membership. Create or update also calls refreshItems before setItems; delete only resets the
     * items.
     */
    private IDBObserver<BgmModel> bgmObserver = new IDBObserver<BgmModel>() {

        @Override
        public void onCreateOrUpdate(ArrayList<BgmModel> updated) {
            refreshItems();
            adapter.setItems(getBgmList());
        }

        @Override
        public void onDelete() {
            adapter.setItems(getBgmList());
        }
    };

    @Override
    public ButtonState[] getItemStates(int absolutePosition, BgmItem item) {
        ButtonState[] actions = null;
        FmConfOuterClass.RoomBGMConf config = BgmConfigUtil.getBgmConfigById(item.musicId);

        if (config != null) {
            // The status is looked up by the config's music url appended to a fixed remote base.
            String path = "https://cdn.music.example/business/" + config.getMusicUrl();
            switch (MusicDownloadManager.getInstance().queryDownloadStatus(path).state) {
                case 0:
                    actions = new ButtonState[]{ButtonState.DOWNLOAD};
                    break;
                case 1:
                    actions = new ButtonState[]{ButtonState.PROGRESS};
                    break;
                case 2:
                    actions = new ButtonState[]{ButtonState.PAUSE_DOWNLOADING};
                    break;
                case 3:
                    actions = new ButtonState[]{ButtonState.PROGRESS};
                    break;
                case 4:
                    actions = isInAlbum(config.getId()) ? new ButtonState[]{ButtonState.PLAY} : new ButtonState[]{ButtonState.DOWNLOAD};
                    break;
            }
        }
        return actions;

    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    @Override
    List getBgmList() {
        List<FmConfOuterClass.RoomBGMConf> bgmConfs = BgmConfigUtil.getBgmConfigs();
        List<BgmItem> resultList = null;
        if (bgmConfs != null && bgmConfs.size() > 0) {
            resultList = new ArrayList<>(bgmConfs.size());
            for (int i = 0; i < bgmConfs.size(); i++) {
                final FmConfOuterClass.RoomBGMConf k = bgmConfs.get(i);
                if (k.getIsOn() > 0) {
                    // Double-brace initialization creates an anonymous BgmItem subclass whose
                    // initializer copies fields from k. This is why k is declared final.
                    resultList.add(new BgmItem() {{
                        musicId = k.getId();
                        // The config's order value is stored in sortIndex and only used for
                        // sorting here.
                        sortIndex = k.getOrder();
                        title = k.getMusicTitle();
                        artist = k.getMusicArtist();
                        // The uploader shown on the row is taken from the upload-user field of the
                        // config.
                        url = k.getUploadUser();

                        // fileName keeps the relative music url, the same value that getItemStates
                        // appends to the remote base.
                        fileName = k.getMusicUrl();
                    }});
                }
            }

            // Sorts by sortIndex, highest first. Equal values compare as equal, so ties keep their
            // config order.
            Collections.sort(resultList, new Comparator<BgmItem>() {
                @Override
                public int compare(BgmItem bgmConf, BgmItem t1) {
                    return Integer.compare(t1.sortIndex, bgmConf.sortIndex);
                }
            });
        }
        return resultList;
    }

    @Override
    List getBgmList(RecycleTitleBarFragment.DataLoadCallback callback) {
        return null;
    }

    @Override
    public RecycleTitleBarFragment.ViewHelper<BgmItem> getAdapterProvider() {
        return null;
    }

    @Override
    public boolean isRemovable() {
        return false;
    }

    @Override
    public ViewNode.OnClickListener getPrimaryClickListener() {
        return null;
    }

    @Override
    public ViewNode.OnClickListener getTertiaryClickListener() {
        return null;
    }

    @Override
    public ViewNode.OnClickListener getSecondaryClickListener() {
        return null;
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        getTitleBar().setTitle("热门音乐");
    }

    @Override
    protected void initOnActivityCreated(View view, Bundle savedInstanceState) {
        super.initOnActivityCreated(view, savedInstanceState);
        // This registration is paired with the unregistration in destroyOnDetach. Without that
        // pairing, the observer would keep calling setItems after the fragment is detached.
        DatabaseHelper.getBgmtDao().registerObserver(bgmObserver);
        ((AppBackgroundRelativeLayout) rootView).setDrawNothing(false);
        addBlurBackground();
    }

    /**
     * Adds the blur view before knowing whether a background exists. If no background config is
     * found, the view stays in place with no image loaded.
     */
    private void addBlurBackground() {
        BlurImageView bluredImage = new BlurImageView(getContext());
        bluredImage.setRadius(25);
        bluredImage.setForegroundColor(0x80000000);
        bluredImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // -1 by -1 fills the parent in both directions. The top margin, taken from a dimension
        // resource, starts the image below the title bar area. Adding it at child index 0 puts it
        // beneath every existing child of superRootView.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
        params.topMargin = (int) getResources().getDimension(R.dimen.titlebar_with_status_height_revert);
        bluredImage.setLayoutParams(params);
        ((ViewGroup) superRootView).addView(bluredImage, 0);

        // The background id comes from AnchorRoomManager's getBackground2. The image is requested
        // only when a matching RoomBackgroundConf exists, with R.drawable.transparent passed for
        // both drawable arguments.
        FmConfOuterClass.RoomBackgroundConf roomBackgroundConfById = EntertainmentConfigUtil.getRoomBackgroundConf(AnchorRoomManager.getInstance().getBackground2());
        if (roomBackgroundConfById != null) {
            ImageLoadManager.getInstance().loadImage(bluredImage, roomBackgroundConfById.getBgImageUrl(), R.drawable.transparent, R.drawable.transparent, Bitmap.Config.ARGB_8888, null);
        }
    }

    @Override
    protected void destroyOnDetach() {
        super.destroyOnDetach();
        // Removes the same observer instance registered in initOnActivityCreated.
        DatabaseHelper.getBgmtDao().unregisterObserver(bgmObserver);
    }
}
