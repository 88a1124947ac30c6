/*
 * Builds a share card announcing that the user's score passed another player's in a game. Game
 * config supplies the logo, name and background, and feeds a tip sentence with colored spans. Two
 * mirrored panels, one for the owner and one for the surpassed player, show a circular avatar
 * loaded through Glide, name, score, ladder grade icon, rank and sex icon. The QR code view then
 * gets optional colors and a deep-link scheme chosen by game type. On an interactive card, each
 * image load reports success or failure through a callback from createLoadCallback; the preview
 * passes none.
 */
package com.tencent.solromex.social.module.personal.share.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.solromex.R;
import com.tencent.solromex.glide.GlideApp;
import com.tencent.solromex.glide.GlideUtils;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.global.CDNConstant;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.web.proto.WebShareParam;
import com.tencent.solromex.social.core.widget.userinfo.UserInfoViewWrapper;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.config.WebGameConfigUtil;
import com.tencent.solromex.social.module.personal.share.SharePageManager.ShareCardData;
import com.zennoren.lib.image.ImageCommonUtil;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.zennoren.lib.utils.FontUtils;

import solromex.GameConf;
import solromex.WebGameConf;

public class RankRiseShareView extends ShareCardView {

    private ImageView bgImageView;
    private ImageView gameLogoView;
    private TextView gameNameView;
    private TextView tipsView;

    private ImageView selfHeadView;
    private TextView  selfNameView;
    private ImageView selfGradeView;
    private ImageView selfSexView;
    private TextView  selfScoreView;
    private TextView  selfUnitView;
    private TextView  selfRankView;

    private ImageView surpassHeadView;
    private TextView  surpassNameView;
    private ImageView surpassGradeView;
    private ImageView surpassSexView;
    private TextView  surpassScoreView;
    private TextView  surpassUnitView;
    private TextView  surpassRankView;

    /**
     * Returns the card typed as the base class, so the caller selects the card kind through a
     * factory method alone.
     */
    public static ShareCardView create(Context context, boolean interactive) {
        RankRiseShareView cardView = new RankRiseShareView(context, interactive);

        return cardView;
    }

    public RankRiseShareView(Context context, boolean interactive) {
        super(context, interactive);
    }

    @Override
    public void bindViews() {
        super.bindViews();
        // All fields below are read by bindData, so bindViews must have run before it.
        bgImageView = rootView.findViewById(R.id.bg_image);
        gameLogoView = rootView.findViewById(R.id.game_logo);
        gameNameView = rootView.findViewById(R.id.game_name);
        tipsView = rootView.findViewById(R.id.tips);

        selfHeadView = rootView.findViewById(R.id.self_head);
        selfNameView = rootView.findViewById(R.id.self_name);
        selfGradeView = rootView.findViewById(R.id.self_grade);
        selfSexView = rootView.findViewById(R.id.self_sex);
        selfScoreView = rootView.findViewById(R.id.self_score);
        selfUnitView = rootView.findViewById(R.id.self_unit);
        selfRankView = rootView.findViewById(R.id.self_rank);

        surpassHeadView = rootView.findViewById(R.id.surpass_head);
        surpassNameView = rootView.findViewById(R.id.surpass_name);
        surpassGradeView = rootView.findViewById(R.id.surpass_grade);
        surpassSexView = rootView.findViewById(R.id.surpass_sex);
        surpassScoreView = rootView.findViewById(R.id.surpass_score);
        surpassUnitView = rootView.findViewById(R.id.surpass_unit);
        surpassRankView = rootView.findViewById(R.id.surpass_rank);
    }


