/*
 * Builds and shows a full-screen custom dialog from an inflated layout that has a background view,
 * a content panel, an optional header, a close icon, a checkbox and up to two action buttons. The
 * Builder collects settings through chained setters; create() inflates the layout and picks one of
 * three modes (an item list, a caller-supplied view, or title plus scrollable message), then wires
 * the buttons through setupActionbar. The dialog plays zoom animations on show and, unless turned
 * off, a zoom-out animation before the real dismiss, with a guard against repeated dismiss calls.
 * A static adapter turns the facade's plain description into a Builder chain and shows the result.
 */
package com.zennoren.lib.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

import com.tencent.common.widget.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.widget.CommonAnimationUtil;
import cn.finalteam.galleryfinal.dlg.DialogConstants;

public class ApolloDialog extends FullScreenDialog {
    /**
     * Adapter that maps a facade description onto a Builder: each non-empty text becomes the
     * title, message or a button, and the dismiss listener is attached to the built dialog before
     * it is shown; an empty title leaves the Builder's default title in place.
     */
    public static ApolloDialogFacade.IApolloDialog iApolloDialog = new ApolloDialogFacade.IApolloDialog() {
        @Override
        public void onShowDialog(ApolloDialogFacade.ApolloDialog dismissListener) {
            // A null description shows nothing.
            if (dismissListener == null)
                return;
            Builder builder = new Builder(dismissListener.context);
            if (!TextUtils.isEmpty(dismissListener.title)) {
                builder.setTitle(dismissListener.title);
            }

            if (!TextUtils.isEmpty(dismissListener.content)) {
                builder.setMessage(dismissListener.content);
            }

            if (!TextUtils.isEmpty(dismissListener.positiveText)) {
                builder.setPositiveButton(dismissListener.positiveText, dismissListener.positiveClickListener);
            }

            if (!TextUtils.isEmpty(dismissListener.negativeText)) {
                builder.setNegativeButton(dismissListener.negativeText, dismissListener.negativeClickListener);
            }

            ApolloDialog dialog = builder.create();
            if (dismissListener.dismissListener != null) {
                dialog.setOnDismissListener(dismissListener.dismissListener);
            }
            dialog.show();
        }
    };
    private RelativeLayout mDialogContanierLayout;
    /**
     * Read by the background-view click listener set up in create(), which dismisses only when
     * this is true; setCanceledOnTouchOutside keeps it in step with the framework flag.
     */
    public boolean mIsCancelOnTouchOutside = false;
    /**
     * Consulted by onBackPressed; false makes the back key do nothing while the dialog shows.
     */
    public boolean mIsBackPressEnable = true;
    public FrameLayout headerContainer;
    public TextView titleTextView;
    public TextView messageTextView;
    /**
     * Hidden or resized by setupActionbar depending on which button texts are set.
     */
    private ViewGroup positiveLayout;

    public TextView positiveButton;

    private ViewGroup negativeLayout;

    public TextView negativeButton;

    public ApolloDialog(Context context) {
        super(context);
    }

    public ApolloDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Needs a dialog from Builder.create(), which assigns positiveButton; on a dialog made with
     * the constructors alone the field is null.
     */
    public void setPositiveButtonBold() {
        positiveButton.getPaint().setFakeBoldText(true);
    }

    public void setNegativeButtonBold() {
        negativeButton.getPaint().setFakeBoldText(true);
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
        this.mIsCancelOnTouchOutside = cancel;
    }

    public void setBackPressEnable(boolean enable) {
        mIsBackPressEnable = enable;
    }

    /**
     * When back presses are disabled the event is swallowed, so the dialog is neither cancelled
     * nor dismissed.
     */
    @Override
    public void onBackPressed() {
        if (mIsBackPressEnable) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API level 23 and above the window draws its own status bar background, tinted
        // semi-transparent black.
        if (Build.VERSION.SDK_INT > 22) {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            this.getWindow().setStatusBarColor(Color.parseColor("#4C000000"));
        }
    }

    @Override
    public void show() {
        // Both the content container and the background view are animated in once the window has
        // been shown.
        super.show();
        final View bgView = findViewById(R.id.apollo_dialog_bgview);
        CommonAnimationUtil.defaultZoomShowDialog(findViewById(R.id.rl_dialog_container));
        CommonAnimationUtil.defaultZoomShowDialogBg(bgView);
    }

