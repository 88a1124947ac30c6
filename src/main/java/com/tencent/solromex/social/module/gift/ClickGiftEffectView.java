/*
 * Draws one combo banner: a sender-to-receiver line with the receiver's avatar, the gift icon, a
 * close glyph and an italic count, sliding in and fading out. show resets the banner for a sender,
 * receiver and gift, takes user info from the local cache or fetches what is missing, and loads
 * the receiver's avatar. updateCount or addGift then starts or restarts the display. onDraw
 * derives all motion from stored timestamps and redraws every 16 ms while the banner is visible.
 * Once the show-plus-fade window since the last count has passed, it clears running and notifies
 * the RunningListener. Text layouts are built lazily in onDraw and cached until show or a finished
 * fetch clears them.
 */
package com.tencent.solromex.social.module.gift;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.view.animation.PathInterpolatorCompat;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.melbelor.vitualdom.component.text.VerticalImageSpan;
import com.melbelor.vitualdom.config.VitualDom;
import com.drararen.node.TextNode;
import com.drararen.tools.drawtools.TextTools;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.module.asset.ResourceProxy;
import com.tencent.solromex.social.module.asset.ResourceUpdateManager;
import com.tencent.solromex.social.module.config.ShopConfigUtil;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.zennoren.lib.image.ImageCommonUtil;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.zennoren.lib.utils.FontUtils;
import com.zennoren.lib.widget.roundedimgview.RoundedDrawable;

import java.util.ArrayList;
import java.util.List;

/**
 * 连击礼物特效条
 */
public class ClickGiftEffectView extends View {

    /**
     * Told true on the first count after show, and false from each onDraw that runs after the
     * display window has ended.
     */
    interface RunningListener {
        void onRunningChanged(boolean running);

    }

    private long senderUid;
    private long receiverUid;
    private int giftId;
    private AllUserInfoModel senderInfo;
    private AllUserInfoModel receiverInfo;
    private StaticLayout sentLayout;
    private TextNode nameNode;
    private String senderName;
    private String receiverName;

    private int giftCount;
    private StaticLayout countLayout;
    private TextNode countNode;
    private boolean running;
    /**
     * 2200 ms at full opacity, then a 150 ms fade; their sum, 2350, is what getDieInterval reports
     * to the button.
     */
    private long showDuration = 2200;
    private long fadeDuration = 150;

    long slideStartTime;
    long scaleStartTime;
    Interpolator interpolator = PathInterpolatorCompat.create(0.4f, 0f, 0.2f, 1f);
    Drawable giftIcon;

    private RunningListener runningListener;

    public void setRunningListener(RunningListener runningListener) {
        this.runningListener = runningListener;
    }

    /**
     * Zero means no count has arrived since the last show; onDraw draws nothing in that state.
     */
    long firstShowTime = 0;

    final int avatarSize = (int) (35 * VitualDom.getDensity());
    Drawable bannerDrawable = VitualDom.getDrawable(R.drawable.kaihei_songli_beijingtiao);
    Drawable closeDrawable = VitualDom.getDrawable(R.drawable.gift_effect_x);
    RoundedDrawable avatarDrawable = null;

    private TextPaint textPaint = new TextPaint();

    public ClickGiftEffectView(Context context) {
        super(context);
        initViews();
    }

    public ClickGiftEffectView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ClickGiftEffectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    void initViews() {
        countNode = new TextNode();
        countNode.textColor = 0xFFFFF228;
        countNode.textSizeDp = 32;
        countNode.typeface = FontUtils.getNumberTypeface(getContext());

        nameNode = new TextNode();
        nameNode.textColor = 0xffffffff;
        nameNode.textSizeDp = 12;

        // Fills the fields with the current user at both ends and gift 1; nothing is drawn until a
        // count arrives, because firstShowTime stays 0.
        show(AccountManager.getInstance().getUserId2(), AccountManager.getInstance().getUserId2(), 1);

    }

