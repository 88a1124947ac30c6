/*
 * Screen for composing and publishing a moment: text, up to nine photos or a single video, voice
 * or music clip, an optional shared web page or news item, a tag/circle, a location and a privacy
 * level. Launch options arrive as fragment arguments; syncRenderFirstScreen restores saved state
 * or a cached per-user draft, then wires the views. Every media change goes through
 * refreshPhotoGrid, which rebuilds the grid from the media fields and updates the publish button
 * and the input box. Chosen photos are pre-uploaded in the background, and submitPost sends any
 * finished uploads with the article. Leaving the screen may save the draft, depending on the
 * publish path.
 */
package com.tencent.solromex.social.module.moments.publish;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.finalteam.galleryfinal.GalleryFinal;

import com.melbelor.layout.FlashLayout;
import com.melbelor.vitualdom.component.text.TextProp;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.google.protobuf.InvalidProtocolBufferException;
import com.handmark.pulltorefresh.library.CustomRecyclerView;
import com.zalrator.keyboard.KeyboardUtil;
import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.audio.gme.GMEManager;
import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.util.LbsProtocolUtil;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.BezierUtil;
import com.tencent.solromex.social.core.tools.CustomImageChooser;
import com.tencent.solromex.social.core.tools.ImageResizeUtil;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.core.widget.qzone.textview.CellTextView;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.NotificationSceneManager;
import com.tencent.solromex.social.module.base.TitleBarFragment;
import com.tencent.solromex.social.module.chat.view.InputBox;
import com.tencent.solromex.social.module.chat.view.message.normal.NewsShareMessage;
import com.tencent.solromex.social.module.chat.view.message.normal.WebpageLinkMessageView;
import com.tencent.solromex.social.module.config.ArticleConfigUtil;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.image.ExtImageViewerActivity;
import com.tencent.solromex.social.module.lbs.LbsUtil;
import com.tencent.solromex.social.module.lbs.chooser.LbsPoiChooserFragment;
import com.tencent.solromex.social.module.map.GeoPositionConverter;
import com.tencent.solromex.social.module.moments.ArticleDataManager;
import com.tencent.solromex.social.module.moments.publish.chooser.MomentsPrivacyChooserFragment;
import com.tencent.solromex.social.module.moments.publish.inputbox.AudioAdditionView;
import com.tencent.solromex.social.module.moments.publish.inputbox.MomentsPublishInputBox;
import com.tencent.solromex.social.module.moments.tag.MomentTagListFragment;
import com.tencent.solromex.social.module.search.lyrics.LyricItem;
import com.tencent.solromex.social.module.search.lyrics.LyricMatch;
import com.tencent.solromex.social.module.search.lyrics.LyricsSearcher;
import com.tencent.solromex.social.module.search.lyrics.view.LyricSearchView;
import com.tencent.solromex.social.module.audio.MusicClipPlayer;
import com.tencent.solromex.social.module.txlivevideo.player.VideoViewerFragment;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.tinker.BaseAppLike;
import com.tencent.solromex.ui.utils.NoDoubleClickUtils;
import com.tencent.zennoren.apollo.ApolloJniUtil;
import com.zennoren.lib.image.upload.ImageUploader;
import com.zennoren.lib.image.upload.ImageUploaderConstant;
import com.zennoren.lib.imageviewer.bean.ImageDataBean;
import com.zennoren.lib.input.CustomEditTextLengthFilterV2;
import com.zennoren.lib.thread.HandlerFactory;
import com.zennoren.lib.thread.RunnableOptions;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.FontUtils;
import com.zennoren.lib.utils.Utils;
import com.zennoren.lib.view.ApolloDialog;

