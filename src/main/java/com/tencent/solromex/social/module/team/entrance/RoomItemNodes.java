/*
 * Builds a fixed Yoga node tree for one room cell and keeps handles to the nodes that carry
 * per-room content. The constructor runs buildNodes, which passes a new ViewNode to buildLayout.
 * buildLayout styles that node as the root row and nests a rounded content card inside it. The
 * card holds a header row (small icon and nickname) and a body row. The body row has an avatar
 * beside a column with the intro text, an online-count pill, the owner name, a follow badge, a
 * separator and a chat-time text. Every public field is assigned during construction, so callers
 * can read any of them right after new.
 */
package com.tencent.solromex.social.module.team.entrance;

import android.widget.ImageView;

import com.facebook.yoga.YogaAlign;
import com.facebook.yoga.YogaEdge;
import com.facebook.yoga.YogaFlexDirection;
import com.facebook.yoga.YogaJustify;
import com.drararen.node.NetImageNode;
import com.drararen.node.TextNode;
import com.drararen.node.ViewNode;
import com.tencent.solromex.social.sketch.node.AvatarNode;
import com.tencent.solromex.social.sketch.node.NickNode;
import com.tencent.solromex.tinker.BaseAppLike;
import com.zennoren.lib.utils.FontUtils;

public class RoomItemNodes {
    /**
     * Root of the tree; RoomItemFactory renders this node into a YogaLayout.
     */
    public ViewNode rootNode;

    /**
     * Each field from here down points at a node inside rootNode's tree, not a separate copy, so
     * setting a property on it changes that node in the tree.
     */
    public ViewNode contentNode;
    public NetImageNode iconImage;
    public NickNode nickName;
    public AvatarNode avatar;
    public TextNode introText;
    public ViewNode onlineDot;
    public TextNode onlineCount;
    public NickNode ownerName;
    public ViewNode followBadge;
    public TextNode separator;
    public TextNode chatTimeText;

    public RoomItemNodes() {
        buildNodes();
    }

    void buildNodes() {
        rootNode = new ViewNode();
        // buildLayout returns the node it was given, so this reassignment keeps the same object.
        rootNode = buildLayout(rootNode);
    }


