/*
 * Copies the eleven views of a game record card out of a source into an AnchorCFMCapInfoMessage's
 * fields. These are the avatar, a proxy click text, the name and message texts, the sex and medal
 * images, and the level, total count, score, win rate and icon views. On unbind it sets every one
 * of them back to null.
 */
package com.tencent.solromex.social.module.chat.view.message.anchor;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.widget.AvatarMedalImageView;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.core.widget.AvatarSexImageView;

public class AnchorCFMCapInfoMessage$$ViewBinder<T extends AnchorCFMCapInfoMessage> implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		// Each of the eleven lookups uses findRequiredView and then castView to the field's
		// declared type. The field name is passed as the label used in lookup errors, so a wrong
		// id or wrong view class is reported against the field it was meant for.
		target.avatarRoundImageView = (AvatarRoundImageView) finder.castView((View) finder.findRequiredView(source, R.id.avatar, "field 'avatarRoundImageView'"), R.id.avatar, "field 'avatarRoundImageView'");
		target.proxyClickText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.proxy_click_text, "field 'proxyClickText'"), R.id.proxy_click_text, "field 'proxyClickText'");
		target.nickNameTxtView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.name, "field 'nickNameTxtView'"), R.id.name, "field 'nickNameTxtView'");
		target.messageTextView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.message_text, "field 'messageTextView'"), R.id.message_text, "field 'messageTextView'");
		target.avatarSexImageView = (AvatarSexImageView) finder.castView((View) finder.findRequiredView(source, R.id.sex_img, "field 'avatarSexImageView'"), R.id.sex_img, "field 'avatarSexImageView'");
		target.avatarMedalImageView = (AvatarMedalImageView) finder.castView((View) finder.findRequiredView(source, R.id.medal_img, "field 'avatarMedalImageView'"), R.id.medal_img, "field 'avatarMedalImageView'");
		target.levelText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.level, "field 'levelText'"), R.id.level, "field 'levelText'");
		target.totalNumText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.total_num, "field 'totalNumText'"), R.id.total_num, "field 'totalNumText'");
		target.scoreText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.score, "field 'scoreText'"), R.id.score, "field 'scoreText'");
		target.winRateText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.win_rate, "field 'winRateText'"), R.id.win_rate, "field 'winRateText'");
		target.icon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.icon, "field 'icon'"), R.id.icon, "field 'icon'");
	}

	@Override
	public void unbind(final T target) {
		target.avatarRoundImageView = null;
		target.proxyClickText = null;
		target.nickNameTxtView = null;
		target.messageTextView = null;
		target.avatarSexImageView = null;
		target.avatarMedalImageView = null;
		target.levelText = null;
		target.totalNumText = null;
		target.scoreText = null;
		target.winRateText = null;
		target.icon = null;
	}
	
}
