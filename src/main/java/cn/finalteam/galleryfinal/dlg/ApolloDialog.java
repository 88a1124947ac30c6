/*
 * Builds and shows a full-window dialog whose layout is inflated from one resource and switched
 * into one of three modes: a tappable item list, a caller-supplied custom view, or a title with a
 * scrollable message. The Builder collects text, listeners and views. create() then inflates the
 * layout, looks up its child views, stores them in both the dialog's public fields and the
 * Builder's own button fields, and hides the sections the chosen mode does not use. Outside taps
 * land on the layout's background view, so the dialog copies its cancel-on-touch-outside flag into
 * a field that the background listener reads. setupActionbar sets the button text, images,
 * listeners and widths, and it relies on create() having looked up the button views first.
 */
package cn.finalteam.galleryfinal.dlg;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.finalteam.galleryfinal.R;
import com.zennoren.lib.utils.FontUtils;

/**
 * Every view field is filled only by Builder.create(), so the bold setters and the view fields
 * need a dialog made by the Builder rather than by a constructor alone.
 */
public class ApolloDialog extends FullScreenDialog {
    /**
     * titleTextView and messageTextView are set only in the default mode and stay null for list
     * and custom-view dialogs.
     */
    public TextView titleTextView;
    public TextView positiveButton;
    public TextView negativeButton;
    public TextView messageTextView;
    public LinearLayout customContentContainer;

    /**
     * Copies the value passed to setCanceledOnTouchOutside, and the background view's click
     * listener in create() reads it; the inflated layout covers the window, so outside taps reach
     * that view.
     */
    public boolean mIsCancelOnTouchOutside = false;
    /**
     * When false, onBackPressed does nothing, so the back key neither cancels nor dismisses the
     * dialog.
     */
    public boolean mIsBackPressEnable = true;

    /**
     * Wrappers around each button and its image; setupActionbar hides one when its button has no
     * text and widens one when it is the only button.
     */
    private ViewGroup positiveLayout;
    private ViewGroup negativeLayout;

    public ApolloDialog(Context context) {
        super(context);

    }

    public ApolloDialog(Context context, int theme) {
        super(context, theme);
    }


    /**
     * Sets the paint's fake-bold flag, so the current typeface is kept; positiveButton must
     * already have been set by Builder.create().
     */
    public void setPositiveButtonBold(){
        positiveButton.getPaint().setFakeBoldText(true);//将Button中的文字变粗
    }

