// Stands in for the device's media store (Android's media provider, authority "media", which
// Robolectric does not have): the images table that galleries read. Rows are kept in memory;
// insert takes the columns given, query answers the columns asked for, newest first by
// date_taken, and leaves out the rows whose _data is among the selection's NOT IN values.
package standin.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MediaStoreStandIn extends ContentProvider {

    private final List<ContentValues> images = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        long id = images.size() + 1;
        row.put(MediaStore.Images.ImageColumns._ID, id);
        images.add(row);
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        List<String> left = args == null ? new ArrayList<String>() : Arrays.asList(args);
        List<ContentValues> rows = new ArrayList<>();
        for (ContentValues row : images) {
            if (!left.contains(row.getAsString(MediaStore.Images.ImageColumns.DATA))) {
                rows.add(row);
            }
        }
        rows.sort((a, b) -> Long.compare(dateTaken(b), dateTaken(a)));
        MatrixCursor cursor = new MatrixCursor(projection);
        for (ContentValues row : rows) {
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                values[i] = row.get(projection[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    private static long dateTaken(ContentValues row) {
        Long date = row.getAsLong(MediaStore.Images.ImageColumns.DATE_TAKEN);
        return date == null ? 0 : date;
    }

    @Override
    public String getType(Uri uri) {
        return "image/*";
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
