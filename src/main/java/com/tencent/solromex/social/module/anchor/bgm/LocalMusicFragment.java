/*
 * Lists the device's local audio files so a user can add them to their own music library, in a
 * list drawn over a blurred room background. syncRenderFirstScreen adds the help row and the blur
 * layer, registers a database observer and starts the media scanner with a broadcast receiver;
 * doWhenDestroy undoes both registrations. Rows come from scanLocalMusic, which reads MediaStore,
 * filters and sorts the tracks. Each row loads its embedded cover art on a worker thread into a
 * shared LRU cache. Its add button stays visible only while no library row with a positive
 * album-list time matches the file path.
 */
package com.tencent.solromex.social.module.anchor.bgm;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.LruCache;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.melbelor.vitualdom.config.VitualDom;
import com.j256.ormlite.stmt.SelectArg;
import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.anchor.bgm.BgmModel;
import com.tencent.solromex.social.core.tools.ImageResizeUtil;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.anchor.AnchorRoomManager;
import com.tencent.solromex.social.module.base.ListEmptyView;
import com.tencent.solromex.social.module.base.RecyclerListFragment;
import com.tencent.solromex.social.module.config.EntertainmentConfigUtil;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.widget.titlebar.TitleBar;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.view.CommonTipsDialog;
import com.zennoren.lib.widget.BlurImageView;

