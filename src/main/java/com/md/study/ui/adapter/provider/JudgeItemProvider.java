/*
 * Binds one true/false exercise row. It fills in the number, the question and both option labels,
 * restores the stored choice onto the two radio buttons, then colors each option and its companion
 * badge view from the stored result. viewType and layout let the multi-type adapter pick this
 * provider and inflate its row. Taps on the two options are registered as child clicks on the
 * holder rather than handled here.
 */
package com.md.study.ui.adapter.provider;

import app.http.StringHelper;

import android.widget.RadioButton;

import com.androidbigguy.easyandroid.baseadapter.BaseViewHolder;
import com.androidbigguy.easyandroid.baseadapter.provider.BaseItemProvider;
import com.md.study.R;
import com.md.study.entity.ExerciseMultipleItem;
import com.md.study.ui.adapter.ExerciseMultipleAdapter;

public class JudgeItemProvider extends BaseItemProvider<ExerciseMultipleItem, BaseViewHolder> {
    @Override
    public void convert(BaseViewHolder helper, ExerciseMultipleItem item, int position) {
        // The adapter position is shown unchanged, so the first row reads 0.
        helper.setText(R.id.tv_num,""+position);
        helper.setText(R.id.tv_question,item.question);
        helper.setText(R.id.rb_judgeoptionA,item.judgeA);
        helper.setText(R.id.rb_judgeoptionB,item.judgeB);
        helper.addOnClickListener(R.id.rb_judgeoptionA);
        helper.addOnClickListener(R.id.rb_judgeoptionB);
        RadioButton rb_judgeoptionA=helper.getView(R.id.rb_judgeoptionA);
        RadioButton rb_judgeoptionB=helper.getView(R.id.rb_judgeoptionB);
        // Both buttons are set on every bind because holders are recycled. "T" checks A, "F"
        // checks B, and any other value, null included, clears both.
        rb_judgeoptionA.setChecked("T".equals(item.submitanswer));
        rb_judgeoptionB.setChecked("F".equals(item.submitanswer));

        // The coloring reads the checked state just set, so it follows submitanswer and not a tap
        // in progress.
        if (rb_judgeoptionA.isChecked()){
            // uianswer must be non-null here, since a switch on a null String throws. "f" gives
            // the option the error text color and the error badge drawable, "t" gives the right
            // color and badge, and any other value leaves the colors as they are.
            switch (item.uianswer){
                case "f":
                    StringHelper.setHolderTextColor(mContext,R.color.texterro,helper,R.id.rb_judgeoptionA);
                    StringHelper.setHolderTextColor(mContext,R.color.white,helper,R.id.rb_judgeoptionAA);
                    helper.setBackgroundRes(R.id.rb_judgeoptionAA,R.drawable.exercise_child_erro);
                    break;
                case "t":
                    StringHelper.setHolderTextColor(mContext,R.color.textright,helper,R.id.rb_judgeoptionA);
                    StringHelper.setHolderTextColor(mContext,R.color.white,helper,R.id.rb_judgeoptionAA);
                    helper.setBackgroundRes(R.id.rb_judgeoptionAA,R.drawable.exercise_child_right);
                    break;
            }

        }else {
            // An unselected option goes back to black text on the white badge, so colors from an
            // earlier row don't linger.
            StringHelper.setHolderTextColor(mContext,R.color.black,helper,R.id.rb_judgeoptionA);
            StringHelper.setHolderTextColor(mContext,R.color.black,helper,R.id.rb_judgeoptionAA);
            helper.setBackgroundRes(R.id.rb_judgeoptionAA,R.drawable.exercise_child_white);

        }
        if (rb_judgeoptionB.isChecked()){
            switch (item.uianswer){
                case "f":
                    StringHelper.setHolderTextColor(mContext,R.color.texterro,helper,R.id.rb_judgeoptionB);
                    StringHelper.setHolderTextColor(mContext,R.color.white,helper,R.id.rb_judgeoptionBB);
                    helper.setBackgroundRes(R.id.rb_judgeoptionBB,R.drawable.exercise_child_erro);
                    break;
                case "t":
                    StringHelper.setHolderTextColor(mContext,R.color.textright,helper,R.id.rb_judgeoptionB);
                    StringHelper.setHolderTextColor(mContext,R.color.white,helper,R.id.rb_judgeoptionBB);
                    helper.setBackgroundRes(R.id.rb_judgeoptionBB,R.drawable.exercise_child_right);
                    break;
            }

        }else {
            StringHelper.setHolderTextColor(mContext,R.color.black,helper,R.id.rb_judgeoptionB);
            StringHelper.setHolderTextColor(mContext,R.color.black,helper,R.id.rb_judgeoptionBB);
            helper.setBackgroundRes(R.id.rb_judgeoptionBB,R.drawable.exercise_child_white);
        }

    }


    /**
     * Only delegates to the base class.
     */
    @Override
    public void onClick(BaseViewHolder helper, ExerciseMultipleItem data, int position) {
        super.onClick(helper, data, position);
    }

    /**
     * Must equal the type the adapter assigns to judge items, or those rows are not routed here.
     */
    @Override
    public int viewType() {
        return ExerciseMultipleAdapter.TYPE_JUDGE;
    }

    @Override
    public int layout() {
        return R.layout.judge_question_option_item;
    }


}