    public void setNegativeButtonBold(){
        negativeButton.getPaint().setFakeBoldText(true);//将Button中的文字变粗
    }
    

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
        mIsCancelOnTouchOutside = cancel;
    }

    public void setBackPressEnable(boolean enable) {
        mIsBackPressEnable = enable;
    }

    @Override
    public void onBackPressed() {
        if (mIsBackPressEnable) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window is asked to draw system bar backgrounds only from API 23 upward, and
        // setStatusBarColor needs that flag to take effect.
        if (Build.VERSION.SDK_INT > 22){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.parseColor("#4C000000"));
        }

    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Builder class for creating Apollo dialogs.
     */
    public static class Builder {
        /**
         * Default title, replaced by either setTitle overload; an empty title leaves the title
         * view invisible in the default layout.
         */
        private CharSequence title = "提 示";
        private CharSequence message;
        private String positiveButtonText;
        private String negativeButtonText;
        private View customView;
        private Context context;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;
        /**
         * Receives the dialog and the index of the tapped row.
         */
        private DialogInterface.OnClickListener itemClickListener;

        private CharSequence[] items;
        /**
         * Set by create() from the inflated layout and then used by setupActionbar, so they point
         * at the views of the most recently created dialog.
         */
        private TextView negativeButton;
        private TextView positiveButton;
        private ImageView negativeTextImage;
        private ImageView positiveTextImage;

        /**
         * Constructor using a context for this builder and the {@link ApolloDialog} it creates.
         */
        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Set the title using the given resource id.
         *
         * @return This Builder object to allow for chaining of calls to set methods
         */
        public Builder setTitle(int titleId) {
            title = context.getText(titleId);
            return this;
        }

        /**
         * Set the title bar using the given title.
         *
         * @return This Builder object to allow for chaining of calls to set methods
         */
        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        /**
         * Set the message to display.
         *
         * @return This Builder object to allow for chaining of calls to set methods
         */
        public Builder setMessage(int messageId) {
            message = context.getText(messageId);
            return this;
        }

        /**
         * Set the message to display using the given CharSequence.
         *
         * @return This Builder object to allow for chaining of calls to set methods
         */
        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setItems(CharSequence[] items, DialogInterface.OnClickListener itemClickListener) {
            this.items = items;
            this.itemClickListener = itemClickListener;
            return this;
        }

        public Builder setCustomView(View view) {
            customView = view;
            return this;
        }

        /**
         * Set the positive button text and it's listener.
         *
         * @return This Builder object to allow for chaining of calls to set methods
         */
        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            positiveButtonText = (String) context.getText(textId);
            positiveButtonClickListener = listener;
            return this;
        }

        /**
         * Set the positive button text and it's listener.
         *
         * @return This Builder object to allow for chaining of calls to set methods
         */
        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveButtonText = text;
            positiveButtonClickListener = listener;
            return this;
        }

        /**
         * Set the negative button text and it's listener.
         *
         * @return This Builder object to allow for chaining of calls to set methods
         */
        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            negativeButtonText = (String) context.getText(textId);
            negativeButtonClickListener = listener;
            return this;
        }

        /**
         * Set the negative button text and it's listener.
         *
         * @return This Builder object to allow for chaining of calls to set methods
         */
        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeButtonText = text;
            negativeButtonClickListener = listener;
            return this;
        }

        /**
         * Create the ApolloDialog with the arguments supplied to this builder.
         *
         * @return The created ApolloDialog.
         */
        public ApolloDialog create() {
            final LayoutInflater inflater = (LayoutInflater) context.getApplicationContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Matches the host window: an Activity whose window has the FLAG_FULLSCREEN bit set
            // gets the fullscreen translucent theme, and any other context, such as an application
            // context, gets the non-fullscreen one.
            int theme = context instanceof Activity
                    && (((Activity) context).getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN
                    ? android.R.style.Theme_Translucent_NoTitleBar_Fullscreen : android.R.style.Theme_Translucent_NoTitleBar;
            final ApolloDialog dialog = new ApolloDialog(context, theme);
            // Inflated without a parent, so the inflater does not apply the root's layout_
            // attributes.
            View layout = inflater.inflate(R.layout.apollo_dialog, null);
            final View bgView = layout.findViewById(R.id.apollo_dialog_bgview);
            final View contentView = layout.findViewById(R.id.apollo_dialog_contentview);

            dialog.customContentContainer = (LinearLayout) layout.findViewById(R.id.custom_content_container);
            dialog.positiveLayout = (ViewGroup) layout.findViewById(R.id.positiveLayout);
            dialog.positiveButton = positiveButton = (TextView) layout.findViewById(R.id.positiveButton);
            positiveTextImage = (ImageView) layout.findViewById(R.id.positiveImage);
            dialog.negativeLayout = (ViewGroup) layout.findViewById(R.id.negativeLayout);
            dialog.negativeButton = negativeButton = (TextView) layout.findViewById(R.id.negativeButton);
            negativeTextImage = (ImageView) layout.findViewById(R.id.negativeImage);

            // The background fills the window around the content, so a tap here counts as an
            // outside tap; the flag is read at click time, so later setCanceledOnTouchOutside
            // calls still take effect.
            bgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog.mIsCancelOnTouchOutside) {
                        dialog.dismiss();
                    }
                }
            });

            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // swallows clicks so they don't reach the background view
                }
            });

            if (items != null) {//如果有列表，优先展示列表控件
                // List dialogs always close on outside taps, and this overrides any earlier
                // setting because it runs inside create().
                dialog.setCanceledOnTouchOutside(true);
                contentView.setBackgroundResource(R.drawable.common_dialog_bg);

                layout.findViewById(R.id.actionBar).setVisibility(View.GONE);
                layout.findViewById(R.id.content).setVisibility(View.GONE);
                layout.findViewById(R.id.customContainer).setVisibility(View.GONE);
                LinearLayout container = (LinearLayout) layout.findViewById(R.id.itemsContainer);
                container.setVisibility(View.VISIBLE);

                // Each row's tag holds its index, so the shared click path reports position i;
                // tapping the third row, for example, passes 2 as which. The row click does not
                // dismiss the dialog, so the listener must do that if needed.
                for (int i = 0; i < items.length; i++) {
                    View itemView = inflater.inflate(R.layout.apollo_dialog_list_item, null);
                    itemView.setTag(i);
                    FontUtils.setText(context, (TextView) itemView.findViewById(R.id.text), items[i].toString());
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            itemClickListener.onClick(dialog, (Integer) v.getTag());
                        }
                    });
                    container.addView(itemView);
                }

            } else if (customView != null) {//展示自定义布局
                contentView.setBackgroundResource(R.drawable.btn_send_bg);
                layout.findViewById(R.id.content).setVisibility(View.GONE);
                layout.findViewById(R.id.itemsContainer).setVisibility(View.GONE);
                layout.findViewById(R.id.customContainer).setVisibility(View.VISIBLE);

                // The action bar is moved below the custom container; the params object is changed
                // in place and set again so that the view requests a new layout.
                View actionBar = layout.findViewById(R.id.actionBar);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) actionBar.getLayoutParams();
                params.addRule(RelativeLayout.BELOW, R.id.customContainer);
                actionBar.setLayoutParams(actionBar.getLayoutParams());

                ViewGroup customContainer = (ViewGroup) layout.findViewById(R.id.customContainer);
                customContainer.addView(customView);
                setupActionbar(dialog);
            } else {//展示默认布局
                contentView.setBackgroundResource(R.drawable.btn_send_bg);
                layout.findViewById(R.id.actionBar).setVisibility(View.VISIBLE);
                layout.findViewById(R.id.content).setVisibility(View.VISIBLE);
                layout.findViewById(R.id.itemsContainer).setVisibility(View.GONE);
                layout.findViewById(R.id.customContainer).setVisibility(View.GONE);
                setupActionbar(dialog);

                dialog.titleTextView = (TextView) layout.findViewById(R.id.title);
                // An empty or null title uses INVISIBLE, which keeps its space, while an empty
                // message below uses GONE.
                dialog.titleTextView.setVisibility(!TextUtils.isEmpty(title) ? View.VISIBLE : View.INVISIBLE);
                if (title != null) {
                    FontUtils.setText(context, dialog.titleTextView, title);
                }
                dialog.messageTextView = (TextView) layout.findViewById(R.id.message);
                dialog.messageTextView.setVisibility(!TextUtils.isEmpty(message) ? View.VISIBLE : View.GONE);
                if (message != null) {
                    FontUtils.setText(context, dialog.messageTextView, message);
                }
                final ScrollView scrollView = (ScrollView) layout.findViewById(R.id.message_scrollview);
                // The scroll view takes the message's visibility, so an empty message leaves no
                // blank scroll area.
                scrollView.setVisibility(dialog.messageTextView.getVisibility());
                final LinearLayout.LayoutParams scrollViewParams = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
                // A 12dp gap goes above the message only when the title is visible; the conversion
                // adds 0.5 before truncating, so density 2.75 gives 33.5 and then 33 pixels.
                if (dialog.titleTextView.getVisibility() == View.VISIBLE) {
                    float density = context.getResources().getDisplayMetrics().density;
                    scrollViewParams.topMargin = (int) (12 * density + 0.5f);
                } else {
                    scrollViewParams.topMargin = 0;
                }
                scrollView.setLayoutParams(scrollViewParams);
                // The message height is known only after measuring, so the cap is applied just
                // before the first draw.
                dialog.messageTextView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        int maxHeight = context.getResources().getDisplayMetrics().heightPixels;
                        float density = context.getResources().getDisplayMetrics().density;
                        // The cap is the screen height less 300dp; for example, 1920 pixels at
                        // density 3 gives 1920 - 900 = 1020, so a message measured at 1200 gets a
                        // 1020-pixel scroll view and one measured at 600 wraps its content.
                        maxHeight -= (int) (300 * density + 0.5f);
                        scrollViewParams.height = dialog.messageTextView.getMeasuredHeight() < maxHeight ? ViewGroup.LayoutParams.WRAP_CONTENT : maxHeight;
                        scrollView.setLayoutParams(scrollViewParams);
                        // The listener removes itself so the cap is computed once, and returning
                        // false cancels this draw so the next pass uses the new height.
                        dialog.messageTextView.getViewTreeObserver().removeOnPreDrawListener(this);
                        return false;
                    }
                });
            }
            // All three modes end here, with the inflated layout as the dialog's whole content.
            dialog.setContentView(layout);
            return dialog;
        }

        /**
         * Fills the positive and negative slots from the Builder's text and listeners; it reads
         * the button fields that create() has just looked up, so it must run after those lookups.
         */
        private void setupActionbar(final ApolloDialog dialog) {
            if (!TextUtils.isEmpty(positiveButtonText)) {
                // A non-zero id from DialogConstants shows that drawable in place of the text and
                // clears the button text; zero means the text is shown and the image hidden.
                int resId = DialogConstants.getDrawableId(positiveButtonText);
                if (resId == 0) {
                    FontUtils.setText(context, positiveButton, positiveButtonText);
                    positiveButton.setBackgroundResource(R.drawable.btn_positive_bg);
                    positiveTextImage.setVisibility(View.GONE);
                } else {
                    positiveButton.setText("");
                    positiveTextImage.setImageResource(resId);
                    positiveTextImage.setVisibility(View.VISIBLE);
                }

                // Without a listener the positive button gets no click handler here; with one, the
                // dialog is dismissed before the listener runs.
                if (positiveButtonClickListener != null) {
                    positiveButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            dialog.dismiss();
                            positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                }
            } else {
                dialog.positiveLayout.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(negativeButtonText)) {
                int resId = DialogConstants.getDrawableId(negativeButtonText);
                if (resId == 0) {
                    FontUtils.setText(context, negativeButton, negativeButtonText);
                    negativeTextImage.setVisibility(View.GONE);
                } else {
                    negativeButton.setText("");
                    negativeTextImage.setImageResource(resId);
                    negativeTextImage.setVisibility(View.VISIBLE);
                }
                // A missing negative listener is replaced by one that dismisses, and the
                // replacement is stored in the Builder, so it carries over to later create()
                // calls.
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
                            negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        }
                    }
                });
            } else {
                dialog.negativeLayout.setVisibility(View.GONE);
            }

            // When exactly one button has text, its layout gets the single-button width from
            // resources; with both or neither, the widths stay as inflated.
            if (!TextUtils.isEmpty(positiveButtonText) && TextUtils.isEmpty(negativeButtonText)) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) dialog.positiveLayout.getLayoutParams();
                layoutParams.width = context.getResources().getDimensionPixelSize(R.dimen.apollo_dialog_single_button_width);
                dialog.positiveLayout.setLayoutParams(layoutParams);
            } else if (!TextUtils.isEmpty(negativeButtonText) && TextUtils.isEmpty(positiveButtonText)) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) dialog.negativeLayout.getLayoutParams();
                layoutParams.width = context.getResources().getDimensionPixelSize(R.dimen.apollo_dialog_single_button_width);
                dialog.negativeLayout.setLayoutParams(layoutParams);
            }
        }
    }
}
