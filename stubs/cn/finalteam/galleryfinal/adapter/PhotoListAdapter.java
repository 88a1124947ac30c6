// Stand-in for cn.finalteam.galleryfinal.adapter.PhotoListAdapter of the GalleryFinal library fork
// (not served by any registry): the selector's grid adapter. Cells use the app's
// gf_adapter_photo_list_item layout; the check area carries its PhotoInfo as tag, its holder under
// R.id.view_holder and its position under R.id.photo_index, as the project's GalleryPhotoChildView
// reads them. With the camera on, the first cell is the camera cell.
package cn.finalteam.galleryfinal.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import java.util.Locale;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.R;
import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.finalteam.galleryfinal.widget.GFImageView;

public class PhotoListAdapter extends BaseAdapter {

    public static final int TYPE_PHOTO = 0;
    public static final int TYPE_CAMERA = 1;
    private static final int COLUMNS = 4;

    /** Set while the selection is full: unselected cells are dimmed. */
    public boolean keepOutState;

    private final Activity activity;
    private final List<PhotoInfo> photos;
    private List<PhotoInfo> selected;
    private final int itemSize;
    private final boolean showCamera;
    private View.OnClickListener onCheckAreaClickListener;

    public static class PhotoViewHolder {
        public View mView;
        public GFImageView mIvThumb;
        public View mCheckArea;
        public ImageView mIvCheck;
        public TextView mIvCheckTextView;
        public View mVideoInfoContainer;
        public TextView mVideoDuration;
    }

    public PhotoListAdapter(Activity activity, List<PhotoInfo> photos, List<PhotoInfo> selected, int screenWidth, boolean showCamera) {
        this.activity = activity;
        this.photos = photos;
        this.selected = selected;
        this.itemSize = screenWidth / COLUMNS;
        this.showCamera = showCamera;
    }

    public void setOnCheckAreaClickListener(View.OnClickListener listener) {
        onCheckAreaClickListener = listener;
    }

    public void updateSelectedPhotoList(List<PhotoInfo> selected) {
        this.selected = selected;
    }

    @Override
    public int getCount() {
        return photos.size() + (showCamera ? 1 : 0);
    }

    @Override
    public PhotoInfo getItem(int position) {
        if (getItemViewType(position) == TYPE_CAMERA) {
            return null;
        }
        return photos.get(showCamera ? position - 1 : position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return showCamera && position == 0 ? TYPE_CAMERA : TYPE_PHOTO;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == TYPE_CAMERA) {
            TextView camera = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
            camera.setText("拍照");
            camera.setGravity(Gravity.CENTER);
            camera.setBackgroundColor(Color.DKGRAY);
            camera.setTextColor(Color.WHITE);
            camera.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
            return camera;
        }
        PhotoViewHolder holder;
        if (convertView == null || !(convertView.getTag(R.id.view_holder) instanceof PhotoViewHolder)) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.gf_adapter_photo_list_item, parent, false);
            holder = new PhotoViewHolder();
            holder.mView = convertView;
            holder.mIvThumb = (GFImageView) convertView.findViewById(R.id.iv_thumb);
            holder.mCheckArea = convertView.findViewById(R.id.check_area);
            holder.mIvCheck = (ImageView) convertView.findViewById(R.id.iv_check);
            holder.mIvCheckTextView = (TextView) convertView.findViewById(R.id.iv_check_text);
            holder.mVideoInfoContainer = convertView.findViewById(R.id.video_info_container);
            holder.mVideoDuration = (TextView) convertView.findViewById(R.id.video_duration);
            convertView.setTag(R.id.view_holder, holder);
        } else {
            holder = (PhotoViewHolder) convertView.getTag(R.id.view_holder);
        }
        convertView.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
        PhotoInfo photo = getItem(position);

        holder.mIvThumb.setImageResource(R.drawable.ic_gf_default_photo);
        GalleryFinal.getCoreConfig().getImageLoader().displayImage(activity, photo.getPhotoPath(), holder.mIvThumb,
                holder.mIvThumb.getDrawable(), itemSize, itemSize);

        boolean video = photo.getType() == PhotoInfo.TYPE.VIDEO;
        if (holder.mVideoInfoContainer != null) {
            holder.mVideoInfoContainer.setVisibility(video ? View.VISIBLE : View.GONE);
        }
        if (video && holder.mVideoDuration != null) {
            long seconds = photo.getDuration() / 1000;
            holder.mVideoDuration.setText(String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60));
        }

        int index = selected == null ? -1 : selected.indexOf(photo);
        if (holder.mIvCheck != null && holder.mIvCheckTextView != null) {
            if (index >= 0) {
                holder.mIvCheck.setVisibility(View.GONE);
                holder.mIvCheckTextView.setVisibility(View.VISIBLE);
                holder.mIvCheckTextView.setText(String.valueOf(index + 1));
            } else {
                holder.mIvCheck.setVisibility(View.VISIBLE);
                holder.mIvCheckTextView.setVisibility(View.GONE);
            }
        }
        convertView.setAlpha(keepOutState && index < 0 ? 0.4f : 1f);

        if (holder.mCheckArea != null) {
            holder.mCheckArea.setVisibility(video ? View.GONE : View.VISIBLE);
            holder.mCheckArea.setTag(photo);
            holder.mCheckArea.setTag(R.id.view_holder, holder);
            holder.mCheckArea.setTag(R.id.photo_index, position);
            holder.mCheckArea.setOnClickListener(onCheckAreaClickListener);
        }
        return convertView;
    }
}
