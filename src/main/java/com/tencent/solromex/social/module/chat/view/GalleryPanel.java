/*
 * Shows device images from MediaStore in a horizontal strip inside a chat panel and lets the user
 * tick up to six of them to send. loadPhotos queries a cursor on a background pool and posts it
 * back to the UI thread, where it goes to the adapter. The adapter reads each row lazily on a
 * thread pool, caches the PhotoInfo by position, and posts item refreshes through its
 * RecyclerView. The send button's selection and sticky ChatImageEvents both go through
 * dispatchSelection. Those events are matched against the stamp recorded on lock before the
 * gallery, camera or preview screen is opened. A cursor is kept only while the panel is attached
 * to a window, and detaching closes it and drops the selection.
 */
package com.tencent.solromex.social.module.chat.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.PhotoPreviewActivity;
import cn.finalteam.galleryfinal.dlg.HandlerFactory;
import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.finalteam.galleryfinal.utils.ImageChangeObserver;
import cn.finalteam.galleryfinal.utils.PhotoTools;
import cn.finalteam.galleryfinal.widget.GFImageView;

import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.event.chat.ChatImageEvent;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.base.SolromexBaseActivity;
import com.tencent.solromex.social.module.base.ChangeStamp;
import com.zennoren.lib.thread.ThreadPool;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.jetbrains.annotations.NotNull;

public class GalleryPanel extends LinearLayout {


    /**
     * The adapter passes its live selection list after each toggle, while dispatchSelection passes
     * either a copy from getSelectedPhotos or the event's list.
     */
    interface OnGallerySelectedListener {
        void onSelected(List<PhotoInfo> selectedPhotos);
    }

    /**
     * Rows are not read during binding: getPhoto queues the position, loadRunnable reads it off
     * the UI thread into photoCache, and notifyRunnable rebinds the item once it is cached. Cursor
     * access and the cache are guarded by the adapter's own monitor.
     */
    private static class GalleryAdapter extends RecyclerView.Adapter {

        private final GalleryPanel owner;
        private final int maxWidth;
        private final int minWidth;
        private OnGallerySelectedListener selectionListener;

