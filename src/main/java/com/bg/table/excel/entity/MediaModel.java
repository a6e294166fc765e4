/*
 * Carries one media file's path, kind and formatted length between screens as a Parcelable.
 * Identity rests on the path alone. The same file built twice with a different flag or duration
 * still counts as one item in sets, maps and list lookups.
 */
package com.bg.table.excel.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One media file of MediaStore. Two models are equal when their paths are.
 */
public class MediaModel implements Parcelable {
    /**
     * Reads in the order string, int, string, mirroring writeToParcel.
     */
    public static final Creator<MediaModel> CREATOR = new Creator<MediaModel>() {
        @Override
        public MediaModel createFromParcel(Parcel parcel) {
            return new MediaModel(parcel.readString(), parcel.readInt(), parcel.readString());
        }

        @Override
        public MediaModel[] newArray(int size) {
            return new MediaModel[size];
        }
    };

    private final String path;
    /**
     * 0 image, 1 audio, 2 video.
     */
    private final int flag;
    /**
     * Length as mm:ss, e.g. "03:25"; empty for images.
     */
    private final String duration;

    public MediaModel(String path, int flag, String duration) {
        this.path = path;
        this.flag = flag;
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

    public int getFlag() {
        return flag;
    }

    public String getDuration() {
        return duration;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MediaModel)) {
            return false;
        }
        String otherPath = ((MediaModel) o).path;
        // A null path equals only another null path, so equals never throws on models without a
        // path.
        return path == null ? otherPath == null : path.equals(otherPath);
    }

    @Override
    public int hashCode() {
        // Hashes the path alone, with 0 for null, matching equals so that equal models share a
        // hash.
        return path == null ? 0 : path.hashCode();
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only strings and an int, with no file descriptors.
        return 0;
    }

    /**
     * The write order path, flag, duration must match CREATOR.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(path);
        parcel.writeInt(flag);
        parcel.writeString(duration);
    }
}
