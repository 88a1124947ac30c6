/*
 * Draws a ladder grade badge in one of two forms: a medal image with a row of up to five stars,
 * or, for display styles 2 and 3, a medal with the star count written as a number. setGrade looks
 * up the grade's configuration, picks the form from its display style and loads the grade image
 * from CDNConstant into the medal view of that form. Only the star form then calls updateStars,
 * which positions and lights the stars. The child views are found in onFinishInflate, so this view
 * must come from a layout that contains them, and setGrade must not run before inflation finishes.
 * setSmallStatus changes the star margins that later updateStars calls use.
 */
package com.tencent.solromex.social.module.record.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.global.CDNConstant;
import com.tencent.solromex.social.core.widget.qzone.util.ViewUtils;
import com.tencent.solromex.social.core.widget.userinfo.UserInfoViewWrapper;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.zennoren.lib.image.imageload.ImageLoadManager;

import solromex.SmobaConf;

public class GradeStarView extends FrameLayout {
    private ImageView starOne; // 第一颗星
    private ImageView starTwo; // 第二颗星
    private ImageView starThree; // 第三颗星
    private ImageView starFour; // 第四颗星
    private ImageView starFive; // 第五颗星
    private ImageView medal; // 奖牌
    private LinearLayout starCountContainer; // 文字四周的容器（荣耀、最强王者）
    private ImageView medalRongyao; // 荣耀王者奖牌
    private ImageView medalWangzhe; // 最强王者奖牌
    private TextView starCountText; // 最强王者、荣耀王者的星数
    private FrameLayout starContainer; // 星星容器

    /**
     * Horizontal star margins in dp, read by updateStars: the five-star layout uses
     * twoStarMarginDp, the four-star layout uses fourStarMarginDp, and any other total uses
     * fiveStarMarginDp.
     */
    private int fourStarMarginDp = 18;
    private int twoStarMarginDp = 14;
    private int fiveStarMarginDp = 11;
    private boolean smallStatus = false; // true, 使用小数值，默认false

    private final int styleFirst = 1;
    private final int styleSecond = 2;

    private int textSizeSp = 13;

    public GradeStarView(Context context) {
        super(context);
    }

