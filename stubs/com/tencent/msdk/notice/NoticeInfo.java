// Stand-in for MSDK (Tencent mobile game platform SDK, not served): only the members this project calls, written from its callers.
package com.tencent.msdk.notice;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One notice. getBaseInfoFromJson reads the keys that the project's MSDKNoticeUtil.getNoticeData
 * writes ("msgid", "title", "msgContent", "contentType", "picUrlList", ...). Parcelable, so it can
 * travel in a fragment's arguments.
 */
public class NoticeInfo implements Parcelable {
    public String mAppId = "";
    public String mOpenId = "";
    public String mNoticeId = "";
    public String mNoticeTitle = "";
    public String mNoticeContent = "";
    public String mNoticeUrl = "";
    public String mNoticeScene = "";
    public String mNoticeStartTime = "";
    public String mNoticeEndTime = "";
    public String mNoticeOrder = "";
    public String mNoticeCustom = "";
    public String mNoticeContentWebUrl = "";
    public String mNoticeHImgUrl = "";
    public String mNoticeHImgHash = "";
    public String mNoticeVImgUrl = "";
    public String mNoticeVImgHash = "";
    public String mUpdateTime = "";
    public eMSG_NOTICETYPE mNoticeType = eMSG_NOTICETYPE.eMSG_NOTICETYPE_ALL;
    public eMSG_CONTENTTYPE mNoticeContentType = eMSG_CONTENTTYPE.eMSG_CONTENTTYPE_TEXT;

    public NoticeInfo() {
    }

    protected NoticeInfo(Parcel in) {
        mAppId = in.readString();
        mOpenId = in.readString();
        mNoticeId = in.readString();
        mNoticeTitle = in.readString();
        mNoticeContent = in.readString();
        mNoticeUrl = in.readString();
        mNoticeScene = in.readString();
        mNoticeStartTime = in.readString();
        mNoticeEndTime = in.readString();
        mNoticeOrder = in.readString();
        mNoticeCustom = in.readString();
        mNoticeContentWebUrl = in.readString();
        mNoticeHImgUrl = in.readString();
        mNoticeHImgHash = in.readString();
        mNoticeVImgUrl = in.readString();
        mNoticeVImgHash = in.readString();
        mUpdateTime = in.readString();
        mNoticeType = eMSG_NOTICETYPE.getEnum(in.readInt());
        mNoticeContentType = eMSG_CONTENTTYPE.getEnum(in.readInt());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mAppId);
        dest.writeString(mOpenId);
        dest.writeString(mNoticeId);
        dest.writeString(mNoticeTitle);
        dest.writeString(mNoticeContent);
        dest.writeString(mNoticeUrl);
        dest.writeString(mNoticeScene);
        dest.writeString(mNoticeStartTime);
        dest.writeString(mNoticeEndTime);
        dest.writeString(mNoticeOrder);
        dest.writeString(mNoticeCustom);
        dest.writeString(mNoticeContentWebUrl);
        dest.writeString(mNoticeHImgUrl);
        dest.writeString(mNoticeHImgHash);
        dest.writeString(mNoticeVImgUrl);
        dest.writeString(mNoticeVImgHash);
        dest.writeString(mUpdateTime);
        dest.writeInt(mNoticeType.val());
        dest.writeInt(mNoticeContentType.val());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NoticeInfo> CREATOR = new Creator<NoticeInfo>() {
        @Override
        public NoticeInfo createFromParcel(Parcel in) {
            return new NoticeInfo(in);
        }

        @Override
        public NoticeInfo[] newArray(int size) {
            return new NoticeInfo[size];
        }
    };

    public void getBaseInfoFromJson(JSONObject json, String updateTime) {
        if (json == null) {
            return;
        }
        mUpdateTime = updateTime == null ? "" : updateTime;
        mAppId = json.optString("appid");
        mOpenId = json.optString("openid");
        mNoticeId = json.optString("msgid");
        mNoticeTitle = json.optString("title");
        mNoticeContent = json.optString("msgContent");
        mNoticeUrl = json.optString("msgUrl");
        mNoticeScene = json.optString("scene");
        mNoticeStartTime = json.optString("beginTime");
        mNoticeEndTime = json.optString("endTime");
        mNoticeOrder = json.optString("order");
        mNoticeCustom = json.optString("custom");
        mNoticeContentWebUrl = json.optString("contentUrl");
        mNoticeType = eMSG_NOTICETYPE.getEnum(json.optInt("noticeType", 0));
        mNoticeContentType = eMSG_CONTENTTYPE.getEnum(json.optInt("contentType", 0));
        JSONArray pics = json.optJSONArray("picUrlList");
        if (pics != null) {
            for (int i = 0; i < pics.length(); i++) {
                JSONObject pic = pics.optJSONObject(i);
                if (pic == null) {
                    continue;
                }
                // screenDir 2 is the horizontal image, 1 the vertical one.
                if (pic.optInt("screenDir") == 2) {
                    mNoticeHImgUrl = pic.optString("picUrl");
                    mNoticeHImgHash = pic.optString("hashValue");
                } else {
                    mNoticeVImgUrl = pic.optString("picUrl");
                    mNoticeVImgHash = pic.optString("hashValue");
                }
            }
        }
    }
}
