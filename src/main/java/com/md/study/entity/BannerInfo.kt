/*
 * Envelope whose body holds a mutable banner list; success is a String here.
 */
package com.md.study.entity

data class BannerInfo(
    val code: String,
    val message: String,
    val responseBody: BannerBody,
    val success: String
) {
    data class BannerBody(
        val banner: MutableList<BannerItem>
    )
}
