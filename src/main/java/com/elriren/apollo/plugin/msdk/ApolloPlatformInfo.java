package com.elriren.apollo.plugin.msdk;

/**
 * Platform SDK settings handed to ApolloPluginMsdk: whether the platform SDK is used and its app
 * ids and keys. ApolloPluginMsdk skips the SDK setup when any of them is missing or "0".
 */
public class ApolloPlatformInfo {
	public boolean useMSDK;
	public String qqAppId;
	public String qqAppKey;
	public String wxAppId;
	public String msdkKey;
	public String offerId;
}
