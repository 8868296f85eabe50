/*
 * Holds one notice for NoticeList; every field, dates and status included, is a non-null String.
 */
package com.md.study.entity

data class NoticeListItem(
    val content:String,
    val createBy:String,
    val createDate:String,
    val delFlg:String,
    val nid:String,
    val noticeName:String,
    val status:String,
    val updateBy:String,
    val updateDate:String)
