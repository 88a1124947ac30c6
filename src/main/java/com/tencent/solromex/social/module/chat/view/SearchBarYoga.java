/*
 * Builds the search box as a Yoga node tree instead of drawing it by hand. A full-size root with
 * side padding holds a 36-high rounded container, which lays out an icon and a hint text in a row,
 * centred vertically. Every constructor calls init, which builds and renders the tree once.
 * setSearchHintTxt edits the kept text node and renders again.
 */
package com.tencent.solromex.social.module.chat.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.facebook.yoga.YogaAlign;
import com.facebook.yoga.YogaEdge;
import com.facebook.yoga.YogaFlexDirection;
import com.melbelor.vitualdom.config.VitualDom;
import com.drararen.layout.YogaLayout;
import com.drararen.node.ImageNode;
import com.drararen.node.TextNode;
import com.drararen.node.ViewNode;
import com.tencent.solromex.R;

public class SearchBarYoga extends YogaLayout {

    private Drawable icon;
    /**
     * Kept so the hint can be changed later without rebuilding the tree.
     */
    private TextNode hintNode;

    private String hintText = "搜索";

    public SearchBarYoga(Context context) {
        super(context);
        init();
    }

    public SearchBarYoga(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SearchBarYoga(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        icon = VitualDom.getDrawable(R.drawable.xiaoxi_icon_sousuo);
        ViewNode rootNode = new ViewNode();
        rootNode.setWidthPercent(100);
        rootNode.setHeightPercent(100);
        rootNode.setPadding(YogaEdge.LEFT, 15);
        rootNode.setPadding(YogaEdge.RIGHT, 15);


        ViewNode containerNode = new ViewNode();
        containerNode.backgroundColor = getResources().getColor(R.color.color_10);
        containerNode.backgroundCorner = 8;
        // Setting both the height and the maximum height to 36 keeps the box from growing with the
        // full-height root.
        containerNode.setMaxHeight(36);
        containerNode.setHeight(36);
        containerNode.setAlignItems(YogaAlign.CENTER);
        containerNode.setFlexDirection(YogaFlexDirection.ROW);
        rootNode.addChild(containerNode);

        ImageNode iconNode = new ImageNode();
        iconNode.drawable = icon;
        iconNode.setMargin(YogaEdge.LEFT, 12);
        containerNode.addChild(iconNode);

        // textNode and hintNode refer to the same node, so the node added below is the one
        // setSearchHintTxt later edits.
        TextNode textNode = hintNode = new TextNode();
        hintNode.text = hintText;
        hintNode.textSizeDp = 16;
        hintNode.textColor = getResources().getColor(R.color.color_7);
        hintNode.setMargin(YogaEdge.LEFT, 8);
        containerNode.addChild(textNode);

        render(rootNode);
    }

    public void setSearchHintTxt(String txt) {
        this.hintText = txt;
        if (hintNode != null) {
            hintNode.text = hintText;
        }
        // Renders again from the current root so the changed text is laid out anew.
        render(getRoot());
    }
}