    /**
     * Styles the given node as a full-width row with a fixed height of 100. The content card's 100
     * percent height then fills that space.
     */
    public ViewNode buildLayout(ViewNode root) {
        root.setFlexDirection(YogaFlexDirection.ROW);
        root.setAlignItems(YogaAlign.FLEX_START);
        root.setFlexGrow(0);
        root.setFlexShrink(1);
        root.setWidthPercent(100);
        root.setHeight(100);

        {
            // The card sets no flex direction, so it uses Yoga's default column and stacks the
            // header row above the body row. Grow 1 plus a 16 margin on each side makes it fill
            // the root width minus 32.
            ViewNode viewNode0 = new ViewNode();
            viewNode0.backgroundCorner = 5f;
            viewNode0.setAlignItems(YogaAlign.FLEX_START);
            viewNode0.setFlexGrow(1);
            viewNode0.setFlexShrink(1);
            viewNode0.setMargin(YogaEdge.LEFT, 16);
            viewNode0.setMargin(YogaEdge.RIGHT, 16);
            viewNode0.setHeightPercent(100);
            contentNode=viewNode0;

            {
                // Header row spanning the card. Its left padding of 14.5 matches the avatar's left
                // margin below, so the small icon lines up with the avatar's left edge.
                ViewNode viewNode1 = new ViewNode();
                viewNode1.setFlexDirection(YogaFlexDirection.ROW);
                viewNode1.setAlignItems(YogaAlign.FLEX_START);
                viewNode1.setFlexGrow(0);
                viewNode1.setFlexShrink(0);
                viewNode1.setPadding(YogaEdge.LEFT, 14.5f);
                viewNode1.setPadding(YogaEdge.RIGHT, 9.5f);
                viewNode1.setWidthPercent(100);

                {
                    // Grows into the header row's width and centers the icon and nickname
                    // vertically; the 7.5 top margin sets it off the card's top edge.
                    ViewNode viewNode2 = new ViewNode();
                    viewNode2.setFlexDirection(YogaFlexDirection.ROW);
                    viewNode2.setAlignItems(YogaAlign.CENTER);
                    viewNode2.setFlexGrow(1);
                    viewNode2.setFlexShrink(1);
                    viewNode2.setMargin(YogaEdge.TOP, 7.5f);
                    viewNode2.setMargin(YogaEdge.RIGHT, 5);

                    {
                        // Fixed 12 by 12 with shrink 0, so the icon keeps its size however long
                        // the name is; the 3 right margin is the gap before the name.
                        NetImageNode netImageNode1 = new NetImageNode();
                        netImageNode1.setFlexDirection(YogaFlexDirection.ROW);
                        netImageNode1.setAlignItems(YogaAlign.FLEX_START);
                        netImageNode1.setFlexGrow(0);
                        netImageNode1.setFlexShrink(0);
                        netImageNode1.setMargin(YogaEdge.RIGHT, 3);
                        netImageNode1.scaleType = ImageView.ScaleType.FIT_CENTER;
                        netImageNode1.setWidth(12f);
                        netImageNode1.setHeight(12f);
                        iconImage = netImageNode1;
                        viewNode2.addChild(netImageNode1);
                    }

                    {
                        // Single-line bold 12dp white nickname. Shrink 1 makes it the only child
                        // of this row that narrows when width runs short.
                        NickNode shadowNode = new NickNode();
                        shadowNode.bold = true;
                        shadowNode.text = "阿萨德阿萨德阿阿萨";
                        shadowNode.textSizeDp = 12f;
                        shadowNode.textColor = 0xffffffff;
                        shadowNode.align = TextNode.Align.TOP_LEFT;
                        shadowNode.singleLine = true;
                        shadowNode.setFlexDirection(YogaFlexDirection.ROW);
                        shadowNode.setAlignItems(YogaAlign.FLEX_START);
                        shadowNode.setFlexGrow(0);
                        shadowNode.setFlexShrink(1);
                        nickName = shadowNode;


                        viewNode2.addChild(shadowNode);
                    }

                    viewNode1.addChild(viewNode2);
                }

                viewNode0.addChild(viewNode1);
            }

            {
                // Body row with a fixed height of 60, placed 8 below the header. The avatar uses a
                // 5 top margin plus 47 height, 52 in all, leaving 8 beneath it.
                ViewNode viewNode1 = new ViewNode();
                viewNode1.setFlexDirection(YogaFlexDirection.ROW);
                viewNode1.setFlexGrow(0);
                viewNode1.setFlexShrink(0);
                viewNode1.setMargin(YogaEdge.TOP, 8);
                viewNode1.setWidthPercent(100);
                viewNode1.setHeight(60);

                {
                    // Avatar fixed at 47 by 47 with neither grow nor shrink, so the info column
                    // absorbs all width changes.
                    AvatarNode netImageNode1 = new AvatarNode();
                    netImageNode1.setFlexGrow(0);
                    netImageNode1.setFlexShrink(0);
                    netImageNode1.setMargin(YogaEdge.LEFT, 14.5f);
                    netImageNode1.setMargin(YogaEdge.TOP, 5);
                    netImageNode1.setWidth(47f);
                    netImageNode1.setHeight(47f);
                    avatar = netImageNode1;
                    viewNode1.addChild(netImageNode1);

                }

                {
                    // Takes the rest of the body row after the avatar and its 22.5 gap, and stacks
                    // the title row above the footer row as a column.
                    ViewNode viewNode2 = new ViewNode();
                    viewNode2.setFlexDirection(YogaFlexDirection.COLUMN);
                    viewNode2.setAlignItems(YogaAlign.FLEX_START);
                    viewNode2.setFlexGrow(1);
                    viewNode2.setFlexShrink(1);
                    viewNode2.setMargin(YogaEdge.LEFT, 22.5f);

                    {
                        // Title row holding the intro text followed by the online pill, kept 10
                        // away from the right edge.
                        ViewNode viewNode3 = new ViewNode();
                        viewNode3.setFlexDirection(YogaFlexDirection.ROW);
                        viewNode3.setAlignItems(YogaAlign.FLEX_START);
                        viewNode3.setMargin(YogaEdge.RIGHT, 10f);

                        {
                            // Fixed width 180 with shrink 0, so the pill always starts 180 + 14.5
                            // = 194.5 from this row's left edge whatever the text length; the text
                            // stays on one line within that width.
                            TextNode textNode = new TextNode();
                            textNode.bold = true;
                            textNode.text = "派对介绍派对介绍 一起来玩游戏吧";
                            textNode.textSizeDp = 16f;
                            textNode.textColor = 0xffffffff;
                            textNode.align = TextNode.Align.TOP_LEFT;
                            textNode.singleLine = true;
                            textNode.setWidth(180f);
                            textNode.setFlexDirection(YogaFlexDirection.ROW);
                            textNode.setAlignItems(YogaAlign.FLEX_START);
                            textNode.setMargin(YogaEdge.TOP, 6);
                            textNode.setFlexGrow(0);
                            textNode.setFlexShrink(0);
                            introText = textNode;


                            viewNode3.addChild(textNode);
                        }

                        {
                            // Online pill, 49 by 25 with an outline 1 wide, centering its children
                            // vertically. Outline and fill share the RGB bytes 00ffc6 and differ
                            // only in the alpha byte (0x4c against 0x0d), so the fill is fainter
                            // than the outline.
                            ViewNode viewNode4 = new ViewNode();
                            viewNode4.setFlexDirection(YogaFlexDirection.ROW);
                            viewNode4.setAlignItems(YogaAlign.CENTER);
                            viewNode4.lineWeight = 1;
                            viewNode4.lineColor = 0x4c00ffc6;
                            viewNode4.backgroundColor = 0x0d00ffc6;
                            viewNode4.backgroundCorner = 4;
                            viewNode4.setFlexGrow(0);
                            viewNode4.setFlexShrink(0);
                            viewNode4.setMargin(YogaEdge.LEFT, 14.5f);
                            viewNode4.setWidth(49f);
                            viewNode4.setHeight(25);


                            {
                                // 6 by 6 dot in the same RGB at full alpha, 10 in from the pill's
                                // left edge.
                                ViewNode viewNode5 = new ViewNode();
                                viewNode5.backgroundColor = 0xff00ffc6;
                                viewNode5.backgroundCorner = 6;
                                viewNode5.setFlexDirection(YogaFlexDirection.ROW);
                                viewNode5.setAlignItems(YogaAlign.FLEX_START);
                                viewNode5.setFlexGrow(0);
                                viewNode5.setFlexShrink(0);
                                viewNode5.setWidth(6f);
                                viewNode5.setHeight(6f);
                                viewNode5.setMargin(YogaEdge.LEFT, 10);
                                onlineDot = viewNode5;

                                viewNode4.addChild(viewNode5);
                            }

                            {
                                // Count text starts 10 + 6 + 9 = 25 inside the 49-wide pill,
                                // leaving 24 for the digits. Its typeface comes from
                                // FontUtils.getNumberTypeface using the application context from
                                // BaseAppLike rather than a view's context.
                                TextNode textNode = new TextNode();
                                textNode.text = "666";
                                textNode.textSizeDp = 15f;
                                textNode.textColor = 0xffffffff;
                                textNode.offsetY = 2.5f;
                                textNode.singleLine = true;
                                textNode.typeface = FontUtils.getNumberTypeface(BaseAppLike.getGlobalContext());
                                textNode.setFlexDirection(YogaFlexDirection.ROW);
                                textNode.setAlignItems(YogaAlign.FLEX_START);
                                textNode.setFlexGrow(0);
                                textNode.setFlexShrink(0);
                                textNode.setMargin(YogaEdge.LEFT, 9);
                                onlineCount = textNode;

                                viewNode4.addChild(textNode);
                            }

                            viewNode3.addChild(viewNode4);
                        }

                        viewNode2.addChild(viewNode3);
                    }

                    {
                        // Footer row, 8 below the title row and the full column width, holding the
                        // owner group, the separator and the chat time in that order.
                        ViewNode viewNode3 = new ViewNode();
                        viewNode3.setFlexDirection(YogaFlexDirection.ROW);
                        viewNode3.setAlignItems(YogaAlign.FLEX_START);
                        viewNode3.setFlexGrow(0);
                        viewNode3.setFlexShrink(0);
                        viewNode3.setMargin(YogaEdge.TOP, 8);
                        viewNode3.setWidthPercent(100);

                        {
                            // The only footer child with shrink 1. When the footer overflows, this
                            // group narrows while the separator and chat time keep their width;
                            // inside it the name gives way and the badge stays fixed.
                            ViewNode viewNode4 = new ViewNode();
                            viewNode4.setFlexDirection(YogaFlexDirection.ROW);
                            viewNode4.setAlignItems(YogaAlign.CENTER);
                            viewNode4.setFlexGrow(0);
                            viewNode4.setFlexShrink(1);

                            {
                                // Same single-line bold 12dp white style as the header nickname,
                                // with shrink 1 so it yields width to the fixed badge beside it.
                                NickNode shadowNode = new NickNode();
                                shadowNode.bold = true;
                                shadowNode.text = "阿萨德阿萨德阿阿萨阿萨德阿萨德阿阿萨阿萨德阿萨德阿阿萨阿萨德阿萨德阿阿萨阿萨德阿萨德阿阿萨阿萨德阿萨德阿阿萨阿萨德阿萨德阿阿萨阿萨德阿萨德阿阿萨";
                                shadowNode.textSizeDp = 12f;
                                shadowNode.textColor = 0xffffffff;
                                shadowNode.align = TextNode.Align.TOP_LEFT;
                                shadowNode.singleLine = true;
                                shadowNode.setFlexDirection(YogaFlexDirection.ROW);
                                shadowNode.setAlignItems(YogaAlign.FLEX_START);
                                shadowNode.setFlexGrow(0);
                                shadowNode.setFlexShrink(1);
                                ownerName = shadowNode;

                                viewNode4.addChild(shadowNode);
                            }

                            {
                                // Follow badge fixed at 40 by 14, 5 right of the owner name, with
                                // a 0.5 outline. Justify CENTER with align-items CENTER centers
                                // its label both ways. Its alpha of 127 matches the separator and
                                // chat time.
                                ViewNode viewNode5 = new ViewNode();
                                viewNode5.lineWeight = 0.5f;
                                viewNode5.lineColor = 0x7fffffff;
                                viewNode5.alpha = 127;
                                viewNode5.backgroundCorner = 2;
                                viewNode5.setFlexDirection(YogaFlexDirection.ROW);
                                viewNode5.setJustifyContent(YogaJustify.CENTER);
                                viewNode5.setAlignContent(YogaAlign.AUTO);
                                viewNode5.setAlignItems(YogaAlign.CENTER);
                                viewNode5.setFlexGrow(0);
                                viewNode5.setFlexShrink(0);
                                viewNode5.setMargin(YogaEdge.LEFT, 5);
                                viewNode5.setWidth(40f);
                                viewNode5.setHeight(14f);
                                followBadge = viewNode5;

                                {
                                    TextNode textNode = new TextNode();
                                    textNode.text = "已关注";
                                    textNode.textSizeDp = 10f;
                                    textNode.textColor = 0xffffffff;
                                    textNode.align = TextNode.Align.TOP_LEFT;
                                    textNode.singleLine = true;
                                    textNode.setFlexDirection(YogaFlexDirection.ROW);
                                    textNode.setAlignContent(YogaAlign.AUTO);
                                    textNode.setAlignItems(YogaAlign.FLEX_START);
                                    textNode.setFlexGrow(0);
                                    textNode.setFlexShrink(0);

                                    viewNode5.addChild(textNode);
                                }

                                viewNode4.addChild(viewNode5);
                            }

                            viewNode3.addChild(viewNode4);
                        }

                        {
                            // Fixed-size separator between the owner group and the chat time,
                            // drawn with the same alpha of 127 as the chat time.
                            TextNode textNode = new TextNode();
                            textNode.text = " / ";
                            textNode.textSizeDp = 12f;
                            textNode.textColor = 0xffffffff;
                            textNode.align = TextNode.Align.TOP_LEFT;
                            textNode.singleLine = true;
                            textNode.alpha = 127;
                            textNode.setFlexDirection(YogaFlexDirection.ROW);
                            textNode.setAlignItems(YogaAlign.FLEX_START);
                            textNode.setFlexGrow(0);
                            textNode.setFlexShrink(0);
                            separator = textNode;

                            viewNode3.addChild(textNode);
                        }

                        {
                            // Last footer child. Its bottom margin of 5.5 and right margin of 10
                            // keep it off the card's bottom and right edges.
                            TextNode textNode = new TextNode();
                            textNode.text = "已畅聊33分钟";
                            textNode.textSizeDp = 12f;
                            textNode.textColor = 0xffffffff;
                            textNode.align = TextNode.Align.TOP_LEFT;
                            textNode.singleLine = true;
                            textNode.alpha = 127;
                            textNode.setFlexDirection(YogaFlexDirection.ROW);
                            textNode.setAlignItems(YogaAlign.FLEX_START);
                            textNode.setFlexGrow(0);
                            textNode.setFlexShrink(0);
                            textNode.setMargin(YogaEdge.BOTTOM, 5.5f);
                            textNode.setMargin(YogaEdge.RIGHT, 10);
                            chatTimeText = textNode;


                            viewNode3.addChild(textNode);
                        }

                        viewNode2.addChild(viewNode3);
                    }

                    viewNode1.addChild(viewNode2);
                }

                viewNode0.addChild(viewNode1);
            }

            // The card is attached to the root only after its whole subtree has been built.
            root.addChild(viewNode0);
        }

        return root;
    }
}
