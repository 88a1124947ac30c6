/*
 * Pages one RoomTabFragment per configured room tab. setTabList replaces the tabs and notifies the
 * pager. Fragments are cached by tab id rather than by position, so a tab keeps its fragment when
 * the list is reordered. getItemPosition and getItemId are built on that cache and those ids, so
 * the pager can match existing pages to the new list.
 */
package com.tencent.solromex.social.module.room.roomlist

import android.annotation.SuppressLint
import android.util.SparseArray
import androidx.annotation.UiThread
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.PagerAdapter
import com.tencent.solromex.social.core.widget.TextTabView
import solromex.RoomTabConfOuterClass

@SuppressLint("WrongConstant")
class RoomTabPagerAdapter(fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager, 1) {
    private val tabList = ArrayList<TextTabView.ITabItem<RoomTabConfOuterClass.RoomTabConf>>()
    /**
     * Keyed by tab id; setTabList does not clear it, so a new list that keeps a tab id reuses that
     * tab's fragment.
     */
    private val fragmentCache = SparseArray<Fragment>()

    @UiThread
    fun setTabList(tabList: List<TextTabView.ITabItem<RoomTabConfOuterClass.RoomTabConf>>) {
        this.tabList.clear()
        this.tabList.addAll(tabList)
        notifyDataSetChanged()
    }

    override fun getItem(position: Int): Fragment {
        // A tab without tab data gets a blank Fragment, which is not cached.
        return getCachedFragment(position) ?: tabList[position].tabData?.let { tabData ->
            RoomTabFragment
                .newInstance(tabData, false, true).also {
                    fragmentCache.put(tabData.id, it)
                }
        } ?: Fragment()
    }

    fun getCachedFragment(position: Int): Fragment? {
        if (position >= tabList.size) {
            return null
        }
        return tabList[position].tabData?.let { fragmentCache.get(it.id) }
    }

    override fun getCount(): Int {
        return tabList.size
    }

    override fun getItemId(position: Int): Long {
        // Returns the tab id, so the pager tells pages apart by tab rather than by index.
        return tabList[position].tabData?.id?.toLong() ?: position.toLong()
    }

    override fun getItemPosition(obj: Any): Int {
        // A page whose fragment is no longer cached for any current tab gets POSITION_NONE, so the
        // pager removes it after notifyDataSetChanged.
        val index = tabList.indices.indexOfFirst { getCachedFragment(it) === obj }
        return if (index >= 0) index else PagerAdapter.POSITION_NONE
    }

    /**
     * 清理除特定tab以外的fragment缓存。传入一个超限的值就是全清理，
     *
     * 注意：这个方法不回收tab！！
     *
     * @param delimitation 被分割线
     */
    fun clearFragmentsExcept(delimitation: Int) {
        // A delimitation equal to count passes this check, but no index matches it in the loop, so
        // every tab's entry is still removed.
        if (delimitation < 0 || delimitation > count) {
            fragmentCache.clear()
            return
        }

        // For example, with three tabs and delimitation 1, the cache entries for the tabs at
        // indexes 0 and 2 are removed.
        tabList.forEachIndexed { index, item ->
            if (index != delimitation) {
                fragmentCache.remove(item.tabData.id)
            }
        }
    }
}
