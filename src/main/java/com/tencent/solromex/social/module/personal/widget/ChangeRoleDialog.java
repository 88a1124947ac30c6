/*
 * Presents a slide-up dialog holding two panels from one layout: a game role list and a default
 * account panel. Builder.build inflates the layout, hands both containers to the dialog, binds
 * data, wires listeners and sizes the panels for short role lists. Switching panels runs a 100 ms
 * horizontal slide in which one panel moves in from the right while the other shifts partly left.
 * The animating flag is set at animation start and cleared at end or cancel. Back presses,
 * dismissals and further slide requests are ignored while it is set. The slide methods dereference
 * the container fields, so a dialog must come from build before either panel switch runs.
 */
package com.tencent.solromex.social.module.personal.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.protocol.request.game.gameroleinfo.ChangeGameRoleRequest;
import com.tencent.solromex.social.core.protocol.request.util.ProfileProtocolUtil;
import com.tencent.solromex.social.core.widget.qzone.util.ViewUtils;
import com.tencent.solromex.social.module.base.SlideDialog;

import solromex.GameRoleInfoOuterClass;

import java.util.List;

/**
 * 选择游戏角色
 */
public class ChangeRoleDialog extends SlideDialog {

    /**
     * The role panel only shifts left by this share of its width while covered; for example, a
     * 1000 px panel ends at -400 px.
     */
    private float slideRatio = 0.4f;
    private Interpolator decelerateInterpolator = new DecelerateInterpolator();
    /**
     * Set in onAnimationStart and cleared in onAnimationEnd or onAnimationCancel of either slide.
     */
    private boolean animating = false;

    /**
     * Assigned only in Builder.build; both slide methods assume they are non-null.
     */
    protected RelativeLayout gameRoleContainer;
    protected RelativeLayout defaultAccountContainer;

