/*
 * Shows one sticker in a fixed 56 dp square centred in the cell. setSticker stores the sticker and
 * loads its image. A tap passes that sticker to the listener, and a long press opens a 120 dp
 * popup above the cell showing the same image. The popup is dismissed when the touch gesture ends
 * or when the cell leaves the window. It is created on the first long press and reused for later
 * ones.
 */
package com.tencent.solromex.social.module.chat.view.sticker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.glide.GlideUtils;
import com.tencent.solromex.social.module.asset.ResourceProxy;

import solromex.ClientConfOuterClass;

/**
 * One cell of the sticker grid. A tap hands the sticker to the click listener; a long press
 * shows the larger preview until the finger is lifted.
 */
public class StickerView extends FrameLayout {

    public interface OnStickerClickListener {
        void onStickerClick(ClientConfOuterClass.ClientStickerConf sticker);
    }

    private ImageView imageView;
    private ClientConfOuterClass.ClientStickerConf sticker;
    private OnStickerClickListener onStickerClickListener;
    /**
     * Created on the first long press and kept for later ones.
     */
    private StickerPreviewPopup previewPopup;

    public StickerView(Context context) {
        super(context);
        init();
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        int size = (int) (56 * VitualDom.getDensity());
        imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(size, size, Gravity.CENTER));

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing on a cell with no sticker bound or with no listener set.
                if (onStickerClickListener != null && sticker != null) {
                    onStickerClickListener.onStickerClick(sticker);
                }
            }
        });
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showPreview();
                // Returning true consumes the long press, so the click listener does not also fire
                // when the finger lifts.
                return true;
            }
        });
    }

    public void setSticker(ClientConfOuterClass.ClientStickerConf sticker) {
        this.sticker = sticker;
        if (sticker != null) {
            GlideUtils.load(ResourceProxy.getResImagePath(sticker.getResGif())).into(imageView);
        } else {
            // Clearing the image stops a reused cell from still showing its previous sticker.
            imageView.setImageDrawable(null);
        }
    }

    public ClientConfOuterClass.ClientStickerConf getSticker() {
        return sticker;
    }

    public void setOnStickerClickListener(OnStickerClickListener listener) {
        this.onStickerClickListener = listener;
    }

    private void showPreview() {
        if (sticker == null) {
            return;
        }
        if (previewPopup == null) {
            previewPopup = new StickerPreviewPopup(getContext());
        }
        previewPopup.loadImage(ResourceProxy.getResImagePath(sticker.getResGif()));
        // The offsets are measured from the cell's bottom-left corner. x = (width - popupSize) / 2
        // centres the popup, and y = -height - popupSize lifts it above the cell. At density 3 a
        // 168 px cell with a 360 px popup gives x = -96 and y = -528.
        int popupSize = (int) (120 * VitualDom.getDensity());
        previewPopup.setWidth(popupSize);
        previewPopup.setHeight(popupSize);
        // Centred above the cell.
        previewPopup.showAsDropDown(this, (getWidth() - popupSize) / 2, -getHeight() - popupSize);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // Closes the preview on lift or cancel; the event still goes to super, so taps and long
        // presses are detected as usual.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && previewPopup != null && previewPopup.isShowing()) {
            previewPopup.dismiss();
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A preview still on screen is dismissed when the cell is removed, so the popup does not
        // outlive its anchor.
        if (previewPopup != null && previewPopup.isShowing()) {
            previewPopup.dismiss();
        }
    }
}
