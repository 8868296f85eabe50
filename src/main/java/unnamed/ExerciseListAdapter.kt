/*
 * Renders an exercise list in which each question row (AnswerGroup) is followed by its option rows
 * (AnswerChild), and picks the layout and binding from the row's item type. Each child row is
 * styled by the server-provided answer state and by whether it is the last option of its question.
 * The child's option text is registered as a clickable child view, so clicks reach the adapter's
 * child-click listener.
 */
package unnamed

import app.http.StringHelper

import android.content.Context
import android.view.View

import com.androidbigguy.easyandroid.baseadapter.BaseMultiItemQuickAdapter
import com.androidbigguy.easyandroid.baseadapter.BaseQuickAdapter
import com.androidbigguy.easyandroid.baseadapter.BaseViewHolder
import com.androidbigguy.easyandroid.baseadapter.entity.MultiItemEntity
import com.androidbigguy.easyandroid.utils.StringsUtil
import com.md.study.R
import com.md.study.entity.AnswerChild
import com.md.study.entity.AnswerGroup

class ExerciseListAdapter(data: List<MultiItemEntity>, var context: Context) :
    BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data), BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Maps each view type to its layout. The item types reported by the entities must match these
     * two constants, or rows will have no layout.
     */
    init {
        addItemType(TYPE_LEVEL_0, R.layout.exercise_group)
        addItemType(TYPE_LEVEL_1, R.layout.exercise_child)
    }

    /**
     * Items are cast according to the holder's view type, so an item whose reported type does not
     * match its class throws a ClassCastException here.
     */
    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {

        when (helper.itemViewType) {
            TYPE_LEVEL_0 -> {
                item as AnswerGroup
                helper.setText(
                    R.id.tv_groupname, item.question
                )
                helper.setText(
                    R.id.tv_groupnum, item.id
                )
            }
            TYPE_LEVEL_1 -> {
                val contentItem = item as AnswerChild
                helper.setText(R.id.tv_childname, contentItem.option)
                    .setText(R.id.tv_childnum, contentItem.num)
                // Only a child whose last field is exactly "yes" gets the bottom-edged background.
                // Empty, null or any other value gets the plain left/right one.
                if(StringsUtil.isNotEmpty(contentItem.last)&&contentItem.last=="yes")helper.setBackgroundRes(R.id.rl_child,R.drawable.left_right_bottom_exercise)
                else helper.setBackgroundRes(R.id.rl_child,R.drawable.left_right)
                // "t" shows the option in the right-answer colour, "f" in the error colour, and ""
                // as unanswered black. Any other value, including null, matches no branch, so the
                // holder keeps whatever colours a previously bound row gave it.
                when(contentItem.uianswer){
                    "t"->{
                        StringHelper.setHolderTextColor(context, R.color.textright, helper, R.id.tv_childname)
                        StringHelper.setHolderTextColor(context, R.color.white, helper, R.id.tv_childnum)
                        helper.setBackgroundRes(R.id.tv_childnum,R.drawable.exercise_child_right)
                    }
                    "f"->{
                        StringHelper.setHolderTextColor(context, R.color.texterro, helper, R.id.tv_childname)
                        StringHelper.setHolderTextColor(context, R.color.white, helper, R.id.tv_childnum)
                        helper.setBackgroundRes(R.id.tv_childnum,R.drawable.exercise_child_erro)
                    }
                    ""->{
                        StringHelper.setHolderTextColor(context, R.color.black, helper, R.id.tv_childname)
                        StringHelper.setHolderTextColor(context, R.color.black, helper, R.id.tv_childnum)
                        helper.setBackgroundRes(R.id.tv_childnum,R.drawable.exercise_child_white)
                    }
                }
                // Registering the click is required for the child-click listener to be called for
                // this view.
                helper.addOnClickListener(R.id.tv_childname)
            }
        }

    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
    }

    companion object {
        const val TYPE_LEVEL_0 = 0
        const val TYPE_LEVEL_1 = 1
    }


}
