/*
 * Builds the Yoga node tree for a moment card's header and keeps public references to the nodes
 * that later code may change. The constructor calls init, which creates rootNode and passes it to
 * createNode. createNode styles the node it receives, builds every child beneath it, and points
 * each public field at the matching new node. The layout runs left to right: a fixed avatar
 * column, then a flexible column with the name line above a time bar, then a follow button at the
 * far right. A cancel button is placed absolutely over the header.
 */
package com.tencent.solromex.social.sketch.genlayout;

import com.facebook.yoga.YogaAlign;
import com.facebook.yoga.YogaDirection;
import com.facebook.yoga.YogaEdge;
import com.facebook.yoga.YogaFlexDirection;
import com.facebook.yoga.YogaJustify;
import com.facebook.yoga.YogaPositionType;
import com.melbelor.vitualdom.config.VitualDom;
import com.drararen.node.ImageNode;
import com.drararen.node.TextNode;
import com.drararen.node.ViewNode;
import com.tencent.solromex.R;
import com.tencent.solromex.social.sketch.node.AvatarMedalNode;
import com.tencent.solromex.social.sketch.node.AvatarNode;
import com.tencent.solromex.social.sketch.node.NickNode;
import com.tencent.solromex.social.sketch.node.RelationNode;
import com.tencent.solromex.social.sketch.node.SexNode;

public class MomentCardHeader {

    /**
     * Root of the tree. It is set in init and styled as a row by createNode, so it is non-null
     * once the constructor returns.
     */
    public ViewNode rootNode;

    /**
     * Every createNode call reassigns each field below to the node it just built. If createNode is
     * called again with another parent, these fields point into that newer tree and no longer into
     * rootNode's.
     */
    public ViewNode avatartImageButton;
    public ViewNode avatarPlaceholder;
    public AvatarNode avatarImageView;
    public ViewNode nameButton;
    public NickNode userNameLabel;
    public SexNode genderIcon;
    public AvatarMedalNode showOffImageView;
    public ViewNode followView;
    public RelationNode followBtn;
    public ViewNode readCountView;
    public TextNode readCountLabel;
    /**
     * Refers to the absolutely placed container that holds the retry-text label, not to a separate
     * button node. The label inside it has no field of its own.
     */
    public ViewNode retryButton;
    public ViewNode sendingIndicator;
    public TextNode sendingIndicatorLabel;
    public ViewNode cancelButton;
    /**
     * The one row holding timeLabel, lbsLabel, privateLabel, the two bordered buttons and the
     * read-count view.
     */
    public ViewNode additionInfoContainer;
    public TextNode timeLabel;
    public TextNode lbsLabel;
    public TextNode privateLabel;
    public ViewNode recommendBtn;
    public ViewNode reviewBtn;
    public TextNode reviewStatusLabel;

    /**
     * Builds the whole tree eagerly, so every field below is assigned before the instance is first
     * used.
     */
    public MomentCardHeader() {
        init();
    }

    void init() {
        rootNode = new ViewNode();
        createNode(rootNode);
    }

