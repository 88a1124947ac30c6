/*
 * Shows an array of files in a list, one row per file with a folder or file icon, the file's name
 * and, for anything but a directory, its length. Each row's child views are looked up once and
 * kept in a ViewHolder stored in the view's tag, so reused rows skip the lookups.
 */
package com.tencent.solromex.social.core.log;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.solromex.R;

import java.io.File;

public class LogFileAdapter extends ArrayAdapter<File> {

    public LogFileAdapter(Context context, File[] files) {
        // The resource id is -1 because getView inflates its own row layout and never uses the
        // ArrayAdapter default.
        super(context, -1, files);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        File file = getItem(position);
        ViewHolder holder = null;

        // A null convertView means there is no recycled row, so the layout is inflated and its
        // children found once; a recycled row reads the holder back from its tag instead.
        if (convertView == null) {

            convertView = View.inflate(getContext(), R.layout.layout_log_file_item, null);

            holder = new ViewHolder();
            holder.iconImageView = (ImageView) convertView.findViewById(R.id.file_icon);
            holder.fileNameTextView = (TextView) convertView.findViewById(R.id.file_name);
            holder.fileSizeTextView = (TextView) convertView.findViewById(R.id.file_size);

            holder.file = file;
            convertView.setTag(holder);


        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.file = file;

        holder.iconImageView.setImageResource(file.isDirectory()
                ? R.drawable.icon_folder
                : R.drawable.icon_file);

        holder.fileNameTextView.setText(file.getName());

        holder.fileSizeTextView.setText(file.length() + " 字节");

        holder.fileSizeTextView.setVisibility(file.isDirectory()
                ? View.GONE
                : View.VISIBLE);

        return convertView;
    }

    public static class ViewHolder {
        public ImageView iconImageView;
        public TextView fileNameTextView;
        public TextView fileSizeTextView;

        public File file;
    }
}
