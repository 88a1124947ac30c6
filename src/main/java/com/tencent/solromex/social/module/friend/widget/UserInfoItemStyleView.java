/*
 * Builds a user row on a RelativeLayout in two steps that share the style field: applyStyle picks
 * one of six layouts, asks the nested ViewCache for each child it needs and positions it with
 * RelativeLayout rules, and bindUserId then hands the user id to those same cached children and
 * attaches click listeners. ViewCache keeps one child per ViewType, creating it on first request,
 * giving it fixed ids that the layout rules refer to, and attaching it to this row. Because
 * bindUserId switches on the stored style, applyStyle or setStyle must run before bindUserId or
 * setUserId. The chat and profile listeners read userId and sourceInfo at click time, report an
 * analytics event chosen from the source page, and then open a chat or a profile on the top
 * activity.
 */
package com.tencent.solromex.social.module.friend.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.widget.AvatarGameDescView;
import com.tencent.solromex.social.core.widget.AvatarMedalImageView;
import com.tencent.solromex.social.core.widget.AvatarNotesTextView;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.core.widget.AvatarSexImageView;
import com.tencent.solromex.social.core.widget.AvatarTextView;
import com.tencent.solromex.social.core.widget.UserRelationView;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.chat.ChatFragment;
import com.tencent.solromex.social.module.friend.widget.UserInfoItemStyleView.ViewCache.ViewType;
import com.tencent.solromex.social.module.friend.widget.intimacy.FriendCommonIntimacyView;
import com.tencent.solromex.social.module.friend.widget.intimacy.FriendGameIntimacyView;
import com.tencent.solromex.social.module.personal.PersonalFragment;

import java.util.HashMap;

public class UserInfoItemStyleView extends RelativeLayout {
    /**
     * Layout chosen by the last applyStyle; bindUserId switches on it, so it stays null, and
     * binding throws NullPointerException, until a style has been applied.
     */
    private DisplayStyle style;
    /**
     * Last bound user; the chat and profile listeners read it when clicked, so a reused row opens
     * whichever user was bound most recently.
     */
    private long userId;
    /**
     * Replaced on each applyStyle, and set to null by setStyle; its sourcePage picks the analytics
     * event in both listeners and is forwarded to the relation view.
     */
    SourceInfo sourceInfo;

    /**
     * Forwarded to UserRelationView only in the USER_RELATION_WITH_RELATION style; setUserId
     * always binds with true.
     */
    private boolean canCancelRelation = true;

    /**
     * Holds at most one child per ViewType for this row, so repeated applyStyle and bindUserId
     * calls reuse the same child views instead of adding new ones.
     */
    private ViewCache viewCache = new ViewCache();

    /**
     * No children exist after construction; they are created and attached lazily by the first
     * applyStyle.
     */
    public UserInfoItemStyleView(Context context) {
        super(context);
    }

    public UserInfoItemStyleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserInfoItemStyleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Applies a style with no source info, so the chat listener reports its default event and the
     * profile listener reports none.
     */
    @SuppressWarnings("all")
    public void setStyle(DisplayStyle style) {
        applyStyle(style, null);
    }

