/*
 * Renders a list of SingleCheckViewData as 110 by 35 rounded chips, each shifted horizontally by
 * its position % 3, and keeps at most one of them selected. Each row is drawn through
 * FlashViewHolder from a ViewComponent that buildItemComponent rebuilds from the item's position,
 * enable flag and selectedPosition. Taps go through onItemClick and handleItemClick to
 * setSelectedPosition, which updates the index, redraws the old and new rows and reports each
 * change to the select listener.
 */
package com.tencent.solromex.social.module.kaihei

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.melbelor.utils.tools.LayoutSnippet
import com.melbelor.vitualdom.component.text.TextProp
import com.melbelor.vitualdom.component.view.Prop
import com.melbelor.vitualdom.component.view.ViewComponent
import com.melbelor.vitualdom.config.VitualDom
import com.tencent.solromex.social.core.tools.ResUtils
import com.tencent.solromex.social.module.news.base.BaseListAdapter2
import com.tencent.solromex.social.module.news.base.BaseViewHolder
import com.tencent.solromex.social.module.record.FlashViewHolder

class SingleCheckAdapter(mContext: Context, private val items: List<SingleCheckViewData>, private val canUnselectAll: Boolean = false) : BaseListAdapter2<Any>(mContext) {
    /**
     * These colors are shared by every adapter instance; a disabled item uses the disabled pair
     * whether or not it is selected.
     */
    companion object {
        private var normalBgColor = ResUtils.sAppTxtColor_10
        private var selectedBgColor = ResUtils.sAppTxtColor_1
        private var disabledBgColor = ResUtils.sAppTxtColor_10

        private var normalTextColor = ResUtils.sAppTxtColor_6
        private var selectedTextColor = ResUtils.sAppTxtColor_9
        private var disabledTextColor = ResUtils.sAppTxtColor_11
    }

    init {
        mDatas = items
    }

    private var onSelectListener: (SingleCheckViewData, Boolean) -> Unit = { _, _ -> }
    /**
     * -999 means nothing is selected, and any negative value is treated the same way.
     */
    private var selectedPosition = -999

    override fun getViewType(`object`: Any?, position: Int): Int {
        return getItemType(`object` as SingleCheckViewData?, position)
    }

    override fun onItemClick(`object`: Any?, position: Int, view: View?) {
        handleItemClick(`object` as SingleCheckViewData?, position, view)
    }

    private fun buildItemComponent(data: SingleCheckViewData, position: Int): ViewComponent {
        // At a width of 390 dp, (360 / 3 - 110) / 2 = 5, so the three columns get x offsets of 0,
        // 5 and 10.
        val v = ((VitualDom.getWidthDp() - 30) / 3 - 110) / 2f
        val x: Float = when (position % 3) {
            0 -> {
                0f
            }
            1 -> {
                v
            }
            2 -> {
                v * 2
            }
            else -> {
                0f
            }
        }

        val bgColor = when {
            !data.enable -> disabledBgColor
            position == selectedPosition -> selectedBgColor
            else -> normalBgColor
        }

        val textColor = when {
            !data.enable -> disabledTextColor
            position == selectedPosition -> selectedTextColor
            else -> normalTextColor
        }

        val componentBuilder = LayoutSnippet.rect(x, 0f, 110f, 35f, bgColor, 6f, null)
        componentBuilder.prop.lineWeight = 2f
        componentBuilder.prop.lineStyle = Prop.LineStyle.INSIDE
        componentBuilder.prop.lineColor = 0xFFFFFFFF.toInt()
        componentBuilder.prop.backgroundCornerSpec = booleanArrayOf(true, true, true, true)
        LayoutSnippet.text(0f, 0f, 110f, 35f, data.text, 14f, textColor, TextProp.Align.CENTER, componentBuilder)
        return componentBuilder
    }

    override fun onCreateItemViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder<*> {
        return FlashViewHolder.create(mContext, parent, object : FlashViewHolder.ViewComponentProvider<Any> {
            override fun getViewComponent(data: Any?, position: Int): ViewComponent {
                // Reads the item by position from items and ignores the data argument passed in by
                // the holder.
                return buildItemComponent(items[position], position)
            }
        })
    }

    open fun handleItemClick(data: SingleCheckViewData?, position: Int, view: View?) {
        // Disabled items ignore taps; a null item still selects its position.
        if (data != null && !data.enable) return
        setSelectedPosition(position)
    }

    fun setSelectedPosition(position: Int) {
        // With canUnselectAll, tapping the selected item again clears the selection; without it,
        // repeating the same index does nothing. Example: with 2 selected, a tap on 4 calls the
        // listener with (items[2], false) and then (items[4], true).
        val selectedPos = if (position == selectedPosition && canUnselectAll) -999 else position
        // A negative target always passes so a clear can run; a negative old index skips its
        // redraw and callback.
        if (selectedPos != selectedPosition || selectedPos < 0) {
            val lastPos = selectedPosition
            selectedPosition = selectedPos
            if (lastPos >= 0) {
                notifyItemChanged(lastPos)
                onSelectListener.invoke(items[lastPos], false)
            }
            if (selectedPosition >= 0) {
                notifyItemChanged(selectedPosition)
                onSelectListener.invoke(items[selectedPosition], true)
            }
        }
    }

    fun setOnSelectListener(listener: (SingleCheckViewData, Boolean) -> Unit) {
        this.onSelectListener = listener
    }

    /**
     * Valid only while getSelectedPosition() is 0 or more, because the -999 sentinel is not an
     * index into items.
     */
    fun getSelectedItem(): SingleCheckViewData {
        return items[selectedPosition]
    }

    fun getSelectedPosition(): Int {
        return selectedPosition
    }

    fun selectPosition(position: Int) {
        setSelectedPosition(position)
    }

    open fun getItemType(data: SingleCheckViewData?, position: Int): Int {
        return 0
    }

    /**
     * Returning null here and below means the list has no header or footer.
     */
    override fun onCreateHeadViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder<*>? {
        return null
    }

    override fun onCreateFootViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder<*>? {
        return null
    }
}
