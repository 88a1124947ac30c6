/*
 * Renders the attachments picked on the moments publish screen as grid cells, choosing what each
 * cell shows from the item's numeric type: 1 to 3 an image thumbnail, 4 a short audio card, 5 a
 * music slice card, 6 a video thumbnail with a preview icon, and 0 an add button. Every item gets
 * view type 0, so one view holder inflates one layout and bindItem shows or hides its parts per
 * type. Taps on thumbnails, delete and add are passed to an optional Listener with the bound item
 * and position. Audio and music cells register their holder with MusicPlayerManager so that
 * playback start and stop drive the wave animation.
 */
package com.tencent.cymini.social.module.moments.publish;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.tencent.cymini.R;
import com.tencent.cymini.social.core.widget.userinfo.UserInfoViewWrapper;
import com.tencent.cymini.social.module.music.AudioPlaybackController;
import com.tencent.cymini.social.module.music.MusicPlayerManager;
import com.tencent.cymini.social.module.music.MusicSliceReporter;
import com.tencent.cymini.social.module.chat.audio.ChatAudioHelper;
import com.tencent.cymini.social.module.moments.publish.inputbox.AudioAdditionView;
import com.tencent.cymini.social.module.news.base.BaseViewHolder;
import com.tencent.cymini.social.module.news.base.MultiItemTypeAdapter;
import com.zennoren.lib.utils.FontUtils;
import com.zennoren.lib.widget.roundedimgview.RoundedImageView;

import solromex.Message;

import java.io.Serializable;

public class MomentsContentGridAdapter extends MultiItemTypeAdapter<Object> {
    /**
     * May stay null; every click handler checks it before calling, so taps are ignored until a
     * listener is set.
     */
    private Listener listener;

