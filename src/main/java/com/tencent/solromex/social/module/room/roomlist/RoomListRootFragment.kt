/*
 * Hosts the room list screen: a title bar with the user head, a centered title tab and a
 * create-room button, above a pager whose pages come from the enabled room tabs sorted by their
 * order. The first render binds the pager, tab strip, filter icon and a network loading helper.
 * Page changes and visibility changes report a tab exposure event, and the filter icon is
 * refreshed from the current page fragment on the first render and on page changes. A red dot on
 * the head item is driven by resize callbacks, budget events and the budget manager, which share
 * the isBudgetShowing flag. While started, the fragment is registered on EventBus, where match
 * status events can send the user into the current room or offer to create one.
 */
package com.tencent.solromex.social.module.room.roomlist

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager

import com.melbelor.vitualdom.component.view.Prop
import com.melbelor.vitualdom.component.view.ViewComponent
import com.melbelor.vitualdom.config.VitualDom
import com.tencent.solromex.R
import com.tencent.solromex.TickProfiler
import com.tencent.solromex.social.core.event.UpdateBudgetEvent
import com.tencent.solromex.social.core.event.kaihei.MatchStatusEvent
import com.tencent.solromex.social.core.report.mta.MtaReporter
import com.tencent.solromex.social.core.widget.CustomToastView
import com.tencent.solromex.social.core.widget.TextTabView
import com.tencent.solromex.social.core.widget.titlebar.DefaultHeadItem
import com.tencent.solromex.social.core.widget.titlebar.DefaultIconItem
import com.tencent.solromex.social.module.anchor.create.CreateRoomWindow
import com.tencent.solromex.social.module.base.BaseFragmentActivity
import com.tencent.solromex.social.module.base.BaseTitleBarFragment
import com.tencent.solromex.social.module.base.listener.PageLifecycleListener
import com.tencent.solromex.social.module.base.BaseFragment.NetworkStatus
import com.tencent.solromex.social.module.friend.widget.CommonTabView
import com.tencent.solromex.social.module.kaihei.room.RoomManager
import com.tencent.solromex.social.module.kaihei.utils.KaiheiRoomLauncher
import com.tencent.solromex.social.module.kaihei.utils.RoomUtils
import com.tencent.solromex.social.module.main.LoginStatusEvent
import com.tencent.solromex.social.module.main.MainPlaceholder
import com.tencent.solromex.social.module.main.ResizeListener
import com.tencent.solromex.social.module.room.RoomNavigator
import com.tencent.solromex.social.module.shop.BudgetManager
import com.tencent.solromex.social.module.team.room.NetLoadingHelper
import com.tencent.solromex.social.module.team.widget.NetLoadingView
import com.tencent.solromex.social.module.team.widget.NetworkInvalidView
import com.tencent.solromex.social.module.teenager.TeenModeManager
import com.tencent.solromex.social.module.teenager.TeenagerProtectView
import com.tencent.solromex.ui.utils.NoDoubleClickUtils
import com.tencent.solromex.widget.titlebar.TitleBar
import com.zennoren.lib.imageviewer.view.CustomViewPager
import com.zennoren.lib.view.ApolloDialog

import solromex.Common

import de.greenrobot.event.EventBus

import java.util.Properties

class RoomListRootFragment : BaseTitleBarFragment(), PageLifecycleListener, ResizeListener {

    /**
     * Only tabs whose isOn equals 1 survive, because mapNotNull drops the nulls. The list is fixed
     * when the fragment is constructed, and both the adapter and the exposure reports index into
     * it, so pager positions must match these indices.
     */
    private val tabList = roomTabs.mapNotNull { tab ->
        val tabItem = if (tab.isOn == 1) RoomTabItem(tab) else null
        tabItem
    }.sortedWith(TabOrderComparator())

    private var tabPagerAdapter: RoomTabPagerAdapter? = null
    private var createRoomDialog: CreateRoomWindow? = null
    private var loadingController: NetLoadingHelper? = null

    private var titleHeadItem: DefaultHeadItem? = null
    private var createRoomItem: DefaultIconItem? = null

    /**
     * Set by onResized. While it is true, a budget manager or event reporting no budget does not
     * clear the head red dot.
     */
    private var isBudgetShowing:Boolean = false

    private val pageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        // position is used directly as an index into tabList, which holds because the adapter was
        // given the same list.
        override fun onPageSelected(position: Int) {
            refreshFilterIconVisibility()

            val properties = Properties()
            val tabData = tabList[position].tabData
            properties["id"] = tabData.id
            MtaReporter.trackCustomEvent("roomtab_expose", properties)
        }

