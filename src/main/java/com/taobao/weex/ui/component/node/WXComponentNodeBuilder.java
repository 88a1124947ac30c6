/*
 * Gathers an instance, component data and optional layout values through chained setters, then
 * builds a component node tied to the instance's node map. Setters may be called in any order
 * before build.
 */
package com.taobao.weex.ui.component.node;

import androidx.annotation.NonNull;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.action.GraphicPosition;
import com.taobao.weex.ui.action.GraphicSize;

public class WXComponentNodeBuilder {

    @NonNull
    private final WXSDKInstance mInstance;

    @NonNull
    private final BasicComponentData mData;

    /**
     * Both stay null unless their setters are called, and build passes them to the node as they
     * are.
     */
    private GraphicPosition mLayoutPosition;
    private GraphicSize mLayoutSize;

    /**
     * Defaults to 0 when setIndex is never called.
     */
    private int mIndex = 0;

    private WXComponentNodeBuilder(@NonNull WXSDKInstance instance, @NonNull BasicComponentData data) {
        mInstance = instance;
        mData = data;
    }

    public static WXComponentNodeBuilder createInstance(@NonNull WXSDKInstance instance, @NonNull BasicComponentData data) {
        return new WXComponentNodeBuilder(instance, data);
    }

    /**
     * Each call makes a new node from the current fields, so one builder can yield several nodes
     * with the same settings.
     */
    public WXComponentNode build() {
        WXComponentNode node = new WXComponentNode(mData, mInstance.getNodeMap(), mInstance);
        node.setIndex(mIndex);
        node.setLayoutPosition(mLayoutPosition);
        node.setLayoutSize(mLayoutSize);
        return node;
    }

    public WXComponentNodeBuilder setIndex(int index) {
        mIndex = index;
        return this;
    }

    public WXComponentNodeBuilder setLayoutPosition(GraphicPosition layoutPosition) {
        mLayoutPosition = layoutPosition;
        return this;
    }

    public WXComponentNodeBuilder setLayoutSize(GraphicSize layoutSize) {
        mLayoutSize = layoutSize;
        return this;
    }
}