    public void show(long senderUid, long receiverUid, int giftId) {
        this.senderUid = senderUid;
        this.receiverUid = receiverUid;
        this.giftId = giftId;
        // The icon is decoded from the current resource directory under the configured resource
        // name; when no config exists, giftIcon keeps whatever it held before.
        if (ShopConfigUtil.getGiftConf(giftId) != null) {
            giftIcon = new BitmapDrawable(getResources(), ResourceProxy.decodeResBitmap(ResourceUpdateManager.getCurResDir() + "/res/drawable/", ShopConfigUtil.getGiftConf(giftId).getResourceName() + ".png"));
        }

        // Clearing the count and the cached text makes the next updateCount start a fresh slide-in
        // with rebuilt names.
        giftCount = 0;
        countLayout = null;
        firstShowTime = 0;
        senderName = null;
        receiverName = null;
        sentLayout = null;
        avatarDrawable = null;

        // Collects only the uids missing from the local cache, so both ends missing still cost one
        // fetch.
        ArrayList<Long> uids = new ArrayList<>(2);
        senderInfo = UserInfoManager.getLocalUserInfo(senderUid);
        if (senderInfo == null) {
            uids.add(senderUid);
        }

        receiverInfo = UserInfoManager.getLocalUserInfo(receiverUid);
        if (receiverInfo == null) {
            uids.add(receiverUid);
        } else {
            loadAvatar();
        }

        if (uids.size() > 0) {
            UserInfoManager.fetchUserInfoList(uids, new IResultListener() {
                @Override
                public void onSuccess(Object data) {
                    // The fetch parameters are compared with the current fields, so a reply that
                    // arrives after show was called for another pair is dropped.
                    if (senderUid != ClickGiftEffectView.this.senderUid || receiverUid != ClickGiftEffectView.this.receiverUid) {
                        return;
                    }
                    List<AllUserInfoModel> models = (List<AllUserInfoModel>) data;

                    for (int i = 0; i < models.size(); i++) {
                        if (models.get(i).uid == receiverUid) {
                            receiverInfo = models.get(i);
                            loadAvatar();
                        } else if (models.get(i).uid == senderUid) {
                            senderInfo = models.get(i);
                        }
                    }
                    // Clearing the cached names and sentence forces onDraw to rebuild them from
                    // the fetched models.
                    senderName = null;
                    receiverName = null;
                    sentLayout = null;
                    postInvalidate();
                }

                @Override
                public void onError(int err, String msg) {

                }
            });
        }

        postInvalidate();

    }

    public void addGift() {
        giftCount++;
        updateCount(giftCount);
    }

