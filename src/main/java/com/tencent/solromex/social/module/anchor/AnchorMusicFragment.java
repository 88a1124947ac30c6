/*
 * Hosts a music-management screen with three parts: a two-tab pager of child list fragments, a
 * sort button that toggles edit mode on the current page, and a player bar with previous,
 * play/pause and next buttons. syncRenderFirstScreen loads the playlist, registers the database
 * observer and the play listener that doWhenDestroy later removes, builds or restores the child
 * fragments and wires the player buttons. aSyncLoadDataAndPostNetReq adds the tab and sort
 * handlers and relies on the pager and fragments prepared there. Database changes and play-state
 * changes both end in updatePlayerBar, which redraws the bar from BgmPlayManager's current item.
 */
package com.tencent.solromex.social.module.anchor;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.anchor.bgm.BgmModel;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.module.anchor.bgm.AnchorBgmFragment;
import com.tencent.solromex.social.module.anchor.bgm.BgmPlayManager;
import com.tencent.solromex.social.module.anchor.bgm.BgmPlaylistFragment;
import com.tencent.solromex.social.module.anchor.bgm.BgmPlaylistFragment2;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.base.BaseTitleBarFragment;
import com.tencent.solromex.social.module.config.BgmConfigUtil;
import com.tencent.solromex.social.module.config.EntertainmentConfigUtil;
import com.tencent.solromex.social.module.friend.widget.CommonTabView;
import com.tencent.solromex.widget.titlebar.TitleBar;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.zennoren.lib.imageviewer.view.CustomViewPager;
import com.zennoren.lib.widget.BlurImageView;

import solromex.FmConfOuterClass;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.jetbrains.annotations.NotNull;

public class AnchorMusicFragment extends BaseTitleBarFragment {

    @Bind(R.id.content_viewpager_title_layout)
    CommonTabView tabView;
    @Bind(R.id.content_viewpager)
    CustomViewPager contentViewpager;
    @Bind(R.id.sort_button)
    TextView sortButton;
    @Bind(R.id.view_anchor_player)
    View anchorPlayer;
    @Bind(R.id.anchor_player_title)
    TextView anchorPlayerTitle;
    @Bind(R.id.anchor_player_artist)
    TextView anchorPlayerArtist;
    @Bind(R.id.anchor_player_btn_prev)
    ImageView anchorPlayerBtnPrev;
    @Bind(R.id.anchor_player_btn_main)
    ImageView anchorPlayerBtnMain;
    @Bind(R.id.anchor_player_btn_next)
    ImageView anchorPlayerBtnNext;

    /**
     * Index of the page to show; onPageSelected keeps it in step with the pager, and
     * syncRenderFirstScreen finally sets it from the playlist size.
     */
    private int currentIndex = 0;
    private FragmentStatePagerAdapter pagerAdapter;
    /**
     * Child pages in pager order: entry i is page i of the adapter, tab i and the value of
     * contentViewpager.getCurrentItem() when that page shows. Several handlers cast entries to
     * AnchorBgmFragment, so every entry must be one.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Reacts to any create, update or delete in the music table by reloading BgmPlayManager's
     * playlist before redrawing the player bar, so the bar reads the reloaded state. It is
     * registered in syncRenderFirstScreen and unregistered in doWhenDestroy.
     */
    private IDBObserver<BgmModel> bgmObserver = new IDBObserver<BgmModel>() {
        @Override
        public void onCreateOrUpdate(final ArrayList<BgmModel> dataList) {
            BgmPlayManager.loadPlaylist();
            updatePlayerBar();
        }

        @Override
        public void onDelete() {
            BgmPlayManager.loadPlaylist();
            updatePlayerBar();
        }
    };
    /**
     * Page read from the saved instance state under "curItem"; -1 means nothing was saved.
     */
    private int savedItem = -1;

    @Override
    public void readArguments(Bundle bundle, Bundle savedInstanceState) {
    }

