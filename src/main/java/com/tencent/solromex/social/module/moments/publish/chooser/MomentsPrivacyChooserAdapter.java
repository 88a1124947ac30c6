/*
 * Lists the privacy choices for a moment as rows, where each list item is an Integer code (1
 * public, 2 followers only, 3 only me). The adapter stores the current code in setPrivacy and
 * shows the check icon on the matching row. A tap only forwards the code and position to
 * PrivacyListener; the checkmark moves only when the caller calls setPrivacy again.
 */
package com.tencent.solromex.social.module.moments.publish.chooser;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.solromex.R;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.news.base.MultiItemTypeAdapter;

import java.util.List;

public class MomentsPrivacyChooserAdapter extends MultiItemTypeAdapter {

    public interface PrivacyListener {

        void onPrivacyChosen(int privacy, int position);
    }

    private PrivacyListener listener;

    /**
     * Currently chosen privacy code, compared against each row's code in bind() to decide which
     * row shows the check icon.
     */
    private int privacy;

    /**
     * Sets the selection before the data, so the rows bound from the new list already see the new
     * privacy value.
     */
    public void setPrivacy(int privacy, List<Integer> items) {
        this.privacy = privacy;
        this.setDatas(items);
    }

    public void setListener(PrivacyListener listener) {
        this.listener = listener;
    }

    public MomentsPrivacyChooserAdapter(Context context) {
        super(context);
    }

    @Override
    public int getViewType(Object item, int position) {
        return 0;
    }

    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new CommonListItemVH(mLayoutInflater.inflate(R.layout.item_moment_privacy, parent, false));
    }

    @Override
    public BaseViewHolder onCreateHeadViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public BaseViewHolder onCreateFootViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindHeadViewHolder(BaseViewHolder holder, int position) {

    }

    @Override
    public void onBindFootViewHolder(BaseViewHolder holder, int position) {

    }

    @Override
    public void onItemClick(Object item, int position, View view) {
        onItemSelected((Integer) item, position, view);
    }

    /**
     * Unboxes the Integer item when calling the listener, so a null entry would throw here.
     */
    public void onItemSelected(Integer item, int position, View view) {
        if (listener != null) listener.onPrivacyChosen(item, position);
    }

    public class CommonListItemVH extends BaseViewHolder {

        public ImageView iconView;
        public TextView  titleView;
        public TextView  descView;

        public CommonListItemVH(View itemView) {
            super(itemView);
        }

        @Override
        public void initView(View itemView) {
            iconView = (ImageView) findViewById(R.id.item_poi_selected);
            titleView = (TextView) findViewById(R.id.item_poi_name);
            descView = (TextView) findViewById(R.id.item_poi_desc);
        }

        @Override
        public void bind(Object item, int position) {
            bind((Integer) item, position);
        }

        /**
         * Codes other than 1–3 change no text, so a recycled row keeps its previous title and
         * description. The icon is still updated by comparing unboxed values.
         */
        public void bind(Integer item, int position) {
            switch (item) {
                case 1: {
                    this.titleView.setText("公开");
                    this.descView.setText("所有人可见");
                    this.descView.setVisibility(View.VISIBLE);
                    break;
                }
                case 2: {
                    this.titleView.setText("仅关注者可见");
                    this.descView.setText("黑友，粉丝可见");
                    this.descView.setVisibility(View.VISIBLE);
                    break;
                }
                case 3: {
                    this.titleView.setText("仅自己可见");
                    this.descView.setText("");
                    this.descView.setVisibility(View.GONE);
                    break;
                }
            }

            // privacy is an int, so item is unboxed and compared by value rather than by
            // reference.
            this.iconView.setVisibility(privacy == item ? View.VISIBLE : View.GONE);
        }
    }
}
