/*
 * Holds one job entry as twelve non-null strings; as a data class, equality and hashing cover
 * every field.
 */
package com.md.study.entity

data class JobsListItem(
    val company: String,
    val companyIntro: String,
    val createBy: String,
    val createDate: String,
    val delFlg: String,
    val demands: String,
    val jobId: String,
    val jobIntro: String,
    val jobName: String,
    val tel: String,
    val updateBy: String,
    val updateDate: String
)
