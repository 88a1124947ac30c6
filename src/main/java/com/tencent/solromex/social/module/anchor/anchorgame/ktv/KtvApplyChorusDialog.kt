/*
 * Shows the list of users who have applied to sing chorus in a KTV game and lets the host accept
 * one by tapping a row. ApplyChorusDialogBuilder must set the content view first, because show()
 * then looks up the close button and the RecyclerView and wires in the adapter. show() also
 * registers a listener with AnchorRoomManager, and dismiss() removes it. While the dialog is open,
 * a scene change closes it and a chorus list change reloads the adapter. Accepting sends a
 * KtvAcceptApplyChorusReq through the manager's ktvGameController, and a static flag lets other
 * code ask whether the dialog is open.
 */
package com.tencent.solromex.social.module.anchor.anchorgame.ktv

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melbelor.vitualdom.config.VitualDom
import com.tencent.solromex.R
import com.tencent.solromex.social.core.widget.AvatarMedalImageView
import com.tencent.solromex.social.core.widget.AvatarNotesTextView
import com.tencent.solromex.social.core.widget.AvatarRoundImageView
import com.tencent.solromex.social.core.widget.AvatarSexImageView
import com.tencent.solromex.social.core.widget.AvatarTextView
import com.tencent.solromex.social.module.anchor.AnchorRoomManager
import com.tencent.solromex.social.module.base.ListEmptyView
import com.zennoren.lib.view.FullScreenDialog
import solromex.BattleKtv.ClientKtvReq
import solromex.BattleKtv.KtvAcceptApplyChorusReq
import solromex.BattleKtv.KtvApplyChorusInfo
import solromex.BattleKtv.KtvScene
import solromex.BattleKtv.KtvSceneChangeAction

class KtvApplyChorusDialog : FullScreenDialog {

    private lateinit var applyListAdapter: ApplyChorusAdapter
    /**
     * Registered in show and removed in dismiss. The list callback reloads from the manager's
     * ktvChorusList, not from its own arguments.
     */
    private var chorusListener: KtvGameLogic.Listener = object : KtvGameLogic.Listener() {
        override fun onSceneChanged(scene: KtvScene?, action: KtvSceneChangeAction?) {
            super.onSceneChanged(scene, action)
            dismiss()
        }

        override fun onChorusListChanged(hasChorus: Boolean, list: ArrayList<KtvApplyChorusInfo>?) {
            applyListAdapter.setItems(AnchorRoomManager.getInstance().ktvChorusList)
        }
    }

    constructor(context: Context) : super(context)

    /**
     * Needs the content view set beforehand, as the builder does. Otherwise the lookups return
     * null and the !! operators throw.
     */
    override fun show() {
        super.show()
        sShowing = true
        // hint: 使用透光的activity,需要设置该背景才能显示为全屏的
        window?.setBackgroundDrawableResource(android.R.color.transparent)


        findViewById<ImageView>(R.id.close_image)!!.setOnClickListener { dismiss() }

        findViewById<RecyclerView>(R.id.apply_user_list_recycler)!!.layoutManager = LinearLayoutManager(context)
        // A new adapter is built on each show, so a reopened dialog starts from the manager's
        // current list.
        applyListAdapter = ApplyChorusAdapter(context, acceptClickListener)
        applyListAdapter.setItems(AnchorRoomManager.getInstance().ktvChorusList)
        findViewById<RecyclerView>(R.id.apply_user_list_recycler)!!.adapter = applyListAdapter
        // Added last so that callbacks, which use the lateinit applyListAdapter, can only arrive
        // once it has been assigned.
        AnchorRoomManager.getInstance().addKtvListener(chorusListener)
    }

    /**
     * Also reached from the scene-change callback. Removing the listener here stops later
     * callbacks from reaching a closed dialog.
     */
    override fun dismiss() {
        super.dismiss()
        sShowing = false
        AnchorRoomManager.getInstance().removeKtvListener(chorusListener)
    }

    /**
     * Reads the KtvApplyChorusInfo that onBindViewHolder stored on the accept button. A view
     * without that tag sends nothing, and nothing is sent while ktvGameController is null.
     */
    private var acceptClickListener: View.OnClickListener = View.OnClickListener { v ->
        val dailyInfo = v.getTag(R.id.data_tag) as KtvApplyChorusInfo?
        if (dailyInfo != null) {
            // accept the chorus application of the user bound to the clicked row
            AnchorRoomManager.getInstance().ktvGameController?.sendKtvRequest(
                ClientKtvReq.newBuilder()
                    .setAcceptApplyChorusReq(
                        KtvAcceptApplyChorusReq
                            .newBuilder()
                            .setPartnerUid(dailyInfo.uid)
                            .setMusicNo(dailyInfo.musicNo)
                    ).build(), 112, null)
        }
    }

