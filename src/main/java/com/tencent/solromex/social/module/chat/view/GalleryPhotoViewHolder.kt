/*
 * Binds one gallery photo or video into a list cell whose width follows the photo's aspect ratio
 * within limits. setSizeLimits sets the cell height and width clamps and should run before
 * bindPhoto. bindPhoto sizes the cell, asks GalleryFinal's configured image loader for a
 * reduced-size image and shows a video marker for videos. Clicks on the cell and its check area
 * reach the OnItemActionListener once one is set.
 */
package com.tencent.solromex.social.module.chat.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.IntRange
import androidx.recyclerview.widget.RecyclerView

import cn.finalteam.galleryfinal.GalleryFinal
import cn.finalteam.galleryfinal.model.PhotoInfo
import cn.finalteam.galleryfinal.widget.GFImageView

import com.tencent.solromex.R

class GalleryPhotoViewHolder(root: ViewGroup) : RecyclerView.ViewHolder(
        LayoutInflater.from(root.context).inflate(R.layout.gf_adapter_photo_list_item, root, false)
) {

    val imageView: GFImageView = itemView.findViewById(R.id.iv_thumb)
    private val checkArea: FrameLayout = itemView.findViewById(R.id.check_area)
    private val checkIcon: ImageView = itemView.findViewById(R.id.iv_check)
    private val checkText: TextView = itemView.findViewById(R.id.iv_check_text)
    private val videoInfoContainer: FrameLayout = itemView.findViewById(R.id.video_info_container)
    private val videoDuration: TextView = itemView.findViewById(R.id.video_duration)
    /**
     * Adapter position of the bound photo; -1 until bindPhoto runs.
     */
    private var position = -1

    private var targetSize: Int = 0
    private var minWidth: Int = 0
    private var maxWidth: Int = 0
    private var minRatio = 0f
    private var maxRatio = 0f

    private var listener: OnItemActionListener? = null

    init {
        itemView.setOnClickListener(ClickCallbackAdapter(::onItemClick))
        checkArea.setOnClickListener(ClickCallbackAdapter(::onItemCheck))
    }

    private fun onItemClick(view: View) {
        listener?.onItemClick(this)
    }

    private fun onItemCheck(view: View) {
        listener?.onItemCheck(this)
    }

    fun getPhotoPosition(): Int {
        return position
    }

    /**
     * Early returns keep the new size but the old limits; e.g. size 200, widths 100 and 400 give
     * ratios 0.5 and 2.0.
     */
    fun setSizeLimits(@IntRange(from = 0) size: Int, @IntRange(from = 0) minWidth: Int, @IntRange(from = 0) maxWidth: Int) {
        targetSize = size
        if (size == 0) {
            return
        }

        if (minWidth > maxWidth) {
            return
        }

        this.minWidth = minWidth
        this.maxWidth = maxWidth
        minRatio = minWidth * 1.0f / size
        maxRatio = maxWidth * 1.0f / size
    }

    fun bindPhoto(photoInfo: PhotoInfo, position: Int) {
        itemView.visibility = View.VISIBLE
        this.position = position

        // Float division: height 0 gives an infinite ratio, or NaN if width is also 0.
        val ratio = photoInfo.width * 1.0f / photoInfo.height
        itemView.layoutParams.height = targetSize
        if (targetSize == 0) {
            itemView.layoutParams.width = minWidth
        } else if (minRatio > 0 && ratio <= minRatio) {
            itemView.layoutParams.width = minWidth
        } else if (maxRatio > 0 && ratio >= maxRatio) {
            itemView.layoutParams.width  = maxWidth
        } else {
            itemView.layoutParams.width = (targetSize * ratio).toInt()
        }

        var imageWidth: Int
        var imageHeight: Int
        // Photos taller than the cell load at two thirds of its height, e.g. 133 for 200, keeping
        // the ratio.
        if (photoInfo.height > targetSize) {
            imageHeight = targetSize * 2 / 3
            imageWidth = (ratio * imageHeight).toInt()
        } else if (photoInfo.height == 0) {
            imageHeight = targetSize
            imageWidth = itemView.layoutParams.width
        } else {
            imageHeight = photoInfo.height
            imageWidth = photoInfo.width
        }

        // A NaN ratio passes both clamps and converts to 0 above, so it falls back to minWidth
        // here.
        if (itemView.layoutParams.width == 0) {
            itemView.layoutParams.width = minWidth
        }

        // A reused cell shows the placeholder rather than the previous photo until the loader sets
        // the new image.
        imageView.setImageResource(R.drawable.ic_gf_default_photo)
        val defaultDrawable = itemView.getResources().getDrawable(R.drawable.ic_gf_default_photo)
        val imageLoader = GalleryFinal.getCoreConfig().imageLoader
        imageLoader.displayImage(
                null, photoInfo.photoPath, imageView, defaultDrawable, imageWidth, imageHeight
        )
        itemView.animation = null

        videoInfoContainer.visibility = if (photoInfo.type == PhotoInfo.TYPE.VIDEO) View.VISIBLE else View.GONE

        //是否开启动画
        if (GalleryFinal.getCoreConfig().animation > 0) {
            itemView.animation = AnimationUtils.loadAnimation(itemView.getContext(), GalleryFinal.getCoreConfig().animation)
        }
    }

    fun setCheckNumber(i: Int) {
        // Negative means unchecked; otherwise the 0-based index shows 1-based, so 0 displays 1.
        if (i < 0) {
            checkIcon.visibility = View.VISIBLE
            checkText.visibility = View.GONE
        } else {
            checkIcon.visibility = View.GONE
            checkText.text = (i + 1).toString()
            checkText.visibility = View.VISIBLE
        }
    }

    fun setListener(listener: OnItemActionListener) {
        this.listener = listener
    }

    fun resetAndHide() {
        imageView.setImageResource(R.drawable.ic_gf_default_photo)
        // INVISIBLE keeps the cell's space in layout; bindPhoto makes it visible again.
        itemView.visibility = View.INVISIBLE
    }

    /**
     * ItemView的事件处理
     */
    interface OnItemActionListener {
        /**
         * 点击
         * @param vh view hodler
         */
        fun onItemClick(vh: GalleryPhotoViewHolder)

        /**
         * 勾选
         * @param vh view hodler
         */
        fun onItemCheck(vh: GalleryPhotoViewHolder)
    }
}
