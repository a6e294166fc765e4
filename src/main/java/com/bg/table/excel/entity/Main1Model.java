/*
 * Carries a path and name pair that Android can pass between components as a Parcelable.
 * writeToParcel writes path then name, and the Parcel constructor reads them back through CREATOR
 * in that same order, so the two must change together. Kotlin null checks on every constructor and
 * setter keep both fields non-null.
 */
package com.bg.table.excel.entity;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class Main1Model implements Parcelable {
    /**
     * The Android framework looks this up when rebuilding instances from a Parcel; the marker
     * constructor only forwards to the private one.
     */
    public static final CREATOR CREATOR = new CREATOR(null);
    private String name;
    private String path;

    public static final class CREATOR implements Creator<Main1Model> {
        private CREATOR() {
        }

        public CREATOR(DefaultConstructorMarker marker) {
            this();
        }

        @Override
        public Main1Model createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new Main1Model(parcel);
        }

        @Override
        public Main1Model[] newArray(int size) {
            return new Main1Model[size];
        }
    }

    public Main1Model(Parcel parcel) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        String readString = parcel.readString();
        String empty = "";
        // A null string in the parcel becomes an empty string, so getPath never returns null after
        // unparcelling.
        this.path = readString == null ? empty : readString;
        Intrinsics.checkNotNullExpressionValue(this.path, "parcel.readString() ?: \"\"");
        String readString2 = parcel.readString();
        this.name = readString2 != null ? readString2 : empty;
        Intrinsics.checkNotNullExpressionValue(this.name, "parcel.readString() ?: \"\"");
    }

    public Main1Model(String path, String name) {
        Intrinsics.checkNotNullParameter(path, "path");
        Intrinsics.checkNotNullParameter(name, "name");
        this.path = path;
        this.name = name;
    }

    @Override
    public int describeContents() {
        // Zero, because no file descriptors or other special objects are written.
        return 0;
    }

    public final String getName() {
        return this.name;
    }

    public final String getPath() {
        return this.path;
    }

    public final void setName(String name) {
        Intrinsics.checkNotNullParameter(name, "<set-?>");
        this.name = name;
    }

    public final void setPath(String path) {
        Intrinsics.checkNotNullParameter(path, "<set-?>");
        this.path = path;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.writeString(this.path);
        parcel.writeString(this.name);
    }
}
