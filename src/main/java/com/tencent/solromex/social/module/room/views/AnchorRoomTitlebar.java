/*
 * Builds the room title bar from a layout, with a title line, an optional background-music entry
 * and an optional online-count label. Tapping the music entry or the count opens a fragment in the
 * hosting activity. Whenever either optional view changes visibility, a posted task pushes the
 * title down to center it when both are gone, and clears that offset otherwise. While the bar is
 * attached, it listens to the background-music manager and refreshes the music label on each track
 * change.
 */
package com.tencent.solromex.social.module.room.views;

import android.content.Context;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.anchor.bgm.BgmModel;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.module.anchor.AnchorMusicFragment;
import com.tencent.solromex.social.module.anchor.bgm.BgmPlayManager;
import com.tencent.solromex.social.module.anchor.online.AnchorOnlineMemberFragment;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.config.BgmConfigUtil;

import solromex.FmConfOuterClass;

/**
 * 主播房标题栏封装view
 */
public class AnchorRoomTitlebar extends FrameLayout {

    TextView titleView;
    View musicContainer;
    TextView musicText;
    TextView modeText;
    TextView onlineNumText;

    public AnchorRoomTitlebar(Context context) {
        super(context);
        initViews();
    }

    public AnchorRoomTitlebar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public AnchorRoomTitlebar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_anchor_titlebar, this);
        titleView = (TextView) findViewById(R.id.title);
        musicContainer = findViewById(R.id.music_container);
        musicText = (TextView) findViewById(R.id.music_text);
        modeText = (TextView) findViewById(R.id.tv_mode);
        onlineNumText = (TextView) findViewById(R.id.nvn_online_num_text);

        musicContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the static top activity rather than this view's context, unlike the
                // online-count click below.
                BaseFragmentActivity.sTopActivity.startFragment(new AnchorMusicFragment(), null, true, 1, true);
                MtaReporter.trackCustomEvent("ENTRoom_BGMentrance_Click");
            }
        });

        // This handler casts the bar's context to BaseFragmentActivity, so the bar must be
        // inflated inside one or the tap throws.
        onlineNumText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ((BaseFragmentActivity) AnchorRoomTitlebar.this.getContext()).startFragment(new AnchorOnlineMemberFragment(), null, true, 1, true);
            }
        });
    }

    /**
     * The id is looked up within this bar only; an id missing from the layout gives a null view
     * and the call throws.
     */
    public void setViewClickListener(int buttonId, OnClickListener l) {
        View v = this.findViewById(buttonId);
        v.setOnClickListener(l);
    }

    public void setTitle(String title) {
        titleView.setText(title);
        // The plain-text title also blanks the separate mode label; the styled overload leaves it
        // as it is.
        modeText.setText("");
    }

    public void setTitle(SpannableString title) {
        titleView.setText(title);
    }

    public void setOnlineUserNum(int num) {
        // A count passed while the label is hidden is not kept, so after showing the label the
        // caller has to send the count again.
        if (onlineNumText.getVisibility() == View.VISIBLE) {
            onlineNumText.setText(String.valueOf(num));
        }
    }

    /**
     * 是否显示在线人数
     */
    public void setOnlineUserVisiable(boolean show) {
        // Acts only on a real change, so repeated calls with the same flag post no margin update.
        if (show != (onlineNumText.getVisibility() == View.VISIBLE)) {
            onlineNumText.setVisibility(show ? View.VISIBLE : View.GONE);
            post(new Runnable() {
                @Override
                public void run() {
                    updateTitleMargin();
                }
            });

        }
    }

    public void setMusic(boolean show) {
        musicContainer.setVisibility(show ? View.VISIBLE : View.GONE);
        post(new Runnable() {
            @Override
            public void run() {
                updateTitleMargin();
            }
        });
        refreshMusicTitle();
    }

    private void updateTitleMargin() {
        // Single-line means neither optional view takes space, which is the only case where the
        // title gets a top margin.
        boolean onlySingleLine = onlineNumText.getVisibility() == View.GONE && musicContainer.getVisibility() == View.GONE;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleView.getLayoutParams();
        int height = titleView.getMeasuredHeight();
        if (onlySingleLine) {
            // Centers the title in a band of VitualDom.getPixel(25) pixels. For example, if that
            // returns 75 and the title measures 45, the margin is (75 - 45) / 2 = 15. Callers post
            // this call rather than running it inline, deferring it past the visibility change.
            params.topMargin = (int) (VitualDom.getPixel(25) - height) / 2;
        } else {
            params.topMargin = 0;
        }
        titleView.setLayoutParams(params);
    }

    BgmPlayManager.BgmPlayListener musicListener = new BgmPlayManager.BgmPlayListener() {

        @Override
        public void onBgmChanged(boolean isPlaying, BgmModel currentMusic) {
            refreshMusicTitle();
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered with this view as the key, which is what removeListener uses on detach.
        BgmPlayManager.addListener(this, musicListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        BgmPlayManager.removeListener(this);
    }

    void refreshMusicTitle() {
        // The default label applies when no track is current. A local file shows its own name, and
        // a remote track shows the title from the music config, or no text when the config has no
        // entry for its id.
        String title = "背景音乐";
        if (BgmPlayManager.getCurrentBgm() != null) {
            if (BgmPlayManager.getCurrentBgm().isLocalFile) {
                title = BgmPlayManager.getCurrentBgm().localMusicName;
            } else {
                FmConfOuterClass.RoomBGMConf roomBGMConf = BgmConfigUtil.getBgmConf(BgmPlayManager.getCurrentBgm().musicId);
                title = roomBGMConf != null ? roomBGMConf.getMusicTitle() : null;
            }
        }
        musicText.setText(title);
    }
}
