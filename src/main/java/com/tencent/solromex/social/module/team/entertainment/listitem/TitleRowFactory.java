/*
 * Builds a 40dp section header row with a title and an optional "more" link. The title and click
 * listener are fixed when createHolder is called and applied once in initView. Each bind only
 * toggles the link's visibility from the item's payload, and a tap on the link is passed on to the
 * listener.
 */
package com.tencent.solromex.social.module.team.entertainment.listitem;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.team.entertainment.EntertainmentListAdapter;

public class TitleRowFactory {

    private final Context context;

    public TitleRowFactory(Context context) {
        this.context = context;
    }

    /**
     * The holder captures title and listener. With a null listener, taps on the link do nothing.
     */
    public BaseViewHolder<EntertainmentListAdapter.ListItem> createHolder(String title, View.OnClickListener listener) {
        RelativeLayout rootView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.item_entertainment_list_title, null, false);
        // Full width, with a fixed 40dp height converted to px.
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(-1, (int) (40 * VitualDom.getDensity()));
        rootView.setLayoutParams(layoutParams);

        return new BaseViewHolder(rootView) {

            private RelativeLayout rootLayout;
            private TextView titleText;
            private TextView moreText;

            @Override
            protected void bind(Object data, int position) {
                bindItem((EntertainmentListAdapter.ListItem)data, position);
            }

            protected void bindItem(EntertainmentListAdapter.ListItem data, int position) {
                // Only a Boolean payload equal to true shows the link; null or any other type hides
                // it.
                if (data.payload != null && data.payload instanceof Boolean && (Boolean)data.payload) {
                    moreText.setVisibility(View.VISIBLE);
                } else {
                    // GONE rather than INVISIBLE, so the hidden link takes no space in the layout.
                    moreText.setVisibility(View.GONE);
                }
            }

            @Override
            public void initView(View itemView) {
                rootLayout = (RelativeLayout) itemView;
                titleText = (TextView) rootLayout.findViewById(R.id.list_title_txt);
                moreText = (TextView) rootLayout.findViewById(R.id.list_title_more_txt);

                titleText.setText(title);
                // Checks listener for null on each tap and passes the tapped view through
                // unchanged.
                moreText.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        if(listener != null) {
                            listener.onClick(view);
                        }
                    }
                });
            }
        };
    }
}
