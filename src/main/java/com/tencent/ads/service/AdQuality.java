/*
 * Records landing-page timing for one ad. startLoadLp and endLoadLp stamp wall-clock milliseconds,
 * and exit derives either the load time (if loading never finished) or the stay time after
 * loading. The durations and show time go to JSON, and index is parceled with them. The transient
 * start and end stamps are never serialized, so a copy rebuilt from a Parcel cannot compute
 * further durations. startLoadLp must run first, because endLoadLp and exit ignore a zero start.
 */
package com.tencent.ads.service;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于保存广告落地页相关的质量数据
 */
public class AdQuality implements Parcelable {
    /**
     * Parceled but not written by toJsonObject.
     */
    public int index;
    // 广告曝光开始时间，单位：秒(s)
    private long adDidShownTime;
    // 落地页加载完成时长，单位：毫秒(ms)
    private long lpLoadDuration;
    // 落地页停留时长，单位：毫秒(ms)；值为-1表示尚无结束时间
    private long lpStayDuration = -1;

    private transient long startLoadLp;
    private transient long endLoadLp;

    /**
     * While lpStayDuration is still -1 the sum is one less than the load time, e.g. 800 ms load
     * gives 799.
     */
    public long getShownDuration() {
        // 真实展示的时长=加载时长+停留时长
        return lpLoadDuration + lpStayDuration;
    }

    public long getLpLoadDuration() {
        return lpLoadDuration;
    }

    public long getLpStayDuration() {
        return lpStayDuration;
    }

    public void setAdDidShownTime(long adDidShownTime) {
        // Rounds to the nearest second: 1500 ms gives 2, 1499 ms gives 1.
        this.adDidShownTime = Math.round(adDidShownTime / 1000.0);// 毫秒 单位要转换为秒
    }

    public void startLoadLp() {
        startLoadLp = System.currentTimeMillis();
    }

    /**
     * Only the first end after a start takes effect; a later call recomputes only while
     * lpLoadDuration is still 0.
     */
    public void endLoadLp() {
        // 如果加载时长已经赋值了就不再处理
        if (lpLoadDuration > 0) {
            return;
        }

        if (startLoadLp > 0) {
            endLoadLp = System.currentTimeMillis();
            calculateLpLoadDuration();
        }
    }

    /**
     * 计算加载时长(endLoadLp-startLoadLp)
     */
    private void calculateLpLoadDuration() {
        lpLoadDuration = endLoadLp - startLoadLp; // 毫秒
    }

    public void exit() {
        // 没有结束加载;但开始了加载;加载时长没有计算过
        // 计算-加载时长(退出-开始加载)
        if (endLoadLp == 0 && startLoadLp > 0 && lpLoadDuration == 0) {
            lpLoadDuration = System.currentTimeMillis() - startLoadLp;
        }else if (endLoadLp > 0 && lpStayDuration <= 0) {
            // 计算停留时长(开始显示停留-加载完成)
            lpStayDuration = System.currentTimeMillis() - endLoadLp;
        }
    }

    public JSONObject toJsonObject() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("adDidShownTime", adDidShownTime);
        jsonObject.put("lpLoadDuration", lpLoadDuration);
        jsonObject.put("lpStayDuration", lpStayDuration);
        return jsonObject;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(index);
        dest.writeLong(adDidShownTime);
        dest.writeLong(lpLoadDuration);
        dest.writeLong(lpStayDuration);
    }

    public static final Creator<AdQuality> CREATOR = new Creator<AdQuality>() {
        @Override
        public AdQuality[] newArray(int size) {
            return new AdQuality[size];
        }

        @Override
        public AdQuality createFromParcel(Parcel in) {
            AdQuality data = new AdQuality();
            data.index = in.readInt();
            data.adDidShownTime = in.readLong();
            data.lpLoadDuration = in.readLong();
            data.lpStayDuration = in.readLong();
            return data;
        }
    };
}
