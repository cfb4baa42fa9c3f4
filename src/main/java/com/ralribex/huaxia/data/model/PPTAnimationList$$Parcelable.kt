/*
 * Converts a PPTAnimationList to and from an Android Parcel. writeToParcel and CREATOR each start
 * a fresh IdentityCollection and pass it to the static write and read. The nested Data wrapper
 * reuses that same collection, so an instance that appears more than once is written only once.
 * write emits an identity key, then the list length, then each Data entry. read must consume the
 * same values in the same order, rebuilding the object by setting its private field through
 * reflection.
 */
package com.ralribex.huaxia.data.model

import android.os.Parcel
import android.os.Parcelable
import org.parceler.IdentityCollection
import org.parceler.InjectionUtil
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

// Parceler finds this wrapper by its class name, so the name has to stay as it is.
class `PPTAnimationList$$Parcelable` : Parcelable, ParcelWrapper<PPTAnimationList> {
    /**
     * Set only by the constructor; getParcel hands back this same instance.
     */
    private lateinit var pptAnimationList: PPTAnimationList

    constructor(pptAnimationList: PPTAnimationList) {
        this.pptAnimationList = pptAnimationList
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A new IdentityCollection per top-level write means repeated instances are detected only
        // inside this one object graph.
        write(pptAnimationList, parcel, flags, IdentityCollection())
    }

    override fun getParcel(): PPTAnimationList {
        return pptAnimationList
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<`PPTAnimationList$$Parcelable`> = object : Parcelable.Creator<`PPTAnimationList$$Parcelable`> {
            override fun createFromParcel(parcel: Parcel): `PPTAnimationList$$Parcelable` {
                return `PPTAnimationList$$Parcelable`(read(parcel, IdentityCollection()))
            }

            override fun newArray(size: Int): Array<`PPTAnimationList$$Parcelable`?> {
                return arrayOfNulls(size)
            }
        }

        @JvmStatic
        fun write(pptAnimationList: PPTAnimationList, parcel: Parcel, flags: Int, identity: IdentityCollection) {
            // getKey gives -1 for an instance not yet written in this pass; otherwise only its
            // earlier key is written, and read returns the object it already rebuilt for that key.
            val key = identity.getKey(pptAnimationList)
            if (key != -1) {
                parcel.writeInt(key)
            } else {
                // put records the instance and returns the key that is written ahead of its
                // fields.
                parcel.writeInt(identity.put(pptAnimationList))
                // The field is looked up by name through reflection, so renaming the list property
                // breaks this lookup. A null list is written as size -1 and an empty one as 0, so
                // read can tell them apart.
                if (InjectionUtil.getField(InjectionUtil.GenericType<List<PPTAnimationList.Data>>(), PPTAnimationList::class.java, pptAnimationList, "list") == null) {
                    parcel.writeInt(-1)
                } else {
                    // Example: a list of two entries writes the key, then 2, then each Data's own
                    // key and fields in turn, all sharing this identity collection.
                    parcel.writeInt(InjectionUtil.getField(InjectionUtil.GenericType<List<PPTAnimationList.Data>>(), PPTAnimationList::class.java, pptAnimationList, "list").size)
                    val iterator = InjectionUtil.getField(InjectionUtil.GenericType<List<PPTAnimationList.Data>>(), PPTAnimationList::class.java, pptAnimationList, "list").iterator()
                    while (iterator.hasNext()) {
                        val data: PPTAnimationList.Data = iterator.next()
                        `PPTAnimationList$Data$$Parcelable`.write(data, parcel, flags, identity)
                    }
                }
            }
        }

        @JvmStatic
        fun read(parcel: Parcel, identity: IdentityCollection): PPTAnimationList {
            val id = parcel.readInt()
            if (identity.containsKey(id)) {
                // A key that is only reserved belongs to an object still being built higher up in
                // this read, so the loop back to it cannot be resolved and reading stops with an
                // exception.
                return if (identity.isReserved(id)) {
                    throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
                } else {
                    identity.get(id) as PPTAnimationList
                }
            } else {
                // The instance is created with the no-argument constructor and registered under a
                // reserved key before its entries are read.
                val key = identity.reserve()
                val pptAnimationList = PPTAnimationList()
                identity.put(key, pptAnimationList)
                val size = parcel.readInt()
                val list: ArrayList<PPTAnimationList.Data>?
                if (size < 0) {
                    list = null
                } else {
                    list = ArrayList<PPTAnimationList.Data>(size)
                    var index = 0
                    while (index < size) {
                        list.add(`PPTAnimationList$Data$$Parcelable`.read(parcel, identity))
                        index++
                    }
                }
                // The property is a val, so it is assigned through reflection after construction.
                InjectionUtil.setField(PPTAnimationList::class.java, pptAnimationList, "list", list)
                // Registers the finished object under the key read from the parcel, so later
                // occurrences of that key return it.
                identity.put(id, pptAnimationList)
                return pptAnimationList
            }
        }
    }
}
