/*
 * Binds PublishItem cells into a grid that uses one layout, choosing from each item's type which
 * of the photo, wave, delete and add views are shown and what a tap does. Taps go to a single
 * PublishListener set by the owner, and with no listener they are ignored. Audio and music cells
 * register with StageManager under a shared stage id, which plays or pauses their wave animation
 * through onStart and onStop. Their delete stops playback before the removal is handed to the
 * listener. PublishItem doubles as the serialized form of a cell kept in the draft.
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

import java.io.Serializable;

import solromex.Message;

/**
 * Grid of the media picked on the publish screen: photos, one recorded audio clip, one music slice
 * or one video, and an add cell.
 */
public class PublishPhotoAdapter extends MultiItemTypeAdapter<PublishPhotoAdapter.PublishItem> {

    /**
     * One cell of the publish grid. It is kept in the draft and the instance bundle, so it is
     * Serializable; the parsed music slice is not, and is kept as bytes in musicData.
     */
    public static class PublishItem implements Serializable {
        // 0: add button, 1: photo, 2: photo with audio, 3: photo with music, 4: recorded audio,
        // 5: music slice, 6: video
        public int type;
        /**
         * Left null by the type-only constructor, as for the add cell, and by the music-slice
         * constructor.
         */
        public String path;

        public long size;
        /**
         * For a recorded-audio cell this is the number shown as its time, unchanged.
         */
        public int seconds;
        public String audioText;
        public String recordId;
        public String coverUrl;

        /**
         * Wire bytes of musicSliceMsg, which is transient, so after deserialization musicSliceMsg
         * is null and only these bytes hold the slice.
         */
        public byte[] musicData;
        public transient Message.MusicSliceMsg musicSliceMsg;

        public PublishItem(int type) {
            this.type = type;
        }

        public PublishItem(int type, String path) {
            this.type = type;
            this.path = path;
        }

        /**
         * Recorded audio (type 4).
         */
        public PublishItem(String path, long size, int seconds, String audioText, String recordId) {
            this.type = 4;
            this.path = path;
            this.size = size;
            this.seconds = seconds;
            this.audioText = audioText;
            this.recordId = recordId;
        }

        /**
         * Music slice (type 5).
         */
        public PublishItem(Message.MusicSliceMsg musicSliceMsg) {
            this.type = 5;
            this.musicSliceMsg = musicSliceMsg;
            // A null slice leaves both fields null but still marks the item as music.
            this.musicData = musicSliceMsg != null ? musicSliceMsg.toByteArray() : null;
        }

        /**
         * Local media with a cover, such as a video (type 6).
         */
        public PublishItem(int type, String path, long size, int seconds, String audioText, String coverUrl) {
            // The type comes from the caller, so this constructor is not limited to type 6, and
            // recordId stays null.
            this.type = type;
            this.path = path;
            this.size = size;
            this.seconds = seconds;
            this.audioText = audioText;
            this.coverUrl = coverUrl;
        }
    }

    public interface PublishListener {

        /**
         * Receives the tapped view, the item and the position captured when the cell was bound.
         */
        void onPreviewClick(View view, PublishItem publishItem, int position);

        void onDeleteClick(PublishItem publishItem, int position);

        void onAddClick();
    }

    private PublishListener listener;

    public PublishPhotoAdapter(Context context) {
        super(context);
    }

    public void setListener(PublishListener listener) {
        this.listener = listener;
    }

