package com.bg.table.excel.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Options of the media picker: type 1 images, 2 videos, anything else audio; min and max are the
 * fewest and most items the user may pick.
 */
public class PickerMediaParameter implements Parcelable {
    public static final Creator<PickerMediaParameter> CREATOR = new Creator<PickerMediaParameter>() {
        @Override
        public PickerMediaParameter createFromParcel(Parcel parcel) {
            return new PickerMediaParameter(parcel.readInt(), parcel.readInt(), parcel.readInt());
        }

        @Override
        public PickerMediaParameter[] newArray(int size) {
            return new PickerMediaParameter[size];
        }
    };

    private final int type;
    private final int min;
    private final int max;

    /**
     * One image.
     */
    public PickerMediaParameter() {
        this(1, 1, 1);
    }

    public PickerMediaParameter(int type, int min, int max) {
        this.type = type;
        this.min = min;
        this.max = max;
    }

    public int getType() {
        return type;
    }

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order type, min, max must match CREATOR.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(type);
        parcel.writeInt(min);
        parcel.writeInt(max);
    }
}
