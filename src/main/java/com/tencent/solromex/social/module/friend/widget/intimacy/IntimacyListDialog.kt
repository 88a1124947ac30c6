/*
 * Base dialog that shows one user's intimacy levels as a three-column grid of IntimacyLevelView
 * cards. Subclasses choose the item type T, render the user's model through bindModel and render
 * each card through bindItem. Construction inflates the layout and wires the adapter to the
 * private item list. It then requests a fetch for uid and immediately binds the cached model,
 * which may be null. While the dialog is attached, a DAO observer rebinds whenever an update for
 * uid arrives. Subclasses fill the grid with setData.
 */
package com.tencent.solromex.social.module.friend.widget.intimacy

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.solromex.R
import com.tencent.solromex.social.core.database.DatabaseHelper
import com.tencent.solromex.social.core.database.IDBObserver
import com.tencent.solromex.social.core.database.friend.FriendIntimacyModel
import com.tencent.solromex.social.module.friend.FriendIntimacyManager
import com.tencent.solromex.social.module.friend.widget.FriendDialog
import com.tencent.solromex.social.module.friend.widget.IntimacyLevelView
import com.zennoren.lib.utils.FontUtils
import com.zennoren.lib.view.CommonTipsDialog

abstract class IntimacyListDialog<T>(context: Context, uid: Long) : FriendDialog(context) {

    /**
     * The adapter reads through getItems, so any change to this list must be followed by a notify,
     * which setData does.
     */
    private val items = mutableListOf<T>()
    protected fun getItems(): List<T> = items

    private val intimacyObserver = object : IDBObserver<FriendIntimacyModel> {
        // Null or empty batches are ignored. Only the first model whose uid matches is bound, so
        // updates for other users leave the dialog unchanged.
        override fun onCreateOrUpdate(createOrUpdatedItems: ArrayList<FriendIntimacyModel>?) {
            if (createOrUpdatedItems == null || createOrUpdatedItems.size <= 0) {
                return
            }
            val model = createOrUpdatedItems.firstOrNull {
                it.uid == uid
            }
            if (model != null) {
                bindModel(model)
            }
        }

        // Deletions do not change the dialog.
        override fun onDelete() {
        }
    }

    init {
        val contentView = layoutInflater.inflate(R.layout.dialog_friend_intimacy, null, false)
        setContentView(contentView)
        rootView.setCloseBackListner { dismiss() }

        findViewById<TextView>(R.id.intimacyValueView).apply {
            typeface = FontUtils.getNumberTypeface(context)
        }

        findViewById<RecyclerView>(R.id.recyclerView).apply {
            // Three columns, so 7 items lay out as rows of 3, 3 and 1.
            layoutManager = GridLayoutManager(context, 3)
            adapter = object : RecyclerView.Adapter<IntimacyViewHolder>() {
                override fun onBindViewHolder(holder: IntimacyViewHolder, position: Int) {
                    // The cast holds because onCreateViewHolder always builds the holder around an
                    // IntimacyLevelView.
                    bindItem(holder.itemView as IntimacyLevelView, getItems()[position])
                }

                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IntimacyViewHolder {
                    return IntimacyViewHolder(IntimacyLevelView(context))
                }

                override fun getItemCount(): Int {
                    return getItems().size
                }
            }
        }

        // The fetch is requested first and the cached value is bound right away, so the dialog
        // shows data immediately. The fetched result reaches the dialog through the observer once
        // it is attached.
        FriendIntimacyManager.getInstance().fetchFriendIntimacy(uid)
        bindModel(FriendIntimacyManager.getInstance().getFriendIntimacy(uid))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registration is paired with unregistration in onDetachedFromWindow, so the observer only
        // runs while the dialog is on screen.
        DatabaseHelper.getFriendIntimacyDao().registerObserver(intimacyObserver)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        DatabaseHelper.getFriendIntimacyDao().unregisterObserver(intimacyObserver)
    }

    abstract fun bindModel(model: FriendIntimacyModel?)

    abstract fun bindItem(intimacyView: IntimacyLevelView, data: T)

    /**
     * Replaces the whole list and refreshes every row. The adapter is non-null because init sets
     * it.
     */
    fun setData(datas: List<T>) {
        items.clear()
        items += datas
        findViewById<RecyclerView>(R.id.recyclerView).adapter!!.notifyDataSetChanged()
    }

    /**
     * Every call inflates a new rule view and shows a new tips dialog, with the plain default
     * typeface for the rule text.
     */
    fun showRuleDialog(title: String, ruleDesc: String) {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_rank_game_times_rule, null, false)
        view.findViewById<TextView>(R.id.rule_text).apply {
            typeface = Typeface.DEFAULT
            text = ruleDesc
        }
        CommonTipsDialog.Builder(context).setTitle(title)
            .setContentView(view)
            .create().show()
    }

    class IntimacyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
