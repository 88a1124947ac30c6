/*
 * Shows up to five canned chat phrases as one row of rounded chips inside a horizontal scroller.
 * init builds the inner horizontal LinearLayout once. Each setChats call clears that row, picks
 * and orders the phrases, and adds one TextView per phrase whose click reports the phrase and its
 * position to the current listener.
 */
package com.tencent.solromex.social.module.chat.view;

import android.content.Context;
import android.graphics.Color;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class QuickChatBar extends HorizontalScrollView {

    private LinearLayout container;
    private OnChatItemClickListener listener;

    public QuickChatBar(Context context) {
        super(context);
        init();
    }

    public QuickChatBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public QuickChatBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The bar is full width with wrap-content height; the inner row has the fixed
        // quick_chat_bar_height and grows sideways as chips are added.
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.setOverScrollMode(OVER_SCROLL_NEVER);
        this.setScrollBarSize(0);
        container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setGravity(Gravity.CENTER_VERTICAL);
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelSize(R.dimen.quick_chat_bar_height)));
        this.addView(container);
    }

    public void setChats(List<String> chats, OnChatItemClickListener listener) {
        // Scrolls back to the left edge so a new set of chips starts at its first item.
        this.fullScroll(FOCUS_LEFT);
        this.listener = listener;
        container.removeAllViews();

        // Works on a copy so shuffling and trimming never reorder the caller's list; chats must be
        // non-null.
        List<String> repeatChats = new ArrayList<>();
        repeatChats.addAll(chats);
        // More than three phrases are shuffled and then cut to five. Seven phrases show a random
        // five, four show all four in random order, and three or fewer keep their order.
        if (repeatChats.size() > 3) {
            Collections.shuffle(repeatChats);
        }
        if (repeatChats.size() > 5) {
            repeatChats = repeatChats.subList(0, 5);
        }
        for (int i = 0; i<repeatChats.size(); i++) {
            String chat = repeatChats.get(i);
            TextView itemView = new TextView(getContext());
            itemView.setText(chat);
            itemView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            itemView.setTextColor(Color.parseColor("#ffffff"));
            itemView.setMaxLines(1);
            itemView.setEllipsize(TextUtils.TruncateAt.END);
            itemView.setIncludeFontPadding(false);
            itemView.setBackgroundResource(R.drawable.quick_chat_item_bg);
            itemView.setGravity(Gravity.CENTER_VERTICAL);
            // Sizes are dp values scaled by density: at density 3 the 13dp padding is 39px and the
            // 25dp chip height is 75px.
            itemView.setPadding((int)(13 * VitualDom.getDensity()), 0, (int)(13 * VitualDom.getDensity()), 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) (25 * VitualDom.getDensity()));
            params.leftMargin = (int) (10 * VitualDom.getDensity());

            // Every chip gets a 10dp left margin and only the last chip also gets a 10dp right
            // margin, so the row has equal insets at both ends.
            if (i == repeatChats.size()-1) {
                params.rightMargin = (int) (10 * VitualDom.getDensity());
            }
            final int index = i;
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener field is read at click time, so chips use the listener from the
                    // latest setChats. The index is the position in the shown, possibly shuffled,
                    // list, not in the input list.
                    if (QuickChatBar.this.listener != null) {
                        QuickChatBar.this.listener.onItemClick(chat, index);
                    }
                }
            });

            container.addView(itemView, params);
        }
    }

    public interface OnChatItemClickListener {
        void onItemClick(String chat, int index);
    }
}
