/*
 * Turns layout XML tag names into view instances by matching each name against a fixed table and
 * calling the matched class's (Context, AttributeSet) constructor directly. As a
 * LayoutInflater.Factory2, it is asked for each tag during inflation. The four-argument entry
 * point drops the parent and hands off to the three-argument one, where all the matching happens.
 * Bare framework names for common widgets come back as their AppCompat counterparts, while app and
 * library views are keyed by their full class names. A non-null result is used by the inflater as
 * is; an unmatched name is logged and answered with null, and no state is kept between calls.
 */
package com.tencent.solromex.social.core.smooth;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatMultiAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.tencent.solromex.social.core.widget.AppFrameLayout;
import com.tencent.solromex.social.core.widget.AvatarMedalImageView;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.core.widget.AvatarSexImageView;
import com.tencent.solromex.social.core.widget.AvatarTextView;
import com.tencent.solromex.social.core.widget.CustomHorizontalSeekBar;
import com.tencent.solromex.social.core.widget.TabView;
import com.tencent.solromex.social.core.widget.UserRelationView;
import com.tencent.solromex.social.core.widget.WatermarkView;
import com.tencent.solromex.social.core.widget.input.MusicChatBar;
import com.tencent.solromex.social.core.widget.performance.PerformanceRecyclerView;
import com.tencent.solromex.social.module.anchor.AnchorRoomInputBox;
import com.tencent.solromex.social.module.anchor.AnnounceView;
import com.tencent.solromex.social.module.anchor.RoomAdView;
import com.tencent.solromex.social.module.anchor.emoji.EmojiLottieAnimationView;
import com.tencent.solromex.social.module.anchor.view.AnchorGameCountdownView;
import com.tencent.solromex.social.module.appdata.view.GmDataDetectViewGroup;
import com.tencent.solromex.social.module.base.ListEmptyView;
import com.tencent.solromex.social.module.chat.view.MicVolumeView;
import com.tencent.solromex.social.module.chat.view.RedView;
import com.tencent.solromex.social.module.fm.SpeakingMicImageView;
import com.tencent.solromex.social.module.friend.widget.CommonTabView;
import com.tencent.solromex.social.module.game.widget.GameDownloadView;
import com.tencent.solromex.social.module.game.widget.GameEntranceIconView;
import com.tencent.solromex.social.module.gift.PrimaryGiftEffectView;
import com.tencent.solromex.social.module.home.widget.GamePercentView;
import com.tencent.solromex.social.module.home.widget.HomeNickTextView;
import com.tencent.solromex.social.module.kaihei.CircleProgress;
import com.tencent.solromex.social.module.kaihei.InterceptTouchEventViewPager;
import com.tencent.solromex.social.module.kaihei.KaiheiCountdownView;
import com.tencent.solromex.social.module.kaihei.RoomWindow;
import com.tencent.solromex.social.module.kaihei.ui.widget.MicWaveView;
import com.tencent.solromex.social.module.main.view.MainDrawerLayout;
import com.tencent.solromex.social.module.main.view.MainDrawerView;
import com.tencent.solromex.social.module.main.view.MainViewPager;
import com.tencent.solromex.social.module.main.view.Tabbar;
import com.tencent.solromex.social.module.personal.widget.CombatItemView;
import com.tencent.solromex.social.module.personal.widget.PersonalInfoTopView;
import com.tencent.solromex.social.module.personal.widget.PersonalNoAccountView;
import com.tencent.solromex.social.module.personal.widget.SettingItemView;
import com.tencent.solromex.social.module.personal.widget.v2.PersonalTitleView;
import com.tencent.solromex.social.module.personal.widget.v2.ScaleBgView;
import com.tencent.solromex.social.module.rank.widget.RankGameTimesView;
import com.tencent.solromex.social.module.rank.widget.RankPageView;
import com.tencent.solromex.social.module.record.snake.SnakeCombatGradeStarView;
import com.tencent.solromex.social.module.record.snake.SnakeCombatRoleInfoView;
import com.tencent.solromex.social.module.record.widget.WebGameGradeSummaryWidget;
import com.tencent.solromex.social.module.room.views.AnchorRoomTitlebar;
import com.tencent.solromex.social.module.search.lyrics.view.LyricSearchView;
import com.tencent.solromex.social.module.shop.CountDownTextView;
import com.tencent.solromex.social.module.shop.ShopGoodsView;
import com.tencent.solromex.social.module.team.widget.NetworkInvalidTipsView;
import com.tencent.solromex.social.module.team.widget.SingleGameTipsView;
import com.tencent.solromex.social.core.widget.AppBackgroundRelativeLayout;
import com.tencent.solromex.ui.SafeLottieAnimationView;
import com.tencent.solromex.widget.titlebar.TitleBar;
import com.zennoren.lib.imageviewer.view.CustomViewPager;
import com.zennoren.lib.widget.BlurImageView;
import com.zennoren.lib.widget.roundedimgview.RoundedImageView;
import com.youth.banner.Banner;
import com.youth.banner.view.BannerViewPager;

