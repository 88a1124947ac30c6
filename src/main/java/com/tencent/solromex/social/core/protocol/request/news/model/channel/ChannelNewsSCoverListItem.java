package com.tencent.solromex.social.core.protocol.request.news.model.channel;

import com.google.gson.annotations.SerializedName;

/**
 * One cover picture of a news item (sCoverList entry of the news feed JSON; the key is "Url", as in
 * NewsImage).
 */
public class ChannelNewsSCoverListItem {

	@SerializedName("Url")
	private String url;

	public void setUrl(String url){
		this.url = url;
	}

	public String getUrl(){
		return url;
	}
}
