/*
 * Lets a PPTPicAnimation.Position travel through an Android Parcel, using the same key-then-fields
 * scheme as the parent wrapper. After its identity key, write emits yMargin, xGravity, yGravity
 * and xMargin in that order, and read sets the fields by name in that same order. The parent
 * wrapper calls read and write directly, passing its own IdentityCollection, so a Position that
 * appears twice in one list is written once and comes back as one shared instance.
 */
package com.ralribex.huaxia.data.model

import android.os.Parcel
import android.os.Parcelable
import org.parceler.IdentityCollection
import org.parceler.InjectionUtil
import org.parceler.ParcelWrapper
import org.parceler.ParcelerRuntimeException

class `PPTPicAnimation$Position$$Parcelable`(private val position: PPTPicAnimation.Position) : Parcelable, ParcelWrapper<PPTPicAnimation.`Position`> {

  override fun writeToParcel(dest: Parcel, flags: Int) {
    write(position, dest, flags, IdentityCollection())
  }

  override fun describeContents(): Int {
    return 0
  }

  override fun getParcel(): PPTPicAnimation.`Position` {
    return position
  }

  companion object {

    @JvmField
    val CREATOR: Parcelable.Creator<`PPTPicAnimation$Position$$Parcelable`?> = object : Parcelable.Creator<`PPTPicAnimation$Position$$Parcelable`?> {
      // A standalone read gets a fresh IdentityCollection, so its keys only need to match the ones
      // from this wrapper's own writeToParcel.
      override fun createFromParcel(source: Parcel): `PPTPicAnimation$Position$$Parcelable` {
        return `PPTPicAnimation$Position$$Parcelable`(read(source, IdentityCollection()))
      }

      override fun newArray(size: Int): Array<`PPTPicAnimation$Position$$Parcelable`?> = arrayOfNulls(size)
    }

    @JvmStatic
    fun read(source: Parcel, input: IdentityCollection): PPTPicAnimation.`Position` {
      // This key is either new, with the four fields after it, or a repeat of one already read in
      // this collection.
      val var_key = source.readInt()
      if (input.containsKey(var_key)) {
        // Reserved but not yet stored means the key refers back to a Position still under
        // construction.
        if (input.isReserved(var_key)) {
          throw ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")
        }
        return input.get(var_key) as PPTPicAnimation.`Position`
      } else {
        // The empty instance is registered under a reserved handle before its fields are read,
        // following the same order as the parent reader.
        val var_handle = input.reserve()
        val internal_Position: PPTPicAnimation.`Position` = PPTPicAnimation.`Position`()
        input.put(var_handle, internal_Position)
        // The read order is yMargin, xGravity, yGravity, xMargin, which differs from the
        // declaration order and must match write.
        InjectionUtil.setField(PPTPicAnimation.`Position`::class.java, internal_Position, "yMargin", source.readFloat())
        InjectionUtil.setField(PPTPicAnimation.`Position`::class.java, internal_Position, "xGravity", source.readInt())
        InjectionUtil.setField(PPTPicAnimation.`Position`::class.java, internal_Position, "yGravity", source.readInt())
        InjectionUtil.setField(PPTPicAnimation.`Position`::class.java, internal_Position, "xMargin", source.readFloat())
        // Once stored under the parcel key, later occurrences of this key resolve to this
        // instance.
        input.put(var_key, internal_Position)
        return internal_Position
      }
    }

    @JvmStatic
    fun write(internal_Position: PPTPicAnimation.`Position`, dest: Parcel, flags: Int, output: IdentityCollection) {
      // A result of -1 means this Position has not been written yet; any other value is its key,
      // which is written alone as a back-reference.
      val var_cacheIndex = output.getKey(internal_Position)
      if (var_cacheIndex != -1) {
        dest.writeInt(var_cacheIndex)
      } else {
        // The new key from put is written first so read can register it before the four fields.
        dest.writeInt(output.put(internal_Position))
        dest.writeFloat(InjectionUtil.getField(java.lang.Float.TYPE, PPTPicAnimation.`Position`::class.java, internal_Position, "yMargin"))
        dest.writeInt(InjectionUtil.getField(java.lang.Integer.TYPE, PPTPicAnimation.`Position`::class.java, internal_Position, "xGravity"))
        dest.writeInt(InjectionUtil.getField(java.lang.Integer.TYPE, PPTPicAnimation.`Position`::class.java, internal_Position, "yGravity"))
        dest.writeFloat(InjectionUtil.getField(java.lang.Float.TYPE, PPTPicAnimation.`Position`::class.java, internal_Position, "xMargin"))
      }
    }
  }
}
