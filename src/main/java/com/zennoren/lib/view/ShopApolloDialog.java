/*
 * Shows a full-screen, translucent shop dialog that zooms in on show and zooms out on dismiss. Its
 * content is inflated from one of several layouts, chosen by a numeric notice type. Callers fill a
 * Builder with texts, button labels, click listeners and optional per-tier exchange data
 * (AssetExch), then call create(). create() picks a theme from the host window's fullscreen flag,
 * fills the layout, attaches listeners and returns the dialog, or null for an unknown type. The
 * builder's listeners and the dialog's overrides share flags for background-tap cancelling,
 * back-key handling and a running dismiss animation. show() must come after create(), because both
 * animations look up a view by id inside the layout that create() installs as the content view.
 */
package com.zennoren.lib.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennoren.lib.R;
import com.zennoren.lib.utils.AnimationUtils;
import com.zennoren.lib.utils.FontUtils;

import java.util.ArrayList;
import cn.finalteam.galleryfinal.dlg.DialogConstants;

public class ShopApolloDialog extends FullScreenDialog {
    /**
     * The background view's click handler, set up in create(), reads this flag at tap time to
     * decide whether to dismiss. setCanceledOnTouchOutside keeps it in step with the platform
     * setting.
     */
    public boolean mIsCancelOnTouchOutside = false;
    /**
     * When false, onBackPressed swallows the back key and the dialog stays open.
     */
    public boolean mIsBackPressEnable = true;

    /**
     * Stays true while the zoom-out animation runs, so repeated dismiss() calls are ignored until
     * the base dismissal has happened. The animation's finish callback resets it.
     */
    public boolean mIsAnimatingDismiss = false;

    /**
     * Set by create() from the inflated layout. messageTextView, messageTextView2,
     * messageTextView3 and mFullScreenLoading are null-checked after lookup, so they may be null
     * when the chosen layout lacks their id.
     */
    public TextView titleTextView;
    public TextView messageTextView;
    public TextView messageTextView2;
    public TextView messageTextView3;
    public ImageView positiveButton;
    public ImageView negativeButton;
    public View mFullScreenLoading;
    /**
     * Containers around the two buttons. create() hides one when its label is empty, or widens it
     * when it is the only button shown. The nested Builder assigns these private fields directly.
     */
    private ViewGroup positiveLayout;
    private ViewGroup negativeLayout;

    @Override
    public void setCanceledOnTouchOutside(boolean isCancelOnTouchOutside) {
        // The base call keeps the platform behaviour, and the mirrored field lets the full-screen
        // background view apply the same rule to its own taps.
        super.setCanceledOnTouchOutside(isCancelOnTouchOutside);
        this.mIsCancelOnTouchOutside = isCancelOnTouchOutside;
    }

    public void setBackPressEnable(boolean isEnable) {
        this.mIsBackPressEnable = isEnable;
    }

    @Override
    public void onBackPressed() {
        // The back key is only passed to the base handler when enabled; otherwise the press has no
        // effect.
        if (mIsBackPressEnable) {
            super.onBackPressed();
        }
    }

    public ShopApolloDialog(Context context) {
        super(context);
    }

