/*
 * Popup that previews one sticker image. The constructor inflates the window layout and keeps its
 * icon view, and loadImage then loads a URL into that icon through GlideUtils.
 */
package com.tencent.solromex.social.module.chat.view.sticker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.tencent.solromex.R;
import com.tencent.solromex.glide.GlideUtils;

public class StickerPreviewPopup extends PopupWindow {
    ImageView icon;

    public StickerPreviewPopup(Context context) {
        super(context);
        setupView(context);
    }

    private void setupView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.window_sticker, null, false);
        icon = rootView.findViewById(R.id.icon);
        icon.setBackgroundResource(R.drawable.common_bg_color_9_corner_10);
        setContentView(rootView);
        // The popup window gets no background drawable of its own; the rounded background set
        // above sits on the icon.
        setBackgroundDrawable(null);
    }

    public void loadImage(String url) {
        GlideUtils.load(url).into(icon);
    }
}
