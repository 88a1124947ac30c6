/*
 * The dialog is built in code. A full-screen frame holds a bottom panel with a header (centred
 * title, close text), the game's role list and an optional default-account link. createRoleList
 * picks the list by layoutType and wires its callbacks to onRolePicked. onRolePicked reports the
 * role and then dismisses unless keepOpen is set. Taps on the frame outside the panel dismiss, and
 * the panel is the view handed to SlideDialog.
 */
package com.tencent.solromex.social.module.personal.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.module.base.SlideDialog;
import com.tencent.solromex.social.module.setting.ChangeAccountDialog;

import solromex.GameRoleInfoOuterClass;

/**
 * Picks which of a user's roles of one game the record pages and cards show. The list is the
 * game's role view (by layout type: 101 smoba, 102 cfm, 103 snake), with the role shown now
 * checked; the picked role goes to the callback as that game's role info. For the user's own
 * roles a link opens the default-account dialog of the game.
 */
public class RoleChangeDialog extends SlideDialog {

    public RoleChangeDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private final Context context;
        private AllUserInfoModel userInfo;
        private int area;
        private int partition;
        private int platId;
        /**
         * The link is shown only when this is set and userInfo is also non-null.
         */
        private boolean showRoleChange;
        /**
         * Defaults to false, so a pick or a tap on the already shown role closes the dialog.
         */
        private boolean keepOpen;
        /**
         * Defaults to 101, so a builder without setLayoutType lists smoba roles.
         */
        private int layoutType = 101;
        /**
         * Typed as Object because each game reports its own role class to the same callback.
         */
        private RoleChangeable.RoleChangeCallback<Object> roleChangeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setUserInfo(AllUserInfoModel userInfo) {
            this.userInfo = userInfo;
            return this;
        }

        /**
         * The role shown now.
         */
        public Builder setRoleIds(int area, int partition, int platId) {
            this.area = area;
            this.partition = partition;
            this.platId = platId;
            return this;
        }

        /**
         * Whether the default-account link is offered (the user's own roles).
         */
        public Builder setShowRoleChange(boolean showRoleChange) {
            this.showRoleChange = showRoleChange;
            return this;
        }

        /**
         * Whether the dialog stays open after a role is picked.
         */
        public Builder setKeepOpen(boolean keepOpen) {
            this.keepOpen = keepOpen;
            return this;
        }

        /**
         * The game id whose roles are listed.
         */
        public Builder setLayoutType(int gameId) {
            this.layoutType = gameId;
            return this;
        }

        public Builder setRoleChangeListener(RoleChangeable.RoleChangeCallback<Object> listener) {
            this.roleChangeListener = listener;
            return this;
        }

        /**
         * Converts dp to pixels with the density from VitualDom and truncates the result: 15 dp at
         * density 3.0 gives 45 px, and at 2.75 gives 41 px (41.25 cut down).
         */
        private int dp(float value) {
            return (int) (value * VitualDom.getDensity());
        }

