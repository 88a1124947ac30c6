/*
 * Shows a circle's home page: a collapsing header filled from the article config, a member count
 * kept current by a database observer, and a two-page pager of CircleMomentsFragment feeds.
 * syncRenderFirstScreen does all setup in one pass: it reads the circle id, builds the title-bar
 * join button, wires the pager and app-bar listeners, then fills the header and requests circle
 * info. As the app bar scrolls, the title bar shows the circle name and a join button once the
 * in-header name and join widget pass under it. doWhenDestroy undoes the observer, the circle id
 * stack push and the video container binding.
 */
package com.tencent.solromex.social.module.circle.detail;

import android.animation.Animator;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.melbelor.vitualdom.component.image.ImageComponent;
import com.melbelor.vitualdom.component.image.ImageProp;
import com.melbelor.vitualdom.component.text.TextComponent;
import com.melbelor.vitualdom.component.text.TextProp;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.google.android.material.appbar.AppBarLayout;
import com.tencent.solromex.R;
import com.tencent.solromex.StartFragment;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.ObserverConstraint;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.circle.CircleInfoModel;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.circle.ExitCircleRequestBase;
import com.tencent.solromex.social.core.protocol.request.circle.JoinCircleRequestBase;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.BezierUtil;
import com.tencent.solromex.social.core.widget.TabView;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.BaseTitleBarFragment;
import com.tencent.solromex.social.module.base.listener.AppBarOffsetListener;
import com.tencent.solromex.social.module.circle.CircleManager;
import com.tencent.solromex.social.module.circle.view.JoinCircleWidget;
import com.tencent.solromex.social.module.config.ArticleConfigUtil;
import com.tencent.solromex.social.module.moments.publish.MomentsPublishFragment;
import com.tencent.solromex.social.module.moments.tag.MomentTagGroupFragment;
import com.tencent.solromex.social.module.moments.tag.MomentTagListFragment;
import com.tencent.solromex.social.module.news.BooleanFlag;
import com.tencent.solromex.social.module.news.VideoViewManager;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.tencent.solromex.widget.titlebar.TitleBar;
import com.zennoren.lib.common.BaseAnimatorListener;
import com.zennoren.lib.imageviewer.view.CustomViewPager;
import com.zennoren.lib.utils.Utils;
import com.zennoren.lib.view.AbstractActionSheetDialog;
import com.zennoren.lib.view.ActionSheetDialog;

import solromex.Article;
import solromex.ArticleConf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 圈子主页
 */
public class CircleDetailFragment extends BaseTitleBarFragment {

    // 圈子id
    private int circleId;
    /**
     * Pager page shown first. It is read from the "default_index" argument, which open never sets,
     * so it stays 0 unless another caller supplies it.
     */
    private int defaultIndex = 0;

    /**
     * Pager pages in tab order. The adapter, the page-selection listener and the app-bar offset
     * forwarding all index into this same list.
     */
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * Text and background of the title-bar join button, both 47 by 23 dp at the origin of
     * rightComponent so they overlap. Their props are set in syncRenderFirstScreen, and
     * updateJoinButton edits them in place.
     */
    private TextComponent joinTextComponent = TextComponent.create(0, 0, 47f, 23f);
    private ImageComponent joinBgComponent = ImageComponent.create(0, 0, 47f, 23f);
    private ViewComponent rightComponent;

    /**
     * Static, so it is shared by all instances. Each page appends its circle id during first
     * render and doWhenDestroy removes the last entry, so with nested circle pages the last
     * element belongs to the most recently opened one.
     */
    public static ArrayList<Integer> circleIdStack = new ArrayList<>();

    /**
     * Does nothing without an activity. Otherwise it passes the id under "circle_id", the key
     * syncRenderFirstScreen reads back.
     */
    public static void open(int circleId, BaseFragmentActivity activity) {
        if (activity == null) {
            return;
        }
        Bundle args = new Bundle();
        args.putInt("circle_id", circleId);
        activity.startFragment(new CircleDetailFragment(), args, true, 1, true);
    }

