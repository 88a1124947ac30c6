/*
 * Builds the row that sits under a moment card. The row holds a fixed-width title-and-count box,
 * an area that packs small avatar images to the right, and a trailing indicator button. The
 * constructor runs init, which creates rootNode and passes it to createNode; createNode styles
 * that node in place, adds the header row beneath it and assigns the public fields.
 * avatarImageViewGenerator makes a new, unattached 24 x 24 image node on each call. No shown code
 * adds those images to a container.
 */
package com.tencent.solromex.social.sketch.genlayout;

import com.facebook.yoga.YogaAlign;
import com.facebook.yoga.YogaDirection;
import com.facebook.yoga.YogaEdge;
import com.facebook.yoga.YogaFlexDirection;
import com.facebook.yoga.YogaJustify;
import com.facebook.yoga.YogaWrap;
import com.melbelor.vitualdom.config.VitualDom;
import com.drararen.node.ImageNode;
import com.drararen.node.TextNode;
import com.drararen.node.ViewNode;
import com.tencent.solromex.R;

public class MomentCardLikeList {

    public ViewNode rootNode;

    /**
     * Reassigned by each createNode call. This file leaves likeDetailListContainer with no
     * children.
     */
    public TextNode likeTitleLabel;
    public TextNode likeDetailNumLabel;
    public ViewNode likeDetailListContainer;
    public ViewNode likeDetailButton;

    /**
     * Each call returns a new 24 x 24 image node with no parent and a left margin of 4, so in a
     * row each one takes 24 + 4 = 28 of width. The return type is ViewNode, so ImageNode fields
     * such as drawable need a cast.
     */
    public ViewNode avatarImageViewGenerator() {
        ImageNode avatarImageViewNode = new ImageNode();
        avatarImageViewNode.setFlexGrow(0.0f);
        avatarImageViewNode.setFlexShrink(0.0f);
        avatarImageViewNode.setMargin(YogaEdge.LEFT, 4.0f);
        avatarImageViewNode.setWidth(24.0f);
        avatarImageViewNode.setHeight(24.0f);
        return avatarImageViewNode;
    }

    public MomentCardLikeList() {
        init();
    }

    void init() {
        rootNode = new ViewNode();
        createNode(rootNode);
    }

