/*
 * Builds a search-bar row as a Yoga node tree and renders it: a container filling the view with 15
 * of padding on each side holds a 36-high rounded card with a translucent fill. The card lays out
 * the search icon and the hint text left to right, centred vertically. setSearchHintTxt swaps the
 * hint string and renders the root again so the new text is laid out.
 */
package com.tencent.solromex.social.module.chat.view;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.facebook.yoga.YogaAlign;
import com.facebook.yoga.YogaEdge;
import com.facebook.yoga.YogaFlexDirection;
import com.melbelor.vitualdom.config.VitualDom;
import com.drararen.layout.YogaLayout;
import com.drararen.node.ImageNode;
import com.drararen.node.TextNode;
import com.drararen.node.ViewNode;
import com.tencent.solromex.R;

public class SearchBarView extends YogaLayout {
    private Drawable searchIcon;
    private String hintText = "搜索";
    /**
     * Kept as a field so setSearchHintTxt can change its text after construction.
     */
    private TextNode hintNode ;

    public SearchBarView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        searchIcon = VitualDom.getDrawable(R.drawable.xiaoxi_icon_sousuo);

        ViewNode containerLayout = new ViewNode();
        containerLayout.setWidthPercent(100);
        containerLayout.setHeightPercent(100);
        containerLayout.setPadding(YogaEdge.LEFT, 15);
        containerLayout.setPadding(YogaEdge.RIGHT, 15);

        ViewNode searchCard = new ViewNode();
        searchCard.backgroundColor = 0x0dffffff;
        searchCard.backgroundCorner = 8;
        // Height and max height are both 36, so the card keeps that height whatever the
        // container's size.
        searchCard.setMaxHeight(36);
        searchCard.setHeight(36);
        searchCard.setAlignItems(YogaAlign.CENTER);
        searchCard.setFlexDirection(YogaFlexDirection.ROW);
        containerLayout.addChild(searchCard);

        ImageNode image = new ImageNode();
        image.drawable = searchIcon;
        image.setMargin(YogaEdge.LEFT, 12);
        searchCard.addChild(image);

        hintNode = new TextNode();
        hintNode.text = hintText;
        hintNode.textSizeDp = 16;
        hintNode.textColor = 0x66ffffff;
        hintNode.setMargin(YogaEdge.LEFT, 8);
        searchCard.addChild(hintNode);

        render(containerLayout);
    }

    public void setSearchHintTxt(String text){
        hintText = text;
        // The text node is changed in place, and render(getRoot()) then lays out the whole tree
        // again.
        if(hintNode!=null){
            hintNode.text = hintText;
        }
        render(getRoot());
    }
}
