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

    override fun describeContents() = 0

    /**
     * Write order must match the read order in createFromParcel exactly, because a Parcel stores
     * no field names.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(id)
        writeInt(questionsCount)
        writeString(name)
        writeString(guidance)
        writeString(imageBanner)
        // progress is written inline, without a class name or null marker
        progress!!.writeToParcel(this, 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<JMiscellaneousGame> = object : Parcelable.Creator<JMiscellaneousGame> {
            // Reads mirror writeToParcel field by field, with progress last and read inline.
            override fun createFromParcel(source: Parcel): JMiscellaneousGame = JMiscellaneousGame(
                    source.readString(),
                    source.readInt(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    JUserProgress.CREATOR.createFromParcel(source) as JUserProgress
            )
            override fun newArray(size: Int): Array<JMiscellaneousGame?> = arrayOfNulls(size)
        }
    }
}
