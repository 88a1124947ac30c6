/*
 * Plays a single video described by intent extras. onCreate configures the PlayerView, installs
 * screen and share listeners, initialises the view, then loads playInfo at the start offset
 * through a VideoPlaylist. Resume and pause are passed through to the view. On destroy the
 * activity dispatches a close event carrying the display position, then stops and destroys the
 * view.
 */
package com.tencent.solromex.social.module.video;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.solromex.R;
import com.tencent.solromex.architecture.activity.BaseActivity;

public class SimplePlayerActivity extends BaseActivity {
    protected PlayerView playerView;
    private VideoPlaylist playerController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_player);
        this.playerView = (com.tencent.solromex.social.module.video.PlayerView) findViewById(R.id.player_view);
        this.playerView.attachActivity(this);
        // Autoplay is switched off, so playback begins only through loadAndPlay below.
        this.playerView.setSourceMode(3).setAutoPlay(false);
        // Listeners are installed before initVideoView and before any content is loaded.
        initListeners();
        this.playerView.initVideoView();
        playerController = new VideoPlaylist(playerView);
        Intent intent = getIntent();
        // Missing extras default to 0; playInfo is null when absent.
        int start = intent.getIntExtra("start", 0);
        int width = intent.getIntExtra("width", 0);
        int height = intent.getIntExtra("height", 0);
        String playInfo = intent.getStringExtra("playInfo");
        // Portrait only when the width is positive and the height exceeds it. For example,
        // 720x1280 gives true, while 1280x720 and a missing width of 0 both give false.
        this.playerView.setPortraitVideo(width > 0 && height > width);
        this.playerController.loadAndPlay(playInfo, start);
    }

    protected void initListeners() {
        playerView.setOnScreenChangeListener(new ScreenChangeListener() {
            @Override
            public void onEnterFullscreen() {

            }

            @Override
            public void onExitFullscreen() {

            }

            @Override
            public void onLiveDestroy() {
                // The controller is closed when the view reports its own teardown; the null check
                // covers a callback arriving before onCreate assigns the controller.
                if (playerController != null) {
                    playerController.close();
                }
            }

            @Override
            public void onEnterPortrait() {

            }

            @Override
            public void onExitPortrait() {

            }

            @Override
            public void onNoticeAction() {

            }
        });

        this.playerView.setOnShareListener(new ShareListener() {
            @Override
            public void onShare() {
                // Sharing is delegated to the global dispatcher with no payload.
                EventDispatcher.getInstance().dispatch(EventDispatcher.EVENT_SHARE, 0, null);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        this.playerView.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        this.playerView.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Bundle bundle = new Bundle();
        // The position is read before stop() and destroy(), so the close event carries the last
        // displayed position.
        bundle.putLong("position", playerView.getDisplayPosition());
        EventDispatcher.getInstance().dispatch(EventDispatcher.EVENT_CLOSE, 0, bundle);

        this.playerView.stop();
        this.playerView.destroy();
    }
}