    /**
     * Does not create the root. It styles the given parent in place and adds one child,
     * headerRoot, with the whole header under it. It returns the same parent object it was given.
     */
    public ViewNode createNode(ViewNode parent) {
        ViewNode rootContainer = parent;
        // A row with zero grow and shrink, so this node keeps the size of its content rather than
        // stretching or squeezing along its own parent's main axis.
        rootContainer.setFlexDirection(YogaFlexDirection.ROW);
        rootContainer.setAlignItems(YogaAlign.FLEX_START);
        rootContainer.setFlexGrow(0.0f);
        rootContainer.setFlexShrink(0.0f);
        ViewNode headerRoot = new ViewNode();
        headerRoot.setFlexDirection(YogaFlexDirection.ROW);
        headerRoot.setFlexGrow(0.0f);
        headerRoot.setFlexShrink(0.0f);
        // headerRoot asks for 100% of the root's width and pads 16 on each side. For a root 375
        // wide, its in-flow children share 375 - 16 - 16 = 343.
        headerRoot.setPadding(YogaEdge.LEFT, 16.0f);
        headerRoot.setPadding(YogaEdge.RIGHT, 16.0f);
        headerRoot.setWidthPercent(100.0f);
        ViewNode avatartImageButtonNode = new ViewNode();
        avatartImageButtonNode.setFlexGrow(0.0f);
        avatartImageButtonNode.setFlexShrink(0.0f);
        // This top margin of 25 equals the top margin on userResideContainerNode further down.
        // Because of that, the avatar and the name line start at the same height below the header
        // top.
        avatartImageButtonNode.setMargin(YogaEdge.TOP, 25.0f);
        {
            avatartImageButton = avatartImageButtonNode;
            // The local is a second name for avatartImageButtonNode. Children added through it end
            // up in the same node the field holds.
            ViewNode avatarContainer = avatartImageButtonNode;
            ViewNode avatarPlaceholderNode = new ViewNode();
            avatarPlaceholderNode.backgroundColor = -1;
            avatarPlaceholderNode.backgroundCorner = 22.5f;
            avatarPlaceholderNode.setFlexDirection(YogaFlexDirection.ROW);
            avatarPlaceholderNode.setAlignItems(YogaAlign.FLEX_START);
            // Absolute with all four insets at 1, so the placeholder takes no space in the flow
            // and is stretched to its container's size minus 1 on each side. The container's only
            // in-flow child is the 47 x 47 avatar, so the placeholder comes out 45 x 45. Its
            // corner of 22.5 is half of 45, which rounds it into a full circle.
            avatarPlaceholderNode.setPositionType(YogaPositionType.ABSOLUTE);
            avatarPlaceholderNode.setFlexGrow(0.0f);
            avatarPlaceholderNode.setFlexShrink(0.0f);
            avatarPlaceholderNode.setPosition(YogaEdge.LEFT, 1.0f);
            avatarPlaceholderNode.setPosition(YogaEdge.TOP, 1.0f);
            avatarPlaceholderNode.setPosition(YogaEdge.RIGHT, 1.0f);
            avatarPlaceholderNode.setPosition(YogaEdge.BOTTOM, 1.0f);
            {
                avatarPlaceholder = avatarPlaceholderNode;
                // Added before the avatar, so it precedes the avatar in the container's child
                // order.
                avatarContainer.addChild(avatarPlaceholderNode);
            }
            AvatarNode avatarImageViewNode = new AvatarNode();
            avatarImageViewNode.setFlexGrow(0.0f);
            avatarImageViewNode.setFlexShrink(0.0f);
            // The fixed 47 x 47 size with zero grow and shrink sets the size of the whole avatar
            // column, including the absolute placeholder.
            avatarImageViewNode.setWidth(47.0f);
            avatarImageViewNode.setHeight(47.0f);
            {
                avatarImageView = avatarImageViewNode;
                avatarContainer.addChild(avatarImageViewNode);
            }
            headerRoot.addChild(avatartImageButtonNode);
        }
        // Grows and shrinks to take whatever width headerRoot leaves after the avatar, starting
        // 11.5 from it. It keeps Yoga's default column direction and holds only the name/follow
        // row.
        ViewNode userResideContainer = new ViewNode();
        userResideContainer.setAlignContent(YogaAlign.STRETCH);
        userResideContainer.setAlignItems(YogaAlign.FLEX_START);
        userResideContainer.setFlexGrow(1.0f);
        userResideContainer.setFlexShrink(1.0f);
        userResideContainer.setMargin(YogaEdge.LEFT, 11.5f);
        userResideContainer.setMargin(YogaEdge.BOTTOM, 1.0f);
        {
            ViewNode userResideContainerNode = new ViewNode();
            // A row with items centred on the cross axis, placing the name/time column and the
            // follow column side by side. The 25 top margin lines it up with the avatar.
            userResideContainerNode.setFlexDirection(YogaFlexDirection.ROW);
            userResideContainerNode.setAlignItems(YogaAlign.CENTER);
            userResideContainerNode.setFlexGrow(1.0f);
            userResideContainerNode.setFlexShrink(0.0f);
            userResideContainerNode.setMargin(YogaEdge.TOP, 25.0f);
            userResideContainerNode.setWidthPercent(100.0f);
            {
                ViewNode nameTimeContainer = new ViewNode();
                nameTimeContainer.setAlignItems(YogaAlign.FLEX_START);
                // With grow and shrink both 1, this column absorbs any change in width. The follow
                // column beside it has zero grow and shrink, so it keeps the button's fixed 50
                // width.
                nameTimeContainer.setFlexGrow(1.0f);
                nameTimeContainer.setFlexShrink(1.0f);
                nameTimeContainer.setHeightPercent(100.0f);
                {
                    ViewNode userNameContainerNode = new ViewNode();
                    userNameContainerNode.setFlexDirection(YogaFlexDirection.ROW);
                    userNameContainerNode.setAlignContent(YogaAlign.AUTO);
                    userNameContainerNode.setAlignItems(YogaAlign.CENTER);
                    userNameContainerNode.setFlexGrow(0.0f);
                    userNameContainerNode.setFlexShrink(0.0f);
                    userNameContainerNode.setWidthPercent(100.0f);
                    {
                        ViewNode nameButtonNode = new ViewNode();
                        nameButtonNode.setFlexDirection(YogaFlexDirection.ROW);
                        nameButtonNode.setAlignItems(YogaAlign.FLEX_START);
                        nameButtonNode.setFlexGrow(0.0f);
                        // In this row only the name button has shrink 1. When the row overflows,
                        // the name is what narrows, while the gender icon and the 16 x 16 medal
                        // keep their size.
                        nameButtonNode.setFlexShrink(1.0f);
                        {
                            nameButton = nameButtonNode;
                            ViewNode nameContainer = nameButtonNode;
                            NickNode userNameLabelNode = new NickNode();
                            userNameLabelNode.text = "\u89c6\u529b\u4f4e\u89c6\u529b\u4f4e\u89c6\u529b\u4f4e\u89c6\u529b\u4f4e\u89c6\u529b\u4f4e\u89c6\u529b\u4f4e\u89c6\u529b\u4f4e\u89c6\u529b\u4f4e\u89c6\u529b\u4f4e\u89c6\u529b\u4f4e";
                            userNameLabelNode.textSizeDp = 17.0f;
                            userNameLabelNode.textColor = -15132092;
                            userNameLabelNode.align = TextNode.Align.TOP_LEFT;
                            // Kept to a single line, so as the button narrows, the name stays one
                            // line high instead of making the row taller.
                            userNameLabelNode.singleLine = true;
                            userNameLabelNode.setDirection(YogaDirection.RTL);
                            userNameLabelNode.setFlexDirection(YogaFlexDirection.COLUMN_REVERSE);
                            userNameLabelNode.setAlignItems(YogaAlign.FLEX_START);
                            userNameLabelNode.setFlexGrow(1.0f);
                            userNameLabelNode.setFlexShrink(0.0f);
                            userNameLabelNode.setMargin(YogaEdge.TOP, 0.0f);
                            {
                                userNameLabel = userNameLabelNode;
                                nameContainer.addChild(userNameLabelNode);
                            }
                            userNameContainerNode.addChild(nameButtonNode);
                        }
                        SexNode genderIconNode = new SexNode();
                        genderIconNode.setFlexGrow(0.0f);
                        genderIconNode.setFlexShrink(0.0f);
                        // The 4 left and 7.5 right margins put fixed gaps between the name, this
                        // icon and the medal. These gaps do not shrink along with the name.
                        genderIconNode.setMargin(YogaEdge.LEFT, 4.0f);
                        genderIconNode.setMargin(YogaEdge.RIGHT, 7.5f);
                        {
                            genderIcon = genderIconNode;
                            // This local shadows the field of the same name but holds the same
                            // node, so adding it through either name attaches the same object.
                            SexNode genderIcon = genderIconNode;
                            userNameContainerNode.addChild(genderIcon);
                        }
                        AvatarMedalNode showOffImageViewNode = new AvatarMedalNode();
                        showOffImageViewNode.setFlexDirection(YogaFlexDirection.ROW);
                        showOffImageViewNode.setAlignItems(YogaAlign.FLEX_START);
                        showOffImageViewNode.setFlexGrow(0.0f);
                        showOffImageViewNode.setFlexShrink(0.0f);
                        showOffImageViewNode.setMargin(YogaEdge.RIGHT, 10.0f);
                        // Fixed at 16 x 16 with a right margin of 10, and zero shrink, so the
                        // medal never gives up space to a long name.
                        showOffImageViewNode.setWidth(16.0f);
                        showOffImageViewNode.setHeight(16.0f);
                        {
                            showOffImageView = showOffImageViewNode;
                            AvatarMedalNode avatarImageView = showOffImageViewNode;
                            userNameContainerNode.addChild(avatarImageView);
                        }
                        nameTimeContainer.addChild(userNameContainerNode);
                    }
                    ViewNode timeBarNode = new ViewNode();
                    timeBarNode.setFlexDirection(YogaFlexDirection.ROW);
                    timeBarNode.setAlignItems(YogaAlign.CENTER);
                    // All three children of this bar are absolutely positioned. None of them adds
                    // to the bar's size or pushes a sibling aside, and they can overlap one
                    // another. The bar's own height comes from its flexGrow of 1 inside
                    // nameTimeContainer, not from its content.
                    timeBarNode.setFlexGrow(1.0f);
                    timeBarNode.setFlexShrink(0.0f);
                    timeBarNode.setWidthPercent(100.0f);
                    {
                        ViewNode updatingContainerNode = new ViewNode();
                        updatingContainerNode.setFlexDirection(YogaFlexDirection.ROW);
                        updatingContainerNode.setAlignItems(YogaAlign.FLEX_START);
                        updatingContainerNode.setPositionType(YogaPositionType.ABSOLUTE);
                        updatingContainerNode.setFlexGrow(0.0f);
                        updatingContainerNode.setFlexShrink(0.0f);
                        {
                            // retryButton is the container itself. The text label created next can
                            // only be reached through this container's children.
                            retryButton = updatingContainerNode;
                            ViewNode updatingContainer = updatingContainerNode;
                            TextNode updatingHingLabelNode = new TextNode();
                            updatingHingLabelNode.text = "点击重新发布";
                            updatingHingLabelNode.textSizeDp = 12.0f;
                            updatingHingLabelNode.textColor = -15681554;
                            updatingHingLabelNode.align = TextNode.Align.TOP_LEFT;
                            updatingHingLabelNode.singleLine = true;
                            updatingHingLabelNode.setFlexDirection(YogaFlexDirection.ROW);
                            updatingHingLabelNode.setAlignItems(YogaAlign.FLEX_START);
                            updatingHingLabelNode.setFlexGrow(0.0f);
                            updatingHingLabelNode.setFlexShrink(0.0f);
                            {
                                TextNode updatingHingLabel = updatingHingLabelNode;
                                updatingContainer.addChild(updatingHingLabel);
                            }
                            timeBarNode.addChild(updatingContainerNode);
                        }
                        ViewNode sendingIndicatorNode = new ViewNode();
                        sendingIndicatorNode.setFlexDirection(YogaFlexDirection.ROW);
                        sendingIndicatorNode.setAlignItems(YogaAlign.FLEX_START);
                        // Absolute like the retry container, so this indicator can occupy the same
                        // spot in the bar without shifting anything.
                        sendingIndicatorNode.setPositionType(YogaPositionType.ABSOLUTE);
                        sendingIndicatorNode.setFlexGrow(0.0f);
                        sendingIndicatorNode.setFlexShrink(0.0f);
                        {
                            sendingIndicator = sendingIndicatorNode;
                            // Shadows the sendingIndicator field with a local for the same node.
                            // The addChild call below therefore fills the node the field refers
                            // to.
                            ViewNode sendingIndicator = sendingIndicatorNode;
                            TextNode sendingIndicatorLabelNode = new TextNode();
                            sendingIndicatorLabelNode.text = "发布中…";
                            sendingIndicatorLabelNode.textSizeDp = 12.0f;
                            sendingIndicatorLabelNode.textColor = -8157794;
                            sendingIndicatorLabelNode.align = TextNode.Align.TOP_LEFT;
                            sendingIndicatorLabelNode.singleLine = true;
                            sendingIndicatorLabelNode.setFlexDirection(YogaFlexDirection.ROW);
                            sendingIndicatorLabelNode.setAlignItems(YogaAlign.FLEX_START);
                            sendingIndicatorLabelNode.setFlexGrow(0.0f);
                            sendingIndicatorLabelNode.setFlexShrink(0.0f);
                            {
                                sendingIndicatorLabel = sendingIndicatorLabelNode;
                                TextNode sendingIndicatorLabel = sendingIndicatorLabelNode;
                                sendingIndicator.addChild(sendingIndicatorLabel);
                            }
                            timeBarNode.addChild(sendingIndicatorNode);
                        }
                        ViewNode additionInfoContainerNode = new ViewNode();
                        additionInfoContainerNode.setFlexDirection(YogaFlexDirection.ROW);
                        // Absolute like its two siblings, but it is the only one given width 100%.
                        // That lets it span the full bar, and its right padding of 5 keeps the
                        // last item off the edge.
                        additionInfoContainerNode.setPositionType(YogaPositionType.ABSOLUTE);
                        additionInfoContainerNode.setFlexGrow(0.0f);
                        additionInfoContainerNode.setFlexShrink(0.0f);
                        additionInfoContainerNode.setPadding(YogaEdge.RIGHT, 5.0f);
                        additionInfoContainerNode.setWidthPercent(100.0f);
                        {
                            additionInfoContainer = additionInfoContainerNode;
                            ViewNode additionInfoContainer = additionInfoContainerNode;
                            TextNode timeLabelNode = new TextNode();
                            timeLabelNode.text = "15分钟前";
                            timeLabelNode.textSizeDp = 12.0f;
                            timeLabelNode.textColor = -8157794;
                            timeLabelNode.align = TextNode.Align.TOP_LEFT;
                            timeLabelNode.singleLine = true;
                            timeLabelNode.setFlexGrow(0.0f);
                            // Zero shrink plus a right margin of 9 keeps the time text at its full
                            // width, followed by a fixed gap.
                            timeLabelNode.setFlexShrink(0.0f);
                            timeLabelNode.setMargin(YogaEdge.RIGHT, 9.0f);
                            {
                                timeLabel = timeLabelNode;
                                TextNode timeLabel = timeLabelNode;
                                additionInfoContainer.addChild(timeLabel);
                            }
                            TextNode lbsLabelNode = new TextNode();
                            lbsLabelNode.text = "\u6df1\u5733\u5e02\u5f88\u957f\u6df1\u5733\u5e02\u5f88\u957f\u6df1\u5733\u5e02\u5f88\u957f\u6df1\u5733\u5e02\u5f88\u957f\u6df1\u5733\u5e02\u5f88\u957f";
                            lbsLabelNode.textSizeDp = 12.0f;
                            lbsLabelNode.textColor = -8157794;
                            lbsLabelNode.align = TextNode.Align.TOP_LEFT;
                            lbsLabelNode.singleLine = true;
                            lbsLabelNode.setFlexGrow(0.0f);
                            // The only label in this row with shrink 1. When the row is too
                            // narrow, the location line is cut down while the time, the private
                            // label, both buttons and the read count keep their widths.
                            lbsLabelNode.setFlexShrink(1.0f);
                            lbsLabelNode.setMargin(YogaEdge.RIGHT, 9.0f);
                            {
                                lbsLabel = lbsLabelNode;
                                TextNode lbsLabel = lbsLabelNode;
                                additionInfoContainer.addChild(lbsLabel);
                            }
                            TextNode privateLabelNode = new TextNode();
                            privateLabelNode.text = "仅自己可见";
                            privateLabelNode.textSizeDp = 12.0f;
                            privateLabelNode.textColor = -8157794;
                            privateLabelNode.align = TextNode.Align.TOP_LEFT;
                            privateLabelNode.singleLine = true;
                            privateLabelNode.setFlexDirection(YogaFlexDirection.ROW);
                            privateLabelNode.setAlignItems(YogaAlign.FLEX_START);
                            privateLabelNode.setFlexGrow(0.0f);
                            privateLabelNode.setFlexShrink(0.0f);
                            {
                                privateLabel = privateLabelNode;
                                TextNode privateLabel = privateLabelNode;
                                additionInfoContainer.addChild(privateLabel);
                            }
                            ViewNode recommendBtnNode = new ViewNode();
                            // Drawn with a 0.5 line weight and a corner of 5 around one centred
                            // label. RTL only reverses how this node orders its own children. With
                            // a single child centred between equal 2 margins, the label lands in
                            // the same place as it would with LTR.
                            recommendBtnNode.lineWeight = 0.5f;
                            recommendBtnNode.lineColor = -6908266;
                            recommendBtnNode.backgroundCorner = 5.0f;
                            recommendBtnNode.setDirection(YogaDirection.RTL);
                            recommendBtnNode.setFlexDirection(YogaFlexDirection.ROW);
                            recommendBtnNode.setJustifyContent(YogaJustify.CENTER);
                            recommendBtnNode.setAlignItems(YogaAlign.CENTER);
                            recommendBtnNode.setFlexGrow(0.0f);
                            recommendBtnNode.setFlexShrink(0.0f);
                            recommendBtnNode.setMargin(YogaEdge.LEFT, 2.5f);
                            {
                                recommendBtn = recommendBtnNode;
                                // This local shadows the recommendBtn field. Both names refer to
                                // the node that is attached to additionInfoContainer below.
                                ViewNode recommendBtn = recommendBtnNode;
                                TextNode recommendLabelNode = new TextNode();
                                recommendLabelNode.text = "推荐";
                                recommendLabelNode.textSizeDp = 12.0f;
                                recommendLabelNode.textColor = -8157794;
                                recommendLabelNode.align = TextNode.Align.TOP_LEFT;
                                recommendLabelNode.singleLine = true;
                                recommendLabelNode.setFlexDirection(YogaFlexDirection.ROW);
                                recommendLabelNode.setFlexGrow(0.0f);
                                recommendLabelNode.setFlexShrink(0.0f);
                                recommendLabelNode.setMargin(YogaEdge.LEFT, 2.0f);
                                recommendLabelNode.setMargin(YogaEdge.RIGHT, 2.0f);
                                {
                                    // The recommend label has no field, unlike reviewStatusLabel.
                                    // Changing its text after construction means finding it
                                    // through recommendBtn's children.
                                    TextNode recommendLabel = recommendLabelNode;
                                    recommendBtn.addChild(recommendLabel);
                                }
                                additionInfoContainer.addChild(recommendBtn);
                            }
                            ViewNode reviewBtnNode = new ViewNode();
                            // Styled the same way as recommendBtn, with the same line, corner,
                            // direction, margins and centring, so the two buttons look alike side
                            // by side.
                            reviewBtnNode.lineWeight = 0.5f;
                            reviewBtnNode.lineColor = -6908266;
                            reviewBtnNode.backgroundCorner = 5.0f;
                            reviewBtnNode.setDirection(YogaDirection.RTL);
                            reviewBtnNode.setFlexDirection(YogaFlexDirection.ROW);
                            reviewBtnNode.setJustifyContent(YogaJustify.CENTER);
                            reviewBtnNode.setAlignItems(YogaAlign.CENTER);
                            reviewBtnNode.setFlexGrow(0.0f);
                            reviewBtnNode.setFlexShrink(0.0f);
                            reviewBtnNode.setMargin(YogaEdge.LEFT, 2.5f);
                            {
                                reviewBtn = reviewBtnNode;
                                ViewNode reviewBtn = reviewBtnNode;
                                TextNode reviewStatusLabelNode = new TextNode();
                                reviewStatusLabelNode.text = "审核";
                                reviewStatusLabelNode.textSizeDp = 12.0f;
                                reviewStatusLabelNode.textColor = -8157794;
                                reviewStatusLabelNode.align = TextNode.Align.TOP_LEFT;
                                reviewStatusLabelNode.singleLine = true;
                                reviewStatusLabelNode.setFlexDirection(YogaFlexDirection.ROW);
                                reviewStatusLabelNode.setFlexGrow(0.0f);
                                reviewStatusLabelNode.setFlexShrink(0.0f);
                                reviewStatusLabelNode.setMargin(YogaEdge.LEFT, 2.0f);
                                reviewStatusLabelNode.setMargin(YogaEdge.RIGHT, 2.0f);
                                {
                                    reviewStatusLabel = reviewStatusLabelNode;
                                    TextNode reviewStatusLabel = reviewStatusLabelNode;
                                    reviewBtn.addChild(reviewStatusLabel);
                                }
                                additionInfoContainer.addChild(reviewBtn);
                            }
                            ViewNode readCountViewNode = new ViewNode();
                            readCountViewNode.setFlexDirection(YogaFlexDirection.ROW);
                            readCountViewNode.setJustifyContent(YogaJustify.FLEX_END);
                            readCountViewNode.setAlignItems(YogaAlign.CENTER);
                            // Grow 1 makes this view take all width the row has left, and FLEX_END
                            // packs its content against the right end of that space. For example,
                            // if the earlier items use 180 of a 300-wide row, this view gets 120
                            // and the icon and count sit at its right end.
                            readCountViewNode.setFlexGrow(1.0f);
                            readCountViewNode.setFlexShrink(0.0f);
                            {
                                readCountView = readCountViewNode;
                                ViewNode readCountView = readCountViewNode;
                                ViewNode readCountViewRootNode = new ViewNode();
                                readCountViewRootNode.setFlexDirection(YogaFlexDirection.ROW);
                                readCountViewRootNode.setAlignItems(YogaAlign.CENTER);
                                readCountViewRootNode.setFlexGrow(0.0f);
                                // Zero grow and shrink keeps the icon-plus-count group at its
                                // natural width. That is what allows FLEX_END in readCountView to
                                // push the group rightward.
                                readCountViewRootNode.setFlexShrink(0.0f);
                                {
                                    ViewNode readCountViewRoot = readCountViewRootNode;
                                    ImageNode readImageViewNode = new ImageNode();
                                    // The icon drawable is fetched from the resource id while the
                                    // tree is being built, not when the view is drawn.
                                    readImageViewNode.drawable = VitualDom.getDrawable(R.drawable.faxian_icon_yuedu);
                                    readImageViewNode.setFlexDirection(YogaFlexDirection.ROW);
                                    readImageViewNode.setAlignItems(YogaAlign.FLEX_START);
                                    readImageViewNode.setFlexGrow(0.0f);
                                    readImageViewNode.setFlexShrink(0.0f);
                                    readImageViewNode.setMargin(YogaEdge.LEFT, 2.5f);
                                    {
                                        ImageNode readImageView = readImageViewNode;
                                        readCountViewRoot.addChild(readImageView);
                                    }
                                    TextNode readCountLabelNode = new TextNode();
                                    readCountLabelNode.text = "28阅读";
                                    readCountLabelNode.textSizeDp = 12.0f;
                                    readCountLabelNode.textColor = -8157794;
                                    readCountLabelNode.align = TextNode.Align.TOP_LEFT;
                                    readCountLabelNode.singleLine = true;
                                    readCountLabelNode.setFlexDirection(YogaFlexDirection.ROW);
                                    readCountLabelNode.setAlignItems(YogaAlign.FLEX_START);
                                    readCountLabelNode.setFlexGrow(0.0f);
                                    readCountLabelNode.setFlexShrink(0.0f);
                                    readCountLabelNode.setMargin(YogaEdge.LEFT, 2.5f);
                                    {
                                        readCountLabel = readCountLabelNode;
                                        TextNode readCountLabel = readCountLabelNode;
                                        readCountViewRoot.addChild(readCountLabel);
                                    }
                                    readCountView.addChild(readCountViewRoot);
                                }
                                additionInfoContainer.addChild(readCountViewNode);
                            }
                            timeBarNode.addChild(additionInfoContainer);
                        }
                        nameTimeContainer.addChild(timeBarNode);
                    }
                    userResideContainerNode.addChild(nameTimeContainer);
                }
                ViewNode followViewNode = new ViewNode();
                followViewNode.setJustifyContent(YogaJustify.CENTER);
                // Asks for 100% of the row's height and, in the default column direction, centres
                // the 50 x 25 button vertically. It has no width or grow of its own, so its width
                // comes from the button's 50.
                followViewNode.setAlignContent(YogaAlign.AUTO);
                followViewNode.setFlexGrow(0.0f);
                followViewNode.setFlexShrink(0.0f);
                followViewNode.setHeightPercent(100.0f);
                {
                    followView = followViewNode;
                    ViewNode followView = followViewNode;
                    RelationNode followBtnNode = new RelationNode();
                    followBtnNode.setFlexDirection(YogaFlexDirection.ROW);
                    followBtnNode.setJustifyContent(YogaJustify.CENTER);
                    followBtnNode.setAlignContent(YogaAlign.FLEX_END);
                    followBtnNode.setAlignItems(YogaAlign.CENTER);
                    followBtnNode.setAlignSelf(YogaAlign.FLEX_END);
                    followBtnNode.setFlexGrow(0.0f);
                    followBtnNode.setFlexShrink(0.0f);
                    followBtnNode.setWidth(50.0f);
                    // A fixed 50 x 25 size with zero shrink keeps the follow button the same size
                    // however long the name is.
                    followBtnNode.setHeight(25.0f);
                    {
                        followBtn = followBtnNode;
                        RelationNode followBtn = followBtnNode;
                        followView.addChild(followBtn);
                    }
                    userResideContainerNode.addChild(followViewNode);
                }
                userResideContainer.addChild(userResideContainerNode);
            }
            headerRoot.addChild(userResideContainer);
        }
        ViewNode cancelButtonNode = new ViewNode();
        cancelButtonNode.setFlexDirection(YogaFlexDirection.ROW);
        cancelButtonNode.setJustifyContent(YogaJustify.CENTER);
        cancelButtonNode.setAlignItems(YogaAlign.CENTER);
        // Absolute, 20 below headerRoot's top edge and 11 in from its right edge, at a fixed 20 x
        // 20. It overlays the header without taking part in the row, and justify and align CENTER
        // centre the icon inside it.
        cancelButtonNode.setPositionType(YogaPositionType.ABSOLUTE);
        cancelButtonNode.setFlexGrow(0.0f);
        cancelButtonNode.setFlexShrink(0.0f);
        cancelButtonNode.setPosition(YogaEdge.TOP, 20.0f);
        cancelButtonNode.setPosition(YogaEdge.RIGHT, 11.0f);
        cancelButtonNode.setWidth(20.0f);
        cancelButtonNode.setHeight(20.0f);
        {
            cancelButton = cancelButtonNode;
            ViewNode cancelButton = cancelButtonNode;
            ImageNode cancelIconImageViewNode = new ImageNode();
            cancelIconImageViewNode.drawable = VitualDom.getDrawable(R.drawable.icon_article_cancel);
            cancelIconImageViewNode.setFlexDirection(YogaFlexDirection.ROW);
            cancelIconImageViewNode.setAlignItems(YogaAlign.FLEX_START);
            cancelIconImageViewNode.setFlexGrow(0.0f);
            cancelIconImageViewNode.setFlexShrink(0.0f);
            {
                ImageNode cancelIconImageView = cancelIconImageViewNode;
                cancelButton.addChild(cancelIconImageView);
            }
            // Added last to headerRoot, after the flexible column, so it follows every in-flow
            // child in child order.
            headerRoot.addChild(cancelButtonNode);
        }
        {
            ViewNode contentContainer = headerRoot;
            // headerRoot is attached only at the end, once its whole subtree is built. Each
            // createNode call adds exactly one child to the parent.
            rootContainer.addChild(contentContainer);
        }
        // Returns the same parent that was passed in, now styled and holding headerRoot.
        return rootContainer;
    }
}
