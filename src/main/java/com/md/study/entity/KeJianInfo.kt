/*
 * A plain class rather than a data class, holding only the KeJianDetail that KeJianCommon carries
 * as its responseBody.
 */
package com.md.study.entity

class KeJianInfo(
   val detail: KeJianDetail
)
