/*
 * Shows a card with a heading, a close button and a horizontal list of single-player games that
 * can be played without a network. The list is built once, the first time a visibility change
 * reports VISIBLE, from the single-player game config. A game is kept only if it is flagged for
 * offline play and either has a local package at or above its minimum version or is not a
 * CDN-resourced game. Each item carries its game id as a view tag, which WeakNetClickListener
 * reads when the item is tapped.
 */
package com.tencent.solromex.social.module.team.widget

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.melbelor.vitualdom.config.VitualDom
import com.alterex.solromex.R
import com.tencent.solromex.ex.getDp
import com.tencent.solromex.ex.getMatch_parant
import com.tencent.solromex.ex.getWrap_content
import com.tencent.solromex.ex.setPaddings
import com.tencent.solromex.glide.GlideUtils
import com.tencent.solromex.social.core.global.CDNConstant
import com.tencent.solromex.social.core.tools.ResUtils
import com.tencent.solromex.social.module.asset.GameTclsUpdater
import com.tencent.solromex.social.module.asset.ResourceUpdateManager
import com.tencent.solromex.social.module.config.ConfigUtil
import com.tencent.solromex.social.module.config.TclsConfigUtil
import com.tencent.solromex.social.module.game.widget.GameEntranceIconView
import com.zennoren.lib.widget.roundedimgview.RoundedImageView
import solromex.GameConf
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

class SingleGameTipsView : LinearLayout {

    /**
     * Every constructor calls buildLayout, so recyclerView and closeView are assigned before any
     * other member can touch them.
     */
    constructor(context: Context) : super(context) {
        buildLayout()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        buildLayout()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        buildLayout()
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        buildLayout()
    }

    /**
     * Both are assigned only in buildLayout; loadGameList and setOnCloseListener rely on that
     * having run.
     */
    internal lateinit var recyclerView: RecyclerView
    internal lateinit var closeView: ImageView

    /**
     * Set before the load runs, so later visibility changes never rebuild or reshuffle the list.
     */
    @Volatile
    private var loaded = false

