/*
 * Horizontally scrolling row of quick-reply phrases inside a single LinearLayout. The constructors
 * build the container. setQuickChats replaces its children with up to five pill-shaped TextViews
 * and reports taps through OnQuickChatClickListener.
 */
package com.tencent.cymini.social.module.chat.view;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.cymini.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 快速聊天
 */
public class QuickChatBar extends HorizontalScrollView {

    private LinearLayout                chatContainer;
    private OnQuickChatClickListener    clickListener;

    public QuickChatBar(Context context) {
        super(context);
        initView();
    }

    public QuickChatBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public QuickChatBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Hides the overscroll glow and, with a scroll bar size of 0, the scroll bar.
        // setDefaultFocusHighlightEnabled only exists from API 26, hence the version check.
        setOverScrollMode(OVER_SCROLL_NEVER);
        if (Build.VERSION.SDK_INT >= 26) {
            setDefaultFocusHighlightEnabled(false);
        }
        setScrollBarSize(0);

        chatContainer = new LinearLayout(getContext());
        chatContainer.setOrientation(LinearLayout.HORIZONTAL);
        chatContainer.setGravity(Gravity.CENTER_VERTICAL);
        // The container's width wraps its content so it can grow past the screen and scroll; its
        // height comes from the quick_chat_bar_height dimension.
        chatContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelSize(R.dimen.quick_chat_bar_height)));
        addView(chatContainer);
    }

    /**
     * Scrolls back to the left edge and removes the previous items before adding new ones. The
     * input is copied, so the caller's list is never shuffled; a null list throws in addAll. With
     * more than 3 phrases the order is randomised, and at most 5 are kept. For example, 8 phrases
     * are shuffled and the first 5 shown, while 3 phrases keep their given order.
     */
    public void setQuickChats(List<String> chatList, OnQuickChatClickListener clickListener) {
        fullScroll(View.FOCUS_LEFT);
        this.clickListener = clickListener;
        chatContainer.removeAllViews();

        List<String> list = new ArrayList<>();
        list.addAll(chatList);

        if (list.size() > 3) {
            Collections.shuffle(list);
        }

        if (list.size() > 5) {
            list = list.subList(0, 5);
        }

        for (int i = 0; i < list.size(); i++) {
            String chat = list.get(i);
            TextView item = new TextView(getContext());
            item.setText(chat);
            item.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            item.setTextColor(getResources().getColor(R.color.color_7));
            item.setMaxLines(1);
            item.setEllipsize(TextUtils.TruncateAt.END);
            item.setIncludeFontPadding(false);
            item.setBackgroundResource(R.drawable.quick_chat_item_bg);
            item.setGravity(Gravity.CENTER_VERTICAL);
            // Sizes are in dp converted by density: with density 3, 13dp of padding becomes 39px
            // and the 25dp height becomes 75px.
            item.setPadding((int)(13f * VitualDom.getDensity()), 0, (int)(13f * VitualDom.getDensity()), 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int)(25f * VitualDom.getDensity()));
            params.leftMargin = (int)(10f * VitualDom.getDensity());
            // Each item has a 10dp left margin, and only the last also gets a 10dp right margin,
            // so both ends of the row have equal spacing.
            if (i == list.size() - 1) {
                params.rightMargin = (int)(10f * VitualDom.getDensity());
            }
            // index is the position in the displayed, possibly shuffled, list, not in the caller's
            // list.
            int index = i;
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the field when the click happens, so a later setQuickChats call's
                    // listener handles clicks on old items too.
                    if (QuickChatBar.this.clickListener != null) {
                        QuickChatBar.this.clickListener.onChatItemClick(chat, index);
                    }
                }
            });

            chatContainer.addView(item, params);
        }
    }

    public interface OnQuickChatClickListener {
        void onChatItemClick(String chat, int index);
    }
}