    /**
     * Colors the whole of content, from 0 to its length, with SPAN_EXCLUSIVE_EXCLUSIVE, so text
     * appended later does not pick up the color. An empty string yields an empty span.
     */
    public static SpannableString createColoredSpan(String content, int color) {
        SpannableString string = new SpannableString(content);
        ForegroundColorSpan span = new ForegroundColorSpan(color);
        string.setSpan(span, 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return string;
    }

    @Override
    public void bindData(ShareCardData shareData) {
        // All three levels are required; without rank-rise data nothing is bound and no change is
        // notified.
        if (shareData == null || shareData.card == null || shareData.card.rankRiseData == null) {
            return;
        }
        WebShareParam.RankRiseData riseData = shareData.card.rankRiseData;

        // Without a game config, the logo, game name, background and tip text are all left
        // untouched.
        GameConf.GameListConf gameListConf = ConfigUtil.getGameConfById(shareData.type);
        if (gameListConf != null) {
            // The same rounded drawable serves as both placeholder and error image for the logo.
            ImageLoadManager.getInstance()
                    .loadImage(gameLogoView, CDNConstant.getCompleteUrl(gameListConf.getGameIcon()), R.drawable.common_bg_color_11_corner_5, R.drawable.common_bg_color_11_corner_5, 0, 0, null, interactive ? createLoadCallback() : null);
            gameNameView.setText(gameListConf.getGameName());
            ImageLoadManager.getInstance()
                    .loadImage(bgImageView, CDNConstant.getCompleteUrl(gameListConf.getMatchBg()), R.drawable.bg_gradient_blue, getPlaceholderId(), 0, 0, null, interactive ? createLoadCallback() : null);
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
            stringBuilder.append("我在 ")
                    .append(createColoredSpan(gameListConf.getGameName(), context.getResources().getColor(R.color.color_1)))
                    .append(" 中分数超过了 ")
                    .append(createColoredSpan((riseData.surpassed != null && !TextUtils.isEmpty(riseData.surpassed.name)) ? riseData.surpassed.name : "", context.getResources().getColor(R.color.color_7)))
                    .append(" 快来挑战我吧～");
            tipsView.setText(stringBuilder);
        }

        // The owner panel; the surpassed panel below repeats the same steps with its own views.
        if (riseData.owner != null) {
            String url = ImageCommonUtil.getImageUrlForAvatar(riseData.owner.headUrl);


			// One callback is created per avatar and captured by the target, so the same callback
			// hears whichever of success, failure or clear occurs.
			final ImageLoadCallback ownerCallback = interactive ? createLoadCallback() : null;
			// The request is asBitmap with a circle crop and falls back to the default avatar on
			// error. The raw CustomViewTarget hands over an Object, and the cast in
			// onResourceReady holds because the request decodes a Bitmap.
			GlideApp.with(GlideUtils.getContext()).asBitmap().load(url).cdnStrategy(url).circleCrop().error(UserInfoViewWrapper.DEFAULT_AVATAR_ID).into(new CustomViewTarget(selfHeadView) {
				@Override
				public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
					showBitmap((Bitmap) resource, transition);
				}

				@Override
				public void onLoadFailed(@Nullable Drawable errorDrawable) {
					// Only a BitmapDrawable error image is shown; any other kind leaves the view
					// as it was, but the failure is still reported.
					if (errorDrawable instanceof BitmapDrawable) {
						selfHeadView.setImageBitmap(((BitmapDrawable) errorDrawable).getBitmap());
					}
					if (ownerCallback != null) {
						ownerCallback.onLoadFail();
					}
				}

				// This is a plain helper, not a Glide override; onResourceReady forwards to it.
				public void showBitmap(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
					selfHeadView.setImageBitmap(resource);
					if (ownerCallback != null) {
						ownerCallback.onLoadSuccess();
					}
				}

				@Override
				protected void onResourceCleared(@Nullable Drawable placeholder) {
					if (placeholder instanceof BitmapDrawable) {
						selfHeadView.setImageBitmap(((BitmapDrawable) placeholder).getBitmap());
					}
					if (ownerCallback != null) {
						ownerCallback.onLoadFail();
					}
				}
			});

            selfNameView.setText(riseData.owner.name);
            // Score and rank use the number typeface; the unit text "分" means points.
            selfScoreView.setTypeface(FontUtils.getNumberTypeface(context));
            selfScoreView.setText(String.valueOf(riseData.owner.score));
            selfUnitView.setText("分");
            // The grade icon is chosen by score. With no matching ladder entry, no load starts and
            // no callback is created for it.
            WebGameConf.WebGameLadderConf ladderConf = WebGameConfigUtil.getLadderConf(riseData.owner.score);
            if (ladderConf != null) {
                ImageLoadManager.getInstance()
                        .loadImage(selfGradeView, CDNConstant.getCompleteUrl(ladderConf.getSmallIcon()), R.drawable.transparent, R.drawable.transparent, interactive ? createLoadCallback() : null);
            }
            selfRankView.setTypeface(FontUtils.getNumberTypeface(context));
            selfRankView.setText(String.valueOf(riseData.owner.rankNo));
            // The sex icon comes from ResUtils, keyed by the owner's sex value.
            selfSexView.setImageDrawable(ResUtils.getSexDrawable(riseData.owner.sex));
        }

        // The surpassed player's panel mirrors the owner's, step for step, with its own avatar
        // callback.
        if (riseData.surpassed != null) {
            String url = ImageCommonUtil.getImageUrlForAvatar(riseData.surpassed.headUrl);
			final ImageLoadCallback surpassCallback = interactive ? createLoadCallback() : null;
			GlideApp.with(GlideUtils.getContext()).asBitmap().load(url).cdnStrategy(url).circleCrop().error(UserInfoViewWrapper.DEFAULT_AVATAR_ID).into(new CustomViewTarget(surpassHeadView) {
				@Override
				public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
					showBitmap((Bitmap) resource, transition);
				}

				@Override
				public void onLoadFailed(@Nullable Drawable errorDrawable) {
					if (errorDrawable instanceof BitmapDrawable) {
						surpassHeadView.setImageBitmap(((BitmapDrawable) errorDrawable).getBitmap());
					}
					if(surpassCallback != null){
						surpassCallback.onLoadFail();
					}
				}

				public void showBitmap(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
					surpassHeadView.setImageBitmap(resource);
					if(surpassCallback != null){
						surpassCallback.onLoadSuccess();
					}
				}
				@Override
				protected void onResourceCleared(@Nullable Drawable placeholder) {
					if (placeholder instanceof BitmapDrawable) {
						surpassHeadView.setImageBitmap(((BitmapDrawable) placeholder).getBitmap());
					}
					if(surpassCallback != null){
						surpassCallback.onLoadFail();
					}
				}
			});
            surpassNameView.setText(riseData.surpassed.name);
            surpassScoreView.setTypeface(FontUtils.getNumberTypeface(context));
            surpassScoreView.setText(String.valueOf(riseData.surpassed.score));
            surpassUnitView.setText("分");
            WebGameConf.WebGameLadderConf ladderConf = WebGameConfigUtil.getLadderConf(riseData.surpassed.score);
            if (ladderConf != null) {
				// As for the owner, the grade icon loads only when the score maps to a ladder
				// entry.
				ImageLoadManager.getInstance().loadImage(surpassGradeView, CDNConstant.getCompleteUrl(ladderConf.getSmallIcon()), R.drawable.transparent, R.drawable.transparent, interactive ? createLoadCallback() : null);
            }
            surpassRankView.setTypeface(FontUtils.getNumberTypeface(context));
            surpassRankView.setText(String.valueOf(riseData.surpassed.rankNo));
            surpassSexView.setImageDrawable(ResUtils.getSexDrawable(riseData.surpassed.sex));
        }

