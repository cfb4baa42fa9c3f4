/*
 * Writes and reads a PPTAnimationList.Data to and from a Parcel. It can be used on its own through
 * writeToParcel and CREATOR, or nested inside a PPTAnimationList through the static write and read
 * with a shared IdentityCollection. Each instance is written as an identity key, followed the
 * first time only by its fields in a fixed order: text_list, title_pages, name, pic_list, id_name,
 * page_count, text_prefix. Each list carries a length, or -1 for null, and hands every element to
 * that element's wrapper with the same identity collection. read must consume exactly that order;
 * moving or adding a field on one side only shifts every later value.
 */
package com.ralribex.huaxia.data.model

import android.os.Parcel
import android.os.Parcelable
import org.parceler.IdentityCollection
import org.parceler.InjectionUtil
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

// Parceler finds this wrapper by its class name, so the name has to stay as it is.
class `PPTAnimationList$Data$$Parcelable` : Parcelable, ParcelWrapper<PPTAnimationList.Data> {
    /**
     * Holds the wrapped instance that getParcel returns unchanged.
     */
    private lateinit var data: PPTAnimationList.Data

    constructor(data: PPTAnimationList.Data) {
        this.data = data
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Standalone parceling starts its own identity collection, so instances shared with a
        // surrounding PPTAnimationList are not tracked here.
        write(data, parcel, flags, IdentityCollection())
    }

