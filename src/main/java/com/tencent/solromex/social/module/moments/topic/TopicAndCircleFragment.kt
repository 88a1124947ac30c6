/*
 * Shows two tabs, a moment tag list and a circle list, in a pager driven by a custom tab selector
 * placed in the title bar. syncRenderFirstScreen builds everything in order: it reads the starting
 * tab from the arguments, sizes and positions the selector, links tab clicks to the pager, hooks
 * page changes to analytics, then fills the fragment list and attaches the adapter before
 * selecting the start page. Tab indices 0 and 1 must match the order of TabTitleList and of the
 * fragments list.
 */
package com.tencent.solromex.social.module.moments.topic

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.melbelor.vitualdom.config.VitualDom
import com.tencent.solromex.R
import com.tencent.solromex.social.core.report.mta.MtaReporter
import com.tencent.solromex.social.module.base.BaseTitleBarFragment
import com.tencent.solromex.social.module.circle.CircleListFragment
import com.tencent.solromex.social.module.friend.widget.CommonTabSqueezeView
import com.tencent.solromex.social.module.moments.tag.MomentTagListFragment
import com.tencent.solromex.social.module.user.AccountManager
import com.tencent.solromex.widget.titlebar.TitleBar
import com.zennoren.lib.imageviewer.view.CustomViewPager
import java.util.Properties

class TopicAndCircleFragment : BaseTitleBarFragment() {
    private var topicTabIndex = 0
    private var tabSelector: CommonTabSqueezeView? = null
    private var contentPager: CustomViewPager? = null
    private val circleTabIndex = 1
    private val pageIndexKey = "default_page_index"
    /**
     * Starts on the topic tab; a default_page_index argument can replace it before the pager is
     * set up.
     */
    private var currentIndex = topicTabIndex
    /**
     * Backs the pager adapter; each call to syncRenderFirstScreen adds the two tabs to it in tab
     * order.
     */
    private val fragments = ArrayList<Fragment>()
    override fun readArguments(arguments: Bundle?, savedInstanceState: Bundle?) {

    }

    override fun initInflateViewInner(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without a parent, so layout attributes on the layout's root are not turned into
        // layout parameters here.
        val contentView = inflater.inflate(
            R.layout.fragment_topic_and_circle,
            null,
            false
        )
        contentPager = contentView.findViewById<CustomViewPager>(R.id.friend_viewpager)
        return contentView
    }

    override fun initTitleBar() {
        // The height mode is changed only while the fragment has a context.
        if (context != null) {
            titleBar.setHeightMode(TitleBar.TitleBarHeightMode.HIGH)
        }
    }

    override fun syncRenderFirstScreen(
        activityContext: FragmentActivity,
        contentView: View,
        savedInstanceState: Bundle?
    ) {
        arguments?.let {
            // A missing key keeps the current value, so with no argument the topic tab opens.
            currentIndex = it.getInt(pageIndexKey, currentIndex)
        }
        val titles = TabTitleList()
        tabSelector = CommonTabSqueezeView(context)
        val tabIndicatorWidthPixel = VitualDom.getPixelInt(112f)
        // Converts back to dp with rounding: 336 px at density 3 gives 112 + 0.5 = 112.5,
        // truncated to 112.
        val tabIndicatorWidthDP = (tabIndicatorWidthPixel / VitualDom.getDensity() + 0.5f).toInt()
        val tabIndicatorHeightPixel = VitualDom.getPixelInt(25.3f)
        val tabIndicatorHeightDP = (tabIndicatorHeightPixel / VitualDom.getDensity() + 0.5f).toInt()
        tabSelector?.layoutParams =
            ViewGroup.LayoutParams(tabIndicatorWidthPixel, tabIndicatorHeightPixel)
        tabSelector?.setColorSelect(resources.getColor(R.color.color_6))
        tabSelector?.setColorUnSelect(resources.getColor(R.color.color_7))
        tabSelector?.initTabView(contentPager, titleBar, titles, currentIndex)
        val titleHeight = titleBar.titleBarHeight
        // x centres the selector: half the screen width in dp minus half its width; y puts its
        // bottom 9 units above the title bar's bottom, for example height 60 and indicator height
        // 25 give 60 - 25 - 10 + 1 = 26.
        val titleComponent = tabSelector?.getViewComponent(
            (VitualDom.getWidthDp() / 2f - tabIndicatorWidthDP / 2f).toInt(),
            titleHeight - tabIndicatorHeightDP - 10 + 1,
            tabIndicatorWidthDP,
            tabIndicatorHeightDP
        )
        tabSelector?.setTabClickListener(object : CommonTabSqueezeView.TabClickListener {
            override fun onTabClick(tabIndex: Int) {
                // A click on the tab already shown changes nothing; any other tab scrolls there
                // smoothly.
                if (contentPager?.currentItem != tabIndex) {
                    contentPager?.setCurrentItem(tabIndex, true)
                }
            }
        })
        titleBar.setTitleComponent(titleComponent)
        contentPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Pages selected by a swipe and by a tab click both reach the report.
                trackTabEvent(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        // After re-creation the fragment manager still holds the old children; reuse them so none
        // are duplicated. They are placed in tab order.
        val list = childFragmentManager.getFragments()
        if (list.isEmpty()) {
            fragments.add(MomentTagListFragment())
            fragments.add(CircleListFragment())
        } else {
            // A type missing from the old children gets a fresh instance, so each call adds
            // exactly two entries, topic first.
            fragments.add(list.firstOrNull { it is MomentTagListFragment } ?: MomentTagListFragment())
            fragments.add(list.firstOrNull { it is CircleListFragment } ?: CircleListFragment())
        }
        contentPager?.adapter =
            object : FragmentStatePagerAdapter(childFragmentManager) {
                // Arguments are written each time the adapter asks for an item: the circle list
                // gets a hidden title, style 1 and the current user's id, and the tag list gets a
                // hidden title and source 3.
                override fun getItem(position: Int): Fragment {
                    val item = fragments[position]
                    when (item) {
                        is CircleListFragment -> {
                            var bundle = Bundle()
                            bundle.putBoolean("key_no_show_title", true)
                            bundle.putInt("style", 1)
                            bundle.putLong("uid", AccountManager.getInstance().userId2)
                            item.arguments = bundle
                        }
                        is MomentTagListFragment -> {
                            var bundle = Bundle()
                            bundle.putInt("key_from", 3)
                            bundle.putBoolean("key_no_show_title", true)
                            item.arguments = bundle
                        }
                    }
                    return item
                }

                override fun getCount(): Int {
                    return fragments.size
                }

            }
        // Jumps without smooth scrolling to the tab read from the arguments.
        contentPager?.setCurrentItem(currentIndex)
    }

    override fun aSyncLoadDataAndPostNetReq(
        activityContext: FragmentActivity,
        contentView: View,
        savedInstanceState: Bundle?
    ) {

    }

    override fun registerDBObservers() {
    }

    override fun doWhenDestroy() {
    }

    override fun unRegisterDBObservers() {
    }

    override fun doWhenVisibleChanged(isVisibleToUser: Boolean) {
    }

    /**
     * The topic tab sends istopic 1 and the circle tab 0; any other index sends the event without
     * that property.
     */
    private fun trackTabEvent(pageIndex: Int) {
        var properties = Properties()
        if (pageIndex == topicTabIndex) {
            properties.put("istopic", 1)
        } else if (pageIndex == circleTabIndex) {
            properties.put("istopic", 0)
        }
        MtaReporter.trackCustomEvent(
            "hot_topic_circle_click",
            properties,
            true
        )
    }
}
