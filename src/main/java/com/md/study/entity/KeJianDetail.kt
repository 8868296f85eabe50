/*
 * Describes one course chapter: its ids, names, teacher, url, progress figures and a list of
 * CatchCamare entries. Every field except catchimgDtos is a String.
 */
package com.md.study.entity

data class KeJianDetail(
    val chapterId: String,
    val chapterName: String,
    val discripted: String,
    val cid: String,
    val courseName: String,
    val teacher: String,
    val url: String,
    val times: String,
    val isFace: String,
    val isLivetests: String,
    val progress: String,
    val studyTime: String,
    val isAnswer: String,
    val catchimgDtos: List<CatchCamare>
)
