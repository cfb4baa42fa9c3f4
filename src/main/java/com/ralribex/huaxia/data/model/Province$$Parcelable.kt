/*
 * Puts a Province into a Parcel and takes it back out field by field, reading and writing its
 * fields by name through reflection. Both directions share an IdentityCollection. An instance
 * already seen in the same pass is written as just its key and read back as that same object.
 */
package com.ralribex.huaxia.data.model

import android.os.Parcel
import android.os.Parcelable
import org.parceler.IdentityCollection
import org.parceler.InjectionUtil
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

/**
 * Wraps one Province. writeToParcel starts a fresh IdentityCollection, so back references only
 * reach within a single top-level write.
 */
class `Province$$Parcelable`(
    private val province: Province
) : Parcelable, ParcelWrapper<Province> {

    override fun writeToParcel(parcel: Parcel, i: Int) {
       write(province, parcel, i, IdentityCollection())
    }

    override fun getParcel(): Province {
       return province
    }

    override fun describeContents(): Int {
       return 0
    }
    companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<`Province$$Parcelable`> {
        override fun createFromParcel(parcel: Parcel): `Province$$Parcelable` {
            return `Province$$Parcelable`(read(parcel, IdentityCollection()))
        }
        override fun newArray(size: Int): Array<`Province$$Parcelable`?> {
            return arrayOfNulls(size)
        }
    }

    @JvmStatic
    fun write(
      province: Province,
      parcel: Parcel,
      i: Int,
      collection: IdentityCollection) {
        // getKey gives -1 for an instance not yet written in this pass.
        val key = collection.getKey(province)
        if (key != -1) {
            parcel.writeInt(key)
        } else {
            // Record layout: the new key, six strings, then city_number as an int.
            parcel.writeInt(collection.put(province))
     // The order must match read exactly.
     parcel.writeString(InjectionUtil.getField(String::class.java, Province::class.java, province, "zh_Hans"))
     parcel.writeString(InjectionUtil.getField(String::class.java, Province::class.java, province, "en"))
     parcel.writeString(InjectionUtil.getField(String::class.java, Province::class.java, province, "zh_Hant"))
     parcel.writeString(InjectionUtil.getField(String::class.java, Province::class.java, province, "city_image_name"))
     parcel.writeString(InjectionUtil.getField(String::class.java, Province::class.java, province, "city_photo_url"))
     parcel.writeString(InjectionUtil.getField(String::class.java, Province::class.java, province, "city_lisence_photo_url"))
     // The field names are looked up at run time, so renaming a field in Province without changing
     // these strings fails only when parcelling, not when compiling.
     parcel.writeInt(InjectionUtil.getField(Int::class.javaPrimitiveType!!, Province::class.java, province, "city_number"))
        }
    }

    @JvmStatic
    fun read(parcel: Parcel, collection: IdentityCollection): Province {
        val id = parcel.readInt()
        // An id already known was read earlier in this pass, so the same object is returned. A
        // reserved id means that object is still being built.
        if (collection.containsKey(id)) {
            if (collection.isReserved(id)) {
            throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
            }
            return collection.get(id) as Province
        } else {
            // The vals are set by reflection on the empty instance from the all-default
            // constructor.
            val key = collection.reserve()
            val province = Province()
            collection.put(key, province)
    InjectionUtil.setField(Province::class.java, province, "zh_Hans", parcel.readString())
    InjectionUtil.setField(Province::class.java, province, "en", parcel.readString())
    InjectionUtil.setField(Province::class.java, province, "zh_Hant", parcel.readString())
    InjectionUtil.setField(Province::class.java, province, "city_image_name", parcel.readString())
    InjectionUtil.setField(Province::class.java, province, "city_photo_url", parcel.readString())
    InjectionUtil.setField(Province::class.java, province, "city_lisence_photo_url", parcel.readString())
    InjectionUtil.setField(Province::class.java, province, "city_number", parcel.readInt())
            // The object is also stored under the id read from the parcel, which later back
            // references use.
            collection.put(id, province)
            return province
        }
    }

    }

}
