/*
 * A share sheet that shows one or two rows of buttons and carries out the chosen share. Callers
 * configure it through chained setters (items, ShareRequest, listener, extension, source, title)
 * before the first show, because onCreate reads those fields once to bind views and build the
 * adapters. A tap goes through itemClickListener, which reports the item and then either opens
 * in-app forwarding or checks the ShareRequest and passes its title, URL or bitmap to SnsShareAPI.
 * SnsShareAPI's results reach shareCallback, which relays them to the ShareListener. show and
 * dismiss slide the panel by animating its bottom margin, and a NewsPlaceholder event closes the
 * dialog while it is showing.
 */
package com.tencent.solromex.social.module.share;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.solromex.R;
import com.tencent.solromex.glide.GlideApp;
import com.tencent.solromex.glide.GlideUtils;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.protocol.request.ICallback;
import com.tencent.solromex.social.core.sns.SnsShareAPI;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.chat.ChatForwardFragment;
import com.tencent.solromex.social.module.news.NewsPlaceholder;
import com.tencent.solromex.tinker.BaseAppLike;
import com.tencent.zennoren.apollo.ApolloJniUtil;
import com.zennoren.lib.image.util.ImageUtils;
import com.zennoren.lib.thread.ThreadPool;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * Overrides both show and dismiss, and the real Dialog dismissal happens only when the exit
 * animation ends.
 */
public class CommonShareDialog extends Dialog {

    private static final String TAG = "CommonShareDialog";


    /**
     * HeiheiChat and HeiheiMoments are in-app targets, and QQ through Moments go through
     * SnsShareAPI. itemClickListener has no case for Favorite and the constants after it, so
     * tapping one only notifies listener.onItemClick and dismisses.
     */
    public enum Platform {
        HeiheiChat,
        HeiheiMoments,

        QQ,
        Qzone,
        WeChat,
        Moments,

        Favorite,
        Report,
        Delete,
        GM,
        CircleManager,

        Custom,
    }

    public static class ShareItem {
        public Platform platform;
        public boolean selected;

        public String label;
        public @DrawableRes int iconRes;

        /**
         * Presets label and icon per platform. Custom matches no case, leaving label null and
         * iconRes 0, so Custom items need one of the other constructors. HeiheiMoments reads the
         * app name from the global context.
         */
        public ShareItem(Platform platform) {
            this.platform = platform;
            switch (platform) {
                case HeiheiChat:
                    label = "好友和群";
                    iconRes = R.drawable.tongyong_fenxiang_icon_heihei;
                    break;
                case HeiheiMoments:
                    label = BaseAppLike.getGlobalContext().getString(R.string.appname) + "动态";
                    iconRes = R.drawable.tongyong_fenxiang_icon_heiheidongtai;
                    break;
                case WeChat:
                    label = "微信";
                    iconRes = R.drawable.tongyong_fenxiang_icon_weixin;
                    break;
                case Moments:
                    label = "朋友圈";
                    iconRes = R.drawable.tongyong_fenxiang_icon_pengyouquan;
                    break;
                case QQ:
                    label = "QQ";
                    iconRes = R.drawable.tongyong_fenxiang_icon_qq;
                    break;
                case Qzone:
                    label = "QQ空间";
                    iconRes = R.drawable.tongyong_fenxiang_icon_kongjian;
                    break;
                case Report:
                    label = "举报";
                    iconRes = R.drawable.tongyong_fenxiang_icon_jubao;
                    break;
                case Favorite:
                    label = "收藏";
                    iconRes = R.drawable.tongyong_fenxiang_icon_shoucang;
                    break;
                case Delete:
                    label = "删除";
                    iconRes = R.drawable.tongyong_fenxiang_icon_shanchu;
                    break;
                case GM:
                    label = "GM操作";
                    iconRes = R.drawable.tongyong_fenxiang_icon_gm;
                    break;
                case CircleManager:
                    label = "管理员操作";
                    iconRes = R.drawable.tongyong_fenxiang_icon_guanliyuan;
                    break;
            }
        }

        /**
         * Keeps the preset icon and replaces only the label.
         */
        public ShareItem(Platform platform, String label) {
            this(platform);
            this.label = label;
        }

