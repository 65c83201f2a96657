package com.q2.q2_mrdc_camera.models

import android.os.Parcel
import android.os.Parcelable
import java.io.File

/**
 * One captured side of the check (checkSide 0 front, 1 back) on its way through confirmation;
 * userConfirmed tells whether the user kept it.
 */
data class CapturedCheckImage(
    val imageBytesFile: File,
    val checkSide: Int,
    var userConfirmed: Boolean = false
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * The write order here (file, side, confirmed) must match the read order in createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeSerializable(imageBytesFile)
        dest.writeInt(checkSide)
        // Written as 1 or 0; when read back, any value other than 1 means false.
        dest.writeInt(if (userConfirmed) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CapturedCheckImage> {
            // Reads in the write order; the File travels serialized.
            override fun createFromParcel(source: Parcel): CapturedCheckImage =
                CapturedCheckImage(source.readSerializable() as File, source.readInt(), source.readInt() == 1)

            override fun newArray(size: Int): Array<CapturedCheckImage?> = arrayOfNulls(size)
        }
    }
}