        /**
         * Handles taps on the image itself (preview) and on its check mark (toggle selection).
         */
        private GalleryPhotoViewHolder.OnItemActionListener itemListener = new GalleryPhotoViewHolder.OnItemActionListener() {
            @Override
            public void onItemClick(@NotNull GalleryPhotoViewHolder viewHolder) {
                int position = viewHolder.getPhotoPosition();
                PhotoInfo photoInfo = cachedPhoto(position);
                // Preview opens only for rows already cached; tapping a row whose info is still
                // loading does nothing.
                if (photoInfo == null) {
                    return;
                }
                owner.openPreview(photoInfo);
            }

            @Override
            public void onItemCheck(@NotNull GalleryPhotoViewHolder viewHolder) {
                int position = viewHolder.getPhotoPosition();
                if (position < 0) {
                    return;
                }
                PhotoInfo photoInfo = cachedPhoto(position);
                // remove returns true when the photo was already selected, so a second tap
                // deselects it; matching relies on PhotoInfo equality, as indexOfPhoto does.
                if (selectedPhotos.remove(photoInfo)) {
                    if (selectionListener != null) {
                        selectionListener.onSelected(selectedPhotos);
                    }
                    // A full refresh rather than a single item change, because removing one entry
                    // shifts the check numbers of all later selections, e.g. deselecting the first
                    // of three renumbers the other two.
                    notifyDataSetChanged();
                    return;
                }
                // With six already selected, a seventh tap only shows the limit toast and leaves
                // the list unchanged.
                if (selectedPhotos.size() >= 6) {
                    CustomToastView.showToastView(owner.getResources().getString(R.string.reach_max_image_pick, 6));
                    return;
                }
                selectedPhotos.add(photoInfo);

                if (selectionListener != null) {
                    selectionListener.onSelected(selectedPhotos);
                }
                notifyDataSetChanged();
            }
        };
        /**
         * Set by setCursor on the UI thread and read by loadRunnable on a pool thread, both under
         * the adapter monitor.
         */
        private Cursor cursor;
        /**
         * Order matters: an entry's index in this list is the check number shown on its item.
         */
        private List<PhotoInfo> selectedPhotos = new ArrayList<>(6);
        /**
         * Keyed by cursor position; cleared when the cursor is replaced or released so rows cached
         * from an old cursor are dropped.
         */
        private ArrayMap<Integer, PhotoInfo> photoCache = new ArrayMap<>();
        private RecyclerView attachedRecyclerView;
        /**
         * Column indices stay -1 until setCursor resolves them; readPhoto uses only the id, data,
         * date, width and height columns.
         */
        private int bucketNameIndex = -1;
        private int bucketIdIndex = -1;
        private int dataIndex = -1;
        private int idIndex = -1;
        private int dateIndex = -1;
        private int widthIndex = -1;
        private int heightIndex = -1;
        // Refreshes the items whose photo info has been loaded in the background.
        private Runnable notifyRunnable = new Runnable() {

            @Override
            public void run() {
                // Drains every position loaded since the last post, so one run can refresh several
                // items.
                for (; ; ) {
                    Integer position = loadedPositions.poll();
                    if (position == null) {
                        break;
                    }
                    notifyItemChanged(position);
                }
            }
        };
        /**
         * Positions requested by getPhoto and not yet read; concurrent queues because they are
         * filled and drained on different threads.
         */
        private ConcurrentLinkedQueue<Integer> pendingLoads = new ConcurrentLinkedQueue<>();
        /**
         * Positions already cached and waiting for a UI refresh.
         */
        private ConcurrentLinkedQueue<Integer> loadedPositions = new ConcurrentLinkedQueue<>();
        // Reads the queued positions from the cursor off the UI thread and caches the results.
        private Runnable loadRunnable = new Runnable() {
            @Override
            public synchronized void run() {
                try {
                    // Drains the whole queue in one run; positions queued twice are skipped by the
                    // containsKey check.
                    for (; ; ) {
                        Integer position = pendingLoads.poll();
                        if (position == null) {
                            break;
                        }
                        // The read and the cache write share the adapter lock so setCursor cannot
                        // close or swap the cursor mid-read.
                        synchronized (GalleryAdapter.this) {
                            if (photoCache.containsKey(position)) {
                                continue;
                            }
                            PhotoInfo photoInfo = readPhoto(cursor, position);
                            photoCache.put(position, photoInfo);
                        }
                        // Queued for refresh after the lock is released; scheduleNotify posts to
                        // the RecyclerView's thread.
                        loadedPositions.offer(position);
                        scheduleNotify();
                    }
                } catch (Exception err) {
                    err.printStackTrace();
                }
            }
        };

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
            bindHolder((GalleryPhotoViewHolder) viewHolder, i);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return createHolder(viewGroup, i);
        }

        /**
         * Widths arrive in pixels, already converted in initViews.
         */
        public GalleryAdapter(GalleryPanel owner, int maxWidth, int minWidth, OnGallerySelectedListener listener) {
            this.owner = owner;
            this.maxWidth = maxWidth;
            this.minWidth = minWidth;
            this.selectionListener = listener;
        }

        @NonNull
        public GalleryPhotoViewHolder createHolder(@NonNull ViewGroup viewGroup, int i) {
            GalleryPhotoViewHolder holder = new GalleryPhotoViewHolder(viewGroup);
            GFImageView imageView = holder.getImageView();
            imageView.setMaxWidth(maxWidth);
            imageView.setMinimumWidth(minWidth);
            return holder;
        }

        private int indexOfPhoto(PhotoInfo info) {
            int index = selectedPhotos.indexOf(info);
            return index;
        }

        public void bindHolder(@NonNull GalleryPhotoViewHolder viewHolder, int i) {
            // A miss hides the holder and queues a load; notifyRunnable later triggers a rebind
            // that finds the cached info.
            PhotoInfo photoInfo = getPhoto(i);
            if (photoInfo == null) {
                viewHolder.resetAndHide();
                return;
            }
            viewHolder.setListener(itemListener);
            // Sizing depends on the attached RecyclerView's current height.
            viewHolder.setSizeLimits(attachedRecyclerView.getHeight(), minWidth, maxWidth);
            viewHolder.bindPhoto(photoInfo, i);
            // indexOfPhoto gives -1 for unselected photos, otherwise the zero-based selection
            // order.
            viewHolder.setCheckNumber(indexOfPhoto(photoInfo));
        }

