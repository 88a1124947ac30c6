/*
 * Backs the photo-and-media grid of the moment publishing screen, where one view holder layout
 * shows an "add" tile, an image with a delete button, or an audio/music tile with a wave animation
 * and duration. Each MediaItem's type code decides in bind() which child views are visible and
 * what taps do. Taps and deletes are reported to the ItemActionListener set via setListener. Audio
 * and music tiles also register their holder with StageManager under one fixed stage id, and
 * StageManager's onStart/onStop callbacks start and stop that holder's wave animation.
 */
package com.tencent.solromex.social.module.moments.publish;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.widget.userinfo.UserInfoViewWrapper;
import com.tencent.solromex.social.module.chat.message2.AudioPlayer;
import com.tencent.solromex.social.module.moments.publish.inputbox.AudioAdditionView;
import com.tencent.solromex.social.module.music.MusicClipLoader;
import com.tencent.solromex.social.module.music.MusicPlayer;
import com.tencent.solromex.social.module.music.StageManager;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.news.base.MultiItemTypeAdapter;
import com.zennoren.lib.widget.roundedimgview.RoundedImageView;

import solromex.Message;

public class MomentsContentGridAdapter extends MultiItemTypeAdapter {

    /**
     * Only one of path, the audio fields or music is meaningful for a given type. The two audio
     * and music constructors fix type to 4 and 5, so callers only pass type explicitly for add and
     * image entries.
     */
    public static class MediaItem {
        // 0: add button, 1-3: image, 4: recorded audio, 5: music slice
        public int type;
        public String path;

        /**
         * The time, seconds, source and label fields are filled only by the recorded-audio
         * constructor; bind() reads only seconds, shown as the tile's duration text.
         */
        public long   time;
        public int    seconds;
        public String source;
        public String label;

        /**
         * Set only for type 5; bind() reads its duration in milliseconds and uses its song id and
         * begin time to play the clip.
         */
        public Message.MusicSliceMsg music;

        public MediaItem(int type) {
            this.type = type;
        }

        public MediaItem(int type, String path) {
            this.type = type;
            this.path = path;
        }

        public MediaItem(String path, long time, int seconds, String source, String label) {
            this.type = 4;
            this.path = path;
            this.time = time;
            this.seconds = seconds;
            this.source = source;
            this.label = label;
        }

        public MediaItem(Message.MusicSliceMsg music) {
            this.type = 5;
            this.music = music;
        }
    }

    public interface ItemActionListener {

        void onPhotoClick(View view, MediaItem item, int position);

        void onDeleteClick(MediaItem item, int position);

        void onAddClick();
    }

    /**
     * May stay null; every click handler checks it before calling, so taps are simply ignored
     * until a listener is set.
     */
    private ItemActionListener listener;

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    public MomentsContentGridAdapter(Context context) {
        super(context);
    }

