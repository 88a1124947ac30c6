package com.tencent.special.httpdns;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Cache$ConnectReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		LogOut.d("Connectivity changed clean cache");
		if(Resolver.cache!=null){
			Resolver.cache.clear();
		}
	}
}
