@file:JvmName("LicensePhotoFragmentKt")

package com.ralribex.huaxia.ui.menu

/**
 * Bundle key that newInstance writes and onInit reads. Both must use the same constant.
 */
const val KEY_LICENSE_PATH = "license_path"