    /**
     * Filled by the generated view binder from the inflated fragment_circle_detail layout, and set
     * to null again on unbind.
     */
    @Bind(R.id.circle_bg_image)
    ImageView circlebgImageView;
    @Bind(R.id.top_area)
    ViewGroup topArea;
    @Bind(R.id.circle_icon_image)
    ImageView circleIconImageView;
    @Bind(R.id.circle_name_text)
    TextView circleNameTextView;
    @Bind(R.id.circle_member_count_text)
    TextView circleMemberCountTextView;
    @Bind(R.id.circle_desc_text)
    TextView circleDescTextView;
    @Bind(R.id.app_bar)
    AppBarLayout appBarLayout;
    @Bind(R.id.circle_topics_container)
    HorizontalScrollView topicsContainer;
    @Bind(R.id.tab_view)
    TabView tabView;
    @Bind(R.id.view_pager)
    CustomViewPager viewPager;
    @Bind(R.id.tag_container)
    LinearLayout tagListContainer;
    @Bind(R.id.publish_image)
    ImageView publishImageView;
    @Bind(R.id.join_circle_view)
    JoinCircleWidget joinCircleWidget;

    @Bind(R.id.video_content)
    ViewGroup videoContainer;

    @Bind(R.id.title_bar)
    TitleBar titleBar;