    @Override
    public int getViewType(PublishItem item, int position) {
        // One layout for every cell; the item's type decides what is shown.
        return 0;
    }

    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new PublishItemVH(mLayoutInflater.inflate(R.layout.item_moments_publish_photo, parent, false));
    }

    @Override
    public BaseViewHolder onCreateHeadViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public BaseViewHolder onCreateFootViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onItemClick(PublishItem item, int position, View view) {
        // Taps go through the listeners set on the cell's views in bind.
    }

    public class PublishItemVH extends BaseViewHolder<PublishItem> implements StageManager.StageListener {

        public RoundedImageView photoView;

        public ImageView deleteView;

        public ImageView addView;

        public ViewGroup waveContainer;
        public LottieAnimationView waveView;
        public TextView timeText;

        public PublishItemVH(View itemView) {
            super(itemView);
        }

        @Override
        public void initView(View itemView) {
            photoView = (RoundedImageView) findViewById(R.id.item_moments_publish_photo);
            deleteView = (ImageView) findViewById(R.id.item_moments_publish_photo_delete);
            addView = (ImageView) findViewById(R.id.item_moments_publish_add);
            waveContainer = (ViewGroup) findViewById(R.id.item_moments_publish_media_wav_container);
            waveView = (LottieAnimationView) findViewById(R.id.item_moments_publish_media_wav_img);
            timeText = (TextView) findViewById(R.id.item_moments_publish_media_time_txt);
        }

        /**
         * Every branch sets the visibility and listeners of the views it uses, since a recycled
         * holder keeps what the previous item set.
         */
        @Override
        public void bind(final PublishItem item, final int position) {
            // A null item returns early, so a recycled holder keeps showing what it was last bound
            // to.
            if (item == null) {
                return;
            }
            switch (item.type) {
                case 1:
                case 2:
                case 3:
                // Types 2 and 3 are drawn here exactly like a plain photo, and type 6 differs only
                // in showing its cover.
                case 6: {
                    waveContainer.setVisibility(View.GONE);
                    photoView.setVisibility(View.VISIBLE);
                    deleteView.setVisibility(View.VISIBLE);
                    addView.setVisibility(View.GONE);

                    photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    photoView.setBackgroundDrawable(null);
                    // A video shows its cover picture.
                    photoView.setImageUrl(item.type == 6 ? item.coverUrl : item.path, UserInfoViewWrapper.IMAGE_ROUND_WHITE_DEFAULT_ID);

                    // Listeners are replaced on every bind so that a recycled holder acts on the
                    // current item and position, not the previous ones.
                    photoView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) listener.onPreviewClick(v, item, position);
                        }
                    });
                    deleteView.setOnClickListener(new View.OnClickListener() {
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
                    photoView.setVisibility(View.VISIBLE);
                    deleteView.setVisibility(View.VISIBLE);
                    addView.setVisibility(View.GONE);

                    // The animation is loaded but not started, and it only plays when StageManager
                    // calls onStart.
                    waveView.useHardwareAcceleration();
                    waveView.setAnimation("lottie/moments_edit_audio/EffectAnima_VoicePlay2_loop.json");
                    waveView.setImageAssetsFolder("lottie/moments_edit_audio/images");
                    // Progress 1.0 shows the last frame as the idle look, the same state onStop
                    // returns to.
                    waveView.setProgress(1.0f);
                    // Infinite restart keeps the wave looping for as long as playback lasts.
                    waveView.setRepeatCount(LottieDrawable.INFINITE);
                    waveView.setRepeatMode(LottieDrawable.RESTART);

                    // FIT_XY stretches the audio or music background to the cell, unlike the
                    // center-crop used for photos.
                    photoView.setScaleType(ImageView.ScaleType.FIT_XY);

                    int time = 0;
                    StageManager.Scene scene;
                    if (item.type == 4) {
                        photoView.setImageResourceWithoutUrl(R.drawable.moments_publish_media_bg_audio);
                        time = item.seconds;
                        scene = StageManager.Scene.GCLOUD;
                    } else {
                        photoView.setImageResourceWithoutUrl(R.drawable.moments_publish_media_bg_music);
                        if (item.musicSliceMsg != null) {
                            // Duration is in milliseconds.
                            time = item.musicSliceMsg.getDuration() / 1000;
                        }
                        scene = StageManager.Scene.MUSIC;
                    }
                    // For example, a 15-second recording shows 15'S, and a 30500 ms slice shows
                    // 30'S after integer division. A music item without a parsed slice shows 0'S.
                    timeText.setText(time + "'S");

                    // The holder is its own listener, so the stage callbacks reach the wave view
                    // of this cell.
                    StageManager.registerStage(getStageId(), scene, this);

                    photoView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (item.type == 4) {
                                // Playback uses the grid's stage id, which links it to the
                                // StageManager registration above.
                                AudioPlayer.playArticleAudio(getStageId(), null, item.path);
                            } else if (item.musicSliceMsg != null) {
                                Message.MusicSliceMsg music = item.musicSliceMsg;
                                // The clip's file path is computed from the song, begin time and
                                // duration, and the clip is then played from that begin time for
                                // that duration.
                                String filepath = MusicPlayer.clipFilePath(music.getSongMid(), music.getBeginTime(), music.getDuration());
                                // A music item whose slice was not parsed does nothing on tap.
                                MusicClipLoader.playClip(music.getSongMid(), getStageId(), filepath, music.getBeginTime(), music.getDuration(), null);
                            }
                        }
                    });
                    deleteView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Playback stops before the item is removed.
                            if (item.type == 4) {
                                // The stop call depends only on this cell's type and does not
                                // check which media is actually playing.
                                AudioAdditionView.stopPtt();
                            } else {
                                MusicPlayer.stop();
                            }
                            if (listener != null) listener.onDeleteClick(item, position);
                        }
                    });
                    break;
                }
                case 0: {
                    waveContainer.setVisibility(View.GONE);
                    photoView.setVisibility(View.GONE);
                    deleteView.setVisibility(View.GONE);
                    addView.setVisibility(View.VISIBLE);

                    // FIT_XY stretches the add-button image to fill its view.
                    addView.setImageResource(R.drawable.button_fabutupian);
                    addView.setScaleType(ImageView.ScaleType.FIT_XY);
                    // Clears an image left by a photo or media cell this holder showed before.
                    photoView.setImageDrawable(null);
                    addView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) listener.onAddClick();
                        }
                    });
                    break;
                }
                // An unknown type changes nothing, so the holder keeps its previous look.
                default: {
                    break;
                }
            }
        }

        @Override
        public String getStageId() {
            // A constant, so every holder in the grid registers and plays under the same stage id.
            return "MomentsPublishGrid";
        }

        @Override
        public void onDownload() {

        }

        @Override
        public void onStart() {
            // Only cells showing the wave react to these callbacks, since photo and add cells hide
            // the wave container.
            if (waveContainer.getVisibility() == View.VISIBLE) {
                // The isAnimating check keeps a repeated onStart from restarting the animation.
                if (!waveView.isAnimating()) waveView.playAnimation();
            }
        }

        @Override
        public void onStop() {
            if (waveContainer.getVisibility() == View.VISIBLE) {
                if (waveView.isAnimating()) {
                    waveView.pauseAnimation();
                    // Resetting to the last frame after pausing returns the wave to the idle look
                    // that bind sets.
                    waveView.setProgress(1.0f);
                }
            }
        }
    }
}
