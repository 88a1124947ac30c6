/*
 * Shows a sticker chat message as an image. Each bind looks up the sticker config by package id
 * and sticker id, and loads its GIF through Glide from the local resource path. If the config is
 * not found, the image is cleared and a resource update check starts unless one is already
 * running. A SwitchStateEvent with enabled set retries the lookup.
 */
package com.tencent.solromex.social.module.chat.view.message.normal;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.tencent.solromex.R;
import com.tencent.solromex.glide.GlideUtils;
import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.module.asset.ResourceProxy;
import com.tencent.solromex.social.module.asset.ResourceUpdateManager;
import com.tencent.solromex.social.module.asset.SwitchStateEvent;
import com.tencent.solromex.social.module.config.StickerConfigUtil;

import solromex.ClientConfOuterClass;
import solromex.Message;
import com.tencent.solromex.social.module.chat.view.message.normal.BaseMessageView.MessageOperation;

public class StickerMessageView extends BaseChatMessageView {

    private ViewGroup container;
    private MessageOperation[] longOperOptions = new MessageOperation[]{MessageOperation.DELETE};

    public StickerMessageView(Context context) {
        super(context);
        init();
    }

    ImageView stickerView;

    @Override
    protected View createContentView() {
        container = (ViewGroup) inflate(getContext(), R.layout.view_chat_sticker, null);
        stickerView = (ImageView) container.findViewById(R.id.sticker);
        return container;
    }

    @Override
    public void bindModel(BaseChatModel model) {
        super.bindModel(model);
        // Stored again here because updateSticker reads chatModel directly.
        this.chatModel = model;
        boolean result = updateSticker();
        // A failed lookup means the sticker config is not available locally, so an update check is
        // started, but only when one is not already in progress.
        if (!result && !ResourceUpdateManager.isUpdating()) {
            ResourceUpdateManager.checkUpdateWhenLaunch(false);
        }
    }

    private boolean updateSticker() {
        // Returns false with no model, which also leads bindModel to check for a resource update.
        if (chatModel == null) {
            return false;
        }

        Message.StickerMsg msg = chatModel.getMsgRecord().getContent().getStickerMsg();
        ClientConfOuterClass.ClientStickerConf clientStickerConf = StickerConfigUtil.findSticker(msg.getStickerPackageId(), msg.getStickerId());
        if (clientStickerConf != null) {
            GlideUtils.load(ResourceProxy.getResImagePath(clientStickerConf.getResGif())).into(stickerView);
            return true;
        } else {
            // The image is cleared so a reused view does not keep showing the previous message's
            // sticker.
            stickerView.setImageDrawable(null);
            return false;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * When the switch is enabled, the sticker lookup runs again for the bound model, so an image
     * can appear once resources are ready.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(SwitchStateEvent event) {
        if (event.enabled) {
            updateSticker();
        }
    }

    @Override
    protected MessageOperation[] getLongOperOptions() {
        return longOperOptions;
    }

    private void init() {
    }

    private Prop.OnClickListener stickerClickListener = new Prop.OnClickListener() {

        @Override
        public void onClick(ViewComponent component, Object nativeView) {

        }
    };
}