    @Override
    protected View initInflateViewInner(@NonNull LayoutInflater inflater, @NonNull ViewGroup rootView, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_anchor_music, null);
        return view;
    }

    @Override
    protected void registerDBObservers() {
    }

    @Override
    protected void unRegisterDBObservers() {
    }

    @Override
    protected void initTitleBar() {
        getTitleBar().setTitle("音乐管理");
        getTitleBar().setColorMode(TitleBar.TitleBarColorMode.light);
    }

    @Override
    public void syncRenderFirstScreen(FragmentActivity activity, View rootView, Bundle savedInstanceState) {

        // The playlist is loaded first because the opening page chosen further down depends on
        // whether it is empty.
        BgmPlayManager.loadPlaylist();

        DatabaseHelper.getBgmtDao().registerObserver(bgmObserver);

        // The listener is keyed by this fragment, and doWhenDestroy removes it with the same key.
        BgmPlayManager.addListener(this, bgmStateListener);

        final List<String> titles = new ArrayList<String>() {{
            add("播放列表");
            add("我的曲库");
        }};

        // The tab strip starts on tab 0 and shares the titles list with the adapter's getCount, so
        // tabs and pages stay equal in number.
        this.tabView.setupWithViewPager(contentViewpager, titles, 0);

        fragments = new ArrayList<>();
        List<Fragment> fragmentList = getChildFragmentManager().getFragments();
        boolean restoreFromSaveState = false;
        // An empty child fragment manager means a fresh start, so two new pages are built.
        // Otherwise the system has already re-created the pages after a state restore, and they
        // are handed to BaseFragment.resumeAddSavedFragments to fill fragments instead of building
        // duplicates.
        if (fragmentList == null || fragmentList.isEmpty()) {
            Bundle args = getArguments();
            if (args == null) {
                args = new Bundle();
            }
            // When getArguments() is non-null, these flags are written into this fragment's own
            // arguments, and both child pages receive that same Bundle object.
            args.putBoolean("need_normal_load", true);
            args.putBoolean("isChildFragment", true);

            BgmPlaylistFragment2 f = new BgmPlaylistFragment2();
            f.setArguments(args);
            fragments.add(f);

            BgmPlaylistFragment f2 = new BgmPlaylistFragment();
            f2.setArguments(args);
            fragments.add(f2);
        } else {
            BaseFragment.resumeAddSavedFragments(fragments, fragmentList, getClassSimpleName());
            restoreFromSaveState = true;
        }
        if (savedItem >= 0) {
            currentIndex = savedItem;
        }
        pagerAdapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return titles.size();
            }

            // The adapter calls this when it holds no live fragment for a position. It returns the
            // prebuilt page from fragments and replaces that page's arguments with a fresh bundle
            // carrying needLoading and isChildFragment.
            @Override
            public Fragment getItem(int position) {
                Fragment f = fragments.get(position);

                Bundle bundle = new Bundle();
                bundle.putBoolean("needLoading", true);
                bundle.putBoolean("isChildFragment", true);
                f.setArguments(bundle);
                return f;
            }
        };

        // With the offscreen limit equal to the page count (2), neither page is destroyed when
        // swiped away, so the instances in fragments stay the ones on screen.
        contentViewpager.setOffscreenPageLimit(pagerAdapter.getCount());
        contentViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // On every page switch, all pages leave edit mode first, and then the sort button is
            // redrawn for the new page.
            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                for (int i = 0; i < fragments.size(); i++) {
                    AnchorBgmFragment fragment = (AnchorBgmFragment) fragments.get(i);
                    fragment.setEditMode(false);
                }
                updateSortButton();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // After a restore, each added page is stored in a Bundle under "f" plus its index (for
        // example "f0" and "f1"). FragmentStatePagerAdapter.restoreState reads that key format, so
        // the adapter adopts these live instances instead of calling getItem for new ones. This
        // has to happen before setAdapter.
        if (restoreFromSaveState) {
            Bundle buddle = null;
            for (int count = 0; count < fragments.size(); ++count) {
                Fragment f = fragments.get(count);
                if (f != null && f.isAdded()) {
                    if (null == buddle) {
                        buddle = new Bundle();
                    }
                    String key = "f" + count;
                    getChildFragmentManager().putFragment(buddle, key, f);
                }
            }
            pagerAdapter.restoreState(buddle, pagerAdapter.getClass().getClassLoader());
        }
        contentViewpager.setAdapter(pagerAdapter);

        // Whatever currentIndex held before, the screen opens on page 0 when the loaded playlist
        // has at least one item, and on page 1 when the playlist is empty or null.
        currentIndex = 1;
        if (BgmPlayManager.getPlaylist() != null && BgmPlayManager.getPlaylist().size() > 0) {
            currentIndex = 0;
        }

        contentViewpager.setCurrentItem(currentIndex);

        addBlurBackground();

        anchorPlayerBtnPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BgmPlayManager.playPrevious();
                MtaReporter.trackCustomEvent("ENTRoom_BGMplayer_lastone");
            }
        });

        // While playing, the button pauses and swaps in the icon that updatePlayerBar uses for the
        // stopped state. Otherwise it resumes when isAccompanying() is true, or else starts the
        // current item, and it swaps in the playing icon only if that call returned true. The
        // report is sent in both branches, with status off or on, even if starting failed.
        anchorPlayerBtnMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BgmPlayManager.isPlaying()) {
                    BgmPlayManager.pause();
                    anchorPlayerBtnMain.setImageResource(R.drawable.icon_bgm_zantingbofang);

                    MtaReporter.trackCustomEvent("ENTRoom_BGMplayer_play", new Properties() {{
                        put("status", "off");
                    }});
                } else {
                    boolean result = false;
                    if (BgmPlayManager.isAccompanying()) {
                        result = BgmPlayManager.resume();
                    } else {
                        result = BgmPlayManager.play(BgmPlayManager.getCurrentBgm());
                    }

                    if (result) {
                        anchorPlayerBtnMain.setImageResource(R.drawable.icon_bgm_bofangzhong);
                    }

                    MtaReporter.trackCustomEvent("ENTRoom_BGMplayer_play", new Properties() {{
                        put("status", "on");
                    }});
                }
            }
        });

        anchorPlayerBtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BgmPlayManager.playNext(false);
                MtaReporter.trackCustomEvent("ENTRoom_BGMplayer_nextone");
            }
        });

        // Draws the bar once for the state loaded above; later redraws come from the observer and
        // the play listener.
        updatePlayerBar();
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // A missing key yields -1, which leaves savedItem and currentIndex as they were.
        if (savedInstanceState != null) {
            savedItem = savedInstanceState.getInt("curItem", -1);
        }
        if (savedItem >= 0) {
            currentIndex = savedItem;
        }
    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NotNull FragmentActivity activity, @NotNull View rootView, Bundle savedInstanceState) {
        super.aSyncLoadDataAndPostNetReq(activity, rootView, savedInstanceState);

        // Tapping a tab only moves the pager, and the pager's onPageSelected then resets edit mode
        // and the sort button.
        this.tabView.setTabClickListener(new CommonTabView.TabClickListener() {
            @Override
            public void onTabClick(int index) {
                contentViewpager.setCurrentItem(index);
            }
        });

        sortButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips edit mode on the page currently shown, found by pager index in fragments,
                // then redraws the button to match.
                AnchorBgmFragment f = (AnchorBgmFragment) fragments.get(contentViewpager.getCurrentItem());
                f.setEditMode(!f.getEditMode());
                updateSortButton();

                MtaReporter.trackCustomEvent("ENTRoom_BGM_sort");
            }
        });
    }

    /**
     * The button is shown only for an editable page. Its label and color mark the page's edit
     * mode: one label with color_1 while editing, the other label with color_7 otherwise.
     */
    private void updateSortButton() {
        AnchorBgmFragment f = (AnchorBgmFragment) fragments.get(contentViewpager.getCurrentItem());
        sortButton.setVisibility(f.isEditable() ? View.VISIBLE : View.GONE);
        if (f.getEditMode()) {
            sortButton.setText("完成");
            sortButton.setTextColor(ResUtils.getColor(R.color.color_1));
        } else {
            sortButton.setText("排序");
            sortButton.setTextColor(ResUtils.getColor(R.color.color_7));
        }
    }

    @Override
    public void onAccountLogin(long uid) {
    }

    @Override
    public void onLogout() {
    }

    @Override
    public void onRoleChanged(long newRoleId) {
    }

    /**
     * Removes exactly the observer and the listener that syncRenderFirstScreen added.
     */
    @Override
    public void doWhenDestroy() {
        DatabaseHelper.getBgmtDao().unregisterObserver(bgmObserver);
        BgmPlayManager.removeListener(this);
    }

    @Override
    public void doWhenVisibleChanged(boolean visible) {
        super.doWhenVisibleChanged(visible);

        // When the screen is hidden, every AnchorBgmFragment page leaves edit mode so that it
        // reopens in normal mode; null entries and entries of other types are skipped.
        if (!visible) {
            for (int i = 0; i < fragments.size(); i++) {
                Fragment f = fragments.get(i);
                if (f != null && (f instanceof AnchorBgmFragment)) {
                    ((AnchorBgmFragment) f).setEditMode(false);
                }
            }
            updateSortButton();
        }
    }

    private void updatePlayerBar() {
        DatabaseHelper.getBgmtDao();

        BgmModel bgmModel = BgmPlayManager.getCurrentBgm();

        // The whole bar is hidden when BgmPlayManager has no current item. A local file supplies
        // its own name and singer. Any other item is looked up by musicId through BgmConfigUtil,
        // and without a config both text views get null, which TextView shows as empty.
        boolean showPlayer = bgmModel != null;
        anchorPlayer.setVisibility(showPlayer ? View.VISIBLE : View.GONE);
        if (showPlayer) {
            String title = null;
            String artist = null;

            BgmModel model = BgmPlayManager.getCurrentBgm();
            if (model != null) {
                if (BgmPlayManager.getCurrentBgm().isLocalFile) {
                    title = BgmPlayManager.getCurrentBgm().localMusicName;
                    artist = BgmPlayManager.getCurrentBgm().localSingerName;
                } else {
                    FmConfOuterClass.RoomBGMConf conf = BgmConfigUtil.getBgmConf(BgmPlayManager.getCurrentBgm().musicId);
                    if (conf != null) {
                        title = conf.getMusicTitle();
                    }
                    if (conf != null) {
                        artist = conf.getMusicArtist();
                    }
                }
            }
            anchorPlayerTitle.setText(title);
            anchorPlayerArtist.setText(artist);

            // The main icon is reset from the real play state on each redraw, so it follows the
            // player even after a start call in the click handler failed.
            anchorPlayerBtnMain.setImageResource(BgmPlayManager.isPlaying() ? R.drawable.icon_bgm_bofangzhong : R.drawable.icon_bgm_zantingbofang);
        }
    }

    /**
     * Builds a full-size blurred background view below the title bar, with radius 25, a black veil
     * at alpha 0x80 (half opacity) on top and color_6 behind. Adding it at child index 0 places it
     * beneath every other child of rootView.
     */
    private void addBlurBackground() {
        BlurImageView blurImageView = new BlurImageView(getContext());
        blurImageView.setRadius(25);
        blurImageView.setForegroundColor(0x80000000);
        blurImageView.setBackgroundResource(R.color.color_6);
        blurImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.topMargin = (int) getResources().getDimension(R.dimen.titlebar_with_status_height_revert);
        blurImageView.setLayoutParams(layoutParams);
        this.rootView.addView(blurImageView, 0);

        // The background image follows the room's seat count; without a matching config the view
        // shows its dark ground under the veil.
        FmConfOuterClass.RoomBackgroundConf conf = EntertainmentConfigUtil.getRoomBackgroundConf(AnchorRoomManager.getInstance().getSeatCount());
        if (conf != null) {
            ImageLoadManager.getInstance().loadImage(blurImageView, conf.getBgImageUrl(), R.drawable.transparent, R.drawable.transparent, Bitmap.Config.ARGB_8888, null);
        }
    }

    /**
     * Any play-state change only triggers a redraw; the flag and item passed in are ignored
     * because updatePlayerBar reads BgmPlayManager directly.
     */
    private BgmPlayManager.BgmPlayListener bgmStateListener = new BgmPlayManager.BgmPlayListener() {
        @Override
        public void onBgmChanged(boolean play, BgmModel bgm) {
            updatePlayerBar();
        }
    };
}
