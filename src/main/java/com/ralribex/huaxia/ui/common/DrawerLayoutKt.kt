package com.ralribex.huaxia.ui.common

/**
 * Status values passed to statusChangeListener. OPENING and CLOSING are sent on each animation
 * frame, and OPENED or CLOSED on the last.
 */
const val STATUS_CLOSED = 0
const val STATUS_CLOSING = 1
const val STATUS_OPENED = 2
const val STATUS_OPENING = 3
