/*
 * Builds a home screen as a CoordinatorLayout: an AppBarLayout holds a header RecyclerView that
 * scrolls away and a pinned row with a tab strip and a rank icon, above a two-page
 * CustomViewPager. The tab strip is bound to the pager through refreshTabView. A page change
 * listener records the chosen page in a shared companion field and switches which of the two lists
 * is visible. Visibility changes wait 500 ms and apply only when paging is idle, while any drag
 * shows both lists. Callers can reset the app bar offset and read the top of the current list's
 * first child.
 */
package com.tencent.solromex.social.module.home.content

import android.content.Context
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.tencent.solromex.R
import com.tencent.solromex.ex.dp
import com.tencent.solromex.ex.match_parant
import com.tencent.solromex.ex.wrap_content
import com.tencent.solromex.log.Logger
import com.tencent.solromex.social.core.report.mta.MtaReporter
import com.tencent.solromex.social.core.tools.ResUtils
import com.tencent.solromex.social.core.widget.TextTabView
import com.tencent.solromex.social.module.base.BaseFragmentActivity
import com.tencent.solromex.social.module.friend.CustomScrollingViewBehavior
import com.tencent.solromex.social.module.rank.TotalRankFragment
import com.zennoren.lib.imageviewer.view.CustomViewPager
import java.util.Properties

class HomeHeaderView(context: Context) : CoordinatorLayout(context) {

    /**
     * Kept in the companion, so one value is shared by every HomeHeaderView and outlives any
     * single instance; only onPageSelected writes it.
     */
    companion object {
        // 当前选中的页面下标
        var selectedPosition = 0
    }

    lateinit var headerRecyclerView: RecyclerView

    lateinit var appbar: AppBarLayout

    lateinit var viewPager : CustomViewPager

    lateinit var recommendRecyclerView : RecyclerView

    lateinit var kaiheiRecyclerView : HomeKaiheiView

    lateinit var tabView: TextTabView
    init {
        // Runs from init, so every lateinit field is assigned before any other member can touch
        // it.
        initViews()
    }

    private fun initViews() {
        appbar = AppBarLayout(context).apply {
            clipChildren = false
            clipToPadding = false
            setBackgroundResource(R.drawable.transparent)
            layoutParams = LayoutParams(match_parant, wrap_content)

            headerRecyclerView = RecyclerView(context)
            headerRecyclerView.isNestedScrollingEnabled = false
            addView(headerRecyclerView, AppBarLayout.LayoutParams(match_parant, wrap_content).apply {
                // SCROLL_FLAG_SCROLL lets the header list scroll off screen with the content,
                // while the tab row below uses flag 0 and stays pinned.
                scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
            })

            val tabContainerView = LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL


                tabView = TextTabView(context).apply {
                    background = null
                    setSelectedBg(ResUtils.getDrawable(R.drawable.layer_selected_indicator))
                }
                val rankIcon = AppCompatImageView(context).apply {
                    setImageResource(R.drawable.heihei_icon_paihangbang)
                    setPadding(13f.dp, 4f.dp, 13f.dp, 4f.dp)
                    setOnClickListener(RankEntryClickListener.instance)
                }

                // Weight 1 gives the tab strip all the width left after the fixed 48dp rank icon.
                addView(tabView, LinearLayout.LayoutParams(wrap_content, 30f.dp).apply {
                    weight = 1f
                })

                addView(rankIcon, LinearLayout.LayoutParams(48f.dp, 30f.dp))


            }


            addView(tabContainerView, AppBarLayout.LayoutParams(match_parant, 35f.dp).apply {
                scrollFlags = 0
            })
        }

