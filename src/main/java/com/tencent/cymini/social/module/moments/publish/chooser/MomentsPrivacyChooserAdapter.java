/*
 * Lists the privacy choices for a moment as integer codes, marks the one currently selected and
 * passes taps to an optional SelectionListener. setPrivacyOptions stores the selected code before
 * giving the list to setDatas, so rows bound from that list already compare against the new value.
 * Codes 1, 2 and 3 get public, followers only and only me labels, and every row shares one view
 * type and layout.
 */
package com.tencent.cymini.social.module.moments.publish.chooser;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.cymini.R;
import com.tencent.cymini.social.module.news.base.BaseViewHolder;
import com.tencent.cymini.social.module.news.base.MultiItemTypeAdapter;

import java.util.List;

public class MomentsPrivacyChooserAdapter extends MultiItemTypeAdapter<Integer> {
    /**
     * Tapping a row does not change this field; the check mark moves only when setPrivacyOptions
     * is called again with a new selection.
     */
    private int selectedPrivacy;
    private SelectionListener listener;

    public MomentsPrivacyChooserAdapter(Context context) {
        super(context);
    }

    public void setPrivacyOptions(int selected, List<Integer> privacies) {
        selectedPrivacy = selected;
        setDatas(privacies);
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getViewType(Integer item, int position) {
        return resolveViewType(item, position);
    }

    @Override
    public void onItemClick(Integer item, int position, View view) {
        handleItemClick(item, position, view);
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

    public int resolveViewType(Integer integer, int position) {
        // Always 0, so every row uses CommonListItemVH.
        return 0;
    }

    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new CommonListItemVH(mLayoutInflater.inflate(R.layout.item_moment_privacy, parent, false));
    }

    public void handleItemClick(Integer integer, int position, View itemView) {
        if (listener != null) {
            // Unboxes the item, so the list must not contain null; the listener gets the privacy
            // code and its row position.
            listener.onPrivacySelected(integer, position);
        }
    }

    public class CommonListItemVH extends BaseViewHolder {
        public ImageView selectedIcon;
        public TextView titleText;
        public TextView descText;

        public CommonListItemVH(View itemView) {
            super(itemView);
        }

        @Override
        public void initView(View rootView) {
            selectedIcon = findViewById(R.id.item_poi_selected);
            titleText = findViewById(R.id.item_poi_name);
            descText = findViewById(R.id.item_poi_desc);
        }

        @Override
        public void bind(Object item, int position) {
            bindItem((Integer) item, position);
        }

        public void bindItem(Integer item, int position) {
            // Switching on an Integer unboxes it; a code other than 1 to 3 changes no text, so a
            // recycled row keeps its earlier labels.
            switch (item) {
                case 1:
                    titleText.setText("公开");
                    descText.setText("所有人可见");
                    descText.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    titleText.setText("仅关注者可见");
                    descText.setText("黑友，粉丝可见");
                    descText.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    titleText.setText("仅自己可见");
                    descText.setText("");
                    // Code 3 has no description, so the view is hidden instead of showing an empty
                    // line.
                    descText.setVisibility(View.GONE);
                    break;
            }
            // The Integer is unboxed before comparing, so rows match by value; exactly the rows
            // whose code equals selectedPrivacy show the icon.
            selectedIcon.setVisibility(selectedPrivacy == item ? View.VISIBLE : View.GONE);
        }
    }

    public interface SelectionListener {
        void onPrivacySelected(int privacy, int position);
    }

}
