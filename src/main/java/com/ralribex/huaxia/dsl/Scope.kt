package com.ralribex.huaxia.dsl

/**
 * scope function tag
 */
class Scope
