/*
 * Flattens a PhotoStory into an Android Parcel and rebuilds it, getting and setting each field by
 * name through Parceler's InjectionUtil. The wrapper holds one story. writeToParcel and CREATOR
 * each start a fresh IdentityCollection and hand off to the companion write and read, which pass
 * that same collection into the Photo wrapper for allPhotos. Each record begins with an int
 * identity key, so an object already seen in the collection is written as just its key and read
 * back as the same instance. read must consume values in exactly the order write emits them.
 */
package com.ralribex.huaxia.data.model

import android.os.Parcel
import android.os.Parcelable
import org.parceler.IdentityCollection
import org.parceler.InjectionUtil
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

class `PhotoStory$$Parcelable`(
    private val photoStory: PhotoStory
) : Parcelable, ParcelWrapper<PhotoStory> {

    /**
     * Each top-level write gets its own IdentityCollection, so instances are shared only within a
     * single parcel operation.
     */
    override fun writeToParcel(parcel: Parcel, i: Int) {
       write(photoStory, parcel, i, IdentityCollection())
    }

    override fun getParcel(): PhotoStory {
       return photoStory
    }

    override fun describeContents(): Int {
       return 0
    }
    companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<`PhotoStory$$Parcelable`> {
        override fun createFromParcel(parcel: Parcel): `PhotoStory$$Parcelable` {
            return `PhotoStory$$Parcelable`(read(parcel, IdentityCollection()))
        }
        override fun newArray(size: Int): Array<`PhotoStory$$Parcelable`?> {
            return arrayOfNulls(size)
        }
    }

    @JvmStatic
    fun write(
      photoStory: PhotoStory,
      parcel: Parcel,
      i: Int,
      collection: IdentityCollection) {
        // getKey returns -1 for an object not yet in this collection. Otherwise only the existing
        // key is written and no fields follow, so a repeated reference costs one int.
        val key = collection.getKey(photoStory)
        if (key != -1) {
            parcel.writeInt(key)
        } else {
            // put registers the story and returns its new key, which is written ahead of the
            // fields.
            parcel.writeInt(collection.put(photoStory))
     // This field order is the wire format, and read sets fields in the same sequence. Adding,
     // removing or reordering a field means changing both methods together, or every later value
     // is misread.
     parcel.writeString(InjectionUtil.getField(String::class.java, PhotoStory::class.java, photoStory, "photo_description_zh_Hans"))
     parcel.writeDouble(InjectionUtil.getField(Double::class.javaPrimitiveType!!, PhotoStory::class.java, photoStory, "latitude").toDouble())
     parcel.writeString(InjectionUtil.getField(String::class.java, PhotoStory::class.java, photoStory, "photo_title_zh_Hant"))
     parcel.writeString(InjectionUtil.getField(String::class.java, PhotoStory::class.java, photoStory, "photo_main_text_en"))
     parcel.writeString(InjectionUtil.getField(String::class.java, PhotoStory::class.java, photoStory, "photo_title_en"))
     parcel.writeString(InjectionUtil.getField(String::class.java, PhotoStory::class.java, photoStory, "photo_main_text_zh_Hans"))
     parcel.writeString(InjectionUtil.getField(String::class.java, PhotoStory::class.java, photoStory, "photo_main_text_zh_Hant"))
     parcel.writeString(InjectionUtil.getField(String::class.java, PhotoStory::class.java, photoStory, "photo_title_zh_Hans"))
     parcel.writeString(InjectionUtil.getField(String::class.java, PhotoStory::class.java, photoStory, "photo_description_en"))
     parcel.writeString(InjectionUtil.getField(String::class.java, PhotoStory::class.java, photoStory, "photo_url"))
     parcel.writeString(InjectionUtil.getField(String::class.java, PhotoStory::class.java, photoStory, "photo_description_zh_Hant"))
            // The list is written as a count followed by its elements. -1 marks null so read can
            // tell it apart from an empty list, which writes 0.
            if (InjectionUtil.getField(InjectionUtil.GenericType<List<PhotoStory.Photo>>(), PhotoStory::class.java, photoStory, "allPhotos") == null) {
                parcel.writeInt(-1)
            } else {
                parcel.writeInt(InjectionUtil.getField(InjectionUtil.GenericType<List<PhotoStory.Photo>>(), PhotoStory::class.java, photoStory, "allPhotos").count())
                // Each photo goes through the Photo wrapper with the same collection. If both
                // items of a two-item list are one instance, it is written in full once and then
                // as its key alone.
                InjectionUtil.getField(InjectionUtil.GenericType<List<PhotoStory.Photo>>(), PhotoStory::class.java, photoStory, "allPhotos")
                    .forEach { photo ->
                `PhotoStory$Photo$$Parcelable`.write(photo, parcel, i, collection)
                }
            }
     parcel.writeDouble(InjectionUtil.getField(Double::class.javaPrimitiveType!!, PhotoStory::class.java, photoStory, "longitude").toDouble())
        }
    }

    @JvmStatic
    fun read(parcel: Parcel, collection: IdentityCollection): PhotoStory {
        val id = parcel.readInt()
        // An id already in the collection means this record carries only a key, so the earlier
        // instance is returned instead of a new one.
        if (collection.containsKey(id)) {
            if (collection.isReserved(id)) {
            throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
            }
            return collection.get(id) as PhotoStory
        } else {
            // The empty story is stored in the collection under a reserved key before any field is
            // read. Only at the end is it also put under the id read from the parcel.
            val key = collection.reserve()
            val photoStory = PhotoStory()
            collection.put(key, photoStory)
    InjectionUtil.setField(PhotoStory::class.java, photoStory, "photo_description_zh_Hans", parcel.readString())
    InjectionUtil.setField(PhotoStory::class.java, photoStory, "latitude", parcel.readDouble())
    InjectionUtil.setField(PhotoStory::class.java, photoStory, "photo_title_zh_Hant", parcel.readString())
    InjectionUtil.setField(PhotoStory::class.java, photoStory, "photo_main_text_en", parcel.readString())
    InjectionUtil.setField(PhotoStory::class.java, photoStory, "photo_title_en", parcel.readString())
    InjectionUtil.setField(PhotoStory::class.java, photoStory, "photo_main_text_zh_Hans", parcel.readString())
    InjectionUtil.setField(PhotoStory::class.java, photoStory, "photo_main_text_zh_Hant", parcel.readString())
    InjectionUtil.setField(PhotoStory::class.java, photoStory, "photo_title_zh_Hans", parcel.readString())
    InjectionUtil.setField(PhotoStory::class.java, photoStory, "photo_description_en", parcel.readString())
    InjectionUtil.setField(PhotoStory::class.java, photoStory, "photo_url", parcel.readString())
    InjectionUtil.setField(PhotoStory::class.java, photoStory, "photo_description_zh_Hant", parcel.readString())
            // A negative count, which write emits for a null list, leaves allPhotos null.
            // Otherwise exactly that many Photo records are read: a count of 2 consumes two nested
            // Photo records before longitude is read.
            val allPhotos_count = parcel.readInt()
            val allPhotos_list = if (allPhotos_count < 0) null else ArrayList<PhotoStory.Photo>(allPhotos_count).apply {
                for (j in 0 until allPhotos_count) {
                    add(`PhotoStory$Photo$$Parcelable`.read(parcel, collection))
            }
            }
            InjectionUtil.setField(PhotoStory::class.java, photoStory, "allPhotos", allPhotos_list)
    InjectionUtil.setField(PhotoStory::class.java, photoStory, "longitude", parcel.readDouble())
            // Storing the story under the parcel's id lets later key-only records in the same
            // parcel resolve to this instance.
            collection.put(id, photoStory)
            return photoStory
        }
    }

    }

}
