/*
 * Backs the category spinner with its own list of TraceItem references and draws each row as the
 * item's name plus a red dot shown while hasUnread is set.
 */
package com.tencent.solromex.social.core.tools.tracelogger;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.solromex.R;

import java.util.ArrayList;
import java.util.Collection;

public class TraceSpinnerAdapter extends BaseAdapter {

    /**
     * Filled once in the constructor with the same objects as the logger's list, so unread flags
     * are shared but later registrations do not appear.
     */
    ArrayList<TraceItem> items = new ArrayList<>();
    private Context context;

    public TraceSpinnerAdapter(Context context, Collection<TraceItem> items) {
        if (items != null) {
            this.items.addAll(items);
        }
        this.context = context;
    }

    /**
     * Sets the flag on every item of that type and then redraws the rows.
     */
    public void unreadStateChange(int type, boolean hasUnread) {
        for (TraceItem item : items) {
            if (item.type == type) {
                item.hasUnread = hasUnread;
            }
        }
        this.notifyDataSetChanged();
    }

    public int getItemType(int position) {
        return getItem(position).type;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public TraceItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Reuses a recycled row through the ViewHolder stored in its tag, and re-sets both the name
     * and the dot visibility each time so reused rows never keep old state.
     */
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        final TraceItem item = getItem(position);
        ViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.trace_spinner_item, null);
            viewHolder = new ViewHolder();
            viewHolder.contentTextView = (TextView) view.findViewById(R.id.content_text);
            viewHolder.unreadReddotView = view.findViewById(R.id.unread_reddot);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.contentTextView.setText(item.name);
        viewHolder.unreadReddotView.setVisibility(item.hasUnread ? View.VISIBLE : View.GONE);
        return view;
    }

    public class ViewHolder {
        TextView contentTextView;
        View unreadReddotView;
    }
}
