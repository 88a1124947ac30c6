/*
 * Renders an FM invite chat message as a card of fixed width. The constructor inflates a layout
 * with no parent and binds its title, description and image views. createContentComponent fills
 * these from the message's FmInviteMsg, measures the layout by hand and wraps it in a RawComponent
 * with a rounded background and a click listener. A click joins the invited room using the model
 * saved by the last createContentComponent call, so that call must come before any click.
 */
package com.tencent.solromex.social.module.chat.view.message.fm;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melbelor.vitualdom.component.raw.RawComponent;
import com.melbelor.vitualdom.component.raw.RawProp;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.melbelor.vitualdom.pool.PropFactory;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.core.database.chat.ChatModel;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.chat.view.message.normal.BaseMessageView;
import com.tencent.solromex.social.module.kaihei.utils.RoomUtils;
import com.zennoren.lib.image.imageload.ImageLoadManager;

import solromex.Chat;
import solromex.Message;

/**
 * FM邀请消息在界面上的渲染
 */

public class FMInviteMessage extends BaseMessageView {

    /**
     * Inflated without a parent, so its size comes only from the manual measure in
     * createContentComponent.
     */
    private ViewGroup rootView;

    @Bind(R.id.content_text)
    TextView contentTextView;
    @Bind(R.id.image)
    ImageView imageView;
    @Bind(R.id.fm_title)
    TextView titleTextView;
    /**
     * Set in createContentComponent and read by the click listener; holds the model of the message
     * currently shown.
     */
    ChatModel chatModel3;

    /**
     * The long-press menu offers only deletion.
     */
    private MessageOperation[] longPressOptions = new MessageOperation[] {
            MessageOperation.DELETE,
    };

    private Prop.OnClickListener clickListener = new Prop.OnClickListener() {
        @Override
        public void onClick(ViewComponent vc, Object value) {
            Message.FmInviteMsg fmInviteMsg = chatModel3.getMsgRecord().getContent().getFmInviteMsg();
            // Joins the room whose id comes from the invite, passes invite as the entry path and
            // uses the top activity.
            RoomUtils.joinAnchorRoom(fmInviteMsg.getRoomId(), true, Chat.EnterRoomPath.kEnterRoomFromInvite, BaseFragmentActivity.sTopActivity);
        }
    };

    public FMInviteMessage(Context context) {
        super(context);
        init();
    }

    private void init() {
        rootView = (ViewGroup) inflate(getContext(), R.layout.view_chat_fm_invite, null);
        ButterKnife.bind(this, rootView);
    }

    @Override
    protected ViewComponent createContentComponent(BaseChatModel model, AllUserInfoModel userInfo) {
        // Throws ClassCastException unless the model is a ChatModel.
        chatModel3 = (ChatModel) model;
        Message.FmInviteMsg fmInviteMsg = model.getMsgRecord().getContent().getFmInviteMsg();
        String groupTitle = fmInviteMsg.getFmName();

        titleTextView.setText(groupTitle);
        contentTextView.setText(fmInviteMsg.getFmDesc());

        ImageLoadManager.getInstance().loadImage(imageView, fmInviteMsg.getHeadUrl(), 0, 0, null);

        // Width is capped at 230 density-independent units converted to pixels, and height is
        // unconstrained, so the content sets the height.
        rootView.measure(View.MeasureSpec.makeMeasureSpec((int)(VitualDom.getDensity() * 230), View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        // Height is turned back from pixels into the same units as the 230 width by dividing by
        // density. For example, 300 px at density 3 gives 100.
        root = RawComponent.create(0, 0, 230, rootView.getMeasuredHeight() / VitualDom.getDensity());
        RawProp prop = PropFactory.createRawProp(rootView);
        prop.backgroundCorner = 20;
        prop.backgroundColor = 0x0FFFFFFF;
        prop.onClickListener = clickListener;
        root.setProp(prop);
        return root;
    }

    @Override
    protected MessageOperation[] getLongOperOptions() {
        return longPressOptions;
    }
}
