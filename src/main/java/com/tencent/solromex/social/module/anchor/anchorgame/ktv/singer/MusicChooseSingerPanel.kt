/*
 * Builds a singer-browsing panel: a title bar whose back and close buttons post panel events on
 * EventBus, a pager with one SingerListView per singer type, and a tab strip naming those types.
 * Singer types come from KtvDataManager, are sorted with SingerIdComparator, and get an extra
 * Int.MIN_VALUE entry at index 0. The pager and the tab strip read this one list, so page i and
 * tab i refer to the same type.
 */
package com.tencent.solromex.social.module.anchor.anchorgame.ktv.singer

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.tencent.solromex.R
import com.tencent.solromex.social.core.widget.TabView
import com.tencent.solromex.social.module.anchor.anchorgame.ktv.KtvDataManager
import com.tencent.solromex.social.module.anchor.anchorgame.ktv.common.MusicChooseTitleBar
import com.tencent.solromex.social.module.anchor.anchorgame.ktv.events.CloseMusicPanelEvent
import com.tencent.solromex.social.module.anchor.anchorgame.ktv.events.RemoveMusicPanelEvent
import com.zennoren.lib.imageviewer.view.CustomViewPager
import de.greenrobot.event.EventBus

class MusicChooseSingerPanel(context: Context) : ConstraintLayout(context) {

    init {
        initViews()
    }

    private fun initViews() {
        View.inflate(context, R.layout.view_music_choose_singer_panel, this)
        findViewById<MusicChooseTitleBar>(R.id.titleBar).apply {
            setTitle("歌手")
            // Back posts RemoveMusicPanelEvent carrying this panel; what that does is up to the
            // subscribers.
            setBackListner(View.OnClickListener {
                EventBus.getDefault().post(RemoveMusicPanelEvent(this@MusicChooseSingerPanel))
            })

            // Close posts CloseMusicPanelEvent carrying this panel, a different event from back.
            setCloseBackListner(View.OnClickListener {
                EventBus.getDefault().post(CloseMusicPanelEvent(this@MusicChooseSingerPanel))
            })
        }

        // Int.MIN_VALUE is added before the sorted types and outside the sort, so it stays first
        // even though the comparator would push a non-positive id to the end.
        val singerTypes = mutableListOf(Int.MIN_VALUE)
        // Types are converted to Int and sorted, e.g. [3, 0, 1] becomes [1, 3, 0], giving the list
        // [Int.MIN_VALUE, 1, 3, 0].
        singerTypes.addAll(KtvDataManager.getSingerTypes().map { it.toInt() }.sortedWith(SingerIdComparator()))

        findViewById<CustomViewPager>(R.id.viewPager).apply {

            adapter = object : PagerAdapter() {
                // Each page is built on demand for singerTypes[position] and added to the
                // container, and the view itself is returned as the page key.
                override fun instantiateItem(container: ViewGroup, position: Int): Any {
                    val view = SingerListView(this@MusicChooseSingerPanel.context).apply {
                        loadSingers(singerTypes[position])
                    }

                    container.addView(view)
                    return view
                }

                override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
                    container.removeView(item as View)
                }

                override fun isViewFromObject(view: View, item: Any): Boolean {
                    // An identity check is enough because instantiateItem returns the page view as
                    // its key.
                    return view === item
                }

                override fun getCount(): Int {
                    return singerTypes.size
                }

            }



            addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(position: Int, positionOffset: Float,
                                            positionOffsetPixels: Int) {
                }

                // Keeps the selected tab and the horizontal tab scroll in step when the user
                // swipes pages.
                override fun onPageSelected(position: Int) {
                    this@MusicChooseSingerPanel.findViewById<TabView>(R.id.tabView)?.syncTabPos(position,
                        this@MusicChooseSingerPanel.findViewById<HorizontalScrollView>(R.id.scrollTabView))
                }

            })

            // Keeps up to six pages on each side of the current one alive, so revisiting them does
            // not call instantiateItem and loadSingers again.
            offscreenPageLimit = 6
        }

        findViewById<TabView>(R.id.tabView).apply {
            // Names are looked up for the same list, including the leading Int.MIN_VALUE entry, so
            // tab order matches page order.
            val singerTypeNames = singerTypes.map { KtvDataManager.getInstance().getSingerTypeName(it) }
            // Binds the tabs to the pager with tab 0 selected at first.
            refreshTabView(this@MusicChooseSingerPanel.findViewById(R.id.viewPager), singerTypeNames, 0)
        }
    }


    // Non-positive ids are sorted to the end.
    class SingerIdComparator : kotlin.Comparator<Int> {
        /**
         * Maps every non-positive id to Int.MAX_VALUE before comparing, so they tie with each
         * other and sort after positive ids. For example, compare(0, 5) compares MAX_VALUE with 5
         * and returns a positive value. Because sortedWith is stable, tied ids keep their original
         * order.
         */
        override fun compare(first: Int, second: Int): Int {
            val mayBeMax = if (first <= 0) Int.MAX_VALUE else first
            val colleagueMayBeMax = if (second <= 0) Int.MAX_VALUE else second
            return compareValues(mayBeMax, colleagueMayBeMax)
        }

    }
}