    public MomentsContentGridAdapter(Context context) {
        super(context);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public int getViewType(Object item, int position) {
        // Casts without a check, so the data list must hold only PhotoItem objects; anything else
        // throws ClassCastException here.
        return resolveViewType((PhotoItem) item, position);
    }

    @Override
    public void onItemClick(Object item, int position, View view) {
        handleItemClick((PhotoItem) item, position, view);
    }

    @Override
    public BaseViewHolder onCreateHeadViewHolder(ViewGroup parent, int viewType) {
        // No header or footer holders are built, so the grid shows only item cells.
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

    public int resolveViewType(PhotoItem photoItem, int position) {
        // Always 0, so every cell uses SelectedPhotoItemVH, and the per-type look is chosen inside
        // bindItem rather than through separate view types.
        return 0;
    }

    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false so the parent supplies layout params while the adapter
        // decides when the view is added.
        return new SelectedPhotoItemVH(mLayoutInflater.inflate(R.layout.item_moments_publish_photo, parent, false));
    }

    /**
     * Left empty because clicks are handled by the listeners bindItem sets on the child views.
     */
    public void handleItemClick(PhotoItem photoItem, int position, View itemView) {

    }

    /**
     * The type field picks the cell layout in bindItem: 0 add, 1 to 3 image, 4 audio, 5 music
     * slice, 6 video.
     */
    public static class PhotoItem implements Serializable {
        public String url;
        public int type;
        public long timestamp;
        /**
         * Whole seconds, shown unchanged as the time label of a type 4 card.
         */
        public int duration;// s
        public String subtitle;
        public String title;
        public String source;
        /**
         * Serialized copy of musicSlice; musicSlice is transient and comes back null after Java
         * deserialization, and the card's click handler parses it again from these bytes.
         */
        public byte[] sliceBytes;
        public transient Message.MusicSliceMsg musicSlice;

        public PhotoItem(int type) {
            this.type = type;
        }

        /**
         * Always builds a type 4 audio card, whose url is what ChatAudioHelper plays on tap.
         */
        public PhotoItem(String url, long timestamp, int duration, String subtitle, String source) {
            this.type = 4;
            this.url = url;
            this.timestamp = timestamp;
            this.duration = duration;
            this.subtitle = subtitle;
            this.source = source;
        }

        /**
         * Sets type 5 and calls toByteArray at once, so slice must not be null.
         */
        public PhotoItem(Message.MusicSliceMsg slice) {
            this.type = 5;
            this.musicSlice = slice;
            this.sliceBytes = slice.toByteArray();
        }

        public PhotoItem(int type, String url) {
            this.type = type;
            this.url = url;
        }

        /**
         * The local video path is kept in the title field, since PhotoItem has no separate field
         * for it.
         */
        public PhotoItem(int type, String url, long timestamp, int duration, String subtitle, String localVideoPath) {
            this.type = type;
            this.url = url;
            this.timestamp = timestamp;
            this.duration = duration;
            this.subtitle = subtitle;
            this.title = localVideoPath;
        }
    }

    public interface Listener {
        void onAddClick();

        void onPhotoClick(View photoView, PhotoItem photoItem, int position);

        void onDeleteClick(PhotoItem photoItem, int position);
    }

    /**
     * Also acts as a player callback, so onPlayStart and onPlayStop reach the cell that registered
     * for the current stage.
     */
    public class SelectedPhotoItemVH extends BaseViewHolder implements MusicPlayerManager.MusicPlayerCallback {
        public View extraBg;
        public RoundedImageView photoView;
        public ImageView deleteButton;
        public ImageView addButton;
        public ViewGroup waveContainer;
        public LottieAnimationView waveView;
        public TextView timeText;

        public SelectedPhotoItemVH(View itemView) {
            super(itemView);
        }

        @Override
        public void initView(View rootView) {
            extraBg = findViewById(R.id.item_moments_publish_extra_bg);
            photoView = findViewById(R.id.item_moments_publish_photo);
            deleteButton = findViewById(R.id.item_moments_publish_photo_delete);
            addButton = findViewById(R.id.item_moments_publish_add);
            waveContainer = findViewById(R.id.item_moments_publish_media_wav_container);
            waveView = findViewById(R.id.item_moments_publish_media_wav_img);
            timeText = findViewById(R.id.item_moments_publish_media_time_txt);
            // The number typeface is applied only when FontUtils returns one; otherwise the time
            // label keeps its layout font.
            Typeface typeface = FontUtils.getNumberTypeface(getContext());
            if (typeface != null && timeText != null) {
                timeText.setTypeface(typeface);
            }
        }

        @Override
        public void bind(Object item, int position) {
            bindItem((PhotoItem) item, position);
        }

        /**
         * Holders are recycled, so each branch sets the visibility of every child and replaces its
         * click listeners to overwrite what a previous item left; a type not listed falls to
         * default and leaves the views as they were last bound.
         */
        public void bindItem(PhotoItem item, int position) {
            switch (item.type) {
                case 1:
                case 2:
                case 3: {
                    waveContainer.setVisibility(View.GONE);
                    photoView.setVisibility(View.VISIBLE);
                    extraBg.setVisibility(View.GONE);
                    deleteButton.setVisibility(View.VISIBLE);
                    addButton.setVisibility(View.GONE);
                    photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    photoView.setBackgroundDrawable(null);
                    // Loads the thumbnail from url, with the round white default image as
                    // fallback.
                    photoView.setImageUrl(item.url, UserInfoViewWrapper.IMAGE_ROUND_WHITE_DEFAULT_ID);
                    photoView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                // Passes the item and position captured when this cell was bound.
                                listener.onPhotoClick(v, item, position);
                            }
                        }
                    });
                    deleteButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onDeleteClick(item, position);
                            }
                        }
                    });
                }
                break;
                case 4:
                case 5: {
                    // Stays 0 when a type 5 item has no musicSlice, so the label then reads "0's".
                    int showDuration = 0;
                    waveContainer.setVisibility(View.VISIBLE);
                    photoView.setVisibility(View.VISIBLE);
                    extraBg.setVisibility(View.VISIBLE);
                    deleteButton.setVisibility(View.VISIBLE);
                    addButton.setVisibility(View.GONE);
                    photoView.setBackgroundDrawable(null);
                    // Clears any thumbnail left from an image cell, because this card draws its
                    // colored background instead.
                    photoView.setImageBitmapWithoutUrl(null);
                    // reset wav view
                    waveView.useHardwareAcceleration();
                    waveView.setAnimation("lottie/moments_edit_audio/EffectAnima_VoicePlay2_loop.json");
                    waveView.setImageAssetsFolder("lottie/moments_edit_audio/images");
                    // Progress 1 shows the last frame as the idle state; onPlayStop resets to the
                    // same frame.
                    waveView.setProgress(1);
                    waveView.setRepeatCount(LottieDrawable.INFINITE);
                    waveView.setRepeatMode(LottieDrawable.RESTART);
                    if (item.type == 4) {
                        // display audio card
                        extraBg.setBackgroundResource(R.drawable.common_bg_color_4_5_gradient_corner_3);
                        showDuration = item.duration;
                    } else if (item.type == 5) {
                        // display music share card
                        extraBg.setBackgroundResource(R.drawable.common_bg_color_2_3_gradient_corner_3);
                        if (item.musicSlice != null) {
                            // The slice duration is in milliseconds and integer division drops the
                            // remainder, e.g. 15500 becomes 15.
                            showDuration = item.musicSlice.getDuration() / 1000;
                        }
                    }
                    // A duration of 15 gives the label "15's".
                    timeText.setText(showDuration + "'s");

                    // register player callback
                    MusicPlayerManager.PlayerSource source = MusicPlayerManager.PlayerSource.ALL;
                    switch (item.type) {
                        case 4:
                            source = MusicPlayerManager.PlayerSource.GCLOUD;
                            break;
                        case 5:
                            source = MusicPlayerManager.PlayerSource.MUSIC;
                            break;
                    }
                    // Registers this holder under the stage id "MomentsPublishGrid" for the chosen
                    // source; the registration is made again each time an audio or music card
                    // binds.
                    MusicPlayerManager.registerCallback(getStageId(), source, this);

                    extraBg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (item.type == 4) {
                                // 播放短音频消息
                                ChatAudioHelper.playAudio(getStageId(), null, item.url);
                            } else if (item.type == 5) {
                                // Rebuilds musicSlice from sliceBytes when it was lost in
                                // deserialization.
                                if (item.musicSlice == null && item.sliceBytes != null) {
                                    // If the stored bytes fail to parse, the tap returns without
                                    // playing or reporting anything.
                                    try {
                                        item.musicSlice = Message.MusicSliceMsg.parseFrom(item.sliceBytes);
                                    } catch (Exception e) {
                                        return;
                                    }
                                }
                                // Covers an item with neither a live slice nor bytes, which has
                                // nothing to play.
                                if (item.musicSlice == null) {
                                    return;
                                }
                                // The key is built from song id, begin time and duration, and is
                                // passed to reportSlice together with those same values and this
                                // stage id.
                                String key = AudioPlaybackController.buildSliceKey(item.musicSlice.getSongMid(), item.musicSlice.getBeginTime(), item.musicSlice.getDuration());
                                MusicSliceReporter.reportSlice(item.musicSlice.getSongMid(), getStageId(), key, item.musicSlice.getBeginTime(), item.musicSlice.getDuration(), null);
                            }
                        }
                    });
                    deleteButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Stops the player that matches the card type before the listener
                            // removes the item.
                            if (item.type == 4) {
                                AudioAdditionView.stopAudio();
                            } else if (item.type == 5) {
                                AudioPlaybackController.stopPlayback();
                            }
                            if (listener != null) {
                                listener.onDeleteClick(item, position);
                            }
                        }
                    });
                }
                break;
                case 6: {
                    waveContainer.setVisibility(View.GONE);
                    photoView.setVisibility(View.VISIBLE);
                    extraBg.setVisibility(View.GONE);
                    deleteButton.setVisibility(View.VISIBLE);
                    // The add button is reused here as a preview icon over the video thumbnail,
                    // and its tap goes to onPhotoClick rather than onAddClick.
                    addButton.setVisibility(View.VISIBLE);
                    addButton.setImageResource(R.drawable.moments_video_preview_icon);
                    // CENTER keeps the preview icon at its own size, while the add cell below
                    // stretches its icon with FIT_XY.
                    addButton.setScaleType(ImageView.ScaleType.CENTER);
                    addButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onPhotoClick(v, item, position);
                            }
                        }
                    });
                    photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    photoView.setBackgroundDrawable(null);
                    photoView.setImageUrl(item.url, UserInfoViewWrapper.IMAGE_ROUND_WHITE_DEFAULT_ID);
                    deleteButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onDeleteClick(item, position);
                            }
                        }
                    });
                }
                break;
                // The add cell hides the thumbnail, background and delete button, and clears any
                // image left from a recycled cell.
                case 0: {
                    waveContainer.setVisibility(View.GONE);
                    photoView.setVisibility(View.GONE);
                    extraBg.setVisibility(View.GONE);
                    deleteButton.setVisibility(View.GONE);
                    addButton.setVisibility(View.VISIBLE);
                    addButton.setImageResource(R.drawable.faxian_icon_tianjia);
                    addButton.setScaleType(ImageView.ScaleType.FIT_XY);
                    photoView.setImageDrawable(null);
                    addButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onAddClick();
                            }
                        }
                    });
                }
                break;
                default:
                    break;
            }
        }

        @Override
        public String getStageId() {
            return "MomentsPublishGrid";
        }

        @Override
        public void onPlayStart() {
            // Acts only when this cell was last bound as an audio or music card and is not yet
            // animating, so a repeated start does not restart the animation.
            if (waveContainer.getVisibility() == View.VISIBLE && !waveView.isAnimating()) {
                waveView.playAnimation();
            }
        }

        @Override
        public void onPlayStop() {
            // Pauses the wave and returns it to the last frame, the same idle state bindItem sets.
            if (waveContainer.getVisibility() == View.VISIBLE && waveView.isAnimating()) {
                waveView.pauseAnimation();
                waveView.setProgress(1);
            }
        }

        @Override
        public void onPlayComplete() {

        }
    }
}