import solromex.FmConfOuterClass;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LocalMusicFragment extends RecyclerListFragment<AnchorBgmFragment.BgmInfo> {


    /**
     * Shared by every row as the fallback cover; its bounds are set once during first render to
     * the 71dp cover size.
     */
    Drawable defaultCover = VitualDom.getDrawable(R.drawable.heihei_bgm_bendiyinyue_morenchangpian);
    /**
     * Tracks shorter than this many milliseconds (30 s) are dropped by scanLocalMusic.
     */
    private int minDurationMs = 30000;
    /**
     * A create or update only re-checks the add buttons of the rows on screen, while a delete
     * replaces the adapter data with a full rescan from MediaStore.
     */
    private IDBObserver<BgmModel> bgmObserver = new IDBObserver<BgmModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<BgmModel> arrayList) {
            refreshAddButtons();
        }

        @Override
        public void onDelete() {
            adapter.setData(dataProvider.getCachedData());
        }
    };

    @Override
    public void syncRenderFirstScreen(@NonNull FragmentActivity activity, @NonNull View container, @Nullable Bundle savedInstanceState) {
        super.syncRenderFirstScreen(activity, container, savedInstanceState);
        TextView backView = new TextView(getContext());
        // The height is 65dp converted to pixels; for example, at density 3.0 that is 195 px, with
        // a 30 px bottom margin.
        LinearLayout.LayoutParams backViewLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (65 * VitualDom.getDensity()));
        backViewLayoutParams.weight = 1;
        backViewLayoutParams.bottomMargin = (int) (10 * VitualDom.getDensity());
        backView.setLayoutParams(backViewLayoutParams);
        backView.setText("已下载的音乐找不到");
        backView.setTextColor(0xffffffff);
        backView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        backView.setAlpha(0.5f);
        backView.setGravity(Gravity.CENTER_VERTICAL);
        backView.setPadding((int) (15 * VitualDom.getDensity()), 0, 0, 0);
        Drawable leftDrawable = VitualDom.getDrawable(R.drawable.icon_bangzhu);
        leftDrawable.setBounds(0, 0, (int) (22 * VitualDom.getDensity()), (int) (22 * VitualDom.getDensity()));
        backView.setCompoundDrawables(leftDrawable, null, VitualDom.getDrawable(R.drawable.icon_jiantou), null);
        backView.setCompoundDrawablePadding((int) (8 * VitualDom.getDensity()));
        // Appended to the container prepared by the superclass, so super.syncRenderFirstScreen
        // must run first.
        this.container.addView(backView);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The dialog and its content view are inflated afresh on each click, so nothing is
                // kept between opens.
                View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_local_music_tips, null, false);

                new CommonTipsDialog.Builder(getActivity())
                        .setTitle("已下载的音乐找不到？")
                        .setContentView(contentView)
                        .create().show();
            }
        });

        // Paired with the unregister call in doWhenDestroy; without it the DAO would keep a
        // reference to this fragment.
        DatabaseHelper.getBgmtDao().registerObserver(bgmObserver);

        // Sized to the same 71dp square as the row cover image, so the placeholder and the decoded
        // covers fill the same area.
        defaultCover.setBounds(0, 0, (int) (71 * VitualDom.getDensity()), (int) (71 * VitualDom.getDensity()));
        // The blur view is inserted at index 0 of rootView, so it is drawn behind the list.
        addBlurBackground();
        registerScanReceiver(getContext());
    }

    @Override
    protected DataProvider<AnchorBgmFragment.BgmInfo> createDataProvider() {
        return new DataProvider<AnchorBgmFragment.BgmInfo>() {
            @Override
            protected void initTitleBar2() {
                getTitleBar().setTitle("导入本地音乐");
                getTitleBar().setColorMode(TitleBar.TitleBarColorMode.light);
            }

            @Override
            public List<AnchorBgmFragment.BgmInfo> getCachedData() {
                // No result is kept between calls: each call queries MediaStore again, and the
                // observer and the scan listener both rely on that to refresh the list.
                return scanLocalMusic(getContext());
            }

            @Override
            protected BaseViewHolder createViewHolder(ViewGroup viewGroup, int i) {
                // The item root is a bare RelativeLayout; initView builds every child in code and
                // stores them in the fields below for bindItem.
                return new BaseViewHolder(new RelativeLayout(getContext())) {

                    RelativeLayout itemLayout;
                    private ImageView coverImage;
                    TextView titleText;
                    TextView artistText;
                    TextView durationText;
                    private ImageView addButton;

                    @Override
                    protected void bind(Object object, int position) {
                        AnchorBgmFragment.BgmInfo bgmInfo = (AnchorBgmFragment.BgmInfo) object;
                        bindItem(bgmInfo, position);
                    }

                    protected void bindItem(AnchorBgmFragment.BgmInfo bgmInfo, int position) {

                        // Records which file this recycled row currently shows, so a late cover
                        // callback for an earlier path can be ignored.
                        coverImage.setTag(R.id.local_image_url, bgmInfo.localPath);
                        // On a cache hit the callback fires at once and the cached bitmap is
                        // returned; on a miss the callback arrives later on the UI thread after
                        // decoding.
                        Bitmap bitmap = loadCover(bgmInfo.localPath, new CoverLoadCallback() {
                            @Override
                            public void onCoverLoaded(String path, Bitmap bitmap) {
                                // The callback applies only if the row still shows the same path;
                                // a row rebound to another song while decoding keeps its own
                                // cover.
                                if (TextUtils.equals((CharSequence) coverImage.getTag(R.id.local_image_url), path)) {
                                    if (bitmap != null) {
                                        coverImage.setImageBitmap(bitmap);
                                    } else {
                                        coverImage.setImageDrawable(defaultCover);
                                    }
                                }
                            }
                        });
                        // The default cover is shown immediately on a miss, so a recycled row
                        // never keeps the previous song's art while the new one decodes.
                        if (bitmap == null) {
                            coverImage.setImageDrawable(defaultCover);
                        }

                        titleText.setText(bgmInfo.title);

                        artistText.setText(bgmInfo.artist);
                        //直接复用，存时长
                        long timeMs = bgmInfo.updateTime;
                        // Splits the duration in milliseconds into minutes and leftover seconds;
                        // for example, 185000 ms gives 3 and 5, shown as 03:05.
                        long minute = timeMs / 60000;
                        long seconds = timeMs % 60000 / 1000;
                        durationText.setText(String.format("%02d", minute) + ":" + String.format("%02d", seconds));

                        // The click listener reads the track from this tag, so a click always acts
                        // on the track currently bound to the row.
                        addButton.setTag(bgmInfo);

                        try {
                            // SelectArg passes the path as a bound query argument, so quotes or
                            // other special characters in file names do not change the SQL.
                            SelectArg aex = new SelectArg(bgmInfo.localPath);
                            BgmModel bgmModel = DatabaseHelper.getBgmtDao().queryBuilder().where().eq("local_album_path", aex)
                                    .and().gt("albumlist_time", 0).queryForFirst();
                            // The button shows only when no library row matches this path with a
                            // positive album-list time.
                            addButton.setVisibility(bgmModel == null ? View.VISIBLE : View.GONE);
                        } catch (SQLException e) {
                            Logger.e("Logger", e.toString(), e);
                        }

                    }

                    @Override
                    public void initView(View itemView) {

                        itemLayout = (RelativeLayout) itemView;
                        // Fixed 90dp rows; the 71dp cover is vertically centred in them.
                        itemLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (90 * VitualDom.getDensity())));

                        coverImage = new ImageView(getContext());
                        RelativeLayout.LayoutParams imageLayout = new RelativeLayout.LayoutParams((int) (71 * VitualDom.getDensity()), (int) (71 * VitualDom.getDensity()));
                        imageLayout.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                        imageLayout.leftMargin = (int) (19 * VitualDom.getDensity());

                        coverImage.setLayoutParams(imageLayout);
                        coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

                        itemLayout.addView(coverImage);

                        // Added after the cover image, so this frame is drawn on top of it; its
                        // 83x79dp box at left 15dp surrounds the 71dp cover placed at left 19dp.
                        ImageView coverBackground = new ImageView(getContext());
                        RelativeLayout.LayoutParams coverLayout = new RelativeLayout.LayoutParams((int) (83 * VitualDom.getDensity()), (int) (79 * VitualDom.getDensity()));
                        coverLayout.leftMargin = (int) (15 * VitualDom.getDensity());
                        coverLayout.topMargin = (int) (7.5f * VitualDom.getDensity());
                        coverBackground.setLayoutParams(coverLayout);
                        coverBackground.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        coverBackground.setImageDrawable(VitualDom.getDrawable(R.drawable.heihei_bgm_bendiyinyue_changpiandi));
                        itemLayout.addView(coverBackground);

                        titleText = new TextView(getContext());
                        titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);

                        titleText.setTextColor(0xffffffff);

                        RelativeLayout.LayoutParams titleLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (18 * VitualDom.getDensity()));

                        // The left margin of 105dp clears the cover frame; title, artist and
                        // duration share it and are stacked by their top margins of 20, 42 and
                        // 60dp.
                        titleLayout.leftMargin = (int) (105f * VitualDom.getDensity());
                        titleLayout.topMargin = (int) (20 * VitualDom.getDensity());

                        itemLayout.addView(titleText, titleLayout);

                        artistText = new TextView(getContext());
                        artistText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                        artistText.setTextColor(0xffa7a7a7);

                        RelativeLayout.LayoutParams artistLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (18 * VitualDom.getDensity()));
                        artistLayout.leftMargin = (int) (105f * VitualDom.getDensity());
                        artistLayout.topMargin = (int) (42 * VitualDom.getDensity());
                        itemLayout.addView(artistText, artistLayout);

                        durationText = new TextView(getContext());
                        durationText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                        durationText.setTextColor(0xffa7a7a7);

                        RelativeLayout.LayoutParams durationLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (18 * VitualDom.getDensity()));
                        durationLayout.leftMargin = (int) (105f * VitualDom.getDensity());
                        durationLayout.topMargin = (int) (60 * VitualDom.getDensity());
                        itemLayout.addView(durationText, durationLayout);

                        addButton = new ImageView(getContext());
                        // The id lets refreshAddButtons find the button inside each row, and gives
                        // the LEFT_OF rules below something to point at.
                        addButton.setId(R.id.add_friend);

                        RelativeLayout.LayoutParams buttonLayout = new RelativeLayout.LayoutParams((int) (48 * VitualDom.getDensity()), (int) (48 * VitualDom.getDensity()));
                        buttonLayout.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                        buttonLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                        addButton.setLayoutParams(buttonLayout);
                        addButton.setImageResource(R.drawable.icon_bgm_tianjia);
                        addButton.setScaleType(ImageView.ScaleType.CENTER);
                        itemLayout.addView(addButton, buttonLayout);

                        // These rules are set after the text views are added, but they change the
                        // same LayoutParams objects, so they take effect at the next layout and
                        // keep long titles clear of the button.
                        titleLayout.addRule(RelativeLayout.LEFT_OF, addButton.getId());
                        artistLayout.addRule(RelativeLayout.LEFT_OF, addButton.getId());
                        durationLayout.addRule(RelativeLayout.LEFT_OF, addButton.getId());

                        addButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // Reads the tag set in bindItem rather than a captured value,
                                // because the holder and its listener are reused across rows.
                                AnchorBgmFragment.BgmInfo bgmInfo = (AnchorBgmFragment.BgmInfo) addButton.getTag();
                                if (bgmInfo != null) {
                                    // The duration is passed from updateTime, where scanLocalMusic
                                    // stored it.
                                    DatabaseHelper.getBgmtDao().insertLocalIntoAlbumList(bgmInfo.localPath, bgmInfo.title, bgmInfo.artist, bgmInfo.updateTime, true);
                                    CustomToastView.showToastView("已添加到我的曲库");
                                } else {
                                    CustomToastView.showToastView("音乐信息不全");
                                    Logger.e("Logger", "添加本地音乐到曲库无效");
                                }
                            }
                        });
                    }
                };
            }

            @Override
            protected boolean hasItemDecoration() {
                // The rows draw their own spacing, so the base list adds no dividers.
                return false;
            }

            // Clicks on a row body do nothing; adding a track goes only through the add button.
            @Override
            public void onItemClick2(AnchorBgmFragment.BgmInfo bgmInfo, int position, View view) {

            }

            @Override
            public View getHeaderView() {
                // Builds the empty-list placeholder; the initializer block sets the icon, text and
                // half transparency when the view is created.
                ListEmptyView emptyView = new ListEmptyView(getContext()) {
                    {
                        setIconForce(R.drawable.icon_bgm_queshentu_qukukong);
                        setBigText("没有可导入的本地音乐");
                        setAlpha(0.5f);
                    }
                };
                emptyView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return emptyView;
            }

            @Override
            public List<AnchorBgmFragment.BgmInfo> loadData(DataCallback2<AnchorBgmFragment.BgmInfo> callback) {
                // Returns null without using the callback, so no remote load contributes rows
                // here.
                return null;
            }
        };
    }

    /**
     * Re-checks add-button visibility for the rows currently on screen using the same query as
     * bindItem, without rebinding them.
     */
    public void refreshAddButtons() {

        // Nothing to do before the list view and its layout manager exist, for example if the
        // observer fires early.
        if (recyclerView == null || recyclerView.getLayoutManager() == null) {
            return;
        }

        // Only views attached to the layout manager are visited; rows scrolled off screen get the
        // check again in bindItem when they come back.
        for (int i = 0; i < recyclerView.getLayoutManager().getChildCount(); i++) {
            View view = recyclerView.getLayoutManager().getChildAt(i);

            View button = view.findViewById(R.id.add_friend);
            if (button != null) {
                AnchorBgmFragment.BgmInfo bgmInfo = (AnchorBgmFragment.BgmInfo) button.getTag();

                try {
                    SelectArg aex = new SelectArg(bgmInfo.localPath);
                    BgmModel bgmModel = DatabaseHelper.getBgmtDao().queryBuilder().where().eq("local_album_path", aex)
                            .and().gt("albumlist_time", 0).queryForFirst();
                    button.setVisibility(bgmModel == null ? View.VISIBLE : View.GONE);
                } catch (SQLException e) {
                    Logger.e("Logger", e.toString(), e);
                }
            }
        }
    }

    @Override
    public void doWhenDestroy() {

        DatabaseHelper.getBgmtDao().unregisterObserver(bgmObserver);
        unregisterScanReceiver(getContext());
    }

    /**
     * Reads every external audio entry from MediaStore and returns the usable tracks sorted by
     * duration, longest first.
     */
    private List<AnchorBgmFragment.BgmInfo> scanLocalMusic(Context context) {
        List<AnchorBgmFragment.BgmInfo> infoList = new ArrayList<>();

        // The final order comes from the duration sort at the end, whatever order the cursor
        // returns.
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null,
                MediaStore.Audio.Media.IS_MUSIC);

        if (cursor != null) {
            while (cursor.moveToNext()) {

                AnchorBgmFragment.BgmInfo musicInfo = new AnchorBgmFragment.BgmInfo();
                String fileName = cursor.getString(cursor
                        .getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME));
                boolean isAudioFormat = false;
                if (!TextUtils.isEmpty(fileName)) {
                    // The suffix check is case-sensitive, so a file named song.MP3 is skipped.
                    if (fileName.endsWith(".mp3") || fileName.endsWith(".m4a") || fileName.endsWith(".wav")) {
                        isAudioFormat = true;
                    }
                }
                if (isAudioFormat) {
                    musicInfo.title = cursor.getString(cursor
                            .getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.TITLE));
                    // When the media tags have no title, the display file name is used instead.
                    if (TextUtils.isEmpty(musicInfo.title)) {
                        musicInfo.title = fileName;
                    }
                    musicInfo.artist = cursor.getString(cursor
                            .getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.ARTIST));
                    musicInfo.localPath = cursor.getString(cursor
                            .getColumnIndexOrThrow(android.provider.MediaStore.Audio.Media.DATA));
                    // The duration is stored in updateTime; bindItem, the sort and the add action
                    // all read it from there.
                    musicInfo.updateTime = cursor.getInt(cursor
                            .getColumnIndexOrThrow(android.provider.MediaStore.Audio.Media.DURATION));
                    if (musicInfo.updateTime < minDurationMs) {
                        //清除时长小于固定时长30秒的音频
                        continue;
                    } else {
                        long size = cursor.getLong(cursor
                                .getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE));
                        // Files of 800,000 bytes or less are skipped even when they pass the
                        // duration check.
                        if (size > 800 * 1000) {
                            // Titles of the form Artist-Song are split so the first piece becomes
                            // the artist and the second the title; for Song- the split yields one
                            // piece, so the unknown-song fallback text becomes the title.
                            if (musicInfo.title.contains("-")) {
                                String[] fileds = musicInfo.title.split("-");
                                musicInfo.artist = fileds.length >= 1 ? fileds[0] : "未知艺术家";
                                musicInfo.title = fileds.length >= 2 ? fileds[1] : "未知歌曲";
                            }
                            infoList.add(musicInfo);
                        }
                    }
                }
            }
            // Closed only after the loop, and only when the query returned a cursor.
            cursor.close();
        }
        // Sorts by duration in descending order; for example, tracks of 120000, 45000 and 200000
        // ms come out as 200000, 120000, 45000, and equal durations compare as 0.
        Collections.sort(infoList, new Comparator() {
            @Override
            public int compare(Object first, Object second) {
                return compareByDuration((AnchorBgmFragment.BgmInfo) first, (AnchorBgmFragment.BgmInfo) second);
            }

            public int compareByDuration(AnchorBgmFragment.BgmInfo first, AnchorBgmFragment.BgmInfo second) {
                if (first.updateTime == second.updateTime) {
                    return 0;
                } else {
                    return first.updateTime > second.updateTime ? -1 : 1;
                }
            }
        });
        return infoList;
    }

    /**
     * Bitmap entries are counted with the default size of one each, so at most 30 decoded covers
     * are kept and the least recently used is evicted first.
     */
    LruCache<String, Bitmap> bitmapCache = new LruCache<String, Bitmap>(30);

    /**
     * Returns a cached cover at once; otherwise decodes the file's embedded picture on a worker
     * thread, caches it, and reports the result on the UI thread.
     */
    public Bitmap loadCover(String path, CoverLoadCallback callback) {

        // A one-element array lets the worker Runnable write the decoded bitmap into a variable
        // the enclosing method can also read.
        Bitmap[] bitmap = new Bitmap[1];

        bitmap[0] = bitmapCache.get(path);

        if (bitmap[0] != null) {

            if (callback != null) {
                callback.onCoverLoaded(path, bitmap[0]);
            }
            return bitmap[0];
        }

        // Decoding runs off the UI thread because reading the media file and decoding the picture
        // block.
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                try {
                    mmr.setDataSource(path);
                    byte[] cover = mmr.getEmbeddedPicture();
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // The first decode reads only the picture's width and height into options; it
                    // allocates no pixels.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeByteArray(cover, 0, cover.length, options);

                    options.inJustDecodeBounds = false;

                    // Asks the helper for a sample size that fits a 72dp square; at density 2.0
                    // that is 144 px a side and an area of 20736 px.
                    options.inSampleSize = ImageResizeUtil.calculateInSampleSizeByMaxSide(options,
                            (int) (72 * VitualDom.getDensity()), (int) (72 * VitualDom.getDensity()),
                            (int) (72 * 72 * VitualDom.getDensity() * VitualDom.getDensity()));
                    // Doubling the helper's result halves each side once more; for example, a
                    // result of 2 becomes 4, decoding at a quarter of the original width and
                    // height.
                    options.inSampleSize *= 2;
                    bitmap[0] = BitmapFactory.decodeByteArray(cover, 0, cover.length, options);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        // The retriever is released in finally so its native resources are freed
                        // even when decoding fails.
                        mmr.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Only successful decodes are cached, so a file without art is decoded again each
                // time its row is bound.
                if (!TextUtils.isEmpty(path) && bitmap[0] != null) {
                    bitmapCache.put(path, bitmap[0]);
                }

                if (callback != null) {
                    // The callback always runs on the UI thread, even with a null bitmap, so the
                    // caller can fall back to the default cover.
                    ThreadPool.postUI(new Runnable() {
                        @Override
                        public void run() {
                            callback.onCoverLoaded(path, bitmap[0]);
                        }
                    });
                }
            }
        });

        return bitmap[0];
    }

    /**
     * Receives the path with the bitmap so the caller can check that the result still belongs to
     * the row it asked for.
     */
    interface CoverLoadCallback {
        void onCoverLoaded(String path, Bitmap bitmap);
    }

    private void addBlurBackground() {
        BlurImageView blurImageView = new BlurImageView(getContext());
        blurImageView.setRadius(25);
        blurImageView.setForegroundColor(0x80000000);
        blurImageView.setBackgroundResource(R.color.color_6);
        blurImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The top margin equal to the title bar height starts the blur below the title bar.
        layoutParams.topMargin = (int) getResources().getDimension(R.dimen.titlebar_with_status_height_revert);
        blurImageView.setLayoutParams(layoutParams);
        rootView.addView(blurImageView, 0);

        // The blur uses the same background image as the room for the current seat count. If that
        // config is absent, the view shows its dark ground under the veil.
        FmConfOuterClass.RoomBackgroundConf conf = EntertainmentConfigUtil.getRoomBackgroundConf(AnchorRoomManager.getInstance().getSeatCount());
        if (conf != null) {
            ImageLoadManager.getInstance().loadImage(blurImageView, conf.getBgImageUrl(), R.drawable.transparent, R.drawable.transparent, Bitmap.Config.ARGB_8888, null);
        }
    }

    /**
     * The receiver, the scanner intent and the flag are set together on registration and cleared
     * together on unregistration.
     */
    private BroadcastReceiver scanReceiver;
    private Intent scannerIntent;
    private boolean receiverRegistered;
    /**
     * Only a finished scan matters: it reloads the adapter from a fresh MediaStore query so newly
     * scanned files appear; the start and unavailable events are ignored.
     */
    private LocalMusicScanListener scanListener = new LocalMusicScanListener() {
        @Override
        public void onScanFinished(Uri uri) {
            adapter.setData(dataProvider.getCachedData());
        }

        @Override
        public void onScanStarted(Uri uri) {

        }

        @Override
        public void onScanUnavailable() {

        }
    };


    /**
     * The flag makes repeated calls harmless, so the receiver is never registered twice.
     */
    public void registerScanReceiver(Context context) {
        if (context == null || this.receiverRegistered) {
            return;
        }
        this.scannerIntent = createScannerIntent();
        // The service and receiver are set up only when the scanner component resolves on this
        // device; otherwise the listener is told the scan is unavailable.
        if (context.getPackageManager().resolveService(scannerIntent, 0) != null) {
            context.startService(scannerIntent);
            this.scanReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (LocalMusicFragment.this.scanListener == null) {
                        return;
                    }
                    String action = intent.getAction();
                    Uri uri = intent.getData();
                    if (Intent.ACTION_MEDIA_SCANNER_STARTED.equals(action)) {
                        LocalMusicFragment.this.scanListener.onScanStarted(uri);
                    } else if (Intent.ACTION_MEDIA_SCANNER_FINISHED.equals(action)) {
                        LocalMusicFragment.this.scanListener.onScanFinished(uri);
                    }
                }
            };
            IntentFilter intentFilter = new IntentFilter(Intent.ACTION_MEDIA_SCANNER_STARTED);
            intentFilter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
            // Scanner broadcasts carry a file URI as data, and a filter with no data scheme would
            // not match intents that have data.
            intentFilter.addDataScheme("file");
            context.registerReceiver(this.scanReceiver, intentFilter);
            this.receiverRegistered = true;
        } else {
            if (this.scanListener != null) {
                // 扫描服务不可用
                this.scanListener.onScanUnavailable();
            }
        }
    }

    /**
     * Builds an explicit intent for the media provider's scanner service, asking it to scan the
     * external volume.
     */
    private Intent createScannerIntent() {
        Intent intent = new Intent("android.media.IMediaScannerService");
        intent.setComponent(new ComponentName("com.android.providers.media", "com.android.providers.media.MediaScannerService"));
        intent.putExtra("volume", "external");
        return intent;
    }


    /**
     * Does nothing unless registerScanReceiver succeeded, so a call after a failed or skipped
     * registration is harmless.
     */
    public void unregisterScanReceiver(Context context) {
        if (context == null || !this.receiverRegistered) {
            return;
        }
        // Stops the scanner service started at registration, then removes the receiver and resets
        // the state so a later registration can start again.
        context.stopService(this.scannerIntent);
        context.unregisterReceiver(this.scanReceiver);
        this.scannerIntent = null;
        this.scanReceiver = null;
        this.receiverRegistered = false;
    }

    /**
     * Decouples the broadcast receiver from the list refresh; the receiver forwards scanner start
     * and finish events, and registration reports a missing scanner.
     */
    private interface LocalMusicScanListener {

        void onScanFinished(Uri uri);

        void onScanStarted(Uri uri);

        void onScanUnavailable();
    }
}
