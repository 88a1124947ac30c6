/*
 * Drives a horizontal strip of circle entries where each row shows a logo, a name and, for the
 * chosen circle, a highlighted background and an arrow. The selected circle id is shared between
 * the click handler and the view holder's binding. A click on a different circle first stores the
 * new id, then rebinds every row so the highlight moves, and only then tells the listener. View
 * types come from the item's runtime type, but every type is built with the same row layout.
 */
package com.tencent.solromex.social.module.moments.tag;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.solromex.R;
import com.tencent.solromex.social.module.circle.CircleManager;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.news.base.MultiItemTypeAdapterV2;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.zennoren.lib.widget.roundedimgview.RoundedImageView;

import solromex.ArticleConf;

public class MomentsCircleHorizonListAdapter extends MultiItemTypeAdapterV2 {
    private Context           context;
    private LayoutInflater    inflater;
    /**
     * Compared against each row's circle id during binding; every row whose id matches is drawn as
     * selected.
     */
    private int               selectedCircleId;
    private MomentTagListFragment.OnCircleSelectListener circleSelectListener;


    public MomentsCircleHorizonListAdapter(Context context, int selectedCircleId, MomentTagListFragment.OnCircleSelectListener listener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.selectedCircleId = selectedCircleId;
        this.circleSelectListener = listener;
    }

    @Override
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // viewType is not consulted, so type 0 and type 1 rows get the same holder and layout.
        return new CircleListItemVH(inflater.inflate(R.layout.item_moments_circle_horizon_item, parent, false));
    }

    @Override
    public void onItemClick(Object data, int position, View view) {
        if (data != null && data instanceof ArticleConf.ArticleCircleConf) {
            ArticleConf.ArticleCircleConf item = (ArticleConf.ArticleCircleConf) data;

            // Re-clicking the already selected circle causes neither a redraw nor a callback. The
            // id is assigned before notifyDataSetChanged so the rebinding rows see the new
            // selection.
            if (selectedCircleId != item.getCircleId()) {
                selectedCircleId = item.getCircleId();
                notifyDataSetChanged();

                if (circleSelectListener != null) {
                    circleSelectListener.onCircleSelected(item);
                }
            }
        }
    }


    public class CircleListItemVH extends BaseViewHolder {
        public View         container;
        public RoundedImageView icon;
        public TextView     nameText;
        public View         highlightArrow;


        @Override
        public void bind(Object data, int position) {
            // A non-null item of any other type throws ClassCastException here; a null item passes
            // through, and bindCircle then leaves the row as it was.
            ArticleConf.ArticleCircleConf conf = (ArticleConf.ArticleCircleConf) data;
            bindCircle(conf, position);
        }

        public CircleListItemVH(View itemView) {
            super(itemView);
        }

        @Override
        public void initView(View view) {
            container = (View) findViewById(R.id.moment_circle_item_container);
            icon = (RoundedImageView) findViewById(R.id.moment_circle_item_icon);
            nameText = (TextView) findViewById(R.id.moment_circle_item_name);
            highlightArrow = (View) findViewById(R.id.moment_circle_item_highlight_arrow);
        }


        public void bindCircle(ArticleConf.ArticleCircleConf conf, int position) {
            if (conf != null) {

                // Only positive ids use a logo, taken from the CDN path when a logo name is
                // present and otherwise from the default icon. An id of 0 or below always shows
                // the fixed drawable instead.
                if (conf.getCircleId() > 0) {
                    if (!TextUtils.isEmpty(conf.getCircleLogoPng())) {
                        ImageLoadManager.getInstance().loadImage(icon,
                                "https://cdn.app.example/business/" + conf.getCircleLogoPng(),
                                CircleManager.defaultIcon,
                                CircleManager.defaultIcon, null);
                    } else {
                        icon.setImageResourceWithoutUrl(CircleManager.defaultIcon);
                    }
                } else {
                    icon.setImageResourceWithoutUrl(R.drawable.icon_dongtai_remen);
                }
                nameText.setText(conf.getCircleName());

                // Both branches set the background, text color and arrow visibility, so a recycled
                // row never keeps the previous item's highlight.
                if (conf.getCircleId() == selectedCircleId) {
                    container.setBackgroundResource(R.drawable.common_bg_color_1_corner_8);
                    nameText.setTextColor(context.getResources().getColor(R.color.color_9));
                    highlightArrow.setVisibility(View.VISIBLE);
                } else {
                    container.setBackgroundResource(0);
                    nameText.setTextColor(context.getResources().getColor(R.color.color_7));
                    highlightArrow.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    // Non-positive Long entries get view type 1, everything else type 0
    @Override
    public int getItemViewType(int position) {
        // The size check keeps out-of-range positions at type 0. For example, with items [5L,
        // -1L], position 1 holds -1L, which is at most 0, so it returns 1, while position 0
        // returns 0.
        if (items != null && items.size() > position && items.get(position) instanceof Long && ((Long) items.get(position)).longValue() <= 0L){
            return 1;
        }
        return 0;
    }

}
