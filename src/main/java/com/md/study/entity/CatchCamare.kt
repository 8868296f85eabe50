/*
 * Holds tags, isCatch and times, all as Strings, with data-class equality and copy.
 */
package com.md.study.entity

data class CatchCamare(
    val tags: String,
    val isCatch: String,
    val times: String
)
