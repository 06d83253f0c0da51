/*
 * Carries the data for one bottom tab: normal, dark and checked icon ids, a title, a selected text
 * color, a routing path and a position. It can be put in an Intent as a Parcelable. The fields are
 * package-private and are filled through the setters.
 */
package com.syvotia.main.product;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class FragmentData implements Parcelable {
    int icon;
    int darkIcon;
    /**
     * A value of 0 means no checked icon was set, and FragmentLoaderActivity then reuses icon for
     * the checked state.
     */
    int checkIcon;
    String title;
    int selectColor;
    String path;
    int index;

    public String getTitle() {
        return title;
    }

    public String getPath() {
        return path;
    }

    public int getIcon() {
        return icon;
    }

    public int getIndex() {
        return index;
    }

    public int getSelectColor() {
        return selectColor;
    }

    public int getDarkIcon() {
        return darkIcon;
    }

    public int getCheckIcon() {
        return checkIcon;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setSelectColor(int selectColor) {
        this.selectColor = selectColor;
    }

    public void setDarkIcon(int darkIcon) {
        this.darkIcon = darkIcon;
    }

    public void setCheckIcon(int checkIcon) {
        this.checkIcon = checkIcon;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor field for field:
        // three ints, a string, an int, a string, an int. Swapping two writes would shift every
        // value read after them.
        dest.writeInt(this.icon);
        dest.writeInt(this.darkIcon);
        dest.writeInt(this.checkIcon);
        dest.writeString(this.title);
        dest.writeInt(this.selectColor);
        dest.writeString(this.path);
        dest.writeInt(this.index);
    }

    public FragmentData() {
    }

    protected FragmentData(Parcel in) {
        this.icon = in.readInt();
        this.darkIcon = in.readInt();
        this.checkIcon = in.readInt();
        this.title = in.readString();
        this.selectColor = in.readInt();
        this.path = in.readString();
        this.index = in.readInt();
    }

    /**
     * Android uses this to rebuild instances, for example when the injector for
     * FragmentLoaderActivity reads the "fragmentData" extra.
     */
    public static final Parcelable.Creator<FragmentData> CREATOR = new Parcelable.Creator<FragmentData>() {
        @Override
        public FragmentData createFromParcel(Parcel source) {
            return new FragmentData(source);
        }

        @Override
        public FragmentData[] newArray(int size) {
            return new FragmentData[size];
        }
    };
}