/**
 * 项目所有xml上的View都要在这里加上一个映射，未映射的View返回null
 */

@SuppressLint("RestrictedApi")
public class AppLayoutFactory implements LayoutInflater.Factory2 {
    /**
     * Factory2 entry point, called by the inflater with the parent the new view will sit under.
     * The parent plays no part in the mapping, so a tag yields the same class wherever it appears
     * in the hierarchy.
     */
    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        // Delegating keeps a single table: a case added to the three-argument method serves both
        // entry points, and the two can never disagree about a tag.
        return onCreateView(name, context, attrs);

    }
    /**
     * Both arguments handed to each constructor come straight from the inflater. The context may
     * be a themed wrapper rather than the activity itself. The attrs object reflects the current
     * tag only while this call runs, so each constructor must read its XML attributes from it
     * here.
     */
    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        // Matching uses String equality on the exact tag text, so case and package must match what
        // the XML writes. A short name such as RelativeLayout never reaches a custom subclass of
        // it. A null name would throw NullPointerException from the switch itself. Java rejects
        // duplicate case labels at compile time, so each tag maps to at most one class, and the
        // order of the cases has no effect on the result.
        switch (name){
            //AppCompat组件
            case "TextView":
                // Bare framework widget tags resolve to AppCompat subclasses, which read
                // AppCompat-specific attributes from attrs. A layout that asks for TextView
                // therefore gets an AppCompatTextView instance, and code that checks the exact
                // runtime class sees the AppCompat one.
                return new AppCompatTextView(context,attrs);
            case "ImageView":
                // Same substitution for images: an ImageView tag yields AppCompatImageView, so
                // AppCompat image attributes in the XML take effect.
                return new AppCompatImageView(context,attrs);
            case "Button":
                return new AppCompatButton(context,attrs);
            case "EditText":
                return new AppCompatEditText(context,attrs);
            case "Spinner":
                return new AppCompatSpinner(context,attrs);
            case "ImageButton":
                return new AppCompatImageButton(context,attrs);
            case "CheckBox":
                return new AppCompatCheckBox(context,attrs);
            case "RadioButton":
                return new AppCompatRadioButton(context,attrs);
            case "CheckedTextView":
                return new AppCompatCheckedTextView(context,attrs);
            case "AutoCompleteTextView":
                return new AppCompatAutoCompleteTextView(context,attrs);
            case "MultiAutoCompleteTextView":
                return new AppCompatMultiAutoCompleteTextView(context,attrs);
            case "RatingBar":
                return new AppCompatRatingBar(context,attrs);
            case "SeekBar":
                return new AppCompatSeekBar(context,attrs);
            // ViewStub is built as the framework class, with no AppCompat counterpart in this
            // table.
            case "ViewStub":
                return new ViewStub(context,attrs);
            //通用的地方组件
            case "LinearLayout":
                // Framework containers are created as their own classes. Only the widget tags
                // above are swapped for AppCompat versions.
                return new LinearLayout(context,attrs);
            case "FrameLayout":
                return new FrameLayout(context,attrs);
            // Custom views are keyed by their fully qualified class name, which is how a layout
            // must write the tag for this case to fire. This entry sits before RelativeLayout only
            // by position, since exact matching already keeps the two apart.
            case "com.tencent.solromex.social.core.widget.AppBackgroundRelativeLayout":
                return new AppBackgroundRelativeLayout(context, attrs);
            case "RelativeLayout":
                return new RelativeLayout(context,attrs);
            case "com.tencent.solromex.social.module.kaihei.RoomWindow":
                return new RoomWindow(context,attrs);
            case "com.tencent.solromex.social.module.kaihei.KaiheiCountdownView":
                return new KaiheiCountdownView(context,attrs);
            case "com.tencent.solromex.social.module.kaihei.CircleProgress":
                return new CircleProgress(context,attrs);
            case "com.tencent.solromex.social.module.anchor.view.AnchorGameCountdownView":
                return new AnchorGameCountdownView(context,attrs);
            case "com.tencent.solromex.social.module.main.view.MainViewPager":
                return new MainViewPager(context,attrs);
            case "com.tencent.solromex.social.module.main.view.Tabbar":
                return new Tabbar(context,attrs);
            case "com.tencent.solromex.social.core.widget.AvatarRoundImageView":
                return new AvatarRoundImageView(context,attrs);
            case "com.tencent.solromex.social.core.widget.AvatarTextView":
                return new AvatarTextView(context,attrs);
            // Third-party library views follow the same rule: the key is the full class name as
            // written in XML. The class must offer an accessible (Context, AttributeSet)
            // constructor, or this line does not compile.
            case "com.handmark.pulltorefresh.library.PullToRefreshRecyclerView":
                return new PullToRefreshRecyclerView(context,attrs);
            case "com.youth.banner.Banner":
                return new Banner(context,attrs);
            case "com.youth.banner.view.BannerViewPager":
                return new BannerViewPager(context,attrs);
            case "HorizontalScrollView":
                return new HorizontalScrollView(context,attrs);
            case "com.tencent.solromex.social.module.friend.widget.CommonTabView":
                return new CommonTabView(context,attrs);
            case "com.zennoren.lib.imageviewer.view.CustomViewPager":
                return new CustomViewPager(context,attrs);
            case "com.zennoren.lib.widget.BlurImageView":
                return new BlurImageView(context,attrs);
            case "com.tencent.solromex.ui.SafeLottieAnimationView":
                return new SafeLottieAnimationView(context,attrs);
            // The extra space after case has no effect; the label still compares only against the
            // quoted string.
            case  "com.tencent.solromex.social.module.kaihei.ui.widget.MicWaveView":
                return new MicWaveView(context,attrs);
            case  "com.tencent.solromex.social.module.anchor.emoji.EmojiLottieAnimationView":
                return new EmojiLottieAnimationView(context,attrs);
            case "com.tencent.solromex.social.module.anchor.AnnounceView":
                return new AnnounceView(context,attrs);
            // This RecyclerView subclass is matched only by its full path. A layout using a plain
            // RecyclerView tag does not get this subclass.
            case "com.tencent.solromex.social.core.widget.performance.PerformanceRecyclerView":
                return new PerformanceRecyclerView(context,attrs);
            case "ListView":
                return new ListView(context,attrs);
            case "com.tencent.solromex.social.module.anchor.RoomAdView":
                return new RoomAdView(context,attrs);
            case "com.tencent.solromex.social.core.widget.input.MusicChatBar":
                return new MusicChatBar(context,attrs);
            case "com.tencent.solromex.social.module.search.lyrics.view.LyricSearchView":
                return new LyricSearchView(context,attrs);
            // The old support-library tag name is answered with the AndroidX RecyclerView class
            // imported above, so layouts still written with that tag inflate to the AndroidX
            // widget. A tag spelled with the AndroidX package is not among these labels and goes
            // to the default branch.
            case "android.support.v7.widget.RecyclerView":
                return new RecyclerView(context,attrs);
            // A bare View tag yields a plain android.view.View, which has no AppCompat substitute
            // here.
            case "View":
                return new View(context,attrs);
            case "com.tencent.solromex.social.module.anchor.AnchorRoomInputBox":
                return new AnchorRoomInputBox(context,attrs);
            case "com.tencent.solromex.social.module.chat.view.MicVolumeView":
                return new MicVolumeView(context,attrs);
            // Same approach as the RecyclerView case: the support-library ViewPager tag is served
            // by the AndroidX ViewPager class.
            case "android.support.v4.view.ViewPager":
                return new ViewPager(context,attrs);
            case "com.tencent.solromex.social.module.gift.PrimaryGiftEffectView":
                return new PrimaryGiftEffectView(context,attrs);
            case  "com.tencent.solromex.widget.titlebar.TitleBar":
                return new TitleBar(context,attrs);
            case  "com.tencent.solromex.social.module.room.views.AnchorRoomTitlebar":
                return new AnchorRoomTitlebar(context,attrs);
            case "com.tencent.solromex.social.core.widget.CustomHorizontalSeekBar":
                return new CustomHorizontalSeekBar(context,attrs);
            case "com.tencent.solromex.social.module.fm.SpeakingMicImageView":
                return new SpeakingMicImageView(context,attrs);
            case "com.tencent.solromex.social.module.chat.view.RedView":
                return new RedView(context,attrs);
            case "ScrollView":
                return new ScrollView(context,attrs);
            case "com.tencent.solromex.social.module.personal.widget.v2.ScaleBgView":
                return new ScaleBgView(context,attrs);
            case "com.tencent.solromex.social.core.widget.AvatarMedalImageView":
                return new AvatarMedalImageView(context,attrs);
            case "com.tencent.solromex.social.core.widget.AvatarSexImageView":
                return new AvatarSexImageView(context,attrs);
            case "com.tencent.solromex.social.core.widget.UserRelationView":
                return new UserRelationView(context,attrs);
            // Library views sit among the app's own views with no grouping rule. Lookup is by
            // exact string, so placement within the switch does not matter.
            case "com.zennoren.lib.widget.roundedimgview.RoundedImageView":
                return new RoundedImageView(context,attrs);
            case "com.tencent.solromex.social.module.base.ListEmptyView":
                return new ListEmptyView(context,attrs);
            case "com.tencent.solromex.social.module.rank.widget.RankPageView":
                return new RankPageView(context,attrs);
            case "com.tencent.solromex.social.module.shop.ShopGoodsView":
                return new ShopGoodsView(context,attrs);
            case "com.tencent.solromex.social.module.shop.CountDownTextView":
                return new CountDownTextView(context,attrs);
            case "com.tencent.solromex.social.module.rank.widget.RankGameTimesView":
                return new RankGameTimesView(context,attrs);
            case "com.tencent.solromex.social.core.widget.TabView":
                return new TabView(context,attrs);
            case "com.tencent.solromex.social.module.record.snake.SnakeCombatRoleInfoView":
                return new SnakeCombatRoleInfoView(context,attrs);
            case "com.tencent.solromex.social.module.record.snake.SnakeCombatGradeStarView":
                return new SnakeCombatGradeStarView(context,attrs);
            case "com.tencent.solromex.social.module.personal.widget.CombatItemView":
                return new CombatItemView(context,attrs);
            case "com.tencent.solromex.social.module.personal.widget.SettingItemView":
                return new SettingItemView(context,attrs);
            case "com.tencent.solromex.social.module.personal.widget.PersonalInfoTopView":
                return new PersonalInfoTopView(context,attrs);
            case "com.tencent.solromex.social.module.personal.widget.PersonalNoAccountView":
                return new PersonalNoAccountView(context,attrs);
            case "com.tencent.solromex.social.module.personal.widget.v2.PersonalTitleView":
                return new PersonalTitleView(context,attrs);
            case "com.tencent.solromex.social.module.record.widget.WebGameGradeSummaryWidget":
                // Like every case, this passes the inflater's context and attrs through unchanged,
                // so any custom attributes on the tag are read by the view's own constructor.
                return new WebGameGradeSummaryWidget(context, attrs);
            case "com.tencent.solromex.social.module.appdata.view.GmDataDetectViewGroup":
                return new GmDataDetectViewGroup(context,attrs);
            case "com.tencent.solromex.social.module.game.widget.GameEntranceIconView":
                return new GameEntranceIconView(context,attrs);
            case "com.tencent.solromex.social.module.game.widget.GameDownloadView":
                return new GameDownloadView(context,attrs);
            case "com.tencent.solromex.social.module.home.widget.HomeNickTextView":
                return new HomeNickTextView(context,attrs);
            case "com.tencent.solromex.social.core.widget.AppFrameLayout":
                return new AppFrameLayout(context,attrs);
            case "com.tencent.solromex.social.core.widget.WatermarkView":
                return new WatermarkView(context,attrs);
            case "com.tencent.solromex.social.module.main.view.MainDrawerLayout":
                return new MainDrawerLayout(context,attrs);
            case "com.tencent.solromex.social.module.main.view.MainDrawerView":
                return new MainDrawerView(context,attrs);
            case "com.tencent.solromex.social.module.team.widget.SingleGameTipsView":
                return new SingleGameTipsView(context,attrs);
            case "com.tencent.solromex.social.module.team.widget.NetworkInvalidTipsView":
                // Each case returns a new instance on every call, with nothing cached or reused.
                // Two occurrences of the same tag in one layout therefore produce two independent
                // views.
                return new NetworkInvalidTipsView(context,attrs);
            case "com.tencent.solromex.social.module.home.widget.GamePercentView":
                return new GamePercentView(context,attrs);
            case  "com.tencent.solromex.social.module.kaihei.InterceptTouchEventViewPager":
                // This is the last mapped case. Any new view class used in layouts needs its own
                // label carrying the exact XML tag, or it lands in the default branch below.
                return new InterceptTouchEventViewPager(context,attrs);
            // Reached for every tag absent from the table. That includes framework widgets not
            // listed, such as ProgressBar, and any AndroidX-packaged tag names.
            default:
                // Logs at error level on every miss, once per inflated occurrence. A layout
                // inflated many times, for example for list rows, logs the same name again on each
                // inflation.
                Log.e("Alex","AppFactory: new view " + name + " not include in AppFactory, please add it");
                // Null is the Factory contract for "not handled". The inflater then tries any
                // private factory and finally creates the view itself from the class name. An
                // unmapped tag therefore still inflates, but through the inflater's reflective
                // path instead of a direct constructor call.
                return null;


        }
    }
}
