package com.tencent.solromex.social.module.moments.tag;

import android.animation.Animator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.android.material.appbar.AppBarLayout;
import com.tencent.solromex.R;
import com.tencent.solromex.StartFragment;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.tools.BezierUtil;
import com.tencent.solromex.social.core.widget.TabView;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.base.BaseTitleBarFragment;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.listener.AppBarOffsetListener;
import com.tencent.solromex.social.module.circle.CircleManager;
import com.tencent.solromex.social.module.config.ArticleConfigUtil;
import com.tencent.solromex.social.module.moments.publish.MomentsPublishFragment;
import com.tencent.solromex.social.module.news.BooleanFlag;
import com.tencent.solromex.social.module.news.VideoViewManager;
import com.tencent.solromex.widget.titlebar.TitleBar;
import com.zennoren.lib.common.BaseAnimatorListener;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.zennoren.lib.imageviewer.view.CustomViewPager;
import com.zennoren.lib.utils.Utils;

import solromex.Article;
import solromex.ArticleConf;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class MomentTagGroupFragment extends BaseTitleBarFragment {

    @Override
    protected BaseFragment.StatusBarStyle getDefaultCustomStatusBarStyle() {
        return BaseFragment.StatusBarStyle.WHITE;
    }

    @Override
    protected View initInflateViewInner(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_moment_tag_group, container, false);
    }

    private int tagId;
    private ArticleConf.ArticleTagConf tagConf;
    private boolean fromCircle;
    private int defaultIndex = 0;

    @Bind(R.id.app_bar)
    AppBarLayout appBarLayout;
    @Bind(R.id.tag_bg_image)
    ImageView bgImageView;
    @Bind(R.id.tag_name_txt)
    TextView tagNameTxt;
    @Bind(R.id.tag_circle_txt)
    TextView tagCircleTxt;
    @Bind(R.id.tag_desc_txt)
    TextView tagDescTxt;
    @Bind(R.id.tag_article_num_txt)
    TextView tagArticleNumTxt;
    @Bind(R.id.tab_view)
    TabView tabView;
    @Bind(R.id.view_pager)
    CustomViewPager viewPager;
    @Bind(R.id.publish_image)
    ImageView publishImageView;
    @Bind(R.id.video_content)
    ViewGroup videoContainer;

    @Bind(R.id.title_bar)
    TitleBar titleBar;

    private List<Fragment> fragments = new ArrayList<>();
    private int publishButtonState;
    private int animDuration;

    public MomentTagGroupFragment() {
        publishButtonState = 0;
        animDuration = 200;
    }

    @Override
    public void syncRenderFirstScreen(FragmentActivity activity, View rootView, Bundle savedInstanceState) {

        this.titleBar.setFragment(this);
        this.titleBar.setColorMode(TitleBar.TitleBarColorMode.light);
        this.titleBar.setTitle("");

        Bundle args = getArguments();
        if(args != null) {
            this.tagId = args.getInt("tag_id", 0);
            this.fromCircle = args.getBoolean("from_circle", false);
            this.defaultIndex = args.getInt("default_index", 0);
            this.tagConf = ArticleConfigUtil.getArticleTag(this.tagId);
            this.refreshTagInfo();
        }

        Logger.i("MomentTagGroupFragment", "initOnActivityCreated - mFromCircle = " + this.fromCircle + ", tagId = " + this.tagId);

        ArrayList<String> tabList = new ArrayList<>();
        tabList.add("热门");
        tabList.add("最新");
        this.defaultIndex = Math.max(Math.min(this.defaultIndex, tabList.size() - 1), 0);
        tabView.refreshTabView(viewPager, tabList, this.defaultIndex);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                VideoViewManager.getInstance().refreshLayout();
            }

            @Override
            public void onPageSelected(int position) {
                Fragment fragment = fragments.get(position);
                if (fragment instanceof BaseFragment) {
                    ((BaseFragment) fragment).startRealLoad();
                }
            }
        });

        List<Fragment> childFragments = getChildFragmentManager().getFragments();
        if(childFragments != null && !childFragments.isEmpty()) {
            for(Fragment fragment: childFragments) {
                fragments.add(fragment);
            }
        } else {
            fragments.add(new MomentTagListFragment2());
            fragments.add(new MomentTagListFragment2());
        }
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                Fragment fragment = fragments.get(position);
                Bundle args = new Bundle();
                args.putInt("tag_id", MomentTagGroupFragment.this.tagId);
                args.putBoolean("from_circle", MomentTagGroupFragment.this.fromCircle);
                args.putInt("type", position == 0 ? 0 : 1);
                args.putBoolean("need_delay_init", position != defaultIndex);
                args.putBoolean("is_pager_child", true);
                fragment.setArguments(args);
                return fragment;
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

        });
        viewPager.setCurrentItem(defaultIndex);

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                for (Fragment fragment : fragments) {
                    if (fragment instanceof AppBarOffsetListener){
                        ((AppBarOffsetListener) fragment).onOffsetChanged2(appBarLayout, verticalOffset);
                    }
                }
                int[] location = new int[2];
                tagNameTxt.getLocationInWindow(location);
                float tagTextTop = location[1];

                String showTag = tagConf != null ? tagConf.getName() : "";
                if(!TextUtils.isEmpty(showTag)) {
                    showTag = "#" + showTag;
                }

                if(tagTextTop < getResources().getDimensionPixelSize(R.dimen.titlebar_height)
                        || (location[0] == 0 && location[1] == 0)) {
                    titleBar.setTitle(showTag);
                } else {
                    titleBar.setTitle("");
                }
            }
        });

        VideoViewManager.getInstance().bindVideoContainer(videoContainer);
    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NotNull FragmentActivity activity, @NotNull View rootView, Bundle savedInstanceState) {
        super.aSyncLoadDataAndPostNetReq(activity, rootView, savedInstanceState);
    }

    private void refreshTagInfo() {
        if(this.tagConf == null) {return;}
        tagNameTxt.setText("#" + this.tagConf.getName());

        String bigPicUrl = this.tagConf.getBigPic();
        if (!TextUtils.isEmpty(bigPicUrl)) {
            ImageLoadManager.getInstance().loadImage(bgImageView, MomentTagListFragment.buildCdnUrl(bigPicUrl), CircleManager.defaultBackground, CircleManager.defaultBackground);
        } else {
            bgImageView.setImageResource(CircleManager.defaultBackground);
        }

        ArticleConf.ArticleCircleConf circleConf = ArticleConfigUtil.getCircle(this.tagConf.getCircleId());
        if(circleConf != null && circleConf.getIsHide() == 0) {
            String circleName = ArticleConfigUtil.getCircleName(this.tagConf.getCircleId());
            if(!TextUtils.isEmpty(circleName)) {
                tagCircleTxt.setText(circleName);
                tagCircleTxt.setVisibility(View.VISIBLE);
            } else {
                tagCircleTxt.setVisibility(View.GONE);
            }
        } else {
            tagCircleTxt.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(this.tagConf.getIntro())) {
            tagDescTxt.setText(this.tagConf.getIntro());
            tagDescTxt.setVisibility(View.VISIBLE);
        } else {
            tagDescTxt.setText("");
            tagDescTxt.setVisibility(View.GONE);
        }

        tagArticleNumTxt.setText("动态");
    }

    public void updateArticleCount(int articleCount) {
        if(tagArticleNumTxt != null) {
            tagArticleNumTxt.setText("动态" + Utils.generateNumberShownString(articleCount));
        }
    }

    @Override
    protected void initTitleBar() {

    }

    @Override
    public void onAccountLogin(long oldUin) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onRoleChanged(long newRoleID) {

    }

    @Override
    protected void registerDBObservers() {

    }

    @Override
    protected void unRegisterDBObservers() {

    }

    @Override
    public void readArguments(Bundle arguments, Bundle savedInstanceState) {

    }

    @Override
    public void doWhenVisibleChanged(boolean visibleToUser) {
        super.doWhenVisibleChanged(visibleToUser);
        if (visibleToUser && videoContainer != null) {
            VideoViewManager.getInstance().bindVideoContainer(videoContainer);
        }
    }

    @Override
    public void doWhenDestroy() {
        VideoViewManager.getInstance().unbindVideoContainer(videoContainer);
    }

    @Override
    protected boolean onBackPressed() {
        if (VideoViewManager.getInstance().isInPortraitOrFullScreen()) {
            VideoViewManager.getInstance().resumeIfNeeded();
            return true;
        }
        return super.onBackPressed();
    }

    @OnClick({R.id.tag_circle_txt, R.id.publish_image})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tag_circle_txt: {
                if(this.tagConf != null && this.tagConf.getCircleId() > 0) {
                    StartFragment.launchCircleDetail(this.tagConf.getCircleId(), BaseFragmentActivity.sTopActivity);
                }
                break;
            }
            case R.id.publish_image: {
                int circleId = 0;
                if(fromCircle && tagConf != null) {
                    circleId = tagConf.getCircleId();
                }
                MomentsPublishFragment.launchWithShare((BaseFragmentActivity)getActivity(),
                        circleId, this.tagId, "", null, null, Article.PublishArticlePath.kPublishArticlePathTopicPage);

                break;
            }
        }
    }

    public void updatePublishButton(int dx, int dy) {
        if (dy > 0 && publishButtonState != 1) {
            publishButtonState = 1;

            publishImageView.clearAnimation();
            publishImageView.animate().alpha(0).setDuration(animDuration).setInterpolator(BezierUtil.globalInterpolator).setListener(new BaseAnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    publishImageView.setClickable(false);
                    publishImageView.setAlpha(1);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    publishImageView.setClickable(false);

                }
            }).start();


        } else if (dy < 0 && publishButtonState != -1) {
            publishButtonState = -1;

            publishImageView.clearAnimation();
            publishImageView.animate().alpha(1).setDuration(animDuration).setInterpolator(BezierUtil.globalInterpolator).setListener(new BaseAnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    publishImageView.setClickable(true);
                    publishImageView.setAlpha(0);
                }
            }).start();
        }
    }

    public static void launch(BaseFragmentActivity activity, boolean fromCircle, int tagId, int defaultIndex) {
        Bundle args = new Bundle();
        args.putBoolean("from_circle", fromCircle);
        args.putInt("tag_id", tagId);
        args.putInt("default_index", defaultIndex);
        activity.startFragment(new MomentTagGroupFragment(), args, true, 1, true);
    }

    public static void launch(BaseFragmentActivity activity, boolean fromCircle, int tagId) {
        launch(activity, fromCircle, tagId, 0);
    }

    public static void launch(BaseFragmentActivity activity, int tagId) {
        launch(activity, false, tagId, 0);
    }

    public void onEventMainThread(BooleanFlag flag) {
        if (flag.flag) {
            publishImageView.setVisibility(View.INVISIBLE);
        } else {
            publishImageView.setVisibility(View.VISIBLE);
        }
    }

    public void onEventMainThread(MomentsPublishFragment.PublishSuccessEvent event) {
        if (fragments != null && fragments.size() > 1) {
            viewPager.setCurrentItem(1);
        }
    }
}
