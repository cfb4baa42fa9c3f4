/*
 * Writes and reads a PPTAnimationList.TitlePage to and from a Parcel. It works on its own through
 * writeToParcel and CREATOR, or as an element of a Data's title_pages list through the static
 * write and read. A new page is written as its identity key plus three ints; a page already
 * written in the same pass is written as its key only. The field order is pageStart, textCount,
 * position, which differs from the constructor order, and read follows the write order.
 */
package com.ralribex.huaxia.data.model

import android.os.Parcel
import android.os.Parcelable
import org.parceler.IdentityCollection
import org.parceler.InjectionUtil
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

// Parceler finds this wrapper by its class name, so the name has to stay as it is.
class `PPTAnimationList$TitlePage$$Parcelable` : Parcelable, ParcelWrapper<PPTAnimationList.TitlePage> {
    private lateinit var titlePage: PPTAnimationList.TitlePage

    constructor(titlePage: PPTAnimationList.TitlePage) {
        this.titlePage = titlePage
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        write(titlePage, parcel, flags, IdentityCollection())
    }

    override fun getParcel(): PPTAnimationList.TitlePage {
        return titlePage
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<`PPTAnimationList$TitlePage$$Parcelable`> = object : Parcelable.Creator<`PPTAnimationList$TitlePage$$Parcelable`> {
            override fun createFromParcel(parcel: Parcel): `PPTAnimationList$TitlePage$$Parcelable` {
                return `PPTAnimationList$TitlePage$$Parcelable`(read(parcel, IdentityCollection()))
            }

            override fun newArray(size: Int): Array<`PPTAnimationList$TitlePage$$Parcelable`?> {
                return arrayOfNulls(size)
            }
        }

        @JvmStatic
        fun write(page: PPTAnimationList.TitlePage, parcel: Parcel, flags: Int, identity: IdentityCollection) {
            val key = identity.getKey(page)
            // A known instance writes only its key; read then returns the page it already built
            // for that key.
            if (key != -1) {
                parcel.writeInt(key)
            } else {
                parcel.writeInt(identity.put(page))
                // Example: pageStart 4, position 2 and textCount 9 write the key, then 4, 9, 2.
                parcel.writeInt(InjectionUtil.getField(Integer.TYPE, PPTAnimationList.TitlePage::class.java, page, "pageStart"))
                parcel.writeInt(InjectionUtil.getField(Integer.TYPE, PPTAnimationList.TitlePage::class.java, page, "textCount"))
                parcel.writeInt(InjectionUtil.getField(Integer.TYPE, PPTAnimationList.TitlePage::class.java, page, "position"))
            }
        }

        @JvmStatic
        fun read(parcel: Parcel, identity: IdentityCollection): PPTAnimationList.TitlePage {
            val id = parcel.readInt()
            if (identity.containsKey(id)) {
                // A reserved key marks a page still being built, so meeting it again means a loop
                // and reading stops with an exception.
                return if (identity.isReserved(id)) {
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                } else {
                    identity.get(id) as PPTAnimationList.TitlePage
                }
            } else {
                // The page is registered under a reserved key before its fields are read, then
                // registered under the parcel's key once it is filled.
                val key = identity.reserve()
                val page = PPTAnimationList.TitlePage()
                identity.put(key, page)
                // Each int is assigned by field name through reflection because the properties are
                // vals; renaming a property breaks the lookup.
                InjectionUtil.setField(PPTAnimationList.TitlePage::class.java, page, "pageStart", parcel.readInt())
                InjectionUtil.setField(PPTAnimationList.TitlePage::class.java, page, "textCount", parcel.readInt())
                // position comes last, matching the order in write.
                InjectionUtil.setField(PPTAnimationList.TitlePage::class.java, page, "position", parcel.readInt())
                identity.put(id, page)
                return page
            }
        }
    }
}
