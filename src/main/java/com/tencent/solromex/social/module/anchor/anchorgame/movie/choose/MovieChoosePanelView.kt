/*
 * Panel that inflates a search bar, an import entry, a tab strip and a pager of movie lists.
 * Tapping the search bar or the import entry reports a custom event and then posts
 * AddMusicPanelEvent on EventBus, carrying a new MusicSearchPanel or MovieImportPanel.
 * Construction also starts a coroutine that fetches the tab configs on the IO dispatcher. Back on
 * the main thread, it builds one MovieChooseListView page per tab and hands the tab names to
 * TabView. A page listener then keeps the tab strip in step with the pager.
 */
package com.tencent.solromex.social.module.anchor.anchorgame.movie.choose

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.tencent.solromex.R
import com.tencent.solromex.social.core.report.mta.MtaReporter
import com.tencent.solromex.social.core.widget.TabView
import com.tencent.solromex.social.module.anchor.anchorgame.ktv.events.AddMusicPanelEvent
import com.tencent.solromex.social.module.anchor.anchorgame.movie.MovieDataManager
import com.tencent.solromex.social.module.anchor.anchorgame.movie.importpanel.MovieImportPanel
import com.tencent.solromex.social.module.anchor.anchorgame.movie.importpanel.MusicSearchPanel
import com.tencent.solromex.widget.searchbar.SearchBarYoga
import com.zennoren.lib.imageviewer.view.CustomViewPager
import de.greenrobot.event.EventBus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MovieChoosePanelView constructor(context: Context) : ConstraintLayout(context) {
    private val tag = "MovieChoosePanelView"

    init {
        setupViews()
    }

    private fun setupViews() {
        View.inflate(context, R.layout.view_movie_choose_panel, this)

        val searchBarYoga = findViewById<SearchBarYoga>(R.id.searchView)
        searchBarYoga.setSearchHintTxt("输入影片名")
        searchBarYoga.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                MtaReporter.trackCustomEvent("movieroom_moviesearch_click")
                EventBus.getDefault().post(AddMusicPanelEvent(MusicSearchPanel(context)))
            }
        })

        findViewById<LinearLayout>(R.id.importContainer).setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                MtaReporter.trackCustomEvent("importbutton_click")
                EventBus.getDefault().post(AddMusicPanelEvent(MovieImportPanel(context)))
            }
        })

        // Runs from init after the layout has been inflated, so the findViewById calls inside the
        // coroutine can find their views.
        launchLoadTabs()
    }

    /**
     * The outer block runs on the main thread, so only getMovieTabConfs runs on IO, and all view
     * work after it stays on the main thread.
     */
    private fun launchLoadTabs(): Job = GlobalScope.launch {
        withContext(Dispatchers.Main) {
            val tabs = withContext(Dispatchers.IO) {
                MovieDataManager.getInstance().getMovieTabConfs()
            }

            val viewPager = findViewById<CustomViewPager>(R.id.viewPager)

            viewPager.adapter = object : PagerAdapter() {
                // Each page is a fresh MovieChooseListView loaded with the tab at the same index
                // and added to the container. destroyItem removes it again.
                override fun instantiateItem(container: ViewGroup, position: Int): Any {
                    val listView = MovieChooseListView(context)
                    listView.loadMovies(tabs[position])
                    container.addView(listView)
                    return listView
                }

                override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                    // The object given here is the view returned by instantiateItem, so it can be
                    // removed directly.
                    container.removeView(`object` as View)
                }

                override fun getCount(): Int {
                    return tabs.size
                }

                override fun isViewFromObject(view: View, `object`: Any): Boolean {
                    // The page view itself serves as the key object, so an identity check is
                    // enough.
                    return view === `object`
                }
            }
            viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {

                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                }

                override fun onPageSelected(position: Int) {
                    val tabView = findViewById<TabView>(R.id.tabView)
                    if (tabView != null) {
                        // Passes the selected index and the scrollTabView container to
                        // TabView.syncTabPos.
                        tabView.syncTabPos(position, findViewById(R.id.scrollTabView))
                    }
                }
            })
            // Keeps six pages on each side of the current one, so up to 13 pages stay alive and
            // are not rebuilt while the user swipes among them.
            viewPager.offscreenPageLimit = 6

            val tabView = findViewById<TabView>(R.id.tabView)
            // The names come from the same tabs list as the pages, so tab order matches page
            // order. The last argument starts the strip at index 0.
            tabView.refreshTabView(viewPager, tabs.map { it.name }, 0)
        }
    }
}
