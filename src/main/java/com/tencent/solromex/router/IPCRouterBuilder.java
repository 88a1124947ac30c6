/*
 * Parcelable carrier of a route url and a Bundle of extras, sent across processes by
 * IHostRouter.navigate.
 */
package com.tencent.solromex.router;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * ipc路由的请求封装类
 */
public class IPCRouterBuilder implements Parcelable {

    String url;
    Bundle data;

    /**
     * Reads the url and then the bundle, the order writeToParcel writes them; the bundle is read
     * with this class's classloader.
     */
    protected IPCRouterBuilder(Parcel in) {
        url = in.readString();
        data = in.readBundle(getClass().getClassLoader());

    }

    public IPCRouterBuilder(String url, Bundle data) {
        this.url = url;
        this.data = data;
    }

    /**
     * The binder stub calls CREATOR to rebuild the builder from the parcel on the receiving side.
     */
    public static final Creator<IPCRouterBuilder> CREATOR = new Creator<IPCRouterBuilder>() {
        @Override
        public IPCRouterBuilder createFromParcel(Parcel in) {
            return new IPCRouterBuilder(in);
        }

        @Override
        public IPCRouterBuilder[] newArray(int size) {
            return new IPCRouterBuilder[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeBundle(data);
    }
}
