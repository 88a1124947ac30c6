/*
 * Builds the anchor room's title bar from view_anchor_titlebar, with a title and a
 * background-music button. Tapping the music button opens AnchorMusicFragment and reports a
 * tracking event. The button's label follows the current background music: it is refreshed by
 * setMusic and by every BgmPlayManager notification. The listener for those notifications is
 * registered only while the view is attached to a window.
 */
package com.tencent.solromex.social.module.anchor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.anchor.bgm.BgmModel;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.module.anchor.AnchorMusicFragment;
import com.tencent.solromex.social.module.anchor.bgm.BgmPlayManager;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.config.BgmConfigUtil;

import solromex.FmConfOuterClass;

public class AnchorRoomTitlebar extends FrameLayout{
    TextView titleView;
    TextView musicView;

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

    /**
     * Every constructor calls this method, and it inflates the layout directly into this
     * FrameLayout.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_anchor_titlebar, this);
        titleView = (TextView) findViewById(R.id.title);
        musicView = (TextView) findViewById(R.id.music);
        musicView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseFragmentActivity) getContext()).startFragment(new AnchorMusicFragment(), null, true, 1, true);
                MtaReporter.trackCustomEvent("ENTRoom_BGMentrance_Click");
            }
        });
    }

    public void setButtonClickListener(int id,OnClickListener listener){
        // The id must belong to a view in the inflated layout, because findViewById returns null
        // otherwise and the call would then fail.
        findViewById(id).setOnClickListener(listener);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setMusic(boolean music) {
        // The label is refreshed even when the button is hidden, so it is already current when the
        // button is shown again.
        musicView.setVisibility(music ? View.VISIBLE : View.GONE);
        updateMusicName();
    }

    BgmPlayManager.BgmPlayListener bgmListener = new BgmPlayManager.BgmPlayListener() {
        @Override
        public void onBgmChanged(boolean b, BgmModel bgmModel) {
            updateMusicName();
        }
    };


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener is registered on attach and removed on detach using this view as the key,
        // so a detached title bar receives no music updates.
        BgmPlayManager.addListener(this,bgmListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        BgmPlayManager.removeListener(this);
    }

    void updateMusicName(){
        // With no current track the label stays at the default text. A local file shows its stored
        // name, and any other track shows the title from its configuration entry, or null when no
        // entry exists.
        String title = "背景音乐";
        if (BgmPlayManager.getCurrentBgm()!=null){
            if (BgmPlayManager.getCurrentBgm().isLocalFile){
                title = BgmPlayManager.getCurrentBgm().localMusicName;
            }else{
                FmConfOuterClass.RoomBGMConf conf = BgmConfigUtil.getBgmConf(BgmPlayManager.getCurrentBgm().musicId);
                title = conf != null ? conf.getMusicTitle() : null;
            }
        }
        musicView.setText(title);
    }
}