        /**
         * Moves the shared cursor, so callers must hold the adapter lock as loadRunnable does; any
         * failure, such as an unresolved column index, yields null.
         */
        private PhotoInfo readPhoto(Cursor cursor, int position) {
            PhotoInfo photoInfo = null;
            try {
                cursor.moveToPosition(position);
                int photoId = cursor.getInt(this.idIndex);
                String photoPath = cursor.getString(this.dataIndex);
                long dateTakenLong = cursor.getLong(this.dateIndex);
                int width = cursor.getInt(this.widthIndex);
                int height = cursor.getInt(this.heightIndex);
                photoInfo = new PhotoInfo();
                photoInfo.setPhotoId(photoId);
                photoInfo.setPhotoPath(photoPath);
                photoInfo.setDateTaken(dateTakenLong);
                photoInfo.setWidth(width);
                photoInfo.setHeight(height);
            } catch (Throwable err) {
                err.printStackTrace();
                photoInfo = null;
            }
            return photoInfo;
        }

        /**
         * Closes the previous cursor and clears the cache before taking the new one; callers must
         * notify afterwards, as updateCursor does. If the column lookup throws, indices go back to
         * -1 and this.cursor stays null, so getItemCount reports 0.
         */
        public synchronized void setCursor(Cursor cursor) {
            Logger.d("GALLERY_PANEL", "set cursor to adapter   ");
            if (this.cursor != null) {
                try {
                    this.cursor.close();
                    this.cursor = null;
                    photoCache.clear();
                } catch (Throwable err) {
                    err.printStackTrace();
                }
            }
            try {
                bucketNameIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);
                bucketIdIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID);
                dataIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                idIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID);
                dateIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_TAKEN);
                widthIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.WIDTH);
                heightIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.HEIGHT);
                this.cursor = cursor;
            } catch (Throwable err) {
                err.printStackTrace();
                bucketNameIndex = -1;
                bucketIdIndex = -1;
                dataIndex = -1;
                idIndex = -1;
                dateIndex = -1;
                widthIndex = -1;
                heightIndex = -1;
            }
        }

        /**
         * Also clears the selection, but posts no refresh.
         */
        public synchronized void releaseCursor() {
            if (this.cursor != null) {
                try {
                    this.cursor.close();
                    Log.d("GALLERY_PANEL", "release cursor called ");
                    this.cursor = null;
                } catch (Throwable err) {
                    err.printStackTrace();
                }
            }
            photoCache.clear();
            selectedPhotos.clear();
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            // Needed by bindHolder for the height and by scheduleNotify to post refreshes; after
            // detach, load results are cached but no refresh is posted.
            this.attachedRecyclerView = recyclerView;
        }

        @Override
        public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
            super.onDetachedFromRecyclerView(recyclerView);
            this.attachedRecyclerView = null;
        }

        @Override
        public synchronized int getItemCount() {
            return cursor == null ? 0 : cursor.getCount();
        }

        /**
         * Unlike getPhoto, a miss here queues no load; used by the tap handlers.
         */
        private synchronized PhotoInfo cachedPhoto(int position) {
            return photoCache.get(position);
        }

        private synchronized PhotoInfo getPhoto(int position) {
            PhotoInfo info = photoCache.get(position);
            if (info != null) {
                return info;
            }
            pendingLoads.offer(position);
            // Removing before posting keeps at most one pending loadRunnable, while the queue
            // keeps every requested position, so binding a screen of items costs one batch.
            ThreadPool.removeCallbacks(loadRunnable);
            ThreadPool.post(loadRunnable);
            return null;
        }

        private void scheduleNotify() {
            // Read once into a local because onDetachedFromRecyclerView may null the field between
            // the check and the post.
            RecyclerView recyclerView = this.attachedRecyclerView;
            if (recyclerView == null) {
                return;
            }
            // Same coalescing on the UI side: many loads in a row produce one pending refresh.
            recyclerView.removeCallbacks(notifyRunnable);
            recyclerView.post(notifyRunnable);
        }

        /**
         * Returns a copy so later clearSelected calls do not empty lists already handed to
         * listeners or to the preview intent.
         */
        public List<PhotoInfo> getSelectedPhotos() {
            List<PhotoInfo> list = new ArrayList<>();
            for (int i = 0, size = selectedPhotos.size(); i < size; i++) {
                PhotoInfo selected = selectedPhotos.get(i);
                list.add(selected);
            }
            return list;
        }

        public void clearSelected() {
            selectedPhotos.clear();
            // The refresh is posted to the UI thread, so clearing may be requested from any
            // thread.
            ThreadPool.postUI(this::notifyDataSetChanged);
        }
    }

    /**
     * Identity object for ChangeStamp: a stamp is recorded before each external screen opens and
     * read back in onEventMainThread to fetch the chosen photos.
     */
    final Object lock = new Object();
    private OnGallerySelectedListener galleryListener;
    private int itemSize;
    private int maxItemWidth;
    private int minItemWidth;
    private RecyclerView recyclerView;
    private int listHeight;
    private GalleryAdapter adapter;
    private TextView sendButton;
    private TextView galleryButton;
    private TextView cameraButton;
    private Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    private ImageChangeObserver.OnContentChangeListener contentChangeListener = new ImageChangeObserver.OnContentChangeListener() {
        @Override
        public void onContentChange(boolean self, Uri changeUri) {
            Logger.d("GALLERY_PANEL", "on DCIM change ");
            loadPhotos();
        }
    };

    /**
     * Its change callbacks run on the handler named thread_normal, and each change reloads the
     * whole cursor.
     */
    private ImageChangeObserver imageObserver = new ImageChangeObserver(HandlerFactory.getHandler("thread_normal"), contentUri);

    private View.OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_gallery_panel_gallery: {
                    openGallery();
                }
                break;
                case R.id.ok_btn_text: {
                    dispatchSelection(adapter.getSelectedPhotos());
                }
                break;
                case R.id.tv_gallery_panel_camera: {
                    openCamera(v);
                }
                break;
            }
        }
    };

    public GalleryPanel(@NonNull Context context) {
        this(context, null);
    }

    public GalleryPanel(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GalleryPanel(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Sizes are converted with the display density, e.g. at density 3, 250dp gives 750px and 117dp
     * gives 351px. The adapter is not attached here; reset does that.
     */
    private void initViews() {
        setOrientation(VERTICAL);
        itemSize = dpToPx(getResources(), 65);
        maxItemWidth = dpToPx(getResources(), 250);
        minItemWidth = dpToPx(getResources(), 117);
        inflate(getContext(), R.layout.layout_gallery_panel, this);
        recyclerView = findViewById(R.id.rv_horizontal_gallery_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new GalleryAdapter(this, maxItemWidth, minItemWidth, new OnGallerySelectedListener() {
            @Override
            public void onSelected(List<PhotoInfo> selectedPhotos) {
                // Label shows the count, e.g. three selected gives 发送(3); an empty selection
                // leaves the plain label.
                String number = "";
                if (selectedPhotos != null && selectedPhotos.size() > 0) {
                    number = "(" + selectedPhotos.size() + ")";
                }
                sendButton.setText("发送" + number);
            }
        });
        // With no animator, the placeholder-to-loaded notifyItemChanged calls rebind in place
        // without change animations.
        recyclerView.setItemAnimator(null);
        galleryButton = findViewById(R.id.tv_gallery_panel_gallery);
        sendButton = findViewById(R.id.ok_btn_text);
        cameraButton = findViewById(R.id.tv_gallery_panel_camera);
        galleryButton.setOnClickListener(clickListener);
        sendButton.setOnClickListener(clickListener);
        cameraButton.setOnClickListener(clickListener);
        requestLayout();
    }

    private void openGallery() {
        // The stamp is recorded before the selector opens; its limit of six matches the strip's
        // limit.
        ChangeStamp.recordStamp(lock);
        GalleryFinal.openGallerySelector((SolromexBaseActivity) getContext(), 6, false,
                new GalleryFinal.StatParams("chat_window_album", "chat_window_album_bigsize", 1), null);
    }

    private void openCamera(View v) {
        ChangeStamp.recordStamp(lock);
        ((SolromexBaseActivity) getContext()).openCamera(null);
    }

    /**
     * With no listener or an empty list nothing happens and the ticks stay. Otherwise the ticks
     * and label are reset before the listener runs; the copy from getSelectedPhotos keeps clearing
     * from emptying the list passed on.
     */
    private void dispatchSelection(List<PhotoInfo> selectedPhotos) {
        OnGallerySelectedListener listener = galleryListener;
        if (listener == null) {
            return;
        }
        if (selectedPhotos.size() == 0) {
            return;
        }
        adapter.clearSelected();
        sendButton.setText("发送");
        listener.onSelected(selectedPhotos);
    }

    /**
     * The current selection copy and the tapped photo go to the preview screen with the same
     * six-photo limit and multi-select on.
     */
    private void openPreview(PhotoInfo photoInfo) {
        ChangeStamp.recordStamp(lock);
        Intent intent = new Intent(getContext(), PhotoPreviewActivity.class);
        List<PhotoInfo> selectedPhotos = adapter.getSelectedPhotos();
        intent.putExtra("selected_photo_list", new ArrayList<Serializable>(selectedPhotos));
        intent.putExtra("photo_max_count", 6);
        intent.putExtra("photo_is_multi", true);
        intent.putExtra("default_select_photo_info", (Serializable) photoInfo);
        intent.putExtra("preview_type", 0);
        ((SolromexBaseActivity) getContext()).startActivityForResult(intent, 3000);
    }

    public void onEventMainThread(ChatImageEvent event) {
        // Removed first so the sticky event is not delivered again at the next registerSticky;
        // only photos matching this panel's stamp are taken.
        EventBus.getDefault().removeStickyEvent(event);
        ArrayList<PhotoInfo> data = event.getChosenPhoto(ChangeStamp.getStamp(lock));
        if (data == null || data.size() == 0) {
            return;
        }
        dispatchSelection(data);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Records the list height after each size change.
        listHeight = recyclerView.getHeight();
    }

    public void loadPhotos() {
        // The query runs on the heavy pool, and its result returns to the UI thread through
        // queryPhotos' post.
        ThreadPool.postHeavy(this::queryPhotos);
    }

    private void queryPhotos() {
        Cursor cursor = null;
        try {
            // A failed query leaves cursor null, and that null is still posted to updateCursor.
            cursor = PhotoTools.getAllPhotoCursor(getContext().getApplicationContext(), GalleryFinal.getFunctionConfig().getFilterList());
        } catch (Exception e) {
            e.printStackTrace();
        }
        Cursor finalCursor = cursor;
        post(() -> {
            updateCursor(finalCursor);
        });
    }

    private void updateCursor(Cursor cursor) {
        // If the panel detached while the query ran, the new cursor is closed instead of kept,
        // since onDetachedFromWindow has already released the adapter's cursor.
        if (isAttachedToWindow()) {
            adapter.setCursor(cursor);
            adapter.notifyDataSetChanged();
            Logger.d("GALLERY_PANEL", "notify cursor change ");
        } else {
            try {
                cursor.close();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Logger.d("GALLERY_PANEL", "attach image observer ");
        imageObserver.setOnContentChangeListener(contentChangeListener);
        // Descendant URIs are watched too. Sticky registration delivers any pending ChatImageEvent
        // straight away.
        getContext().getContentResolver().registerContentObserver(contentUri, true, imageObserver);
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Undoes onAttachedToWindow and releases the cursor and selection. The observer reloads
        // only on content changes, so after re-attach the strip stays empty until reset or
        // loadPhotos runs.
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
        imageObserver.setOnContentChangeListener(null);
        getContext().getContentResolver().unregisterContentObserver(imageObserver);
        adapter.releaseCursor();
        Logger.d("GALLERY_PANEL", "detach image observer ");
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    public void reset() {
        // Starts a reload, resets the label and sets the adapter on the RecyclerView; until the
        // first call the strip has no adapter.
        loadPhotos();
        this.sendButton.setText("发送");
        recyclerView.setAdapter(adapter);
    }

    public void clearSelection() {
        adapter.clearSelected();
    }

    /**
     * Truncates toward zero, e.g. 65dp at density 1.5 gives 97.5, stored as 97.
     */
    private static int dpToPx(Resources resources, float dpValue) {
        final float scale = resources.getDisplayMetrics().density;
        return (int) (dpValue * scale);
    }

    /**
     * This listener receives the selection from dispatchSelection; the adapter's own listener only
     * updates the send label.
     */
    public void setOnGallerySelectedListener(OnGallerySelectedListener asListener) {
        this.galleryListener = asListener;
    }


}
