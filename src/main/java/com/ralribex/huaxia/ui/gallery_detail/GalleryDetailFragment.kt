package com.ralribex.huaxia.ui.gallery_detail

/**
 * These are Bundle argument keys. The story and its position travel as separate entries.
 */
private const val ARG_PHOTO_STORY = "photo-story"
private const val ARG_PHOTO_STORY_POSITION = "photo-story-position"