        public ShareItem(Platform platform, @DrawableRes int iconRes, String label) {
            this(platform);
            this.iconRes = iconRes;
            this.label = label;
        }

        /**
         * Returns this so an item can be built and flagged in one expression, as buildDefaultItems
         * does.
         */
        public ShareItem setSelected(boolean selected) {
            this.selected = selected;
            return this;
        }
    }

    /**
     * Here only onForwardClick is called directly, for HeiheiMoments; for HeiheiChat the whole
     * extension is passed to ChatForwardFragment.startForward.
     */
    public interface ShareExtension {
        View createHeaderView(Context context);

        void onResult(boolean isSuccess, long time);

        void onForwardClick();
    }

    /**
     * onItemClick fires for every tapped item before any share work. onPlatformSelected gets null
     * on the cancel button and lastPlatform when the SDK reports a cancel. onPlatformShared fires
     * only for QQ, Qzone, WeChat and Moments.
     */
    public interface ShareListener {
        void onPlatformSelected(Platform platform);

        void onPlatformShared(Platform platform);

        void onItemClick(ShareItem shareItem);
    }

    // numeric channel code of the platform
    public static int toChannelCode(Platform platform) {
        // Pairs share a code: WeChat and QQ both give 3, and Moments and Qzone both give 4. Every
        // action item, Custom and null give 0.
        if (platform == Platform.HeiheiChat) {
            return 1;
        } else if (platform == Platform.HeiheiMoments) {
            return 2;
        } else if (platform == Platform.WeChat || platform == Platform.QQ) {
            return 3;
        } else if (platform == Platform.Moments || platform == Platform.Qzone) {
            return 4;
        } else {
            return 0;
        }
    }

    /**
     * Used as the icon for QQ and Qzone link shares when shareIconUrl is empty.
     */
    public static String DEFAULT_ICON_URL = "https://cdn.example/business/static/app_icon_v3.png";

    /**
     * isBitmapShare treats bitmap and custom_bitmap alike, and every other type takes the
     * urlShareData path, so nothing in this class tells the custom variants from the plain ones.
     */
    public enum ShareType {
        url,
        bitmap,
        custom_url,
        custom_bitmap
    }

    /**
     * shareType decides which of the two payloads is required. checkShareData enforces this when
     * an external item is tapped, not when the request is set.
     */
    public static class ShareRequest {
        public ShareType shareType;
        public UrlShareData urlShareData;
        public BitmapShareData bitmapShareData;

        @Override
        public String toString() {
            return "shareType:" + (shareType == null ? "null" : shareType.name()) + "," +
                    "urlShareData:" + (urlShareData == null ? "null" : urlShareData.toString()) + "," +
                    "bitmapShareData:" + (bitmapShareData == null ? "null" : bitmapShareData.toString());
        }
    }

    public static class UrlShareData {
        public String title;
        public String summary;
        public String targetUrl;
        /**
         * buildShareUrl appends each key and value to targetUrl as a query parameter.
         */
        public JSONObject params;
        public String shareIconUrl;


        @Override
        public String toString() {
            return "title:" + title + "," +
                    "summary:" + summary + "," +
                    "targetUrl:" + targetUrl + "," +
                    "params:" + (params == null ? "null" : params.toString()) + "," +
                    "shareIconUrl:" + shareIconUrl;
        }
    }

    public static class BitmapShareData {
        public String title;
        public String summary;
        public Bitmap bitmap;

        @Override
        public String toString() {
            return "title:" + title + "," +
                    "summary:" + summary + "," +
                    "imageBitmap.size:" + (bitmap == null ? null : bitmap.getWidth() + "x" + bitmap.getHeight());
        }
    }

    @Bind(R.id.container)
    LinearLayout container;
    @Bind(R.id.first_line_recycler)
    RecyclerView firstLineRecyclerView;
    @Bind(R.id.second_line_recycler)
    RecyclerView secondLineRecyclerView;

    @Bind(R.id.dialog_share_action_cancel)
    View cancelView;
    @Bind(R.id.title)
    TextView titleTextView;
    @Bind(R.id.mask)
    View maskView;

