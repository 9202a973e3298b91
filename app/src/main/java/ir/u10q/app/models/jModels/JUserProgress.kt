/*
 * Stores a progress record that can be passed as a Parcelable. writeToParcel writes the id and
 * then the level.
 */
package ir.u10q.app.models.jModels

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class JUserProgress(
        @SerializedName("_id")
        var id:String?,
        var level:Int
        
):Parcelable {
    
    override fun describeContents()=0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeInt(level)
    }
    
    companion object CREATOR : Parcelable.Creator<JUserProgress> {
        /**
         * Reads in the same order as writeToParcel, the string id and then the int level, so
         * changing either order breaks unparcelling.
         */
        override fun createFromParcel(parcel: Parcel) = JUserProgress(parcel.readString(), parcel.readInt())
        
        override fun newArray(size: Int): Array<JUserProgress?> = arrayOfNulls(size)
        
    }
}