    public void updateCount(int count) {

        // The first count after show sets the slide-in origin, marks the banner running and
        // notifies the listener once.
        if (firstShowTime == 0) {
            firstShowTime = System.currentTimeMillis();
            running = true;
            if (runningListener != null) {
                runningListener.onRunningChanged(running);
            }
        }

        // While running, each count restarts both the number pop and the fade timer. Once running
        // has ended, updateCount does nothing until show resets firstShowTime.
        if (running) {
            scaleStartTime = System.currentTimeMillis();
            slideStartTime = System.currentTimeMillis();

            giftCount = count;
            countNode.textSpannable = new SpannableString("" + giftCount);
            countNode.textSpannable.setSpan(new StyleSpan(Typeface.ITALIC), 0, countNode.textSpannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Unbounded width keeps the number on one line, and its measured width later widens
            // the banner.
            countLayout = TextTools.getTextLayout(countNode, Integer.MAX_VALUE, false, textPaint);

            postInvalidate();
        }
    }

    public long getDieInterval() {
        return showDuration + fadeDuration;
    }

    public boolean isRunning() {
        return running;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (firstShowTime == 0) {
            return;
        }

        int bannerBaseWidth = 250;
        // Width in dp is 250 plus the count's dp width plus 20, then converted to px. At density 2
        // with a 40 px count: 20 + 20 = 40 dp, and (250 + 40) * 2 = 580 px.
        int bannerWidth = countLayout != null ? (int)(countLayout.getWidth() / VitualDom.getDensity() + 20) : 0;
        bannerWidth = (int) ((bannerBaseWidth + bannerWidth) * VitualDom.getDensity());

        long since = System.currentTimeMillis() - firstShowTime;
        float translateX = 0, alpha;
        if (since > 300) {
            translateX = 0;
        } else {
            // Slides in from the left over 300 ms. translateX is already in px here.
            translateX = (-bannerWidth) * (1 - interpolator.getInterpolation(since / 300f));
        }

        boolean keepDraw = false;
        // The fade is timed from the last count, not from the first show, so each click buys
        // another 2200 ms at full opacity.
        long sinceSlide = System.currentTimeMillis() - slideStartTime;
        if (sinceSlide < showDuration + fadeDuration) {
            keepDraw = true;
        }
        // alpha stays 1 up to 2200 ms, eases down to 0 over the next 150 ms, then stays 0.
        if (sinceSlide > showDuration) {
            if (sinceSlide < showDuration + fadeDuration) {
                alpha = (1 - interpolator.getInterpolation((float) (sinceSlide - showDuration) / fadeDuration));
            } else {
                alpha = 0;
            }
        } else {
            alpha = 1;
        }

        canvas.save();
        canvas.translate(translateX, 5 * VitualDom.getDensity());

        bannerDrawable.setBounds(0, 0, bannerWidth, (int)(30 * VitualDom.getDensity()));
        // The alpha is set on the mutated drawable before it is drawn.
        Drawable drawable = bannerDrawable.mutate();
        drawable.setAlpha((int) (255 * alpha));
        bannerDrawable.draw(canvas);

        canvas.restore();

        // Each name is built once per show or fetch, from the show name or else the uid as text.
        // Only the text of a layout limited to 58 dp is kept for the sentence.
        if (TextUtils.isEmpty(senderName)) {
            senderName = senderInfo != null ? senderInfo.getShowName() : "" + senderUid;
            nameNode.textSpannable = new SpannableString(senderName);
            senderName = TextTools.getTextLayout(nameNode, 58 * VitualDom.getDensity(), true).getText().toString();
        }

        if (TextUtils.isEmpty(receiverName)) {
            receiverName = receiverInfo != null ? receiverInfo.getShowName() : "" + receiverUid;
            nameNode.textSpannable = new SpannableString(receiverName);
            receiverName = TextTools.getTextLayout(nameNode, 58 * VitualDom.getDensity(), true).getText().toString();
        }
        // Rebuilt until the sentence contains the avatar placeholder, so an avatar that loads
        // later still gets in; once it is in, the layout is kept.
        if (sentLayout == null || !sentLayout.getText().toString().contains("[头像]")) {
            nameNode.textSpannable = new SpannableString(senderName + (avatarDrawable != null ? "送给 [头像] " : "送给") + receiverName);
            // The grey span covers the two connective characters right after the sender name. The
            // image span covers the four placeholder characters after them and a space. For a
            // three-letter name, grey is 3 to 5 and the image is 6 to 10.
            nameNode.textSpannable.setSpan(new ForegroundColorSpan(0x88ffffff), senderName.length(), senderName.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (avatarDrawable != null){
                nameNode.textSpannable.setSpan(new VerticalImageSpan(avatarDrawable), senderName.length() + 3, senderName.length() + 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            sentLayout = TextTools.getTextLayout(nameNode, Integer.MAX_VALUE, false);
        }

        // The text and the count are drawn only at full opacity, so they disappear when the fade
        // starts, while the banner, icon and close glyph fade out.
        if (alpha >= 1) {
            canvas.save();
            canvas.translate(translateX + 15 * VitualDom.getDensity(), 11 * VitualDom.getDensity());
            sentLayout.draw(canvas);
            canvas.restore();
        }

        float iconSize = 1, iconAlpha = 0;
        if (giftIcon != null) {
            if (since > 300) {
                iconSize = 1f;
            } else {
                // Over the first 300 ms the icon shrinks from 2x to 1x while fading in. The
                // offsets subtract the growth so its bottom-right corner stays at 190 dp + 35 dp
                // across and 35 dp down.
                iconSize = 2f - interpolator.getInterpolation(since / 300f);
            }
            iconAlpha = since > 300 ? 1 : interpolator.getInterpolation(since / 300f);
            canvas.save();
            int size = avatarSize;

            float offsetX = 190 * VitualDom.getDensity() - (iconSize - 1) * size;
            float offsetY = -(iconSize - 1) * size;
            canvas.translate(offsetX, offsetY);
            giftIcon.setBounds(0, 0, (int) (size * iconSize), (int) (size * iconSize));
            Drawable drawableIcon = giftIcon.mutate();
            // The icon's own fade-in is multiplied by the banner fade.
            drawableIcon.setAlpha((int) (255 * iconAlpha * alpha));
            giftIcon.draw(canvas);
            canvas.restore();
        }

        float scale = 1;
        // The close glyph and the count pop from 1.75x to 1x over 300 ms after every count,
        // because scaleStartTime is reset on each one.
        since = System.currentTimeMillis() - scaleStartTime;
        if (since > 300) {
            scale = 1f;
        } else {
            scale = 1.75f - interpolator.getInterpolation(since / 300f);
        }
        canvas.save();
        float offsetX = 235 * VitualDom.getDensity() - (scale - 1) * closeDrawable.getBounds().width();
        float offsetY = 20 * VitualDom.getDensity() - (scale - 1) * closeDrawable.getBounds().height();
        canvas.translate(offsetX, offsetY);
        canvas.scale(scale, scale);
        Drawable closeDrawable1 = closeDrawable.mutate();
        closeDrawable1.setAlpha((int) (255 * alpha));
        closeDrawable.draw(canvas);
        canvas.restore();

        if (alpha >= 1) {
            canvas.save();
            // Shifts left by half the count's extra width and up by 80% of its extra height. At
            // scale 1.5 with a 40 px wide count, that is 10 px to the left.
            offsetX = 250 * VitualDom.getDensity() - (scale - 1) * countLayout.getWidth() / 2;
            offsetY = 10 * VitualDom.getDensity() - (scale - 1) * countLayout.getHeight() * 0.8f;
            canvas.translate(offsetX, offsetY);
            canvas.scale(scale, scale);
            countLayout.draw(canvas);
            canvas.restore();
        }


        // Frames continue while inside the window. After it ends, one more frame is queued if
        // running was still set, then running is cleared and the listener hears false.
        if (keepDraw) {
            postInvalidateDelayed(16);
        } else {
            if (running) {
                postInvalidateDelayed(16);
            }
            running = false;
            if (runningListener != null){
                runningListener.onRunningChanged(running);
            }
        }
    }


    /**
     * Requests the receiver's avatar at 20 dp, center-cropped. Replies for a receiver that has
     * since changed are ignored, and a corner radius equal to its size makes it round.
     */
    void loadAvatar() {
        if (receiverInfo != null) {
            final long avatarUid = receiverInfo.uid;
            String url = ImageCommonUtil.getImageUrlForAvatar(receiverInfo.headUrl, 128);
            int finalAvatarSize = (int) (20 * VitualDom.getDensity());
            ImageLoadManager.getInstance().get(url, new ImageLoader.ImageListener() {
                @Override
                public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                    if (receiverInfo == null || receiverInfo.uid != avatarUid) {
                        return;
                    }
                    if (response.getBitmap() != null) {
                        int size = (int) (20 * VitualDom.getDensity());

                        avatarDrawable = new RoundedDrawable(response.getBitmap());
                        avatarDrawable.setCornerRadius(size);
                        avatarDrawable.setBounds(0, 0, size, size);
                    }
                    // Immediate replies arrive during the get call inside show, before the
                    // postInvalidate there, so only later replies need their own redraw.
                    if (!isImmediate) {
                        postInvalidate();
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {

                }
            }, finalAvatarSize, finalAvatarSize, ImageView.ScaleType.CENTER_CROP);
        }
    }
}
