package com.bg.table.excel.entity;

import android.os.Parcel;
import android.os.Parcelable;

import i.x.d.g_2;
import i.x.d.j_2;

/**
 * Parcelable pair of a path and a display name, neither of them null.
 */
public final class Main1Model implements Parcelable {
    public static final CREATOR CREATOR = new CREATOR(null);
    private String name;
    private String path;

    public static final class CREATOR implements Creator<Main1Model> {
        private CREATOR() {
        }

        public CREATOR(g_2 marker) {
            this();
        }

        @Override
        public Main1Model createFromParcel(Parcel parcel) {
            j_2.e(parcel, "parcel");
            return new Main1Model(parcel);
        }

        @Override
        public Main1Model[] newArray(int size) {
            return new Main1Model[size];
        }
    }

    /**
     * Reads path before name, the same order writeToParcel writes them. A null string read from
     * the parcel becomes empty, so the fields are never null.
     */
    public Main1Model(Parcel parcel) {
        j_2.e(parcel, "parcel");
        String readString = parcel.readString();
        String empty = "";
        this.path = readString == null ? empty : readString;
        j_2.d(this.path, "parcel.readString() ?: \"\"");
        String readString2 = parcel.readString();
        this.name = readString2 != null ? readString2 : empty;
        j_2.d(this.name, "parcel.readString() ?: \"\"");
    }

    public Main1Model(String path, String name) {
        j_2.e(path, "path");
        j_2.e(name, "name");
        this.path = path;
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public final String getName() {
        return this.name;
    }

    public final String getPath() {
        return this.path;
    }

    public final void setName(String name) {
        j_2.e(name, "<set-?>");
        this.name = name;
    }

    public final void setPath(String path) {
        j_2.e(path, "<set-?>");
        this.path = path;
    }

    /**
     * The write order must stay path, then name, to match the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        j_2.e(parcel, "parcel");
        parcel.writeString(this.path);
        parcel.writeString(this.name);
    }
}
