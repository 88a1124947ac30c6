/*
 * Exposes the app's UserRelationView as a Weex component, so templates can place it and pass a
 * user through the uid attribute, which reaches the view as a long user id.
 */
package com.tencent.solromex.weex.component;

import android.content.Context;

import androidx.annotation.NonNull;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.tencent.solromex.social.core.widget.UserRelationView;

public class WXUserRelationView extends WXComponent<UserRelationView> {
    public WXUserRelationView(WXSDKInstance instance, WXDomObject dom, WXVContainer parent) {
        super(instance, dom, parent);
    }

    public WXUserRelationView(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected UserRelationView initComponentHostView(@NonNull Context context) {
        return new UserRelationView(context);
    }

    /**
     * A uid that arrives while the host view is null is dropped, not stored, so it only takes
     * effect once the view exists.
     */
    @WXComponentProp(name = "uid")
    public void setUid(long uid) {
        if(getHostView() == null){
            return;
        }
        getHostView().setUserId(uid);
    }
}
