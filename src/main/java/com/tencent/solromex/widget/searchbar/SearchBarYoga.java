/*
 * Builds the search bar as a Yoga node tree instead of custom drawing. init creates a full-size
 * root with side padding holding a 36-high rounded field, which lays out an icon and the hint text
 * in a row, and renders the tree once. setSearchHintTxt edits the kept text node and renders the
 * current root again.
 */
package com.tencent.solromex.widget.searchbar;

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
import com.tencent.common.widget.R;

public class SearchBarYoga extends YogaLayout {

    private String searchHintTxt = "搜索";
    /**
     * Kept so setSearchHintTxt can change the text in place without rebuilding the tree.
     */
    private TextNode hintNode;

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
        Drawable iconDrawable = VitualDom.getDrawable(R.drawable.xiaoxi_icon_sousuo);

        ViewNode root = new ViewNode();
        root.setWidthPercent(100);
        root.setHeightPercent(100);
        root.setPadding(YogaEdge.LEFT,  15);
        root.setPadding(YogaEdge.RIGHT, 15);

        ViewNode centerLayoutNode = new ViewNode();
        centerLayoutNode.backgroundColor   = getResources().getColor(R.color.color_10);
        centerLayoutNode.backgroundCorner = 8;
        centerLayoutNode.setMaxHeight(36);
        centerLayoutNode.setHeight(36);
        // Row direction places the icon and the hint side by side; CENTER alignment centres both
        // vertically inside the 36-high field.
        centerLayoutNode.setAlignItems(YogaAlign.CENTER);
        centerLayoutNode.setFlexDirection(YogaFlexDirection.ROW);
        root.addChild(centerLayoutNode);

        ImageNode iconNode = new ImageNode();
        iconNode.drawable = iconDrawable;
        iconNode.setMargin(YogaEdge.LEFT, 12);
        centerLayoutNode.addChild(iconNode);

        hintNode = new TextNode();
        hintNode.text = searchHintTxt;
        hintNode.textSizeDp = 13;
        hintNode.textColor = getResources().getColor(R.color.color_7);
        hintNode.setMargin(YogaEdge.LEFT, 8);
        centerLayoutNode.addChild(hintNode);

        render(root);
    }

    public void setSearchHintTxt(String searchHintTxt) {
        this.searchHintTxt = searchHintTxt;
        if (hintNode != null) {
            hintNode.text = searchHintTxt;
        }
        this.render(getRoot());
    }

}
