/*
 * Uses the same scheme as for Province, for a ProvincePPTMap whose three fields are
 * string-to-string maps. Each map is written and read through reflection by the names in FIELDS.
 * Both write and read loop over FIELDS, so its order is the order of the maps in the parcel.
 */
package com.ralribex.huaxia.data.model

import android.os.Parcel
import android.os.Parcelable
import org.parceler.IdentityCollection
import org.parceler.InjectionUtil
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

class `ProvincePPTMap$$Parcelable`(
    private val provincePPTMap: ProvincePPTMap
) : Parcelable, ParcelWrapper<ProvincePPTMap> {

    override fun writeToParcel(parcel: Parcel, i: Int) {
       write(provincePPTMap, parcel, i, IdentityCollection())
    }

    override fun getParcel(): ProvincePPTMap {
       return provincePPTMap
    }

    override fun describeContents(): Int {
       return 0
    }
    companion object {
    /**
     * Adding, removing or reordering a name changes the parcel layout for both directions at once.
     */
    private val FIELDS = arrayOf("zh_Hans", "zh_Hant", "en")

    @JvmField
    val CREATOR = object : Parcelable.Creator<`ProvincePPTMap$$Parcelable`> {
        override fun createFromParcel(parcel: Parcel): `ProvincePPTMap$$Parcelable` {
            return `ProvincePPTMap$$Parcelable`(read(parcel, IdentityCollection()))
        }
        override fun newArray(size: Int): Array<`ProvincePPTMap$$Parcelable`?> {
            return arrayOfNulls(size)
        }
    }

    @JvmStatic
    fun write(
      provincePPTMap: ProvincePPTMap,
      parcel: Parcel,
      i: Int,
      collection: IdentityCollection) {
        val key = collection.getKey(provincePPTMap)
        if (key != -1) {
            parcel.writeInt(key)
        } else {
            // For example, a map with one entry a to b is written as 1, a, b; a null map as -1; an
            // empty map as 0.
            parcel.writeInt(collection.put(provincePPTMap))
            // Each map is written as its size (-1 for null), then key and value of each entry.
            for (field in FIELDS) {
                // GenericType carries the full Map type for the reflective read.
                val map = InjectionUtil.getField(InjectionUtil.GenericType<Map<String, String>>(), ProvincePPTMap::class.java, provincePPTMap, field)
                if (map == null) {
                    parcel.writeInt(-1)
                } else {
                    parcel.writeInt(map.size)
                    for ((k, v) in map) {
                        parcel.writeString(k)
                        parcel.writeString(v)
                    }
                }
            }
        }
    }

    @JvmStatic
    fun read(parcel: Parcel, collection: IdentityCollection): ProvincePPTMap {
        val id = parcel.readInt()
        // Same back-reference check as in write: a known id returns the earlier object, and a
        // reserved one means that object is still being built.
        if (collection.containsKey(id)) {
            if (collection.isReserved(id)) {
            throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
            }
            return collection.get(id) as ProvincePPTMap
        } else {
            val key = collection.reserve()
            val provincePPTMap = ProvincePPTMap()
            collection.put(key, provincePPTMap)
            for (field in FIELDS) {
                val count = parcel.readInt()
                // A negative count restores null and a count of 0 restores an empty map, so null
                // and empty stay distinct after the round trip.
                val map = if (count < 0) null else HashMap<String, String>(count).apply {
                    for (j in 0 until count) {
                        put(parcel.readString()!!, parcel.readString()!!)
                    }
                }
                InjectionUtil.setField(ProvincePPTMap::class.java, provincePPTMap, field, map)
            }
            // The object is also stored under the parcel's id for later back references.
            collection.put(id, provincePPTMap)
            return provincePPTMap
        }
    }

    }

}
