/*
 * Hex-encodes a SHA-1 digest; %02x pads each byte to two digits, so 0x0a gives 0a rather than a.
 */
package com.ralribex.huaxia.utils

import java.security.MessageDigest

object EncoderUtils {

    /**
     * The SHA-1 of the text's UTF-8 bytes as 40 lower-case hex digits.
     */
    @JvmStatic
    fun encodeSHA1(text: String): String =
        MessageDigest.getInstance("SHA-1").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
}