    override fun getParcel(): PPTAnimationList.Data {
        return data
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<`PPTAnimationList$Data$$Parcelable`> = object : Parcelable.Creator<`PPTAnimationList$Data$$Parcelable`> {
            override fun createFromParcel(parcel: Parcel): `PPTAnimationList$Data$$Parcelable` {
                return `PPTAnimationList$Data$$Parcelable`(read(parcel, IdentityCollection()))
            }

            override fun newArray(size: Int): Array<`PPTAnimationList$Data$$Parcelable`?> {
                return arrayOfNulls(size)
            }
        }

        @JvmStatic
        fun write(data: PPTAnimationList.Data, parcel: Parcel, flags: Int, identity: IdentityCollection) {
            // -1 means this instance has not been written in this pass; any other value is its
            // earlier key and is written alone, without fields.
            val key = identity.getKey(data)
            if (key != -1) {
                parcel.writeInt(key)
            } else {
                parcel.writeInt(identity.put(data))
                // Each list field is looked up by its property name through reflection; a null
                // value writes -1 and no elements.
                if (InjectionUtil.getField(InjectionUtil.GenericType<List<PPTTextAnimation>>(), PPTAnimationList.Data::class.java, data, "text_list") == null) {
                    parcel.writeInt(-1)
                } else {
                    // Example: a text_list of three animations writes 3, followed by three
                    // PPTTextAnimation records, each starting with its own identity key.
                    parcel.writeInt(InjectionUtil.getField(InjectionUtil.GenericType<List<PPTTextAnimation>>(), PPTAnimationList.Data::class.java, data, "text_list").size)
                    val textIterator = InjectionUtil.getField(InjectionUtil.GenericType<List<PPTTextAnimation>>(), PPTAnimationList.Data::class.java, data, "text_list").iterator()
                    while (textIterator.hasNext()) {
                        val animation: PPTTextAnimation = textIterator.next()
                        `PPTTextAnimation$$Parcelable`.write(animation, parcel, flags, identity)
                    }
                }

                if (InjectionUtil.getField(InjectionUtil.GenericType<List<PPTAnimationList.TitlePage>>(), PPTAnimationList.Data::class.java, data, "title_pages") == null) {
                    parcel.writeInt(-1)
                } else {
                    parcel.writeInt(InjectionUtil.getField(InjectionUtil.GenericType<List<PPTAnimationList.TitlePage>>(), PPTAnimationList.Data::class.java, data, "title_pages").size)
                    val pageIterator = InjectionUtil.getField(InjectionUtil.GenericType<List<PPTAnimationList.TitlePage>>(), PPTAnimationList.Data::class.java, data, "title_pages").iterator()
                    while (pageIterator.hasNext()) {
                        val page: PPTAnimationList.TitlePage = pageIterator.next()
                        // Title pages go through the TitlePage wrapper, which writes three ints
                        // for each page it has not seen before.
                        `PPTAnimationList$TitlePage$$Parcelable`.write(page, parcel, flags, identity)
                    }
                }

                // Strings go straight to writeString, which also accepts null.
                parcel.writeString(InjectionUtil.getField(String::class.java, PPTAnimationList.Data::class.java, data, "name"))
                if (InjectionUtil.getField(InjectionUtil.GenericType<List<PPTPicAnimation>>(), PPTAnimationList.Data::class.java, data, "pic_list") == null) {
                    parcel.writeInt(-1)
                } else {
                    parcel.writeInt(InjectionUtil.getField(InjectionUtil.GenericType<List<PPTPicAnimation>>(), PPTAnimationList.Data::class.java, data, "pic_list").size)
                    val picIterator = InjectionUtil.getField(InjectionUtil.GenericType<List<PPTPicAnimation>>(), PPTAnimationList.Data::class.java, data, "pic_list").iterator()
                    while (picIterator.hasNext()) {
                        val animation: PPTPicAnimation = picIterator.next()
                        `PPTPicAnimation$$Parcelable`.write(animation, parcel, flags, identity)
                    }
                }

                parcel.writeString(InjectionUtil.getField(String::class.java, PPTAnimationList.Data::class.java, data, "id_name"))
                // page_count is fetched as a primitive int field and written unboxed.
                parcel.writeInt(InjectionUtil.getField(Integer.TYPE, PPTAnimationList.Data::class.java, data, "page_count"))
                parcel.writeString(InjectionUtil.getField(String::class.java, PPTAnimationList.Data::class.java, data, "text_prefix"))
            }
        }

        @JvmStatic
        fun read(parcel: Parcel, identity: IdentityCollection): PPTAnimationList.Data {
            val id = parcel.readInt()
            // A key already in the collection was written earlier in this pass, so no field data
            // follows it in the parcel.
            if (identity.containsKey(id)) {
                // A reserved key belongs to an instance whose read has not finished, so a loop
                // back to it cannot be resolved and reading stops with an exception.
                return if (identity.isReserved(id)) {
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                } else {
                    identity.get(id) as PPTAnimationList.Data
                }
            } else {
                // The empty instance is registered under a reserved key before any field is read,
                // and it is filled in place afterwards.
                val key = identity.reserve()
                val data = PPTAnimationList.Data()
                identity.put(key, data)
                // size is reused for all three list lengths, each read just before its own list.
                var size: Int
                size = parcel.readInt()
                val textList: ArrayList<PPTTextAnimation>?
                if (size < 0) {
                    textList = null
                } else {
                    textList = ArrayList<PPTTextAnimation>(size)
                    var index = 0
                    while (index < size) {
                        textList.add(`PPTTextAnimation$$Parcelable`.read(parcel, identity))
                        index++
                    }
                }
                // All the properties are vals, so each is assigned by name through reflection
                // after the no-argument construction.
                InjectionUtil.setField(PPTAnimationList.Data::class.java, data, "text_list", textList)

                size = parcel.readInt()
                val titlePages: ArrayList<PPTAnimationList.TitlePage>?
                if (size < 0) {
                    titlePages = null
                } else {
                    titlePages = ArrayList<PPTAnimationList.TitlePage>(size)
                    var index = 0
                    while (index < size) {
                        titlePages.add(`PPTAnimationList$TitlePage$$Parcelable`.read(parcel, identity))
                        index++
                    }
                }
                InjectionUtil.setField(PPTAnimationList.Data::class.java, data, "title_pages", titlePages)

                // name is read between title_pages and pic_list because write places it there.
                InjectionUtil.setField(PPTAnimationList.Data::class.java, data, "name", parcel.readString())

                size = parcel.readInt()
                val picList: ArrayList<PPTPicAnimation>?
                if (size < 0) {
                    picList = null
                } else {
                    picList = ArrayList<PPTPicAnimation>(size)
                    var index = 0
                    while (index < size) {
                        picList.add(`PPTPicAnimation$$Parcelable`.read(parcel, identity))
                        index++
                    }
                }
                InjectionUtil.setField(PPTAnimationList.Data::class.java, data, "pic_list", picList)

                InjectionUtil.setField(PPTAnimationList.Data::class.java, data, "id_name", parcel.readString())
                // Read as an int to match the writeInt for page_count; the string after it is
                // text_prefix, the last value write emits.
                InjectionUtil.setField(PPTAnimationList.Data::class.java, data, "page_count", parcel.readInt())
                InjectionUtil.setField(PPTAnimationList.Data::class.java, data, "text_prefix", parcel.readString())
                // Maps the key read from the parcel to the finished object, so later occurrences
                // of that key return it.
                identity.put(id, data)
                return data
            }
        }
    }
}
