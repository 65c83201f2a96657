/*
 * Describes one SDK module (name, identifier, class path, JSON data and an enabled flag) and lets
 * it travel in a Parcel.
 */
package com.q2.app.q2_modules

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.JsonObject
import com.google.gson.JsonParser

data class SdkModuleConfig(val name: String,
                           val identifier: String,
                           val classPath: String,
                           val data: JsonObject,
                           val enabled: Boolean = true
) : Parcelable {

    /**
     * Reads fields in exactly the order writeToParcel writes them; a null string becomes the text
     * "null" through the template, and data is reparsed from its JSON text.
     */
    constructor(parcel: Parcel) : this(
            "${parcel.readString()}",
            "${parcel.readString()}",
            "${parcel.readString()}",
            JsonParser().parse("${parcel.readString()}").asJsonObject,
            parcel.readByte() != 0.toByte()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(identifier)
        parcel.writeString(classPath)
        parcel.writeString("$data")
        // The boolean goes as one byte, 1 or 0, and is read back as true when nonzero.
        parcel.writeByte(if (enabled) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SdkModuleConfig> {
        override fun createFromParcel(parcel: Parcel): SdkModuleConfig {
            return SdkModuleConfig(parcel)
        }

        override fun newArray(size: Int): Array<SdkModuleConfig?> {
            return arrayOfNulls(size)
        }
    }
}
