/*
 * Gson-mapped record for one channel news entry: each private field is bound by @SerializedName to
 * a JSON key of the same spelling. A field can therefore be renamed without changing the wire
 * format, but editing an annotation changes which key is read. The accessors only read or write
 * the fields, with no conversion. NewsListItem builds a display item from this record's title,
 * author, play count, index time, ids, image, video id and cover list.
 */
package com.tencent.solromex.social.core.protocol.request.news.model.channel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChannelNewsItem{

	/**
	 * NewsListItem parses this text with the pattern yyyy-MM-dd HH:mm:ss and stores the result,
	 * divided by 1000, as req_time.
	 */
	@SerializedName("sIdxTime")
	private String sIdxTime;

	@SerializedName("sTargetTitle")
	private String sTargetTitle;

	@SerializedName("iSubType")
	private int iSubType;

	/**
	 * An int, so a missing key leaves 0; NewsListItem shows it as view_count text, e.g. 0 becomes
	 * "0".
	 */
	@SerializedName("iTotalPlay")
	private int iTotalPlay;

	@SerializedName("sUrl")
	private String sUrl;

	@SerializedName("authorID")
	private String authorID;

	@SerializedName("uuid")
	private String uuid;

	@SerializedName("sTargetIdxTime")
	private String sTargetIdxTime;

	@SerializedName("sDesc")
	private String sDesc;

	@SerializedName("iInfoType")
	private int iInfoType;

	/**
	 * Has a getter but no setter, so it is filled only by deserialization; it becomes
	 * NewsListItem.docid, which alone decides item equality.
	 */
	@SerializedName("iDocID")
	private String iDocID;

	@SerializedName("sCoverMap")
	private String sCoverMap;

	/**
	 * Held as an int here, while NewsClassify and NewsRecom keep iNewsId as a String.
	 */
	@SerializedName("iNewsId")
	private int iNewsId;

	@SerializedName("iBiz")
	private int iBiz;

	@SerializedName("iFrom")
	private int iFrom;

	@SerializedName("sCreated")
	private String sCreated;

	@SerializedName("iVideoId")
	private int iVideoId;

	@SerializedName("sOriginID")
	private String sOriginID;

	@SerializedName("sAuthor")
	private String sAuthor;

	/**
	 * NewsListItem turns this int into the text of id_news, e.g. 42 gives "42".
	 */
	@SerializedName("iId")
	private int iId;

	/**
	 * NewsListItem uses this as the first cover when sCoverList is null or empty, and also copies
	 * it to its own sIMG.
	 */
	@SerializedName("sIMG")
	private String sIMG;

	@SerializedName("sRedirectURL")
	private String sRedirectURL;

	@SerializedName("sTitle")
	private String sTitle;

	/**
	 * When this is empty or null, NewsListItem builds an image-group item with type "0"; any other
	 * value makes type "1".
	 */
	@SerializedName("sVID")
	private String sVID;

	@SerializedName("avatar")
	private String avatar;

	/**
	 * NewsListItem reads the URLs of at most the first three elements, in list order.
	 */
	@SerializedName("sCoverList")
	private List<ChannelNewsSCoverListItem> sCoverList;

	public void setSIdxTime(String sIdxTime){
		this.sIdxTime = sIdxTime;
	}

	public String getSIdxTime(){
		return sIdxTime;
	}

	public void setSTargetTitle(String sTargetTitle){
		this.sTargetTitle = sTargetTitle;
	}

	public String getSTargetTitle(){
		return sTargetTitle;
	}

	public void setISubType(int iSubType){
		this.iSubType = iSubType;
	}

	public int getISubType(){
		return iSubType;
	}

	public void setITotalPlay(int iTotalPlay){
		this.iTotalPlay = iTotalPlay;
	}

	public int getITotalPlay(){
		return iTotalPlay;
	}

	public void setSUrl(String sUrl){
		this.sUrl = sUrl;
	}

	public String getSUrl(){
		return sUrl;
	}

	public void setAuthorID(String authorID){
		this.authorID = authorID;
	}

	public String getAuthorID(){
		return authorID;
	}

	public void setUuid(String uuid){
		this.uuid = uuid;
	}

	public String getUuid(){
		return uuid;
	}

	public void setSTargetIdxTime(String sTargetIdxTime){
		this.sTargetIdxTime = sTargetIdxTime;
	}

	public String getSTargetIdxTime(){
		return sTargetIdxTime;
	}

	public void setSDesc(String sDesc){
		this.sDesc = sDesc;
	}

	public String getSDesc(){
		return sDesc;
	}

	public void setIInfoType(int iInfoType){
		this.iInfoType = iInfoType;
	}

	public int getIInfoType(){
		return iInfoType;
	}

	public void setSCoverMap(String sCoverMap){
		this.sCoverMap = sCoverMap;
	}

	public String getSCoverMap(){
		return sCoverMap;
	}

	public void setINewsId(int iNewsId){
		this.iNewsId = iNewsId;
	}

	public int getINewsId(){
		return iNewsId;
	}

	public void setIBiz(int iBiz){
		this.iBiz = iBiz;
	}

	public int getIBiz(){
		return iBiz;
	}

	public void setIFrom(int iFrom){
		this.iFrom = iFrom;
	}

	public int getIFrom(){
		return iFrom;
	}

	public void setSCreated(String sCreated){
		this.sCreated = sCreated;
	}

	public String getSCreated(){
		return sCreated;
	}

	public void setIVideoId(int iVideoId){
		this.iVideoId = iVideoId;
	}

	public int getIVideoId(){
		return iVideoId;
	}

	public void setSOriginID(String sOriginID){
		this.sOriginID = sOriginID;
	}

	public String getSOriginID(){
		return sOriginID;
	}

	public void setSAuthor(String sAuthor){
		this.sAuthor = sAuthor;
	}

	public String getSAuthor(){
		return sAuthor;
	}

	public void setIId(int iId){
		this.iId = iId;
	}

	public int getIId(){
		return iId;
	}

	public void setSIMG(String sIMG){
		this.sIMG = sIMG;
	}

	public String getSIMG(){
		return sIMG;
	}

	public void setSRedirectURL(String sRedirectURL){
		this.sRedirectURL = sRedirectURL;
	}

	public String getSRedirectURL(){
		return sRedirectURL;
	}

	public void setSTitle(String sTitle){
		this.sTitle = sTitle;
	}

	public String getSTitle(){
		return sTitle;
	}

	public void setSVID(String sVID){
		this.sVID = sVID;
	}

	public String getSVID(){
		return sVID;
	}

	public void setAvatar(String avatar){
		this.avatar = avatar;
	}

	public String getAvatar(){
		return avatar;
	}

	public void setSCoverList(List<ChannelNewsSCoverListItem> sCoverList){
		this.sCoverList = sCoverList;
	}

	public List<ChannelNewsSCoverListItem> getSCoverList(){
		return sCoverList;
	}

	public String getIDocID() {
		return iDocID;
	}
}