import solromex.Article;
import solromex.ArticleConf;
import solromex.Common;
import solromex.Message;
import solromex.UploadImage;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MomentsPublishFragment extends TitleBarFragment {
    private static final String TAG = "MomentsPublish";

    /**
     * Local paths of chosen images in display order. The field is static, so the list is shared by
     * every instance of this class and outlives a single fragment; submit, exit and the
     * default-photo path clear it explicitly for that reason.
     */
    private static ArrayList<String> photoPaths = new ArrayList<>();
    /**
     * Chooser from the latest pickPhotos call. onActivityResult forwards results to it, so it has
     * to outlive the round trip through the picker screen.
     */
    private static CustomImageChooser imageChooser;

    /**
     * Result of pre-uploading one local image: the server file id plus the resize result.
     * submitPost passes these to the publish call in photo order.
     */
    public static class UploadedImage {
        public String fileId;
        public ImageResizeUtil.ResizeResult resizeResult;
    }

    /**
     * Maps a local photo path to its finished pre-upload. Only the upload success callback fills
     * it.
     */
    private HashMap<String, UploadedImage> uploadedMediaMap = new HashMap<>();
    /**
     * Paths whose pre-upload is in flight; the value is only a marker. It is checked together with
     * uploadedMediaMap so the same path is not started twice.
     */
    private HashMap<String, String> uploadingPaths = new HashMap<>();

    @Bind(R.id.input_text)
    EditText editTextView;
    @Bind(R.id.word_count)
    TextView wordCount;
    @Bind(R.id.root)
    ViewGroup root;
    private PublishPhotoAdapter photoAdapter;

    /**
     * Limit used by both the input length filter and the counter. The counter appears from 980 on,
     * which is the limit minus 20.
     */
    private int maxTextLength = 1000;
    @Bind(R.id.photo_grid_recyclerview)
    CustomRecyclerView photoGridRecyclerView;
    @Bind(R.id.moments_publish_location)
    TextView momentsPublishLocation;
    @Bind(R.id.moments_publish_privacy)
    TextView momentsPublishPrivacy;
    @Bind(R.id.publish_inputbox)
    MomentsPublishInputBox inputBox;
    @Bind(R.id.lyric_search)
    LyricSearchView lyricSearchView;
    @Bind(R.id.web_page_share_msg)
    FlashLayout webPageShareMsgView;
    @Bind(R.id.news_share_msg)
    FrameLayout newsShareMsgView;
    @Bind(R.id.moments_publish_tag_container)
    LinearLayout momentsPublishTagContainer;
    @Bind(R.id.moments_publish_tag_title)
    TextView tagTitle;
    @Bind(R.id.moments_publish_tag_title_delete)
    View tagTitleDeleteArea;

    private Drawable privacyPublicIcon;
    private Drawable privacyFriendsIcon;
    private Drawable privacySelfIcon;

    /**
     * Grid column count, also used by the item decoration to work out a child's row and column.
     */
    private int spanCount = 3;
    private int fallbackSpan = 1;
    /**
     * Publish path number from the arguments. It decides draft handling through
     * isPublishPathSpecial and whether a PublishSuccessEvent is posted.
     */
    private int mPublishFrom;
    /**
     * Circle passed in by the launcher. Clearing the tag falls back to it, and refreshTagViews
     * uses it to choose which tags to offer.
     */
    private int mLockedCircleId = 0;
    private int tagId;
    private int circleId;
    private int fromInnerGameId;
    private ArticleConf.ArticleTagConf selectedTagConf;
    private String defaultPhoto;

    /**
     * Read from the "share_game_id" argument. When it is positive, publishing or leaving finishes
     * the whole activity instead of only this fragment.
     */
    private int mShareGameId;

    public static class PublishSuccessEvent {
    }

    /**
     * Privacy value sent on publish. refreshPrivacyView has cases for 1, 2 and 3; any other value
     * leaves the view as it was.
     */
    private int privacy = 1;
    private LbsPoiChooserFragment.LbsPoi selectedPoi;
    private Message.WebpageShareMsg webShareMsg = null;
    private Message.NewsShareMsg newsShareMsg = null;

    /**
     * At most one item of each media kind is kept. buildMediaList decides which of them the grid
     * shows.
     */
    private PublishPhotoAdapter.PublishItem audioMedia;
    private PublishPhotoAdapter.PublishItem musicMedia;
    private PublishPhotoAdapter.PublishItem videoMedia;
    /**
     * Used only while restoring saved state. The grid and the publish call read the single media
     * fields instead.
     */
    private ArrayList<PublishPhotoAdapter.PublishItem> mediaList = new ArrayList<>();

    /**
     * Set from the chosen POI. If nothing was chosen, submitPost fills it from the cached device
     * location.
     */
    private Common.GeoPosition geoPosition;

    private Drawable locationIconChecked;
    private Drawable locationIconUnchecked;
    private Drawable addTopicIcon = VitualDom.getDrawable(R.drawable.faxian_icon_tianjiahuati);
    private Drawable deleteIcon = VitualDom.getDrawable(R.drawable.faxian_icon_delete);
    private Drawable addCircleIcon = VitualDom.getDrawable(R.drawable.faxian_icon_tianjiaquanzi);

    /**
     * Set once the text reaches the limit, so the color flash runs once and does not restart on
     * every edit while the length stays there.
     */
    private boolean wordCountWarning = false;

    /**
     * The color channels are split once so the counter animator can blend each channel between the
     * warn color and the normal color.
     */
    int normalTextColor = ResUtils.sAppTxtColor_1;
    int normalTextRed = Color.red(normalTextColor);
    int normalTextGreen = Color.green(normalTextColor);
    int normalTextBlue = Color.blue(normalTextColor);

    int warnTextColor = ResUtils.sAppTxtColor_7;
    int warnTextRed = Color.red(warnTextColor);
    int warnTextGreen = Color.green(warnTextColor);
    int warnTextBlue = Color.blue(warnTextColor);
    private boolean shareFinished;    // 发布时已主动结束分享页
    private boolean pendingFlag = false;

    /**
     * Plain entry with no circle, tag, default photo or shared content.
     */
    public static void launch(BaseFragmentActivity ac, Article.PublishArticlePath publishFrom) {
        MomentsPublishFragment.launchWithShare(ac, 0, 0, "", null, null, publishFrom);
    }

    public static void launchWithGame(BaseFragmentActivity ac, int circleId, int tagId, int fromGameId, String defaultPhoto, Article.PublishArticlePath publishFrom) {
        MomentsPublishFragment.launchWithAll(ac, circleId, tagId, fromGameId, defaultPhoto, null, null, publishFrom);
    }

    public static void launchWithShare(BaseFragmentActivity ac, int circleId, int tagId, String defaultPhoto, Message.WebpageShareMsg webShareMsg, Message.NewsShareMsg newsShareMsg, Article.PublishArticlePath publishFrom) {
        MomentsPublishFragment.launchWithAll(ac, circleId, tagId, 0, defaultPhoto, webShareMsg, newsShareMsg, publishFrom);
    }

    /**
     * Packs the launch options into arguments that syncRenderFirstScreen reads back. Share
     * messages are stored as protobuf bytes and publishFrom as its enum number. A null activity
     * only shows an error toast and nothing is opened.
     */
    public static void launchWithAll(BaseFragmentActivity ac, int circleId, int tagId, int fromGameId, String defaultPhoto, Message.WebpageShareMsg webShareMsg, Message.NewsShareMsg newsShareMsg, Article.PublishArticlePath publishFrom) {
        if (ac == null) {
            CustomToastView.showErrorToastView("参数异常！");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("default_tag", tagId);
        bundle.putInt("circle_id", circleId);
        bundle.putInt("from_inner_game_id", fromGameId);
        bundle.putString("default_photo", defaultPhoto);
        if (webShareMsg != null) {
            bundle.putByteArray("web_share", webShareMsg.toByteArray());
        }
        if (newsShareMsg != null) {
            bundle.putByteArray("news_share", newsShareMsg.toByteArray());
        }
        if (publishFrom != null) {
            bundle.putInt("publish_from", publishFrom.getNumber());
        }
        MomentsPublishFragment fragment = new MomentsPublishFragment();
        ac.startFragment(fragment, bundle, true, 1, true);
    }

    @Override
    protected void initTitleBar() {
        updateRightButton();
    }

    /**
     * Rebuilds the title bar's publish button. Its color is sAppTxtColor_7 when there is no
     * trimmed text, photo, audio, music, video or share, and sAppTxtColor_1 otherwise. The button
     * stays clickable either way, because submitPost does its own empty check.
     */
    private void updateRightButton() {
        boolean isEmpty = editTextView == null || editTextView.getText() == null
                || TextUtils.isEmpty(editTextView.getText().toString().trim());

        isEmpty = isEmpty && photoPaths.size() == 0 && audioMedia == null && musicMedia == null && videoMedia == null && webShareMsg == null && newsShareMsg == null;

        int color = isEmpty ? ResUtils.sAppTxtColor_7 : ResUtils.sAppTxtColor_1;

        getTitleBar().setRightText(new TextProp() {{
            text = "发布";
            textColor = color;
            textSizeDp = 16;
            align = Align.TOP_RIGHT;
            singleLine = true;
            typeface = FontUtils.getTypeface(MomentsPublishFragment.this.getContext());
            onClickListener = new Prop.OnClickListener() {
                @Override
                public void onClick(ViewComponent component, Object tag) {
                    MomentsPublishFragment.this.submitPost();
                }
            };
        }});
    }

    @Override
    protected View createNewContentView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // The preload service started here is stopped in onDestroyView.
        GalleryFinal.startGalleryPreloadService(getActivity());
        View contentView = inflater.inflate(R.layout.fragment_moment_publish, container, false);
        useNewStyleBg();
        return contentView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saves the same data the draft cache holds, so saved state and a restored draft are read
        // back through the same keys.
        MomentCache momentCache = buildDraft();
        writeDraft(outState, momentCache);
    }

    /**
     * Writes a MomentCache into a bundle under the keys syncRenderFirstScreen reads. Share bytes
     * and the POI are written only when present, so a missing key reads back as null.
     */
    private void writeDraft(Bundle outState, MomentCache momentCache) {
        outState.putSerializable("currentPhotos", momentCache.getCurrentPhotos());
        outState.putInt("tagId", momentCache.getTagId());
        outState.putInt("circleId", momentCache.getCircleId());
        outState.putInt("from_inner_game_id", momentCache.getFromInnerGameId());
        outState.putInt("privacy", momentCache.getPrivacyValue());
        outState.putString("momentContent", momentCache.getMomentContentStr());
        if (momentCache.getWebpageShareMsg() != null) {
            outState.putByteArray("webShare", momentCache.getWebpageShareMsg());
        }
        if (momentCache.getNewsShareMsg() != null) {
            outState.putByteArray("newsShare", momentCache.getNewsShareMsg());
        }
        outState.putSerializable("mediaList", momentCache.getSavedMediaItemList());
        if (momentCache.getChoosedPoi() != null) {
            outState.putSerializable("choosedPoi", momentCache.getChoosedPoi());
        }
    }

    /**
     * Takes a snapshot of the current state for the draft cache or for saved state. The photo
     * paths are copied into a new list so a later clear of the static list does not empty the
     * draft. Audio, music and video go into one list, which restore sorts back into fields by item
     * type.
     */
    private MomentCache buildDraft() {
        String content = getContentText();
        ArrayList<PublishPhotoAdapter.PublishItem> list = new ArrayList<>();
        if (audioMedia != null) {
            list.add(audioMedia);
        }
        if (musicMedia != null) {
            list.add(musicMedia);
        }
        if (videoMedia != null) {
            list.add(videoMedia);
        }

        byte[] webShare = webShareMsg != null ? webShareMsg.toByteArray() : null;
        byte[] newsShare = newsShareMsg != null ? newsShareMsg.toByteArray() : null;

        MomentCache momentCache = new MomentCache(AccountManager.getInstance().getUserId2(),
                System.currentTimeMillis(),
                content,
                new ArrayList<>(photoPaths),
                tagId,
                circleId,
                fromInnerGameId,
                privacy,
                webShare,
                newsShare,
                list,
                selectedPoi);
        return momentCache;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Fills the given bundle from the current user's draft cache, but only for the special publish
     * paths. The return value tells the caller whether anything was loaded, so an empty bundle can
     * be dropped.
     */
    private boolean restoreDraft(Bundle outState) {
        Bundle arguments = getArguments();
        if (arguments == null) {
            return false;
        }
        int publishFrom = arguments.getInt("publish_from");

        if (!isPublishPathSpecial(publishFrom)) {
            return false;
        }

        MomentCache momentCache = ArticleDataManager.loadDraftFromCache(getContext(), AccountManager.getInstance().getUserId2());
        if (momentCache != null) {
            writeDraft(outState, momentCache);
            return true;
        }
        return false;
    }

    @Override
    public void syncRenderFirstScreen(FragmentActivity fragmentActivity, View view, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments == null) {
            arguments = new Bundle();
        }

        // This local shadows the field. When state is restored, it is set to the restored tag id
        // and then drives the config lookup near the end.
        int tagId = arguments.getInt("default_tag", 0);
        mLockedCircleId = arguments.getInt("circle_id");
        mPublishFrom = arguments.getInt("publish_from");
        mShareGameId = arguments.getInt("share_game_id");

        fromInnerGameId = arguments.getInt("from_inner_game_id");
        defaultPhoto = arguments.getString("default_photo", "");
        byte[] webShare = arguments.getByteArray("web_share");
        byte[] newsShare = arguments.getByteArray("news_share");
        // circleId starts as the locked circle and is replaced by a restored value or by the found
        // tag's circle.
        circleId = mLockedCircleId;

        // A cached draft is loaded only when there is no saved state, no share and no default
        // photo, so content passed in at launch always wins over a draft.
        if (savedInstanceState == null && webShare == null && newsShare == null && TextUtils.isEmpty(defaultPhoto)) {
            savedInstanceState = new Bundle();
            boolean restoredInstance = restoreDraft(savedInstanceState);
            if (!restoredInstance) {
                savedInstanceState = null;
            }
        }

        String momentContent = null;
        boolean isRecreated = false;
        if (savedInstanceState != null) {
            isRecreated = true;
            Serializable currentPhotosSerializable = savedInstanceState.getSerializable("currentPhotos");
            // The cast is unchecked. On any error the list is cleared, so the photos are either
            // fully restored or left empty.
            if (currentPhotosSerializable instanceof ArrayList) {
                photoPaths.clear();
                try {
                    photoPaths.addAll((Collection<? extends String>) currentPhotosSerializable);
                } catch (Throwable throwable) {
                    Logger.d(TAG, "current photo case error ", throwable);
                    photoPaths.clear();
                }
            }
            momentContent = savedInstanceState.getString("momentContent", null);
            this.tagId = savedInstanceState.getInt("tagId", 0);
            circleId = savedInstanceState.getInt("circleId", 0);
            tagId = this.tagId;
            fromInnerGameId = savedInstanceState.getInt("from_inner_game_id", 0);
            privacy = savedInstanceState.getInt("privacy", 1);

            webShare = savedInstanceState.getByteArray("webShare");
            newsShare = savedInstanceState.getByteArray("newsShare");
            selectedPoi = (LbsPoiChooserFragment.LbsPoi) savedInstanceState.getSerializable("choosedPoi");
            if (selectedPoi != null) {
                geoPosition = GeoPositionConverter.toGeoPosition(selectedPoi.getLocation());
            }

            // Restored items are sorted back into the single media fields by type (4 voice, 5
            // music, 6 video). A music item is kept only if its saved bytes parse as a
            // MusicSliceMsg, because submitPost sends that message.
            mediaList = (ArrayList<PublishPhotoAdapter.PublishItem>) savedInstanceState.getSerializable("mediaList");
            if (mediaList != null && mediaList.size() > 0) {
                for (PublishPhotoAdapter.PublishItem item : mediaList) {
                    if (item != null) {
                        // 4: 语音, 5: 音乐片段, 6: 视频
                        switch (item.type) {
                            case 4:
                                audioMedia = item;
                                break;
                            case 5:
                                if (item.musicData != null) {
                                    try {
                                        Message.MusicSliceMsg musicSliceMsg = Message.MusicSliceMsg.parseFrom(item.musicData);
                                        if (musicSliceMsg != null) {
                                            musicMedia = item;
                                            musicMedia.musicSliceMsg = musicSliceMsg;
                                        }
                                    } catch (Exception e) {
                                        Logger.e("MomentPublish", "parse from savedInstance error", e);
                                    }
                                }
                                break;
                            case 6:
                                videoMedia = item;
                                break;
                        }
                    }
                }
            }
        }

        Logger.i(TAG, "initOnActivityCreated - mLockedCircleId = " + mLockedCircleId + ", mCircleId = " + circleId + ", mPublishPath = Article.PublishArticlePath." + Article.PublishArticlePath.forNumber(mPublishFrom) + ", defaultTag = " + tagId);

        locationIconUnchecked = ResUtils.getDrawable(R.drawable.faxian_icon_nizainali_weixuan);
        locationIconUnchecked.setBounds(0, 0, locationIconUnchecked.getIntrinsicWidth(), locationIconUnchecked.getIntrinsicHeight());
        locationIconChecked = ResUtils.getDrawable(R.drawable.faxian_icon_nizainali_xuanzhong);
        locationIconChecked.setBounds(0, 0, locationIconChecked.getIntrinsicWidth(), locationIconChecked.getIntrinsicHeight());

        privacyPublicIcon = ResUtils.getDrawable(R.drawable.faxian_icon_quanbukejian_weixuan);
        privacyPublicIcon.setBounds(0, 0, privacyPublicIcon.getIntrinsicWidth(), privacyPublicIcon.getIntrinsicHeight());
        privacyFriendsIcon = ResUtils.getDrawable(R.drawable.faxian_icon_heiyoukejian_xuanzhong);
        privacyFriendsIcon.setBounds(0, 0, privacyFriendsIcon.getIntrinsicWidth(), privacyFriendsIcon.getIntrinsicHeight());
        privacySelfIcon = ResUtils.getDrawable(R.drawable.faxian_icon_zijikejian_xuanzhong);
        privacySelfIcon.setBounds(0, 0, privacySelfIcon.getIntrinsicWidth(), privacySelfIcon.getIntrinsicHeight());

        // Touching the page, location, privacy or tag area hides the keyboard. Each listener
        // returns false, so the touch still reaches the view's normal click handling.
        getContentView().setFocusableInTouchMode(true);
        getContentView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboardAndClearFocus();
                return false;
            }
        });

        momentsPublishLocation.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboardAndClearFocus();
                return false;
            }
        });

        momentsPublishPrivacy.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboardAndClearFocus();
                return false;
            }
        });

        momentsPublishTagContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboardAndClearFocus();
                return false;
            }
        });

        tagTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When the locked circle's config marks it hidden, the tag list is not opened.
                ArticleConf.ArticleCircleConf circle = ArticleConfigUtil.getCircle(mLockedCircleId);
                if (circle != null && circle.getIsHide() == 1) {
                    return;
                }

                MomentTagListFragment.openTagList(0, mLockedCircleId, circleId, MomentsPublishFragment.this.tagId, MomentsPublishFragment.this.mActivity, new MomentTagListFragment.OnTagClickListener() {
                    @Override
                    public void onTagClick(ArticleConf.ArticleTagConf tagConf) {
                        onTagSelected(tagConf);
                    }
                });
            }
        });

        tagTitleDeleteArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when a tag or circle is chosen. The circle is reset to the locked one
                // rather than to 0, so a locked circle survives the delete.
                if (MomentsPublishFragment.this.tagId > 0 || MomentsPublishFragment.this.circleId > 0) {
                    MomentsPublishFragment.this.tagId = 0;
                    MomentsPublishFragment.this.circleId = mLockedCircleId;
                    refreshTagTitle((String) null);
                }
            }
        });

        InputFilter[] filters = new InputFilter[1];
        // The filter counts length as CustomEditTextLengthFilterV2 defines it, and
        // afterTextChanged uses the same measure for the counter.
        filters[0] = new CustomEditTextLengthFilterV2(maxTextLength);

        editTextView.setFilters(filters);
        editTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Focusing the text closes any open input box panel without the full hide used
                // elsewhere.
                if (hasFocus) {
                    inputBox.hideInput(false);
                }
            }
        });


        editTextView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stops the parent from intercepting the touch, so the text box can scroll its own
                // content. Interception is allowed again on ACTION_UP.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                return false;
            }
        });

        if (!TextUtils.isEmpty(momentContent)) {
            editTextView.setText(momentContent);
        }

        lyricSearchView.setTitle("点击整条选择");
        lyricSearchView.setFrom("feededit");
        lyricSearchView.setClickListener(new LyricSearchView.LyricClickListener() {
            @Override
            public void onItemClick(LyricItem lyricItem) {
                // Blank lyric items are ignored. Otherwise the lyric's time range is looked up
                // asynchronously before a music clip is built.
                if (lyricItem != null && !TextUtils.isEmpty(lyricItem.lyric)) {
                    LyricsSearcher.findLyricTime(lyricItem.lyric, lyricItem.songId, new LyricsSearcher.LyricCallback() {
                        @Override
                        public void onResult(LyricMatch lyricMatch) {
                            // The callback may arrive after the fragment was removed, and the
                            // views below are used only while it is added.
                            if (!MomentsPublishFragment.this.isAdded()) {
                                return;
                            }
                            Context context = getContext();
                            if (context != null) {
                                KeyboardUtil.hideSoftKeyboard(context, editTextView);
                            }
                            int startTime = 0;
                            // 10000 ms is used when no match is found. On a match, for example
                            // a match from 30000 to 42000 ms, the slice starts at 30000 and
                            // lasts 12000.
                            int duration = 10000;
                            if (lyricMatch.found) {
                                startTime = (int) lyricMatch.startMillis;
                                duration = (int) (lyricMatch.endMillis - lyricMatch.startMillis);
                            }
                            inputBox.clearSearchText();
                            inputBox.hideInput(true);

                            // Replaces any existing music item. The song id comes from the match,
                            // and the mid and key lyric come from the clicked item.
                            musicMedia = new PublishPhotoAdapter.PublishItem(Message.MusicSliceMsg.newBuilder()
                                    .setBeginTime(startTime)
                                    .setDuration(duration)
                                    .setSongId(lyricMatch.songId + "")
                                    .setSongMid(lyricItem.songMid)
                                    .setKeyLyric(lyricItem.keyLyric).build());
                            refreshPhotoGrid();
                        }
                    });
                }
            }
        });

        editTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The publish button color depends on whether the text is blank, so it is rebuilt
                // on every change.
                updateRightButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example with a limit of 1000: a length of 975 hides the counter; 990 shows
                // "990/1000" in sAppTxtColor_7; 1000 shows "1000/1000" and runs one 500 ms fade,
                // which is not repeated until the length drops below the limit.
                int wordLength = (int) CustomEditTextLengthFilterV2.getShownLength(MomentsPublishFragment.this.editTextView.getText().toString(), true);
                wordLength = Math.min(wordLength, maxTextLength);
                if (wordLength >= maxTextLength - 20) {
                    MomentsPublishFragment.this.wordCount.setText(wordLength + "/" + maxTextLength);
                    MomentsPublishFragment.this.wordCount.setVisibility(View.VISIBLE);
                    if (wordLength >= maxTextLength) {
                        if (!wordCountWarning) {
                            wordCountWarning = true;
                            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1f);
                            valueAnimator.setDuration(500);
                            valueAnimator.setInterpolator(BezierUtil.globalInterpolator);
                            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    float rate = (float) animation.getAnimatedValue();
                                    // Each channel moves from the warn value at rate 0 to the
                                    // normal value at rate 1. For example, warn red 200 and normal
                                    // red 40 give 120 at rate 0.5.
                                    int colorRed = (int) (warnTextRed - (warnTextRed - normalTextRed) * rate);
                                    int colorGreen = (int) (warnTextGreen - (warnTextGreen - normalTextGreen) * rate);
                                    int colorBlue = (int) (warnTextBlue - (warnTextBlue - normalTextBlue) * rate);
                                    int color = Color.rgb(colorRed, colorGreen, colorBlue);
                                    MomentsPublishFragment.this.wordCount.setTextColor(color);
                                }
                            });
                            valueAnimator.start();
                        }
                    } else {
                        wordCountWarning = false;
                        MomentsPublishFragment.this.wordCount.setTextColor(ResUtils.sAppTxtColor_7);
                    }
                } else {
                    wordCountWarning = false;
                    MomentsPublishFragment.this.wordCount.setVisibility(View.GONE);
                }
            }
        });

        GridLayoutManager manager = new GridLayoutManager(getContext(), spanCount);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        manager.setSpanCount(3);
        // A null item spans the full row of 3 cells; every other item takes one cell.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                PublishPhotoAdapter.PublishItem data = photoAdapter.getItem(position);
                if (data == null) {
                    return 3;
                }
                return 1;
            }
        });
        photoGridRecyclerView.setHasFixedSize(true);
        photoGridRecyclerView.setLayoutManager(manager);
        photoGridRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // With one child there are no offsets. Otherwise, with 3 columns, position 4 is
                // row 1, col 1 and gets 10 dp right and bottom, while position 8 is row 2, col 2
                // and gets none, since the last column loses right padding and the third row and
                // beyond lose bottom padding.
                int childSize = parent.getChildCount();
                int pos = parent.getChildAdapterPosition(view);
                if (childSize > 1) {
                    int row = pos / spanCount;
                    int col = pos % spanCount;
                    int padding = (int) (10 * VitualDom.getDensity());
                    int right_padding = col < spanCount - 1 ? padding : 0;
                    int bottom_padding = row >= spanCount - 1 ? 0 : padding;
                    outRect.set(0, 0, right_padding, bottom_padding);
                } else {
                    outRect.set(0, 0, 0, 0);
                }
            }
        });

        photoAdapter = new PublishPhotoAdapter(getContext());
        photoAdapter.setListener(new PublishPhotoAdapter.PublishListener() {
            @Override
            public void onPreviewClick(View view, PublishPhotoAdapter.PublishItem publishItem, int position) {
                onPhotoItemClick(view, publishItem, position);
            }

            @Override
            public void onDeleteClick(PublishPhotoAdapter.PublishItem publishItem, int position) {
                onPhotoItemRemoved(publishItem, position);
            }

            @Override
            public void onAddClick() {
                // A second tap in quick succession is ignored, so the picker opens once.
                boolean isClicked = NoDoubleClickUtils.isDoubleClick();
                if (!isClicked) {
                    pickPhotos();
                }
            }
        });
        photoGridRecyclerView.setAdapter(photoAdapter);

        refreshPhotoGrid();

        // A web share hides the media grid and blocks adding media. If parsing fails, webShareMsg
        // stays null, but the share view is still made visible.
        if (webShare != null) {
            try {
                webShareMsg = Message.WebpageShareMsg.parseFrom(webShare);
                if (webShareMsg != null) {
                    photoGridRecyclerView.setVisibility(View.GONE);
                    inputBox.setDisableAddMedia(true);
                    updateRightButton();
                    // The CellTextView draws inside the FlashLayout, so its redraw requests are
                    // forwarded to that container.
                    CellTextView cellTextView = new CellTextView(getContext()) {
                        @Override
                        public void postInvalidate() {
                            super.postInvalidate();
                            MomentsPublishFragment.this.webPageShareMsgView.postInvalidate();
                        }
                    };
                    webPageShareMsgView.render(WebpageLinkMessageView.buildLinkComponent(webShareMsg.getUrl(), webShareMsg.getTitle(), cellTextView, false));
                }
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }

            webPageShareMsgView.setVisibility(View.VISIBLE);
        } else {
            webPageShareMsgView.setVisibility(View.GONE);
        }

        // Same handling as the web share, but for a news share.
        if (newsShare != null) {
            try {
                newsShareMsg = Message.NewsShareMsg.parseFrom(newsShare);
                if (newsShareMsg != null) {
                    photoGridRecyclerView.setVisibility(View.GONE);
                    inputBox.setDisableAddMedia(true);
                    updateRightButton();
                    NewsShareMessage.bindNews(getContext(), newsShareMsgView, newsShareMsg.getNewsContent());
                }
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }

            newsShareMsgView.setVisibility(View.VISIBLE);
        } else {
            newsShareMsgView.setVisibility(View.GONE);
        }

        ArticleConf.ArticleTagConf tagConf = null;
        refreshTagViews();

        // If the tag exists in the config, its circle overrides circleId; the last matching entry
        // wins. If it is not found, tagConf stays null and the title gets no name.
        if (tagId > 0) {
            List<ArticleConf.ArticleTagConf> articleTags = ArticleConfigUtil.getArticleTags();
            for (ArticleConf.ArticleTagConf conf : articleTags) {
                if (conf.getId() == tagId) {
                    this.tagId = conf.getId();
                    circleId = conf.getCircleId();
                    tagConf = conf;
                }
            }
        }
        refreshTagTitle(tagConf != null ? tagConf.getName() : null);

        // Applied after the views above are set up; every non-EditText view under root then hides
        // the keyboard and resets the lyric search on touch.
        bindHideKeyboardTouch(root);

        inputBox.setOuterMomentsEditTextView(editTextView);
        inputBox.bindFragment(this);
        inputBox.setLyricSearchView(lyricSearchView);

        inputBox.setOnActionListener(new MomentsPublishInputBox.ActionListener() {
            @Override
            public boolean isAudioAllowed() {
                // Voice and music are refused, with a toast, when canAddMedia finds other media or
                // a share already present.
                return canAddMedia(true);
            }

            @Override
            public boolean isMusicAllowed() {
                return canAddMedia(true);
            }

            @Override
            public void onSearchSubmit(final MomentsPublishInputBox inputBox, String key) {
                lyricSearchView.search(key, null);
            }

            @Override
            public void onAudioPanelRequested() {
                KeyboardUtil.hideSoftKeyboard(getContext(), editTextView);
            }
        });

        inputBox.setOnAdditionalButtonClickListener(new AudioAdditionView.AdditionalButtonListener() {
            @Override
            public void onRecordStarted() {
            }

            @Override
            public void onRecordCancelled() {
            }

            @Override
            public void onRecordConfirmed(String path, long fileSize, int seconds, String recordId, String text) {
                // Replaces any earlier voice item with the confirmed recording and redraws the
                // grid.
                audioMedia = new PublishPhotoAdapter.PublishItem(path, fileSize, seconds, text, recordId);
                refreshPhotoGrid();
            }
        });

        inputBox.setOnPanelShowListener(new InputBox.PanelShowListener() {
            @Override
            public void onPanelShow(boolean isShow) {
            }
        });

        // Replays the restored privacy and POI through the same listeners the choosers use, so
        // labels, icons and geoPosition are refreshed.
        if (isRecreated) {
            privacyChooserListener.onPrivacySelected(privacy);

            if (selectedPoi != null) {
                poiChooserListener.onPoiSelected(selectedPoi);
            }
        }
    }

    /**
     * Walks the view tree depth first. Every view except an EditText gets a touch listener that
     * hides the keyboard, the input panel and the lyric search, then returns false so the touch
     * goes on. Containers are walked even after they get their own listener.
     */
    public void bindHideKeyboardTouch(View contentView) {
        if (!(contentView instanceof EditText)) {
            contentView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hideKeyboard(MomentsPublishFragment.this.mActivity);
                    inputBox.hideInput(true);
                    lyricSearchView.reset();
                    return false;
                }
            });
        }
        if (contentView instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) contentView).getChildCount(); i++) {
                View innerView = ((ViewGroup) contentView).getChildAt(i);

                bindHideKeyboardTouch(innerView);
            }
        }
    }

    public void hideKeyboard(Activity act) {
        // Does nothing when no view has focus, since the window token comes from the focused view.
        if (act != null && act.getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) act
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(act.getCurrentFocus().getWindowToken(),
                    0);
        }
    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NotNull FragmentActivity fragmentActivity, @NotNull View view, Bundle savedInstanceState) {
        super.aSyncLoadDataAndPostNetReq(fragmentActivity, view, savedInstanceState);

        if (savedInstanceState != null && (photoPaths != null && photoPaths.size() > 0)) {
            refreshPhotoGrid();
        } else if (!TextUtils.isEmpty(defaultPhoto)) {
            photoPaths.clear();
            photoPaths.add(defaultPhoto);
            refreshPhotoGrid();
        }

        editTextView.post(new Runnable() {
            @Override
            public void run() {
                Context context = getContext();
                if (context != null) {
                    KeyboardUtil.showSoftKeyboard(context, editTextView);
                }
            }
        });
    }

    private void hideKeyboardAndClearFocus() {
        editTextView.clearFocus();
        KeyboardUtil.hideSoftKeyboard(getContext(), editTextView);
    }

    /**
     * Single place where media changes reach the screen: it resizes the grid, hands the adapter
     * the new items, and refreshes the publish button and the input box's add-media state. It does
     * nothing when the fragment is detached.
     */
    private void refreshPhotoGrid() {
        if (!isAdded()) {
            return;
        }
        List<PublishPhotoAdapter.PublishItem> itemList = buildMediaList();
        // Example: 4 items give rows = 3/3 + 1 = 2 and a height of (200 + 10 + 15) dp = 225 dp; 9
        // items give 3 rows and (300 + 20 + 15) dp = 335 dp. The list always has at least one
        // item, so rows is never 0.
        int rows = (itemList.size() - 1) / 3 + 1;
        int gridHeight = (int) ((rows * 100 + Math.min(rows - 1, 2) * 10 + 15) * VitualDom.getDensity());
        ViewGroup.LayoutParams layoutParams = photoGridRecyclerView.getLayoutParams();
        if (layoutParams.height != gridHeight) {
            layoutParams.height = gridHeight;
            photoGridRecyclerView.setLayoutParams(layoutParams);
        }

        photoAdapter.setDatas(itemList);
        updateRightButton();
        // After each change the input box is told whether more media may be added, without a
        // toast.
        inputBox.setDisableAddMedia(!canAddMedia(false));
    }


    /**
     * Rebuilds the quick-pick tag buttons: tags of the locked circle, or recommended tags when no
     * circle is locked. At most the first 6 entries are used, and null entries are skipped.
     */
    private void refreshTagViews() {
        momentsPublishTagContainer.removeAllViews();

        List<ArticleConf.ArticleTagConf> tags = mLockedCircleId > 0 ? ArticleConfigUtil.getTagsByCircle(mLockedCircleId) : ArticleConfigUtil.getRecommendTags(false);
        if (tags == null) {
            tags = new ArrayList<>();
        } else {
            // The config list is copied so this method never works on the list the config
            // returned.
            tags = new ArrayList<>(tags);
        }

        for (int i = 0; i < tags.size(); i++) {
            if (i >= 6) {
                break;
            }

            final ArticleConf.ArticleTagConf tag = tags.get(i);

            if (tag == null) {
                continue;
            }

            TextView btn = new TextView(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.rightMargin = (int) (VitualDom.getDensity() * 5);
            btn.setLayoutParams(lp);
            btn.setGravity(Gravity.CENTER);
            btn.setIncludeFontPadding(false);
            btn.setMaxHeight((int) (VitualDom.getDensity() * 23));
            btn.setMaxLines(1);
            btn.setPadding((int) (VitualDom.getDensity() * 13), (int) (VitualDom.getDensity() * 6), (int) (VitualDom.getDensity() * 13), (int) (VitualDom.getDensity() * 6));
            btn.setText("#" + tag.getName());
            btn.setTextColor(getResources().getColor(R.color.color_1));
            btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            btn.setBackgroundResource(R.drawable.moments_publish_recommend_tag_bg);

            // The tag config is stored on the button so the shared click listener can read it
            // back.
            btn.setTag(tag);
            btn.setOnClickListener(tagClickListener);

            momentsPublishTagContainer.addView(btn);
        }
    }

    private View.OnClickListener tagClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ArticleConf.ArticleTagConf tagConf = (ArticleConf.ArticleTagConf) v.getTag();
            onTagSelected(tagConf);
        }
    };

    /**
     * Builds the tag line from the tagId and circleId fields. Nothing chosen shows the placeholder
     * with the add icon. A circle alone shows its name, a circle with a tag shows "circle  #tag",
     * and a tag alone shows "#tag". The name argument is ignored when tagId is 0 or less.
     */
    private void refreshTagTitle(String tagName) {

        String circleName = "";
        if (tagId <= 0) {
            tagName = "";
        }
        if (circleId > 0) {
            circleName = ArticleConfigUtil.getCircleName(circleId);
        }

        boolean topicCircle = tagId <= 0 && circleId <= 0;
        // The delete area appears when a tag or circle is chosen, unless the only choice is the
        // locked circle. For example, a locked circle 5 with tagId 0 gives no delete, while an
        // unlocked circle 5 does. The quick-pick row is shown only when delete is not.
        boolean needDelete = !topicCircle && (mLockedCircleId <= 0 || this.tagId > 0);
        if (topicCircle) {
            this.tagTitle.setText("圈子与话题");
            this.tagTitle.setCompoundDrawables(addTopicIcon, null, null, null);
        } else {
            Drawable leftIcon = null;
            if (circleId > 0) {
                leftIcon = addCircleIcon;
            }
            this.tagTitle.setCompoundDrawables(leftIcon, null, needDelete ? deleteIcon : null, null);
            if (circleId > 0) {
                if (tagId > 0) {
                    this.tagTitle.setText(circleName + "  #" + tagName);
                } else {
                    this.tagTitle.setText(circleName);
                }
            } else {
                this.tagTitle.setText("#" + tagName);
            }
        }
        this.tagTitle.setTextColor(getResources().getColor(topicCircle ? R.color.color_7 : R.color.color_6));
        this.tagTitleDeleteArea.setVisibility(needDelete ? View.VISIBLE : View.GONE);
        this.momentsPublishTagContainer.setVisibility(needDelete ? View.GONE : View.VISIBLE);
    }

    /**
     * A chosen tag also sets the circle to the tag's circle, which may differ from the locked one.
     */
    void onTagSelected(ArticleConf.ArticleTagConf tagConf) {
        this.tagId = tagConf.getId();
        this.circleId = tagConf.getCircleId();
        selectedTagConf = tagConf;
        refreshTagTitle(tagConf.getName());
    }

    private String getContentText() {
        // Text is passed through the empty-character filter before the empty check and the publish
        // call.
        String content = editTextView.getText() != null ? Utils.filterPublishMomentEmptyChars(editTextView.getText().toString()) : "";
        return content;
    }

    /**
     * Publishes the moment. If there is no content at all it returns quietly. Otherwise it closes
     * the screen first, then builds the audio, video and music messages from the media fields and
     * calls publishNewArticle. Afterwards it clears the media and deletes the cached draft.
     */
    private void submitPost() {

        hideKeyboardAndClearFocus();

        String content = getContentText();

        boolean isEmpty = TextUtils.isEmpty(content) && photoPaths.size() == 0 && audioMedia == null && musicMedia == null && videoMedia == null && webShareMsg == null && newsShareMsg == null;

        if (isEmpty) {
            return;
        }

        MtaReporter.trackCustomEventWithLastPageName("post_feed");

        FragmentActivity activity = getActivity();
        // The screen is closed before publishing, but the fields are still read below. The
        // activity is captured first because it is needed for deleting the draft at the end.
        if (mShareGameId > 0) {
            shareFinished = true;
            activity.moveTaskToBack(true);
            activity.finish();
        } else {
            finishSelf();
        }

        CustomToastView.showToastView("发布中");

        // A zero longitude or latitude counts as no cached location, so no position is sent.
        if (geoPosition == null && LbsUtil.LocationCache.getLongitude2() != 0 && LbsUtil.LocationCache.getLatitude2() != 0) {
            geoPosition = LbsProtocolUtil.convertGeoPosition(LbsUtil.LocationCache.getLongitude2(), LbsUtil.LocationCache.getLatitude2());
        }

        long tid = BaseRequestInfo.generateTid();

        Message.AudioMsg audioMsg = null;
        String recordId = null;
        if (audioMedia != null) {
            recordId = audioMedia.recordId;
            Message.AudioMsg.Builder audioMsgBuilder = Message.AudioMsg.newBuilder()
                    .setNewFileId(audioMedia.path)
                    .setSeconds(audioMedia.seconds)
                    .setSize((int) audioMedia.size);

            if (!TextUtils.isEmpty(audioMedia.audioText)) {
                audioMsgBuilder.setAudioText(audioMedia.audioText);
            }
            audioMsg = audioMsgBuilder.build();
        }

        // The video builder is passed unbuilt and only when a video exists.
        Message.VideoMsg.Builder videoMsgBuilder = null;
        if (videoMedia != null) {
            videoMsgBuilder = Message.VideoMsg.newBuilder()
                    .setVideoUrl(videoMedia.path)
                    .setCoverUrl(videoMedia.coverUrl)
                    .setVideoId("")
                    .setSize((int) videoMedia.size);
        }

        Message.MusicSliceMsg musicSliceMsg = musicMedia != null ? musicMedia.musicSliceMsg : null;

        // The list lines up with photoPaths by index. For photos [a, b] with only b pre-uploaded,
        // it is [null, uploadB].
        List<UploadedImage> uploadedData = new ArrayList<>();
        if (photoPaths != null && photoPaths.size() > 0) {
            for (String path : photoPaths) {
                if (uploadedMediaMap.containsKey(path)) {
                    uploadedData.add(uploadedMediaMap.get(path));
                } else {
                    uploadedData.add(null);
                }
            }
        }

        ArticleDataManager.publishNewArticle(
                content,
                photoPaths, uploadedData,
                audioMsg, recordId, musicSliceMsg, videoMsgBuilder, "", "", "", 0L,
                webShareMsg,
                newsShareMsg, geoPosition,
                selectedPoi != null ? selectedPoi.title : "", tid, 0, tagId, circleId,
                fromInnerGameId, privacy, mPublishFrom);

        // Clears the static photo list and the media so the next screen starts empty.
        photoPaths.clear();
        audioMedia = musicMedia = videoMedia = null;

        // Only publish paths 11, 3 and 2 post a PublishSuccessEvent on the default EventBus.
        if (mPublishFrom == 11 || mPublishFrom == 3 || mPublishFrom == 2) {
            EventBus.getDefault().post(new PublishSuccessEvent());
        }

        NotificationSceneManager.showSceneNotification(NotificationSceneManager.NotificationScene.PUBLISH_MOMENT);

        ArticleDataManager.deleteDraftCache(activity, AccountManager.getInstance().getUserId2());
    }


    private void onVideoChosen(String videoPath, String coverPath, long fileSize, long filedurationMS) {
        // Rounds milliseconds to the nearest second: 2499 ms gives 2 s, and 2500 ms gives 3 s.
        int duration = (int) ((500 + filedurationMS) / 1000);
        Logger.i(TAG, "onVideoChoosed - " + filedurationMS + "ms - " + duration + "s, fileSize = " + fileSize + "byte, " + videoPath + ",  " + coverPath);

        UploadImage.VideoUploadConf videoUploadConf = ConfigUtil.getVideoUploadConf();
        // The size limit is in KB and the check multiplies it by 1024. The default of 102400 KB
        // allows up to 104857600 bytes. A larger file only gets a toast and is not added.
        long maxSize = 1024 * 100;
        if (videoUploadConf != null) {
            maxSize = videoUploadConf.getMaxFilesize();
        }
        if (fileSize > 1024 *  maxSize) {
            CustomToastView.showToastView("视频太大无法上传");
            Logger.e(TAG, "onVideoChoosed file too big - " + fileSize + "byte, maxVideoSize = " + maxSize + "KB");
            return;
        }

        // An existing video is only logged; the new one replaces it.
        if (videoMedia != null) {
            Logger.e(TAG, "already has video!!! ensure - " + videoMedia.path);
        }

        videoMedia = new PublishPhotoAdapter.PublishItem(6, videoPath, fileSize, duration, "", coverPath);
        refreshPhotoGrid();
    }


    @Override
    public void onPause() {
        // Hides the keyboard, the input panel and the lyric results whenever the screen is paused.
        hideKeyboard(mActivity);
        inputBox.hideInput(true);
        lyricSearchView.reset();
        super.onPause();
    }

    @Override
    protected boolean onBackPressed() {
        // Always consumes back. When the input box handled it, only the panel is closed.
        boolean isInputBoxHandled = inputBox.dismissPanel();
        if (!isInputBoxHandled) {
            handleBackExit();
        }
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // When the share flow leaves the screen without publishing, the share activity is sent
        // back and finished. shareFinished stops this from running a second time after submitPost
        // already finished it.
        FragmentActivity activity = getActivity();
        if (mShareGameId > 0 && !shareFinished && activity instanceof ShareMomentsActivity) {
            activity.moveTaskToBack(true);
            activity.finish();
        }
    }

    @Override
    public void onDestroyView() {
        GalleryFinal.stopGalleryPreloadService(getContext());
        super.onDestroyView();
    }

    /**
     * Only ends the activity in the share-game flow; otherwise it does nothing.
     */
    private void closeShareTask() {
        if (mShareGameId > 0) {
            Activity activity = getActivity();
            activity.moveTaskToBack(true);
            activity.finish();
        }
    }

    /**
     * On back with nothing entered, any draft is deleted and the screen closes. With content, the
     * special publish paths offer to keep a draft, and others only ask whether to discard.
     */
    private void handleBackExit() {
        lyricSearchView.reset();
        hideKeyboardAndClearFocus();
        String content = editTextView.getText() != null ? editTextView.getText().toString().trim() : "";
        // Content here means trimmed text, photos, audio, music, video or a news share.
        boolean hasContent = !(TextUtils.isEmpty(content) && photoPaths.size() <= 0 && audioMedia == null && musicMedia == null && videoMedia == null && newsShareMsg == null);

        if (hasContent) {
            if (isPublishPathSpecial(mPublishFrom)) {
                showKeepDraftDialog();
            } else {
                showDiscardDialog();
            }
        } else {
            clearDraft();
            if (mShareGameId > 0) {
                closeShareTask();
            } else {
                finishSelf();
            }
        }
    }

    /**
     * Drafts exist only for the special publish paths, so only those delete one.
     */
    private void clearDraft() {
        if (isPublishPathSpecial(mPublishFrom)) {
            ArticleDataManager.deleteDraftCache(getContext(), AccountManager.getInstance().getUserId2());
        }
    }

    private void showKeepDraftDialog() {
        ApolloDialog.Builder builder = new ApolloDialog.Builder(getActivity());
        builder.setTitle("是否将此次编辑保留？")
                .setNegativeButton("不保留", this::onDiscardDraftClicked)
                .setPositiveButton("保留", this::onSaveDraftClicked);
        builder.create().show();
    }

    private void onDiscardDraftClicked(DialogInterface dialog, int which) {
        dialog.dismiss();
        clearDraft();
        clearAndExit();
    }

    private void onSaveDraftClicked(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The draft is saved before clearAndExit, because clearAndExit empties the static photo
        // list that buildDraft reads.
        keepMoment();
        clearAndExit();
        MtaReporter.trackCustomEvent("keep_unpublished_post");
    }

    private void keepMoment() {
        ArticleDataManager.saveDraftToCache(getContext(), buildDraft());
        CustomToastView.showToastView("已保留该动态");
    }

    /**
     * Clears the static photo list, then closes either the share activity or this fragment.
     */
    private void clearAndExit() {
        photoPaths.clear();
        if (mShareGameId > 0) {
            closeShareTask();
        } else {
            finishSelf();
        }
    }

    private void showDiscardDialog() {
        ApolloDialog.Builder builder = new ApolloDialog.Builder(getActivity());
        builder.setTitle("你要放弃发布吗？")
                .setNegativeButton("放弃", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        clearAndExit();
                    }
                })
                .setPositiveButton("继续编辑", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker results arrive at this fragment and are handed to the chooser from the latest
        // pickPhotos call.
        if (imageChooser != null) {
            imageChooser.onActivityResult(null, requestCode, resultCode, data);
        }
    }

    /**
     * Opens the media picker. Video is offered only when nothing has been added yet. With voice or
     * music present one image may be picked; otherwise up to 9 minus the current count, so 4
     * photos allow 5 more.
     */
    public void pickPhotos() {
        hideKeyboardAndClearFocus();
        imageChooser = new CustomImageChooser(getContext());

        boolean includeVideo = canIncludeVideo();

        Logger.i(TAG, "onAddPhoto - includeVideo = " + includeVideo + ", " + imageChooser);
        JSONObject data = new JSONObject();
        try {
            data.put("multiple", true);
            data.put("includeVideo", includeVideo);
            data.put("multipleCount", audioMedia != null || musicMedia != null ? 1 : 9 - photoPaths.size());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        IResultListener listener = new IResultListener() {
            @Override
            public void onSuccess(Object response) {
                // Each result is an object with a path, an is_video flag and, for video, a cover
                // and a duration. Missing files are logged and skipped.
                JSONArray resultJsons = (JSONArray) response;
                if (resultJsons != null && resultJsons.length() > 0) {
                    List<String> rs = new ArrayList<>();
                    for (int i = 0; i < resultJsons.length(); i++) {
                        JSONObject resultJson = resultJsons.optJSONObject(i);
                        if (resultJson != null) {
                            boolean isVideo = resultJson.optBoolean("is_video");
                            String path = resultJson.optString("path");
                            if (!TextUtils.isEmpty(path) && path.startsWith("file://")) {
                                path = path.substring("file://".length());
                            }
                            Logger.i(TAG, "chooseImg, finalPath = " + path);
                            File file = new File(path);
                            if (!file.exists()) {
                                Logger.e(TAG, "choose MomentsPic, FILE DOES NOT EXIST!!! - " + path);
                            } else if (isVideo) {
                                String filePath = file.getAbsolutePath();
                                String thumbnailPath = resultJson.optString("video_cover");
                                if (!TextUtils.isEmpty(thumbnailPath) && thumbnailPath.startsWith("file://")) {
                                    thumbnailPath = thumbnailPath.substring("file://".length());
                                }
                                int width = resultJson.optInt("width");
                                int height = resultJson.optInt("height");
                                String mime = resultJson.optString("mime");
                                int size = resultJson.optInt("size");
                                long duration = resultJson.optLong("duration");
                                onVideoChosen(filePath, thumbnailPath, size, duration);
                                // Only the first video is taken and the loop stops there. Images
                                // collected before it are still added below.
                                break;
                            } else {
                                rs.add(file.getAbsolutePath());
                            }
                        }
                    }
                    // New images are appended, the grid is redrawn, and only the new paths are
                    // queued for pre-upload.
                    if (rs.size() > 0) {
                        photoPaths.addAll(rs);
                        refreshPhotoGrid();
                        preUploadMedia(rs);
                    }
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {

            }
        };
        imageChooser.openPicker(data, listener, null);
    }

    /**
     * Types 1 to 3 open the image viewer over every photo at the tapped position; type 6 opens the
     * video player. Other types, such as the add slot or voice, do nothing.
     */
    public void onPhotoItemClick(View view, PublishPhotoAdapter.PublishItem photo, int position) {
        // 1-3: 图片（可带语音或音乐）, 6: 视频
        switch (photo.type) {
            case 1:
            case 2:
            case 3: {
                ArrayList<ImageDataBean> list = new ArrayList<ImageDataBean>();
                for (int i = 0; i < photoPaths.size(); i++) {
                    ImageDataBean bean = new ImageDataBean();
                    bean.setPreviewUrl(photoPaths.get(i));
                    bean.setUrl(photoPaths.get(i));
                    list.add(bean);

                    // getChildAt returns visible children by child index, so a photo with no
                    // matching child gets no screen position. Every bean gets the tapped view's
                    // size.
                    View childAt = photoGridRecyclerView.getChildAt(i);
                    if (childAt != null) {
                        int location[] = new int[2];
                        childAt.getLocationOnScreen(location);
                        bean.setLocationX(location[0]);
                        bean.setLocationY(location[1]);

                        bean.setViewWidth(view.getMeasuredWidth());
                        bean.setViewHeight(view.getMeasuredHeight());
                    }
                }

                ExtImageViewerActivity.launch(getContext(), ExtImageViewerActivity.class, position, R.drawable.transparent, list, view, "");
                break;
            }
            case 6: {
                if (getContext() instanceof BaseFragmentActivity) {
                    Bundle bundle = new Bundle();
                    bundle.putString("key_url", photo.path);
                    VideoViewerFragment.open(BaseFragmentActivity.sTopActivity, bundle);
                }
                break;
            }
        }
    }

    /**
     * Voice, music and video clear their field. A photo is removed by its position, which matches
     * photoPaths when only photos are shown. A position outside the list removes nothing, but the
     * grid is still refreshed.
     */
    public void onPhotoItemRemoved(PublishPhotoAdapter.PublishItem photo, int position) {
        switch (photo.type) {
            case 4:
                audioMedia = null;
                break;
            case 6:
                videoMedia = null;
                break;
            case 5:
                musicMedia = null;
                break;
            case 1:
            case 2:
            case 3: {
                if (position >= 0 && position < photoPaths.size()) {
                    photoPaths.remove(position);
                }
                break;
            }
        }

        refreshPhotoGrid();
    }

    /**
     * Builds the grid items with a fixed precedence: video alone; otherwise voice with the first
     * photo (type 2), or music with the first photo (type 3); otherwise every photo as type 1.
     * Type 0 is the add slot. Voice or music with no photo gets an add slot, and photos get one
     * until there are 9.
     */
    private List<PublishPhotoAdapter.PublishItem> buildMediaList() {
        List<PublishPhotoAdapter.PublishItem> mediaList = new ArrayList<>();
        if (videoMedia != null) {
            mediaList.add(videoMedia);
        } else if (audioMedia != null) {
            if (photoPaths.size() > 0) {
                mediaList.add(new PublishPhotoAdapter.PublishItem(2, photoPaths.get(0)));
                mediaList.add(audioMedia);
            } else {
                mediaList.add(audioMedia);
                mediaList.add(new PublishPhotoAdapter.PublishItem(0));
            }
        } else if (musicMedia != null) {
            if (photoPaths.size() > 0) {
                mediaList.add(new PublishPhotoAdapter.PublishItem(3, photoPaths.get(0)));
                mediaList.add(musicMedia);
            } else {
                mediaList.add(musicMedia);
                mediaList.add(new PublishPhotoAdapter.PublishItem(0));
            }

        } else {
            for (String path : photoPaths) {
                mediaList.add(new PublishPhotoAdapter.PublishItem(1, path));
            }
            if (mediaList.size() < 9) {
                mediaList.add(new PublishPhotoAdapter.PublishItem(0));
            }
        }

        return mediaList;
    }

    /**
     * Video is allowed only when nothing at all has been added.
     */
    private boolean canIncludeVideo() {
        return musicMedia == null && audioMedia == null && videoMedia == null && photoPaths.size() <= 0;
    }

    private boolean canAddMedia(boolean toast) {
        // More media is refused once voice, music, video or a share is present, or when there are
        // 2 or more photos. A single photo still allows voice or music, which buildMediaList pairs
        // with it.
        if (musicMedia != null || audioMedia != null || videoMedia != null || photoPaths.size() > 1 || webShareMsg != null || newsShareMsg != null) {
            if (toast) {
                CustomToastView.showToastView("不能再添加其他媒体类型了哦");
            }
            return false;
        }
        return true;
    }

    @Override
    public void onAccountLogin(long userId) {
    }

    @Override
    public void onLogout() {
    }

    @Override
    public void onRoleChanged(long userId) {
    }

    @Override
    protected void registerDBObservers() {
    }

    @Override
    protected void unRegisterDBObservers() {
    }

    @Override
    public void readArguments(@Nullable Bundle argument, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void doWhenVisibleChanged(boolean isVisible) {
        super.doWhenVisibleChanged(isVisible);
    }

    @Override
    public void doWhenDestroy() {
        // Stops clip playback and any push-to-talk recording when the fragment is destroyed.
        MusicClipPlayer.stop();
        if (GMEManager.getGmePTT() != null) {
            GMEManager.getGmePTT().stopPTT();
        }
    }

    @Override
    protected BaseFragment.DuplicateInstanceStrategy getDuplicateInstanceStrategy(Bundle param) {
        return BaseFragment.DuplicateInstanceStrategy.FORBIDDEN;
    }

    /**
     * Stores the chosen POI and refreshes the location view, which also sets geoPosition. It is
     * replayed on restore as well.
     */
    private LbsPoiChooserFragment.PoiChooserListener poiChooserListener = new LbsPoiChooserFragment.PoiChooserListener() {

        @Override
        public void onPoiSelected(LbsPoiChooserFragment.LbsPoi poi) {
            MomentsPublishFragment.this.selectedPoi = poi;
            refreshLocationView();
        }
    };

    /**
     * Stores the chosen privacy value and updates the privacy label. It is also replayed on
     * restore.
     */
    private MomentsPrivacyChooserFragment.OnPrivacySelectedListener privacyChooserListener = new MomentsPrivacyChooserFragment.OnPrivacySelectedListener() {
        @Override
        public void onPrivacySelected(int privacy) {
            MomentsPublishFragment.this.privacy = privacy;
            refreshPrivacyView();
        }
    };

    /**
     * Both choosers open on the top activity and report back through the listener fields above.
     */
    @OnClick({R.id.moments_publish_location, R.id.moments_publish_privacy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.moments_publish_location:
                LbsPoiChooserFragment.startPoiChooser(BaseFragmentActivity.sTopActivity, selectedPoi, poiChooserListener);
                break;
            case R.id.moments_publish_privacy:
                MomentsPrivacyChooserFragment.launch(BaseFragmentActivity.sTopActivity, privacy, privacyChooserListener);
                break;
        }
    }

    /**
     * Keeps geoPosition in step with the POI: it is derived from the POI's location when one is
     * chosen, and cleared to null otherwise.
     */
    private void refreshLocationView() {
        if (selectedPoi != null) {
            geoPosition = GeoPositionConverter.toGeoPosition(selectedPoi.getLocation());
            momentsPublishLocation.setText(selectedPoi.title);
            momentsPublishLocation.setTextColor(getResources().getColor(R.color.color_6));
            momentsPublishLocation.setCompoundDrawablesWithIntrinsicBounds(locationIconChecked, null, null, null);
        } else {
            geoPosition = null;
            momentsPublishLocation.setText("你在哪里");
            momentsPublishLocation.setTextColor(getResources().getColor(R.color.color_7));
            momentsPublishLocation.setCompoundDrawablesWithIntrinsicBounds(locationIconUnchecked, null, null, null);
        }
    }

    private void refreshPrivacyView() {
        switch (privacy) {
            case 1:
                momentsPublishPrivacy.setText("公开");
                momentsPublishPrivacy.setTextColor(getResources().getColor(R.color.color_7));
                momentsPublishPrivacy.setCompoundDrawablesWithIntrinsicBounds(privacyPublicIcon, null, null, null);
                break;
            case 2:
                momentsPublishPrivacy.setText("仅关注者可见");
                momentsPublishPrivacy.setTextColor(getResources().getColor(R.color.color_6));
                momentsPublishPrivacy.setCompoundDrawablesWithIntrinsicBounds(privacyFriendsIcon, null, null, null);
                break;
            case 3:
                momentsPublishPrivacy.setText("仅自己可见");
                momentsPublishPrivacy.setTextColor(getResources().getColor(R.color.color_6));
                momentsPublishPrivacy.setCompoundDrawablesWithIntrinsicBounds(privacySelfIcon, null, null, null);
                break;
        }
    }

    /**
     * Starts background uploads of newly picked images so submitPost can send their file ids. It
     * does nothing before login. The token is read once for the whole batch.
     */
    private void preUploadMedia(List<String> paths) {
        boolean hasLogin = SocketRequest.getInstance().hasLogin();
        Logger.i(TAG, "preUploadMedia hasLogin is " + hasLogin + " " + paths);
        if (!hasLogin) {
            return;
        }
        final String token = ApolloJniUtil.getToken(1);

        // The batch runs 1000 ms later on the UI handler. Each path is marked as uploading before
        // its job is posted, so paths already uploaded or in flight are skipped.
        HandlerFactory.getHandler("handler_thread_ui").postDelayed(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < paths.size(); i++) {
                    final String localPath = paths.get(i);
                    if (TextUtils.isEmpty(localPath) || uploadedMediaMap.containsKey(localPath) || uploadingPaths.containsKey(localPath)) {
                        continue;
                    }

                    uploadingPaths.put(localPath, "preloading");

                    ThreadPool.postHeavy(new Runnable() {
                        @Override
                        public void run() {
                            Logger.i(TAG, "preUploadMedia START " + localPath);

                            final long startTime = System.currentTimeMillis();
                            // The image is resized when needed before uploading, and the resize
                            // result is kept with the file id.
                            ImageResizeUtil.ResizeResult result = ImageResizeUtil.compressImageForChatIfNecessary(localPath);
                            final String resizedImgPath = result.path;
                            final UploadedImage uploadedImage = new UploadedImage();
                            uploadedImage.resizeResult = result;

                            ImageUploader imageUploader = new ImageUploader(BaseAppLike.getGlobalContext(), AccountManager.getInstance().getUserId2(), token);
                            imageUploader.uploadImage(resizedImgPath, "cgi/upload_article", false, new ImageUploader.UploadListener() {

                                @Override
                                public void OnSuccess(ImageUploaderConstant.ImageUploadResponseBean responseBean1) {
                                    String netUrl = responseBean1.getFileId();
                                    Logger.i(TAG, "preUploadMedia SUC, costTime = " + (System.currentTimeMillis() - startTime) + " netUrl = " + netUrl + " localPath = " + localPath + " resizedImgPath = " + resizedImgPath);
                                    uploadedImage.fileId = netUrl;
                                    uploadedMediaMap.put(localPath, uploadedImage);
                                    uploadingPaths.remove(localPath);
                                }

                                @Override
                                public void OnError(String id, int code, String errorMsg) {
                                    Logger.e(TAG, "preUploadMedia ERR, code is " + code + " " + errorMsg + ", costTime = " + (System.currentTimeMillis() - startTime) + " localPath = " + localPath + " resizedImgPath = " + resizedImgPath);
                                    // A failed upload is only unmarked. The path then has no entry
                                    // in uploadedMediaMap and goes to submitPost as null.
                                    uploadingPaths.remove(localPath);
                                }

                                @Override
                                public void onProgress(int progress) {
                                }
                            });
                        }
                    }, new RunnableOptions(false, 10000));
                }

            }
        }, 1000);

    }

    /**
     * Publish paths 2, 3, 4, 10 and 11 use drafts: restore on open, a keep-draft dialog on back,
     * and draft deletion on clear.
     */
    private boolean isPublishPathSpecial(int mPublishFrom) {
        switch (mPublishFrom) {
            case 2:
            case 3:
            case 4:
            case 10:
            case 11:
                return true;
            default:
                return false;
        }
    }
}
