/*
 * Wraps one page of job listings inside the single page field of an outer object.
 */
package com.md.study.entity

//招聘信息返回参数
data class JobsListPage(
    val page: com.md.study.entity.JobsListPage.JobsListPage
) {
    /**
     * This class has the same name as the outer class, so the page field uses the fully qualified
     * type to refer to it.
     */
    data class JobsListPage(
        val count: Int,
        val currentPage: Int,
        val endRecord: Int,
        val mohu: String,
        val nextPage: Int,
        val pageCount: Int,
        val pageSize: Int,
        val previousPage: Int,
        val startRecord: Int,
        val list: List<JobsListItem>? = null
    )
}
