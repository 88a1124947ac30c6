/*
 * Shows one room card in one of two modes: items of type RECOMMEND_ROOM_KAIHEI go through a
 * KaiheiRoomBinder and show the bottom container, while other items are read as
 * Common.HomeRoomInfo and filled here, with the game title from cached game config. initView
 * inflates the layout, binds the fields and records each animated group's resting translationY.
 * playEnterAnimation and playExitAnimation stagger fades and vertical slides through a Handler
 * relative to those resting values. RoomCarouselView stacks two of these cards and alternates them
 * with these calls.
 */
package com.tencent.solromex.social.module.home.room;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.animation.PathInterpolatorCompat;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.glide.GlideApp;
import com.tencent.solromex.glide.GlideUtils;
import com.tencent.solromex.social.core.global.CDNConstant;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.home.HomeDataManager;
import com.tencent.solromex.social.module.home.HomeListItem;
import com.tencent.solromex.social.module.home.widget.ScaleTouchListener;
import com.zennoren.lib.utils.FontUtils;

import solromex.Chat;
import solromex.Common;
import solromex.GameConf;

public class HomeMoreRoomItemView extends RelativeLayout {

    @Bind(R.id.bg)
    ImageView bgView;
    @Bind(R.id.game_name)
    TextView gameNameView;
    @Bind(R.id.room_name)
    TextView roomNameView;
    @Bind(R.id.game_sub_mode_name)
    TextView gameSubModeView;
    @Bind(R.id.room_num)
    TextView roomNumView;
    @Bind(R.id.avatar)
    AvatarRoundImageView avatarView;
    @Bind(R.id.grade)
    ImageView gradeView;
    @Bind(R.id.smoba_bottom_container)
    ViewGroup smobaBottomContainer;
    @Bind(R.id.title_container)
    ViewGroup titleContainer;
    @Bind(R.id.avatar_container)
    ViewGroup avatarContainer;
    @Bind(R.id.chat_desc)
    TextView chatDescView;
    @Bind(R.id.title_game_name)
    TextView titleGameNameView;
    @Bind(R.id.title_game_icon)
    ImageView titleGameIconView;

    /**
     * Fills the kaihei-mode fields; it is built once in initView and reused for every bind.
     */
    private KaiheiRoomBinder renderer;

    /**
     * Resting offsets read from the inflated layout; every slide starts from or returns to these
     * values, so they are never overwritten after initView.
     */
    private float titleTranslationY;
    private float avatarTranslationY;
    private float bottomTranslationY;
    private float descTranslationY;

    /**
     * Background picked by room id modulo the array length, so a given room always gets the same
     * image.
     */
    private int[] bgDrawables = new int[]{
            R.drawable.heihei_fangjianbeijingtu_1,
            R.drawable.heihei_fangjianbeijingtu_2,
            R.drawable.heihei_fangjianbeijingtu_3,
            R.drawable.heihei_fangjianbeijingtu_4,
            R.drawable.heihei_fangjianbeijingtu_6,
    };

    /**
     * Created with no looper argument, so it posts to the looper of the thread that constructs the
     * view; all delayed animation steps run there.
     */
    private Handler handler = new Handler();

    public HomeMoreRoomItemView(Context context) {
        super(context);
        initView();
    }

    private void initView() {

        // Inflation must come before ButterKnife.bind, because binding looks up the ids among the
        // children added here.
        inflate(getContext(), R.layout.view_home_more_room_item, this);

        ButterKnife.bind(this);

        roomNumView.setTypeface(FontUtils.getNumberTypeface(getContext()));

        // Read before any animation has changed translationY, so they capture the layout's own
        // values.
        this.titleTranslationY = this.titleContainer.getTranslationY();
        this.avatarTranslationY = this.avatarContainer.getTranslationY();
        this.bottomTranslationY = this.smobaBottomContainer.getTranslationY();
        this.descTranslationY = this.chatDescView.getTranslationY();

        // ScaleTouchListener gives press feedback; playEnterAnimation later resets scale to 1.
        setClickable(true);
        setOnTouchListener(new ScaleTouchListener());

        // The final constructor argument is passed as null.
        this.renderer = new KaiheiRoomBinder(this,
                this.bgView,
                this.gameNameView,
                this.roomNameView,
                this.gameSubModeView,
                this.roomNumView,
                this.gradeView,
                this.avatarView,
                null
        );
    }

    /**
     * Fades over 350 ms; RoomCarouselView calls it on its first card so only the second card's
     * background shows at start.
     */
    public void fadeOutBackground() {
        this.bgView.animate().alpha(0.0F).setDuration(350);
    }

    /**
     * Each mode shows its own views and hides the other mode's, because the same card is reused
     * for both item types.
     */
    public void setRoomItem(HomeListItem item) {

        if (item.type == HomeListItem.ItemType.RECOMMEND_ROOM_KAIHEI) {

            this.chatDescView.setVisibility(INVISIBLE);
            this.smobaBottomContainer.setVisibility(VISIBLE);
            this.titleGameIconView.setVisibility(INVISIBLE);
            this.titleGameNameView.setVisibility(INVISIBLE);

            this.renderer.bind(item);

        } else {

            this.smobaBottomContainer.setVisibility(INVISIBLE);
            this.titleGameIconView.setVisibility(VISIBLE);
            this.titleGameNameView.setVisibility(VISIBLE);
            this.chatDescView.setVisibility(VISIBLE);

            if (this.gradeView != null) {
                this.gradeView.setVisibility(INVISIBLE);
            }

            // bindRoomInfo may hide the title icon and name again when no cached game config
            // exists.
            bindRoomInfo(item);
        }

    }

