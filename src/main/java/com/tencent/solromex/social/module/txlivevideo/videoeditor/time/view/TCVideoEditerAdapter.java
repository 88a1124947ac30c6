/*
 * Feeds a RecyclerView with thumbnail bitmaps held in an in-memory list. Each row is a plain
 * ImageView that is center-cropped and sized from the cutter activity's static thumbnail width and
 * height. Bitmaps are appended through addBitmap, removed together by clear, and read back by
 * index through getBitmap.
 */
package com.tencent.solromex.social.module.txlivevideo.videoeditor.time.view;

import android.content.Context;
import android.graphics.Bitmap;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tencent.solromex.social.module.txlivevideo.videoeditor.TCVideoCutterActivity;

import java.util.ArrayList;

/**
 * 时间碎片列表，显示缩略图
 */
public class TCVideoEditerAdapter extends RecyclerView.Adapter<TCVideoEditerAdapter.ViewHolder> {
    private final Context context;
    private ArrayList<Bitmap> bitmaps = new ArrayList<>();

    public TCVideoEditerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ImageView iv = new ImageView(parent.getContext());
        iv.setLayoutParams(new ViewGroup.LayoutParams(((int) TCVideoCutterActivity.thumbnailWidth), TCVideoCutterActivity.thumbnailHeight));
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ViewHolder(iv);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.imageView.setImageBitmap(bitmaps.get(position));
    }

    @Override
    public int getItemCount() {
        return bitmaps.size();
    }

    /**
     * The bitmap always goes to the end of the list, and position is used only for the insert
     * notification, so callers must pass the current size for the two to agree.
     */
    public void addBitmap(int position, Bitmap bitmap) {
        bitmaps.add(bitmap);
        notifyItemInserted(position);
    }

    public void clear() {
        bitmaps.clear();
        notifyDataSetChanged();
    }

    /**
     * 获取位置的缩略图
     */
    public Bitmap getBitmap(int i) {
        // Returns null when i is at or past the end, e.g. i = 3 with three bitmaps, instead of
        // throwing.
        return bitmaps != null && i < bitmaps.size() ? bitmaps.get(i) : null;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = ((ImageView) itemView );
        }
    }
}
