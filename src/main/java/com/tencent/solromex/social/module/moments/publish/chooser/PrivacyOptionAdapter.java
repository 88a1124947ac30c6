/*
 * Shows a list of integer privacy values as rows, each with a title, an optional description, and
 * a check icon on the row whose value equals the stored selection. updateOptions sets the
 * selection before it passes the list to setDatas, so bind compares the new rows against the new
 * value. Taps go through onItemClick to one OnOptionClickListener along with the row's value and
 * position.
 */
package com.tencent.solromex.social.module.moments.publish.chooser;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.solromex.R;
import com.tencent.solromex.social.module.news.base.BaseListAdapter2;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;

import java.util.List;

public class PrivacyOptionAdapter extends BaseListAdapter2<Integer> {

    private OnOptionClickListener listener;
    /**
     * The value whose row shows the check icon; bind matches rows by value, not by position.
     */
    private int selectedPrivacy;

    public PrivacyOptionAdapter(Context mContext) {
        super(mContext);
    }

    public void updateOptions(int privacy, List<Integer> options) {
        this.selectedPrivacy = privacy;
        setDatas(options);
    }

    public void setOnItemClickListener(OnOptionClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getViewType(Integer entry, int position) {
        // Every row uses the same view type, so every item row gets a PrivacyViewHolder.
        return 0;
    }

    @Override
    public BaseViewHolder onCreateHeadViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindHeadViewHolder(BaseViewHolder holder, int position) {

    }

    @Override
    public BaseViewHolder onCreateFootViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindFootViewHolder(BaseViewHolder holder, int position) {

    }

    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new PrivacyViewHolder(mLayoutInflater.inflate(R.layout.item_moment_privacy, parent, false));
    }

    @Override
    public void onItemClick(Integer entry, int position, View itemView) {
        if (listener != null) {
            // entry is unboxed to int here; the listener receives both the option value and its
            // row index.
            listener.onOptionSelected(entry, position);
        }
    }


    public interface OnOptionClickListener {
        void onOptionSelected(int privacy, int position);
    }


    public class PrivacyViewHolder extends BaseViewHolder<Integer> {

        public ImageView checkedIcon;
        public TextView titleText;
        public TextView descText;

        public PrivacyViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initView(View itemView) {
            // Each of the three child views is looked up once per holder, so bind can reuse the
            // references.
            checkedIcon = (ImageView) findViewById(R.id.item_poi_selected);
            titleText = (TextView) findViewById(R.id.item_poi_name);
            descText = (TextView) findViewById(R.id.item_poi_desc);
        }

        @Override
        public void bind(Integer privacy, int position) {
            // Values 1 and 2 set a title and a visible description; value 3 sets a title and hides
            // the description.
            switch (privacy) {
                case 1:
                    titleText.setText("公开");
                    descText.setText("所有人可见");
                    descText.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    titleText.setText("仅关注者可见");
                    descText.setText("好友，粉丝可见");
                    descText.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    titleText.setText("仅自己可见");
                    descText.setText("");
                    descText.setVisibility(View.GONE);
                    break;
            }

            // For example, with selectedPrivacy 2, the rows for 1, 2 and 3 set the icon to GONE,
            // VISIBLE and GONE.
            checkedIcon.setVisibility(selectedPrivacy == privacy ? View.VISIBLE : View.GONE);
        }
    }
}
