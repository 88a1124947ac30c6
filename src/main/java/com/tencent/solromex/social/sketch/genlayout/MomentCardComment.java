/*
 * Builds a fixed Yoga flexbox tree of virtual view nodes for one comment card. The card has an
 * avatar column beside a text column. The text column holds a name-and-time row, the comment body,
 * and a rounded bubble that lists three replies and then a reply-count row with an arrow. The
 * constructor calls init, which creates rootNode and hands it to createNode. createNode fills that
 * node in place, returns it, and stores selected inner nodes in the public fields as it goes. All
 * text, colors, sizes and spacing are fixed values set during building; this class does no
 * measuring or layout of its own.
 */
package com.tencent.solromex.social.sketch.genlayout;

import com.facebook.yoga.YogaAlign;
import com.facebook.yoga.YogaDirection;
import com.facebook.yoga.YogaEdge;
import com.facebook.yoga.YogaFlexDirection;
import com.facebook.yoga.YogaJustify;
import com.melbelor.vitualdom.config.VitualDom;
import com.drararen.node.ImageNode;
import com.drararen.node.TextNode;
import com.drararen.node.ViewNode;
import com.tencent.solromex.R;

public class MomentCardComment {
    /**
     * Every public field below stays null until createNode runs. The constructor runs it once, and
     * any later createNode call repoints all of them to the nodes of the newest tree.
     */
    public ViewNode allCommentButton;
    public TextNode allCommentLabel;
    /**
     * The numbered fields belong to reply slots. attributeLabelN holds the body text of reply N,
     * nameLabelN its name, timeLabelN its time and subCommentViewN the whole slot. Slot 1 is the
     * first child added to subCommentContainer.
     */
    public TextNode attributeLabel1;
    public TextNode attributeLabel2;
    public TextNode attributeLabel3;
    public ImageNode avatarImageView;
    public ViewNode bubbleBackground;
    public TextNode commentTextView;
    public ImageNode genderIcon;
    public TextNode nameLabel1;
    public TextNode nameLabel2;
    public TextNode nameLabel3;
    /**
     * Outer node created by init; the whole card hangs under it as a single row child.
     */
    public ViewNode rootNode;
    public ImageNode showOffImageView;
    public ViewNode subCommentContainer;
    public ViewNode subCommentView;
    public ViewNode subCommentView1;
    public ViewNode subCommentView2;
    public ViewNode subCommentView3;
    public TextNode timeLabel;
    public TextNode timeLabel1;
    public TextNode timeLabel2;
    public TextNode timeLabel3;
    public ViewNode userNameButton;
    public TextNode userNameLabel;

    /**
     * Builds the tree eagerly, so every public field is already set when construction returns.
     */
    public MomentCardComment() {
        init();
    }

    /**
     * Calling this again builds a fresh tree, replaces rootNode and repoints every field to it.
     * The previous tree is left untouched.
     */
    void init() {
        rootNode = new ViewNode();
        createNode(rootNode);
    }