        override fun onPageScrollStateChanged(state: Int) {
        }
    }

    override fun initTitleBar() {
        titleBar.setHeightMode(TitleBar.TitleBarHeightMode.HIGH)

        val titleBarHeight = titleBar.titleBarHeight

        titleHeadItem = DefaultHeadItem(context).apply {
            showUserHead()
            setOnClickListener(MainTabClickListener.instance)
        }
        val titleLayoutParams = titleHeadItem?.titleLayoutParams
        // Places the head 16 from the left with its bottom 10 above the bar bottom. With
        // titleBarHeight 64 and realHeight 32 the top is 22, and missing layout params count as
        // height 0.
        val headView = titleHeadItem?.getViewComponent(16,
                titleBarHeight - (titleLayoutParams?.realHeight ?: 0) - 10, titleLayoutParams)
        titleBar.setLeftComponent(headView)

        context?.run {
            val titleCom = CommonTabView(this).apply {
                layoutParams = ViewGroup.LayoutParams(VitualDom.getPixel(112f).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
                setColorSelect(resources.getColor(R.color.color_6))
                setColorUnSelect(resources.getColor(R.color.color_7))
            }
            titleCom.initTabView(null, titleBar, listOf("房间"), 0)
            val comLp = titleCom.titleLayoutParams
            // Centers the title horizontally, so a width of 360 and a component width of 112 give
            // x 124. Its top sits one unit lower than in the head and button formula.
            val titleComponent = titleCom.getViewComponent((VitualDom.getWidthDp() / 2 - comLp.width / 2).toInt(),
                    titleBarHeight - comLp.height - 10 + 1, comLp.width, comLp.height)
            titleBar.setTitleComponent(titleComponent)
        }

        //create button
        createRoomItem =  DefaultIconItem(context!!, R.drawable.kaihei_icon_chuangjianfangjian).apply {
            setOnClickListener(object : Prop.OnClickListener {
                override fun onClick(component: ViewComponent?, o: Any?) {
                    // Ignores taps that NoDoubleClickUtils reports as too close to a previous one,
                    // so the window is not opened twice.
                    if (NoDoubleClickUtils.isDoubleClick()) {
                        return
                    }

                    showCreateRoomDialog()
                }
            })
        }
        val createRoomParams = createRoomItem?.titleLayoutParams
        // Mirrors the head item with a right margin of 16, so a width of 360 and a realWidth of 24
        // put x at 320.
        val addView = createRoomItem?.getViewComponent((VitualDom.getWidthDp() - 16 - (createRoomParams?.realWidth ?: 0)).toInt(),
                titleBarHeight - (createRoomParams?.realHeight ?: 0) - 10, createRoomParams)
        titleBar.setRightComponent(addView)
    }

    override fun initInflateViewInner(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        TickProfiler.tick("launchapp", "RoomListRootFragment initInflateViewInner")
        val view = inflater.inflate(R.layout.fragment_room_list_root, container, false)
        TickProfiler.tick("launchapp", "RoomListRootFragment initInflateViewInner end")
        return view
    }

    override fun syncRenderFirstScreen(activityContext: FragmentActivity, contentView: View, savedInstanceState: Bundle?) {
        requireView().findViewById<TeenagerProtectView>(R.id.tpv).visibility = if (TeenModeManager.getInstance().shouldRestrict()) View.VISIBLE else View.GONE
        // The helper is created in a posted runnable, so loadingController stays null until that
        // runnable runs. Network status updates that arrive earlier are dropped by the safe calls.
        requireView().findViewById<LinearLayout>(R.id.content_container).post {
            loadingController = NetLoadingHelper(requireView().findViewById<LinearLayout>(R.id.content_container).translationY,
                    requireView().findViewById<LinearLayout>(R.id.content_container),
                    requireView().findViewById<NetworkInvalidView>(R.id.network_invalid_container).networkInvalidTipsView as View,
                    requireView().findViewById<NetLoadingView>(R.id.net_loading_container).netLoadingTipsView as TextView,
                    requireView().findViewById<NetLoadingView>(R.id.net_loading_container).loadingView as View)
        }
        requireView().findViewById<AppCompatImageView>(R.id.iv_room_list_root_filter_icon).setOnClickListener(::onFilterClick)
        requireView().findViewById<CustomViewPager>(R.id.vp_room_list_root).addOnPageChangeListener(pageChangeListener)

        // The adapter must be set before refreshFilterIconVisibility and the tab strip binding,
        // which both read the pager.
        tabPagerAdapter = RoomTabPagerAdapter(childFragmentManager).apply {
            setTabList(tabList)
            requireView().findViewById<CustomViewPager>(R.id.vp_room_list_root).adapter = this
        }

        // The tab strip is bound to the same tabList and starts on index 0.
        requireView().findViewById<TextTabView>(R.id.tabv_room_list_root_tabs).refreshTabView(requireView().findViewById(R.id.vp_room_list_root), tabList, 0)

        refreshFilterIconVisibility()

        EventBus.getDefault().post(MainPlaceholder())

        refreshBudgetState()
    }

    private fun refreshFilterIconVisibility() {
        // The icon is hidden when no fragment is cached for the current page or that fragment is
        // not Toggleable. It is shown only when the current page reports an active filter.
        val currentFragment = tabPagerAdapter?.getCachedFragment(requireView().findViewById<CustomViewPager>(R.id.vp_room_list_root).currentItem)
        val visibility = if (currentFragment is Toggleable && currentFragment.isActive()) View.VISIBLE else View.GONE
        requireView().findViewById<AppCompatImageView>(R.id.iv_room_list_root_filter_icon).visibility = visibility
    }

    private fun onFilterClick(view: View) {
        val currentFragment = tabPagerAdapter?.getCachedFragment(requireView().findViewById<CustomViewPager>(R.id.vp_room_list_root).currentItem)
        // Clicking only turns an active filter off; it never activates one.
        if (currentFragment is Toggleable) {
            if (currentFragment.isActive()) {
                currentFragment.deactivate()
            }
        }
    }

    override fun onResized(isShown: Boolean, bottom: Int, oldBottom: Int, state: Int, count: Int) {
        if (titleHeadItem == null) {
            return
        }
        // When hidden with state 0, the dot follows the count, so a count of 0 clears both the dot
        // and the flag. Any other combination forces both on. refreshBudgetState may then turn the
        // dot back on if the budget manager still shows a budget.
        if( !isShown && state==0){
            isBudgetShowing= count>0
            setHeadRedDot(isBudgetShowing)
            refreshBudgetState()
        }else{
            setHeadRedDot(true)
            isBudgetShowing = true
            refreshBudgetState()
        }
    }

    private fun refreshBudgetState() {
        // A budget shown by the manager always turns the dot on. Otherwise the dot is cleared only
        // when no resize has set isBudgetShowing.
        BudgetManager.getInstance().scheduleRefresh()
        if(BudgetManager.getInstance().isShowBudget){
            setHeadRedDot(true)
        }else if(!isBudgetShowing){
            setHeadRedDot(false)
        }
    }

    fun onEventMainThread(event: UpdateBudgetEvent) {
        if (titleHeadItem == null) {
            return
        }
        // Applies the same rule as refreshBudgetState, but with the flag carried by the event. It
        // returns early until initTitleBar has created the head item.
        if(event.isShowBudget){
            setHeadRedDot(true)
        }else if(!isBudgetShowing){
            setHeadRedDot(false)
        }
    }

    private fun setHeadRedDot(show: Boolean) {
        titleHeadItem?.setRedDot(titleBar, show)
    }


    private fun showCreateRoomDialog() {
        // The window is built once and reused, and the chat id is set again before every show.
        if (this.createRoomDialog == null) {
            createRoomDialog = CreateRoomWindow(activity, false, 2)
            createRoomDialog!!.setActionListener(KaiheiRoomLauncher.defaultCreateListener)
        }
        createRoomDialog?.setChatId("from_room_tab_add")
        createRoomDialog?.show()
    }


    override fun refreshNetworkStatus(netStatus: NetworkStatus?) {
        loadingController?.updateStatus(netStatus)
    }


    override fun renderNetworkInvalidTips(isNetworkValid: Boolean) {
        // The safe view lookup makes this a no-op before the view exists or after it is destroyed.
        // When the network is invalid, the single game tips view is shown and the loader is set to
        // DISCONNECT.
        if (view?.findViewById<NetworkInvalidView>(R.id.network_invalid_container) != null) {
            requireView().findViewById<NetworkInvalidView>(R.id.network_invalid_container).visibility = if (isNetworkValid) View.GONE else View.VISIBLE
            if (!isNetworkValid) {
                requireView().findViewById<NetworkInvalidView>(R.id.network_invalid_container).singleGameTipsView?.setVisibility(if (isNetworkValid) View.GONE else View.VISIBLE)
                loadingController?.updateStatus(NetworkStatus.DISCONNECT)
            }
        }
    }

    override fun doWhenVisibleChanged(isVisible: Boolean) {
        super.doWhenVisibleChanged(isVisible)
        // Reports the same exposure event as a page selection, for the page that is current when
        // the fragment becomes visible. The empty check avoids indexing an empty list.
        if (isVisible && tabList.isNotEmpty()) {
            val properties = Properties()
            val tabData = tabList[requireView().findViewById<CustomViewPager>(R.id.vp_room_list_root).currentItem]?.tabData
            properties["id"] = tabData!!.id
            MtaReporter.trackCustomEvent("roomtab_expose", properties)
        }
    }

    override fun doWhenDestroy() {
        // Asks the adapter to clear its fragments except the current page's, then closes the
        // create-room window if one was opened.
        tabPagerAdapter?.clearFragmentsExcept(requireView().findViewById<CustomViewPager>(R.id.vp_room_list_root).currentItem)
        createRoomDialog?.dismiss()
    }

    override fun onRelease() {
        // Refreshes only the current page, and only if its cached fragment is Refreshable.
        val currentFragment = tabPagerAdapter?.getCachedFragment(requireView().findViewById<CustomViewPager>(R.id.vp_room_list_root).currentItem)
        if (currentFragment is Refreshable) {
            currentFragment.refresh()
        }
    }

    class MainTabClickListener : Prop.OnClickListener {
        override fun onClick(component: ViewComponent?, o: Any?) {
            EventBus.getDefault().post(LoginStatusEvent(true, true))
        }

        companion object {
            /**
             * One shared listener is used, and tapping the head posts LoginStatusEvent(true,
             * true).
             */
            val instance = MainTabClickListener()
        }
    }

    // region 房间创建及匹配过程中的UI处理
    override fun onStart() {
        super.onStart()
        // Registration is tied to onStart and onStop, so the onEventMainThread handlers run on the
        // main thread, and only while the fragment is started.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    fun onEventMainThread(matchStatusEvent: MatchStatusEvent) {
        // routeInfo is used only as a flag: a non-null value means the event allows entering a
        // room.
        var routeInfo: Common.RouteInfo? = null

        // Match type 2 sets the route only for status 6 with code 0.
        if (matchStatusEvent.mMatchType == 2) {
            if (matchStatusEvent.mStatus == 6 && matchStatusEvent.mCode == 0) {
                routeInfo = matchStatusEvent.mRouteInfo
            }
        } else if (matchStatusEvent.mMatchType == 4) {
            // For match type 4, status 6 with a non-zero code shows a dialog offering to create a
            // room, and status 6 with code 0 sets the route as for type 2. Other types and
            // statuses change nothing.
            if (matchStatusEvent.mStatus == 6 && matchStatusEvent.mCode != 0) {
                ApolloDialog.Builder(context)
                        .setTitle("当前没有合适的房间加入,\n去创建一个新的房间?" + "")
                        .setPositiveButton("去创建", object : DialogInterface.OnClickListener {
                            override fun onClick(di: DialogInterface, i: Int) {
                                di.dismiss()
                                //创建房间
                                RoomUtils.createPlanARoom(true, false, mActivity as BaseFragmentActivity)
                            }
                        })
                        .setNegativeButton("取消", null)
                        .create().show()
            } else if (matchStatusEvent.mStatus == 6 && matchStatusEvent.mCode == 0) {
                routeInfo = matchStatusEvent.mRouteInfo
            }
        }

        //上面的逻辑是过滤掉需要处理的情况
        if (routeInfo != null) {
            // A successful match is ignored while the fragment is not visible. Otherwise the room
            // is entered only when the room manager has a game core with a room state; without
            // one, a failure toast is shown.
            if (!getIsVisible()) {
                return
            }
            val core = RoomManager.getInstance().gameCore
            if (core == null || core.roomState == null) {
                CustomToastView.showToastView("加入房间失败，数据异常")
            } else {
                RoomNavigator.enterCurrentRoom()
            }
        }
    }
    // endregion


    override fun aSyncLoadDataAndPostNetReq(activityContext: FragmentActivity, contentView: View, savedInstanceState: Bundle?) {
    }

    /**
     * Left empty: exposure reporting happens in doWhenVisibleChanged instead.
     */
    override fun onShow() {

    }

    override fun onHide() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun registerDBObservers() {
    }

    override fun unRegisterDBObservers() {
    }

    override fun readArguments(arguments: Bundle?, savedInstanceState: Bundle?) {
    }

    class TabOrderComparator : Comparator<RoomTabItem> {
        override fun compare(o1: RoomTabItem, o2: RoomTabItem): Int {
            // Sorts in ascending order. sortedWith is stable, so tabs with equal order keep their
            // source order.
            return compareValues(o1.mTab.order, o2.mTab.order)
        }
    }

}
