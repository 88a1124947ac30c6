/*
 * Lists the hot-music catalogue straight from the BGM config: enabled entries only, sorted by
 * sortOrder from high to low. Each row's button is chosen from the download status of its music
 * file and from isInAlbum. A database observer registered on first render reloads the list and
 * refreshes visible items on any BGM row change, until doWhenDestroy unregisters it. A blurred
 * image chosen by the room's seat count is layered behind the content, and editing plus the add,
 * delete and top listeners are turned off.
 */
package com.tencent.solromex.social.module.anchor.bgm;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.drararen.node.ViewNode;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.anchor.bgm.BgmModel;
import com.tencent.solromex.social.core.download.MusicDownloadManager;
import com.tencent.solromex.social.module.anchor.AnchorRoomManager;
import com.tencent.solromex.social.module.base.RecyclerListFragment;
import com.tencent.solromex.social.module.config.BgmConfigUtil;
import com.tencent.solromex.social.module.config.EntertainmentConfigUtil;
import com.tencent.solromex.social.core.widget.AppBackgroundRelativeLayout;
import com.tencent.solromex.widget.titlebar.TitleBar;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.zennoren.lib.widget.BlurImageView;

import solromex.FmConfOuterClass;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class HotMusicFragment extends AnchorBgmFragment {


    @Override
    public BgmButton[] getButtons(int pos, BgmInfo item) {
        // If the id has no config entry, or the state is none of 0 to 4, the row gets no button
        // (null).
        FmConfOuterClass.RoomBGMConf bgm = BgmConfigUtil.getBgmConf(item.musicId);
        if (bgm != null) {
            // The status is keyed by the full address, built from a fixed base plus the config's
            // music file name.
            switch (MusicDownloadManager.getInstance().queryDownloadStatus("https://cdn.example/business/" + bgm.getMusicUrl()).state) {
                case 0:
                    return new BgmButton[]{BgmButton.DOWNLOAD};
                case 2:
                    return new BgmButton[]{BgmButton.PAUSE_DOWNLOADING};
                case 1:
                    return new BgmButton[]{BgmButton.PROGRESS};
                case 3:
                    return new BgmButton[]{BgmButton.PROGRESS};
                // States 1 and 3 both show progress. State 4 shows PLAY only when isInAlbum is
                // true for the id, and otherwise offers DOWNLOAD again.
                case 4:
                    if (isInAlbum(bgm.getId())) {
                        return new BgmButton[]{BgmButton.PLAY};
                    } else {
                        return new BgmButton[]{BgmButton.DOWNLOAD};
                    }
            }
        }
        return null;
    }

    @Override
    List getPlaylist() {
        // Returns null, not an empty list, when the config list is null or empty. If every entry
        // is disabled, the result is an empty list.
        List<FmConfOuterClass.RoomBGMConf> bgms = BgmConfigUtil.getBgmConfs();
        if (bgms != null && bgms.size() > 0) {
            List<BgmInfo> playlist = new ArrayList<>(bgms.size());
            for (int i = 0; i < bgms.size(); i++) {
                FmConfOuterClass.RoomBGMConf bgm = bgms.get(i);
                // Entries with getIsOn() of zero or below are left out.
                if (bgm.getIsOn() > 0) {
                    playlist.add(new BgmInfo() {
                        {
                            musicId = bgm.getId();
                            sortOrder = bgm.getOrder();
                            title = bgm.getMusicTitle();
                            artist = bgm.getMusicArtist();
                            remotePath = bgm.getUploadUser();
                            sdcardName = bgm.getMusicUrl();
                        }
                    });
                }
            }
            // Higher sortOrder comes first. Equal orders compare as equal, so ties keep their
            // config order.
            Collections.sort(playlist, new Comparator<BgmInfo>() {
                @Override
                public int compare(BgmInfo bgmInfo, BgmInfo t1) {
                    // The arguments are swapped to sort in descending order. For orders 3 and 7,
                    // compare gives Integer.compare(7, 3) = 1, so 7 sorts ahead of 3.
                    return Integer.compare(t1.sortOrder, bgmInfo.sortOrder);
                }
            });
            return playlist;
        }
        return null;
    }

    @Override
    List getFilteredPlaylist(RecyclerListFragment.DataCallback2 callback) {
        return null;
    }

    @Override
    public ViewNode.OnClickListener getAddListener() {
        return null;
    }

    @Override
    public ViewNode.OnClickListener getDeleteListener() {
        return null;
    }

    @Override
    public ViewNode.OnClickListener getTopListener() {
        return null;
    }

    @Override
    public RecyclerListFragment.DataProvider<BgmInfo> getListAdapter() {
        return null;
    }

    @Override
    public boolean isTopEnabled() {
        return true;
    }

    @Override
    public boolean isEditable() {
        return false;
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        getTitleBar().setTitle("热门音乐");
        getTitleBar().setColorMode(TitleBar.TitleBarColorMode.light);
    }

    @Override
    public void syncRenderFirstScreen(@NonNull FragmentActivity activity, @NonNull View view, @Nullable Bundle bundle) {
        super.syncRenderFirstScreen(activity, view, bundle);
        DatabaseHelper.getBgmtDao().registerObserver(bgmObserver);
        ((AppBackgroundRelativeLayout) rootView).setDrawNothing(false);
        // Runs after super has rendered, because it inserts into rootView.
        initBackground();
    }

    private void initBackground() {
        // Radius 25 blur under a 0x80000000 foreground, a half-transparent black veil over the
        // image.
        BlurImageView backgroundView = new BlurImageView(getContext());
        backgroundView.setRadius(25);
        backgroundView.setForegroundColor(0x80000000);
        backgroundView.setBackgroundResource(R.color.color_6);
        backgroundView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.topMargin = (int) HotMusicFragment.this.getResources().getDimension(R.dimen.titlebar_with_status_height_revert);
        backgroundView.setLayoutParams(layoutParams);
        // Index 0 places the background behind every existing child of rootView.
        rootView.addView(backgroundView, 0);

        // The background image depends on the room's seat count; if there is no config for that
        // count, the view shows its dark ground under the veil.
        FmConfOuterClass.RoomBackgroundConf conf = EntertainmentConfigUtil.getRoomBackgroundConf(AnchorRoomManager.getInstance().getSeatCount());
        if (conf != null) {
            // The transparent placeholder and error drawables leave the color_6 background visible
            // while loading or after a failure.
            ImageLoadManager.getInstance().loadImage(backgroundView, conf.getBgImageUrl(), R.drawable.transparent, R.drawable.transparent, Bitmap.Config.ARGB_8888, null);
        }
    }

    @Override
    public void doWhenDestroy() {
        DatabaseHelper.getBgmtDao().unregisterObserver(bgmObserver);
    }

    /**
     * Both callbacks reload the full catalogue from config. create/update also calls
     * refreshVisibleItems so existing rows can pick up new buttons.
     */
    private IDBObserver<BgmModel> bgmObserver = new IDBObserver<BgmModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<BgmModel> bgmModels) {
            refreshVisibleItems();
            adapter.setData(HotMusicFragment.this.getPlaylist());
        }

        @Override
        public void onDelete() {
            adapter.setData(HotMusicFragment.this.getPlaylist());
        }
    };


}
