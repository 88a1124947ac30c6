/*
 * Lists local audio files from the device's media store as importable background music. Each row
 * shows the file's embedded cover art, title, artist and duration, plus a button that adds the
 * track to the music library database. initOnActivityCreated builds the extra views and registers
 * a database observer and a media-scanner broadcast receiver; destroyOnDetach removes both. The
 * list helper's getData runs queryLocalMusic, and each row loads its cover through
 * loadEmbeddedCover's cache and background decode. A row's add button is hidden when the database
 * already has an entry for that path with a positive albumlist_time; database changes and a
 * finished media scan either re-check those buttons or reload the whole list.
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
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import androidx.collection.LruCache;
import androidx.recyclerview.widget.RecyclerView;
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

import com.melbelor.vitualdom.config.VitualDom;
import com.j256.ormlite.stmt.SelectArg;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.anchor.bgm.BgmModel;
import com.tencent.solromex.social.core.tools.ImageResizeUtil;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.core.widget.TitleBar;
import com.tencent.solromex.social.module.anchor.AnchorRoomManager;
import com.tencent.solromex.social.module.base.ListEmptyView;
import com.tencent.solromex.social.module.base.RecycleTitleBarFragment;
import com.tencent.solromex.social.module.config.EntertainmentConfigUtil;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.tencent.solromex.log.Logger;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.view.CommonTipsDialog;
import com.zennoren.lib.widget.BlurImageView;

import solromex.FmConfOuterClass;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AnchorLocalBgmFragment extends RecycleTitleBarFragment<AnchorBaseMyFragment.BgmItem> {
    /**
     * Shared by every row as the cover shown while art is loading or when a file has none;
     * initOnActivityCreated sizes it to 71dp, the same size as the cover view.
     */
    Drawable placeholderDrawable = VitualDom.getDrawable(R.drawable.heihei_bgm_bendiyinyue_morenchangpian);

    /**
     * Minimum track length in milliseconds (30 * 1000 = 30000); queryLocalMusic drops shorter
     * files with a strict less-than, so a track of exactly 30000 ms is kept.
     */
    private int minDurationMs = 30 * 1000;
    /**
     * Registered on the bgm DAO in initOnActivityCreated and removed in destroyOnDetach. A create
     * or update only re-checks the add buttons of visible rows, while a delete re-queries the
     * media store and replaces the adapter's items.
     */
    private IDBObserver<BgmModel> bgmObserver = new IDBObserver<BgmModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<BgmModel> arrayList) {
            refreshAddButtons();
        }

        @Override
        public void onDelete() {
            adapter.setItems(helper.getData());
        }
    };

    /**
     * Cover bitmaps keyed by local file path; with the default per-entry size of one, it holds at
     * most 30 covers and evicts the least recently used.
     */
    LruCache<String, Bitmap> bitmapCache = new LruCache<>(30);

    /**
     * Only the finished event does any work; start and unavailable are ignored here.
     */
    private MediaScanListener scanListener = new MediaScanListener() {
        @Override
        public void onScanStarted(Uri path) {
        }

        @Override
        public void onScanFinished(Uri path) {
            // Reloading after a scan lets files that the scanner has just indexed appear in the
            // list.
            adapter.setItems(helper.getData());
        }

        @Override
        public void onScanUnavailable() {
        }
    };


    @Override
    protected void initOnActivityCreated(View view, Bundle savedInstanceState) {
        super.initOnActivityCreated(view, savedInstanceState);
        TextView hintView = new TextView(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                (int) (65 * VitualDom.getDensity()));
        // LinearLayout params because the hint is added to contentLayout; weight 1 plus a fixed
        // 65dp height and a 10dp bottom margin place it as a bar in that layout.
        layoutParams.weight = 1;
        layoutParams.bottomMargin = (int) (10 * VitualDom.getDensity());
        hintView.setLayoutParams(layoutParams);
        hintView.setText("已下载的音乐找不到");
        hintView.setTextColor(Color.WHITE);
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        hintView.setAlpha(0.5f);
        hintView.setGravity(Gravity.CENTER_VERTICAL);
        hintView.setPadding((int) (15 * VitualDom.getDensity()), 0, 0, 0);
        // setCompoundDrawables draws nothing for a drawable without bounds, so the 22dp help icon
        // on the left and the arrow on the right both get explicit bounds first.
        Drawable helpIcon = VitualDom.getDrawable(R.drawable.icon_bangzhu);
        helpIcon.setBounds(0, 0, (int) (22 * VitualDom.getDensity()), (int) (22 * VitualDom.getDensity()));
        Drawable arrowIcon = VitualDom.getDrawable(R.drawable.icon_jiantou);
        // The arrow icon is drawn at its intrinsic size.
        arrowIcon.setBounds(0, 0, arrowIcon.getIntrinsicWidth(), arrowIcon.getIntrinsicHeight());
        hintView.setCompoundDrawables(helpIcon, null, arrowIcon, null);
        hintView.setCompoundDrawablePadding((int) (8 * VitualDom.getDensity()));
        contentLayout.addView(hintView);

        // Tapping the hint opens a tips dialog whose body is the inflated dialog_local_music_tips
        // layout.
        hintView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View customView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_local_music_tips,
                        null, false);
                CommonTipsDialog commonTipsDialog =
                        new CommonTipsDialog.Builder(getActivity()).setTitle("已下载的音乐找不到？").setContentView(customView).create();
                commonTipsDialog.show();
            }
        });

        // Paired with unregisterObserver in destroyOnDetach so the DAO stops calling back into a
        // detached fragment.
        DatabaseHelper.getBgmtDao().registerObserver(bgmObserver);

        placeholderDrawable.setBounds(0, 0, (int) (71 * VitualDom.getDensity()), (int) (71 * VitualDom.getDensity()));

        // Adds the blurred room background behind the existing content of the root view.
        addBlurBackground();

        // Starts the media scanner service and listens for its broadcasts; a finished scan reloads
        // the list through scanListener.
        registerScanner(getContext());
    }

    @Override
    protected ViewHelper<AnchorBaseMyFragment.BgmItem> createHelper() {
        return new ViewHelper<AnchorBaseMyFragment.BgmItem>() {
            @Override
            protected boolean isDecorationEnabled() {
                return false;
            }

            @Override
            protected void initTitleBar2() {
                getTitleBar().setTitle("导入本地音乐");
                getTitleBar().setColorMode(TitleBar.TitleBarColorMode.light);
            }


            @Override
            public List<AnchorBaseMyFragment.BgmItem> getData() {
                return queryLocalMusic(getContext());
            }

            @Override
            public List<AnchorBaseMyFragment.BgmItem> loadData(DataLoadCallback<AnchorBaseMyFragment.BgmItem> callback) {
                return null;
            }

            @Override
            protected BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
                // Row views are built in code. The root is a plain RelativeLayout, and initView
                // creates and positions every child.
                return new BaseViewHolder(new RelativeLayout(getContext())) {

                    RelativeLayout itemLayout;
                    private ImageView coverImage;

                    TextView titleText;
                    TextView artistText;
                    TextView durationText;
                    private ImageView addButton;

                    @Override
                    protected void bind(Object data, int position) {
                        bindItem((AnchorBaseMyFragment.BgmItem) data, position);
                    }

                    // loadEmbeddedCover returns the cover at once on a cache hit. On a miss it
                    // returns null and calls back later on the UI thread. On a hit the callback
                    // runs before this row's tag is updated, so it usually fails the tag check;
                    // the returned bitmap is what fills the view in that case.
                    protected void bindItem(AnchorBaseMyFragment.BgmItem data, int position) {
                        Bitmap bitmap =
                                loadEmbeddedCover(data.localPath, new BitmapLoadCallback() {
                            @Override
                            public void onImageLoaded(String tag, Bitmap bitmap) {
                                if (TextUtils.equals((String) coverImage.getTag(R.id.local_image_url)
                                        , tag)) {
                                    if (bitmap != null) {
                                        coverImage.setImageBitmap(bitmap);
                                    } else {
                                        coverImage.setImageDrawable(placeholderDrawable);
                                    }
                                }
                            }
                        });
                        // Shows the placeholder until the background decode delivers a bitmap, so
                        // a recycled row never keeps the previous track's cover.
                        if (bitmap == null) {
                            coverImage.setImageDrawable(placeholderDrawable);
                        } else {
                            coverImage.setImageBitmap(bitmap);
                        }
                        // Set after the load request, so a late callback compares the tag with its
                        // own path. A row already rebound to another file ignores that result.
                        coverImage.setTag(R.id.local_image_url, data.localPath);
                        titleText.setText(data.title);
                        artistText.setText(data.artist);

                        // Splits milliseconds into zero-padded minutes and seconds; for example
                        // 215000 ms gives 215000 / 60000 = 3 and 215000 % 60000 / 1000 = 35, shown
                        // as "03:35".
                        long minute = data.duration / (60 * 1000);
                        long second = data.duration % (60 * 1000) / 1000;
                        durationText.setText(String.format("%02d", minute) + ":" + String.format("%02d", second));
                        // The click listener and refreshAddButtons both read the bound item from
                        // this tag.
                        addButton.setTag(data);
                        try {
                            // SelectArg binds the path as a query argument instead of splicing it
                            // into the SQL text, so quotes in file names do not break the query.
                            SelectArg musicPath = new SelectArg(data.localPath);
                            BgmModel bgmModel = DatabaseHelper.getBgmtDao().queryBuilder().where().eq("local_album_path",
                                    musicPath).and().gt("albumlist_time", 0).queryForFirst();
                            // Hidden when a library row already exists for this path with
                            // albumlist_time above 0, otherwise shown; on a SQLException the
                            // visibility from the previous binding remains.
                            addButton.setVisibility(bgmModel != null ? View.GONE : View.VISIBLE);
                        } catch (SQLException e) {
                            Logger.e(Logger.TAG, e.toString(), e);
                        }
                    }

                    @Override
                    public void initView(View itemView) {
                        // Each row is a fixed 90dp tall and spans the full list width.
                        itemLayout = (RelativeLayout) itemView;
                        itemLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                (int) (90 * VitualDom.getDensity())));

                        coverImage = new ImageView(getContext());
                        RelativeLayout.LayoutParams imgParams =
                                new RelativeLayout.LayoutParams((int) (71 * VitualDom.getDensity()),
                                        (int) (71 * VitualDom.getDensity()));
                        imgParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                        imgParams.leftMargin = (int) (19 * VitualDom.getDensity());
                        coverImage.setLayoutParams(imgParams);
                        coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        itemLayout.addView(coverImage);

                        // Added after the cover view, so this disc image is drawn on top of the
                        // cover, slightly larger and offset up and to the left.
                        ImageView cdImg = new ImageView(getContext());
                        RelativeLayout.LayoutParams discParams =
                                new RelativeLayout.LayoutParams((int) (83 * VitualDom.getDensity()),
                                        (int) (79 * VitualDom.getDensity()));
                        discParams.leftMargin = (int) (15 * VitualDom.getDensity());
                        discParams.topMargin = (int) (7.5f * VitualDom.getDensity());
                        cdImg.setLayoutParams(discParams);
                        cdImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        Drawable backDrawable = VitualDom.getDrawable(R.drawable.heihei_bgm_bendiyinyue_changpiandi);
                        cdImg.setImageDrawable(backDrawable);
                        itemLayout.addView(cdImg);


                        titleText = new TextView(getContext());
                        titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                        titleText.setTextColor(Color.WHITE);
                        RelativeLayout.LayoutParams titleParams =
                                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                        (int) (18 * VitualDom.getDensity()));
                        titleParams.leftMargin = (int) (105 * VitualDom.getDensity());
                        titleParams.topMargin = (int) (20 * VitualDom.getDensity());
                        itemLayout.addView(titleText, titleParams);

                        artistText = new TextView(getContext());
                        artistText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                        artistText.setTextColor(0xffa7a7a7);
                        RelativeLayout.LayoutParams artistParams =
                                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                        (int) (18 * VitualDom.getDensity()));
                        artistParams.leftMargin = (int) (105 * VitualDom.getDensity());
                        artistParams.topMargin = (int) (42 * VitualDom.getDensity());
                        itemLayout.addView(artistText, artistParams);

                        durationText = new TextView(getContext());
                        durationText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                        durationText.setTextColor(0xffa7a7a7);
                        RelativeLayout.LayoutParams durationParams =
                                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                        (int) (18 * VitualDom.getDensity()));
                        durationParams.leftMargin = (int) (105 * VitualDom.getDensity());
                        durationParams.topMargin = (int) (60 * VitualDom.getDensity());
                        itemLayout.addView(durationText, durationParams);

                        addButton = new ImageView(getContext());
                        // The id lets the text views' LEFT_OF rules refer to the button and lets
                        // refreshAddButtons find it with findViewById.
                        addButton.setId(R.id.add_friend);
                        RelativeLayout.LayoutParams btnParams =
                                new RelativeLayout.LayoutParams((int) (48 * VitualDom.getDensity()),
                                        (int) (48 * VitualDom.getDensity()));
                        btnParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                        btnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

                        addButton.setLayoutParams(btnParams);
                        addButton.setImageResource(R.drawable.icon_bgm_tianjia);
                        addButton.setScaleType(ImageView.ScaleType.CENTER);
                        itemLayout.addView(addButton, btnParams);

                        // These params objects were already passed to addView; adding rules to the
                        // same objects still takes effect at the next layout, keeping the text
                        // left of the button.
                        titleParams.addRule(RelativeLayout.LEFT_OF, addButton.getId());
                        artistParams.addRule(RelativeLayout.LEFT_OF, addButton.getId());
                        durationParams.addRule(RelativeLayout.LEFT_OF, addButton.getId());


                        addButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Reads the item from the tag rather than capturing it, so a
                                // recycled holder adds whatever track it is currently bound to.
                                AnchorBaseMyFragment.BgmItem bgmItem =
                                        (AnchorBaseMyFragment.BgmItem) addButton.getTag();
                                if (bgmItem != null) {
                                    DatabaseHelper.getBgmtDao().insertLocalIntoAlbumList(bgmItem.localPath, bgmItem.title,
                                            bgmItem.artist, bgmItem.duration, true);
                                    CustomToastView.showToastView("已添加到我的曲库");
                                } else {
                                    CustomToastView.showToastView("音乐信息不全");
                                    Logger.e(Logger.TAG, "添加本地音乐到曲库无效");
                                }
                            }
                        });
                    }
                };
            }

            @Override
            public void onItemClick2(AnchorBaseMyFragment.BgmItem data, int position, View view) {

            }

            @Override
            public View getHeaderView() {
                // Empty-state view with its own icon and text, drawn at half opacity and filling
                // the parent in both directions.
                ListEmptyView listEmptyView = new ListEmptyView(getContext()) {
                    {
                        setIconForce(R.drawable.icon_bgm_queshentu_qukukong);
                        setBigText("没有可导入的本地音乐");
                        setAlpha(0.5f);
                    }
                };
                listEmptyView.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return listEmptyView;
            }
        };
    }

    /**
     * Re-runs the same existence query as bindItem for each row currently attached to the layout
     * manager. Rows scrolled off screen are covered when they are bound again.
     */
    public void refreshAddButtons() {
        if (recyclerView != null && recyclerView.getLayoutManager() != null) {
            for (int i = 0; i < recyclerView.getLayoutManager().getChildCount(); i++) {
                View addbutton =
                        recyclerView.getLayoutManager().getChildAt(i).findViewById(R.id.add_friend);
                if (addbutton != null) {
                    AnchorBaseMyFragment.BgmItem bgmItem = (AnchorBaseMyFragment.BgmItem) addbutton.getTag();
                    try {
                        SelectArg musicPath = new SelectArg(bgmItem.localPath);
                        BgmModel bgmModel = DatabaseHelper.getBgmtDao().queryBuilder().where().eq("local_album_path"
                                , musicPath).and().gt("albumlist_time", 0).queryForFirst();
                        addbutton.setVisibility(bgmModel != null ? View.GONE : View.VISIBLE);
                    } catch (SQLException e) {
                        Logger.e(Logger.TAG, e.toString(), e);
                    }

                }
            }
        }
    }

    @Override
    protected void destroyOnDetach() {
        super.destroyOnDetach();
        DatabaseHelper.getBgmtDao().unregisterObserver(bgmObserver);
        unregisterScanner(getContext());
    }

    private List<AnchorBaseMyFragment.BgmItem> queryLocalMusic(Context context) {
        List<AnchorBaseMyFragment.BgmItem> result = new ArrayList<>();

        // A null projection returns every column, with no selection and rows ordered by the
        // IS_MUSIC column; the list is sorted again by duration at the end.
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                null, null, null, MediaStore.Audio.Media.IS_MUSIC);

        if (cursor != null) {
            while (cursor.moveToNext()) {
                AnchorBaseMyFragment.BgmItem item = new AnchorBaseMyFragment.BgmItem();
                String fileName = cursor.getString(cursor.getColumnIndexOrThrow(
                        MediaStore.Audio.AudioColumns.DISPLAY_NAME));
                //先过滤出音频文件
                boolean isValid = false;
                // Keeps only names ending in .mp3, .m4a or .wav; the check is case-sensitive, so
                // "song.MP3" is skipped, and so is any row with an empty name.
                if (!TextUtils.isEmpty(fileName)) {
                    isValid = fileName.endsWith(".mp3") || fileName.endsWith(".m4a") || fileName.endsWith(".wav");
                }
                if (!isValid) {
                    continue;
                }
                item.title = cursor.getString(cursor.getColumnIndexOrThrow(
                        MediaStore.Audio.AudioColumns.TITLE));
                // Falls back to the display name, extension included, when the media store has no
                // title.
                if (TextUtils.isEmpty(item.title)) {
                    item.title = fileName;
                }
                item.artist = cursor.getString(cursor.getColumnIndexOrThrow(
                        MediaStore.Audio.AudioColumns.ARTIST));
                item.localPath = cursor.getString(cursor.getColumnIndexOrThrow(
                        MediaStore.Audio.AudioColumns.DATA));
                item.duration = cursor.getInt(cursor.getColumnIndexOrThrow(
                        MediaStore.Audio.AudioColumns.DURATION));

                if (item.duration < minDurationMs) {
                    continue;
                }

                long fileSize = cursor.getLong(cursor.getColumnIndexOrThrow(
                        MediaStore.Audio.AudioColumns.SIZE));
                // Files of 800000 bytes or less are skipped, in addition to the duration filter
                // above.
                if (fileSize <= 800000) {
                    continue;
                }

                // A title such as "Artist - Song" splits into artist "Artist " and title " Song"
                // without trimming. With more than one dash only the first two parts are used, and
                // "Abc-" yields one part, so the title becomes the unknown-song text.
                if (item.title.contains("-")) {
                    String[] parts = item.title.split("-");
                    if (parts.length >= 1) {
                        item.artist = parts[0];
                    } else {
                        item.artist = "未知艺术家";
                    }
                    if (parts.length >= 2) {
                        item.title = parts[1];
                    } else {
                        item.title = "未知歌曲";
                    }
                }

                result.add(item);
            }
            cursor.close();
        }

        // Sorts longest first; for example a 240000 ms track comes before a 180000 ms one.
        // Collections.sort is stable, so equal durations keep their query order.
        Collections.sort(result, new Comparator() {
            @Override
            public int compare(Object o, Object t1) {
                return compareDuration((AnchorBaseMyFragment.BgmItem) o, (AnchorBaseMyFragment.BgmItem) t1);
            }

            public int compareDuration(AnchorBaseMyFragment.BgmItem t1, AnchorBaseMyFragment.BgmItem t2) {
                if (t1.duration == t2.duration) {
                    return 0;
                } else {
                    return t1.duration > t2.duration ? -1 : 1;
                }
            }
        });

        return result;
    }


    /**
     * Returns a cached cover synchronously and invokes the callback at once. Otherwise it queues a
     * decode on ThreadPool, which caches a non-null result and posts the callback to the UI
     * thread. The return value is read before that work finishes, so callers treat null as not yet
     * loaded.
     */
    public Bitmap loadEmbeddedCover(String localPath, BitmapLoadCallback callback) {
        // A one-element array gives the anonymous Runnable a holder it can write into, since
        // captured locals must be effectively final.
        Bitmap[] bitmap = new Bitmap[1];
        bitmap[0] = bitmapCache.get(localPath);
        if (bitmap[0] != null) {
            if (callback != null) {
                callback.onImageLoaded(localPath, bitmap[0]);
            }
        } else {
            // 使用 MediaMetadataRetriever 类
            ThreadPool.post(new Runnable() {
                @Override
                public void run() {
                    MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                    try {
                        // 设置数据源
                        mmr.setDataSource(localPath);
                        // 获取内嵌图片信息
                        byte[] art = mmr.getEmbeddedPicture();

                        // The first decode only reads the image dimensions into options; the
                        // second decodes pixels with the sample size computed from them.
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        // A file without an embedded picture gives a null array, so the length
                        // access throws, the catch below absorbs it, and the callback receives
                        // null.
                        BitmapFactory.decodeByteArray(art, 0, art.length, options);

                        options.inJustDecodeBounds = false;
                        options.inSampleSize = ImageResizeUtil.calculateInSampleSizeByMaxSide(options,
                                (int) (72 * VitualDom.getDensity()),
                                (int) (72 * VitualDom.getDensity()),
                                (int) (72 * 72 * VitualDom.getDensity() * VitualDom.getDensity()));
                        // Doubling the sample size halves the decoded width and height again; a
                        // computed size of 2 becomes 4, giving one quarter of the source width.
                        options.inSampleSize = options.inSampleSize * 2;
                        bitmap[0] = BitmapFactory.decodeByteArray(art, 0, art.length, options);

                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            // Released in finally so the retriever is freed on both success and
                            // failure.
                            mmr.release();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Only non-null covers are cached, so files with no art are read again each
                    // time their row is bound.
                    if (!TextUtils.isEmpty(localPath) && bitmap[0] != null) {
                        bitmapCache.put(localPath, bitmap[0]);
                    }
                    if (callback != null) {
                        // Posted to the UI thread because the callback touches views; it runs even
                        // when the bitmap is null, so the row can show the placeholder.
                        ThreadPool.postUI(new Runnable() {
                            @Override
                            public void run() {
                                callback.onImageLoaded(localPath, bitmap[0]);
                            }
                        });
                    }
                }
            });
        }
        return bitmap[0];
    }

    /**
     * Receives the file path as the tag so the receiver can check that the result still belongs to
     * the row.
     */
    interface BitmapLoadCallback {
        void onImageLoaded(String tag, Bitmap bitmap);
    }


    /**
     * Builds a blurred, half-dark background from the current room's configured image.
     */
    private void addBlurBackground() {
        BlurImageView bg = new BlurImageView(getContext());
        bg.setRadius(25);
        bg.setForegroundColor(Color.argb(128, 0, 0, 0));
        bg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        RelativeLayout.LayoutParams bgLP = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Starts the background below the title bar area, whose height comes from the
        // titlebar_with_status_height_revert dimension.
        bgLP.topMargin = (int) getResources().getDimension(R.dimen.titlebar_with_status_height_revert);
        bg.setLayoutParams(bgLP);
        ((ViewGroup) superRootView).addView(bg, 0);

        // With no matching background config the blur view stays empty and only the dark overlay
        // color applies.
        FmConfOuterClass.RoomBackgroundConf roomBackgroundConf =
                EntertainmentConfigUtil.getRoomBackgroundConf(AnchorRoomManager.getInstance().getBackground2());
        if (roomBackgroundConf != null) {
            ImageLoadManager.getInstance().loadImage(bg, roomBackgroundConf.getBgImageUrl(), R.drawable.transparent,
                    R.drawable.transparent, Bitmap.Config.ARGB_8888, null);
        }
    }

    /**
     * Set while registered and cleared in unregisterScanner; stopService needs the same intent
     * that was started.
     */
    private Intent serviceIntent;
    private BroadcastReceiver scanReceiver;
    /**
     * Guards against registering the receiver twice and against unregistering one that was never
     * registered.
     */
    private boolean receiverRegistered;


    /**
     * 注册扫描
     */
    public void registerScanner(Context context) {
        if (context != null && !receiverRegistered) {
            serviceIntent = buildScannerIntent();
            // Starts the scanner and registers for its broadcasts only if the intent resolves to a
            // service on this device; otherwise it reports onScanUnavailable.
            if (context.getPackageManager().resolveService(serviceIntent, 0) != null) {
                context.startService(serviceIntent);

                scanReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        if (scanListener != null) {
                            String action = intent.getAction();
                            Uri uri = intent.getData();
                            if (SCANNER_STARTED.equals(action)) {
                                scanListener.onScanStarted(uri);
                            } else if (SCANNER_FINISHED.equals(action)) {
                                scanListener.onScanFinished(uri);
                            }
                        }
                    }
                };
                // Scanner broadcasts carry a file URI as their data; a filter without the "file"
                // scheme would not match intents that have data.
                IntentFilter filters = new IntentFilter(SCANNER_STARTED);
                filters.addAction(SCANNER_FINISHED);
                filters.addDataScheme("file");
                context.registerReceiver(scanReceiver, filters);
                receiverRegistered = true;
            } else if (scanListener != null) {
                scanListener.onScanUnavailable();
            }
        }
    }

    private static final String SCANNER_STARTED = "android.intent.action.MEDIA_SCANNER_STARTED";

    private static final String SCANNER_FINISHED = "android.intent.action.MEDIA_SCANNER_FINISHED";

    private Intent buildScannerIntent() {
        // Explicit component and action for the system media scanner service, with the "volume"
        // extra set to "external".
        Intent intent = new Intent("android.media.IMediaScannerService");
        intent.setComponent(new ComponentName(
                "com.android.providers.media", "com.android.providers.media.MediaScannerService"));
        intent.putExtra("volume", "external");
        return intent;
    }

    /**
     * 注销扫描
     */
    public void unregisterScanner(Context context) {
        // Clears every field after unregistering so a later registerScanner call can start over.
        if (context != null && receiverRegistered) {
            context.stopService(serviceIntent);
            context.unregisterReceiver(scanReceiver);
            serviceIntent = null;
            scanReceiver = null;
            receiverRegistered = false;
        }
    }

    /**
     * Scan events dispatched by the receiver in registerScanner, or directly when the scanner
     * service cannot be resolved.
     */
    private interface MediaScanListener {
        void onScanUnavailable();

        void onScanStarted(Uri uri);

        void onScanFinished(Uri uri);
    }
}
