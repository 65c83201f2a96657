/*
 * Defines an entry point for starting remote deposit capture from an Activity, plus parcelable
 * result and error types for passing the captured files back. ImageCaptureResult writes its four
 * files as Serializable values and then an optional nested ImageCaptureError, and its creator
 * reads them back in that same order.
 */
package com.q2.module_interfaces

import android.app.Activity
import android.os.Parcel
import android.os.Parcelable
import java.io.File

interface RemoteDepositCapture {
    companion object {
        const val RDC_DIR = "rdc"
    }
    data class ImageCaptureResult(
        val frontImage: File?,
        val backImage: File?,
        val frontSubmissionData: File?,
        val backSubmissionData: File?,
        val error: ImageCaptureError?) : Parcelable {
        class ResultCreator : Parcelable.Creator<ImageCaptureResult> {
            override fun newArray(size: Int): Array<ImageCaptureResult?> {
                return arrayOfNulls(size)
            }

            /**
             * Reads the fields in exactly the order writeToParcel writes them: four files, then an
             * int flag where 0 means no error and any other value means an ImageCaptureError
             * follows.
             */
            override fun createFromParcel(source: Parcel): ImageCaptureResult {
                return ImageCaptureResult(
                    source.readSerializable() as File?,
                    source.readSerializable() as File?,
                    source.readSerializable() as File?,
                    source.readSerializable() as File?,
                    if (source.readInt() == 0) {
                        null
                    } else {
                        ImageCaptureError.CREATOR.createFromParcel(source)
                    }
                )
            }
        }
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ImageCaptureResult> = ResultCreator()
        }
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeSerializable(frontImage)
            dest.writeSerializable(backImage)
            dest.writeSerializable(frontSubmissionData)
            dest.writeSerializable(backSubmissionData)
            // The flag lets a null error round-trip, and the error's own fields are written inline
            // right after it rather than as a separate parcelable.
            if (error == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                error.writeToParcel(dest, flags)
            }
        }
    }
    data class ImageCaptureError(
        val title: String,
        val message: String) : Parcelable {
        class ErrorCreator : Parcelable.Creator<ImageCaptureError> {
            override fun createFromParcel(source: Parcel): ImageCaptureError {
                // Both reads are non-null here because writeToParcel always writes the
                // non-nullable title and then the message.
                return ImageCaptureError(source.readString()!!, source.readString()!!)
            }

            override fun newArray(size: Int): Array<ImageCaptureError?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ImageCaptureError> = ErrorCreator()
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(title)
            dest.writeString(message)
        }
    }

    fun start(activity: Activity, requestCode: Int, folder: String)
}
