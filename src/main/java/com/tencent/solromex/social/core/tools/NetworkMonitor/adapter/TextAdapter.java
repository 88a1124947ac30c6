package com.tencent.solromex.social.core.tools.NetworkMonitor.adapter;

import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter for the network monitor's log lines. Each line is HTML (NetworkTracer colours the
 * time stamps with font tags) and shown in one TextView.
 */
public class TextAdapter extends BaseAdapter {

    private final List<String> data = new ArrayList<>();

    /**
     * Copies the lines, so the tracer may keep appending to its own list.
     */
    public void setData(List<String> lines) {
        data.clear();
        if (lines != null) {
            data.addAll(lines);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public String getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        if (convertView instanceof TextView) {
            textView = (TextView) convertView;
        } else {
            textView = new TextView(parent.getContext());
            textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            int padding = (int) (4 * parent.getResources().getDisplayMetrics().density);
            textView.setPadding(padding, padding, padding, padding);
        }
        String line = getItem(position);
        textView.setText(line == null ? "" : Html.fromHtml(line));
        return textView;
    }
}
