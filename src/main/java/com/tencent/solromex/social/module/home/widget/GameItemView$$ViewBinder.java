/*
 * Copies view references from an inflated layout into the package-private fields of a
 * GameItemView, and clears them again. bind resolves each resource id against source through
 * ButterKnife's Finder and casts the result to the field's declared type. unbind nulls every field
 * that bind set. GameItemView triggers bind through ButterKnife.bind(this) in setupViews, after
 * the asynchronously inflated layout has been added, so each id must exist in that layout by then.
 */
package com.tencent.solromex.social.module.home.widget;

import android.view.View;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

/**
 * The type bound T extends GameItemView, so the same binder serves any subclass. It must stay in
 * GameItemView's package because the target fields have package access.
 */
public class GameItemView$$ViewBinder<T extends GameItemView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single local holds each found view just long enough for the next line to cast it into its
    // field.
    View view;
    // findRequiredView throws an exception naming the quoted field when the id is absent from
    // source. castView fails the same way when the view does not match the field's type. So a
    // layout change that drops or retypes one of these views breaks bind instead of leaving a null
    // field.
    view = finder.findRequiredView(source, R.id.game_icon, "field 'gameIconView'");
    target.gameIconView = finder.castView(view, R.id.game_icon, "field 'gameIconView'");
    view = finder.findRequiredView(source, R.id.game_tag_icon, "field 'gameTagIconView'");
    target.gameTagIconView = finder.castView(view, R.id.game_tag_icon, "field 'gameTagIconView'");
    view = finder.findRequiredView(source, R.id.game_bottom_bg, "field 'bottomBgView'");
    target.bottomBgView = finder.castView(view, R.id.game_bottom_bg, "field 'bottomBgView'");
    view = finder.findRequiredView(source, R.id.game_bottom_bg_mask, "field 'bottomBgMaskView'");
    target.bottomBgMaskView = finder.castView(view, R.id.game_bottom_bg_mask, "field 'bottomBgMaskView'");
    view = finder.findRequiredView(source, R.id.game_name, "field 'gameNameView'");
    target.gameNameView = finder.castView(view, R.id.game_name, "field 'gameNameView'");
    view = finder.findRequiredView(source, R.id.type_icon, "field 'typeIconView'");
    target.typeIconView = finder.castView(view, R.id.type_icon, "field 'typeIconView'");
    view = finder.findRequiredView(source, R.id.count, "field 'countView'");
    target.countView = finder.castView(view, R.id.count, "field 'countView'");
    // descView is looked up with an id from com.alterex.solromex.R, not the local R class,
    // matching its @Bind annotation; the two must change together.
    view = finder.findRequiredView(source, com.alterex.solromex.R.id.desc, "field 'descView'");
    target.descView = finder.castView(view, com.alterex.solromex.R.id.desc, "field 'descView'");
    view = finder.findRequiredView(source, R.id.follow_container, "field 'followContainer'");
    target.followContainer = finder.castView(view, R.id.follow_container, "field 'followContainer'");
    view = finder.findRequiredView(source, R.id.follow_nick, "field 'followNickView'");
    target.followNickView = finder.castView(view, R.id.follow_nick, "field 'followNickView'");
    view = finder.findRequiredView(source, R.id.follow_suffix, "field 'followSuffixView'");
    target.followSuffixView = finder.castView(view, R.id.follow_suffix, "field 'followSuffixView'");
    view = finder.findRequiredView(source, R.id.rl_quick_play, "field 'mQuickRl'");
    target.mQuickRl = finder.castView(view, R.id.rl_quick_play, "field 'mQuickRl'");
    view = finder.findRequiredView(source, R.id.avatar_container, "field 'mAvatarLayout'");
    target.mAvatarLayout = finder.castView(view, R.id.avatar_container, "field 'mAvatarLayout'");
    view = finder.findRequiredView(source, R.id.avatar1, "field 'avatar1View'");
    target.avatar1View = finder.castView(view, R.id.avatar1, "field 'avatar1View'");
    view = finder.findRequiredView(source, R.id.avatar2, "field 'avatar2View'");
    target.avatar2View = finder.castView(view, R.id.avatar2, "field 'avatar2View'");
    view = finder.findRequiredView(source, R.id.avatar3, "field 'avatar3View'");
    target.avatar3View = finder.castView(view, R.id.avatar3, "field 'avatar3View'");
    // mGamePercentView is cast to GamePercentView, the view whose bindGame and checkDownload calls
    // drive GameItemView's download overlay and deferred clicks.
    view = finder.findRequiredView(source, R.id.gpv_game_download, "field 'mGamePercentView'");
    target.mGamePercentView = finder.castView(view, R.id.gpv_game_download, "field 'mGamePercentView'");
    view = finder.findRequiredView(source, R.id.tv_game_download, "field 'mGameDownloadTv'");
    target.mGameDownloadTv = finder.castView(view, R.id.tv_game_download, "field 'mGameDownloadTv'");
    view = finder.findRequiredView(source, R.id.fl_game_download, "field 'mGameDownloadLl'");
    target.mGameDownloadLl = finder.castView(view, R.id.fl_game_download, "field 'mGameDownloadLl'");
    view = finder.findRequiredView(source, R.id.iv_game_download_bg, "field 'mGameDownloadBgIv'");
    target.mGameDownloadBgIv = finder.castView(view, R.id.iv_game_download_bg, "field 'mGameDownloadBgIv'");
    view = finder.findRequiredView(source, R.id.game_bottom_normal_container, "field 'mBottomNormalContainer'");
    target.mBottomNormalContainer = finder.castView(view, R.id.game_bottom_normal_container, "field 'mBottomNormalContainer'");
    // mLimitedMask is declared as a plain View, so the found view is assigned without a castView
    // step.
    view = finder.findRequiredView(source, R.id.game_limited_mask, "field 'mLimitedMask'");
    target.mLimitedMask = view;
    view = finder.findRequiredView(source, R.id.game_bottom_limited_container, "field 'mBottomLimitedTimeContainer'");
    target.mBottomLimitedTimeContainer = finder.castView(view, R.id.game_bottom_limited_container, "field 'mBottomLimitedTimeContainer'");
    view = finder.findRequiredView(source, R.id.game_limited_name, "field 'mGameLimitedName'");
    target.mGameLimitedName = finder.castView(view, R.id.game_limited_name, "field 'mGameLimitedName'");
    view = finder.findRequiredView(source, R.id.game_limited_time, "field 'mGameLimitedTimeTxt'");
    target.mGameLimitedTimeTxt = finder.castView(view, R.id.game_limited_time, "field 'mGameLimitedTimeTxt'");
    view = finder.findRequiredView(source, R.id.apiv_bottom_container_tag, "field 'mBottomTag'");
    target.mBottomTag = finder.castView(view, R.id.apiv_bottom_container_tag, "field 'mBottomTag'");
  }

  /**
   * Sets all 26 fields bound above back to null, which drops the target's references into the view
   * tree. After this, any GameItemView code that touches these fields sees null.
   */
  @Override
  public void unbind(T target) {
    target.gameIconView = null;
    target.gameTagIconView = null;
    target.bottomBgView = null;
    target.bottomBgMaskView = null;
    target.gameNameView = null;
    target.typeIconView = null;
    target.countView = null;
    target.descView = null;
    target.followContainer = null;
    target.followNickView = null;
    target.followSuffixView = null;
    target.mQuickRl = null;
    target.mAvatarLayout = null;
    target.avatar1View = null;
    target.avatar2View = null;
    target.avatar3View = null;
    target.mGamePercentView = null;
    target.mGameDownloadTv = null;
    target.mGameDownloadLl = null;
    target.mGameDownloadBgIv = null;
    target.mBottomNormalContainer = null;
    target.mLimitedMask = null;
    target.mBottomLimitedTimeContainer = null;
    target.mGameLimitedName = null;
    target.mGameLimitedTimeTxt = null;
    target.mBottomTag = null;
  }
}
