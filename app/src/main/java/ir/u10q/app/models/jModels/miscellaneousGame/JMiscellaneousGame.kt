/*
 * Describes one miscellaneous game parsed by Gson, with the _id, media and myProgress keys
 * renamed, and makes it Parcelable by hand. writeToParcel writes the six fields in declaration
 * order and CREATOR reads them back in that same order. Adding or reordering a field means
 * changing both together, or the values land in the wrong properties.
 */
package ir.u10q.app.models.jModels.miscellaneousGame

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import ir.u10q.app.models.jModels.JUserProgress

data class JMiscellaneousGame(@SerializedName("_id") var id: String,
                              var questionsCount: Int,
                              var name: String,
                              var guidance: String?,
                              @SerializedName("media") var imageBanner: String? = null,
                              @SerializedName("myProgress") var progress: JUserProgress?
) : Parcelable {

    /**
     * No file descriptors are written, so the content flags are 0.
     */
    override fun describeContents() = 0

    /**
     * with(dest) makes the Parcel the receiver, so every write call goes to dest; writeString also
     * accepts the nullable guidance and imageBanner.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(id)
        writeInt(questionsCount)
        writeString(name)
        writeString(guidance)
        writeString(imageBanner)
        // progress is null for a game not started yet, so it is written with its null marker
        writeParcelable(progress, 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<JMiscellaneousGame> = object : Parcelable.Creator<JMiscellaneousGame> {
            // Reads mirror writeToParcel field by field, with progress last (null when it was null).
            override fun createFromParcel(source: Parcel): JMiscellaneousGame = JMiscellaneousGame(
                    source.readString(),
                    source.readInt(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readParcelable(JUserProgress::class.java.classLoader)
            )
            override fun newArray(size: Int): Array<JMiscellaneousGame?> = arrayOfNulls(size)
        }
    }
}