    /**
     * This also fires when an ancestor's visibility changes, so the first load can be triggered by
     * a parent becoming visible.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (visibility == View.VISIBLE && !loaded) {
            loaded = true
            loadGameList()
        }
    }

    private fun buildLayout() {
        // All content sits in one RelativeLayout: the heading on the left, the close icon on the
        // right, and the list below the close icon.
        addView(RelativeLayout(context).apply {
            setBackgroundColor(ResUtils.sAppTxtColor_10)
            layoutParams = RelativeLayout.LayoutParams(getWrap_content(), getWrap_content()).apply {
                bottomMargin = 10f.getDp()
            }

            addView(AppCompatTextView(context).apply {
                layoutParams = RelativeLayout.LayoutParams(getWrap_content(), 40f.getDp())
                setPadding(15f.getDp(), 0, 0, 0)
                setTextColor(ResUtils.sAppTxtColor_6)
                typeface = Typeface.DEFAULT_BOLD
                text = "没网也能玩"
                gravity = Gravity.CENTER_VERTICAL
            })

            closeView = AppCompatImageView(context).apply {
                // The list's BELOW rule points at this id, so the list's placement depends on it.
                id = R.id.close_image
                setPaddings(15f.getDp())
                setImageResource(com.tencent.solromex.R.drawable.tongyong_icon_guanbi_xiao)
                layoutParams = RelativeLayout.LayoutParams(40f.getDp(), 40f.getDp()).apply { addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1) }
            }
            addView(closeView)

            recyclerView = RecyclerView(this@SingleGameTipsView.context).apply {
                layoutParams = RelativeLayout.LayoutParams(getMatch_parant(), 90f.getDp()).apply { addRule(RelativeLayout.BELOW, R.id.close_image) }
            }
            addView(recyclerView)
        })

        // Default close hides the whole card; setOnCloseListener replaces this listener instead of
        // adding to it.
        closeView.setOnClickListener {
            this@SingleGameTipsView.visibility = View.GONE
        }
    }


    private fun loadGameList() {
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        recyclerView.layoutManager = layoutManager
        val mAllEntranceList = ArrayList<GameEntranceIconView.EntranceData>()
        val allSingleGameList = ConfigUtil.getSinglePlayerGames()
        // A null or empty config list leaves the adapter with zero items.
        if (allSingleGameList != null && allSingleGameList.size > 0) {
            allSingleGameList.forEach {
                if (it.playNoNetwork > 0) {
                    var needResume = false
                    // With an endpoint, the game is kept only when a local version exists and
                    // compareVersion against minWebVersion is not negative; an empty local version
                    // is forced to -1 and dropped.
                    val endpoint = TclsConfigUtil.resolveTclsEndpoint(it.gameId, it)
                    if (endpoint != null) {
                        // tcls 当前版本不够也不能用
                        val updateManager = GameTclsUpdater.getInstance(endpoint)
                        val localTclsVersion = updateManager.curGameVersion
                        val minWebViewVersion = it.minWebVersion
                        val compareResult = if (TextUtils.isEmpty(localTclsVersion)) -1 else ResourceUpdateManager.compareVersion(localTclsVersion, minWebViewVersion)
                        needResume = compareResult < 0
                    } else {
                        // 网页游戏，没包也不能用
                        needResume = it.resType == GameConf.ResGameResourceType.RES_GAME_RESOURCE_TYPE_CDN
                    }

                    if (!needResume) {
                        val entranceData = GameEntranceIconView.EntranceData(it, false, GameEntranceIconView.EntranceData.LimitType.LIMIT)
                        mAllEntranceList.add(entranceData)
                    }
                }
            }
        }
        // The order is random per view, but fixed after the first load because the load never runs
        // again.
        mAllEntranceList.shuffle()

        // The adapter reads the local list directly; nothing changes it after this point, so no
        // notify calls are needed.
        recyclerView.adapter = object : RecyclerView.Adapter<GameEntranceHolder>() {

            override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): GameEntranceHolder {
                val contentView: View = LayoutInflater.from(this@SingleGameTipsView.context).inflate(com.tencent.solromex.R.layout.item_single_game_tips, viewGroup, false)
                return GameEntranceHolder(contentView)
            }

            override fun onBindViewHolder(viewHolder: GameEntranceHolder, i: Int) {
                val entranceData = mAllEntranceList[i]
                viewHolder.gameNameText.text = entranceData.name
                val gameConf = entranceData.gameConf
                // A non-empty background path is loaded through Glide, center-cropped and rounded
                // on all corners, with the default image as both placeholder and error image.
                if (!TextUtils.isEmpty(gameConf.homeGameBg)) {
                    val transformations = MultiTransformation(
                            CenterCrop(),
                            RoundedCornersTransformation(VitualDom.getPixel(5f).toInt(), 0, RoundedCornersTransformation.CornerType.ALL)
                    )
                    GlideUtils.load(CDNConstant.getCompleteUrl(gameConf.homeGameBg))
                            .placeholder(com.tencent.solromex.R.drawable.heihei_icon_morentu)
                            .error(com.tencent.solromex.R.drawable.heihei_icon_morentu)
                            .optionalTransform(transformations)
                            .into(viewHolder.gameIconImg)
                } else {
                    // With no background path, a positive iconRes is used; otherwise the default
                    // image is shown.
                    if (entranceData.iconRes > 0) {
                        viewHolder.gameIconImg.setImageResource(entranceData.iconRes)
                    } else {
                        viewHolder.gameIconImg.setImageResource(com.tencent.solromex.R.drawable.heihei_icon_morentu)

                    }
                }

                // WeakNetClickListener reads this tag as an Int game id.
                viewHolder.itemView.setTag(com.tencent.solromex.R.id.data_tag, entranceData.gameId)
                viewHolder.itemView.setOnClickListener(itemClickListener)
            }

            override fun getItemCount(): Int {
                return mAllEntranceList.size
            }
        }


        // Giving the card a click listener makes it clickable, so taps on its empty areas are
        // handled here and do not reach views behind it.
        this.setOnClickListener(NoOpClickListener)
    }

    /**
     * Looks up the icon and name views from item_single_game_tips once per holder.
     */
    inner class GameEntranceHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val gameIconImg: RoundedImageView
        val gameNameText: TextView

        init {
            gameIconImg = itemView.findViewById(com.tencent.solromex.R.id.widget_game_entrance_icon)
            gameNameText = itemView.findViewById(com.tencent.solromex.R.id.widget_game_entrance_name)
        }
    }


    /**
     * Replaces the default hide-on-close behaviour, so a caller that still wants the card hidden
     * must do it in its own listener.
     */
    fun setOnCloseListener(onCloseListener: View.OnClickListener) {
        closeView.setOnClickListener(onCloseListener)
    }

    /**
     * One shared listener object serves every item; it tells items apart only by their data_tag.
     */
    private val itemClickListener = WeakNetClickListener

}