    public GradeStarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GradeStarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The lookups happen here and not in the constructors, because the children exist only
        // once the XML has been inflated; until then every view field is null.
        starOne = (ImageView) findViewById(R.id.star_one);
        starTwo = (ImageView) findViewById(R.id.star_two);
        starThree = (ImageView) findViewById(R.id.star_three);
        starFour = (ImageView) findViewById(R.id.star_fore);
        starFive = (ImageView) findViewById(R.id.star_five);
        medal = (ImageView) findViewById(R.id.medal);
        starCountContainer = (LinearLayout) findViewById(R.id.start_count_container);
        medalRongyao = (ImageView) findViewById(R.id.medal_rongyaowangzhe);
        medalWangzhe = (ImageView) findViewById(R.id.medal_wangzhe);
        starCountText = (TextView) findViewById(R.id.star_count);
        starContainer = (FrameLayout) findViewById(R.id.star_container);
    }

    /**
     * grade selects both the configuration and the image. stars is shown as text for styles 2 and
     * 3; in the star form it is the number of stars to light.
     */
    public void setGrade(int grade, int stars) {
        SmobaConf.SmobaLadderGradeConf conf = ConfigUtil.getLadderGradeConf(grade);
        if(conf != null){
            // Styles 2 and 3 differ only in which top medal is shown and loaded. Neither touches
            // the star images, which stay hidden with whatever lit state they last had.
            switch (conf.getDispStyle()) {
                case 2:
                    //部分段位隐藏view
                    setLowGradeViewStatus(INVISIBLE);
                    //显示文字和数字容器
                    setTextContainerViewStatus(VISIBLE);
                    //显示最强王者标志
                    setMedalVisibility(VISIBLE, 1);
                    //隐藏荣耀王者标志
                    setMedalVisibility(INVISIBLE, 2);
                    //设置数字
                    starCountText.setText(String.valueOf(stars));
                    //设置图片
                    String bgUrl = CDNConstant.getSmobaGradeImgUrl(grade);
                    ImageLoadManager.getInstance().loadImage(medalWangzhe, bgUrl, UserInfoViewWrapper.TRANSPRANCE_BG_ID, UserInfoViewWrapper.TRANSPRANCE_BG_ID ,null);
                    break;
                case 3:
                    //部分段位隐藏view
                    setLowGradeViewStatus(INVISIBLE);
                    //显示文字和数字容器
                    setTextContainerViewStatus(VISIBLE);
                    //隐藏最强王者标志
                    setMedalVisibility(INVISIBLE, 1);
                    //显示荣耀王者标志
                    setMedalVisibility(VISIBLE, 2);
                    //设置数字
                    starCountText.setText(String.valueOf(stars));
                    //设置图片
                    String bgUrl2 = CDNConstant.getSmobaGradeImgUrl(grade);
                    ImageLoadManager.getInstance().loadImage(medalRongyao, bgUrl2, UserInfoViewWrapper.TRANSPRANCE_BG_ID, UserInfoViewWrapper.TRANSPRANCE_BG_ID, null);
                    break;
                // Every other style uses the regular medal and a star row sized by the configured
                // total star count.
                default:
                    //所有view
                    setLowGradeViewStatus(VISIBLE);
                    //文字和数字容器
                    setTextContainerViewStatus(INVISIBLE);
                    //隐藏最强王者标志
                    setMedalVisibility(INVISIBLE, 1);
                    //隐藏荣耀王者标志
                    setMedalVisibility(INVISIBLE, 2);
                    //设置图片
                    String bgUrl3 = CDNConstant.getSmobaGradeImgUrl(grade);
                    ImageLoadManager.getInstance().loadImage(medal, bgUrl3, UserInfoViewWrapper.TRANSPRANCE_BG_ID, UserInfoViewWrapper.TRANSPRANCE_BG_ID, null);
                    updateStars(conf.getTotalStar(), stars);
                    break;
            }
        }else{
            //所有view
            setLowGradeViewStatus(VISIBLE);
            //文字和数字容器
            setTextContainerViewStatus(INVISIBLE);
            //隐藏最强王者标志
            setMedalVisibility(INVISIBLE, 1);
            //隐藏荣耀王者标志
            setMedalVisibility(INVISIBLE, 2);
            //设置图片
            String bgUrl = CDNConstant.getSmobaGradeImgUrl(grade);
            ImageLoadManager.getInstance().loadImage(medal, bgUrl, UserInfoViewWrapper.TRANSPRANCE_BG_ID, UserInfoViewWrapper.TRANSPRANCE_BG_ID, null);
            // Without a configuration, the star row falls back to the five-position layout.
            updateStars(5, stars);
        }
    }

    /**
     * All stars are first reset to unlit. The branch for totalStar then sets two margins and the
     * visible positions, and currentStar lights that many stars in a fixed order. A currentStar of
     * 0, below 0 or above the total lights none.
     */
    private void updateStars(int totalStar, int currentStar) {
        // 恢复默认状态
        resetStars();

        // 根据段位的星的总数赋值显示星的图片
        if (totalStar == 5) {
            FrameLayout.LayoutParams starTwoParams = (LayoutParams) starTwo.getLayoutParams();
            FrameLayout.LayoutParams starThreeParams = (LayoutParams) starThree.getLayoutParams();
            // Only starTwo's left margin and starThree's right margin are set; the other three
            // stars keep the margins they have from the layout.
            starTwoParams.leftMargin = ViewUtils.dpToPx(twoStarMarginDp);
            starThreeParams.rightMargin = ViewUtils.dpToPx(twoStarMarginDp);
            starTwo.setLayoutParams(starTwoParams);
            starThree.setLayoutParams(starThreeParams);

            starOne.setVisibility(VISIBLE);
            starTwo.setVisibility(VISIBLE);
            starThree.setVisibility(VISIBLE);
            starFour.setVisibility(VISIBLE);
            starFive.setVisibility(VISIBLE);

            // The lighting order for five stars is starFour, starTwo, starOne, starThree,
            // starFive; for example, 3 stars lights starFour, starTwo and starOne.
            switch (currentStar) {
                case 1:
                    lightStars(starFour);
                    break;
                case 2:
                    lightStars(starFour, starTwo);
                    break;
                case 3:
                    lightStars(starFour, starTwo, starOne);
                    break;
                case 4:
                    lightStars(starFour, starTwo, starOne, starThree);
                    break;
                case 5:
                    lightStars(starFour, starTwo, starOne, starThree, starFive);
                    break;
                default:
                    break;
            }
        } else if (totalStar == 4) {
            FrameLayout.LayoutParams starTwoParams = (LayoutParams) starTwo.getLayoutParams();
            FrameLayout.LayoutParams starThreeParams = (LayoutParams) starThree.getLayoutParams();
            starTwoParams.leftMargin = ViewUtils.dpToPx(fourStarMarginDp);
            starThreeParams.rightMargin = ViewUtils.dpToPx(fourStarMarginDp);
            starTwo.setLayoutParams(starTwoParams);
            starThree.setLayoutParams(starThreeParams);

            // The four-star layout hides starOne and lights starFour, starTwo, starThree and
            // starFive in that order; for example, 2 stars lights starFour and starTwo.
            starOne.setVisibility(INVISIBLE);
            starTwo.setVisibility(VISIBLE);
            starThree.setVisibility(VISIBLE);
            starFour.setVisibility(VISIBLE);
            starFive.setVisibility(VISIBLE);

            switch (currentStar) {
                case 1:
                    lightStars(starFour);
                    break;
                case 2:
                    lightStars(starFour, starTwo);
                    break;
                case 3:
                    lightStars(starFour, starTwo, starThree);
                    break;
                case 4:
                    lightStars(starFour, starTwo, starThree, starFive);
                    break;
                default:
                    break;
            }
        } else {
            // Any total other than 5 or 4, including 3, shows only starOne to starThree and lights
            // them in the order starTwo, starOne, starThree.
            FrameLayout.LayoutParams starTwoParams = (LayoutParams) starTwo.getLayoutParams();
            FrameLayout.LayoutParams starThreeParams = (LayoutParams) starThree.getLayoutParams();
            starTwoParams.leftMargin = ViewUtils.dpToPx(fiveStarMarginDp);
            starThreeParams.rightMargin = ViewUtils.dpToPx(fiveStarMarginDp);
            starTwo.setLayoutParams(starTwoParams);
            starThree.setLayoutParams(starThreeParams);

            starOne.setVisibility(VISIBLE);
            starTwo.setVisibility(VISIBLE);
            starThree.setVisibility(VISIBLE);
            starFour.setVisibility(INVISIBLE);
            starFive.setVisibility(INVISIBLE);

            switch (currentStar) {
                case 1:
                    lightStars(starTwo);
                    break;
                case 2:
                    lightStars(starTwo, starOne);
                    break;
                case 3:
                    lightStars(starTwo, starOne, starThree);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 隐藏或显示星星、奖牌及星星容器
     * @param visibility  隐藏or显示
     */
    private void setLowGradeViewStatus(int visibility) {
        // The default branch calls this with VISIBLE before updateStars, which then hides the
        // unused positions. Reversing that order would make every position visible again.
        starOne.setVisibility(visibility);
        starTwo.setVisibility(visibility);
        starThree.setVisibility(visibility);
        starFour.setVisibility(visibility);
        starFive.setVisibility(visibility);
        medal.setVisibility(visibility);
        starContainer.setVisibility(visibility);
    }

    // 设置荣耀王者和最强王者标记是否显示, but不隐藏容器
    private void setMedalVisibility(int visibility, int type) {
        // Any type other than 1 or 2 changes nothing.
        if (type == 1) {
            medalWangzhe.setVisibility(visibility);
        } else if (type == 2) {
            medalRongyao.setVisibility(visibility);
        }
    }

    // 设置“荣耀王者、最强王者、X颗星”所在的容器是否显示
    private void setTextContainerViewStatus(int visibility) {
        starCountContainer.setVisibility(visibility);
    }

    /**
     * 使用小方图时设置满足显示的值
     *
     * @param smallStatus
     */
    public void setSmallStatus(boolean smallStatus) {
        // Returning when the value is unchanged stops repeated calls from shifting the margins a
        // second time. Because the adjustment is relative, only switching between true and false
        // moves between the two sets of margins.
        if (smallStatus != this.smallStatus) {
            this.smallStatus = smallStatus;
        } else {
            return;
        }

        if (smallStatus) {
            // Worked example from the defaults: true gives 15, 12 and 8 dp, and false restores 18,
            // 14 and 11. The new margins appear only after the next setGrade call that reaches
            // updateStars.
            this.fourStarMarginDp = fourStarMarginDp - 3;
            this.twoStarMarginDp = twoStarMarginDp - 2;
            this.fiveStarMarginDp = fiveStarMarginDp - 3;
        } else {
            this.fourStarMarginDp = fourStarMarginDp + 3;
            this.twoStarMarginDp = twoStarMarginDp + 2;
            this.fiveStarMarginDp = fiveStarMarginDp + 3;
        }

    }

    // 点亮星
    private void lightStars(ImageView... stars) {
        // Each star passed in gets the lit drawable; stars not passed keep the unlit one that
        // resetStars set.
        if (stars != null) {
            for (ImageView star : stars) {
                star.setImageResource(R.drawable.xingxing_liang);
            }
        }
    }

    // 重置星为未点亮的状态
    private void resetStars() {
        starOne.setImageResource(R.drawable.xingxing_an);
        starTwo.setImageResource(R.drawable.xingxing_an);
        starThree.setImageResource(R.drawable.xingxing_an);
        starFour.setImageResource(R.drawable.xingxing_an);
        starFive.setImageResource(R.drawable.xingxing_an);
    }
}