        // Removing the outline provider and elevation drops the app bar shadow; these properties
        // exist only from Lollipop, hence the guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            appbar.outlineProvider = null
            appbar.elevation = 0f
        }

        recommendRecyclerView = RecyclerView(context)
        // Starts invisible to match page 0, which the pager shows first.
        kaiheiRecyclerView = HomeKaiheiView(context).apply {
            visibility = View.INVISIBLE
        }

        // The pager, not the two lists, carries the CoordinatorLayout behavior.
        viewPager = CustomViewPager(context).apply {
            id = R.id.view_pager
            layoutParams = LayoutParams(match_parant, match_parant).apply {
                behavior = CustomScrollingViewBehavior(context, null)
            }
        }

        addView(appbar)
        addView(viewPager)

        val tabData = arrayListOf(TabItem("推荐"), TabItem("一起开黑"))
        // Index 0 matches the pager's starting page, so tab and page agree on first display.
        tabView.refreshTabView(viewPager, tabData.toList(), 0)
        tabView.setTextSize(17f.dp.toFloat())

        val views = arrayListOf<View>(recommendRecyclerView, kaiheiRecyclerView)

        // The limit equals the page count of two, so both pages stay attached while paging.
        viewPager.offscreenPageLimit = views.size
        viewPager.adapter = HomePagerAdapter(views)
        viewPager.addOnPageChangeListener(PageChangeListener())

    }


    fun resetAppBarOffset() {
        // The cast holds because initViews gave appbar CoordinatorLayout LayoutParams; nothing
        // changes unless the behavior is an AppBarLayout.Behavior.
        val behavior = (appbar.layoutParams as LayoutParams).behavior
        if(behavior is AppBarLayout.Behavior){
            if(behavior.topAndBottomOffset != 0){
                behavior.topAndBottomOffset = 0
            }
        }
    }

    inner class PageChangeListener : ViewPager.OnPageChangeListener {
        /**
         * Mirrors the last state from onPageScrollStateChanged, so a delayed VisibilityRunnable
         * can tell whether a new drag began after it was posted.
         */
        private var scrollState = 0

        private inner class VisibilityRunnable(private val position: Int) : Runnable {

            override fun run() {
                // For example, after selecting page 1 the runnable fires 500 ms later; if a drag
                // is under way then, it does nothing and both lists stay visible.
                if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                    if (position == 0) {
                        recommendRecyclerView.visibility = View.VISIBLE
                        kaiheiRecyclerView.visibility = View.INVISIBLE
                    } else {
                        recommendRecyclerView.visibility = View.INVISIBLE
                        kaiheiRecyclerView.visibility = View.VISIBLE
                    }
                }
            }

        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        override fun onPageSelected(position: Int) {

            selectedPosition = position

            // Pending runnables are not removed, so each selection's runnable still fires after
            // its 500 ms delay.
            postDelayed(VisibilityRunnable(position), 500)
        }

        override fun onPageScrollStateChanged(state: Int) {
            if(state != ViewPager.SCROLL_STATE_IDLE){
                // 滑动的时候显示两个列表，避免出现空白的情况
                recommendRecyclerView.visibility = View.VISIBLE
                kaiheiRecyclerView.visibility = View.VISIBLE
            }
            scrollState = state
        }
    }

    /**
     * Serves a fixed list of prebuilt views; instantiateItem returns the view itself, which is why
     * isViewFromObject compares by identity.
     */
    class HomePagerAdapter(private val views: List<View>) : PagerAdapter() {

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            container.addView(views[position])
            return views[position]
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            Logger.i("HomePageContentView", "destroyItem")
            container.removeView(views[position])
        }

        override fun getCount(): Int {
            return views.size
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }
    }


    fun getContentViewTop() : Int{
        // Uses the first child of the current page's view, or 0 when that view has no children.
        return (if(viewPager.currentItem == 0) recommendRecyclerView.getChildAt(0) else kaiheiRecyclerView.getChildAt(0))?.top?:0
    }


    /**
     * The same name serves as both the tab's data and its label.
     */
    inner class TabItem(val name: String) : TextTabView.ITabItem<Any> {
        override fun getTabData(): Any {
            return name
        }

        override fun getTabName(): String {
            return name
        }
    }


    /**
     * One shared instance handles clicks for every rank icon.
     */
    private class RankEntryClickListener: View.OnClickListener{
        companion object {
            val instance = RankEntryClickListener()
        }

        override fun onClick(v: View?) {
            // Opens the rank screen from the top activity with source 1, then reports the click
            // with clickfrom 1.
            TotalRankFragment.startFromSource(1, BaseFragmentActivity.sTopActivity)
            // An anonymous Properties subclass fills its entry in its init block.
            val dic = object : Properties() {
                init {
                    put("clickfrom", 1)
                }
            }
            MtaReporter.trackCustomEvent("rankgame_chart_expose", dic)
        }

    }
}
