/*
 * Parcelable carrier for guide dialog content, so it can travel inside a Bundle: a title, parallel
 * lists of image resource ids and description strings, and a button mode. writeToParcel and the
 * Parcel constructor must keep the same field order (title, image list, string list, button mode),
 * or values are read into the wrong fields.
 */
package com.tencent.solromex.social.module.room.guide;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class RoomGuideData implements Parcelable {

    public String title;
    public List<Integer> imageIds;
    public List<String> descriptions;

    /**
     * Defaults to 1, which RoomGuideView treats as showing the button on the last page only.
     */
    public int buttonMode = 1;

    public RoomGuideData() {
    }

    protected RoomGuideData(Parcel in) {
        title = in.readString();
        // The list is created first because readList fills an existing list rather than returning
        // one.
        imageIds = new ArrayList<>();
        in.readList(imageIds, Integer.class.getClassLoader());
        descriptions = in.createStringArrayList();
        buttonMode = in.readInt();
    }

    public static final Creator<RoomGuideData> CREATOR = new Creator<RoomGuideData>() {
        @Override
        public RoomGuideData createFromParcel(Parcel in) {
            return new RoomGuideData(in);
        }

        @Override
        public RoomGuideData[] newArray(int size) {
            return new RoomGuideData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeList(imageIds);
        dest.writeStringList(descriptions);
        dest.writeInt(buttonMode);
    }
}