    /**
     * Registered for this circle only, in syncRenderFirstScreen. A create or update refreshes the
     * count from the first model in the list; deletions leave the text unchanged.
     */
    private IDBObserver<CircleInfoModel> circleInfoObserver = new IDBObserver<CircleInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<CircleInfoModel> arrayList) {
            CircleInfoModel model = arrayList.get(0);
            updateMemberCount(model);
        }

        @Override
        public void onDelete() {

        }
    };

    /**
     * Each topic chip carries its ArticleTagConf as the view tag. The placeholder chip with id 0
     * opens this circle's tag list; any other id opens the group page for that tag.
     */
    private View.OnClickListener tagClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ArticleConf.ArticleTagConf tag = (ArticleConf.ArticleTagConf) v.getTag();
            if (tag.getId() == 0) {
                MomentTagListFragment.launch(2, circleId, 0, 0, BaseFragmentActivity.sTopActivity, null);
            } else {
                MomentTagGroupFragment.launch(BaseFragmentActivity.sTopActivity, true, tag.getId());
            }
        }
    };

    /**
     * Arguments are read in syncRenderFirstScreen through getArguments instead.
     */
    @Override
    public void readArguments(@Nullable Bundle createOrActiveArgs, @Nullable Bundle launchCacheArgs) {

    }

    @Override
    protected View initInflateViewInner(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_circle_detail, container, false);
    }

    @Override
    protected StatusBarStyle getDefaultCustomStatusBarStyle() {
        return StatusBarStyle.WHITE;
    }

    @Override
    protected void initTitleBar() {

    }

    /**
     * Left empty because the circle info observer is registered in syncRenderFirstScreen, once the
     * circle id is known, and removed in doWhenDestroy.
     */
    @Override
    protected void registerDBObservers() {

    }

    @Override
    protected void unRegisterDBObservers() {

    }

    @Override
    public void syncRenderFirstScreen(FragmentActivity activity, View rootView, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing "circle_id" falls back to 0.
            circleId = bundle.getInt("circle_id", 0);
            defaultIndex = bundle.getInt("default_index", 0);
        }

        titleBar.setFragment(this);
        titleBar.setColorMode(TitleBar.TitleBarColorMode.light);

        float width = VitualDom.getWidthDp();
        // 构建加入退出按钮
        rightComponent = ViewComponent.create(width - 47f - 20f, titleBar.getTitleBarPaddingTop(), 47, 23f)
                .setProp(new Prop() {
                });
        {
            TextProp textProp = new TextProp() {
                {
                    // Resource dimensions come back in pixels, so dividing by density gives dp; 36
                    // px at density 3 gives 12 dp.
                    textSizeDp = getResources().getDimension(R.dimen.fsize_6_hint1) / VitualDom.getDensity();
                    textColor = Color.WHITE;
                    align = Align.CENTER;
                    onClickListener= new Prop.OnClickListener(){
                        @Override
                        public void onClick(ViewComponent component, Object data) {
                            toggleMembership();
                        }
                    };
                }
            };
            joinTextComponent.setProp(textProp);

            ImageProp imageProp = new ImageProp() {
                {
                    drawable = getResources().getDrawable(R.drawable.button_gradient_pink_corner_3);
                }
            };
            joinBgComponent.setProp(imageProp);
            // The background is added before the text so the text draws on top of it.
            rightComponent.addView(joinBgComponent);
            rightComponent.addView(joinTextComponent);
        }

        // Pushed here and popped in doWhenDestroy, which keeps the shared stack in step with the
        // open pages.
        circleIdStack.add(circleId);

        // Tab titles are listed in pager order, and defaultIndex selects the starting tab.
        tabView.refreshTabView(viewPager, new ArrayList<String>() {
            {
                add("热门");
                add("最新");
            }
        }, defaultIndex);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The video manager re-lays out on every scroll step, so a playing video follows
                // the page as it moves.
                VideoViewManager.getInstance().refreshLayout();
            }

            @Override
            public void onPageSelected(int position) {
                // Non-default pages are created with need_delay_init true. Selecting a page calls
                // startRealLoad so its content loads when it is first shown.
                Fragment fragment = fragments.get(position);
                if (fragment instanceof BaseFragment) {
                    ((BaseFragment) fragment).startRealLoad();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        List<Fragment> savedFragments = getChildFragmentManager().getFragments();
        // An empty child manager means a fresh start, so two new feed fragments are created.
        // Otherwise the fragments already held by the manager are passed to
        // resumeAddSavedFragments to fill the list.
        if (savedFragments == null || savedFragments.isEmpty()) {
            fragments.add(new CircleMomentsFragment());
            fragments.add(new CircleMomentsFragment());
        } else {
            resumeAddSavedFragments(fragments, savedFragments, getClassSimpleName());
        }
        // A limit equal to the page count keeps every page attached instead of destroying pages
        // that go off screen.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {

                // Hands out the fragments from the list rather than building new ones, giving each
                // fresh arguments. The first page gets type 0 and the second type 1, and
                // need_delay_init is false only on the default page.
                Fragment fragment = fragments.get(position);
                Bundle bundle = new Bundle();
                bundle.putInt("circle_id", circleId);
                bundle.putInt("type", position == 0 ? 0 : 1);
                bundle.putBoolean("need_delay_init", position == defaultIndex ? false : true);
                bundle.putBoolean("is_pager_child", true);
                fragment.setArguments(bundle);
                return fragment;
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // A sentinel so the first callback always runs; later calls with an unchanged offset
            // return early.
            int lastOffset = -999999999;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (verticalOffset == lastOffset) {
                    return;
                }
                lastOffset = verticalOffset;

                // Fragments that implement AppBarOffsetListener receive each new offset.
                for(Fragment fragment : fragments){
                    if(fragment instanceof AppBarOffsetListener){
                        ((AppBarOffsetListener)fragment).onOffsetChanged2(appBarLayout,lastOffset);
                    }
                }

                int[] pos = new int[2];
                circleNameTextView.getLocationInWindow(pos);
                float y = pos[1];
                String titlebarCircleName = "";
                ArticleConf.ArticleCircleConf circleConf = ArticleConfigUtil.getCircle(circleId);
                if (circleConf != null) {
                    titlebarCircleName = circleConf.getCircleName();
                }
                // The name counts as scrolled away when its window y is above the title bar
                // height, for example y 40 against a 48 px bar. It also counts when both
                // coordinates are 0, as for a view not yet placed. In either case the title bar
                // shows the circle name.
                if (y < getResources().getDimensionPixelSize(R.dimen.titlebar_height) || pos[0] == 0 && pos[1] == 0) {
                    titleBar.setTitle(titlebarCircleName);
                } else {
                    titleBar.setTitle("");
                }

                // The join button is rechecked on every offset change because it depends on the
                // same scroll position.
                updateJoinButton();
            }
        });
        viewPager.setCurrentItem(defaultIndex);

        // The header comes from config already on the device, and the count is shown from the
        // local DAO at once. The observer then refreshes the count whenever that circle's record
        // changes.
        refreshCircleInfo();
        joinCircleWidget.setCircleId(circleId);
        updateMemberCount(DatabaseHelper.getCircleInfoDao().query(circleId));

        DatabaseHelper.getCircleInfoDao().registerObserver(circleInfoObserver,
                new ObserverConstraint().addEqual("circle_info", circleId));

        //拉取圈子信息
        CircleManager.getCircleInfo(circleId, null);


        // Binds the shared video manager to this page's container. doWhenVisibleChanged rebinds it
        // when the page returns to view, and doWhenDestroy unbinds it.
        VideoViewManager.getInstance().bindVideoContainer(videoContainer);

        MtaReporter.trackCustomEvent("circle_eachpage_expose");
    }

    private void refreshCircleInfo() {
        // A missing config entry leaves the name, intro and images unset, but the tag row is still
        // built.
        ArticleConf.ArticleCircleConf circleConf = ArticleConfigUtil.getCircle(circleId);

        if (circleConf != null) {
            circleNameTextView.setText(circleConf.getCircleName());
            circleDescTextView.setText(circleConf.getIntro());

            // The icon and background both load as animated GIFs named by the config. The icon
            // gets 5 dp rounded corners, converted to pixels.
            Glide.with(circleIconImageView).asGif()
                    .load("https://cdn.app.example/business/" + circleConf.getCircleLogoGif())
                    .transform(new RoundedCorners((int) (VitualDom.getDensity() * 5)))
                    .into(circleIconImageView);

            Glide.with(circleIconImageView).asGif()
                    .load("https://cdn.app.example/business/" + circleConf.getCircleBg())
                    .into(circlebgImageView);
        }

        List<ArticleConf.ArticleTagConf> tags = ArticleConfigUtil.getTagsByCircle(circleId);
        if (tags != null && tags.size() > 0) {

            // 按order排序
            Collections.sort(tags, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareTags((ArticleConf.ArticleTagConf) o1, (ArticleConf.ArticleTagConf) o2);
                }

                public int compareTags(ArticleConf.ArticleTagConf a, ArticleConf.ArticleTagConf b) {
                    // order为0的排在最后
                    int res = 0;
                    if (a.getOrder() != b.getOrder()) {
                        if (a.getOrder() == 0) {
                            res = 1;
                        } else if (b.getOrder() == 0) {
                            res = -1;
                        } else if (a.getOrder() <= b.getOrder()) {
                            res = -1;
                        } else {
                            res = 1;
                        }
                    }
                    return res;
                }
            });

            // 最多6条
            if (tags.size() > 6) {
                tags = tags.subList(0, 6);
            }

            // A default-built tag goes in front. Its id 0 is what marks the all-topics chip in the
            // label and click code, so there are at most seven chips.
            tags.add(0, ArticleConf.ArticleTagConf.newBuilder().build());


            tagListContainer.removeAllViews();
            for (int i = 0; i < tags.size(); i++) {
                ArticleConf.ArticleTagConf tag = tags.get(i);
                TextView textView = new TextView(getContext());
                // Chips are 27 dp tall, with a 9 dp gap after every chip but the last. At density
                // 3 that is 81 px of height and 27 px of gap.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (27 * VitualDom.getDensity()));
                if (i != tags.size() - 1) {
                    layoutParams.rightMargin = (int) (9 * VitualDom.getDensity());
                } else {
                    layoutParams.rightMargin = 0;
                }
                textView.setLayoutParams(layoutParams);
                textView.setGravity(Gravity.CENTER);
                textView.setIncludeFontPadding(false);
                textView.setPadding((int) (10 * VitualDom.getDensity()), 0, (int) (10 * VitualDom.getDensity()), 0);

                if (tag.getId() == 0) {
                    textView.setText("全部话题");
                } else {
                    textView.setText("#" + tag.getName());
                }
                textView.setTextColor(Color.WHITE);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                textView.setBackgroundResource(R.drawable.bg_black_30_round_33);
                // The click listener reads the tag back from here.
                textView.setTag(tag);
                textView.setOnClickListener(tagClickListener);
                tagListContainer.addView(textView);
            }
        } else {
            // With no tags, the header area is set to a fixed 165 dp height. The cast requires its
            // layout params to be AppBarLayout.LayoutParams.
            AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams) topArea.getLayoutParams();
            layoutParams.height = (int) (VitualDom.getDensity() * 165);
            topArea.setLayoutParams(layoutParams);
        }
    }

    private void updateMemberCount(CircleInfoModel model) {
        // 更新成员数: 圈内成员数
        String memberNick = "成员";
        ArticleConf.ArticleCircleConf circleConf = ArticleConfigUtil.getCircle(circleId);
        if (circleConf != null) {
            if (!TextUtils.isEmpty(circleConf.getMemberNick())) {
                memberNick = circleConf.getMemberNick();
            }
        }
        // Prefixes the count with the config's member nick, or with the default word when the nick
        // is empty or the config is missing. A null model shows 0.
        circleMemberCountTextView.setText(memberNick + Utils.generateNumberShownString(model != null ? model.memberNum : 0));
    }

    private void updateJoinButton() {
        int[] pos = new int[2];
        joinCircleWidget.getLocationInWindow(pos);
        float y = pos[1];
        // Removes the title-bar button when the user is already a member, or when the in-header
        // join widget has a real position and is still below the title bar. Otherwise it sets the
        // button showing the join text.
        if (isJoined() || (y >= getResources().getDimensionPixelSize(R.dimen.titlebar_height) && (pos[0] != 0 || pos[1] != 0))) {
            titleBar.setRightComponent(null);
        } else {
            {
                TextProp textProp = ((TextProp) joinTextComponent.getProp());
                // Always shows "加入" (join). The button only appears when the user is not a member
                // and the widget is off screen.
                textProp.text = "加入";
            }
            ImageProp imageProp = ((ImageProp) joinBgComponent.getProp());
            // Reapplies the pink background drawable each time the button is shown.
            imageProp.drawable = getResources().getDrawable(R.drawable.button_gradient_pink_corner_3);
            titleBar.setRightComponent(rightComponent);
        }
    }

    private boolean isJoined() {
        // Membership is read from the locally stored info for the current user id.
        AllUserInfoModel allUserInfoModel = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId());
        boolean isJoined = allUserInfoModel != null && allUserInfoModel.isInCircle(circleId);
        return isJoined;
    }

    /**
     * Reached through the view binder's debouncing listeners; any other id does nothing.
     */
    @OnClick({R.id.circle_member_count_text, R.id.publish_image})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.circle_member_count_text:
                StartFragment.launchCircleMember(circleId, (BaseFragmentActivity) getActivity());
                break;
            case R.id.publish_image:
                // Opens the publish page for this circle, tagged with the circle-page publish
                // path.
                MomentsPublishFragment.launchWithShare((BaseFragmentActivity) getActivity()
                        , circleId, 0
                        , "", null, null
                        , Article.PublishArticlePath.kPublishArticlePathCirclePage);
                break;
        }
    }

    /**
     * 提交加入/退出圈子接口
     */
    private void toggleMembership() {
        // A member gets a confirmation sheet before leaving; a non-member joins at once.
        if (isJoined()) {
            ArrayList<AbstractActionSheetDialog.ActionSheetItem> actionSheetItems = new ArrayList<>();
            AbstractActionSheetDialog.ActionSheetItem item;
            // The item's data value 1 is what onItemClick checks before calling exitCircle.
            item = new AbstractActionSheetDialog.ActionSheetItem("确定", AbstractActionSheetDialog.ActionSheetItem.BG_TYPE.RED, 1);
            actionSheetItems.add(item);

            new ActionSheetDialog.Builder()
                    .create(getContext(), actionSheetItems, "确定退出本圈子？", "", new AbstractActionSheetDialog.OnClickListener() {
                        @Override
                        public void onItemClick(int position, AbstractActionSheetDialog.ActionSheetItem item) {
                            if ((Integer) (item.data) == 1) {
                                CircleManager.exitCircle(circleId, new IResultListener<ExitCircleRequestBase.ResponseInfo>() {
                                    @Override
                                    public void onSuccess(ExitCircleRequestBase.ResponseInfo responseInfo) {
                                        handleExitResult(responseInfo);
                                    }

                                    @Override
                                    public void onError(int errCode, String errMsg) {
                                    }
                                });
                            }
                        }

                        @Override
                        public void onCancelClick() {

                        }
                    }).show();
        } else {
            CircleManager.joinCircle(circleId, new IResultListener<JoinCircleRequestBase.ResponseInfo>() {
                @Override
                public void onSuccess(JoinCircleRequestBase.ResponseInfo responseInfo) {
                    handleJoinResult(responseInfo);
                }

                @Override
                public void onError(int errCode, String errMsg) {
                }
            });
        }
    }

    /**
     * Both join and exit results only re-run updateJoinButton, which reads membership again
     * through isJoined.
     */
    private void handleJoinResult(JoinCircleRequestBase.ResponseInfo responseInfo) {
        updateJoinButton();
    }

    private void handleExitResult(ExitCircleRequestBase.ResponseInfo responseInfo) {
        updateJoinButton();
    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NotNull FragmentActivity activity, @NotNull View rootView, Bundle savedInstanceState) {
        super.aSyncLoadDataAndPostNetReq(activity, rootView, savedInstanceState);
    }

    @Override
    public void onAccountLogin(long currentUIN) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onRoleChanged(long currentUIN) {
    }

    @Override
    public void doWhenVisibleChanged(boolean visible) {
        super.doWhenVisibleChanged(visible);
        // Rebinding on each return to view takes the shared video manager back to this page's
        // container and restores its list offsets.
        if (visible && videoContainer != null) {
            VideoViewManager.getInstance().bindVideoContainer(videoContainer);
            VideoViewManager.getInstance().setListModeExtTop(VideoViewManager.getInstance().tallTopOffset,
                    VideoViewManager.getInstance().scrollOffset, false);
        }
    }

    @Override
    public void doWhenDestroy() {
        DatabaseHelper.getCircleInfoDao().unregisterObserver(circleInfoObserver);
        // Removes the last id, which is not necessarily this page's own.
        if (circleIdStack.size() > 0) {
            circleIdStack.remove(circleIdStack.size() - 1);
        }
        VideoViewManager.getInstance().unbindVideoContainer(videoContainer);
    }

    public void selectLatestTab() {
        // Index 1 is the second tab in pager order.
        viewPager.setCurrentItem(1);
    }

    /**
     * Holds 0 before any scroll, 1 after a fade-out and -1 after a fade-in. Each direction
     * animates once, then waits until the other direction fires.
     */
    private int publishButtonState = 0;

    private int animDuration = 200;

    /**
     * Only offsets beyond plus or minus 10 count, so small scrolls do nothing. For example, 15
     * from state 0 fades the button out, a further 20 is ignored, and -12 fades it back in.
     */
    public void updatePublishButton(int verticalOffset, int scrollerOffset) {
        if (scrollerOffset > 10 && publishButtonState != 1) {
            publishButtonState = 1;
            publishImageView.clearAnimation();
            publishImageView.animate()
                    .alpha(0f)
                    .setDuration(animDuration)
                    .setInterpolator(BezierUtil.globalInterpolator)
                    .setListener(new BaseAnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            // Jumps to full opacity at the start so the fade always runs from 1,
                            // and stays unclickable while hidden.
                            publishImageView.setClickable(false);
                            publishImageView.setAlpha(1f);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            publishImageView.setClickable(false);
                        }
                    })
                    .start();
        } else if (scrollerOffset < -10 && publishButtonState != -1) {
            publishButtonState = -1;

            publishImageView.clearAnimation();
            publishImageView.animate()
                    .alpha(1f)
                    .setDuration(animDuration)
                    .setInterpolator(BezierUtil.globalInterpolator)
                    .setListener(new BaseAnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            // Becomes clickable as soon as the fade-in starts, and the fade begins
                            // from 0.
                            publishImageView.setClickable(true);
                            publishImageView.setAlpha(0f);
                        }
                    })
                    .start();
        }

    }

    public void onEventMainThread(BooleanFlag flag) {
        // A true flag hides the publish button while keeping its layout space; false shows it
        // again.
        if (flag.flag) {
            publishImageView.setVisibility(View.INVISIBLE);
        } else {
            publishImageView.setVisibility(View.VISIBLE);
        }
    }
}
