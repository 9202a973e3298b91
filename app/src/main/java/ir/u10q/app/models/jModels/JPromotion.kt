/*
 * Holds a promotion record of seven nullable strings, two nullable ints and one required int, and
 * makes it Parcelable so Android can pass it between components. The Parcel constructor must read
 * fields in the same order that writeToParcel writes them, because a Parcel is read by position.
 * Android rebuilds instances through CREATOR.
 */
package ir.u10q.app.models.jModels

import android.os.Parcel
import android.os.Parcelable

data class JPromotion(

    var tl: String?,

    var dc: String? = null,

    var av: String? = null,

    var ma: String? = null,

    var lk: String? = null,

    var bg: String? = null,

    var bn: String? = null,

    var tm: Int? = null,

    var tf: Int? = null,

    var tp: Int


) : Parcelable {
    /**
     * Reads fields back in the order writeToParcel wrote them. For tm and tf, a zero flag gives
     * null; otherwise the next int is the value, so flag 1 followed by 5 gives 5.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readInt()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(tl)
        parcel.writeString(dc)
        parcel.writeString(av)
        parcel.writeString(ma)
        parcel.writeString(lk)
        parcel.writeString(bg)
        parcel.writeString(bn)
        // Nullable ints are written as a presence flag followed by the value
        tm?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)

        tf?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        // tp is non-null, so it is written with no presence flag and is read last by the
        // constructor.
        parcel.writeInt(tp)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<JPromotion> {
            override fun createFromParcel(parcel: Parcel): JPromotion {
                return JPromotion(parcel)
            }

            override fun newArray(size: Int): Array<JPromotion?> {
                return arrayOfNulls(size)
            }
        }
    }
}
