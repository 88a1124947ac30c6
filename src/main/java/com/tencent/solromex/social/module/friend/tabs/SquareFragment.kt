/*
 * Builds a tabbed feed screen: a tab strip and a view pager whose pages are created from a
 * configured list of plaza tabs, under a collapsing app bar that holds a banner and a topic/circle
 * widget. The first-screen render calls setupTabsAndPager, which clears old child fragments, then
 * calls loadData to fill three parallel collections (tab labels, page fragments and per-fragment
 * parameters), then hands them to the pager adapter. The app bar offset listener drives banner
 * autoplay, a one-time "valid expose" report, the video list's top offset in VideoViewManager, and
 * forwarding of offsets to child pages. Visibility changes and page selections send exposure
 * reports. VideoUrlCache maps feed scenes to tab names; it is rebuilt on each load and cleared on
 * destroy.
 */
package com.tencent.solromex.social.module.friend.tabs

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.tencent.solromex.R
import com.tencent.solromex.architecture.UIAdapter
import com.tencent.solromex.log.Logger
import com.tencent.solromex.social.core.report.mta.MtaReporter
import com.tencent.solromex.social.core.tools.GlobalConstants
import com.tencent.solromex.social.core.widget.TextTabView
import com.tencent.solromex.social.module.asset.ResourceUpdateManager
import com.tencent.solromex.social.module.asset.SwitchStateEvent
import com.tencent.solromex.social.module.base.BaseFragment
import com.tencent.solromex.social.module.base.BaseTitleBarFragment
import com.tencent.solromex.social.module.base.listener.ActionCallback
import com.tencent.solromex.social.module.base.listener.AppBarOffsetListener
import com.tencent.solromex.social.module.circle.detail.CircleMomentsFragment
import com.tencent.solromex.social.module.config.ConfigUtil
import com.tencent.solromex.social.module.friend.DiscoveryFragment
import com.tencent.solromex.social.module.friend.articlelist.SquareFeedFragment
import com.tencent.solromex.social.module.friend.momentrecommend.MomentsRecommendFragment
import com.tencent.solromex.social.module.main.MainFragment
import com.tencent.solromex.social.module.moments.widget.MomentDisplayPage
import com.tencent.solromex.social.module.moments.widget.MomentsBannerWidget
import com.tencent.solromex.social.module.moments.widget.MomentsHotTopicAndCircleWidget
import com.tencent.solromex.social.module.news.NewsListFragment
import com.tencent.solromex.social.module.news.NewsTabFragment
import com.tencent.solromex.social.module.news.VideoViewManager
import com.zennoren.lib.imageviewer.view.CustomViewPager
import com.zennoren.lib.sharepreference.SharePreferenceManager
import solromex.ArticleConf
import java.util.Properties

class SquareFragment : BaseTitleBarFragment(), DiscoveryFragment.TabReselectable {


    private var tabView: TextTabView? = null

    private var viewPager: CustomViewPager? = null

    /**
     * Used as the initially selected index by the tab view, the adapter and the pager; nothing in
     * this class changes it from 0.
     */
    private var initialTabIndex = 0

    private var pagerAdapter: FriendPagerAdapter? = null

    private var appBarLayout: AppBarLayout? = null

    private var bannerWidget: MomentsBannerWidget? = null
    private var topicAndCircleWidget: MomentsHotTopicAndCircleWidget? = null

    /**
     * Set once the app bar has fully collapsed and the valid-expose report has been sent. Page
     * selection and becoming visible reset it, so the report fires at most once per page view.
     */
    private var scrolledToEnd = false

    /**
     * True while the app bar is fully collapsed. loadRunnable reads it to decide whether to
     * measure the pager's window position.
     */
    private var collapsed = false

    private var viewCache: HashMap<Any, Any?>? = null

