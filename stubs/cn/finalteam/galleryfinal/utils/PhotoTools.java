// Stand-in for cn.finalteam.galleryfinal.utils.PhotoTools of the GalleryFinal library fork (not
// served by any registry): reads the device's photos (and videos) from MediaStore.
package cn.finalteam.galleryfinal.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cn.finalteam.galleryfinal.model.PhotoInfo;

public class PhotoTools {

    private static final String[] PHOTO_COLUMNS = {
            MediaStore.Images.ImageColumns._ID,
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.BUCKET_ID,
            MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
            MediaStore.Images.ImageColumns.DATE_TAKEN,
            MediaStore.Images.ImageColumns.WIDTH,
            MediaStore.Images.ImageColumns.HEIGHT,
    };

    private static final String[] VIDEO_COLUMNS = {
            MediaStore.Video.VideoColumns._ID,
            MediaStore.Video.VideoColumns.DATA,
            MediaStore.Video.VideoColumns.DATE_TAKEN,
            MediaStore.Video.VideoColumns.WIDTH,
            MediaStore.Video.VideoColumns.HEIGHT,
            MediaStore.Video.VideoColumns.DURATION,
    };

    /**
     * All photos, newest first, leaving out the given paths. The caller closes the cursor.
     */
    public static Cursor getAllPhotoCursor(Context context, List<String> filterList) {
        StringBuilder selection = new StringBuilder();
        String[] args = null;
        if (filterList != null && !filterList.isEmpty()) {
            selection.append(MediaStore.Images.ImageColumns.DATA).append(" NOT IN (");
            for (int i = 0; i < filterList.size(); i++) {
                selection.append(i == 0 ? "?" : ",?");
            }
            selection.append(")");
            args = filterList.toArray(new String[0]);
        }
        ContentResolver resolver = context.getContentResolver();
        return resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PHOTO_COLUMNS,
                selection.length() == 0 ? null : selection.toString(), args,
                MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC");
    }

    /**
     * All photos whose file exists (and, when asked, all videos after them), newest first,
     * leaving out the given paths.
     */
    public static List<PhotoInfo> getAllPhotoFolder(Context context, List<String> filterList, boolean withVideo) {
        List<PhotoInfo> result = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = getAllPhotoCursor(context, filterList);
            while (cursor != null && cursor.moveToNext()) {
                PhotoInfo info = new PhotoInfo();
                info.setPhotoId(cursor.getInt(0));
                info.setPhotoPath(cursor.getString(1));
                info.setDateTaken(cursor.getLong(4));
                info.setWidth(cursor.getInt(5));
                info.setHeight(cursor.getInt(6));
                if (info.getPhotoPath() != null && new File(info.getPhotoPath()).exists()) {
                    result.add(info);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (withVideo) {
            result.addAll(getAllVideo(context));
        }
        return result;
    }

    /**
     * All videos whose file exists, newest first.
     */
    public static List<PhotoInfo> getAllVideo(Context context) {
        List<PhotoInfo> result = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, VIDEO_COLUMNS,
                    null, null, MediaStore.Video.VideoColumns.DATE_TAKEN + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                PhotoInfo info = new PhotoInfo();
                info.setPhotoId(cursor.getInt(0));
                info.setPhotoPath(cursor.getString(1));
                info.setDateTaken(cursor.getLong(2));
                info.setWidth(cursor.getInt(3));
                info.setHeight(cursor.getInt(4));
                info.duration = cursor.getLong(5);
                info.setType(PhotoInfo.TYPE.VIDEO);
                if (info.getPhotoPath() != null && new File(info.getPhotoPath()).exists()) {
                    result.add(info);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * A PhotoInfo for an image file, with its pixel size read from the file.
     */
    public static PhotoInfo parseFromPath(String path) {
        PhotoInfo info = new PhotoInfo();
        info.setPhotoPath(path);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        info.setWidth(Math.max(bounds.outWidth, 0));
        info.setHeight(Math.max(bounds.outHeight, 0));
        return info;
    }
}
