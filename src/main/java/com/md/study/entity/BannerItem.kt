/*
 * One banner entry; every field, including the isShow flag, is a String.
 */
package com.md.study.entity

data class BannerItem(
    val bannerId: String,
    val bannerTitle: String,
    val bannerUrl: String,
    val isShow: String,
    val bannerImg: String
)