    /**
     * item.payload must be a Common.HomeRoomInfo; any other payload makes the cast throw
     * ClassCastException.
     */
    public void bindRoomInfo(HomeListItem item) {

        Common.HomeRoomInfo roomInfo = (Common.HomeRoomInfo) item.payload;
        // Only the cached config is checked, so a game without a cached entry shows no title until
        // a later bind finds one.
        GameConf.GameListConf cachedConf = ConfigUtil.getGameConfCached(roomInfo.getChatRoom().getGameId());
        if (cachedConf != null) {
            titleGameNameView.setVisibility(VISIBLE);
            titleGameIconView.setVisibility(VISIBLE);
            titleGameNameView.setText(cachedConf.getGameName());
            GlideApp.with(GlideUtils.getContext())
                    .load(CDNConstant.getCompleteUrl(cachedConf.getGameIcon()))
                    .placeholder(R.drawable.transparent)
                    .error(R.drawable.transparent)
                    .circleCrop()
                    .into(titleGameIconView);
        } else {
            titleGameNameView.setVisibility(INVISIBLE);
            titleGameIconView.setVisibility(INVISIBLE);
        }
        avatarView.setUserId(roomInfo.getChatRoom().getCreateUid());
        // The room introduction is used as the room name and also as the chat description.
        roomNameView.setText(roomInfo.getChatRoom().getIntroduce());
        roomNumView.setText(roomInfo.getChatRoom().getOnlineNum() + "");
        chatDescView.setText(roomInfo.getChatRoom().getIntroduce());

        // Replaced on every bind, so a click always refers to the room last bound into this card.
        setOnClickListener((v) -> onRoomClick(roomInfo, v));

        // Example: room id 12 with 5 drawables gives 12 % 5 = 2, the third entry.
        bgView.setImageResource(bgDrawables[(int) (roomInfo.getChatRoom().getRoomId() % bgDrawables.length)]);

    }

    /**
     * Reports a tracking event, then passes the room id, game id and the recommend-room entry path
     * to HomeDataManager with the current top activity.
     */
    private static void onRoomClick(Common.HomeRoomInfo room, View view) {

        MtaReporter.trackCustomEvent("joinroom_via_home_moregame_insertroomlist");

        HomeDataManager.handleRoomClick(BaseFragmentActivity.sTopActivity,
                room.getChatRoom().getRoomId(),
                room.getChatRoom().getGameId(),
                Chat.EnterRoomPath.kEnterRoomFromRecommendRoom);
    }

    /**
     * Each group starts transparent and is then lowered and faded in on its own delay: the title
     * at 0 ms by 10 units, the avatar at 130 ms by 20, and the bottom container and description
     * together at 260 ms by 30.
     */
    public void playEnterAnimation() {

        setScaleX(1);
        setScaleY(1);

        this.bgView.animate().alpha(1.0F).setDuration(350);
        this.titleContainer.setAlpha(0);
        this.avatarContainer.setAlpha(0);
        this.smobaBottomContainer.setAlpha(0);
        this.chatDescView.setAlpha(0);

        slideIn(titleContainer, titleTranslationY, 0, 10);
        slideIn(avatarContainer, avatarTranslationY, 130, 20);
        slideIn(smobaBottomContainer, bottomTranslationY, 260, 30);
        slideIn(chatDescView, descTranslationY, 260, 30);

    }

    /**
     * All four groups rise by 40 units and fade on the same 0, 130 and 260 ms schedule as the
     * enter animation, while the background fades over 350 ms.
     */
    public void playExitAnimation() {

        this.bgView.animate().alpha(0.0F).setDuration(350);

        fadeAndBounce(titleContainer, titleTranslationY, 0, 40);
        fadeAndBounce(avatarContainer, avatarTranslationY, 130, 40);
        fadeAndBounce(smobaBottomContainer, bottomTranslationY, 260, 40);
        fadeAndBounce(chatDescView, descTranslationY, 260, 40);
    }

    /**
     * The offset is applied at once rather than inside the runnable, so the view waits lowered
     * while its delay runs. Example: rest 0 and distance 20 animate translationY from getPixel(20)
     * back to 0 over 350 ms.
     */
    private void slideIn(View view, float translationY, long startDelay, int distance) {

        final float offset = VitualDom.getPixel(distance);
        view.setTranslationY(translationY + offset);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.animate().alpha(1.0F).setDuration(350);

                ObjectAnimator animator = new ObjectAnimator();
                animator = ObjectAnimator.ofFloat(view, "translationY", translationY + offset, translationY);
                animator.setInterpolator(PathInterpolatorCompat.create(0.4f, 0, 0.2f, 1.0f));
                animator.setDuration(350)
                        .start();
            }
        }, startDelay);
    }

    /**
     * Fades over 300 ms while rising by the offset over 350 ms, then a second animator started 350
     * ms later drops it back to rest in 10 ms. Example: rest 0 goes from 0 to -offset, then back
     * to 0, so the hidden view is ready for the next slideIn.
     */
    private void fadeAndBounce(View view, float translationY, long startDelay, int distance) {

        final float offset = VitualDom.getPixel(distance);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.animate().alpha(0.0F).setDuration(300);

                ObjectAnimator animator = new ObjectAnimator();
                animator = ObjectAnimator.ofFloat(view, "translationY", translationY, translationY - offset);
                animator.setInterpolator(PathInterpolatorCompat.create(0.4f, 0, 0.2f, 1.0f));
                animator.setDuration(350)
                        .start();
                animator = new ObjectAnimator();
                animator = ObjectAnimator.ofFloat(view, "translationY", translationY - offset, translationY);

                animator.setInterpolator(PathInterpolatorCompat.create(0.4f, 0, 0.2f, 1.0f));
                animator.setStartDelay(350);
                animator.setDuration(10)
                        .start();
            }
        }, startDelay);
    }
}
