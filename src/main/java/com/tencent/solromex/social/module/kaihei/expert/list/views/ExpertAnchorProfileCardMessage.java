/*
 * Adds no behaviour to AnchorProfileCardMessage and only passes the Context to the parent
 * constructor, giving the expert-list views a type of their own.
 */
package com.tencent.solromex.social.module.kaihei.expert.list.views;

import android.content.Context;

import com.tencent.solromex.social.module.chat.view.message.anchor.AnchorProfileCardMessage;

public class ExpertAnchorProfileCardMessage extends AnchorProfileCardMessage {
    public ExpertAnchorProfileCardMessage(Context context) {
        super(context);
    }
}