        public RoleChangeDialog create() {
            // The dialog is created before any view, so the click listeners below can capture it
            // and dismiss it.
            final RoleChangeDialog dialog = new RoleChangeDialog(context, R.style.common_dialog_no_animate);

            LinearLayout panel = new LinearLayout(context);
            panel.setOrientation(LinearLayout.VERTICAL);
            panel.setBackgroundColor(Color.WHITE);

            FrameLayout header = new FrameLayout(context);
            TextView title = new TextView(context);
            title.setText("切换角色");
            title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
            header.addView(title, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            TextView close = new TextView(context);
            close.setText("关闭");
            close.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            close.setPadding(dp(15), 0, dp(15), 0);
            close.setGravity(Gravity.CENTER);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // The close text spans the full header height at the end edge, with 15 dp of padding
            // on each side, which widens its tap area.
            header.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END));
            panel.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50)));

            View roleList = createRoleList(dialog);
            // Layout types other than 101, 102 and 103 give no list, so the panel shows only the
            // header and possibly the link.
            if (roleList != null) {
                // The list gets a fixed 304 dp height whatever the number of roles.
                panel.addView(roleList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(304)));
            }

            if (showRoleChange && userInfo != null) {
                TextView defaultLink = new TextView(context);
                defaultLink.setText("设置默认账号");
                defaultLink.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                defaultLink.setGravity(Gravity.CENTER);
                defaultLink.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This dialog is dismissed before the account dialog is shown, and the
                        // game id is passed on as that dialog's style.
                        dialog.dismiss();
                        new ChangeAccountDialog.Builder(context).setAccount(userInfo).setStyle(layoutType).build().show();
                    }
                });
                panel.addView(defaultLink, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50)));
            }

            FrameLayout root = new FrameLayout(context);
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap beside the panel closes the dialog.
                    dialog.dismiss();
                }
            });
            // A clickable panel consumes taps on itself, so only taps outside it reach the root's
            // dismissing listener.
            panel.setClickable(true);
            root.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            // The bottom panel, not the full-screen root, is the view SlideDialog slides.
            dialog.setSlideView(panel);
            dialog.setSlideFraction(0.75f);
            dialog.setContentView(root);
            return dialog;
        }

        /**
         * The listener is optional: without one the pick is dropped, but the dialog still closes
         * unless keepOpen is set.
         */
        private void onRolePicked(RoleChangeDialog dialog, Object role) {
            if (roleChangeListener != null) {
                roleChangeListener.onRoleChanged(role);
            }
            if (!keepOpen) {
                dialog.dismiss();
            }
        }

        /**
         * The game's role list with the shown role checked; null for games without one.
         */
        private View createRoleList(final RoleChangeDialog dialog) {
            // The smoba view has its own listener types (GameRoleAbsInfo and onAlreadyDefault), so
            // it is wired apart from the RoleChangeable views. It also gets partition and area but
            // no platform.
            if (layoutType == 101) {
                ChangeGameInfoAccountView view = new ChangeGameInfoAccountView(context);
                view.bindData(partition, area, userInfo);
                view.setRoleChangeListener(new ChangeGameInfoAccountView.RoleChangeListener() {
                    @Override
                    public void onRoleChanged(GameRoleInfoOuterClass.GameRoleAbsInfo roleAbsInfo) {
                        onRolePicked(dialog, roleAbsInfo);
                    }
                });
                // Tapping the role already shown sends no callback but still closes the dialog
                // unless keepOpen is set.
                view.setNoRoleChange(new ChangeGameInfoAccountView.NoRoleChangeListener() {
                    @Override
                    public void onAlreadyDefault() {
                        if (!keepOpen) {
                            dialog.dismiss();
                        }
                    }
                });
                return view;
            }
            // The cfm (102) and snake (103) views share the RoleChangeable interface, so one
            // wiring path serves both.
            RoleChangeable view;
            if (layoutType == 102) {
                view = new ChangeCfmGameInfoAccountView(context);
            } else if (layoutType == 103) {
                view = new ChangeSnakeGameInfoAccountView(context);
            } else {
                return null;
            }
            // The callback is raw so it fits the raw parameter of setRoleChangeListener, and each
            // game's role object is passed on untouched.
            view.setRoleChangeListener(new RoleChangeable.RoleChangeCallback() {
                @Override
                public void onRoleChanged(Object role) {
                    onRolePicked(dialog, role);
                }
            });
            view.setNoRoleChange(new RoleChangeable.NoRoleChangeNotifier() {
                @Override
                public void onNoRoleChange() {
                    if (!keepOpen) {
                        dialog.dismiss();
                    }
                }
            });
            // The argument order is partition, area, plat, as RoleChangeable.changeRole declares.
            // The listeners are attached before this call.
            view.changeRole(partition, area, platId, userInfo);
            // The cast relies on both classes built above being Views as well as RoleChangeable.
            return (View) view;
        }
    }
}