    /**
     * Performs the framework dismiss; any exception is logged instead of thrown, because this runs
     * from the animation finish callback as well as directly.
     */
    private void realDismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            Logger.e("ApolloDialog", "onAnimationFinish dismiss error", e);
        }
    }

    /**
     * Copied from the Builder in create(); false makes dismiss() skip the animation.
     */
    private boolean mNeedDismissAni = true;
    /**
     * True from the start of a dismiss animation until its finish callback, so extra dismiss()
     * calls in between return at once and the real dismiss runs once per animation.
     */
    public boolean mIsAnimatingDismiss = false;

    /**
     * With animation on, the dialog stays visible until the content animation finishes, and only
     * then is the framework dismiss called; without animation it is dismissed immediately.
     */
    @Override
    public void dismiss() {
        if (mIsAnimatingDismiss) {
            return;
        }

        if (!mNeedDismissAni) {
            realDismiss();
            return;
        }

        mIsAnimatingDismiss = true;

        final View bgView = findViewById(R.id.apollo_dialog_bgview);
        final View contentView = findViewById(R.id.rl_dialog_container);
        CommonAnimationUtil.defaultZoomDismissDialogBg(bgView);
        CommonAnimationUtil.defaultZoomDismissDialog(contentView, new CommonAnimationUtil.AnimationCallback() {

            @Override
            public void onAnimationStart(View view) {

            }

            @Override
            public void onAnimationUpdate(View view, float fraction) {

            }

            @Override
            public void onAnimationFinish(View view) {
                // The guard is cleared only after the real dismiss, so a dismiss call made from a
                // dismiss listener during realDismiss is still ignored.
                realDismiss();
                mIsAnimatingDismiss = false;
            }
        });
    }

    /**
     * Nothing is built until create(); the setters only store values and return this. create()
     * also stores the button and image views it finds into Builder fields for setupActionbar, so
     * after each call those fields point at the last created dialog's views.
     */
    public static class Builder {

        private Context context;

        /**
         * Default title used when setTitle is never called; setting empty text makes the title
         * view INVISIBLE in title/message mode.
         */
        private CharSequence title = "提 示";
        private boolean isTitleGravityCenter = false;
        private CharSequence message;

        private String positiveButtonText;
        private TextView positiveButton;
        private ImageView positiveTextImage;
        private TextView negativeButton;
        private ImageView negativeTextImage;
        private String negativeButtonText;

        private CharSequence[] items;

        private Header header;

        private View customView;

        /**
         * Describes a view placed in the header container; width and height default to
         * WRAP_CONTENT and go both to the header view (if it has no layout params) and to its
         * container. When height is a real size, topMargin becomes a negative bottom margin of the
         * container: height 120 with topMargin 30 gives bottomMargin -30, while WRAP_CONTENT (-2)
         * gives 0.
         */
        public static class Header {
            public View headView;
            public int width = ViewGroup.LayoutParams.WRAP_CONTENT;
            public int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            public int topMargin;
        }

        private DialogInterface.OnClickListener positiveButtonClickListener;

        private DialogInterface.OnClickListener negativeButtonClickListener;

        private DialogInterface.OnClickListener itemClickListener;

        /**
         * Controls the close (X) icon's visibility in create().
         */
        private boolean mIsCancelVisible;

        private int messageGravity = Gravity.CENTER_HORIZONTAL;// 默认居中

        /**
         * 取消按钮（X）点击时回调的DismissListener
         */
        private DialogInterface.OnDismissListener mDismissListener;

        /**
         * The checkbox appears only when mCheckedChangeListener is non-null; mIsChecked is then
         * its initial state.
         */
        private boolean mIsChecked;
        private CompoundButton.OnCheckedChangeListener mCheckedChangeListener;

        // 资源ID
        private int mPositiveBtnDrawable;
        @DrawableRes
        private int mNegativeBtnDrawable;
        @ColorRes
        private int mNegativeBtnTextColor;
        /**
         * Each flag records that its resource id came through a setter overload; create() applies
         * a background drawable or text colour only when its flag is true, so an unset id of 0 is
         * never resolved.
         */
        private boolean mIsResetPositiveBtnBg;
        private boolean mIsResetNegativeBtnBg;
        private boolean mIsResetNegativeBtnTextColor;

        /**
         * Copied onto the dialog by create(); false makes dismiss() skip the zoom-out animation.
         */
        private boolean mNeedDismissAni = true;

        public Builder setNeedDismissAni(boolean needAni) {
            this.mNeedDismissAni = needAni;
            return this;
        }

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Set the Dialog title from resource
         */
        public Builder setTitle(int title) {
            this.title = context.getText(title);
            return this;
        }

        /**
         * Set the Dialog title from String
         */
        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setTitle(CharSequence title, boolean isCenter) {
            this.title = title;
            this.isTitleGravityCenter = isCenter;
            return this;
        }

        /**
         * Set the Dialog message from String
         */
        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(int message) {
            this.message = context.getText(message);
            return this;
        }

        public Builder setMessageGravity(int messageGravity) {
            this.messageGravity = messageGravity;
            return this;
        }

        public Builder setItems(CharSequence[] items, DialogInterface.OnClickListener itemClickListener) {
            this.items = items;
            this.itemClickListener = itemClickListener;
            return this;
        }

        public Builder setCustomView(View customView) {
            this.customView = customView;
            return this;
        }

        public Builder setHeaderView(Header header) {
            this.header = header;
            return this;
        }

        public Builder setPositiveButton(int positiveButtonText, DialogInterface.OnClickListener listener) {
            // The cast needs the resource to resolve to a plain String; styled resource text comes
            // back as another CharSequence type and fails the cast.
            this.positiveButtonText = (String) context.getText(positiveButtonText);
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * Besides text and listener, replaces the positive button's background with the given
         * drawable in create().
         */
        public Builder setPositiveButton(String positiveButtonText, @DrawableRes int drawableId,
                                         DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            mPositiveBtnDrawable = drawableId;
            mIsResetPositiveBtnBg = true;
            return this;
        }

        public Builder setNegativeButton(int negativeButtonText, DialogInterface.OnClickListener listener) {
            // Same cast rule as the positive resource overload: the text must resolve to a plain
            // String.
            this.negativeButtonText = (String) context.getText(negativeButtonText);
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText, @DrawableRes int drawableId,
                                         DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            mNegativeBtnDrawable = drawableId;
            mIsResetNegativeBtnBg = true;
            return this;
        }

        /**
         * Also sets the negative button's text colour from a colour resource, applied in create()
         * only through the matching flag.
         */
        public Builder setNegativeButton(String negativeButtonText, @DrawableRes int drawableId, @ColorRes int textColorId,
                                         DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            mNegativeBtnDrawable = drawableId;
            mIsResetNegativeBtnBg = true;
            mNegativeBtnTextColor = textColorId;
            mIsResetNegativeBtnTextColor = true;
            return this;
        }

        /**
         * Tapping the close icon only calls the listener with the dialog; it does not dismiss by
         * itself, and with a null listener the tap does nothing.
         */
        public Builder setCancelVisible(boolean visible, DialogInterface.OnDismissListener listener) {
            this.mIsCancelVisible = visible;
            this.mDismissListener = listener;

            return this;
        }

        /**
         * Supplying a non-null listener is what makes the checkbox visible.
         */
        public Builder setMsgCheckBox(boolean isChecked, CompoundButton.OnCheckedChangeListener listener) {
            this.mIsChecked = isChecked;
            this.mCheckedChangeListener = listener;
            return this;
        }

        /**
         * Each call builds a new dialog. Button, image and header views are looked up before the
         * mode branch because setupActionbar reads them, and setContentView comes last. Mode
         * precedence: items win over a custom view, which wins over title and message.
         */
        public ApolloDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getApplicationContext().getSystemService(
                            Context.LAYOUT_INFLATER_SERVICE);

            final ApolloDialog dialog;
            dialog = new ApolloDialog(context, R.style.apllo_dialog_no_animate);
            View layout = inflater.inflate(R.layout.apollo_dialog, null);

            ImageView ivCancelVisible = (ImageView) layout.findViewById(R.id.iv_cancel);
            ivCancelVisible.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (mDismissListener != null) {
                        mDismissListener.onDismiss(dialog);
                    }
                }
            });
            ivCancelVisible.setVisibility(mIsCancelVisible ? View.VISIBLE : View.GONE);

            CheckBox checkBox = (CheckBox) layout.findViewById(R.id.cb_msg);
            // Hidden by default and shown only when a change listener was given.
            checkBox.setVisibility(View.GONE);
            if (mCheckedChangeListener != null) {
                checkBox.setVisibility(View.VISIBLE);
                checkBox.setChecked(mIsChecked);
                checkBox.setOnCheckedChangeListener(mCheckedChangeListener);
            }

            final View bgView = layout.findViewById(R.id.apollo_dialog_bgview);
            final View contentView = layout.findViewById(R.id.apollo_dialog_contentview);

            dialog.positiveLayout = (ViewGroup) layout.findViewById(R.id.positiveLayout);
            // The chained assignment stores the view both in the dialog's public field and in the
            // Builder field that setupActionbar uses.
            dialog.positiveButton = positiveButton = (TextView) layout.findViewById(R.id.positiveButton);
            if (mIsResetPositiveBtnBg) {
                dialog.positiveButton.setBackground(context.getResources().getDrawable(mPositiveBtnDrawable));
            }
            positiveTextImage = (ImageView) layout.findViewById(R.id.positiveImage);
            dialog.negativeLayout = (ViewGroup) layout.findViewById(R.id.negativeLayout);
            dialog.negativeButton = negativeButton = (TextView) layout.findViewById(R.id.negativeButton);
            if (mIsResetNegativeBtnBg) {
                dialog.negativeButton.setBackground(context.getResources().getDrawable(mNegativeBtnDrawable));
            }
            if (mIsResetNegativeBtnTextColor) {
                dialog.negativeButton.setTextColor(context.getResources().getColor(mNegativeBtnTextColor));
            }
            negativeTextImage = (ImageView) layout.findViewById(R.id.negativeImage);
            dialog.headerContainer = (FrameLayout) layout.findViewById(R.id.dialog_header);
            dialog.headerContainer.setVisibility(header == null ? View.GONE : View.VISIBLE);
            if (header != null) {
                // Only a view without layout params receives the header width and height; existing
                // params are kept.
                if (header.headView.getLayoutParams() == null) {
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(header.width, header.height);
                    header.headView.setLayoutParams(params);
                }
                // addView throws if headView already has a parent, so a Header cannot be reused in
                // another create() call without first detaching its view.
                dialog.headerContainer.addView(header.headView);
                dialog.headerContainer.getLayoutParams().width = header.width;
                dialog.headerContainer.getLayoutParams().height = header.height;
                ((RelativeLayout.LayoutParams) dialog.headerContainer.getLayoutParams()).bottomMargin = header.height >= 0 ? -header.topMargin : 0;
                dialog.headerContainer.setLayoutParams(dialog.headerContainer.getLayoutParams());
            }

            dialog.mNeedDismissAni = this.mNeedDismissAni;

            // Taps on the background dismiss only when outside-touch cancelling is on, read at tap
            // time so later setCanceledOnTouchOutside calls take effect.
            bgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dialog.mIsCancelOnTouchOutside) {
                        dialog.dismiss();
                    }
                }
            });

            // The empty listener makes the panel clickable, so taps on it are consumed there
            // rather than reaching the background's dismiss handler.
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

            // Default panel background; the items mode replaces it with the list background.
            contentView.setBackgroundResource(R.drawable.common_dialog_bg);
            // Items mode: the background is made transparent, outside taps dismiss, and
            // setupActionbar is not called, so no buttons are configured. An item tap only
            // forwards to itemClickListener, which must be non-null and is itself responsible for
            // dismissing.
            if (items != null) {
                // items from array
                bgView.setAlpha(0);
                contentView.setBackgroundResource(R.drawable.common_dialog_list_bg);
                // Goes through the overridden method, so mIsCancelOnTouchOutside becomes true as
                // well and background taps dismiss.
                dialog.setCanceledOnTouchOutside(true);
                contentView.setVisibility(View.GONE);
                layout.findViewById(R.id.actionBar).setVisibility(View.GONE);
                layout.findViewById(R.id.content).setVisibility(View.GONE);
                layout.findViewById(R.id.customContainer).setVisibility(View.GONE);
                LinearLayout itemsLayout = (LinearLayout) layout.findViewById(R.id.itemsContainer);
                itemsLayout.setBackgroundResource(R.drawable.common_dialog_list_bg);
                itemsLayout.setVisibility(View.VISIBLE);
                for (int i = 0; i < items.length; i++) {
                    View listitemLayout = inflater.inflate(R.layout.apollo_dialog_list_item, null);
                    // The row index is kept as the tag so one listener shape can report which row
                    // was tapped.
                    listitemLayout.setTag(i);

                    TextView itemText = (TextView) listitemLayout.findViewById(R.id.text);
                    itemText.setText(items[i].toString());
                    listitemLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The index comes from the tag: the third row passes which = 2.
                            itemClickListener.onClick(dialog, (Integer) view.getTag());
                        }
                    });
                    LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);

                    llp.gravity = Gravity.CENTER_HORIZONTAL;
                    listitemLayout.setLayoutParams(llp);
                    if (listitemLayout instanceof LinearLayout) {
                        ((LinearLayout) listitemLayout).setGravity(Gravity.CENTER_HORIZONTAL);
                    }
                    itemsLayout.addView(listitemLayout);
                }
            } else if (customView != null) {
                layout.findViewById(R.id.content).setVisibility(View.GONE);
                layout.findViewById(R.id.itemsContainer).setVisibility(View.GONE);
                layout.findViewById(R.id.customContainer).setVisibility(View.VISIBLE);
                final View actionBar = layout.findViewById(R.id.actionBar);

                ((RelativeLayout.LayoutParams) actionBar.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.customContainer);
                // Reassigning the params applies the changed rule and requests a new layout.
                actionBar.setLayoutParams(actionBar.getLayoutParams());
                ((ViewGroup) layout.findViewById(R.id.customContainer)).addView(customView);
                setupActionbar(dialog);
            } else {
                // Title and message mode: the only branch that assigns titleTextView and
                // messageTextView.
                layout.findViewById(R.id.actionBar).setVisibility(View.VISIBLE);
                layout.findViewById(R.id.content).setVisibility(View.VISIBLE);
                layout.findViewById(R.id.itemsContainer).setVisibility(View.GONE);
                layout.findViewById(R.id.customContainer).setVisibility(View.GONE);
                setupActionbar(dialog);
                // title and message
                dialog.titleTextView = (TextView) layout.findViewById(R.id.title);
                // INVISIBLE rather than GONE, so an empty title still takes up its space.
                dialog.titleTextView.setVisibility(
                        !TextUtils.isEmpty(title) ? View.VISIBLE : View.INVISIBLE);
                if (!TextUtils.isEmpty(title)) {
                    dialog.titleTextView.setText(title);
                    if (isTitleGravityCenter) {
                        dialog.titleTextView.setGravity(Gravity.CENTER);
                    }
                }

                dialog.messageTextView = (TextView) layout.findViewById(R.id.message);
                dialog.messageTextView.setVisibility(
                        !TextUtils.isEmpty(message) ? View.VISIBLE : View.GONE);
                dialog.messageTextView.setGravity(messageGravity);
                // A non-null but empty message still sets the text; the view stays hidden.
                if (message != null) {
                    dialog.messageTextView.setText(message.toString());
                }

                // auto scroll
                final ScrollView scrollView = (ScrollView) layout.findViewById(R.id.message_scrollview);
                // The scroll view follows the message's visibility, so an empty message leaves no
                // scroll area.
                scrollView.setVisibility(dialog.messageTextView.getVisibility());
                LinearLayout.LayoutParams scrollViewParams = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
                // A 12dp gap converted to pixels with rounding: at density 3.0 it is 36.5, cast to
                // 36 px; no gap when the title is not visible.
                scrollViewParams.topMargin = dialog.titleTextView.getVisibility() == View.VISIBLE ? (int) (context.getResources().getDisplayMetrics().density * 12 + 0.5f) : 0;
                scrollView.setLayoutParams(scrollViewParams);
                // Runs once, before the first draw, after the message has been measured, and caps
                // the scroll area at screen height minus 300dp. With a 1920 px screen at density
                // 3, max = 1920 - 900 = 1020, so a 1200 px message gets a 1020 px scroll area and
                // a 600 px one wraps. Returning false skips that frame so the new height is laid
                // out first; removing the listener keeps it from running again.
                dialog.messageTextView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    public boolean onPreDraw() {
                        int maxHeight = context.getResources().getDisplayMetrics().heightPixels - (int) (context.getResources().getDisplayMetrics().density * 300 + 0.5f);
                        scrollViewParams.height = dialog.messageTextView.getMeasuredHeight() < maxHeight ? LinearLayout.LayoutParams.WRAP_CONTENT : maxHeight;
                        scrollView.setLayoutParams(scrollViewParams);
                        dialog.messageTextView.getViewTreeObserver().removeOnPreDrawListener(this);
                        return false;
                    }
                });
            }

            // Set last so every view above is configured before the dialog owns the layout.
            dialog.setContentView(layout);
            return dialog;
        }

        /**
         * Fills the buttons from the Builder's texts using the views stored by create(), so it
         * must run after those lookups. Empty text hides that button's whole layout; a lone button
         * is widened to a fixed dimension and its container padding cleared.
         */
        private void setupActionbar(final ApolloDialog dialog) {
            // actionbar
            if (!TextUtils.isEmpty(positiveButtonText)) {
                int res = DialogConstants
                        .getDrawableId(positiveButtonText);
                // A zero id means no image is mapped for this text, so the text is shown;
                // otherwise the text is cleared and the image shown in its place.
                if (res == 0) {
                    positiveButton.setText(positiveButtonText);
                    positiveTextImage.setVisibility(View.GONE);
                } else {
                    positiveButton.setText("");
                    positiveTextImage.setImageResource(res);
                    positiveTextImage.setVisibility(View.VISIBLE);
                }

                // The dialog is dismissed before the listener runs; with no positive listener no
                // click handler is set here, so the button does nothing.
                if (positiveButtonClickListener != null) {
                    positiveButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            dialog.dismiss();
                            positiveButtonClickListener
                                    .onClick(dialog, AlertDialog.BUTTON_POSITIVE);
                        }
                    });
                }
            } else {
                dialog.positiveLayout.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(negativeButtonText)) {
                int res = DialogConstants
                        .getDrawableId(negativeButtonText);
                if (res == 0) {
                    negativeButton.setText(negativeButtonText);
                    negativeTextImage.setVisibility(View.GONE);
                } else {
                    negativeButton.setText("");
                    negativeTextImage.setImageResource(res);
                    negativeTextImage.setVisibility(View.VISIBLE);
                }

                // A missing negative listener is replaced by one that dismisses; dismiss() has
                // already been called before it, so during the dismiss animation this second call
                // returns at the guard.
                if (negativeButtonClickListener == null) {
                    negativeButtonClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    };
                }
                negativeButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (negativeButtonClickListener != null) {
                            negativeButtonClickListener
                                    .onClick(dialog, AlertDialog.BUTTON_NEGATIVE);
                        }
                    }
                });
            } else {
                dialog.negativeLayout.setVisibility(View.GONE);
            }

            // Exactly one of the two texts is set here, and only that button's layout gets the
            // single-button width.
            if (!TextUtils.isEmpty(positiveButtonText) && TextUtils.isEmpty(negativeButtonText)) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dialog.positiveLayout.getLayoutParams();
                params.width = context.getResources().getDimensionPixelSize(R.dimen.apollo_dialog_single_button_width);
                View buttonContainer = dialog.positiveLayout.findViewById(R.id.positiveButton_container);
                if (buttonContainer != null) {
                    buttonContainer.setPadding(0, 0, 0, 0);
                }
                dialog.positiveLayout.setLayoutParams(params);
            } else if (!TextUtils.isEmpty(negativeButtonText) && TextUtils.isEmpty(positiveButtonText)) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dialog.negativeLayout.getLayoutParams();
                params.width = context.getResources().getDimensionPixelSize(R.dimen.apollo_dialog_single_button_width);
                View buttonContainer = dialog.negativeLayout.findViewById(R.id.negativeButton_container);
                if (buttonContainer != null) {
                    buttonContainer.setPadding(0, 0, 0, 0);
                }
                dialog.negativeLayout.setLayoutParams(params);
            }
        }
    }

}