    public ChangeRoleDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Slides the default account panel in from the right over the role panel. At fraction f the
     * default panel sits at defaultWidth*(1-f) and the role panel at hiddenOffset*f. With widths
     * of 1000 px, fraction 0.5 puts them at 500 px and -200 px.
     */
    private void slideToDefaultPanel() {
        // The panel is hidden before being moved off to the right so it does not show at its old
        // position before the animation starts.
        defaultAccountContainer.setVisibility(View.INVISIBLE);

        final float hiddenOffset = gameRoleContainer.getWidth() * slideRatio * -1;
        final float defaultWidth = defaultAccountContainer.getWidth();

        defaultAccountContainer.setTranslationX(defaultWidth);

        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setInterpolator(decelerateInterpolator);
        animator.setDuration(getAnimDuration2());
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The start state is applied again here, so every run begins from the role panel
                // at 0 and the default panel just off screen.
                gameRoleContainer.setVisibility(View.VISIBLE);
                gameRoleContainer.setTranslationX(0);
                defaultAccountContainer.setVisibility(View.VISIBLE);
                defaultAccountContainer.setTranslationX(defaultWidth);
                setAnimating(true);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // End and cancel share the same final state, so an interrupted slide still leaves
                // the default panel fully shown and the role panel hidden.
                defaultAccountContainer.setTranslationX(0);
                gameRoleContainer.setTranslationX(hiddenOffset);

                gameRoleContainer.setVisibility(View.INVISIBLE);
                setAnimating(false);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                defaultAccountContainer.setTranslationX(0);
                gameRoleContainer.setTranslationX(hiddenOffset);

                gameRoleContainer.setVisibility(View.INVISIBLE);
                setAnimating(false);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final float fraction = animation.getAnimatedFraction();

                defaultAccountContainer.setTranslationX(defaultWidth * (1 - fraction));
                gameRoleContainer.setTranslationX(hiddenOffset * fraction);
            }
        });
        animator.start();

    }

    /**
     * Reverses slideToDefaultPanel: the role panel returns from hiddenOffset to 0 while the
     * default panel slides out to its own width. At the end the default panel is made invisible.
     */
    private void slideToGameRolePanel() {
        gameRoleContainer.setVisibility(View.INVISIBLE);

        final float hiddenOffset = gameRoleContainer.getWidth() * slideRatio * -1;
        final float defaultWidth = defaultAccountContainer.getWidth();

        // The role panel is placed at its shifted position while invisible, so it comes back from
        // the left instead of jumping.
        gameRoleContainer.setTranslationX(hiddenOffset);

        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setInterpolator(decelerateInterpolator);
        animator.setDuration(getAnimDuration2());
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                gameRoleContainer.setVisibility(View.VISIBLE);
                gameRoleContainer.setTranslationX(hiddenOffset);
                defaultAccountContainer.setVisibility(View.VISIBLE);
                defaultAccountContainer.setTranslationX(0);
                setAnimating(true);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Both end and cancel settle on the role panel being visible at 0 and the default
                // panel being hidden off to the right.
                defaultAccountContainer.setTranslationX(defaultWidth);
                defaultAccountContainer.setVisibility(View.INVISIBLE);
                gameRoleContainer.setTranslationX(0);

                gameRoleContainer.setVisibility(View.VISIBLE);
                setAnimating(false);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                defaultAccountContainer.setTranslationX(defaultWidth);
                defaultAccountContainer.setVisibility(View.INVISIBLE);
                gameRoleContainer.setTranslationX(0);

                gameRoleContainer.setVisibility(View.VISIBLE);
                setAnimating(false);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final float fraction = animation.getAnimatedFraction();

                defaultAccountContainer.setTranslationX(defaultWidth * fraction);
                gameRoleContainer.setTranslationX(hiddenOffset * (1 - fraction));
            }
        });
        animator.start();

    }

    @Override
    public void onBackPressed() {
        // While the default panel is visible, back returns to the role list instead of closing.
        // During a slide, back does nothing.
        if (!isAnimating()) {
            if (defaultAccountContainer.getVisibility() == View.VISIBLE) {
                slideToGameRolePanel();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void dismiss() {
        // Dismiss requests that arrive mid-slide are dropped rather than delayed, including those
        // from the role selection and close callbacks.
        if (!isAnimating()) {
            super.dismiss();
        }
    }

    private boolean isAnimating() {
        return animating;
    }

    private void setAnimating(boolean animating) {
        this.animating = animating;
    }

    private long getAnimDuration2() {
        return 100;
    }

    /**
     * Collects settings through chained setters, then build assembles a fresh dialog. The inflated
     * child views are kept in Builder fields, so the latest build overwrites the references from
     * an earlier one.
     */
    public static class Builder {
        private Context context;
        private ChangeGameInfoAccountView.RoleChangeListener roleChangeListener;
        private ProfileProtocolUtil.IChangeRoleListener roleListener;
        private int gamePartition;
        private int gamePlatform;
        /**
         * Defaults to true, so the link to the default account panel is shown unless it is turned
         * off.
         */
        private boolean showDefaultAccount = true;
        private AllUserInfoModel userInfo;
        private boolean personalPage;

        private ChangeGameInfoAccountView changeGameInfoView;
        private ChangeDefaultAccountView changeDefaultView;

        private TextView goChangeDefaultText;
        private ImageView closeIcon;
        private ImageView backIcon;
        private RelativeLayout gameInfoContainer, defaultContainer;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setRoleChangeListener(ChangeGameInfoAccountView.RoleChangeListener roleChangeListener) {
            this.roleChangeListener = roleChangeListener;
            return this;
        }

        public Builder setGameRegion(int gamePlatform, int gamePartition) {
            this.gamePlatform = gamePlatform;
            this.gamePartition = gamePartition;
            return this;
        }

        public Builder setShowDefaultAccount(boolean showDefaultAccount) {
            this.showDefaultAccount = showDefaultAccount;
            return this;
        }

        public Builder setUserInfo(AllUserInfoModel userInfo) {
            this.userInfo = userInfo;
            return this;
        }

        public Builder setPersonalPage(boolean personalPage) {
            this.personalPage = personalPage;
            return this;
        }

        public ChangeRoleDialog build() {
            // The inflater comes from the application context, while the dialog itself is themed
            // from the context given to the Builder.
            LayoutInflater inflater = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final ChangeRoleDialog dialog = new ChangeRoleDialog(context, R.style.common_dialog_no_animate);

            View view = inflater.inflate(R.layout.view_personal_change_role_dialog, null);

            gameInfoContainer = (RelativeLayout) view.findViewById(R.id.choose_game_info_container);
            defaultContainer = (RelativeLayout) view.findViewById(R.id.choose_default_container);

            changeGameInfoView = (ChangeGameInfoAccountView) view.findViewById(R.id.change_game_role);
            changeDefaultView = (ChangeDefaultAccountView) view.findViewById(R.id.change_default_account);
            changeDefaultView.setPersonalPage(personalPage);
            backIcon = (ImageView) view.findViewById(R.id.icon_back);
            closeIcon = (ImageView) view.findViewById(R.id.icon_close);
            goChangeDefaultText = (TextView) view.findViewById(R.id.go_change_default);

            dialog.setSlideView(view);
            dialog.setSlideFraction(0.75f);

            // These assignments must come before any listener can call a slide method, because
            // both slide methods read the containers.
            dialog.gameRoleContainer = gameInfoContainer;
            dialog.defaultAccountContainer = defaultContainer;

            // bind data and listener
            changeGameInfoView.bindData(gamePartition, gamePlatform, userInfo);
            // Choosing a new role notifies the caller first and then closes the dialog.
            changeGameInfoView.setRoleChangeListener(new ChangeGameInfoAccountView.RoleChangeListener() {
                @Override
                public void onRoleChanged(GameRoleInfoOuterClass.GameRoleAbsInfo newRoleInfo) {
                    if (roleChangeListener != null) {
                        roleChangeListener.onRoleChanged(newRoleInfo);
                    }
                    dialog.dismiss();
                }
            });
            // Picking the role that is already the default just closes the dialog.
            changeGameInfoView.setNoRoleChange(new ChangeGameInfoAccountView.NoRoleChangeListener() {
                @Override
                public void onAlreadyDefault() {
                    dialog.dismiss();
                }
            });

            // The default account panel only gets data and listeners when it is enabled. Otherwise
            // the link is set INVISIBLE, which keeps its layout space.
            if (showDefaultAccount) {
                goChangeDefaultText.setVisibility(View.VISIBLE);

                changeDefaultView.setData(userInfo);
                // On the default panel, picking the account that is already default slides back to
                // the role list.
                changeDefaultView.setNoRoleChange(new ChangeDefaultAccountView.NoRoleChangeListener() {
                    @Override
                    public void onAlreadyDefault() {
                        if (!dialog.isAnimating()) {
                            dialog.slideToGameRolePanel();
                        }
                    }
                });
                changeDefaultView.setRoleChangeListener(new ProfileProtocolUtil.IChangeRoleListener<ChangeGameRoleRequest.ResponseInfo>() {
                    @Override
                    public void onRequestStart() {
                        // Request events are forwarded only when roleListener is non-null. Builder
                        // has no setter for it.
                        if (roleListener != null) {
                            roleListener.onRequestStart();
                        }
                    }

                    @Override
                    public void onSuccess(ChangeGameRoleRequest.ResponseInfo response) {
                        if (roleListener != null) {
                            roleListener.onSuccess(response);
                        }

                        if (changeGameInfoView != null) {
                            changeGameInfoView.refreshView();
                        }

                        if (!dialog.isAnimating()) {
                            dialog.slideToGameRolePanel();
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        // Errors are only forwarded, so the dialog stays on the default panel.
                        if (roleListener != null) {
                            roleListener.onError(errorCode, errorMsg);
                        }
                    }
                });
            } else {
                goChangeDefaultText.setVisibility(View.INVISIBLE);
            }

            // The link slides to the default account panel, unless a slide is already running.
            goChangeDefaultText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!dialog.isAnimating()) {
                        dialog.slideToDefaultPanel();
                    }
                }
            });

            // The back icon returns to the role list, with the same animation guard as the link.
            backIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!dialog.isAnimating()) {
                        dialog.slideToGameRolePanel();
                    }
                }
            });

            // 调整控件高度
            if (userInfo != null) {
                List<GameRoleInfoOuterClass.GameRoleAbsInfo> gameRoleAbsInfoList = userInfo.getGameRoleAbsInfoList();
                // Fewer than 4 roles shrink the panels to fit. Each role takes 72 dp, the role
                // view adds 15 dp, and the containers add 75 dp plus 90 dp when the default panel
                // is shown. With 2 roles and the default panel shown, the list is 144 dp, the role
                // view is 159 dp and both containers are 309 dp, all converted to px.
                if (gameRoleAbsInfoList.size() < 4) {
                    int gameListHeight = ViewUtils.dpToPx((gameRoleAbsInfoList.size() * 72));
                    if (changeGameInfoView.getLayoutParams() != null) {
                        changeGameInfoView.getLayoutParams().height = gameListHeight + ViewUtils.dpToPx(15);
                    }
                    int contentHeight = ViewUtils.dpToPx(75);
                    if (showDefaultAccount) {
                        contentHeight += ViewUtils.dpToPx(90);
                        if (defaultContainer.getLayoutParams() != null) {
                            // The default container is only resized when it is in use, and it gets
                            // the same height as the role container.
                            defaultContainer.getLayoutParams().height = contentHeight + gameListHeight;
                        }
                    }
                    if (gameInfoContainer.getLayoutParams() != null) {
                        gameInfoContainer.getLayoutParams().height = contentHeight + gameListHeight;
                    }
                } else if (!showDefaultAccount) {
                    int contentHeight = ViewUtils.dpToPx(304);
                    if (gameInfoContainer.getLayoutParams() != null) {
                        gameInfoContainer.getLayoutParams().height = contentHeight;
                    }
                }
            }

            // Close goes through the dialog's dismiss, so it has no effect during a slide.
            closeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.setContentView(view);

            return dialog;
        }


    }

}
