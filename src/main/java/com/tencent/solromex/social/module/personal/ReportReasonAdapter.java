/*
 * Lists every Profile.ReportReason value in enum order and labels each row with
 * ReportFragment.getReasonLabel. A check image appears only on the row whose reason number equals
 * selectedReason. ReportFragment maps a tapped position back through the same values() order and
 * calls setSelectedReason, which redraws the list.
 */
package com.tencent.solromex.social.module.personal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;

import solromex.Profile;

public class ReportReasonAdapter extends BaseAdapter {

    LayoutInflater inflater;
    /**
     * Holds a reason number, not a position; the constructor replaces the -1.
     */
    private int selectedReason = -1;


    @Override
    public Object getItem(int position) {
        return getReason(position);
    }

    public ReportReasonAdapter(Context context, int selectedReason) {
        inflater = LayoutInflater.from(context);
        this.selectedReason = selectedReason;
    }

    /**
     * notifyDataSetChanged makes the visible rows rebind, so the previous check mark is cleared.
     */
    public void setSelectedReason(int selectedReason) {
        this.selectedReason = selectedReason;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return Profile.ReportReason.values().length;
    }

    public Profile.ReportReason getReason(int position) {
        return Profile.ReportReason.values()[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        // Rows are recycled: a new row is inflated and sized only when none is offered, and after
        // that the ViewHolder stored in its tag is reused.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.item_report_reason, null);
            viewHolder = new ViewHolder();
            viewHolder.reasonText = (TextView) contentView.findViewById(R.id.reason_text);
            viewHolder.checkImage = (ImageView) contentView.findViewById(R.id.check_image);
            contentView.setTag(viewHolder);
            // Fixed row height of 60 dp, converted to pixels with the VitualDom density.
            contentView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    (int) (60 * VitualDom.getDensity())));
        } else {
            viewHolder = (ViewHolder) contentView.getTag();
        }

        int reasonValue = getReason(position).getNumber();
        viewHolder.reasonText.setText(ReportFragment.getReasonLabel(reasonValue));

        // Resource 0 clears the image on unselected recycled rows.
        viewHolder.checkImage.setImageResource(reasonValue == selectedReason ? R.drawable.xiaoxi_state_xuanzhongzhaopian : 0);

        return contentView;
    }

    public class ViewHolder {
        TextView reasonText;
        ImageView checkImage;
    }
}
