/*
 * Does for PhotoStory.Photo what the story wrapper does for a whole story: it writes an identity
 * key and then each field, fetched by name through InjectionUtil, and reads them back in the same
 * order into a new Photo. The Photo can travel alone through CREATOR. It can also be nested inside
 * the story's write and read, which pass in their own IdentityCollection so that photos shared
 * within one parcel come back as one instance.
 */
package com.ralribex.huaxia.data.model

import android.os.Parcel
import android.os.Parcelable
import org.parceler.IdentityCollection
import org.parceler.InjectionUtil
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

class `PhotoStory$Photo$$Parcelable`(
    private val photo: PhotoStory.Photo
) : Parcelable, ParcelWrapper<PhotoStory.Photo> {

    override fun writeToParcel(parcel: Parcel, i: Int) {
       write(photo, parcel, i, IdentityCollection())
    }

    override fun getParcel(): PhotoStory.Photo {
       return photo
    }

    override fun describeContents(): Int {
       return 0
    }
    companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<`PhotoStory$Photo$$Parcelable`> {
        override fun createFromParcel(parcel: Parcel): `PhotoStory$Photo$$Parcelable` {
            return `PhotoStory$Photo$$Parcelable`(read(parcel, IdentityCollection()))
        }
        override fun newArray(size: Int): Array<`PhotoStory$Photo$$Parcelable`?> {
            return arrayOfNulls(size)
        }
    }

    @JvmStatic
    fun write(
      photo: PhotoStory.Photo,
      parcel: Parcel,
      i: Int,
      collection: IdentityCollection) {
        // A photo already in the collection is written as its key alone, with no fields.
        val key = collection.getKey(photo)
        if (key != -1) {
            parcel.writeInt(key)
        } else {
            parcel.writeInt(collection.put(photo))
     // write and read must agree on this order: createdAt, the Hant description, width, the Hans
     // description, pic_url, the English description, height. Putting a string where an int is
     // expected would shift every later value.
     parcel.writeString(InjectionUtil.getField(String::class.java, PhotoStory.Photo::class.java, photo, "createdAt"))
     parcel.writeString(InjectionUtil.getField(String::class.java, PhotoStory.Photo::class.java, photo, "pic_description_zh_Hant"))
     parcel.writeInt(InjectionUtil.getField(Int::class.javaPrimitiveType!!, PhotoStory.Photo::class.java, photo, "width"))
     parcel.writeString(InjectionUtil.getField(String::class.java, PhotoStory.Photo::class.java, photo, "pic_description_zh_Hans"))
     parcel.writeString(InjectionUtil.getField(String::class.java, PhotoStory.Photo::class.java, photo, "pic_url"))
     parcel.writeString(InjectionUtil.getField(String::class.java, PhotoStory.Photo::class.java, photo, "pic_description_en"))
     parcel.writeInt(InjectionUtil.getField(Int::class.javaPrimitiveType!!, PhotoStory.Photo::class.java, photo, "height"))
        }
    }

    @JvmStatic
    fun read(parcel: Parcel, collection: IdentityCollection): PhotoStory.Photo {
        val id = parcel.readInt()
        // A known id returns the instance built earlier in this parcel, so a photo listed twice in
        // one story is read back as one shared object.
        if (collection.containsKey(id)) {
            if (collection.isReserved(id)) {
            throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
            }
            return collection.get(id) as PhotoStory.Photo
        } else {
            val key = collection.reserve()
            // The Photo starts with its default values and is registered before its fields are
            // read. Each field is then overwritten from the parcel.
            val photo = PhotoStory.Photo()
            collection.put(key, photo)
    InjectionUtil.setField(PhotoStory.Photo::class.java, photo, "createdAt", parcel.readString())
    InjectionUtil.setField(PhotoStory.Photo::class.java, photo, "pic_description_zh_Hant", parcel.readString())
    InjectionUtil.setField(PhotoStory.Photo::class.java, photo, "width", parcel.readInt())
    InjectionUtil.setField(PhotoStory.Photo::class.java, photo, "pic_description_zh_Hans", parcel.readString())
    InjectionUtil.setField(PhotoStory.Photo::class.java, photo, "pic_url", parcel.readString())
    InjectionUtil.setField(PhotoStory.Photo::class.java, photo, "pic_description_en", parcel.readString())
    InjectionUtil.setField(PhotoStory.Photo::class.java, photo, "height", parcel.readInt())
            // Registering the photo under the parcel's id lets later key-only records for it
            // resolve to this object.
            collection.put(id, photo)
            return photo
        }
    }

    }

}
