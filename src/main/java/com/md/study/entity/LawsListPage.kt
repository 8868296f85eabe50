/*
 * Nests paging values, all kept as strings, inside a single policys field, with the entries in the
 * inner list.
 */
package com.md.study.entity

data class LawsListPage(
    val policys: LawsList
) {
    /**
     * list defaults to null, so a page built without entries holds null rather than an empty list.
     */
    data class LawsList(
        val count: String,
        val pageSize: String,
        val pageCount: String,
        val currentPage: String,
        val previousPage: String,
        val nextPage: String,
        val startRecord: String,
        val endRecord: String,
        val mohu: String,
        val list: List<LawListItem>? = null
    )
}
