/*
 * Binds the anchor room screen's views onto fields of an AnchorRoomFragment and clears them again.
 * bind looks up each required view by resource id through the ButterKnife Finder, casts it to the
 * field's declared type where a narrower type than View is needed, and stores it on the target.
 * Two of the views also get a debounced click listener that forwards to the target's
 * onViewClicked. unbind sets every field that bind assigned back to null, so the fragment stops
 * holding its views. bind must run before any of these fields is read, and unbind only once the
 * views are no longer used.
 */
package com.tencent.solromex.social.module.anchor;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.widget.input.MusicChatBar;
import com.tencent.solromex.social.module.gift.PrimaryGiftEffectView;
import com.tencent.solromex.social.module.kaihei.CircleProgress;
import com.tencent.solromex.widget.menu.CommonTip;

/**
 * Generic over T so the same binder serves AnchorRoomFragment or a subclass; it writes the
 * target's fields directly, so none of them may be private.
 */
public class AnchorRoomFragment$$ViewBinder<T extends AnchorRoomFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView throws when no view has the id, and castView throws when the view is not of
     * the requested class; the description string names the field in that error. A failure stops
     * bind part-way, leaving the fields before it set and the ones after it null.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // The local view is reused for each lookup that needs a cast or a listener, while fields
        // typed as plain View take the result of findRequiredView directly without castView.
        View view = (View) finder.findRequiredView(source, R.id.bg_blur_image, "field 'backgroundBlurImageView'");
        target.backgroundBlurImageView = (ImageView) finder.castView(view, R.id.bg_blur_image, "field 'backgroundBlurImageView'");
        target.topArea = (View) finder.findRequiredView(source, R.id.top_area, "field 'topArea'");
        // The description names both the field and onViewClicked because this one view is stored
        // and also gets the click listener below.
        view = (View) finder.findRequiredView(source, R.id.online_num_text, "field 'onlineNumTextView' and method 'onViewClicked'");
        target.onlineNumTextView = (TextView) finder.castView(view, R.id.online_num_text, "field 'onlineNumTextView'");
        // DebouncingOnClickListener drops a click that arrives while an earlier debounced click is
        // still pending, then hands the clicked view to onViewClicked. This view and the
        // truth-words image share that handler, so the fragment must tell them apart by the
        // clicked view's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.nvnBgViewGroup = (View) finder.findRequiredView(source, R.id.speaking_recycler_bg_nvn, "field 'nvnBgViewGroup'");
        view = (View) finder.findRequiredView(source, R.id.speaking_recycler, "field 'recyclerView'");
        target.recyclerView = (RecyclerView) finder.castView(view, R.id.speaking_recycler, "field 'recyclerView'");
        view = (View) finder.findRequiredView(source, R.id.input_box, "field 'inputBox'");
        // AnchorRoomInputBox and RoomAdView come from this package, so they need no import; the
        // layout must use those classes at these ids or castView throws.
        target.inputBox = (AnchorRoomInputBox) finder.castView(view, R.id.input_box, "field 'inputBox'");
        view = (View) finder.findRequiredView(source, R.id.anchor_voice_error_container, "field 'voiceErrorTipsView'");
        target.voiceErrorTipsView = (ViewGroup) finder.castView(view, R.id.anchor_voice_error_container, "field 'voiceErrorTipsView'");
        target.listContainer = (View) finder.findRequiredView(source, R.id.list_container, "field 'listContainer'");
        view = (View) finder.findRequiredView(source, R.id.listview, "field 'listview'");
        target.listview = (RecyclerView) finder.castView(view, R.id.listview, "field 'listview'");
        view = (View) finder.findRequiredView(source, R.id.room_ad_view, "field 'roomAdView'");
        target.roomAdView = (RoomAdView) finder.castView(view, R.id.room_ad_view, "field 'roomAdView'");
        view = (View) finder.findRequiredView(source, R.id.primary_gift_effect, "field 'primaryGiftView'");
        target.primaryGiftView = (PrimaryGiftEffectView) finder.castView(view, R.id.primary_gift_effect, "field 'primaryGiftView'");
        target.listViewMask = (View) finder.findRequiredView(source, R.id.listview_mask, "field 'listViewMask'");
        view = (View) finder.findRequiredView(source, R.id.music_chat_bar, "field 'musicChatBar'");
        target.musicChatBar = (MusicChatBar) finder.castView(view, R.id.music_chat_bar, "field 'musicChatBar'");
        target.truthWordsArea = (View) finder.findRequiredView(source, R.id.truth_words_area, "field 'truthWordsArea'");
        view = (View) finder.findRequiredView(source, R.id.truth_words_image, "field 'truthWordsImageView' and method 'onViewClicked'");
        target.truthWordsImageView = (ImageView) finder.castView(view, R.id.truth_words_image, "field 'truthWordsImageView'");
        // Second view routed to the same onViewClicked, with the same debounce behaviour as the
        // listener above.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.truth_words_count_down_text, "field 'truthWordsCountDownTextView'");
        target.truthWordsCountDownTextView = (TextView) finder.castView(view, R.id.truth_words_count_down_text, "field 'truthWordsCountDownTextView'");
        // Finds and casts in one expression instead of through the shared local; the result is the
        // same as the two-step form used elsewhere.
        target.anchorRooRootContainer = (ViewGroup) finder.castView((View) finder.findRequiredView(source, R.id.anchor_room_root_container, "field 'anchorRooRootContainer'"), R.id.anchor_room_root_container, "field 'anchorRooRootContainer'");
        view = (View) finder.findRequiredView(source, R.id.bg_container, "field 'bgContainer'");
        target.bgContainer = (RelativeLayout) finder.castView(view, R.id.bg_container, "field 'bgContainer'");
        target.appGameStatusContainer = (View) finder.findRequiredView(source, R.id.anchor_appgame_status_container, "field 'appGameStatusContainer'");
        view = (View) finder.findRequiredView(source, R.id.anchor_appgame_waiting_animationview, "field 'appGameWaitingAnimationView'");
        target.appGameWaitingAnimationView = (ImageView) finder.castView(view, R.id.anchor_appgame_waiting_animationview, "field 'appGameWaitingAnimationView'");
        view = (View) finder.findRequiredView(source, R.id.anchor_appgame_status_ready_player_num, "field 'appGameReadyPlayerNumTxt'");
        target.appGameReadyPlayerNumTxt = (TextView) finder.castView(view, R.id.anchor_appgame_status_ready_player_num, "field 'appGameReadyPlayerNumTxt'");
        view = (View) finder.findRequiredView(source, R.id.anchor_appgame_status_total_player_num, "field 'appGameTotalPlayerNumTxt'");
        target.appGameTotalPlayerNumTxt = (TextView) finder.castView(view, R.id.anchor_appgame_status_total_player_num, "field 'appGameTotalPlayerNumTxt'");
        view = (View) finder.findRequiredView(source, R.id.anchor_appgame_status_total_player_num_middle, "field 'appGameTotalPlayerNumTxtMid'");
        target.appGameTotalPlayerNumTxtMid = (TextView) finder.castView(view, R.id.anchor_appgame_status_total_player_num_middle, "field 'appGameTotalPlayerNumTxtMid'");
        view = (View) finder.findRequiredView(source, R.id.anchor_appgame_status_content, "field 'appGameStatusContentTxt'");
        target.appGameStatusContentTxt = (TextView) finder.castView(view, R.id.anchor_appgame_status_content, "field 'appGameStatusContentTxt'");
        view = (View) finder.findRequiredView(source, R.id.appgame_exit_btn, "field 'appGameExitBtn'");
        target.appGameExitBtn = (TextView) finder.castView(view, R.id.appgame_exit_btn, "field 'appGameExitBtn'");
        view = (View) finder.findRequiredView(source, R.id.appgame_payment_btn, "field 'appPaymentBtn'");
        target.appPaymentBtn = (TextView) finder.castView(view, R.id.appgame_payment_btn, "field 'appPaymentBtn'");
        view = (View) finder.findRequiredView(source, R.id.appgame_action_btn, "field 'appGameActionBtn'");
        target.appGameActionBtn = (TextView) finder.castView(view, R.id.appgame_action_btn, "field 'appGameActionBtn'");
        view = (View) finder.findRequiredView(source, R.id.ready_tips, "field 'readyTips'");
        target.readyTips = (CommonTip) finder.castView(view, R.id.ready_tips, "field 'readyTips'");
        view = (View) finder.findRequiredView(source, R.id.fm_game_image, "field 'fmGameImageView'");
        // The layout element at this id must be a TextView or a subclass of it, or castView
        // throws.
        target.fmGameImageView = (TextView) finder.castView(view, R.id.fm_game_image, "field 'fmGameImageView'");
        view = (View) finder.findRequiredView(source, R.id.in_speaking_text, "field 'inSpeakingTextView'");
        target.inSpeakingTextView = (TextView) finder.castView(view, R.id.in_speaking_text, "field 'inSpeakingTextView'");
        target.newMessageNotice = (View) finder.findRequiredView(source, R.id.new_message_notice, "field 'newMessageNotice'");
        view = (View) finder.findRequiredView(source, R.id.webview_view_container, "field 'webViewContainer'");
        target.webViewContainer = (FrameLayout) finder.castView(view, R.id.webview_view_container, "field 'webViewContainer'");
        view = (View) finder.findRequiredView(source, R.id.ktv_view_container, "field 'ktvViewContainer'");
        target.ktvViewContainer = (RelativeLayout) finder.castView(view, R.id.ktv_view_container, "field 'ktvViewContainer'");
        view = (View) finder.findRequiredView(source, R.id.movie_view_container, "field 'movieViewContainer'");
        target.movieViewContainer = (RelativeLayout) finder.castView(view, R.id.movie_view_container, "field 'movieViewContainer'");
        view = (View) finder.findRequiredView(source, R.id.full_screen_movie_container, "field 'fullScreenMovieContainer'");
        target.fullScreenMovieContainer = (FrameLayout) finder.castView(view, R.id.full_screen_movie_container, "field 'fullScreenMovieContainer'");
        target.ktvChooseButton = (View) finder.findRequiredView(source, R.id.ktv_choose_button, "field 'ktvChooseButton'");
        target.movieChooseButtom = (View) finder.findRequiredView(source, R.id.movie_choose_button, "field 'movieChooseButtom'");
        // Bound as a ViewStub, so bind must run before the stub is inflated: an inflated stub
        // removes itself from the hierarchy and the lookup would then fail. The same holds for
        // mRecentGameVs below.
        view = (View) finder.findRequiredView(source, R.id.game_resource_loading_stub, "field 'gameLoadingViewStub'");
        target.gameLoadingViewStub = (ViewStub) finder.castView(view, R.id.game_resource_loading_stub, "field 'gameLoadingViewStub'");
        target.keyboardMask = (View) finder.findRequiredView(source, R.id.web_game_keyboard_mask, "field 'keyboardMask'");
        view = (View) finder.findRequiredView(source, R.id.urge_start_game_action_container, "field 'mUrgeStartGameContainer'");
        target.mUrgeStartGameContainer = (ViewGroup) finder.castView(view, R.id.urge_start_game_action_container, "field 'mUrgeStartGameContainer'");
        view = (View) finder.findRequiredView(source, R.id.urge_start_game_action_txt, "field 'mUrgeStartGameTxt'");
        target.mUrgeStartGameTxt = (TextView) finder.castView(view, R.id.urge_start_game_action_txt, "field 'mUrgeStartGameTxt'");
        view = (View) finder.findRequiredView(source, R.id.urge_start_game_action_countdown, "field 'mUrgeStartGameCountdownCircle'");
        target.mUrgeStartGameCountdownCircle = (CircleProgress) finder.castView(view, R.id.urge_start_game_action_countdown, "field 'mUrgeStartGameCountdownCircle'");
        view = (View) finder.findRequiredView(source, R.id.ll_recent_game_recommend, "field 'mRecentGameVs'");
        target.mRecentGameVs = (ViewStub) finder.castView(view, R.id.ll_recent_game_recommend, "field 'mRecentGameVs'");
    }

    /**
     * Nulls each of the 43 fields that bind assigns, so a field added to bind must also be cleared
     * here or the fragment keeps a reference to its view. The click listeners set in bind stay on
     * their views, and target must be non-null.
     */
    @Override
    public void unbind(T target) {
        // The order mirrors bind but does not matter here, since each line only drops a reference.
        target.backgroundBlurImageView = null;
        target.topArea = null;
        target.onlineNumTextView = null;
        target.nvnBgViewGroup = null;
        target.recyclerView = null;
        target.inputBox = null;
        target.voiceErrorTipsView = null;
        target.listContainer = null;
        target.listview = null;
        target.roomAdView = null;
        target.primaryGiftView = null;
        target.listViewMask = null;
        target.musicChatBar = null;
        target.truthWordsArea = null;
        target.truthWordsImageView = null;
        target.truthWordsCountDownTextView = null;
        target.anchorRooRootContainer = null;
        target.bgContainer = null;
        target.appGameStatusContainer = null;
        target.appGameWaitingAnimationView = null;
        target.appGameReadyPlayerNumTxt = null;
        target.appGameTotalPlayerNumTxt = null;
        target.appGameTotalPlayerNumTxtMid = null;
        target.appGameStatusContentTxt = null;
        target.appGameExitBtn = null;
        target.appPaymentBtn = null;
        target.appGameActionBtn = null;
        target.readyTips = null;
        target.fmGameImageView = null;
        target.inSpeakingTextView = null;
        target.newMessageNotice = null;
        target.webViewContainer = null;
        target.ktvViewContainer = null;
        target.movieViewContainer = null;
        target.fullScreenMovieContainer = null;
        target.ktvChooseButton = null;
        target.movieChooseButtom = null;
        target.gameLoadingViewStub = null;
        target.keyboardMask = null;
        target.mUrgeStartGameContainer = null;
        target.mUrgeStartGameTxt = null;
        target.mUrgeStartGameCountdownCircle = null;
        target.mRecentGameVs = null;
    }
}
