/*
 * Carries a web share request: a list of Card entries plus a default focus index, on top of the
 * fields inherited from CommonParam. Each Card holds big and small background images, image and
 * text overlays placed by coordinates, and colour strings for the uid, name and QR code text. It
 * also holds optional custom-card data selected by customCardType. The nested data classes hold
 * either a win count with its share image config, or an owner and a surpassed user record.
 */
package com.tencent.solromex.social.core.web.proto;

import solromex.GameConf;

import java.util.List;

public class WebShareParam extends CommonParam {

    /**
     * 连胜
     * */
    public static final int CUSTOM_CARD_TYPE_CONTINUE_WIN = 1;
    /**
     * 排行榜风云
     * */
    public static final int CUSTOM_CARD_TYPE_RANK_RISE = 2;


    public static class RankRiseUserData {
        public String name;
        public String headUrl;
        public int rankNo;
        public int sex;
        public int score;
    }

    /**
     * Pairs two user records of the same type, owner and surpassed; either stays null unless the
     * sender sets it.
     */
    public static class RankRiseData {
        public RankRiseUserData owner;
        public RankRiseUserData surpassed;
    }

    public static class ContinueWinData{
        public int continueWinNum;
        public GameConf.GameWinShareImgConf shareImgConf;
    }

    public static class Card {
        public String bgImageBig; //背景大图
        public String bgImageSmall; //背景小图

        public List<ImageStyle> imageListBig; //展示的图片列表
        public List<ImageStyle> imageListSmall; //展示的图片列表

        public List<TextStyle> textListBig; //展示的文本列表
        public List<TextStyle> textListSmall; //展示的文本列表

        public String uidTextColor; //uid 的文本颜色
        public String nameTextColor; //名称的文本颜色
        public String qrCodeDescTextColor; //二维码描述的文字颜色


        /**
         * Tells which of continueWinData and rankRiseData the card carries, using the two
         * constants above; nothing here checks that the chosen field is non-null.
         */
        public int customCardType; //展示自定义卡片的类型，目前支持CUSTOM_CARD_TYPE_CONTINUE_WIN CUSTOM_CARD_TYPE_RANK_RISE
        public ContinueWinData continueWinData; //卡片连胜描述
        public RankRiseData rankRiseData; //排行榜风云

        @Override
        public String toString() {
            // Builds the string from bgImageSmall followed by each small text in list order, so
            // "s.png" with texts "A" and "B" gives "s.pngAB". A null bgImageSmall becomes the
            // prefix "null" under Java string concatenation, and the big image and big text list
            // are left out.
            String result = bgImageSmall;
            if (textListSmall != null) {
                for (int i = 0; i < textListSmall.size(); i++) {
                    result += textListSmall.get(i).text;
                }
            }
            return result;
        }
    }

    public static class TextStyle {
        public String text; //显示的文字

        //定位
        public float startX;
        public float startY;
        public float endX;

        //字体大小
        public int fontSize;

        //对齐方式，默认left
        public String gravity = "left";
        //字体颜色
        public String fontColor;
        //字体，default:system
        public String fontFamily = "system";
    }

    public static class ImageStyle {
        public String url; //图片地址

        //定位
        public float startX;
        public float startY;
        public float endX;
        public float endY;
    }

    public List<Card> cardList;
    public int defaultFocusIndex;
}