    /**
     * pageTabs and fragments are index-aligned: every branch in loadData adds to both or to
     * neither. Tab clicks, page selection and reports all index one list by a position taken from
     * the other.
     */
    private val pageTabs = ArrayList<TabItem>()
    private val fragments = ArrayList<Fragment>()
    private val logTag = "SquareFragment log"
    /**
     * Holds entries only for classify-news and circle pages; the adapter receives it next to the
     * fragment list.
     */
    private val fragmentTabParams = mutableMapOf<Fragment, ArrayList<String>>()
    override fun initInflateViewInner(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_square, null)
        bindViews(view)
        return view
    }

    override fun initTitleBar() {

    }

    override fun registerDBObservers() {

    }

    override fun unRegisterDBObservers() {

    }

    override fun readArguments(arguments: Bundle?, savedInstanceState: Bundle?) {

    }

    override fun syncRenderFirstScreen(activityContext: FragmentActivity, contentView: View, savedInstanceState: Bundle?) {
        setupTabsAndPager()
    }

    override fun aSyncLoadDataAndPostNetReq(activityContext: FragmentActivity, contentView: View, savedInstanceState: Bundle?) {

    }

    override fun doWhenDestroy() {

    }

    /**
     * An empty bound is ignored. Judging by the >= 0 and < 0 checks, the min bound is inclusive
     * and the max bound is exclusive. For example, if compareVersion returns 0 for equal versions,
     * a running version equal to androidMaxVersion is rejected, and one equal to androidMinVersion
     * is accepted.
     */
    private fun isVersionInRange(androidMinVersion: String, androidMaxVersion: String): Boolean {
        var result = true
        if (!TextUtils.isEmpty(androidMinVersion)) {
            result = result and (ResourceUpdateManager.compareVersion(GlobalConstants.getVersionName(), androidMinVersion) >= 0)
        }
        if (!TextUtils.isEmpty(androidMaxVersion)) {
            result = result and (ResourceUpdateManager.compareVersion(GlobalConstants.getVersionName(), androidMaxVersion) < 0)
        }
        return result
    }

    private fun isTabEnabled(confItem: ArticleConf.ActiveArticlePlazaTabConf): Boolean {
        return confItem.show == 1
    }

    /**
     * Rebuilds the page lists from the visible tab config. A null config skips the clearing step,
     * so the previous lists are kept. Config items whose type matches no branch are dropped, and
     * so are disabled items and items outside the version range.
     */
    private fun loadData() {
        Logger.d(logTag, "loadData start ")
        val visibleArticlePlazaTabs = ConfigUtil.getVisibleArticlePlazaTabs()
        if (visibleArticlePlazaTabs != null) {
            pageTabs.clear()
            fragments.clear()
            fragmentTabParams.clear()
            // The scene-to-tab-name cache is rebuilt along with the lists, so it only holds tabs
            // that are actually shown.
            VideoUrlCache.clear()

            for (confItem in visibleArticlePlazaTabs) {
                if (isTabEnabled(confItem) && confItem.type == ArticleConf.ArticlePlazaTabType.RES_ARTICLE_PLAZA_TAB_TYPE_RECOMMEND && isVersionInRange(confItem.androidMinVersion, confItem.androidMaxVersion)) {
                    //推荐tab
                    pageTabs.add(TabItem(confItem.name))
                    val recommendFragment = MomentsRecommendFragment()
                    recommendFragment.setAutoPlayEnabled(false)
                    fragments.add(recommendFragment)
                    VideoUrlCache.put(MomentDisplayPage.FeedScene.discovery_recommend, confItem.name)
                } else if (isTabEnabled(confItem) && confItem.type == ArticleConf.ArticlePlazaTabType.RES_ARTICLE_PLAZA_TAB_TYPE_FRESH && isVersionInRange(confItem.androidMinVersion, confItem.androidMaxVersion)) {
                    pageTabs.add(TabItem(confItem.name))
                    val videoFragment = SquareFeedFragment()
                    // feedType 1 marks the fresh feed and feedType 2 marks the video feed; both
                    // tabs use the same fragment class.
                    videoFragment.feedType = 1
                    videoFragment.setAutoPlayEnabled(true)
                    fragments.add(videoFragment)
                    VideoUrlCache.put(MomentDisplayPage.FeedScene.square_fresh, confItem.name)
                } else if (isTabEnabled(confItem) && confItem.type == ArticleConf.ArticlePlazaTabType.RES_ARTICLE_PLAZA_TAB_TYPE_VIDEO && isVersionInRange(confItem.androidMinVersion, confItem.androidMaxVersion)) {
                    pageTabs.add(TabItem(confItem.name))
                    val videoFragment = SquareFeedFragment()
                    videoFragment.setAutoPlayEnabled(true)
                    videoFragment.feedType = 2
                    fragments.add(videoFragment)
                    VideoUrlCache.put(MomentDisplayPage.FeedScene.square_video, confItem.name)
                } else if (isTabEnabled(confItem) && confItem.type == ArticleConf.ArticlePlazaTabType.RES_ARTICLE_PLAZA_TAB_TYPE_NEWS && isVersionInRange(confItem.androidMinVersion, confItem.androidMaxVersion)) {
                    // A news item whose newsType is neither recommend nor classify adds no tab and
                    // no fragment, which keeps the two lists aligned.
                    if (confItem.newsType == ArticleConf.ArticlePlazaNewsTabType.RES_ARTICLE_PLAZA_NEWS_TAB_TYPE_RECOMMEND) {
                        //热门资讯榜单
                        pageTabs.add(TabItem(confItem.name))
                        fragments.add(NewsTabFragment())
                    } else if (confItem.newsType == ArticleConf.ArticlePlazaNewsTabType.RES_ARTICLE_PLAZA_NEWS_TAB_TYPE_CLASSIFY) {
                        //分类资讯列表
                        pageTabs.add(TabItem(confItem.name))
                        val newsFragment = NewsListFragment()
                        newsFragment.setVisibleState(true)
                        fragmentTabParams.put(newsFragment, getTabParameters(confItem))
                        fragments.add(newsFragment)
                    }
                } else if (isTabEnabled(confItem) && confItem.type == ArticleConf.ArticlePlazaTabType.RES_ARTICLE_PLAZA_TAB_TYPE_CIRCLE && isVersionInRange(confItem.androidMinVersion, confItem.androidMaxVersion)) {
                    //圈子tab
                    pageTabs.add(TabItem(confItem.name))
                    val circleFragment = CircleMomentsFragment()
                    circleFragment.setFeedEnabled(true)
                    fragmentTabParams.put(circleFragment, getTabParameters(confItem))
                    fragments.add(circleFragment)
                    VideoUrlCache.put(MomentDisplayPage.FeedScene.circle_latest, confItem.name)
                }
            }
        }
        Log.e(logTag, "loadData end " + fragments.size)
    }

    /**
     * Collects parameter1 and parameter2, skipping empty ones, so the list has 0 to 2 entries. If
     * only parameter2 is set, it ends up at index 0.
     */
    private fun getTabParameters(confItem: ArticleConf.ActiveArticlePlazaTabConf): ArrayList<String> {
        val p = ArrayList<String>()
        if (!TextUtils.isEmpty(confItem.parameter1)) {
            p.add(confItem.parameter1)
        }
        if (!TextUtils.isEmpty(confItem.parameter2)) {
            p.add(confItem.parameter2)
        }
        return p
    }

    private fun setupTabsAndPager() {
        // 移除旧的Fragment
        val oldFragments = childFragmentManager.fragments
        if (oldFragments.size > 0) {
            val transaction = childFragmentManager.beginTransaction()
            for (fragment in oldFragments) {
                transaction.remove(fragment)
            }
            transaction.commit()
        }

        loadData()
        tabView?.refreshTabView(viewPager, pageTabs.toList(), initialTabIndex)
        tabView?.setOutTabViewItemClickListener(object : TextTabView.OnTabViewItemClickListener {
            override fun onClick(position: Int, tab_item: TextTabView.ITabItem<*>?, v: View?) {
            }

            // A double tap on a tab calls onAction on that page if it implements ActionCallback.
            // The size check guards against a tab with no matching fragment.
            override fun onDoubleClick(position: Int, tab_item: TextTabView.ITabItem<*>?, v: View?) {
                if (position < fragments.size) {
                    val on = fragments[position]
                    if (on is ActionCallback) {
                        (on as ActionCallback).onAction()
                    }
                }
            }
        })
        pagerAdapter = FriendPagerAdapter(childFragmentManager, initialTabIndex)
        pagerAdapter?.setData(fragments, pageTabs, fragmentTabParams)
        viewPager?.adapter = pagerAdapter
        // Setting the limit to the page count keeps every page alive once created. An empty list
        // gives 0, which ViewPager raises to its minimum of 1.
        viewPager?.offscreenPageLimit = fragments.size
        viewPager?.currentItem = initialTabIndex
    }

    /**
     * Returns without reporting when the pager is missing. The bounds check protects the pageTabs
     * lookup.
     */
    private fun reportValidExpose() {
        var curSelectedTabIndex = viewPager?.currentItem ?: return
        if (curSelectedTabIndex < pageTabs.size) {
            val prop = Properties()
            prop.put("tabid", pageTabs[curSelectedTabIndex].getTabName())
            MtaReporter.trackCustomEvent("feed_all_discovertab_valid_expose", prop, true)
        }
    }

    private fun bindViews(view: View) {
        tabView = view.findViewById<TextTabView>(R.id.tab_view)
        viewPager = view.findViewById<CustomViewPager>(R.id.view_pager)
        appBarLayout = view.findViewById<AppBarLayout>(R.id.app_bar)
        bannerWidget = view.findViewById<MomentsBannerWidget>(R.id.banner_view)
        topicAndCircleWidget = view.findViewById<MomentsHotTopicAndCircleWidget>(R.id.topic_and_circle_view)

        // verticalOffset is 0 when the app bar is fully expanded and grows more negative as it
        // collapses. Its absolute value is the distance scrolled, and reaching totalScrollRange
        // means fully collapsed.
        appBarLayout?.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(AppBarLayout: AppBarLayout, verticalOffset: Int) {
                if (!scrolledToEnd) {
                    val top = Math.abs(verticalOffset)
                    if (top >= Math.abs(AppBarLayout.totalScrollRange)) {
                        reportValidExpose()
                        scrolledToEnd = true
                    }
                }

                val top = Math.abs(verticalOffset)
                if (top >= AppBarLayout.totalScrollRange) {
                    collapsed = true
                    // The video list offset is only recomputed while this fragment is visible.
                    // When it is hidden, it is recomputed on its next visibility change instead.
                    if (getIsVisible()) {
                        loadRunnable.run()
                    }
                } else {
                    collapsed = false
                }
                //更改banner的显示状态
                updateBannerVisibility(verticalOffset)
                // Every page that implements AppBarOffsetListener receives each offset, not just
                // the current page.
                for (fragment in fragments) {
                    if (fragment is AppBarOffsetListener) {
                        (fragment as AppBarOffsetListener).onOffsetChanged2(AppBarLayout, verticalOffset)
                    }
                }
            }
        })
        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // Video view layout is refreshed on every scroll frame, so any playing video
                // tracks the moving page.
                VideoViewManager.getInstance().refreshLayout()
            }

            override fun onPageSelected(i: Int) {
                scrolledToEnd = false
                // Indexes fragments directly, which relies on the adapter's page count matching
                // fragments.size.
                var fragment = fragments[i]
                if (fragment is BaseFragment) {
                    fragment.startRealLoad()
                }
                MainFragment.updateMomentTabDot()
                reportExpose()
            }

            override fun onPageScrollStateChanged(i: Int) {

            }
        })
    }

    private fun reportExpose() {
        var curSelectedTabIndex = viewPager?.currentItem ?: return
        if (curSelectedTabIndex < pageTabs.size) {
            val prop = Properties()
            prop.put("tabid", pageTabs[curSelectedTabIndex].getTabName())
            // follownews is 1 when the stored discover_new_friend_article_number count is
            // positive, otherwise 0 (missing key defaults to 0).
            prop.put("follownews", if (SharePreferenceManager.getInstance().userSP.getInt("discover_new_friend_article_number", 0) > 0) 1 else 0)
            MtaReporter.trackCustomEvent("feed_all_discovertab_expose", prop, true)
        }
    }

    /**
     * The banner counts as visible while less than its full height has scrolled away. With a 300
     * px banner, offset -120 gives 120 - 300 < 0, so it is visible; offset -300 gives 0, so it is
     * hidden. applyAutoPlay is only called when the desired state differs from isAutoPlaying. A
     * height of 0, as before layout, skips the whole check.
     */
    private fun updateBannerVisibility(verticalOffset: Int) {
        if (bannerWidget != null) {
            var bannerHeight = bannerWidget?.height ?: 0
            if (bannerHeight > 0) {
                val top = Math.abs(verticalOffset)

                val isBannerVisb = top - bannerHeight < 0
                if (isBannerVisb && !(bannerWidget?.isAutoPlaying ?: false)) {
                    bannerWidget?.applyAutoPlay(isBannerVisb, "banner should start")
                } else if (!isBannerVisb && (bannerWidget?.isAutoPlaying ?: false)) {
                    bannerWidget?.applyAutoPlay(isBannerVisb, "banner should stop")
                }
            }
        }
    }

    /**
     * Lets the first time the fragment becomes visible skip the topic/circle reload; later
     * visibility changes trigger it.
     */
    private var firstVisible = true

    /**
     * The event's contents are not read; any SwitchStateEvent just refreshes the banners.
     */
    fun onEventMainThread(event: SwitchStateEvent?) {
        bannerWidget?.refreshBanners()

    }

    /**
     * Pushes a top offset to VideoViewManager's list mode. When collapsed, the pager's on-screen Y
     * is read inside post() so the measurement happens after layout. It is then converted to dp
     * and rounded by adding 0.5 before truncating, so 120.6 dp becomes 121. Otherwise the
     * manager's current bottomOffset is sent back unchanged.
     */
    private val loadRunnable = Runnable {
        var bottomOffset = VideoViewManager.getInstance().bottomOffset
        if (viewPager != null && collapsed) {
            viewPager!!.post {
                var position = IntArray(2)
                viewPager!!.getLocationInWindow(position)
                bottomOffset = (UIAdapter.px2dp(position[1].toFloat()) + 0.5).toInt()
                VideoViewManager.getInstance().setListModeExtTop(bottomOffset, VideoViewManager.getInstance().listPaddingTop, true)
            }
            // Skips the immediate call; the posted block sends the measured offset instead.
            return@Runnable
        }

        VideoViewManager.getInstance().setListModeExtTop(bottomOffset, VideoViewManager.getInstance().listPaddingTop, true)
    }

    override fun doWhenVisibleChanged(isVisible: Boolean) {
        super.doWhenVisibleChanged(isVisible)

        // The class name tags the caller in the banner's autoplay visibility state.
        bannerWidget?.setAutoPlayVisible(isVisible, classSimpleName)

        if (isVisible) {
            reportExpose()
            // Resetting the flag here lets the valid-expose report fire again after the fragment
            // returns to view.
            scrolledToEnd = false

            loadRunnable.run()
            MainFragment.updateMomentTabDot()
            if (!firstVisible) {
                topicAndCircleWidget?.loadData()
            }
        }
        // Cleared only after the reload check above, so the first visible pass still sees true.
        if (isVisible) {
            firstVisible = false
        }
    }

    /**
     * Passes the reselected tab down to the current page only, and only if that page also
     * implements TabReselectable.
     */
    override fun notifyCurrentTab(tab: DiscoveryFragment.TabReselectable.DiscoveryTab?) {

        if (fragments.size > 0 && viewPager != null) {
            val position = viewPager!!.currentItem
            if (position < fragments.size) {
                var on = fragments[position]
                if (on is DiscoveryFragment.TabReselectable) {
                    (on as DiscoveryFragment.TabReselectable).notifyCurrentTab(tab)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the scene-to-tab-name entries this fragment added in loadData.
        VideoUrlCache.clear()
    }

    fun clearViewCache() {
        if (viewCache != null && viewCache!!.isNotEmpty()) {
            viewCache?.clear()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * Adapts a tab label to TextTabView. getTabData, getTabName and name all return the same label
     * string.
     */
    inner class TabItem(private val tabName: String) : TextTabView.ITabItem<String> {

        override fun getTabData(): String? {
            return name
        }

        override fun getTabName(): String {
            return tabName
        }

        val name: String
            get() = tabName


    }
}
