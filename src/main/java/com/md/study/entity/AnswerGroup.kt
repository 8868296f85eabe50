/*
 * Top-level question row that holds AnswerChild items through AbstractExpandableItem.
 */
package com.md.study.entity

import com.androidbigguy.easyandroid.baseadapter.entity.AbstractExpandableItem
import com.androidbigguy.easyandroid.baseadapter.entity.MultiItemEntity
import unnamed.ExerciseListAdapter

data class AnswerGroup(val id:String,val question:String):AbstractExpandableItem<AnswerChild>(),MultiItemEntity {
    override fun getItemType(): Int {
        return ExerciseListAdapter.TYPE_LEVEL_0
    }

    /**
     * Level 0 marks the outermost tier of the expandable list.
     */
    override fun getLevel(): Int {
        return 0
    }
}
