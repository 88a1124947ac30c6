/*
 * Builds a slide-up dialog in which the user picks a default account. Builder collects context,
 * account, style and title. build() inflates dialog_change_account, wires the close icon, inserts
 * one RoleSelectable account view chosen by style into the container, and dismisses the dialog
 * when that view reports a successful role change. The setters must run before build, because
 * build reads their values only once.
 */
package com.tencent.solromex.social.module.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.protocol.request.util.ProfileProtocolUtil;
import com.tencent.solromex.social.module.base.SlideUpDialog;
import com.tencent.solromex.social.module.personal.widget.CfmDefaultAccountView;
import com.tencent.solromex.social.module.personal.widget.QsmDefaultAccountView;
import com.tencent.solromex.social.module.personal.widget.RoleSelectable;
import com.tencent.solromex.social.module.personal.widget.SmobaDefaultAccountView;
import com.tencent.solromex.social.module.personal.widget.SnakeDefaultAccountView;

public class ChangeAccountDialog extends SlideUpDialog {
    public ChangeAccountDialog(Context context, int theme) {
        super(context, theme);
    }


    public static class Builder {
        private Context context;
        private RoleSelectable widget;
        private AllUserInfoModel account;
        private FrameLayout container;
        /**
         * 101 is the default, so without setStyle build uses SmobaDefaultAccountView.
         */
        private int style = 101;
        private String title = "设置默认账号";
        /**
         * There is no setter for this, so build always passes false to the widget.
         */
        private boolean androidOnly = false;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setAccount(AllUserInfoModel account) {
            this.account = account;
            return this;
        }

        public Builder setStyle(int style) {
            this.style = style;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public ChangeAccountDialog build() {
            // The inflater is taken from the application context rather than the caller's context.
            LayoutInflater inflater = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The dialog is created first so the close icon and role listener below can capture it
            // and call dismiss.
            final ChangeAccountDialog dialog = new ChangeAccountDialog(context, R.style.common_dialog_fade_animate);
            View view = inflater.inflate(R.layout.dialog_change_account, null);
            dialog.setAnimatedView(view);
            dialog.setSlideFraction(0.75f);
            ((ImageView) view.findViewById(R.id.icon_close)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            // container must be looked up before addWidget, which adds the account view to it.
            container = (FrameLayout) view.findViewById(R.id.change_default_account_container);
            addWidget();
            // This depends on addWidget having assigned widget, which happens only for styles 101
            // to 104.
            widget.setRoleChangeListener(new ProfileProtocolUtil.IChangeRoleListener() {
                @Override
                public void onSuccess(Object result) {
                    // Only a successful change closes the dialog. The empty error and
                    // request-start handlers leave it open.
                    dialog.dismiss();
                }

                @Override
                public void onError(int errorId, String errorMsg) {

                }

                @Override
                public void onRequestStart() {

                }
            });
            // Without an account, the widget gets neither data nor the androidOnly flag.
            if (account != null) {
                widget.setData(account);
                widget.setAndroidOnly(androidOnly);
            }

            ((TextView) view.findViewById(R.id.tv_title)).setText(title);


            // The view becomes the content only after every child is configured.
            dialog.setContentView(view);
            return dialog;
        }

        // Picks the account view for the configured style
        private void addWidget() {
            // Every case builds the same full-size params. A style outside 101 to 104 matches no
            // case, so nothing is added and widget keeps its previous value.
            FrameLayout.LayoutParams layoutParams = null;
            switch (style) {
                case 101:
                    layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    widget = new SmobaDefaultAccountView(context);
                    // The view is added first and then given its layout params.
                    container.addView((View) widget);
                    ((View) widget).setLayoutParams(layoutParams);
                    break;
                case 102:
                    layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    widget = new CfmDefaultAccountView(context);
                    container.addView((View) widget);
                    ((View) widget).setLayoutParams(layoutParams);
                    break;

                case 103:
                    layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    widget = new SnakeDefaultAccountView(context);
                    container.addView((View) widget);
                    ((View) widget).setLayoutParams(layoutParams);
                    break;
                case 104:
                    layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    widget = new QsmDefaultAccountView(context);
                    container.addView((View) widget);
                    ((View) widget).setLayoutParams(layoutParams);
                    break;

            }
        }
    }
}
