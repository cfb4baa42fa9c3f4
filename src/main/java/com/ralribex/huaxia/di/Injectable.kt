package com.ralribex.huaxia.di

/**
 * All classes need dagger injection can implement Injectable
 */
interface Injectable