    /**
     * The setters copy the caller's list into this one, so later changes to the caller's list
     * don't reach the dialog, though the ShareItem objects are shared.
     */
    private
    @NonNull
    ArrayList<ShareItem> firstLineItems = new ArrayList<>();
    private
    @NonNull
    ArrayList<ShareItem> secondLineItems = new ArrayList<>();
    private ShareRequest shareData;

    private ShareListener listener;
    private ShareExtension extension;
    private String source;
    /**
     * The click handler casts this to BaseFragmentActivity for HeiheiChat and to Activity for QQ
     * and Qzone, so those items need an activity context.
     */
    private Context context;
    private String title;

    public CommonShareDialog(@NonNull Context context) {
        super(context, R.style.common_dialog_no_animate);
        this.context = context;
    }

    public CommonShareDialog setShareData(ShareRequest shareData) {
        this.shareData = shareData;
        Logger.d(TAG, "setShareData:" + (shareData == null ? "null" : shareData.toString()));
        return this;
    }

    /**
     * A null list clears the row. The first row is always shown, whether or not it has items.
     */
    public CommonShareDialog setFirstLineItems(ArrayList<ShareItem> items) {
        this.firstLineItems.clear();
        if (items != null) {
            this.firstLineItems.addAll(items);
        }
        return this;
    }

    /**
     * Yields six items, the two in-app targets followed by the four external ones, which exactly
     * fills the six-column grid in setupRecyclers.
     */
    public CommonShareDialog useDefaultItems() {
        this.firstLineItems.clear();
        this.firstLineItems.add(new ShareItem(Platform.HeiheiChat));
        this.firstLineItems.add(new ShareItem(Platform.HeiheiMoments));
        this.firstLineItems.addAll(getDefaultItems());
        return this;
    }

    public static ArrayList<ShareItem> getDefaultItems() {
        return buildDefaultItems(false);
    }

    /**
     * When ApolloJniUtil.getLoginPlatform() returns 2, QQ and Qzone come first; any other value
     * puts WeChat and Moments first. Each call builds new items, all with the same selected flag.
     */
    public static ArrayList<ShareItem> buildDefaultItems(boolean selected) {
        ArrayList<ShareItem> defaultItems = new ArrayList<>();
        if (ApolloJniUtil.getLoginPlatform() == 2) {
            defaultItems.add(new ShareItem(Platform.QQ).setSelected(selected));
            defaultItems.add(new ShareItem(Platform.Qzone).setSelected(selected));
            defaultItems.add(new ShareItem(Platform.WeChat).setSelected(selected));
            defaultItems.add(new ShareItem(Platform.Moments).setSelected(selected));
        } else {
            defaultItems.add(new ShareItem(Platform.WeChat).setSelected(selected));
            defaultItems.add(new ShareItem(Platform.Moments).setSelected(selected));
            defaultItems.add(new ShareItem(Platform.QQ).setSelected(selected));
            defaultItems.add(new ShareItem(Platform.Qzone).setSelected(selected));
        }
        return defaultItems;
    }

    public CommonShareDialog setSecondLineItems(ArrayList<ShareItem> items) {
        this.secondLineItems.clear();
        if (items != null) {
            this.secondLineItems.addAll(items);
        }
        return this;
    }

    public CommonShareDialog setListener(ShareListener listener) {
        this.listener = listener;
        return this;
    }

    public CommonShareDialog setExtension(ShareExtension extension) {
        this.extension = extension;
        return this;
    }

    public CommonShareDialog setSource(String source) {
        this.source = source;
        return this;
    }

