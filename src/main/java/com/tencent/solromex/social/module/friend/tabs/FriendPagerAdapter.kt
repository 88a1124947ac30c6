/*
 * Feeds a FragmentStatePagerAdapter from a fragment list that setData must supply before any page
 * is shown. setData replaces the fragments, the tab titles and the per-fragment string data
 * together, then notifies the pager. When the pager requests a page, getItem builds a fresh
 * argument bundle. It marks every page except defaultIndex for delayed init, then adds keys chosen
 * by the fragment's concrete type from its tab title and its data-map entry.
 */
package com.tencent.solromex.social.module.friend.tabs

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.tencent.solromex.social.module.circle.detail.CircleMomentsFragment
import com.tencent.solromex.social.module.news.NewsListFragment
import com.tencent.solromex.social.module.news.NewsTabFragment

class FriendPagerAdapter(fm: FragmentManager, private val defaultIndex: Int) : FragmentStatePagerAdapter(fm) {
    private var tabTitles: ArrayList<SquareFragment.TabItem>? = null

    /**
     * Looked up by fragment instance; each list holds that fragment's string parameters in
     * positional order.
     */
    private var fragmentDataMap: Map<Fragment, ArrayList<String>>? = null

    private val fragments = ArrayList<Fragment>()

    fun setData(list: ArrayList<Fragment>, pageTitleList: ArrayList<SquareFragment.TabItem>, fragmentDataList: Map<Fragment, ArrayList<String>>) {
        this.tabTitles = pageTitleList
        this.fragmentDataMap = fragmentDataList
        fragments.clear()
        fragments.addAll(list)
        notifyDataSetChanged()
    }

    private fun getTabName(position: Int): String? {
        tabTitles?.let {
            if (position < it.size) {
                return it[position].tabName
            }
        }
        // Returns an empty string when titles are unset or the position is past the end, so
        // callers get a usable name.
        return ""
    }

    override fun getItem(position: Int): Fragment {
        val fragment = fragments[position]
        val bundle = Bundle()
        // For example, with defaultIndex 1, positions 0 and 2 get true and position 1 gets false.
        bundle.putBoolean("need_delay_init", defaultIndex != position)
        // Any earlier arguments on the fragment are replaced. The keys added below still reach the
        // fragment because they go into this same bundle object.
        fragment.arguments = bundle

        bindFragmentArgs(bundle, fragment, position)

        return fragment
    }

    private fun bindFragmentArgs(bundle: Bundle, fragment: Fragment, position: Int) {
        if (fragment is NewsListFragment) {
            bindNewsArgs(bundle, fragment, position)
        } else if (fragment is NewsTabFragment) {
            bindNewsTypeArgs(bundle, position)
        } else if (fragment is CircleMomentsFragment) {
            bindCircleArgs(bundle, fragment, position)
        }
    }

    private fun bindCircleArgs(bundle: Bundle, fragment: Fragment, position: Int) {
        val dataList = fragmentDataMap?.get(fragment)
        // The first entry is parsed as the circle id; an empty or missing list, or non-numeric
        // text, leaves circle_id unset, while type and from are always written.
        if (dataList != null && dataList.size > 0) {
            val circleId = dataList[0].toIntOrNull()
            if (circleId != null) {
                bundle.putInt("circle_id", circleId)
            }
        }
        bundle.putInt("type", 1)
        bundle.putInt("from", 2)
    }

    private fun bindNewsArgs(bundle: Bundle, fragment: Fragment, position: Int) {
        val tabName = getTabName(position) ?: ""
        val dataList = fragmentDataMap?.get(fragment)
        // At least two entries are needed, read as [type, channel id]; for example, ["12", "abc"]
        // marks a video list with NEWS_TYPE "12" and channel "abc". Shorter lists get only the tab
        // name.
        if (dataList != null && dataList.size > 1) {
            bundle.putBoolean("IS_VIDEO_LIST", true)
            bundle.putString("NEWS_TYPE", dataList[0])
            bundle.putString("NEWS_CHANNAL_ID", dataList[1])
            bundle.putString("NEWS_TYPE_NAME", tabName)
        } else {
            bundle.putString("NEWS_TYPE_NAME", tabName)
        }
    }


    private fun bindNewsTypeArgs(bundle: Bundle, position: Int) {
        val tabName = getTabName(position) ?: ""
        // Every NewsTabFragment gets this same fixed type, whatever the data map holds; only the
        // tab name varies.
        bundle.putString("NEWS_TYPE", "75")
        bundle.putString("NEWS_TYPE_NAME", tabName)
    }

    override fun getCount(): Int {
        return fragments.size
    }
}
