/*
 * Pairs a photo's source URL with its thumbnail URL, both required strings.
 */
package com.ralribex.huaxia.data.model

public data class LicensePhoto(
    val photo_source_url: String,
    val photo_url_thumbnail: String
)
