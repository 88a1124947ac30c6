/*
 * Lists every Profile.ReportReason constant in enum order and puts a check icon on the row whose
 * reason number equals the selected number. The selection is stored as a reason number, not a list
 * position, so getView compares each row's getNumber() against it. setSelectedReason replaces that
 * number and redraws the list.
 */
package com.tencent.cymini.social.module.personal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.cymini.R;

import solromex.Profile;

public class ReportReasonAdapter extends BaseAdapter {
    LayoutInflater inflater;
    /**
     * The value -1 leaves every row unchecked, as long as no reason has the number -1.
     */
    private int selectedNumber = -1;

    public ReportReasonAdapter(Context context, int selectedReasonNumber) {
        inflater = LayoutInflater.from(context);
        selectedNumber = selectedReasonNumber;
    }

    public void setSelectedReason(int nubmer) {
        this.selectedNumber = nubmer;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return Profile.ReportReason.values().length;
    }

    /**
     * Position maps straight to enum declaration order, so position 0 is the first declared
     * constant.
     */
    public Profile.ReportReason getReasonAt(int i){
        return Profile.ReportReason.values()[i];
    }

    @Override
    public Object getItem(int position) {
        return getReasonAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReasonViewHolder holder = null;
        if (convertView == null) {
            // On a row's first use, both child views are cached in a holder stored as the tag, so
            // recycled rows skip findViewById.
            convertView = inflater.inflate(R.layout.item_report_reason, null);
            holder = new ReasonViewHolder();
            holder.reasonText = (TextView) convertView.findViewById(R.id.reason_text);
            holder.checkImage = (ImageView) convertView.findViewById(R.id.check_image);
            convertView.setTag(holder);
            // The row height is 60 density-scaled units; at density 2.0 that is 120 pixels.
            convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) (60 * VitualDom.getDensity())));
        } else {
            holder = (ReasonViewHolder) convertView.getTag();
        }

        int number = getReasonAt(position).getNumber();

        holder.reasonText.setText(ReportFragment.getReasonText(number));
        // Resource 0 clears the icon, so a recycled row that was checked before loses its check
        // mark.
        holder.checkImage.setImageResource(number == selectedNumber ?
                R.drawable.tongyong_icon_xuanzhong_zise :
                0);

        return convertView;
    }


    public class ReasonViewHolder {
        TextView reasonText;
        ImageView checkImage;
    }
}