    /**
     * Turns the passed node into the card's outer box and adds one row child holding everything.
     * Nothing here removes children the node already has. It returns the same node it was given.
     */
    public ViewNode createNode(ViewNode node) {//评论
        node.setFlexGrow(0);
        node.setFlexShrink(0);

        // Padding is 15 top, 15 left, 16 right and none at the bottom. With the 24-wide avatar and
        // the text column's 12 left margin, text starts 15 + 24 + 12 = 51 units from the node's
        // left edge.
        node.setPadding(YogaEdge.TOP, 15);
        node.setPadding(YogaEdge.LEFT, 15);
        node.setPadding(YogaEdge.RIGHT, 16);

        // Row that places the avatar column and the text column side by side; every other node of
        // the card sits inside it.
        ViewNode rootView = new ViewNode();
        rootView.setFlexDirection(YogaFlexDirection.ROW);
        rootView.setFlexGrow(0);
        rootView.setFlexShrink(0);

        {//头像
            ViewNode avatarContainer = new ViewNode();
            avatarContainer.setAlignItems(YogaAlign.FLEX_END);//子类向底对齐，用子容器+对齐将图标放在整个栏的最下
            avatarContainer.setFlexGrow(0);
            avatarContainer.setFlexShrink(0);
            // A height of 100% makes the avatar column as tall as the row, which includes the
            // replies bubble.
            avatarContainer.setHeightPercent(100);

            ImageNode avatarImage = new ImageNode();
            avatarImage.setJustifyContent(YogaJustify.CENTER);
            avatarImage.setAlignItems(YogaAlign.CENTER);
            avatarImage.setFlexGrow(0);
            avatarImage.setFlexShrink(0);
            // Fixed 24 by 24 box; no drawable is assigned to it here.
            avatarImage.setWidth(24);
            avatarImage.setHeight(24);
            avatarImageView = avatarImage;
            avatarContainer.addChild(avatarImage);

            rootView.addChild(avatarContainer);
        }

        {//评论用户昵称栏
            ViewNode userLabel = new ViewNode();
            userLabel.setDirection(YogaDirection.LTR);
            // Grow and shrink of 1 let this column take all the row width left after the avatar,
            // and narrow when the row is too small. The avatar column has grow and shrink 0, so it
            // keeps its size.
            userLabel.setFlexGrow(1);
            userLabel.setFlexShrink(1);
            userLabel.setMargin(YogaEdge.LEFT, 12);

            {//昵称时间等总容器
                ViewNode userNameContainer = new ViewNode();
                // Row with the name group on the left and the time on the right. Their grow and
                // shrink factors decide which one absorbs spare or missing width.
                userNameContainer.setFlexDirection(YogaFlexDirection.ROW);
                userNameContainer.setAlignItems(YogaAlign.FLEX_START);
                userNameContainer.setFlexGrow(0);
                userNameContainer.setFlexShrink(0);

                {//昵称、性别和炫耀图标
                    ViewNode userNamePreLabel = new ViewNode();
                    userNamePreLabel.setFlexDirection(YogaFlexDirection.ROW);
                    userNamePreLabel.setAlignItems(YogaAlign.CENTER);
                    userNamePreLabel.setFlexGrow(0);
                    // Shrink 3 against the time container's shrink 0 means any overflow in this
                    // row is taken from the name group alone, so the time is never squeezed.
                    userNamePreLabel.setFlexShrink(3.0f);
                    // This 10 right margin plus the show-off icon's own 10 right margin leaves at
                    // least 20 units between the icons and the time.
                    userNamePreLabel.setMargin(YogaEdge.RIGHT, 10.0f);

                    {
                        ViewNode nameButton = new ViewNode();
                        nameButton.setAlignItems(YogaAlign.FLEX_START);
                        nameButton.setFlexGrow(0);
                        // The gender and show-off icons beside this button have shrink 0, so it is
                        // the only child of the name group that narrows. The single-line name then
                        // loses width rather than pushing the icons out.
                        nameButton.setFlexShrink(1);
                        userNameButton = nameButton;

                        TextNode nickNameLabel = new TextNode();
                        nickNameLabel.text = "视力低分乔力低分乔视力低分乔视力低分乔视";
                        nickNameLabel.textSizeDp = 15.0f;
                        nickNameLabel.textColor = 0xFF83859E;
                        nickNameLabel.align = TextNode.Align.TOP_LEFT;
                        nickNameLabel.singleLine = true;
                        nickNameLabel.setFlexGrow(0);
                        nickNameLabel.setFlexShrink(0);
                        // A width of 100% ties the label to the button, so when the button shrinks
                        // the text is cut down with it.
                        nickNameLabel.setWidthPercent(100);
                        userNameLabel = nickNameLabel;
                        nameButton.addChild(nickNameLabel);
                        // Added before the icons, so the name comes first in the row and the icons
                        // follow it.
                        userNamePreLabel.addChild(nameButton);

                        {//性别
                            ImageNode genderIconViewImage = new ImageNode();
                            // The icon is fetched from the app's resources through VitualDom once,
                            // when the tree is built.
                            genderIconViewImage.drawable = VitualDom.getDrawable( R.drawable.tongyong_icon_boy);
                            genderIconViewImage.setFlexGrow(0);
                            genderIconViewImage.setFlexShrink(0);
                            genderIconViewImage.setMargin(YogaEdge.LEFT, 5.0f);
                            genderIcon = genderIconViewImage;
                            userNamePreLabel.addChild(genderIconViewImage);

                            {//炫耀
                                ImageNode showOffImage = new ImageNode();
                                showOffImage.setFlexDirection(YogaFlexDirection.ROW);
                                showOffImage.setAlignItems(YogaAlign.FLEX_START);
                                showOffImage.setFlexGrow(0);
                                showOffImage.setFlexShrink(0);
                                showOffImage.setMargin(YogaEdge.LEFT, 4.5f);
                                showOffImage.setMargin(YogaEdge.RIGHT, 10.0f);
                                // Fixed 16 by 16 box with margins of 4.5 on the left and 10 on the
                                // right. No drawable is assigned here.
                                showOffImage.setWidth(16.0f);
                                showOffImage.setHeight(16.0f);
                                showOffImageView = showOffImage;
                                userNamePreLabel.addChild(showOffImage);
                            }
                        }
                    }
                    // Added before the time container, so the name group is the left child of the
                    // row.
                    userNameContainer.addChild(userNamePreLabel);

                    {//时间
                        ViewNode timeContainerView = new ViewNode();
                        timeContainerView.setFlexDirection(YogaFlexDirection.ROW);
                        timeContainerView.setJustifyContent(YogaJustify.FLEX_END);
                        timeContainerView.setAlignItems(YogaAlign.FLEX_END);
                        // Grow 2 against the name group's grow 0 gives this container all spare
                        // row width, and FLEX_END justification pushes the time to its right edge.
                        // For example, in a 300-wide row where the name group with margins needs
                        // 180, this container gets 120 and the time sits at the far right.
                        timeContainerView.setFlexGrow(2);
                        timeContainerView.setFlexShrink(0);
                        // Taking the full row height lets the FLEX_END alignment set the 11-size
                        // time at the bottom, level with the lower edge of the 15-size name.
                        timeContainerView.setHeightPercent(100);

                        TextNode time = new TextNode();
                        time.text = "39分钟前";
                        time.textSizeDp = 11.0f;
                        time.textColor = 0xFF83859E;
                        time.align = TextNode.Align.TOP_LEFT;
                        time.singleLine = true;
                        time.setJustifyContent( YogaJustify.FLEX_END);
                        time.setAlignContent( YogaAlign.FLEX_END);
                        time.setAlignItems( YogaAlign.FLEX_END);
                        // alignSelf is what places this label at the bottom of its container. The
                        // justify and align calls above it act on the label's own children, not on
                        // where the label sits.
                        time.setAlignSelf( YogaAlign.FLEX_END);
                        time.setFlexGrow(0);
                        time.setFlexShrink(0);
                        timeLabel = time;
                        timeContainerView.addChild(time);
                        userNameContainer.addChild(timeContainerView);
                    }
                }
                userLabel.addChild(userNameContainer);
            }

            {//评论内容
                // Column holding the comment body directly under the name row.
                ViewNode commentBack = new ViewNode();
                commentBack.setAlignItems(YogaAlign.FLEX_START);
                commentBack.setFlexGrow(0);
                commentBack.setFlexShrink(0);

                TextNode commentLabel = new TextNode();
                commentLabel.text = "拉上五个小伙伴来个沙滩派对";
                commentLabel.textSizeDp = 15.0f;
                commentLabel.textColor = 0xFF191A44;
                commentLabel.align = TextNode.Align.TOP_LEFT;
                // With singleLine false the body wraps, so its height grows with the length of the
                // text.
                commentLabel.singleLine = false;
                commentLabel.setAlignItems(YogaAlign.FLEX_START);
                commentLabel.setAlignSelf(YogaAlign.FLEX_START);
                commentLabel.setFlexGrow(0);
                commentLabel.setFlexShrink(0);
                commentTextView = commentLabel;
                commentBack.addChild(commentLabel);
                userLabel.addChild(commentBack);
            }

            {//子评论
                // Wrapper around the reply bubble. It is kept in subCommentView, which gives one
                // handle on the whole reply section.
                ViewNode subComment = new ViewNode();
                subComment.setFlexGrow(0);
                subComment.setFlexShrink(0);
                subCommentView = subComment;
                {
                    ViewNode subCommentBubbleBackground = new ViewNode();
                    // Bubble with fill 0xFFEEF1F8 and corner radius 4. Its 9 top margin separates
                    // it from the comment body, and its padding of 7 vertically and 10
                    // horizontally insets the replies.
                    subCommentBubbleBackground.backgroundColor = 0xFFEEF1F8;
                    subCommentBubbleBackground.backgroundCorner = 4.0f;
                    subCommentBubbleBackground.setFlexGrow(0);
                    subCommentBubbleBackground.setFlexShrink(0);
                    subCommentBubbleBackground.setPadding(YogaEdge.TOP, 7.0f);
                    subCommentBubbleBackground.setPadding(YogaEdge.LEFT, 10.0f);
                    subCommentBubbleBackground.setPadding(YogaEdge.BOTTOM, 7.0f);
                    subCommentBubbleBackground.setPadding(YogaEdge.RIGHT, 10.0f);
                    subCommentBubbleBackground.setMargin(YogaEdge.TOP, 9.0f);
                    bubbleBackground = subCommentBubbleBackground;
                    {
                        // Column inside the bubble. It receives the three reply slots and then the
                        // reply-count row, in that order.
                        ViewNode container = new ViewNode();
                        container.setFlexGrow(0);
                        container.setFlexShrink(0);
                        subCommentContainer = container;

                        {//第一条子评论
                            // Reply slot 1 has no top margin, because the bubble's top padding of
                            // 7 already spaces it. Slots 2 and 3 and the count row each add 9
                            // above themselves.
                            ViewNode subCommentBack = new ViewNode();
                            subCommentBack.setFlexGrow(0);
                            subCommentBack.setFlexShrink(0);
                            subCommentView1 = subCommentBack;

                            ViewNode subCommentName = new ViewNode();
                            subCommentName.setFlexDirection(YogaFlexDirection.ROW);
                            // FLEX_END lines up the 15-size name and the 11-size time along the
                            // row's bottom edge.
                            subCommentName.setAlignItems(YogaAlign.FLEX_END);
                            subCommentName.setFlexGrow(0);
                            subCommentName.setFlexShrink(0);

                            TextNode subCommentNameLabel = new TextNode();
                            subCommentNameLabel.text = "格洛丽亚高：";
                            subCommentNameLabel.textSizeDp = 15.0f;
                            subCommentNameLabel.textColor = 0xFF83859E;
                            subCommentNameLabel.align = TextNode.Align.TOP_LEFT;
                            subCommentNameLabel.singleLine = true;
                            subCommentNameLabel.setFlexDirection(YogaFlexDirection.ROW);
                            subCommentNameLabel.setAlignItems(YogaAlign.FLEX_START);
                            // Grow and shrink 1 against the time label's 0 and 0 let the name take
                            // all spare width, which pushes the time to the right end. When the
                            // row is too small, only the name narrows. The 15 right margin keeps
                            // the two apart.
                            subCommentNameLabel.setFlexGrow(1);
                            subCommentNameLabel.setFlexShrink(1);
                            subCommentNameLabel.setMargin(YogaEdge.RIGHT, 15.0f);
                            nameLabel1 = subCommentNameLabel;
                            subCommentName.addChild(subCommentNameLabel);

                            TextNode subCommentTimeLabel = new TextNode();
                            subCommentTimeLabel.text = "28分钟前";
                            subCommentTimeLabel.textSizeDp = 11.0f;
                            subCommentTimeLabel.textColor = 0xFF83859E;
                            subCommentTimeLabel.align = TextNode.Align.TOP_LEFT;
                            subCommentTimeLabel.singleLine = true;
                            subCommentTimeLabel.setFlexDirection(YogaFlexDirection.ROW);
                            subCommentTimeLabel.setAlignItems(YogaAlign.FLEX_START);
                            subCommentTimeLabel.setFlexGrow(0);
                            subCommentTimeLabel.setFlexShrink(0);
                            timeLabel1 = subCommentTimeLabel;
                            subCommentName.addChild(subCommentTimeLabel);
                            subCommentBack.addChild(subCommentName);

                            TextNode subCommentContentLabel = new TextNode();
                            subCommentContentLabel.text = "格洛丽亚高：求拉上我！格洛丽亚高：求";
                            subCommentContentLabel.textSizeDp = 15.0f;
                            subCommentContentLabel.textColor = 0xFF191A44;
                            subCommentContentLabel.align = TextNode.Align.TOP_LEFT;
                            // The body wraps, and the 4 top margin separates it from the name row
                            // above.
                            subCommentContentLabel.singleLine = false;
                            subCommentContentLabel.setFlexGrow(0);
                            subCommentContentLabel.setFlexShrink(0);
                            subCommentContentLabel.setMargin(YogaEdge.TOP, 4.0f);
                            attributeLabel1 = subCommentContentLabel;
                            subCommentBack.addChild(subCommentContentLabel);
                            container.addChild(subCommentBack);
                        }

                        {//第二条子评论
                            // Reply slot 2 repeats the structure of slot 1. It stores nameLabel2,
                            // timeLabel2, attributeLabel2 and subCommentView2, and adds a 9 top
                            // margin.
                            ViewNode subCommentBack = new ViewNode();
                            // Sets left-to-right layout direction on this slot only. Slots 1 and 3
                            // take their direction from their parents.
                            subCommentBack.setDirection(YogaDirection.LTR);
                            subCommentBack.setFlexGrow(0);
                            subCommentBack.setFlexShrink(0);
                            subCommentBack.setMargin(YogaEdge.TOP, 9.0f);
                            subCommentView2 = subCommentBack;

                            ViewNode subCommentName = new ViewNode();
                            subCommentName.setFlexDirection(YogaFlexDirection.ROW);
                            subCommentName.setAlignItems(YogaAlign.FLEX_END);
                            subCommentName.setFlexGrow(0);
                            subCommentName.setFlexShrink(0);

                            TextNode subCommentNameLabel = new TextNode();
                            subCommentNameLabel.text = "格洛丽亚高：";
                            subCommentNameLabel.textSizeDp = 15.0f;
                            subCommentNameLabel.textColor = 0xFF83859E;
                            subCommentNameLabel.align = TextNode.Align.TOP_LEFT;
                            subCommentNameLabel.singleLine = true;
                            subCommentNameLabel.setFlexDirection(YogaFlexDirection.ROW);
                            subCommentNameLabel.setAlignItems(YogaAlign.FLEX_START);
                            subCommentNameLabel.setFlexGrow(1);
                            subCommentNameLabel.setFlexShrink(1);
                            subCommentNameLabel.setMargin(YogaEdge.RIGHT, 15.0f);
                            nameLabel2 = subCommentNameLabel;
                            subCommentName.addChild(subCommentNameLabel);

                            TextNode subCommentTimeLabel = new TextNode();
                            subCommentTimeLabel.text = "28分钟前";
                            subCommentTimeLabel.textSizeDp = 11.0f;
                            subCommentTimeLabel.textColor = 0xFF83859E;
                            subCommentTimeLabel.align = TextNode.Align.TOP_LEFT;
                            subCommentTimeLabel.singleLine = true;
                            subCommentTimeLabel.setFlexDirection(YogaFlexDirection.ROW);
                            subCommentTimeLabel.setAlignItems(YogaAlign.FLEX_START);
                            subCommentTimeLabel.setFlexGrow(0);
                            subCommentTimeLabel.setFlexShrink(0);
                            timeLabel2 = subCommentTimeLabel;
                            subCommentName.addChild(subCommentTimeLabel);
                            subCommentBack.addChild(subCommentName);

                            TextNode subCommentContentLabel = new TextNode();
                            subCommentContentLabel.text = "格洛丽亚高：求拉上我！格洛丽亚高：求拉上我";
                            subCommentContentLabel.textSizeDp = 15.0f;
                            subCommentContentLabel.textColor = 0xFF191A44;
                            subCommentContentLabel.align = TextNode.Align.TOP_LEFT;
                            subCommentContentLabel.singleLine = false;
                            subCommentContentLabel.setFlexGrow(0);
                            subCommentContentLabel.setFlexShrink(0);
                            subCommentContentLabel.setMargin(YogaEdge.TOP, 4.0f);
                            attributeLabel2 = subCommentContentLabel;
                            subCommentBack.addChild(subCommentContentLabel);
                            container.addChild(subCommentBack);
                        }

                        {//第三条子评论
                            // Reply slot 3 repeats slot 2, with the same 9 top margin, and fills
                            // the fields ending in 3.
                            ViewNode subCommentBack = new ViewNode();
                            subCommentBack.setFlexGrow(0);
                            subCommentBack.setFlexShrink(0);
                            subCommentBack.setMargin(YogaEdge.TOP, 9.0f);
                            subCommentView3 = subCommentBack;

                            ViewNode subCommentName = new ViewNode();
                            subCommentName.setFlexDirection(YogaFlexDirection.ROW);
                            subCommentName.setAlignItems(YogaAlign.FLEX_END);
                            subCommentName.setFlexGrow(0);
                            subCommentName.setFlexShrink(0);

                            TextNode subCommentNameLabel = new TextNode();
                            subCommentNameLabel.text = "格洛丽亚高：";
                            subCommentNameLabel.textSizeDp = 15.0f;
                            subCommentNameLabel.textColor = 0xFF83859E;
                            subCommentNameLabel.align = TextNode.Align.TOP_LEFT;
                            subCommentNameLabel.singleLine = true;
                            subCommentNameLabel.setFlexDirection(YogaFlexDirection.ROW);
                            subCommentNameLabel.setAlignItems(YogaAlign.FLEX_START);
                            subCommentNameLabel.setFlexGrow(1);
                            subCommentNameLabel.setFlexShrink(1);
                            subCommentNameLabel.setMargin(YogaEdge.RIGHT, 15.0f);
                            nameLabel3 = subCommentNameLabel;
                            subCommentName.addChild(subCommentNameLabel);

                            TextNode subCommentTimeLabel = new TextNode();
                            subCommentTimeLabel.text = "28分钟前";
                            subCommentTimeLabel.textSizeDp = 11.0f;
                            subCommentTimeLabel.textColor = 0xFF83859E;
                            subCommentTimeLabel.align = TextNode.Align.TOP_LEFT;
                            subCommentTimeLabel.singleLine = true;
                            subCommentTimeLabel.setFlexDirection(YogaFlexDirection.ROW);
                            subCommentTimeLabel.setAlignItems(YogaAlign.FLEX_START);
                            subCommentTimeLabel.setFlexGrow(0);
                            subCommentTimeLabel.setFlexShrink(0);
                            timeLabel3 = subCommentTimeLabel;
                            subCommentName.addChild(subCommentTimeLabel);
                            subCommentBack.addChild(subCommentName);

                            TextNode subCommentContentLabel = new TextNode();
                            subCommentContentLabel.text = "格洛丽亚高：求拉上我！格洛丽亚高：求拉上我";
                            subCommentContentLabel.textSizeDp = 15.0f;
                            subCommentContentLabel.textColor = 0xFF191A44;
                            subCommentContentLabel.align = TextNode.Align.TOP_LEFT;
                            subCommentContentLabel.singleLine = false;
                            subCommentContentLabel.setFlexGrow(0);
                            subCommentContentLabel.setFlexShrink(0);
                            subCommentContentLabel.setMargin(YogaEdge.TOP, 4.0f);
                            attributeLabel3 = subCommentContentLabel;
                            subCommentBack.addChild(subCommentContentLabel);
                            container.addChild(subCommentBack);
                        }

                        {//全部回复
                            // Row showing the reply-count text followed by an arrow icon. CENTER
                            // alignment centres both vertically.
                            ViewNode commentButton = new ViewNode();
                            commentButton.setFlexDirection(YogaFlexDirection.ROW);
                            commentButton.setAlignItems(YogaAlign.CENTER);
                            commentButton.setFlexGrow(0);
                            commentButton.setFlexShrink(0);
                            commentButton.setMargin(YogaEdge.TOP, 9.0f);
                            allCommentButton = commentButton;

                            TextNode tmpLabel = new TextNode();
                            tmpLabel.text = "共24条回复";
                            tmpLabel.textSizeDp = 15.0f;
                            tmpLabel.textColor = 0xFF83859E;
                            tmpLabel.align = TextNode.Align.TOP_LEFT;
                            tmpLabel.singleLine = true;
                            tmpLabel.setFlexGrow(0);
                            tmpLabel.setFlexShrink(0);
                            allCommentLabel = tmpLabel;
                            commentButton.addChild(tmpLabel);

                            // No field keeps a reference to this arrow node.
                            ImageNode arrowImage = new ImageNode();
                            arrowImage.drawable = VitualDom.getDrawable(R.drawable.tongyong_icon_jinrujiantou);
                            arrowImage.setFlexGrow(0);
                            arrowImage.setFlexShrink(0);
                            arrowImage.setMargin(YogaEdge.LEFT, 5.0f);
                            commentButton.addChild(arrowImage);
                            container.addChild(commentButton);
                        }

                        // The container is attached to the bubble only after its four children are
                        // added. The order of the blocks above is therefore the top-to-bottom
                        // order of the rows.
                        subCommentBubbleBackground.addChild(container);
                    }
                    subComment.addChild(subCommentBubbleBackground);
                }
                // The reply section is the last child of the text column, below the name row and
                // the comment body.
                userLabel.addChild(subComment);
            }
            rootView.addChild(userLabel);
        }
        // The finished row is the only child this method adds to node.
        node.addChild(rootView);
        return node;
    }
}
