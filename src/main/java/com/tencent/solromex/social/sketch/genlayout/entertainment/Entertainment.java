/*
 * Builds a layout node that fills its parent at 100% width and height and neither grows nor
 * shrinks. The constructor styles rootNode through createNode, which returns the node it is given.
 */
package com.tencent.solromex.social.sketch.genlayout.entertainment;

import com.facebook.yoga.YogaAlign;
import com.drararen.node.ViewNode;

public class Entertainment {
    public ViewNode rootNode;

    public Entertainment(){
        init();
    }

    void init(){
        this.rootNode = new ViewNode();
        createNode(this.rootNode);
    }

    public ViewNode createNode(ViewNode node) {
        node.setAlignItems(YogaAlign.AUTO);
        node.setFlexGrow(0.0f);
        node.setFlexShrink(0.0f);
        node.setWidthPercent(100.0f);
        node.setHeightPercent(100.0f);
        return node;
    }

}
