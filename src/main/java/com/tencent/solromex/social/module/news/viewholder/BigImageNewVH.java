/*
 * Binds a news item whose cover image also starts inline video. It fills in the title, author,
 * time and view count, and loads the cover from a URL. A tap on the cover or its container passes
 * the cover view, the item's ids and this holder's PlaybackCallback to VideoViewManager. That
 * callback switches the play icon, the cover and a delayed loading spinner as playback starts,
 * becomes ready, stops, fails or completes. Detaching from the window hides the spinner and
 * requests a pause for the item last bound.
 */
package com.tencent.solromex.social.module.news.viewholder;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.network.util.NetworkUtil;
import com.tencent.solromex.social.core.protocol.request.news.model.NewsListItem;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.core.widget.qzone.textview.CellTextView;
import com.tencent.solromex.social.core.widget.qzone.util.ViewUtils;
import com.tencent.solromex.social.module.news.VideoViewManager;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.record.view.SimpleRotationView;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.zennoren.lib.utils.TimeUtils;

public class BigImageNewVH extends BaseViewHolder {

    private CellTextView      titleView;
    private NetworkImageView  imageView;
    private TextView          authorView;
    private TextView          timeView;
    private TextView          visitorView;
    private ImageView         playIcon;
    private SimpleRotationView loadingView;
    /**
     * This is the item last bound, and onDetachedFromWindow uses its id_news for the pause
     * request; it stays null until bindItem first gets a non-null item.
     */
    private NewsListItem       currentItem;
    private VideoViewManager.PlaybackCallback callback;
    private ViewGroup          imageContainer;

    @Override
    public void bind(Object data, int position) {
        this.bindItem((NewsListItem) data, position);
    }

    public BigImageNewVH(View itemView) {
        super(itemView);
    }

    @Override
    public void initView(View v) {
        titleView = (CellTextView) findViewById(R.id.title);
        titleView.setClickable(false);
        titleView.setLongClickable(false);
        imageView = (NetworkImageView) findViewById(R.id.image_one);
        authorView = (TextView) findViewById(R.id.author);
        timeView = (TextView) findViewById(R.id.time_tv);
        visitorView = (TextView) findViewById(R.id.visitor_text);
        playIcon = (ImageView) findViewById(R.id.play_icon);
        imageContainer = (ViewGroup) findViewById(R.id.image_container);
        loadingView = (SimpleRotationView) findViewById(R.id.play_loading);
        // The callback is built once per holder and reused for every later item, so its visibility
        // changes act on this holder's views.
        callback = new VideoViewManager.PlaybackCallback() {
            @Override
            public void onReady() {
                hideLoading();
                // INVISIBLE rather than GONE keeps the cover's layout space once playback is
                // ready.
                imageView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onStart() {
                playIcon.setVisibility(View.INVISIBLE);
                showLoading();
            }

            @Override
            public void onStop() {
                hideLoading();
                playIcon.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError() {
                hideLoading();
                playIcon.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onComplete() {
                hideLoading();
                playIcon.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.VISIBLE);
            }
        };
    }

    /**
     * showLoading sets this flag and hideLoading clears it; the delayed task reads it so the
     * spinner does not appear once playback has moved past loading.
     */
    boolean loadingVisible = false;

    private void showLoading() {
        loadingVisible = true;
        // The spinner appears only if no hide arrives within 1500 ms: with onStart at 0 and
        // onReady at 800 it never shows, and with onReady at 2000 it shows from 1500 to 2000.
        loadingView.postDelayed(showLoadingTask, 1500);
    }


    // Shows the spinner only if loading is still pending when the delay runs out.
    Runnable showLoadingTask = new Runnable() {
        @Override
        public void run() {
            if (loadingVisible) {
                loadingView.setVisibility(View.VISIBLE);
                loadingView.startRotation();
            }
        }
    };

    private String videoCoverUrlFormat = "http://puui.qpic.cn/vpic/0/%s.png/0";

    private void hideLoading() {
        loadingVisible = false;
        loadingView.removeCallbacks(showLoadingTask);
        loadingView.setVisibility(View.INVISIBLE);
        loadingView.stopRotation();
    }

    public VideoViewManager.PlaybackCallback getCallback() {
        return callback;
    }


    public void bindItem(final NewsListItem item, int pos) {
        if (item == null) {
            return;
        }

        currentItem = item;

        titleView.setMaxLine(2);
        titleView.setTextSize(ViewUtils.dpToPx(16));
        titleView.setTextColor(Color.parseColor("#ffffffff"));
        titleView.setText(item.sTitle);
        ImageLoadManager.getInstance().loadImage(imageView, ensureHttpPrefix(item.sIMG), R.drawable.default_empty_bg_news, R.drawable.default_empty_bg_news, null);
        // Both the cover and its container start playback. Because item is captured here,
        // rebinding a recycled holder replaces these listeners with ones for the new item.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playVideo(item);
            }
        });
        imageContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playVideo(item);
            }
        });
        // A recycled holder may still have a pending spinner task or a visible spinner from its
        // previous item, so both are cleared on every bind.
        hideLoading();
        authorView.setText(item.sAuthor);
        // req_time is multiplied by 1000 before formatting, so 1234 becomes 1234000.
        timeView.setText(TimeUtils.formatDateString(timeView.getContext(), Long.valueOf(item.req_time) * 1000));
        visitorView.setText(item.view_count + "");
    }
    
    private void playVideo(NewsListItem item) {
        // Without a network no play request is made, and only a toast is shown.
        if (NetworkUtil.isNetworkAvailable()){
            VideoViewManager.getInstance().play(imageView, item.id_news, item.sVID, callback, false);
        }else {
            CustomToastView.showToastView("网络不通哦~");
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The pause request uses the last bound item's id, and a holder that was never bound skips
        // it.
        hideLoading();
        if(currentItem != null){
            VideoViewManager.getInstance().pause(currentItem.id_news);
        }
        super.onDetachedFromWindow();
    }

    private String ensureHttpPrefix(String url) {
        // Only non-empty values that do not start with "http" get the prefix, so a value starting
        // with "//" gains "http:" in front. Values starting with "https", null and empty strings
        // are returned unchanged.
        return !TextUtils.isEmpty(url) && !url.startsWith("http")?"http:" + url:url;
    }
}