    /**
     * Overloads Dialog.setTitle(CharSequence) rather than overriding it, so a String argument only
     * stores the text for titleTextView and does not set the window title.
     */
    public CommonShareDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Dialog.onCreate runs on the first show, so setters called after that no longer change
        // the adapters or title.
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = LayoutInflater.from(context);
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.dialog_share_common, null);
        // Must precede setupRecyclers, which dereferences the bound recycler and title fields.
        ButterKnife.bind(this, root);
        setupRecyclers();

        setContentView(root);

        Window win = getWindow();
        // A full-screen window lets the root cover the whole screen, so any tap a child does not
        // consume reaches the root's dismissing listener below.
        win.setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Registered here and unregistered on both dismiss and detach, so unregisterEventBus can
        // run twice, and the helper swallows any exception from that.
        EventBus.getDefault().register(this);
        // super.dismiss fires this only after the exit animation in dismiss finishes.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                unregisterEventBus();
            }
        });
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterEventBus();
    }

    private void unregisterEventBus() {
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            Logger.e(TAG, "setWaitingFinishSelf unregisterEventBus", e);
        }
    }

    /**
     * Makes dismiss start only one exit animation when several triggers arrive, such as an item
     * tap followed by a root click.
     */
    private volatile boolean dismissing = false;

    /**
     * Called only in the four external cases, so in-app targets work without share data. For
     * example, shareType url with a null urlShareData throws "shareData.urlShareData undefined"
     * out of the click handler.
     */
    private void checkShareData() {
        if (shareData == null || shareData.shareType == null) {
            throw new RuntimeException("shareType undefined");
        }

        if (!(isBitmapShare()) && shareData.urlShareData == null) {
            throw new RuntimeException("shareData.urlShareData undefined");
        }

        if (isBitmapShare() && shareData.bitmapShareData == null) {
            throw new RuntimeException("shareData.bitmapShareData undefined");
        }
    }

    /**
     * Each row picks its layout from its size. For example, seven items get a horizontal
     * LinearLayoutManager that scrolls, while four items get a six-column grid with two empty
     * cells.
     */
    private void setupRecyclers() {
        ShareButtonAdapter firstAdapter = new ShareButtonAdapter(context, firstLineItems, true);
        firstAdapter.setItemClickListener(itemClickListener);
        this.firstLineRecyclerView.setHasFixedSize(true);
        if (firstAdapter.getItemCount() > 6) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            this.firstLineRecyclerView.setLayoutManager(layoutManager);
        } else {
            GridLayoutManager layoutManager = new GridLayoutManager(context, 6);
            this.firstLineRecyclerView.setLayoutManager(layoutManager);
        }
        this.firstLineRecyclerView.setAdapter(firstAdapter);


        this.titleTextView.setText(title);
        // A null or empty title hides the text view, so no blank gap is left.
        this.titleTextView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);


        // With no second-row items the recycler keeps whatever visibility the layout gives it.
        if (secondLineItems.size() == 0) return;
        this.secondLineRecyclerView.setVisibility(View.VISIBLE);
        ShareButtonAdapter secondAdapter = new ShareButtonAdapter(context, secondLineItems, true);
        secondAdapter.setItemClickListener(itemClickListener);
        this.secondLineRecyclerView.setHasFixedSize(true);
        if (secondAdapter.getItemCount() > 6) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            this.secondLineRecyclerView.setLayoutManager(layoutManager);
        } else {
            GridLayoutManager layoutManager = new GridLayoutManager(context, 6);
            this.secondLineRecyclerView.setLayoutManager(layoutManager);
        }
        this.secondLineRecyclerView.setAdapter(secondAdapter);
    }

    /**
     * Selected items skip the switch and only notify and dismiss. The null-bitmap and
     * oversized-thumbnail branches return early with a toast, leaving the dialog open.
     */
    private ShareButtonAdapter.ItemClickListener itemClickListener = new ShareButtonAdapter.ItemClickListener() {
        @Override
        public void onItemClick(View view, ShareItem shareItem) {
            if (listener != null) {
                listener.onItemClick(shareItem);
            }

            if (!shareItem.selected) {
                switch (shareItem.platform) {
                    case HeiheiChat: {
                        // Throws ClassCastException when the dialog's context is not a
                        // BaseFragmentActivity.
                        ChatForwardFragment.startForward((BaseFragmentActivity) context, extension, source);
                        break;
                    }
                    case HeiheiMoments: {
                        if (extension != null) {
                            extension.onForwardClick();
                        }
                        break;
                    }
                    case QQ: {
                        checkShareData();
                        if (isBitmapShare()) {
                            Bitmap bitmap = shareData.bitmapShareData.bitmap;
                            if (bitmap == null) {
                                Toast.makeText(context, "分享图片数据错误", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // QQ receives the image as a saved file path, not a Bitmap. Qzone
                            // makes the same call with the flag set to true.
                            String path = ImageUtils.saveBitmap(bitmap, "lashared");
                            SnsShareAPI.getInstance().shareImageToQQ((Activity) context, path, false, shareCallback);
                        } else {
                            String iconUrl = !TextUtils.isEmpty(shareData.urlShareData.shareIconUrl) ? shareData.urlShareData.shareIconUrl : DEFAULT_ICON_URL;
                            SnsShareAPI.getInstance().shareToQQFriends((Activity) context, shareData.urlShareData.title, shareData.urlShareData.summary, buildShareUrl(shareData.urlShareData), iconUrl, shareCallback);
                        }
                        // Recorded so shareCallback.onCancel can report which platform the user
                        // backed out of.
                        lastPlatform = Platform.QQ;
                        break;
                    }
                    case Qzone: {
                        checkShareData();
                        if (isBitmapShare()) {
                            Bitmap bitmap = shareData.bitmapShareData.bitmap;
                            if (bitmap == null) {
                                Toast.makeText(context, "分享图片数据错误", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            String path = ImageUtils.saveBitmap(bitmap, "lashared");
                            SnsShareAPI.getInstance().shareImageToQQ((Activity) context, path, true, shareCallback);
                        } else {
                            String iconUrl = !TextUtils.isEmpty(shareData.urlShareData.shareIconUrl) ? shareData.urlShareData.shareIconUrl : DEFAULT_ICON_URL;
                            SnsShareAPI.getInstance().shareToQQZone((Activity) context, shareData.urlShareData.title, shareData.urlShareData.summary, buildShareUrl(shareData.urlShareData), iconUrl, shareCallback);
                        }
                        lastPlatform = Platform.Qzone;
                        break;
                    }
                    case WeChat: {
                        checkShareData();
                        if (isBitmapShare()) {
                            Bitmap bitmap = shareData.bitmapShareData.bitmap;
                            if (bitmap == null) {
                                Toast.makeText(context, "分享图片数据错误", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            byte[] bitmapData = ImageUtils.bitmap2Bytes(bitmap);
                            Matrix matrix = new Matrix();
                            // Scales each side to 8%, so a 1080x1920 bitmap gives an 86x154
                            // thumbnail, which is 52976 bytes or 51 KB at four bytes per pixel.
                            matrix.postScale(0.08f, 0.08f); //长和宽放大缩小的比例
                            Bitmap thumb = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                            // Integer division truncates to whole KB. A 1600x2400 source gives a
                            // 128x192 thumbnail, 96 KB at four bytes per pixel, which exceeds 80
                            // and is refused.
                            int byteCount = thumb.getByteCount() / 1024;
                            if (byteCount > 80) {
                                Toast.makeText(context, "您分享的图片过大 " + byteCount, Toast.LENGTH_SHORT).show();
                                return;
                            }
                            SnsShareAPI.getInstance().shareToWechatImage(shareData.bitmapShareData.title, shareData.bitmapShareData.summary, thumb, bitmapData, false, shareCallback);
                        } else {
                            // The WeChat link share waits for the thumbnail. The callback ignores
                            // isSuccess and the error fields and always shares with the loaded or
                            // default bitmap.
                            loadThumbnail(shareData.urlShareData.shareIconUrl, new ICallback<Bitmap>() {
                                @Override
                                public void onCallback(boolean isSuccess, int errorCode, String errorMsg, Bitmap data) {
                                    shareLoadedBitmap(isSuccess, errorCode, errorMsg, data);
                                }

                                public void shareLoadedBitmap(boolean isSuccess, int errorCode, String errorMsg, Bitmap shareFriendBitmap) {
                                    SnsShareAPI.getInstance().shareToWechatFriends(shareData.urlShareData.title,
                                            shareData.urlShareData.summary, buildShareUrl(shareData.urlShareData), shareFriendBitmap, shareCallback);
                                }
                            });
                        }
                        lastPlatform = Platform.WeChat;
                        break;
                    }
                    case Moments: {
                        checkShareData();
                        if (isBitmapShare()) {
                            Bitmap bitmap = shareData.bitmapShareData.bitmap;
                            if (bitmap == null) {
                                Toast.makeText(context, "分享图片数据错误", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            byte[] bitmapData = ImageUtils.bitmap2Bytes(bitmap);
                            Matrix matrix = new Matrix();
                            matrix.postScale(0.08f, 0.08f); //长和宽放大缩小的比例
                            Bitmap thumb = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                            // Builds the same 8% thumbnail as the WeChat case and passes true
                            // where WeChat passes false.
                            SnsShareAPI.getInstance().shareToWechatImage(shareData.bitmapShareData.title, shareData.bitmapShareData.summary, thumb, bitmapData, true, shareCallback);
                        } else {
                            loadThumbnail(shareData.urlShareData.shareIconUrl, new ICallback<Bitmap>() {
                                @Override
                                public void onCallback(boolean isSuccess, int errorCode, String errorMsg, Bitmap data) {
                                    shareLoadedBitmap(isSuccess, errorCode, errorMsg, data);
                                }

                                public void shareLoadedBitmap(boolean isSuccess, int errorCode, String errorMsg, Bitmap thumb) {
                                    // Passes an empty summary, so urlShareData.summary is not sent
                                    // for Moments.
                                    SnsShareAPI.getInstance().shareToWechatMoments(shareData.urlShareData.title, "", buildShareUrl(shareData.urlShareData), thumb, shareCallback);
                                }
                            });
                        }
                        lastPlatform = Platform.Moments;
                        break;
                    }
                }
            }

            // Runs before the asynchronous thumbnail load finishes, and that callback still reads
            // shareData and shareCallback from this dialog after it closes.
            dismiss();
        }
    };

    @OnClick({R.id.dialog_share_action_cancel, R.id.mask})
    public void onCancelViewClicked(View view) {
        if (listener != null) {
            listener.onPlatformSelected(null);
        }
        dismiss();
    }

    /**
     * Keeps any query already on targetUrl and appends the params. For example, "page?a=1" with
     * params {"b":"x y"} becomes "page?a=1&b=x%20y".
     */
    private String buildShareUrl(UrlShareData urlShareData) {
        Uri.Builder builder = Uri.parse(urlShareData.targetUrl).buildUpon();
        if (urlShareData.params != null) {
            Iterator iterator = urlShareData.params.keys();
            try {
                while (iterator.hasNext()) {
                    String key = iterator.next().toString();
                    if (!TextUtils.isEmpty(key)) {
                        // appendQueryParameter URL-encodes the value. Keys that are empty are
                        // skipped. Any JSON error stops the loop, so parameters added before the
                        // error stay on the URL.
                        builder.appendQueryParameter(key, urlShareData.params.getString(key));
                    }
                }
            } catch (Exception e) {
                Logger.e(TAG, e.toString(), e);
            }
        }
        return builder.build().toString();
    }

    /**
     * Always reports success. An empty url or a failed load both deliver the default thumbnail
     * from SnsShareAPI.decodeDefaultThumpBitmap. An empty url calls back at once, and a Glide load
     * calls back later on the main thread.
     */
    private void loadThumbnail(String url, final ICallback<Bitmap> callback) {
        if (TextUtils.isEmpty(url)) {
            callback.onCallback(true, 0, "", SnsShareAPI.decodeDefaultThumpBitmap());
            return;
        }

        // override(ICONSIZE) asks Glide for a 200x200 target, which bounds the thumbnail passed to
        // the WeChat and Moments shares.
        GlideApp.with(GlideUtils.getContext())
                .asBitmap()
                .load(url)
                .cdnStrategy(url)
                .override(ICONSIZE)
                .into(new CustomTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        onBitmapLoaded(resource, transition);
                    }

                    public void onBitmapLoaded(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        callback.onCallback(true, 0, "", bitmap);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        callback.onCallback(true, 0, "", SnsShareAPI.decodeDefaultThumpBitmap());
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
    }


    private Platform lastPlatform = null;
    /**
     * The toasts appear only when these strings are non-empty.
     */
    private String successToast = "";
    private String failureToast = "";
    /**
     * shouldIntercept returning false lets SnsShareAPI finish every share itself. onCancel reports
     * lastPlatform, and onShared maps the SDK platform back to this class's enum.
     */
    private ShareDialog.ShareListener shareCallback = new ShareDialog.ShareListener() {
        @Override
        public boolean shouldIntercept(@Nullable ShareDialog.SharePlatform platform) {
            return false;
        }

        @Override
        public void onCancel() {
            if (listener != null) {
                listener.onPlatformSelected(lastPlatform);
            }

            if (!TextUtils.isEmpty(failureToast)) {
                CustomToastView.showToastView(failureToast);
            }
        }

        @Override
        @Deprecated
        public void onTargetSelected(@Nullable ShareDialog.ShareTarget target) {
        }

        @Override
        public void onShared(@Nullable ShareDialog.SharePlatform platform) {
            if (listener != null && platform != null) {
                // A null platform is not reported to the listener. Platforms not listed
                // in the cases are ignored.
                switch (platform) {
                    case QQ:
                        listener.onPlatformShared(Platform.QQ);
                        break;
                    case WeChat:
                        listener.onPlatformShared(Platform.WeChat);
                        break;
                    case Moments:
                        listener.onPlatformShared(Platform.Moments);
                        break;
                    case Qzone:
                        listener.onPlatformShared(Platform.Qzone);
                        break;
                }
            }

            if (!TextUtils.isEmpty(successToast)) {
                CustomToastView.showToastView(successToast);
            }
        }
    };

    /**
     * Pixel size used for both width and height in loadThumbnail.
     */
    private static final int ICONSIZE = 200;

    /**
     * Dereferences shareData without a check, so the share cases call checkShareData before it.
     */
    private boolean isBitmapShare() {
        return shareData.shareType == ShareType.bitmap || shareData.shareType == ShareType.custom_bitmap;
    }

    @Override
    public void show() {
        super.show();
        // INVISIBLE rather than GONE keeps the panel in layout, so it has a measured height when
        // the animation starts.
        container.setVisibility(View.INVISIBLE);
        // After 10 ms the panel slides up over 300 ms as bottomMargin goes from minus its height
        // to 0. A 400 px panel sits at -400 for value 0, -200 at 0.5 and 0 at the end.
        ThreadPool.postUIDelayed(new Runnable() {
            @Override
            public void run() {
                container.setVisibility(View.VISIBLE);
                ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
                valueAnimator.setDuration(300);
                valueAnimator.setInterpolator(new DecelerateInterpolator());
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueGenOffsetAnimator) {
                        float value = (float) valueGenOffsetAnimator.getAnimatedValue();
                        float offset = -1.0f*container.getMeasuredHeight();

                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) container.getLayoutParams();
                        layoutParams.bottomMargin = (int) (offset * (1 - value));
                        container.setLayoutParams(layoutParams);
                    }
                });
                valueAnimator.start();
            }
        }, 10);
    }

    @Override
    public void dismiss() {
        // Dialog.cancel, used by back press and outside touches, also comes through here and gets
        // the animation.
        if (dismissing) return;
        dismissing = true;
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        valueAnimator.setDuration(200);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueGenOffsetAnimator) {
                float value = (float) valueGenOffsetAnimator.getAnimatedValue();
                float offset = -1.0f*container.getMeasuredHeight();

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) container.getLayoutParams();
                // The reverse of show: margin goes from 0 to minus the height over 200 ms, so a
                // 400 px panel is at -200 halfway.
                layoutParams.bottomMargin = (int) (offset * (value));
                container.setLayoutParams(layoutParams);
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The real dismissal happens here, which fires the OnDismissListener registered in
                // onCreate.
                CommonShareDialog.super.dismiss();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator.start();
    }

    /**
     * EventBus delivers methods with this name on the main thread. Unregistering first stops
     * further events from reaching a dialog that is already closing.
     */
    public void onEventMainThread(NewsPlaceholder event){
        if (isShowing()){
            unregisterEventBus();
            dismiss();
        }
    }
}