    public ShopApolloDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // LOLLIPOP_MR1 is API 22, so this runs only on API 23 and up.
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for setStatusBarColor to take effect.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.parseColor("#4C000000"));
        }
    }

    @Override
    public void show() {
        // The base show() runs first so the window is up before the zoom-in animation starts on
        // the content view that create() placed in it.
        super.show();
        ViewGroup contentView = findViewById(R.id.apollo_dialog_contentview_tmp);
        AnimationUtils.defaultZoomShowDialog(contentView);
    }

    @Override
    public void dismiss() {
        // A dismiss already in progress makes later calls no-ops. This is what lets the button
        // handlers and their listeners both call dismiss() without conflict.
        if (mIsAnimatingDismiss) {
            return;
        }
        mIsAnimatingDismiss = true;
        ViewGroup contentView = findViewById(R.id.apollo_dialog_contentview_tmp);
        // The real dismissal is deferred until the zoom-out animation reports that it has
        // finished.
        AnimationUtils.defaultZoomDismissDialog(contentView, new AnimationUtils.AnimationCallback() {

            @Override
            public void onAnimationStart(View view) {
            }

            @Override
            public void onAnimationUpdate(View view, float value) {
            }

            @Override
            public void onAnimationFinish(View view) {
                // Calls the base dismiss directly. Going through this override would return early
                // because the flag is still true, and the dialog would never close.
                ShopApolloDialog.super.dismiss();
                mIsAnimatingDismiss = false;
            }

        });
    }

    public boolean isShowingFullScreenLoading() {
        // Returns false when the layout has no loading view, and also when that view is hidden or
        // gone.
        return mFullScreenLoading != null && mFullScreenLoading.getVisibility() == View.VISIBLE;
    }

    /**
     * Does nothing for layouts without a loading view.
     */
    public void showFullScreenLoading() {
        if (mFullScreenLoading != null) {
            mFullScreenLoading.setVisibility(View.VISIBLE);
        }
    }
    
    public void hideFullScreenLoading() {
        if (mFullScreenLoading != null) {
            mFullScreenLoading.setVisibility(View.GONE);
        }
    }
    
    public void setNegativeButtonBold() {
    }
    
    public void setPositiveButtonBold() {
    }

     /**
      * Figures for one purchase tier: price, normal amount and gift amount. create() uses the list
      * entry at index N for tier row N+1.
      */
     public static class AssetExch {
        int price;
        int normal;
        int gift;
        public AssetExch(int price, int normal, int gift) {
                this.price = price;
                this.normal = normal;
                this.gift = gift; 
        }
    }  
    
    /**
     * Apollo Dialog Builder
     */
    public static class Builder {
        /**
         * Collected by the setters and read by create(). Each setter returns this so calls can be
         * chained.
         */
        private int mContentBgRes = 0;
        private CharSequence title;
        private CharSequence message;
        private CharSequence message2;
        private CharSequence message3;
        private String positiveButtonText;
        private String negativeButtonText;
        private String mNoticeVImgUrl;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;
        private DialogInterface.OnClickListener itemClickListener;
        private View.OnClickListener closeClickListener;
        private Context context;
        private CharSequence[] items;
        /**
         * Selects which layout create() inflates. Values 0 to 6 are handled there; any other value
         * makes create() return null.
         */
        private int mNoticeType = 0; // 0 buy Diamond, 1 buy GameCoin 2: not enough diamond 
        private View.OnClickListener imgButtonClickListener;
        private View.OnClickListener buy1ClickListener;
        private View.OnClickListener buy2ClickListener;
        private View.OnClickListener buy3ClickListener;
        private View.OnClickListener buy4ClickListener;
        private View.OnClickListener buy5ClickListener;
        
        /**
         * Per-tier data. When it is null, or shorter than a row's index needs, that row falls back
         * to a fixed built-in value.
         */
        private ArrayList<AssetExch> mAssetExchList = null;
        
        /**
         * Assigned by create() from the inflated layout. They belong to the builder, not the
         * dialog, so each create() call overwrites them.
         */
        private ImageView positiveTextImage;
        private ImageView negativeTextImage;

        /**
         * Used for resource lookups, the inflater service and the theme choice in create().
         */
        public Builder(Context context) {
            this.context = context;
        }
        
        public Builder setContentBg(int resid) {
            this.mContentBgRes = resid;
            return this;
        }
        
        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setNoticeVImgUrl(String url) {
            this.mNoticeVImgUrl = url;
            return this;
        }

        public Builder setNoticeType(int type) {
            this.mNoticeType = type;
            return this;
        }

        public Builder addAssetExchInfo(ArrayList<AssetExch> assetExchList) {
            this.mAssetExchList = assetExchList;
            return this;
        }

        public Builder setTitle(int titleId) {
            // The resource is resolved immediately, so later configuration changes do not update
            // the title.
            this.title = context.getText(titleId);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setMessage2(CharSequence message2) {
            this.message2 = message2;
            return this;
        }

        public Builder setMessage3(CharSequence message3) {
            this.message3 = message3;
            return this;
        }

        public Builder setMessage(int messageId) {
            this.message = context.getText(messageId);
            return this;
        }
        
        public Builder setItems(CharSequence[] items, DialogInterface.OnClickListener itemClickListener) {
            this.items = items;
            this.itemClickListener = itemClickListener;
            return this;
        }

        public Builder setPositiveButton(int positiveButtonTextId, DialogInterface.OnClickListener listener) {
            // The label is never shown as text. create() uses it only as a key to look up a
            // drawable and to decide whether the positive button is visible.
            this.positiveButtonText = (String) context.getText(positiveButtonTextId);
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            // An empty or null text hides the whole positive layout in create().
            this.positiveButtonText = text;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(int negativeButtonTextId, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = (String) context.getText(negativeButtonTextId);
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            // A null listener is allowed: create() then substitutes one that only dismisses.
            this.negativeButtonText = text;
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setImgButton(View.OnClickListener listener){
            imgButtonClickListener = listener;
            return this;
        }
        
        /**
         * Attached in create() to tier row 1, and only for notice types 0 and 1. Setters 2 to 5 do
         * the same for the following rows.
         */
        public Builder setBuy1Button(View.OnClickListener listener){
            buy1ClickListener = listener;
            return this;
        }
        
        public Builder setBuy2Button(View.OnClickListener listener){
            buy2ClickListener = listener;
            return this;
        }
        
        public Builder setBuy3Button(View.OnClickListener listener){
            buy3ClickListener = listener;
            return this;
        }
        
        public Builder setBuy4Button(View.OnClickListener listener){
            buy4ClickListener = listener;
            return this;
        }
        
        public Builder setBuy5Button(View.OnClickListener listener){
            buy5ClickListener = listener;
            return this;
        }

        public Builder setCloseButton(View.OnClickListener listener){
            // Runs before the dialog's own dismissal when the close button is tapped.
            closeClickListener = listener;
            return this;
        }

                
        /**
         * Builds a new dialog on each call; it is not shown. The anonymous handlers read this
         * builder's fields when clicked, so calling a setter after create() changes what an
         * existing dialog runs.
         */
        public ShopApolloDialog create() {
            Log.d("terry_dlg", "## NoticeApolloDialog create 001 ");
            final ShopApolloDialog dialog;
            LayoutInflater inflater = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout;

            // Default theme for any context. An Activity whose window carries FLAG_FULLSCREEN gets
            // the Fullscreen variant instead, so the dialog does not bring the status bar back. A
            // non-Activity context always keeps the default.
            int style = android.R.style.Theme_Translucent_NoTitleBar;
            if (context instanceof Activity) {
                // Masking with the flag and comparing to it tests just that bit, whatever other
                // window flags are set.
                if ((((Activity) context).getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN) {
                    style = android.R.style.Theme_Translucent_NoTitleBar_Fullscreen;
                } else {
                    style = android.R.style.Theme_Translucent_NoTitleBar;
                }
            }

            dialog = new ShopApolloDialog(context, style);
            // Type 0 fills five tier rows. In each row, the _3 view shows the normal amount, _4
            // the gift and _6 the price. Row N reads list index N-1.
            if (mNoticeType == 0) {
                layout = inflater.inflate(R.layout.shop_buy_diamond_dlg, null);
                int val;
                TextView dview;
                dview = (TextView) layout.findViewById(R.id.buy_dm_text_1_3);
                if (dview != null) {
                    // Each row falls back on its own. With a two-entry list, rows 1 and 2 show
                    // list values and rows 3 to 5 show the fixed defaults.
                    FontUtils.setText(context, dview, (mAssetExchList != null && mAssetExchList.size() > 0 ? String.valueOf(mAssetExchList.get(0).normal):"60"));
                }
                dview = (TextView) layout.findViewById(R.id.buy_dm_text_2_3);
                if (dview != null) {
                    FontUtils.setText(context, dview, (mAssetExchList != null && mAssetExchList.size() > 1 ? String.valueOf(mAssetExchList.get(1).normal):"180"));
                }
                dview = (TextView) layout.findViewById(R.id.buy_dm_text_3_3);
                if (dview != null) {
                    FontUtils.setText(context, dview, (mAssetExchList != null && mAssetExchList.size() > 2 ? String.valueOf(mAssetExchList.get(2).normal):"300"));
                }
                dview = (TextView) layout.findViewById(R.id.buy_dm_text_4_3);
                if (dview != null) {
                    FontUtils.setText(context, dview, (mAssetExchList != null && mAssetExchList.size() > 3 ? String.valueOf(mAssetExchList.get(3).normal):"1180"));
                }
                dview = (TextView) layout.findViewById(R.id.buy_dm_text_5_3);
                if (dview != null) {
                    FontUtils.setText(context, dview, (mAssetExchList != null && mAssetExchList.size() > 4 ? String.valueOf(mAssetExchList.get(4).normal):"3280"));
                }

                dview = (TextView) layout.findViewById(R.id.buy_dm_text_1_4);
                if (dview != null) {
                    // The gift is shown only when it is positive. Otherwise both the gift text and
                    // its matching "add" image are hidden. Row 1 falls back to 0, so without a
                    // first entry its gift is always hidden, while rows 2 to 5 fall back to
                    // positive values.
                    val = (mAssetExchList != null && mAssetExchList.size() > 0 ? mAssetExchList.get(0).gift:0);
                    
                    if (val > 0) {
                        // This branch runs only when val is positive, so the same condition picks
                        // the list value (or the matching default) and the text always equals val.
                        FontUtils.setText(context, dview, (mAssetExchList != null && mAssetExchList.size() > 0 ? String.valueOf(mAssetExchList.get(0).gift):"0"));
                    } else {
                        ImageView bimg;
                        bimg = (ImageView)layout.findViewById(R.id.buy_dm_img_1_add);
                        if (bimg != null)
                            bimg.setVisibility(View.GONE);
                        dview.setVisibility(View.GONE);
                    }
                }
                dview = (TextView) layout.findViewById(R.id.buy_dm_text_2_4);
                if (dview != null) {
                    val = (mAssetExchList != null && mAssetExchList.size() > 1 ? mAssetExchList.get(1).gift:10);
                    if (val > 0) {
                        FontUtils.setText(context, dview, (mAssetExchList != null && mAssetExchList.size() > 1 ? String.valueOf(mAssetExchList.get(1).gift):"10"));
                    } else {
                        ImageView bimg;
                        bimg = (ImageView)layout.findViewById(R.id.buy_dm_img_2_add);
                        if (bimg != null)
                            bimg.setVisibility(View.GONE);
                        dview.setVisibility(View.GONE);
                    }
                }
                dview = (TextView) layout.findViewById(R.id.buy_dm_text_3_4);
                if (dview != null) {
                    val = (mAssetExchList != null && mAssetExchList.size() > 2 ? mAssetExchList.get(2).gift:20);
                    if (val > 0) {
                        FontUtils.setText(context, dview, (mAssetExchList != null && mAssetExchList.size() > 2 ? String.valueOf(mAssetExchList.get(2).gift):"20"));
                    } else {
                        ImageView bimg;
                        bimg = (ImageView)layout.findViewById(R.id.buy_dm_img_3_add);
                        if (bimg != null)
                            bimg.setVisibility(View.GONE);
                        dview.setVisibility(View.GONE);
                    }
                }
                dview = (TextView) layout.findViewById(R.id.buy_dm_text_4_4);
                if (dview != null) {
                    val = (mAssetExchList != null && mAssetExchList.size() > 3 ? mAssetExchList.get(3).gift:140);
                    if (val > 0) {
                        FontUtils.setText(context, dview, (mAssetExchList != null && mAssetExchList.size() > 3 ? String.valueOf(mAssetExchList.get(3).gift):"140"));
                    } else {
                        ImageView bimg;
                        bimg = (ImageView)layout.findViewById(R.id.buy_dm_img_4_add);
                        if (bimg != null)
                            bimg.setVisibility(View.GONE);
                        dview.setVisibility(View.GONE);
                    }
                }
                dview = (TextView) layout.findViewById(R.id.buy_dm_text_5_4);
                if (dview != null) {
                    val = (mAssetExchList != null && mAssetExchList.size() > 4 ? mAssetExchList.get(4).gift:520);
                    if (val > 0) {
                        FontUtils.setText(context, dview, (mAssetExchList != null && mAssetExchList.size() > 4 ? String.valueOf(mAssetExchList.get(4).gift):"520"));
                    } else {
                        ImageView bimg;
                        bimg = (ImageView)layout.findViewById(R.id.buy_dm_img_5_add);
                        if (bimg != null)
                            bimg.setVisibility(View.GONE);
                        dview.setVisibility(View.GONE);
                    }
                }

                // Prices in this layout get a "￥" prefix. The type 1 layout below shows bare
                // numbers.
                dview = (TextView) layout.findViewById(R.id.buy_dm_text_1_6);
                if (dview != null) {
                    FontUtils.setText(context, dview, (mAssetExchList != null && mAssetExchList.size() > 0 ? "￥"+String.valueOf(mAssetExchList.get(0).price):"￥6"));
                }
                dview = (TextView) layout.findViewById(R.id.buy_dm_text_2_6);
                if (dview != null) {
                    FontUtils.setText(context, dview, (mAssetExchList != null && mAssetExchList.size() > 1 ? "￥"+String.valueOf(mAssetExchList.get(1).price):"￥18"));
                }
                dview = (TextView) layout.findViewById(R.id.buy_dm_text_3_6);
                if (dview != null) {
                    FontUtils.setText(context, dview, (mAssetExchList != null && mAssetExchList.size() > 2 ? "￥"+String.valueOf(mAssetExchList.get(2).price):"￥30"));
                }
                dview = (TextView) layout.findViewById(R.id.buy_dm_text_4_6);
                if (dview != null) {
                    FontUtils.setText(context, dview, (mAssetExchList != null && mAssetExchList.size() > 3 ? "￥"+String.valueOf(mAssetExchList.get(3).price):"￥118"));
                }
                dview = (TextView) layout.findViewById(R.id.buy_dm_text_5_6);
                if (dview != null) {
                    FontUtils.setText(context, dview, (mAssetExchList != null && mAssetExchList.size() > 4 ? "￥"+String.valueOf(mAssetExchList.get(4).price):"￥328"));
                }

            } else if (mNoticeType == 1) {
                // Type 1 uses the same view ids as type 0 for amounts and prices, but fills no
                // gift views.
                layout = inflater.inflate(R.layout.shop_buy_gamecoin_dlg, null);

                TextView dview;
                dview = (TextView) layout.findViewById(R.id.buy_dm_text_1_3);
                if (dview != null) {
                    FontUtils.setText(context, dview, (mAssetExchList != null && mAssetExchList.size() > 0 ? String.valueOf(mAssetExchList.get(0).normal):"66"));
                }
                dview = (TextView) layout.findViewById(R.id.buy_dm_text_2_3);
                if (dview != null) {
                    FontUtils.setText(context, dview, (mAssetExchList != null && mAssetExchList.size() > 1 ? String.valueOf(mAssetExchList.get(1).normal):"330"));
                }
                dview = (TextView) layout.findViewById(R.id.buy_dm_text_3_3);
                if (dview != null) {
                    FontUtils.setText(context, dview, (mAssetExchList != null && mAssetExchList.size() > 2 ? String.valueOf(mAssetExchList.get(2).normal):"660"));
                }
                dview = (TextView) layout.findViewById(R.id.buy_dm_text_4_3);
                if (dview != null) {
                    FontUtils.setText(context, dview, (mAssetExchList != null && mAssetExchList.size() > 3 ? String.valueOf(mAssetExchList.get(3).normal):"3300"));
                }
                dview = (TextView) layout.findViewById(R.id.buy_dm_text_5_3);
                if (dview != null) {
                    FontUtils.setText(context, dview, (mAssetExchList != null && mAssetExchList.size() > 4 ? String.valueOf(mAssetExchList.get(4).normal):"6600"));
                }

                dview = (TextView) layout.findViewById(R.id.buy_dm_text_1_6);
                if (dview != null) {
                    FontUtils.setText(context, dview, (mAssetExchList != null && mAssetExchList.size() > 0 ? String.valueOf(mAssetExchList.get(0).price):"10"));
                }
                dview = (TextView) layout.findViewById(R.id.buy_dm_text_2_6);
                if (dview != null) {
                    FontUtils.setText(context, dview, (mAssetExchList != null && mAssetExchList.size() > 1 ? String.valueOf(mAssetExchList.get(1).price):"50"));
                }
                dview = (TextView) layout.findViewById(R.id.buy_dm_text_3_6);
                if (dview != null) {
                    FontUtils.setText(context, dview, (mAssetExchList != null && mAssetExchList.size() > 2 ? String.valueOf(mAssetExchList.get(2).price):"100"));
                }
                dview = (TextView) layout.findViewById(R.id.buy_dm_text_4_6);
                if (dview != null) {
                    FontUtils.setText(context, dview, (mAssetExchList != null && mAssetExchList.size() > 3 ? String.valueOf(mAssetExchList.get(3).price):"500"));
                }
                dview = (TextView) layout.findViewById(R.id.buy_dm_text_5_6);
                if (dview != null) {
                    FontUtils.setText(context, dview, (mAssetExchList != null && mAssetExchList.size() > 4 ? String.valueOf(mAssetExchList.get(4).price):"1000"));
                }
            } else if (mNoticeType == 2) {
                // Types 2, 4 and 5 only inflate their layout. Their text comes from the shared
                // title and message section further down.
                layout = inflater.inflate(R.layout.shop_diamond_not_enough_dlg, null);
            } else if (mNoticeType == 3) {
                layout = inflater.inflate(R.layout.shop_buy_diamond_confirm_dlg, null);
                // Types 3 and 6 also write fixed label strings through FontUtils, so the label
                // uses the font that FontUtils applies rather than the layout's own.
                TextView tview = (TextView) layout.findViewById(R.id.message_buy);
                if (tview != null) {
                    FontUtils.setText(context, tview, "购买");
                }
            } else if (mNoticeType == 4) {
                layout = inflater.inflate(R.layout.shop_buy_diamond_success_dlg, null);
            } else if (mNoticeType == 5) {
                layout = inflater.inflate(R.layout.shop_buy_gamecoin_success_dlg, null);
            } else if (mNoticeType == 6) {
                layout = inflater.inflate(R.layout.shop_gamecoin_not_enough_dlg, null);
                TextView tview = (TextView) layout.findViewById(R.id.message_if_use);
                if (tview != null) {
                    FontUtils.setText(context, tview, "是否使用");
                }
                tview = (TextView) layout.findViewById(R.id.message_diamond_exch);
                if (tview != null) {
                    FontUtils.setText(context, tview, "钻石兑换");
                }
            } else
                return null;

            // The background view, close button, actionBar and title are used without null checks.
            // Every layout handled above must therefore contain these ids.
            View bgView = layout.findViewById(R.id.apollo_dialog_bgview);// click bg dismisses when cancel on touch outside is set
            ImageView btn_close = (ImageView) layout.findViewById(R.id.button_tuichu);
            btn_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the builder's field at click time. The dialog is dismissed whether or
                    // not a close listener was set.
                    if (closeClickListener != null)
                        closeClickListener.onClick(view);
                    dialog.dismiss();
                }
            });

            // set the confirm button
            dialog.positiveLayout = (ViewGroup) layout.findViewById(R.id.positiveLayout);
            // The buttons themselves are images. Their labels come from separate image views
            // chosen by drawable lookup, not from text.
            dialog.positiveButton = (ImageView) layout.findViewById(R.id.positiveButton);
            positiveTextImage = (ImageView) layout.findViewById(R.id.positiveImage);
            // set the cancel button
            dialog.negativeLayout = (ViewGroup) layout.findViewById(R.id.negativeLayout);
            dialog.negativeButton = (ImageView) layout.findViewById(R.id.negativeButton);
            negativeTextImage = (ImageView) layout.findViewById(R.id.negativeImage);
            // set layout click listener
            bgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is read when tapped, so calling setCanceledOnTouchOutside after
                    // create() still takes effect.
                    if (dialog.mIsCancelOnTouchOutside) {
                        dialog.dismiss();
                    }
                }
            });
            Log.d("terry_dlg", "## NoticeApolloDialog create 002 ");
            // set some dialog attributes
            Log.d("terry_dlg", "## NoticeApolloDialog create 004 ");
            // The action bar is forced visible whether or not a title was set.
            View titleLayout = layout.findViewById(R.id.actionBar);
            titleLayout.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(positiveButtonText)) {
                Log.d("terry_dlg", "## NoticeApolloDialog create 005 ");
                // DialogConstants maps the label to a drawable id. A result of 0 means no match:
                // the label image is hidden and the button shows no label.
                int resid = DialogConstants.getDrawableId(positiveButtonText);
                if (resid == 0) {
                    positiveTextImage.setVisibility(View.GONE);
                } else {
                    positiveTextImage.setImageResource(resid);
                    positiveTextImage.setVisibility(View.VISIBLE);
                }

                // With no positive listener, no click handler is attached, so tapping the positive
                // button does nothing and does not dismiss.
                if (positiveButtonClickListener != null) {
                    dialog.positiveButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // dismiss() only starts the zoom-out and returns. The listener
                            // therefore runs while the dialog is still animating away and receives
                            // it as the DialogInterface.
                            dialog.dismiss();
                            positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                }

            } else {
                    Log.d("terry_dlg", "## NoticeApolloDialog create 006 ");
                // if no confirm button just set the visibility to GONE
                dialog.positiveLayout.setVisibility(View.GONE);
            }

            Log.d("terry_dlg", "## NoticeApolloDialog create 007 ");

            if (!TextUtils.isEmpty(negativeButtonText)) {
                Log.d("terry_dlg", "## NoticeApolloDialog create 008 ");
                int resid = DialogConstants.getDrawableId(negativeButtonText);
                if (resid == 0) {
                    negativeTextImage.setVisibility(View.GONE);
                } else {
                    negativeTextImage.setImageResource(resid);
                    negativeTextImage.setVisibility(View.VISIBLE);
                }
                
                // Unlike the positive button, the negative button always gets a handler. The
                // substitute listener calls dismiss() after the click handler has already started
                // dismissing, so the mIsAnimatingDismiss guard normally turns its call into a
                // no-op.
                if (negativeButtonClickListener == null)
                    negativeButtonClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    };
                dialog.negativeButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (negativeButtonClickListener != null)
                            negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                });
            } else {
                Log.d("terry_dlg", "## NoticeApolloDialog create 009 ");

                // if no cancel button just set the visibility to GONE
                dialog.negativeLayout.setVisibility(View.GONE);
            }
            
            // Tier-row click handlers are attached only for the two purchase layouts. Rows whose
            // listener is null, or whose view is missing, get no handler.
            if (mNoticeType == 0 || mNoticeType == 1) {
                if (buy1ClickListener != null) {
                    RelativeLayout dvLayout = (RelativeLayout)layout.findViewById(R.id.buy_dm_action_1);
                    if (dvLayout != null) 
                        dvLayout.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                // Re-reads the builder field at click time. Tapping a row does not
                                // dismiss the dialog; its listener must do that if wanted.
                                if (buy1ClickListener != null)
                                    buy1ClickListener.onClick(v);
                            }
                        });
                }
                if (buy2ClickListener != null) {
                    RelativeLayout dvLayout = (RelativeLayout)layout.findViewById(R.id.buy_dm_action_2);
                    if (dvLayout != null) 
                        dvLayout.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                if (buy2ClickListener != null)
                                    buy2ClickListener.onClick(v);
                            }
                        });
                }
                if (buy3ClickListener != null) {
                    RelativeLayout dvLayout = (RelativeLayout)layout.findViewById(R.id.buy_dm_action_3);
                    if (dvLayout != null) 
                        dvLayout.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                if (buy3ClickListener != null)
                                    buy3ClickListener.onClick(v);
                            }
                        });
                }
                if (buy4ClickListener != null) {
                    RelativeLayout dvLayout = (RelativeLayout)layout.findViewById(R.id.buy_dm_action_4);
                    if (dvLayout != null) 
                        dvLayout.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                if (buy4ClickListener != null)
                                    buy4ClickListener.onClick(v);
                            }
                        });
                }
                if (buy5ClickListener != null) {
                    RelativeLayout dvLayout = (RelativeLayout)layout.findViewById(R.id.buy_dm_action_5);
                    if (dvLayout != null) 
                        dvLayout.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                if (buy5ClickListener != null)
                                    buy5ClickListener.onClick(v);
                            }
                        });
                }
            }
            // When exactly one label is set, that button's layout gets the single-button width,
            // and the other layout was hidden above. For example, a positive label with a null
            // negative label widens positiveLayout. The casts require both layouts to sit in a
            // LinearLayout.
            if (!TextUtils.isEmpty(positiveButtonText) && TextUtils.isEmpty(negativeButtonText)) {
                // if just positiveButton, set the width of positiveLayout
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dialog.
                        positiveLayout.getLayoutParams();
                params.width = context.getResources().getDimensionPixelSize(R.dimen.apollo_dialog_single_button_width);
                dialog.positiveLayout.setLayoutParams(params);
            } else if (!TextUtils.isEmpty(negativeButtonText) && TextUtils.isEmpty(positiveButtonText)) {
                // if just negativeText, set the width of negativeLayout
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dialog.
                        negativeLayout.getLayoutParams();
                params.width = context.getResources().getDimensionPixelSize(R.dimen.apollo_dialog_single_button_width);
                dialog.negativeLayout.setLayoutParams(params);
            }

            // set the title and messages
            dialog.titleTextView = (TextView) layout.findViewById(R.id.title);
            // Visibility follows emptiness, but any non-null title is written. An empty non-null
            // title is therefore set on a view that stays gone.
            dialog.titleTextView.setVisibility(!TextUtils.isEmpty(title) ? View.VISIBLE : View.GONE);
            if (title != null) {
                FontUtils.setText(context, dialog.titleTextView, title);
            }
                    
            dialog.messageTextView = (TextView) layout.findViewById(R.id.message);
            // The message view is optional in the layout. When present, it is shown only for a
            // non-empty message.
            if (dialog.messageTextView != null) {
                dialog.messageTextView.setVisibility(!TextUtils.isEmpty(message) ? View.VISIBLE : View.GONE);
                if (message != null) {
                    FontUtils.setText(context, dialog.messageTextView, message);
                }
            }
            
            dialog.messageTextView2 = (TextView) layout.findViewById(R.id.message2);
            if (dialog.messageTextView2 != null) {
                // When message2 is null, the view keeps whatever visibility the layout XML gave
                // it, unlike message and message3.
                if (message2 != null) {
                    dialog.messageTextView2.setVisibility(!TextUtils.isEmpty(message2) ? View.VISIBLE : View.GONE);
                    FontUtils.setText(context, dialog.messageTextView2, message2);
                }
            }
            
            dialog.messageTextView3 = (TextView) layout.findViewById(R.id.message3);
            if (dialog.messageTextView3 != null) {
                if (message3 != null) {
                    dialog.messageTextView3.setVisibility(!TextUtils.isEmpty(message3) ? View.VISIBLE : View.GONE);
                    FontUtils.setText(context, dialog.messageTextView3, message3);
                } else {
                    // A null message3 hides both its text view and the message_diamond2 image, if
                    // the layout has one.
                    dialog.messageTextView3.setVisibility(View.GONE);
                    ImageView vimgView = (ImageView) layout.findViewById(R.id.message_diamond2);
                    if (vimgView != null)
                        vimgView.setVisibility(View.GONE); 
                }
            }
            
            dialog.mFullScreenLoading = layout.findViewById(R.id.loading_view_fullscreen);
            if (dialog.mFullScreenLoading != null) {
                // swallow touches while the loading overlay is present
                dialog.mFullScreenLoading.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Consuming every touch keeps the views under the loading overlay from
                        // reacting while it is visible. A gone overlay receives no touches, so
                        // nothing is blocked then.
                        return true;
                    }
                });
            }
            
            // set the content view
            dialog.setContentView(layout);

            // The dialog is returned unshown. The caller must call show(), which needs the content
            // view set just above.
            return dialog;
        }
    }
}