    /**
     * Every row uses the same layout; bind() switches between add, image and audio looks inside
     * one holder instead of using separate view types.
     */
    @Override
    public int getViewType(Object item, int position) {
        return 0;
    }

    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new SelectedPhotoItemVH(mLayoutInflater.inflate(R.layout.item_moments_publish_photo, parent, false));
    }

    /**
     * The grid has no header or footer, so these factories return null and the matching bind hooks
     * do nothing.
     */
    @Override
    public BaseViewHolder onCreateHeadViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public BaseViewHolder onCreateFootViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindHeadViewHolder(BaseViewHolder holder, int position) {

    }

    @Override
    public void onBindFootViewHolder(BaseViewHolder holder, int position) {

    }

    @Override
    public void onItemClick(Object item, int position, View view) {
        onEntryClicked((MediaItem) item, position, view);
    }

    /**
     * Empty hook for row clicks from the base adapter; photo, delete and add taps go through the
     * listener instead.
     */
    public void onEntryClicked(MediaItem item, int position, View view) {

    }

    public class SelectedPhotoItemVH extends BaseViewHolder implements StageManager.StageListener {

        public RoundedImageView photoView;

        public ImageView deleteView;

        public ImageView addView;

        public ViewGroup    waveContainer;
        public LottieAnimationView waveView;
        public TextView     timeText;

        public SelectedPhotoItemVH(View itemView) {
            super(itemView);
        }

        /**
         * Looks up all child views once per holder, because bind() toggles their visibility on
         * every rebind.
         */
        @Override
        public void initView(View itemView) {
            photoView = (RoundedImageView) findViewById(R.id.item_moments_publish_photo);
            deleteView = (ImageView) findViewById(R.id.item_moments_publish_photo_delete);
            addView = (ImageView) findViewById(R.id.item_moments_publish_add);
            waveContainer = (ViewGroup) findViewById(R.id.item_moments_publish_media_wav_container);
            waveView = (LottieAnimationView) findViewById(R.id.item_moments_publish_media_wav_img);
            timeText = (TextView) findViewById(R.id.item_moments_publish_media_time_txt);
        }

        @Override
        public void bind(Object item, int position) {
            bind((MediaItem) item, position);
        }

        /**
         * Holders are recycled across item types, so each branch sets the visibility of all four
         * view groups and replaces both click listeners. An unknown type hits default and leaves
         * whatever the previous binding showed.
         */
        public void bind(final MediaItem item, final int position) {
            switch (item.type) {
                case 1:
                case 2:
                case 3: {
                    waveContainer.setVisibility(View.GONE);

                    this.photoView.setVisibility(View.VISIBLE);
                    this.deleteView.setVisibility(View.VISIBLE);

                    this.addView.setVisibility(View.GONE);

                    this.photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    this.photoView.setBackgroundDrawable(null);
                    // Images are drawn clipped with a rounded default placeholder; path is passed
                    // as the image URL for types 1–3 alike.
                    this.photoView.setImageUrl(item.path, UserInfoViewWrapper.IMAGE_ROUND_WHITE_DEFAULT_ID);

                    this.photoView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) listener.onPhotoClick(v, item, position);
                        }
                    });
                    this.deleteView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) listener.onDeleteClick(item, position);
                        }
                    });

                    break;
                }
                case 4:
                case 5: {
                    waveContainer.setVisibility(View.VISIBLE);

                    this.photoView.setVisibility(View.VISIBLE);
                    this.deleteView.setVisibility(View.VISIBLE);

                    this.addView.setVisibility(View.GONE);

                    // Progress 1.0 shows the animation's last frame while idle, and it loops
                    // without end once onStart plays it.
                    this.waveView.useHardwareAcceleration();
                    this.waveView.setAnimation("lottie/moments_edit_audio/EffectAnima_VoicePlay2_loop.json");
                    this.waveView.setImageAssetsFolder("lottie/moments_edit_audio/images");
                    this.waveView.setProgress(1.0f);
                    this.waveView.setRepeatCount(LottieDrawable.INFINITE);
                    this.waveView.setRepeatMode(LottieDrawable.RESTART);

                    this.photoView.setScaleType(ImageView.ScaleType.FIT_XY);

                    // Duration in whole seconds: recorded audio stores it directly, music stores
                    // milliseconds, so a 15500 ms slice shows "15'S" through integer division. A
                    // music item without a slice shows "0'S".
                    int time = 0;

                    if (item.type == 4) {
                        this.photoView.setImageResourceWithoutUrl(R.drawable.moments_publish_media_bg_audio);
                        time = item.seconds;
                    } else if (item.type == 5) {
                        this.photoView.setImageResourceWithoutUrl(R.drawable.moments_publish_media_bg_music);
                        if (item.music != null) {
                            time = item.music.getDuration() / 1000;
                        }
                    }
                    this.timeText.setText(time + "'S");

                    // Picks the StageManager scene from the media kind: recorded audio maps to
                    // GCLOUD and music to MUSIC. ALL is only the initial value, since this branch
                    // is reached for types 4 and 5 alone.
                    StageManager.Scene scene = StageManager.Scene.ALL;
                    switch (item.type) {
                        case 4: {
                            scene = StageManager.Scene.GCLOUD;
                            break;
                        }
                        case 5: {
                            scene = StageManager.Scene.MUSIC;
                            break;
                        }
                    }

                    // Registers this holder as the listener for its stage, so the playback started
                    // below under the same stage id can drive onStart/onStop.
                    StageManager.registerStage(getStageId(), scene, this);

                    this.photoView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (item.type == 4) {
                                AudioPlayer.playArticleAudio(getStageId(), null, item.path);
                            } else if (item.type == 5) {
                                // Builds the cached clip file path from song id, begin time and
                                // duration, then plays that clip range under this grid's stage id.
                                String filepath = MusicPlayer.clipFilePath(item.music.getSongMid(),
                                        item.music.getBeginTime(),
                                        item.music.getDuration());
                                MusicClipLoader.playClip(item.music.getSongMid(), getStageId(), filepath, item.music.getBeginTime(), item.music.getDuration(), null);
                            }
                        }
                    });
                    this.deleteView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Stops any playback of the tile's own kind first, so removing a
                            // playing item does not leave sound running after the listener drops
                            // it.
                            if (item.type == 4) {
                                AudioAdditionView.stopPtt();
                            } else if (item.type == 5) {
                                MusicPlayer.stop();
                            }
                            if (listener != null) listener.onDeleteClick(item, position);
                        }
                    });
                    break;
                }
                case 0: {
                    waveContainer.setVisibility(View.GONE);

                    this.photoView.setVisibility(View.GONE);
                    this.deleteView.setVisibility(View.GONE);

                    this.addView.setVisibility(View.VISIBLE);

                    this.addView.setImageResource(R.drawable.button_fabutupian);
                    this.addView.setScaleType(ImageView.ScaleType.FIT_XY);
                    // Clears the image left from a previous binding of this recycled holder, even
                    // though the photo view is hidden here.
                    this.photoView.setImageDrawable(null);
                    this.addView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) listener.onAddClick();
                        }
                    });
                    break;
                }
                default: {
                    break;
                }
            }
        }

        /**
         * Every holder returns the same id, so all audio and music tiles share one stage.
         */
        @Override
        public String getStageId() {
            return "MomentsPublishGrid";
        }

        @Override
        public void onDownload() {

        }

        /**
         * Starts the wave only on tiles where it is visible, so a recycled holder now showing a
         * photo or the add button stays still; the isAnimating check avoids restarting an
         * animation already running.
         */
        @Override
        public void onStart() {
            if (this.waveContainer.getVisibility() == View.VISIBLE) {
                if (!this.waveView.isAnimating()) this.waveView.playAnimation();
            }
        }

        /**
         * Pauses the wave and snaps it back to the last frame, the same idle look bind() sets up.
         */
        @Override
        public void onStop() {
            if (this.waveContainer.getVisibility() == View.VISIBLE) {
                if (this.waveView.isAnimating()) {
                    this.waveView.pauseAnimation();
                    this.waveView.setProgress(1.0f);
                }
            }
        }
    }
}
