package com.ralribex.huaxia.ui.ppt_scene

/**
 * Bundle keys; writers and readers must use these same strings.
 */
const val ARG_CITY_PHOTO_URL = "city_photo_url"
const val ARG_PROVICE_NAME = "province"
const val ARG_PPT_TEXT = "ppt_text"
const val ARG_ANIMATION_RULES = "animation_rules"
