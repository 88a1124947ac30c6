/*
 * Plain system-message row. It inflates view_chat_system into itself, binds the container and text
 * views, and on bindModel shows MessageUtil.getSystemMessageText for the model. initView is
 * protected and called from the constructor, so subclasses can restyle the views after the base
 * inflation and binding.
 */
package com.tencent.solromex.social.module.chat.view.message.system;

import android.content.Context;
import android.graphics.Paint;
import android.text.method.LinkMovementMethod;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.chat.message.MessageUtil;
import com.tencent.solromex.social.module.chat.view.message.ChatMessageView;

public class SystemMessage extends RelativeLayout implements ChatMessageView {


    /**
     * Public and protected so subclasses can change layout params and text styling after initView.
     */
    @Bind(R.id.container)
    public ViewGroup container;
    @Bind(R.id.system_text)
    protected TextView systemTextView;

    private Paint paint = new Paint();
    protected BaseChatModel chatModel;
    private BaseFragment fragment;

    public SystemMessage(Context context) {
        super(context);
        initView();
    }

    protected void initView() {
        inflate(getContext(), R.layout.view_chat_system, this);
        ButterKnife.bind(this, this);
        // Needed for any clickable spans in the system text to react to taps.
        systemTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void bindModel(BaseChatModel model) {
        this.chatModel = model;
        // The text is computed only here, so the row changes only when a new model is bound.
        systemTextView.setText(MessageUtil.getSystemMessageText(chatModel));
    }

    @Override
    public void setFragment(BaseFragment chattingFragment) {
        // The fragment is stored but not read anywhere in this class.
        this.fragment = chattingFragment;

    }


}
