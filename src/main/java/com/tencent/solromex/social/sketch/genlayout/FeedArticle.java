/*
 * Builds one layout node at construction that neither grows nor shrinks and spans its parent's
 * full width.
 */
package com.tencent.solromex.social.sketch.genlayout;

import com.drararen.node.ViewNode;

public class FeedArticle {
    public ViewNode rootNode;

    public FeedArticle() {
        init();
    }

    void init() {
        rootNode = new ViewNode();
        createNode(rootNode);
    }

    /**
     * Mutates and returns the same node, so it can style nodes other than rootNode.
     */
    public ViewNode createNode(ViewNode vnode) {
        vnode.setFlexGrow(0);
        vnode.setFlexShrink(0);
        vnode.setWidthPercent(100);
        return vnode;
    }
}
