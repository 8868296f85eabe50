/*
 * Holds one course entry as fifteen non-null strings; being a data class, two entries with equal
 * fields compare equal and hash alike.
 */
package com.md.study.entity

data class IndexCourseListItem(
    val chours: String,
    val cid: String,
    val courseCode: String,
    val courseName: String,
    val courseType: String,
    val createBy: String,
    val createDate: String,
    val delFlg: String,
    val gid: String,
    val gname: String,
    val imgUrl: String,
    val intro: String,
    val status: String,
    val updateBy: String,
    val updateDate: String
)