    companion object {

        @Volatile
        private var sShowing = false

        fun isShowing(): Boolean {
            return sShowing
        }
    }


    /**
     * Inflates dialog_chorus_apply_list without a parent and sets it as the content view, which
     * show needs before it looks up views.
     */
    class ApplyChorusDialogBuilder(private val context: Context) {
        fun build(): KtvApplyChorusDialog {
            val dialog = KtvApplyChorusDialog(context)
            dialog.setContentView(LayoutInflater.from(context)!!.inflate(R.layout.dialog_chorus_apply_list, null))
            return dialog
        }
    }

    /**
     * With no items, getItemCount returns 1 and getItemViewType returns emptyType, giving a single
     * ListEmptyView row. With 3 items there are 3 rows of itemType.
     */
    class ApplyChorusAdapter(context: Context, onAcceptClickListener: View.OnClickListener) : RecyclerView.Adapter<ApplyChorusViewHolder>() {

        private var itemType: Int = 0
        private var emptyType: Int = 1

        private var context: Context? = context
        private var onAcceptClickListener: View.OnClickListener = onAcceptClickListener

        @SuppressLint("StaticFieldLeak")
        private var layoutInflater: LayoutInflater = LayoutInflater.from(context)
        private var items = ArrayList<KtvApplyChorusInfo>()


        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ApplyChorusViewHolder {
            var itemView: View
            if (viewType == emptyType) {
                itemView = ListEmptyView(context)
                val emptyView = itemView
                emptyView.setBigText("目前还没有人申请合唱哦")

            } else {
                itemView = layoutInflater.inflate(R.layout.item_apply_chorus_list, null)

                // Inflating with a null parent leaves the row without layout params, so they are
                // set here: full width and 70 times VitualDom.getDensity() high, for example 210
                // at a density of 3.
                itemView!!.layoutParams = RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    (70 * VitualDom.getDensity()).toInt()
                )
            }

            var holder = ApplyChorusViewHolder(itemView)
            // The empty view has no accept_text child, so only real rows get the accept listener.
            if ( holder.acceptTextView != null ) {
                holder.acceptTextView!!.setOnClickListener(onAcceptClickListener)
            }
            return holder
        }

        override fun onBindViewHolder(holder: ApplyChorusViewHolder, position: Int) {
            val viewType = getItemViewType(position)
            // The empty placeholder row has nothing to bind.
            if (viewType == itemType) {
                var info = items.get(position)
                holder.avatarImageView!!.setUserId(info.uid)
                holder.nameTextView!!.setUserId(info.uid)
                holder.sexImageView!!.setUserId(info.uid)
                holder.medalImageView!!.setUserId(info.uid)
                holder.notesTextView!!.setUserId(info.uid)
                // Tags the button with this row's application, so the shared acceptClickListener
                // knows which uid and musicNo to accept.
                holder.acceptTextView!!.setTag(R.id.data_tag, info)

            }
        }

        /**
         * Copies the entries into the adapter's own list, so later changes to the caller's list
         * show only after another setItems call. A null list leaves the adapter empty, which shows
         * the placeholder row.
         */
        fun setItems(list: List<KtvApplyChorusInfo>?) {
            items.clear()
            if (list != null) {
                items.addAll(list)
            }
            notifyDataSetChanged()
        }

        override fun getItemViewType(position: Int): Int {
            if (items.size == 0) {
                return emptyType
            } else {
                return itemType
            }
        }

        override fun getItemCount(): Int {
            return if (items.size > 0) items.size else 1
        }
    }

    /**
     * The lookups are nullable because this holder also wraps ListEmptyView, where each lookup
     * returns null.
     */
    class ApplyChorusViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatarImageView: AvatarRoundImageView?
        val nameTextView: AvatarTextView?
        val sexImageView: AvatarSexImageView?

        val medalImageView: AvatarMedalImageView?
        val notesTextView: AvatarNotesTextView?
        val acceptTextView: TextView?

        init {
            this.avatarImageView = itemView.findViewById(R.id.avatar_image)
            this.nameTextView = itemView.findViewById(R.id.avatar_text)
            this.sexImageView = itemView.findViewById(R.id.sex_image)
            this.medalImageView = itemView.findViewById(R.id.medal_image)
            this.notesTextView = itemView.findViewById(R.id.avatar_notes_text)
            this.acceptTextView = itemView.findViewById(R.id.accept_text)
        }
    }
}
