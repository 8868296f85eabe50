/*
 * Describes one page of course list items together with its paging counters.
 */
package com.md.study.entity

/**
 * Only pageCount is an Int; every other counter stays a String.
 */
data class IndexCourse(
        val count: String,
        val currentPage: String,
        val endRecord: String,
        val list: List<IndexCourseListItem>,
        val mohu: String,
        val nextPage: String,
        val pageCount: Int,
        val pageSize: String,
        val previousPage: String,
        val startRecord: String
)
