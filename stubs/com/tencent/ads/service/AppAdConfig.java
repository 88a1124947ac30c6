// Stand-in for Tencent video ads SDK (not served): only the members this project calls, written from its callers.
package com.tencent.ads.service;

/** App-side ads settings, set by the player. Kept in memory; defaults show nothing extra. */
public class AppAdConfig {
    private static final AppAdConfig INSTANCE = new AppAdConfig();

    private int maxAdFrequencyPerDay = -99;
    private int maxAdAmount = -99;
    private int chid;
    private String skipAdText = "";
    private boolean enableAdForCacheVideo;
    private int adRequestTimeout;
    private int minAdInterval;
    private int maxSameAdInterval = -99;
    private int skipAdThreshold;
    private boolean showAdDetailButton;
    private int adDetailShowTime = -99;
    private int openLandingPageWay;
    private int minVideoDurationForAd;
    private boolean supportFullscreenClick;
    private boolean useMma;
    private String interceptList = "";
    private boolean interceptListIsWhite;
    private boolean enableWarnerHaveAd;
    private boolean showReturn;
    private boolean showCountDown;
    private boolean showSkip;
    private boolean showVolume;
    private boolean showDetail;
    private boolean showFullScrn;
    private boolean useFullScreenClick;

    public static AppAdConfig getInstance() {
        return INSTANCE;
    }

    public void setMaxAdFrequencyPerDay(int v) { maxAdFrequencyPerDay = v; }
    public void setMaxAdAmount(int v) { maxAdAmount = v; }
    public int getMaxAdAmount() { return maxAdAmount; }
    public void setChid(int v) { chid = v; }
    public void setSkipAdText(String v) { skipAdText = v; }
    public void setEnableAdForCacheVideo(boolean v) { enableAdForCacheVideo = v; }
    public void setAdRequestTimeout(int v) { adRequestTimeout = v; }
    public void setMinAdInterval(int v) { minAdInterval = v; }
    public void setMaxSameAdInterval(int v) { maxSameAdInterval = v; }
    public int getMaxSameAdInterval() { return maxSameAdInterval; }
    public void setSkipAdThreshold(int v) { skipAdThreshold = v; }
    public int getSkipAdThreshold() { return skipAdThreshold; }
    public void setIsShowAdDetailButton(boolean v) { showAdDetailButton = v; }
    public boolean isShowAdDetailButton() { return showAdDetailButton; }
    public void setAdDetailShowTime(int v) { adDetailShowTime = v; }
    public int getAdDetailShowTime() { return adDetailShowTime; }
    public void setOpenLandingPageWay(int v) { openLandingPageWay = v; }
    public int getOpenLandingPageWay() { return openLandingPageWay; }
    public void setMinVideoDurationForAd(int v) { minVideoDurationForAd = v; }
    public void setSupportFullscreenClick(boolean v) { supportFullscreenClick = v; }
    public boolean isSupportFullscreenClick() { return supportFullscreenClick; }
    public void setUseMma(boolean v) { useMma = v; }
    public void setInterceptList(String list, boolean isWhite) { interceptList = list; interceptListIsWhite = isWhite; }
    public void setEnableWarnerHaveAd(boolean v) { enableWarnerHaveAd = v; }
    public boolean shouldWarnerHaveAd() { return enableWarnerHaveAd; }
    public void setUseFullScreenClick(boolean v) { useFullScreenClick = v; }

    public void setAppUI(boolean showReturn, boolean showCountDown, boolean showSkip, boolean showVolume,
                         boolean showDetail, boolean showFullScrn) {
        this.showReturn = showReturn;
        this.showCountDown = showCountDown;
        this.showSkip = showSkip;
        this.showVolume = showVolume;
        this.showDetail = showDetail;
        this.showFullScrn = showFullScrn;
    }

    public boolean isShowReturn() { return showReturn; }
    public boolean isShowCountDown() { return showCountDown; }
    public boolean isShowSkip() { return showSkip; }
    public boolean isShowVolume() { return showVolume; }
    public boolean isShowDetail() { return showDetail; }
    public boolean isShowFullScrn() { return showFullScrn; }
}