    /**
     * Styles the given parent in place as a padded row, adds one header row to it, and returns
     * that same parent.
     */
    public ViewNode createNode(ViewNode parent) {
        ViewNode likeDetailContainerNode = parent;
        likeDetailContainerNode.setFlexDirection(YogaFlexDirection.ROW);
        likeDetailContainerNode.setFlexGrow(0.0f);
        likeDetailContainerNode.setFlexShrink(0.0f);
        likeDetailContainerNode.setPadding(YogaEdge.LEFT, 16.0f);
        likeDetailContainerNode.setPadding(YogaEdge.RIGHT, 16.0f);
        {
            ViewNode likeDetailContainer = likeDetailContainerNode;
            ViewNode likeDetailHeaderViewNode = new ViewNode();
            // Direction is fixed to LTR so that, whatever direction the parent passes down, the
            // title box stays on the left and the indicator button stays on the right.
            likeDetailHeaderViewNode.setDirection(YogaDirection.LTR);
            likeDetailHeaderViewNode.setFlexDirection(YogaFlexDirection.ROW);
            likeDetailHeaderViewNode.setAlignItems(YogaAlign.CENTER);
            likeDetailHeaderViewNode.setFlexGrow(1.0f);
            likeDetailHeaderViewNode.setFlexShrink(1.0f);
            likeDetailHeaderViewNode.setMargin(YogaEdge.TOP, 2.5f);
            likeDetailHeaderViewNode.setMargin(YogaEdge.BOTTOM, 15.0f);
            // A fixed height of 25, with 2.5 above and 15 below, so the row is 25 tall however
            // many avatar images are added.
            likeDetailHeaderViewNode.setHeight(25.0f);
            {
                ViewNode likeDetailHeaderView = likeDetailHeaderViewNode;
                ViewNode likeViewNode = new ViewNode();
                likeViewNode.backgroundColor = 436207615;
                likeViewNode.backgroundCorner = 5.0f;
                likeViewNode.setFlexDirection(YogaFlexDirection.ROW);
                likeViewNode.setAlignItems(YogaAlign.FLEX_START);
                likeViewNode.setFlexGrow(0.0f);
                likeViewNode.setFlexShrink(0.0f);
                // A fixed width of 75 with zero grow and shrink. Inside it only the count label
                // has shrink 1, so a long count narrows within the 75 rather than widening the
                // box.
                likeViewNode.setWidth(75.0f);
                {
                    ViewNode likeView = likeViewNode;
                    TextNode likeTitleLabelNode = new TextNode();
                    likeTitleLabelNode.text = "比心";
                    likeTitleLabelNode.textSizeDp = 13.0f;
                    likeTitleLabelNode.textColor = -15132092;
                    likeTitleLabelNode.align = TextNode.Align.TOP_LEFT;
                    likeTitleLabelNode.singleLine = true;
                    likeTitleLabelNode.setFlexGrow(0.0f);
                    likeTitleLabelNode.setFlexShrink(0.0f);
                    {
                        likeTitleLabel = likeTitleLabelNode;
                        TextNode likeTitleLabel = likeTitleLabelNode;
                        likeView.addChild(likeTitleLabel);
                    }
                    TextNode likeDetailNumLabelNode = new TextNode();
                    likeDetailNumLabelNode.text = "26";
                    likeDetailNumLabelNode.textSizeDp = 13.0f;
                    likeDetailNumLabelNode.textColor = -15132092;
                    likeDetailNumLabelNode.align = TextNode.Align.TOP_LEFT;
                    likeDetailNumLabelNode.singleLine = true;
                    likeDetailNumLabelNode.setFlexGrow(0.0f);
                    likeDetailNumLabelNode.setFlexShrink(1.0f);
                    {
                        likeDetailNumLabel = likeDetailNumLabelNode;
                        TextNode likeDetailNumLabel = likeDetailNumLabelNode;
                        likeView.addChild(likeDetailNumLabel);
                    }
                    likeDetailHeaderView.addChild(likeViewNode);
                }
                ViewNode likeDetailListContainerNode = new ViewNode();
                likeDetailListContainerNode.setFlexDirection(YogaFlexDirection.ROW);
                likeDetailListContainerNode.setJustifyContent(YogaJustify.FLEX_END);
                likeDetailListContainerNode.setAlignItems(YogaAlign.FLEX_START);
                likeDetailListContainerNode.setWrap(YogaWrap.WRAP);
                // Grows into the space between the 75-wide box and the button, and FLEX_END packs
                // its items toward the button. With wrap on, a 200-wide area holds 200 / 28 = 7
                // whole generator images per line (7 x 28 = 196), and an eighth image starts a new
                // line.
                likeDetailListContainerNode.setFlexGrow(1.0f);
                likeDetailListContainerNode.setFlexShrink(1.0f);
                {
                    likeDetailListContainer = likeDetailListContainerNode;
                    ViewNode likeDetailListContainer = likeDetailListContainerNode;
                    likeDetailHeaderView.addChild(likeDetailListContainer);
                }
                ViewNode likeDetailButtonNode = new ViewNode();
                likeDetailButtonNode.setFlexDirection(YogaFlexDirection.ROW);
                likeDetailButtonNode.setAlignItems(YogaAlign.FLEX_START);
                likeDetailButtonNode.setFlexGrow(0.0f);
                likeDetailButtonNode.setFlexShrink(0.0f);
                // The 6.5 padding on all four sides makes the button 13 wider and 13 taller than
                // the indicator image it holds.
                likeDetailButtonNode.setPadding(YogaEdge.TOP, 6.5f);
                likeDetailButtonNode.setPadding(YogaEdge.LEFT, 6.5f);
                likeDetailButtonNode.setPadding(YogaEdge.BOTTOM, 6.5f);
                likeDetailButtonNode.setPadding(YogaEdge.RIGHT, 6.5f);
                {
                    likeDetailButton = likeDetailButtonNode;
                    ViewNode likeDetailButton = likeDetailButtonNode;
                    ImageNode moreLikeIndicatorImageViewNode = new ImageNode();
                    moreLikeIndicatorImageViewNode.drawable = VitualDom.getDrawable(R.drawable.tongyong_icon_jinrujiantou);
                    moreLikeIndicatorImageViewNode.setFlexDirection(YogaFlexDirection.ROW);
                    moreLikeIndicatorImageViewNode.setAlignItems(YogaAlign.FLEX_START);
                    moreLikeIndicatorImageViewNode.setFlexGrow(0.0f);
                    moreLikeIndicatorImageViewNode.setFlexShrink(0.0f);
                    {
                        ImageNode moreLikeIndicatorImageView = moreLikeIndicatorImageViewNode;
                        likeDetailButton.addChild(moreLikeIndicatorImageView);
                    }
                    likeDetailHeaderView.addChild(likeDetailButtonNode);
                }
                // The header is attached only after its three children are added, and it is the
                // only child this call gives the parent.
                likeDetailContainer.addChild(likeDetailHeaderViewNode);
            }
        }
        return likeDetailContainerNode;
    }
}
