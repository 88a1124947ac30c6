/*
 * Shows circle configs as a horizontal list of selectable rows and highlights the row whose id
 * matches the adapter's held selection. A tap on a different circle stores its id, redraws all
 * rows, then passes the circle to the listener. Each CircleViewHolder finds its views once in
 * initView and restyles them in bindCircle from the shared selectedCircleId. Every style property
 * is set in both branches, so a recycled row never keeps an old highlight.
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
import com.tencent.solromex.social.module.news.base.BaseSimpleAdapter;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.zennoren.lib.widget.roundedimgview.RoundedImageView;

import solromex.ArticleConf;

public class MomentTagCircleAdapter extends BaseSimpleAdapter {
    private Context             context;
    private LayoutInflater      inflater;
    /**
     * Holds the id of the highlighted circle. It starts from the constructor argument, onItemClick
     * changes it, and every holder reads it while binding.
     */
    private int                 selectedCircleId;
    private MomentTagListFragment.OnCircleClickListener listener;

    public MomentTagCircleAdapter(Context context, int selectedCircleId, MomentTagListFragment.OnCircleClickListener listener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.selectedCircleId = selectedCircleId;
        this.listener = listener;
    }

    @Override
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new CircleViewHolder(inflater.inflate(R.layout.item_moments_circle_horizon_item, parent, false));
    }

    @Override
    public void onItemClick(Object item, int position, View view) {
        if (item != null && item instanceof ArticleConf.ArticleCircleConf) {
            ArticleConf.ArticleCircleConf circle = (ArticleConf.ArticleCircleConf) item;
            // Tapping the circle that is already selected skips both the refresh and the listener
            // call.
            if (selectedCircleId != circle.getCircleId()) {
                selectedCircleId = circle.getCircleId();
                // A full refresh is needed because two rows change look at once: the old selection
                // loses its highlight and the new one gains it.
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onCircleClick(circle);
                }
            }
        }
    }

    public class CircleViewHolder extends BaseViewHolder {

        public View            containerView;
        public RoundedImageView iconView;
        public TextView        nameView;
        public View            arrowView;

        public CircleViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initView(View itemView) {
            containerView = (View) findViewById(R.id.moment_circle_item_container);
            iconView = (RoundedImageView) findViewById(R.id.moment_circle_item_icon);
            nameView = (TextView) findViewById(R.id.moment_circle_item_name);
            arrowView = (View) findViewById(R.id.moment_circle_item_highlight_arrow);
        }

        @Override
        public void bind(Object o, int position) {
            // The cast is unchecked, so every item must be an ArticleCircleConf. A null item
            // passes through, and bindCircle ignores it.
            ArticleConf.ArticleCircleConf circle = (ArticleConf.ArticleCircleConf) o;
            bindCircle(circle, position);
        }

        public void bindCircle(ArticleConf.ArticleCircleConf circle, int position) {
            if (circle != null) {
                // Ids above zero use the circle's own logo, or the default icon if it has none. An
                // id of zero or below always shows the fixed icon_dongtai_remen drawable.
                if (circle.getCircleId() > 0) {
                    if (!TextUtils.isEmpty(circle.getCircleLogoPng())) {
                        // The logo value is a file name appended to the base URL, and
                        // CircleManager.defaultIcon fills both fallback image slots.
                        ImageLoadManager.getInstance()
                                        .loadImage(iconView,
                                                "https://cdn.app.example/business/" + circle.getCircleLogoPng(),
                                                CircleManager.defaultIcon,
                                                CircleManager.defaultIcon, null);
                    } else {
                        iconView.setImageResourceWithoutUrl(CircleManager.defaultIcon);
                    }
                } else {
                    iconView.setImageResourceWithoutUrl(R.drawable.icon_dongtai_remen);
                }
                nameView.setText(circle.getCircleName());


                // For example, with selectedCircleId 5, the row for circle 5 gets the rounded
                // background, color_9 and a visible arrow, while the other rows take the else
                // branch.
                if (circle.getCircleId() == selectedCircleId) {
                    containerView.setBackgroundResource(R.drawable.common_bg_color_1_corner_8);
                    nameView.setTextColor(context.getResources().getColor(R.color.color_9));
                    arrowView.setVisibility(View.VISIBLE);
                } else {
                    // Background resource 0 clears the background. INVISIBLE hides the arrow but
                    // keeps its layout space, so a row's size stays the same whether or not it is
                    // selected.
                    containerView.setBackgroundResource(0);
                    nameView.setTextColor(context.getResources().getColor(R.color.color_7));
                    arrowView.setVisibility(View.INVISIBLE);
                }

            }
        }
    }

    // Items that are non-positive Long values use view type 1
    @Override
    public int getItemViewType(int position) {
        // The size check keeps the lookup within bounds, so a position past the end returns 0. For
        // example, items [0L, 7L] give type 1 at position 0 and type 0 at position 1.
        // createItemViewHolder ignores viewType, so both types still get a CircleViewHolder.
        if (items != null && items.size() > position && items.get(position) instanceof Long) {
            if ((Long) items.get(position) <= 0l) {
                return 1;
            }
        }
        return 0;
    }
}
