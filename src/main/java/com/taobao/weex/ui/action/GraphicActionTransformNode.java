/*
 * Creates the node's component as soon as the action is constructed and defers the node's
 * transformation until executeAction runs, taking the instance from the node itself.
 */
package com.taobao.weex.ui.action;

import androidx.annotation.NonNull;

import com.taobao.weex.ui.component.node.WXComponentNode;

public class GraphicActionTransformNode extends BasicGraphicAction {
    @NonNull
    private final WXComponentNode mNode;

    public GraphicActionTransformNode(@NonNull WXComponentNode node, String ref) {
        super(node.getWxInstance(), ref);
        mNode = node;
        node.createComponent();
    }

    @Override
    public void executeAction() {
        mNode.transformNode();
    }
}