    /**
     * Fetches or creates each child the style needs and edits the LayoutParams object it already
     * holds, with margins computed as dp times VitualDom.getDensity() and truncated by the int
     * cast, e.g. a density of 2.75 turns 45 dp into 123 px. Rules are added to the existing
     * params, so a rule set under an earlier style stays unless the new style sets the same verb,
     * and children requested by an earlier style stay attached because nothing here removes them.
     */
    @SuppressWarnings("all")
    public void applyStyle(DisplayStyle style, SourceInfo sourceInfo) {
        this.sourceInfo = sourceInfo;
        this.style = style;
        // A null style makes this switch throw NullPointerException before any child is touched.
        switch (style) {
            case USER_INFO: {
                // USER_INFO: a 45 dp square avatar centred vertically with 15 dp on each side; the
                // cache gives it the avatar id that the nickname rules below point at.
                AvatarRoundImageView avatar = (AvatarRoundImageView) viewCache.getOrCreateView(this, ViewType.AVATAR);
                RelativeLayout.LayoutParams avatarLP = (RelativeLayout.LayoutParams) avatar.getLayoutParams();
                avatarLP.width = avatarLP.height = (int) (45 * VitualDom.getDensity());
                avatarLP.addRule(CENTER_VERTICAL, TRUE);
                avatarLP.leftMargin = (int) (15 * VitualDom.getDensity());
                avatarLP.rightMargin = (int) (15 * VitualDom.getDensity());
                avatar.setLayoutParams(avatarLP);

                AvatarTextView nick = (AvatarTextView) viewCache.getOrCreateView(this, ViewType.NICK);
                RelativeLayout.LayoutParams nickLP = (RelativeLayout.LayoutParams) nick.getLayoutParams();
                // Nickname starts at the avatar's top edge and to its right, pushed 13 dp down;
                // the avatar's 15 dp right margin supplies the horizontal gap.
                nickLP.addRule(ALIGN_TOP, avatar.getId());
                nickLP.addRule(RIGHT_OF, avatar.getId());
                nickLP.topMargin = (int) (13 * VitualDom.getDensity());
                nickLP.rightMargin = (int) (ResUtils.sCommonNickSexMarginDp * VitualDom.getDensity());
                nick.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                nick.setTextColor(getResources().getColor(R.color.color_6));
                nick.setIncludeFontPadding(false);
                nick.setSingleLine(true);
                // The single-line nickname is capped at 160 dp, so the sex and medal icons chained
                // to its right start no further than that plus the margin.
                nick.setMaxWidth((int) (160 * VitualDom.getDensity()));
                nick.setLayoutParams(nickLP);

                AvatarSexImageView sexImg = (AvatarSexImageView) viewCache.getOrCreateView(this, ViewType.SEX);
                RelativeLayout.LayoutParams sexImageLP = (RelativeLayout.LayoutParams) sexImg.getLayoutParams();
                // Tying top and bottom to the nickname's edges keeps the sex icon level with the
                // nickname, placed just after it.
                sexImageLP.addRule(ALIGN_TOP, nick.getId());
                sexImageLP.addRule(ALIGN_BOTTOM, nick.getId());
                sexImageLP.addRule(RIGHT_OF, nick.getId());
                sexImageLP.rightMargin = (int) (ResUtils.sCommonSexMedalMarginDp * VitualDom.getDensity());
                sexImg.setLayoutParams(sexImageLP);

                AvatarMedalImageView medFl = (AvatarMedalImageView) viewCache.getOrCreateView(this, ViewType.MEDAL);
                RelativeLayout.LayoutParams medalP = (RelativeLayout.LayoutParams) medFl.getLayoutParams();
                // Medal follows the sex icon and shares the nickname's vertical edges; its size
                // comes from the ResUtils medal dimensions applied when the cache creates it.
                medalP.addRule(ALIGN_TOP, nick.getId());
                medalP.addRule(ALIGN_BOTTOM, nick.getId());
                medalP.addRule(RIGHT_OF, sexImg.getId());
                medFl.setLayoutParams(medalP);
            }
            break;
            case USER_INFO_WITH_NOTE: {
                // USER_INFO_WITH_NOTE: the same avatar but with no right margin, so the 8 dp left
                // margins on the nickname and the note give the gap instead.
                AvatarRoundImageView avatar = (AvatarRoundImageView) viewCache.getOrCreateView(this, ViewType.AVATAR);
                RelativeLayout.LayoutParams avatarLP = (RelativeLayout.LayoutParams) avatar.getLayoutParams();
                avatarLP.width = avatarLP.height = (int) (45 * VitualDom.getDensity());
                avatarLP.addRule(CENTER_VERTICAL, TRUE);
                avatarLP.leftMargin = (int) (15 * VitualDom.getDensity());
                avatar.setLayoutParams(avatarLP);

                AvatarTextView nick = (AvatarTextView) viewCache.getOrCreateView(this, ViewType.NICK);
                RelativeLayout.LayoutParams nickLP = (RelativeLayout.LayoutParams) nick.getLayoutParams();
                nickLP.addRule(ALIGN_TOP, avatar.getId());
                nickLP.addRule(RIGHT_OF, avatar.getId());
                // Only 3 dp down here, since a second line, the note, is anchored to the avatar's
                // bottom edge.
                nickLP.topMargin = (int) (3 * VitualDom.getDensity());
                nickLP.leftMargin = (int) (8 * VitualDom.getDensity());
                nickLP.rightMargin = (int) (ResUtils.sCommonNickSexMarginDp * VitualDom.getDensity());
                nick.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                nick.setTextColor(getResources().getColor(R.color.color_6));
                nick.setIncludeFontPadding(false);
                nick.setMaxWidth((int) (160 * VitualDom.getDensity()));
                nick.setSingleLine(true);
                nick.setLayoutParams(nickLP);

                AvatarSexImageView sexImg = (AvatarSexImageView) viewCache.getOrCreateView(this, ViewType.SEX);
                RelativeLayout.LayoutParams sexImageLP = (RelativeLayout.LayoutParams) sexImg.getLayoutParams();
                sexImageLP.addRule(ALIGN_TOP, nick.getId());
                sexImageLP.addRule(ALIGN_BOTTOM, nick.getId());
                sexImageLP.addRule(RIGHT_OF, nick.getId());
                sexImageLP.rightMargin = (int) (ResUtils.sCommonSexMedalMarginDp * VitualDom.getDensity());
                sexImg.setLayoutParams(sexImageLP);

                AvatarMedalImageView medFl = (AvatarMedalImageView) viewCache.getOrCreateView(this, ViewType.MEDAL);
                RelativeLayout.LayoutParams medalP = (RelativeLayout.LayoutParams) medFl.getLayoutParams();
                medalP.addRule(ALIGN_TOP, nick.getId());
                medalP.addRule(ALIGN_BOTTOM, nick.getId());
                medalP.addRule(RIGHT_OF, sexImg.getId());
                medFl.setLayoutParams(medalP);

                // Note line sits right of the avatar on its bottom edge, raised 3 dp and inset 8
                // dp, mirroring the nickname's 3 dp at the top.
                AvatarNotesTextView notes = (AvatarNotesTextView) viewCache.getOrCreateView(this, ViewType.NOTE);
                RelativeLayout.LayoutParams notesLP = (RelativeLayout.LayoutParams) notes.getLayoutParams();
                notesLP.addRule(ALIGN_BOTTOM, avatar.getId());
                notesLP.addRule(RIGHT_OF, avatar.getId());
                notesLP.bottomMargin = (int) (3 * VitualDom.getDensity());
                notesLP.leftMargin = (int) (8 * VitualDom.getDensity());
                notes.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                // Colour is a fixed ARGB literal with full alpha rather than a colour resource.
                notes.setTextColor(0xff9797a8);
            }
            break;
            case USER_GAME_GRADE: {
                // USER_GAME_GRADE: the same two-line layout as the note style, with the game
                // description in place of the note on the second line.
                AvatarRoundImageView avatar = (AvatarRoundImageView) viewCache.getOrCreateView(this, ViewType.AVATAR);
                RelativeLayout.LayoutParams avatarLP = (RelativeLayout.LayoutParams) avatar.getLayoutParams();
                avatarLP.width = avatarLP.height = (int) (45 * VitualDom.getDensity());
                avatarLP.addRule(CENTER_VERTICAL, TRUE);
                avatarLP.leftMargin = (int) (15 * VitualDom.getDensity());
                avatar.setLayoutParams(avatarLP);

                AvatarTextView nick = (AvatarTextView) viewCache.getOrCreateView(this, ViewType.NICK);
                RelativeLayout.LayoutParams nickLP = (RelativeLayout.LayoutParams) nick.getLayoutParams();
                nickLP.addRule(ALIGN_TOP, avatar.getId());
                nickLP.addRule(RIGHT_OF, avatar.getId());
                nickLP.topMargin = (int) (3 * VitualDom.getDensity());
                nickLP.leftMargin = (int) (8 * VitualDom.getDensity());
                nickLP.rightMargin = (int) (ResUtils.sCommonNickSexMarginDp * VitualDom.getDensity());
                nick.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                nick.setTextColor(getResources().getColor(R.color.color_6));
                nick.setIncludeFontPadding(false);
                nick.setMaxWidth((int) (160 * VitualDom.getDensity()));
                nick.setSingleLine(true);
                nick.setLayoutParams(nickLP);

                AvatarSexImageView sexImg = (AvatarSexImageView) viewCache.getOrCreateView(this, ViewType.SEX);
                RelativeLayout.LayoutParams sexImageLP = (RelativeLayout.LayoutParams) sexImg.getLayoutParams();
                sexImageLP.addRule(ALIGN_TOP, nick.getId());
                sexImageLP.addRule(ALIGN_BOTTOM, nick.getId());
                sexImageLP.addRule(RIGHT_OF, nick.getId());
                sexImageLP.rightMargin = (int) (ResUtils.sCommonSexMedalMarginDp * VitualDom.getDensity());
                sexImg.setLayoutParams(sexImageLP);

                AvatarMedalImageView medFl = (AvatarMedalImageView) viewCache.getOrCreateView(this, ViewType.MEDAL);
                RelativeLayout.LayoutParams medalP = (RelativeLayout.LayoutParams) medFl.getLayoutParams();
                medalP.addRule(ALIGN_TOP, nick.getId());
                medalP.addRule(ALIGN_BOTTOM, nick.getId());
                medalP.addRule(RIGHT_OF, sexImg.getId());
                medFl.setLayoutParams(medalP);

                // Game description takes the second line: right of the avatar, on its bottom edge,
                // 3 dp up and 8 dp in.
                AvatarGameDescView gameDesc = (AvatarGameDescView) viewCache.getOrCreateView(this, ViewType.DESC);
                RelativeLayout.LayoutParams gameDescLP = (RelativeLayout.LayoutParams) gameDesc.getLayoutParams();
                gameDescLP.addRule(ALIGN_BOTTOM, avatar.getId());
                gameDescLP.addRule(RIGHT_OF, avatar.getId());
                gameDescLP.bottomMargin = (int) (3 * VitualDom.getDensity());
                gameDescLP.leftMargin = (int) (8 * VitualDom.getDensity());
                gameDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                gameDesc.setTextColor(0xff9797a8);
            }
            break;
            case USER_RELATION_WITH_CHAT: {
                // USER_RELATION_WITH_CHAT: the USER_INFO row plus a chat icon on the right edge;
                // avatar and chat clicks are wired later in bindUserId.
                AvatarRoundImageView avatar = (AvatarRoundImageView) viewCache.getOrCreateView(this, ViewType.AVATAR);
                RelativeLayout.LayoutParams avatarLP = (RelativeLayout.LayoutParams) avatar.getLayoutParams();
                avatarLP.width = avatarLP.height = (int) (45 * VitualDom.getDensity());
                avatarLP.addRule(CENTER_VERTICAL, TRUE);
                avatarLP.leftMargin = (int) (15 * VitualDom.getDensity());
                avatarLP.rightMargin = (int) (15 * VitualDom.getDensity());
                avatar.setLayoutParams(avatarLP);

                AvatarTextView nick = (AvatarTextView) viewCache.getOrCreateView(this, ViewType.NICK);
                RelativeLayout.LayoutParams nickLp = (RelativeLayout.LayoutParams) nick.getLayoutParams();
                nickLp.addRule(ALIGN_TOP, avatar.getId());
                nickLp.addRule(RIGHT_OF, avatar.getId());
                nickLp.topMargin = (int) (13 * VitualDom.getDensity());
                nickLp.rightMargin = (int) (ResUtils.sCommonNickSexMarginDp * VitualDom.getDensity());
                nick.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                nick.setTextColor(getResources().getColor(R.color.color_6));
                nick.setIncludeFontPadding(false);
                nick.setSingleLine(true);
                nick.setMaxWidth((int) (160 * VitualDom.getDensity()));
                nick.setLayoutParams(nickLp);

                AvatarSexImageView sexImg = (AvatarSexImageView) viewCache.getOrCreateView(this, ViewType.SEX);
                RelativeLayout.LayoutParams sexImageLP = (RelativeLayout.LayoutParams) sexImg.getLayoutParams();
                sexImageLP.addRule(ALIGN_TOP, nick.getId());
                sexImageLP.addRule(ALIGN_BOTTOM, nick.getId());
                sexImageLP.addRule(RIGHT_OF, nick.getId());
                sexImageLP.rightMargin = (int) (ResUtils.sCommonSexMedalMarginDp * VitualDom.getDensity());
                sexImg.setLayoutParams(sexImageLP);

                AvatarMedalImageView medFl = (AvatarMedalImageView) viewCache.getOrCreateView(this, ViewType.MEDAL);
                RelativeLayout.LayoutParams medalP = (RelativeLayout.LayoutParams) medFl.getLayoutParams();
                // Unlike USER_INFO, the medal's top and bottom edges are tied to the avatar's
                // instead of the nickname's.
                medalP.addRule(ALIGN_TOP, avatar.getId());
                medalP.addRule(ALIGN_BOTTOM, avatar.getId());
                medalP.addRule(RIGHT_OF, sexImg.getId());
                medFl.setLayoutParams(medalP);

                // Chat icon is vertically centred against the parent's right edge with a 15 dp
                // inset; the cache creates it 45 dp wide with FIT_END scaling, so the image sits
                // at the right of that box.
                ImageView chatView = (ImageView) viewCache.getOrCreateView(this, ViewType.CHAT);
                RelativeLayout.LayoutParams chatLP = (RelativeLayout.LayoutParams) chatView.getLayoutParams();
                chatLP.addRule(CENTER_VERTICAL, TRUE);
                chatLP.addRule(ALIGN_PARENT_RIGHT, TRUE);
                chatLP.rightMargin = (int) (15 * VitualDom.getDensity());
                chatView.setLayoutParams(chatLP);
            }
            break;
            case USER_RELATION_WITH_INTIMACY: {
                // USER_RELATION_WITH_INTIMACY: the USER_INFO row with two 35 dp intimacy icons
                // side by side at the right edge.
                AvatarRoundImageView avatar = (AvatarRoundImageView) viewCache.getOrCreateView(this, ViewType.AVATAR);
                RelativeLayout.LayoutParams avatarLP = (RelativeLayout.LayoutParams) avatar.getLayoutParams();
                avatarLP.width = avatarLP.height = (int) (45 * VitualDom.getDensity());
                avatarLP.addRule(CENTER_VERTICAL, TRUE);
                avatarLP.leftMargin = (int) (15 * VitualDom.getDensity());
                avatarLP.rightMargin = (int) (15 * VitualDom.getDensity());
                avatar.setLayoutParams(avatarLP);

                AvatarTextView nick = (AvatarTextView) viewCache.getOrCreateView(this, ViewType.NICK);
                RelativeLayout.LayoutParams nickLp = (RelativeLayout.LayoutParams) nick.getLayoutParams();
                nickLp.addRule(ALIGN_TOP, avatar.getId());
                nickLp.addRule(RIGHT_OF, avatar.getId());
                nickLp.topMargin = (int) (13 * VitualDom.getDensity());
                nickLp.rightMargin = (int) (ResUtils.sCommonNickSexMarginDp * VitualDom.getDensity());
                nick.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                nick.setTextColor(getResources().getColor(R.color.color_6));
                nick.setIncludeFontPadding(false);
                nick.setSingleLine(true);
                // Nickname cap is 140 dp here, 20 dp less than in the other styles, while the
                // right side holds two icons.
                nick.setMaxWidth((int) (140 * VitualDom.getDensity()));
                nick.setLayoutParams(nickLp);

                AvatarSexImageView sexImg = (AvatarSexImageView) viewCache.getOrCreateView(this, ViewType.SEX);
                RelativeLayout.LayoutParams sexImageLP = (RelativeLayout.LayoutParams) sexImg.getLayoutParams();
                sexImageLP.addRule(ALIGN_TOP, nick.getId());
                sexImageLP.addRule(ALIGN_BOTTOM, nick.getId());
                sexImageLP.addRule(RIGHT_OF, nick.getId());
                sexImageLP.rightMargin = (int) (ResUtils.sCommonSexMedalMarginDp * VitualDom.getDensity());
                sexImg.setLayoutParams(sexImageLP);

                AvatarMedalImageView medFl = (AvatarMedalImageView) viewCache.getOrCreateView(this, ViewType.MEDAL);
                RelativeLayout.LayoutParams medalP = (RelativeLayout.LayoutParams) medFl.getLayoutParams();
                medalP.addRule(ALIGN_TOP, avatar.getId());
                medalP.addRule(ALIGN_BOTTOM, avatar.getId());
                medalP.addRule(RIGHT_OF, sexImg.getId());
                medFl.setLayoutParams(medalP);

                // Common intimacy icon is the rightmost: 15 dp from the parent's right edge and 35
                // dp square as created by the cache.
                ImageView commonIntimacyView = (ImageView) viewCache.getOrCreateView(this, ViewType.COMMON_INTIMACY);
                RelativeLayout.LayoutParams commonLP = (RelativeLayout.LayoutParams) commonIntimacyView.getLayoutParams();
                commonLP.addRule(CENTER_VERTICAL, TRUE);
                commonLP.addRule(ALIGN_PARENT_RIGHT, TRUE);
                commonLP.rightMargin = (int) (15 * VitualDom.getDensity());
                commonIntimacyView.setLayoutParams(commonLP);

                ImageView gameIntimacyView = (ImageView) viewCache.getOrCreateView(this, ViewType.GAME_INTIMACY);
                RelativeLayout.LayoutParams gameLP = (RelativeLayout.LayoutParams) gameIntimacyView.getLayoutParams();
                gameLP.addRule(CENTER_VERTICAL, TRUE);
                gameLP.addRule(ALIGN_PARENT_RIGHT, TRUE);
                // Game intimacy icon sits left of the common one: the 15 dp inset plus that icon's
                // 35 dp width reaches 50 dp from the right, and the remaining 16 dp is the gap
                // between the two icons.
                gameLP.rightMargin = (int) (66 * VitualDom.getDensity());       // 15 + 35 + 16
                gameIntimacyView.setLayoutParams(gameLP);
            }
            break;
            case USER_RELATION_WITH_RELATION: {
                // USER_RELATION_WITH_RELATION: the USER_INFO row with a relation control on the
                // right and the nickname sized from a dimension resource.
                AvatarRoundImageView avatar = (AvatarRoundImageView) viewCache.getOrCreateView(this, ViewType.AVATAR);
                RelativeLayout.LayoutParams avatarLP = (RelativeLayout.LayoutParams) avatar.getLayoutParams();
                avatarLP.width = avatarLP.height = (int) (45 * VitualDom.getDensity());
                avatarLP.addRule(CENTER_VERTICAL, TRUE);
                avatarLP.leftMargin = (int) (15 * VitualDom.getDensity());
                avatarLP.rightMargin = (int) (15 * VitualDom.getDensity());
                avatar.setLayoutParams(avatarLP);

                AvatarTextView nick = (AvatarTextView) viewCache.getOrCreateView(this, ViewType.NICK);
                RelativeLayout.LayoutParams nickLp = (RelativeLayout.LayoutParams) nick.getLayoutParams();
                nickLp.addRule(ALIGN_TOP, avatar.getId());
                nickLp.addRule(RIGHT_OF, avatar.getId());
                nickLp.topMargin = (int) (13 * VitualDom.getDensity());
                nickLp.rightMargin = (int) (ResUtils.sCommonNickSexMarginDp * VitualDom.getDensity());
                // The size arrives in pixels from a dimension resource, so COMPLEX_UNIT_PX applies
                // it without scaling it a second time.
                nick.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.fsize_3_content_title));
                nick.setTextColor(getResources().getColor(R.color.color_6));
                nick.setIncludeFontPadding(false);
                nick.setSingleLine(true);
                nick.setMaxWidth((int) (160 * VitualDom.getDensity()));
                nick.setLayoutParams(nickLp);

                AvatarSexImageView sexImg = (AvatarSexImageView) viewCache.getOrCreateView(this, ViewType.SEX);
                RelativeLayout.LayoutParams sexImageLP = (RelativeLayout.LayoutParams) sexImg.getLayoutParams();
                sexImageLP.addRule(ALIGN_TOP, nick.getId());
                sexImageLP.addRule(ALIGN_BOTTOM, nick.getId());
                sexImageLP.addRule(RIGHT_OF, nick.getId());
                sexImageLP.rightMargin = (int) (ResUtils.sCommonSexMedalMarginDp * VitualDom.getDensity());
                sexImg.setLayoutParams(sexImageLP);

                AvatarMedalImageView medFl = (AvatarMedalImageView) viewCache.getOrCreateView(this, ViewType.MEDAL);
                RelativeLayout.LayoutParams medalP = (RelativeLayout.LayoutParams) medFl.getLayoutParams();
                medalP.addRule(ALIGN_TOP, avatar.getId());
                medalP.addRule(ALIGN_BOTTOM, avatar.getId());
                medalP.addRule(RIGHT_OF, sexImg.getId());
                // With alignWithParent false, RelativeLayout does not fall back to the parent when
                // an anchor is missing or gone. The 80 dp right margin is more than the 65 dp (15
                // dp inset plus 50 dp width) the relation view takes from the right edge.
                medalP.alignWithParent = false;
                medalP.rightMargin = (int) (80 * VitualDom.getDensity());
                medFl.setLayoutParams(medalP);


                // Relation control is created by the cache at 50 x 25 dp and pinned 15 dp from the
                // right edge, centred vertically.
                UserRelationView relation = (UserRelationView) viewCache.getOrCreateView(this, ViewType.RELATION);
                RelativeLayout.LayoutParams relationLP = (RelativeLayout.LayoutParams) relation.getLayoutParams();
                relationLP.addRule(CENTER_VERTICAL, TRUE);
                relationLP.addRule(ALIGN_PARENT_RIGHT, TRUE);
                relationLP.rightMargin = (int) (15 * VitualDom.getDensity());
                relation.setLayoutParams(relationLP);
            }
            break;
        }
    }

    /**
     * Binds with canCancelRelation true, which only matters in the USER_RELATION_WITH_RELATION
     * style.
     */
    @SuppressWarnings("all")
    public void setUserId(long userId) {
        bindUserId(userId, true);
    }

    /**
     * Stores userId and the flag before touching children, because the listeners attached here
     * read userId later. Only the three relation styles attach listeners; the USER_INFO, note and
     * game-grade styles leave click handling to callers, who reach the avatar through
     * findChildView.
     */
    @SuppressWarnings("all")
    public void bindUserId(long userId, boolean canCancelRelation) {
        this.userId = userId;
        this.canCancelRelation = canCancelRelation;
        switch (style) {
            case USER_INFO: {
                AvatarRoundImageView avatar = (AvatarRoundImageView) viewCache.getOrCreateView(this, ViewType.AVATAR);
                AvatarTextView nick = (AvatarTextView) viewCache.getOrCreateView(this, ViewType.NICK);
                AvatarSexImageView sexImg = (AvatarSexImageView) viewCache.getOrCreateView(this, ViewType.SEX);
                AvatarMedalImageView medImg = (AvatarMedalImageView) viewCache.getOrCreateView(this, ViewType.MEDAL);
                avatar.setUserId(userId);
                nick.setUserId(userId);
                sexImg.setUserId(userId);
                medImg.setUserId(userId);
            }
            break;
            case USER_INFO_WITH_NOTE: {
                AvatarRoundImageView avatar = (AvatarRoundImageView) viewCache.getOrCreateView(this, ViewType.AVATAR);
                AvatarTextView nick = (AvatarTextView) viewCache.getOrCreateView(this, ViewType.NICK);
                AvatarSexImageView sexImg = (AvatarSexImageView) viewCache.getOrCreateView(this, ViewType.SEX);
                AvatarNotesTextView notesTextView = (AvatarNotesTextView) viewCache.getOrCreateView(this, ViewType.NOTE);
                AvatarMedalImageView medImg = (AvatarMedalImageView) viewCache.getOrCreateView(this, ViewType.MEDAL);
                avatar.setUserId(userId);
                nick.setUserId(userId);
                sexImg.setUserId(userId);
                notesTextView.setUserId(userId);
                medImg.setUserId(userId);
            }
            break;
            case USER_GAME_GRADE: {
                AvatarRoundImageView avatar = (AvatarRoundImageView) viewCache.getOrCreateView(this, ViewType.AVATAR);
                AvatarTextView nick = (AvatarTextView) viewCache.getOrCreateView(this, ViewType.NICK);
                AvatarSexImageView sexImg = (AvatarSexImageView) viewCache.getOrCreateView(this, ViewType.SEX);
                AvatarGameDescView gameDescView = (AvatarGameDescView) viewCache.getOrCreateView(this, ViewType.DESC);
                AvatarMedalImageView medFl = (AvatarMedalImageView) viewCache.getOrCreateView(this, ViewType.MEDAL);
                avatar.setUserId(userId);
                nick.setUserId(userId);
                sexImg.setUserId(userId);
                // The description view receives the fixed second argument 101 together with the
                // user id.
                gameDescView.setUserId(userId, 101);
                medFl.setUserId(userId);
            }
            break;
            case USER_RELATION_WITH_CHAT: {
                AvatarRoundImageView avatar = (AvatarRoundImageView) viewCache.getOrCreateView(this, ViewType.AVATAR);
                AvatarTextView nick = (AvatarTextView) viewCache.getOrCreateView(this, ViewType.NICK);
                AvatarSexImageView sexImg = (AvatarSexImageView) viewCache.getOrCreateView(this, ViewType.SEX);
                ImageView chatView = (ImageView) viewCache.getOrCreateView(this, ViewType.CHAT);
                AvatarMedalImageView medFl = (AvatarMedalImageView) viewCache.getOrCreateView(this, ViewType.MEDAL);
                avatar.setUserId(userId);
                nick.setUserId(userId);
                sexImg.setUserId(userId);
                medFl.setUserId(userId);

                // Both listeners are fields of this row, so rebinding simply reassigns the same
                // instances; they resolve the user from the userId field when clicked.
                chatView.setOnClickListener(chatClickListener);
                avatar.setOnClickListener(profileClickListener);
            }
            break;
            case USER_RELATION_WITH_INTIMACY: {
                AvatarRoundImageView avatar = (AvatarRoundImageView) viewCache.getOrCreateView(this, ViewType.AVATAR);
                AvatarTextView nick = (AvatarTextView) viewCache.getOrCreateView(this, ViewType.NICK);
                AvatarSexImageView sexImg = (AvatarSexImageView) viewCache.getOrCreateView(this, ViewType.SEX);
                AvatarMedalImageView medFl = (AvatarMedalImageView) viewCache.getOrCreateView(this, ViewType.MEDAL);
                FriendCommonIntimacyView commonIntimacyView = (FriendCommonIntimacyView) viewCache.getOrCreateView(this, ViewType.COMMON_INTIMACY);
                FriendGameIntimacyView gameIntimacyView = (FriendGameIntimacyView) viewCache.getOrCreateView(this, ViewType.GAME_INTIMACY);
                avatar.setUserId(userId);
                nick.setUserId(userId);
                sexImg.setUserId(userId);
                medFl.setUserId(userId);
                commonIntimacyView.setUserId(userId);
                gameIntimacyView.setUserId(userId);

                avatar.setOnClickListener(profileClickListener);
            }
            break;
            case USER_RELATION_WITH_RELATION: {
                AvatarRoundImageView avatar = (AvatarRoundImageView) viewCache.getOrCreateView(this, ViewType.AVATAR);
                AvatarTextView nick = (AvatarTextView) viewCache.getOrCreateView(this, ViewType.NICK);
                AvatarSexImageView sexImg = (AvatarSexImageView) viewCache.getOrCreateView(this, ViewType.SEX);
                UserRelationView relation = (UserRelationView) viewCache.getOrCreateView(this, ViewType.RELATION);
                AvatarMedalImageView medFl = (AvatarMedalImageView) viewCache.getOrCreateView(this, ViewType.MEDAL);
                avatar.setUserId(userId);
                nick.setUserId(userId);
                sexImg.setUserId(userId);
                relation.setUserId(userId);
                relation.setCanFriendCancelRelation(canCancelRelation);
                medFl.setUserId(userId);
                // Without source info the relation view receives null as the page name.
                relation.setSourcePageName(sourceInfo != null ? sourceInfo.sourcePage : null);

                avatar.setOnClickListener(profileClickListener);
            }
            break;
        }
    }

    /**
     * Returns the cached child of the given type, creating and attaching it to this row if needed;
     * the unchecked cast means a wrong target type fails with ClassCastException at the caller's
     * assignment.
     */
    @SuppressWarnings("unused")
    public <T extends View> T findChildView(ViewCache.ViewType type) {
        return this.viewCache.getOrCreateView(this, type);
    }

    OnClickListener chatClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Without source info the page name is empty and the default msgtab2 event is sent; a
            // non-empty name other than metab or selfprofile matches no case and sends no event.
            String pageName = sourceInfo != null ? sourceInfo.sourcePage : "";
            if (!TextUtils.isEmpty(pageName)) {
                switch (pageName) {
                    case "metab":
                        MtaReporter.trackCustomEvent("creatdialogue_metab");
                        break;
                    case "selfprofile":
                        MtaReporter.trackCustomEvent("creatdialogue_selfprofile");
                        break;
                }
            } else {
                MtaReporter.trackCustomEvent("creatdialogue_msgtab2");
            }
            // The chat opens on BaseFragmentActivity.sTopActivity for the user bound at click
            // time, whether or not an event was reported.
            ChatFragment.startChat(BaseFragmentActivity.sTopActivity, ChatFragment.buildSingleChatArgs(userId, -1L));
        }
    };

    OnClickListener profileClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each known page maps to its own event, with friendfragment reporting the
            // friend_msgtab2 event; an empty or unknown page reports nothing.
            String pageName = sourceInfo != null ? sourceInfo.sourcePage : "";
            if ("selfprofile".equals(pageName)) {
                MtaReporter.trackCustomEvent("viewotherprofile_selfprofile");
            } else if ("metab".equals(pageName)) {
                MtaReporter.trackCustomEvent("viewotherprofile_metab");
            } else if ("friendfragment".equals(pageName)) {
                MtaReporter.trackCustomEvent("viewotherprofile_friend_msgtab2");
            }
            // The profile opens for the current userId on the top activity in every case, after
            // any event.
            PersonalFragment.launchByUid(userId, BaseFragmentActivity.sTopActivity);
        }
    };


    /**
     * UserInfo样式
     * <p>
     * 其他页面若想用此样式，需要以下几个步骤：<br>
     * 1、通过 {@link #setStyle setStyle(UserInfoItemStyleView.DisplayStyle.USER_INFO)} 设置样式 <br>
     * 2、通过 {@link #setUserId setUserId(long uid)} 绑定数据 <br>
     * 3、通过 {@link #findChildView(ViewType)} 找到ViewType.AVATAR，设置onClickListener <br>
     */
    public enum DisplayStyle {
        /**
         * Avatar, nickname, sex icon and medal on one row.
         */
        USER_INFO,
        USER_INFO_WITH_NOTE,    // UserInfo样式加上一行备注
        /**
         * Two lines: the USER_INFO row on top and a game description under it.
         */
        USER_GAME_GRADE,
        /**
         * USER_INFO row plus a chat icon that opens a single chat with the bound user.
         */
        USER_RELATION_WITH_CHAT,
        /**
         * USER_INFO row plus common and game intimacy icons at the right.
         */
        USER_RELATION_WITH_INTIMACY,
        /**
         * USER_INFO row plus a relation control that receives the source page and the cancel flag.
         */
        USER_RELATION_WITH_RELATION
    }


    /**
     * Per-row registry of child views keyed by ViewType; getOrCreateView creates a child on first
     * request, gives it its id and default LayoutParams, stores it, and makes sure it is a child
     * of the requesting parent.
     */
    public static class ViewCache {
        public enum ViewType {
            AVATAR,
            NICK,
            SEX,
            DESC,
            CHAT,
            RELATION,
            MEDAL,
            /**
             * Creatable by the cache, but none of the display styles in this class requests it.
             */
            EMPTY_MARGIN,
            NOTE,
            COMMON_INTIMACY,
            GAME_INTIMACY
        }

        /**
         * One view per type; a later request for the same type returns this instance rather than a
         * new one.
         */
        private HashMap<ViewType, View> viewMap;

        public ViewCache() {
            // An initial capacity of 11 gives a 16-slot table with threshold 12, so all eleven
            // types fit without a resize.
            viewMap = new HashMap<>(ViewType.values().length);
        }

        /**
         * Each case looks up the cached view or builds a new one for its type; the shared tail
         * then fills in missing LayoutParams, stores the view and attaches it to parent. A null
         * type throws NullPointerException at the switch.
         */
        @SuppressWarnings("all")
        public <T extends View> T getOrCreateView(ViewGroup parent, ViewType type) {
            View retView = null;
            Context context = parent.getContext();
            switch (type) {
                // Ids for AVATAR, SEX, NICK and DESC are set on every call, cached or new; the
                // style rules anchor to the first three through getId().
                case AVATAR: {
                    if (viewMap.containsKey(type)) {
                        retView = viewMap.get(type);
                    } else {
                        retView = new AvatarRoundImageView(context);
                    }
                    retView.setId(R.id.avatar);
                }
                break;
                case SEX: {
                    if (viewMap.containsKey(type)) {
                        retView = viewMap.get(type);
                    } else {
                        retView = new AvatarSexImageView(context);
                    }
                    retView.setId(R.id.sex_image);
                }
                break;
                case NICK: {
                    if (viewMap.containsKey(type)) {
                        retView = viewMap.get(type);
                    } else {
                        retView = new AvatarTextView(context);
                    }
                    retView.setId(R.id.nick);
                }
                break;
                case DESC: {
                    if (viewMap.containsKey(type)) {
                        retView = viewMap.get(type);
                    } else {
                        retView = new AvatarGameDescView(context);
                    }
                    retView.setId(com.alterex.solromex.R.id.desc);
                }
                break;
                // The note view gets no id; the tail below gives it wrap-content params when it is
                // first created.
                case NOTE: {
                    if (viewMap.containsKey(type)) {
                        retView = viewMap.get(type);
                    } else {
                        retView = new AvatarNotesTextView(context);
                    }
                }
                break;
                // From here on the lookup is a null check on get, and size and id are set only
                // when the view is first created; both intimacy icons start as 35 dp squares via
                // VitualDom.getPixelInt.
                case COMMON_INTIMACY: {
                    retView = viewMap.get(type);
                    if (retView == null) {
                        retView = new FriendCommonIntimacyView(context);
                        retView.setLayoutParams(new RelativeLayout.LayoutParams(VitualDom.getPixelInt(35.0F), VitualDom.getPixelInt(35.0F)));
                    }
                }
                break;
                case GAME_INTIMACY: {
                    retView = viewMap.get(type);
                    if (retView == null) {
                        retView = new FriendGameIntimacyView(context);
                        retView.setLayoutParams(new RelativeLayout.LayoutParams(VitualDom.getPixelInt(35.0F), VitualDom.getPixelInt(35.0F)));
                    }
                }
                break;
                case CHAT: {
                    retView = viewMap.get(type);
                    if (retView == null) {
                        // Chat icon: 45 dp wide and wrap-content high, showing a fixed drawable
                        // anchored to the end of its box.
                        retView = new ImageView(context);
                        retView.setLayoutParams(new RelativeLayout.LayoutParams((int) (45 * VitualDom.getDensity()), ViewGroup.LayoutParams.WRAP_CONTENT));
                        ((ImageView) retView).setImageResource(R.drawable.xiaoxi_icon_faxiaoxi);
                        ((ImageView) retView).setScaleType(ImageView.ScaleType.FIT_END);
                        retView.setId(R.id.chat_img);
                    }
                }
                break;
                case RELATION: {
                    retView = viewMap.get(type);
                    if (retView == null) {
                        retView = new UserRelationView(context);
                        // 50 x 25 dp; the relation style's right-side margins are laid out around
                        // this width.
                        retView.setLayoutParams(new RelativeLayout.LayoutParams((int) (50 * VitualDom.getDensity()), (int) (25 * VitualDom.getDensity())));
                        retView.setId(R.id.relation);
                    }
                }
                break;
                case MEDAL: {
                    retView = viewMap.get(type);
                    if (retView == null) {
                        retView = new AvatarMedalImageView(context);
                        // Medal size comes from the ResUtils width and height in dp, scaled by
                        // density.
                        retView.setLayoutParams(new RelativeLayout.LayoutParams(
                                (int) (ResUtils.sMedalIconWidthDp * VitualDom.getDensity()),
                                (int) (ResUtils.sMedalIconHeightDp * VitualDom.getDensity())));
                        retView.setId(R.id.medal_img);
                    }
                }
                break;
                case EMPTY_MARGIN: {
                    retView = viewMap.get(type);
                    if (retView == null) {
                        retView = new View(context);
                        // A blank 4 x 1 dp View with its own id.
                        retView.setLayoutParams(new RelativeLayout.LayoutParams((int) (4 * VitualDom.getDensity()), (int) (1 * VitualDom.getDensity())));
                        retView.setId(R.id.empty_margin);
                    }
                }
                break;
            }

            // True whenever this is reached, since every ViewType case above assigns a view.
            if (retView != null) {
                // Gives wrap-content params to any view still without them, so the casts to
                // RelativeLayout.LayoutParams in applyStyle succeed.
                if (retView.getLayoutParams() == null) {
                    // 防火墙，遇到不给LayoutParams的情况
                    retView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                // Stored on every call; for a cached view this puts the same instance back.
                viewMap.put(type, retView);
                // A view already in parent is left in place; one under another parent is detached
                // first, because addView throws IllegalStateException for a view that already has
                // a parent.
                if (retView.getParent() != null) {
                    if (retView.getParent() != parent) {
                        ((ViewGroup) retView.getParent()).removeView(retView);
                        parent.addView(retView);
                    }
                } else {
                    parent.addView(retView);
                }
            }
            return (T) retView;
        }
    }


    /**
     * Carries the source page name; the listeners compare it with metab, selfprofile and
     * friendfragment, and the relation style forwards it to UserRelationView.
     */
    public static class SourceInfo {
        /**
         * 来源页面  mta事件名key
         * metab
         * friendfragment
         */
        public String sourcePage;
    }
}
