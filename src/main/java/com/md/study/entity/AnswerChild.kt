/*
 * Child row for one option of an exercise question; only uianswer and submitanswer are mutable,
 * and both start empty.
 */
package com.md.study.entity

import com.androidbigguy.easyandroid.baseadapter.entity.MultiItemEntity
import unnamed.ExerciseListAdapter

data class AnswerChild(val eid:String,
                       val answer:String,
                       val num:String,
                       val option:String,
                       val last:String,
                       var uianswer:String="",
                       var submitanswer:String="",
                       val type:String):MultiItemEntity {
    /**
     * TYPE_LEVEL_1 separates this row from AnswerGroup's TYPE_LEVEL_0 in the shared adapter.
     */
    override fun getItemType(): Int {
        return ExerciseListAdapter.TYPE_LEVEL_1
    }
}
