@file:JvmName("BGMServiceKt")

package com.ralribex.huaxia.service

/**
 * Extra key read in onStartCommand; INST_PLAY and INST_PAUSE are its only recognised values.
 */
internal const val ACTION_INST = "inst"

internal const val INST_PLAY = "play"

internal const val INST_PAUSE = "pause"