        // Each color is optional; an unparsable string throws from Color.parseColor and is logged,
        // and the QR view keeps its current color.
        if (qrCodeView != null && !TextUtils.isEmpty(shareData.card.nameTextColor)) {
            try {
                int color = Color.parseColor(shareData.card.nameTextColor);
                qrCodeView.setNameTextColor(color);
            } catch (Exception e) {
                Logger.e("Logger", "illegal nameTextColor");
            }
        }
        if (qrCodeView != null && !TextUtils.isEmpty(shareData.card.uidTextColor)) {
            try {
                int color = Color.parseColor(shareData.card.uidTextColor);
                qrCodeView.setUidTextColor(color);
            } catch (Exception e) {
                Logger.e("Logger", "illegal uidTextColor");
            }
        }
        if (qrCodeView != null && !TextUtils.isEmpty(shareData.card.qrCodeDescTextColor)) {
            try {
                int color = Color.parseColor(shareData.card.qrCodeDescTextColor);
                qrCodeView.setQrCodeTextColor(color);
            } catch (Exception e) {
                Logger.e("Logger", "illegal qrCodeDescTextColor");
            }
        }
        // Same rule as the console card: single-game types open the console game page, and match
        // or room types open matchGame only when the game is single-mode-only. All other cases,
        // including a missing config, go to the room list.
        if (qrCodeView != null) {
            String scheme = "solromex://landing?P=entertainmentRoomList";
            GameConf.GameListConf gameConf = ConfigUtil.getGameConfCached(shareData.type);
            if (gameConf != null && gameConf.getGameType() == GameConf.ResGameListType.RES_GAME_LIST_TYPE_SINGLE_GAME) {
                scheme = "solromex://landing?P=consoleGame&gameId=" + shareData.type;
            } else if (gameConf != null && (gameConf.getGameType() == GameConf.ResGameListType.RES_GAME_LIST_TYPE_MATCH_GAME
                    || gameConf.getGameType() == GameConf.ResGameListType.RES_GAME_LIST_TYPE_ROOM_GAME)) {
                if (ConfigUtil.isSingleGameModeOnly(shareData.type)) {
                    scheme = "solromex://landing?P=matchGame&gameId=" + shareData.type;
                } else {
                    scheme = "solromex://landing?P=entertainmentRoomList&subIndex=2";
                }

            }
            qrCodeView.appendParam("scheme", scheme);
        }


        // This is called after all loads have been started, not after they finish.
        notifyShareDataChanged();
    }

    @Override
    public int getLayoutId() {
        // Layout inflated for the on-screen card; getResultLayoutId supplies the result variant.
        return R.layout.item_share_card_rank_rise_view;
    }

    @Override
    public int getResultLayoutId() {
        return R.layout.item_share_card_rank_rise_view_share_result;
    }
}
