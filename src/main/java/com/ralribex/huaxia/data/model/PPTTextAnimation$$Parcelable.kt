/*
 * Lets a PPTTextAnimation travel through an Android Parcel, using Parceler's IdentityCollection so
 * each instance is written once and later referred to by key. After the key, write emits
 * pageStart, pageEnd, textCountPerColumn, textTitleKey, id, the position list and textContentKey,
 * and read must consume them in the same order. Fields are accessed reflectively by name, so the
 * names given here must match the model's properties. Each list entry carries a presence marker,
 * so null entries can be written and read.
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
 * Each writeToParcel call starts a new IdentityCollection, so keys are only meaningful inside one
 * parcel write.
 */
class `PPTTextAnimation$$Parcelable`(private val animation: PPTTextAnimation) : Parcelable, ParcelWrapper<PPTTextAnimation> {

  override fun writeToParcel(dest: Parcel, flags: Int) {
    write(animation, dest, flags, IdentityCollection())
  }

  override fun describeContents(): Int {
    return 0
  }

  override fun getParcel(): PPTTextAnimation {
    return animation
  }

  companion object {

    /**
     * Android locates this static field by name; each createFromParcel call starts a fresh
     * collection to match writeToParcel.
     */
    @JvmField
    val CREATOR: Parcelable.Creator<`PPTTextAnimation$$Parcelable`?> = object : Parcelable.Creator<`PPTTextAnimation$$Parcelable`?> {
      override fun createFromParcel(source: Parcel): `PPTTextAnimation$$Parcelable` {
        return `PPTTextAnimation$$Parcelable`(read(source, IdentityCollection()))
      }

      override fun newArray(size: Int): Array<`PPTTextAnimation$$Parcelable`?> = arrayOfNulls(size)
    }

    @JvmStatic
    fun read(source: Parcel, input: IdentityCollection): PPTTextAnimation {
      // The leading key is either new, with fields after it, or a repeat that refers back to an
      // object already read.
      val var_key = source.readInt()
      if (input.containsKey(var_key)) {
        // A reserved key that is not yet filled points to an object still being built, so it
        // cannot be returned.
        if (input.isReserved(var_key)) {
          throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
        }
        return input.get(var_key) as PPTTextAnimation
      } else {
        // The empty instance is registered before its fields are read, and only stored under the
        // parcel key at the end.
        val var_handle = input.reserve()
        val pPTTextAnimation: PPTTextAnimation = PPTTextAnimation()
        input.put(var_handle, pPTTextAnimation)
        InjectionUtil.setField(PPTTextAnimation::class.java, pPTTextAnimation, "pageStart", source.readInt())
        InjectionUtil.setField(PPTTextAnimation::class.java, pPTTextAnimation, "pageEnd", source.readInt())
        InjectionUtil.setField(PPTTextAnimation::class.java, pPTTextAnimation, "textCountPerColumn", source.readInt())
        InjectionUtil.setField(PPTTextAnimation::class.java, pPTTextAnimation, "textTitleKey", source.readString())
        InjectionUtil.setField(PPTTextAnimation::class.java, pPTTextAnimation, "id", source.readString())
        var var_result: List<Int?>? = null
        // A length of -1 leaves position null and 0 gives an empty list; any other count is
        // followed by that many entries.
        var var_listResult: Int = source.readInt()
        if (var_listResult >= 0) {
          var_result = ArrayList(var_listResult)
          for (var_i in 0 until var_listResult) {
            // Each entry is a marker and then, if the marker is not negative, a value; for
            // example, the ints 1, 7, -1 give 7 and then null.
            var_result.add(if (source.readInt() < 0) null else source.readInt())
          }
        }
        InjectionUtil.setField(PPTTextAnimation::class.java, pPTTextAnimation, "position", var_result)
        InjectionUtil.setField(PPTTextAnimation::class.java, pPTTextAnimation, "textContentKey", source.readString())
        // Storing the instance under the parcel key lets later back-references return this same
        // object.
        input.put(var_key, pPTTextAnimation)
        return pPTTextAnimation
      }
    }

    @JvmStatic
    fun write(pPTTextAnimation: PPTTextAnimation, dest: Parcel, flags: Int, output: IdentityCollection) {
      // -1 means this instance is new to the collection; otherwise only its existing key is
      // written.
      val var_cacheIndex = output.getKey(pPTTextAnimation)
      if (var_cacheIndex != -1) {
        dest.writeInt(var_cacheIndex)
      } else {
        // The key from put comes first, so read can tell a new record from a back-reference.
        dest.writeInt(output.put(pPTTextAnimation))
        dest.writeInt(InjectionUtil.getField(java.lang.Integer.TYPE, PPTTextAnimation::class.java, pPTTextAnimation, "pageStart"))
        dest.writeInt(InjectionUtil.getField(java.lang.Integer.TYPE, PPTTextAnimation::class.java, pPTTextAnimation, "pageEnd"))
        dest.writeInt(InjectionUtil.getField(java.lang.Integer.TYPE, PPTTextAnimation::class.java, pPTTextAnimation, "textCountPerColumn"))
        dest.writeString(InjectionUtil.getField(String::class.java, PPTTextAnimation::class.java, pPTTextAnimation, "textTitleKey"))
        dest.writeString(InjectionUtil.getField(String::class.java, PPTTextAnimation::class.java, pPTTextAnimation, "id"))
        // A null list is written as -1, so read restores null instead of an empty list.
        if (InjectionUtil.getField(GenericType<List<Int?>>(), PPTTextAnimation::class.java, pPTTextAnimation, "position") == null) {
          dest.writeInt(-1)
        } else {
          val var_listResult: List<Int?> = InjectionUtil.getField(GenericType<List<Int?>>(), PPTTextAnimation::class.java, pPTTextAnimation, "position")
          // For example, the list [3, null] is written as 2, 1, 3, -1: the size, then for each
          // entry either 1 followed by the value, or -1 alone.
          dest.writeInt(var_listResult.size)
          for (var_item in var_listResult) {
            if (var_item == null) {
              dest.writeInt(-1)
            } else {
              dest.writeInt(1)
              dest.writeInt(var_item)
            }
          }
        }
        // Written last to match the final readString in read.
        dest.writeString(InjectionUtil.getField(String::class.java, PPTTextAnimation::class.java, pPTTextAnimation, "textContentKey"))
      }
    }
  }
}
