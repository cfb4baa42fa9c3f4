/*
 * Lets a PPTPicAnimation travel through an Android Parcel, with Parceler's IdentityCollection
 * making sure each instance is written once and later referred to by key. write emits an identity
 * key, then pageCount, pageStart, width, the positions list, id, picName and animType in that
 * order, and read must consume them in exactly the same order. Position items go through the
 * Position wrapper using the same collection, so identity is tracked across the whole object
 * graph. Fields are read and set reflectively by name through InjectionUtil, so renaming or
 * retyping a property in the model breaks both directions.
 */
package com.ralribex.huaxia.data.model

import android.os.Parcel
import android.os.Parcelable
import org.parceler.IdentityCollection
import org.parceler.InjectionUtil
import org.parceler.InjectionUtil.GenericType
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

/**
 * Wraps one instance; writeToParcel starts a fresh IdentityCollection, so shared references are
 * only detected within a single top-level write.
 */
class `PPTPicAnimation$$Parcelable`(private val animation: PPTPicAnimation) : Parcelable, ParcelWrapper<PPTPicAnimation> {

  override fun writeToParcel(dest: Parcel, flags: Int) {
    write(animation, dest, flags, IdentityCollection())
  }

  override fun describeContents(): Int {
    return 0
  }

  override fun getParcel(): PPTPicAnimation {
    return animation
  }

  companion object {

    /**
     * Android locates this static field by name to rebuild the wrapper; each createFromParcel
     * starts its own IdentityCollection, just as writeToParcel does.
     */
    @JvmField
    val CREATOR: Parcelable.Creator<`PPTPicAnimation$$Parcelable`?> = object : Parcelable.Creator<`PPTPicAnimation$$Parcelable`?> {
      override fun createFromParcel(source: Parcel): `PPTPicAnimation$$Parcelable` {
        return `PPTPicAnimation$$Parcelable`(read(source, IdentityCollection()))
      }

      override fun newArray(size: Int): Array<`PPTPicAnimation$$Parcelable`?> = arrayOfNulls(size)
    }

    @JvmStatic
    fun read(source: Parcel, input: IdentityCollection): PPTPicAnimation {
      // The first int is always an identity key: either a new key followed by the fields, or a key
      // that was sent earlier with no fields after it.
      val var_key = source.readInt()
      if (input.containsKey(var_key)) {
        // A key that is reserved but not yet filled means the object is still being built, so a
        // reference back to it cannot be resolved.
        if (input.isReserved(var_key)) {
          throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
        }
        return input.get(var_key) as PPTPicAnimation
      } else {
        // Registering the empty instance before reading its fields lets nested reads that share
        // this collection run while it is still being filled.
        val var_handle = input.reserve()
        val pPTPicAnimation: PPTPicAnimation = PPTPicAnimation()
        input.put(var_handle, pPTPicAnimation)
        InjectionUtil.setField(PPTPicAnimation::class.java, pPTPicAnimation, "pageCount", source.readInt())
        InjectionUtil.setField(PPTPicAnimation::class.java, pPTPicAnimation, "pageStart", source.readInt())
        InjectionUtil.setField(PPTPicAnimation::class.java, pPTPicAnimation, "width", source.readFloat())
        var var_result: List<PPTPicAnimation.Position>? = null
        // -1 leaves positions null and 0 gives an empty list; for example, 2 is followed by two
        // Position records, each starting with its own key.
        var var_listResult: Int = source.readInt()
        if (var_listResult >= 0) {
          var_result = ArrayList(var_listResult)
          for (var_i in 0 until var_listResult) {
            var_result.add(`PPTPicAnimation$Position$$Parcelable`.read(source, input))
          }
        }
        InjectionUtil.setField(PPTPicAnimation::class.java, pPTPicAnimation, "positions", var_result)
        InjectionUtil.setField(PPTPicAnimation::class.java, pPTPicAnimation, "id", source.readString())
        InjectionUtil.setField(PPTPicAnimation::class.java, pPTPicAnimation, "picName", source.readString())
        InjectionUtil.setField(PPTPicAnimation::class.java, pPTPicAnimation, "animType", source.readString())
        // Storing the instance under the key from the parcel makes any later back-reference with
        // that key return this same object.
        input.put(var_key, pPTPicAnimation)
        return pPTPicAnimation
      }
    }

    @JvmStatic
    fun write(pPTPicAnimation: PPTPicAnimation, dest: Parcel, flags: Int, output: IdentityCollection) {
      // getKey returns -1 for an instance not yet written in this collection; otherwise only its
      // key is written, and read returns the cached object.
      val var_cacheIndex = output.getKey(pPTPicAnimation)
      if (var_cacheIndex != -1) {
        dest.writeInt(var_cacheIndex)
      } else {
        // put assigns the new key that comes before the fields.
        dest.writeInt(output.put(pPTPicAnimation))
        dest.writeInt(InjectionUtil.getField(java.lang.Integer.TYPE, PPTPicAnimation::class.java, pPTPicAnimation, "pageCount"))
        dest.writeInt(InjectionUtil.getField(java.lang.Integer.TYPE, PPTPicAnimation::class.java, pPTPicAnimation, "pageStart"))
        dest.writeFloat(InjectionUtil.getField(java.lang.Float.TYPE, PPTPicAnimation::class.java, pPTPicAnimation, "width"))
        // A null list is written as length -1, which read turns back into null rather than an
        // empty list.
        if (InjectionUtil.getField(GenericType<List<PPTPicAnimation.Position>>(), PPTPicAnimation::class.java, pPTPicAnimation, "positions") == null) {
          dest.writeInt(-1)
        } else {
          val var_listResult: List<PPTPicAnimation.Position> = InjectionUtil.getField(GenericType<List<PPTPicAnimation.Position>>(), PPTPicAnimation::class.java, pPTPicAnimation, "positions")
          dest.writeInt(var_listResult.size)
          for (var_item in var_listResult) {
            `PPTPicAnimation$Position$$Parcelable`.write(var_item, dest, flags, output)
          }
        }
        dest.writeString(InjectionUtil.getField(String::class.java, PPTPicAnimation::class.java, pPTPicAnimation, "id"))
        dest.writeString(InjectionUtil.getField(String::class.java, PPTPicAnimation::class.java, pPTPicAnimation, "picName"))
        dest.writeString(InjectionUtil.getField(String::class.java, PPTPicAnimation::class.java, pPTPicAnimation, "animType"))
      }
    }
  }
}
