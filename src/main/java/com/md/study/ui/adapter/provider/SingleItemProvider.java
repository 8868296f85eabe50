/*
 * Binds one four-option single-choice exercise row in the same way as the true/false row. It fills
 * in the number, the question and options A to D, checks the radio button whose letter matches the
 * stored answer, and colors each option and its companion view from the stored result. Taps on the
 * four buttons are registered as child clicks on the holder, so selection changes are handled
 * outside this provider.
 */
package com.md.study.ui.adapter.provider;

import app.http.StringHelper;

import android.widget.RadioButton;

import com.androidbigguy.easyandroid.baseadapter.BaseViewHolder;
import com.androidbigguy.easyandroid.baseadapter.provider.BaseItemProvider;
import com.md.study.R;
import com.md.study.entity.ExerciseMultipleItem;
import com.md.study.ui.adapter.ExerciseMultipleAdapter;

public class SingleItemProvider extends BaseItemProvider<ExerciseMultipleItem, BaseViewHolder> {
    @Override
    public void convert(BaseViewHolder helper, ExerciseMultipleItem item, int position) {
        // The raw adapter position is displayed, so numbering starts at 0.
        helper.setText(R.id.tv_num,""+position);
        helper.setText(R.id.tv_question,item.question);
        helper.setText(R.id.rb_singleoptionA,item.singleA);
        helper.setText(R.id.rb_singleoptionB,item.singleB);
        helper.setText(R.id.rb_singleoptionC,item.singleC);
        helper.setText(R.id.rb_singleoptionD,item.singleD);
        RadioButton rb_singleoptionA=helper.getView(R.id.rb_singleoptionA);
        RadioButton rb_singleoptionB=helper.getView(R.id.rb_singleoptionB);
        RadioButton rb_singleoptionC=helper.getView(R.id.rb_singleoptionC);
        RadioButton rb_singleoptionD=helper.getView(R.id.rb_singleoptionD);
        // Each button is set explicitly on every bind so a recycled holder drops the previous
        // row's choice. At most one can be checked because submitanswer matches only one letter,
        // and null or an unknown value leaves all four clear.
        rb_singleoptionA.setChecked("A".equals(item.submitanswer));
        rb_singleoptionB.setChecked("B".equals(item.submitanswer));
        rb_singleoptionC.setChecked("C".equals(item.submitanswer));
        rb_singleoptionD.setChecked("D".equals(item.submitanswer));
        // Taps on the options are reported as child clicks of this row; this provider does not
        // react to them itself.
        helper.addOnClickListener(R.id.rb_singleoptionA);
        helper.addOnClickListener(R.id.rb_singleoptionB);
        helper.addOnClickListener(R.id.rb_singleoptionC);
        helper.addOnClickListener(R.id.rb_singleoptionD);


        // The four blocks below repeat one rule per letter, keyed on the checked state just
        // restored. Example: submitanswer "C" with uianswer "t" leaves A, B and D black on
        // exercise_child_white, while C's text takes textright and rb_singleoptionCC gets white
        // text on exercise_child_right.
        if (rb_singleoptionA.isChecked()){
            // uianswer must be non-null once an option is checked, because switching on a null
            // String throws NullPointerException. Values other than "f" and "t" change no colors.
            switch (item.uianswer){
                case "f":
                    StringHelper.setHolderTextColor(mContext,R.color.texterro,helper,R.id.rb_singleoptionA);
                    StringHelper.setHolderTextColor(mContext,R.color.white,helper,R.id.rb_singleoptionAA);
                    helper.setBackgroundRes(R.id.rb_singleoptionAA,R.drawable.exercise_child_erro);
                    break;
                case "t":
                    StringHelper.setHolderTextColor(mContext,R.color.textright,helper,R.id.rb_singleoptionA);
                    StringHelper.setHolderTextColor(mContext,R.color.white,helper,R.id.rb_singleoptionAA);
                    helper.setBackgroundRes(R.id.rb_singleoptionAA,R.drawable.exercise_child_right);
                    break;
            }

        }else {
            // Unselected options are reset to black text and the white background so a reused view
            // does not keep another row's colors.
            StringHelper.setHolderTextColor(mContext,R.color.black,helper,R.id.rb_singleoptionA);
            StringHelper.setHolderTextColor(mContext,R.color.black,helper,R.id.rb_singleoptionAA);
            helper.setBackgroundRes(R.id.rb_singleoptionAA,R.drawable.exercise_child_white);

        }
        // Same rule for option B and its companion view rb_singleoptionBB.
        if (rb_singleoptionB.isChecked()){
            switch (item.uianswer){
                case "f":
                    StringHelper.setHolderTextColor(mContext,R.color.texterro,helper,R.id.rb_singleoptionB);
                    StringHelper.setHolderTextColor(mContext,R.color.white,helper,R.id.rb_singleoptionBB);
                    helper.setBackgroundRes(R.id.rb_singleoptionBB,R.drawable.exercise_child_erro);
                    break;
                case "t":
                    StringHelper.setHolderTextColor(mContext,R.color.textright,helper,R.id.rb_singleoptionB);
                    StringHelper.setHolderTextColor(mContext,R.color.white,helper,R.id.rb_singleoptionBB);
                    helper.setBackgroundRes(R.id.rb_singleoptionBB,R.drawable.exercise_child_right);
                    break;
            }

        }else {
            StringHelper.setHolderTextColor(mContext,R.color.black,helper,R.id.rb_singleoptionB);
            StringHelper.setHolderTextColor(mContext,R.color.black,helper,R.id.rb_singleoptionBB);
            helper.setBackgroundRes(R.id.rb_singleoptionBB,R.drawable.exercise_child_white);
        }
        // Same rule for option C.
        if (rb_singleoptionC.isChecked()){
            switch (item.uianswer){
                case "f":
                    StringHelper.setHolderTextColor(mContext,R.color.texterro,helper,R.id.rb_singleoptionC);
                    StringHelper.setHolderTextColor(mContext,R.color.white,helper,R.id.rb_singleoptionCC);
                    helper.setBackgroundRes(R.id.rb_singleoptionCC,R.drawable.exercise_child_erro);
                    break;
                case "t":
                    StringHelper.setHolderTextColor(mContext,R.color.textright,helper,R.id.rb_singleoptionC);
                    StringHelper.setHolderTextColor(mContext,R.color.white,helper,R.id.rb_singleoptionCC);
                    helper.setBackgroundRes(R.id.rb_singleoptionCC,R.drawable.exercise_child_right);
                    break;
            }

        }else {
            StringHelper.setHolderTextColor(mContext,R.color.black,helper,R.id.rb_singleoptionC);
            StringHelper.setHolderTextColor(mContext,R.color.black,helper,R.id.rb_singleoptionCC);
            helper.setBackgroundRes(R.id.rb_singleoptionCC,R.drawable.exercise_child_white);
        }
        // Same rule for option D. Changing the rule means editing all four blocks, and the
        // true/false provider too.
        if (rb_singleoptionD.isChecked()){
            switch (item.uianswer){
                case "f":
                    StringHelper.setHolderTextColor(mContext,R.color.texterro,helper,R.id.rb_singleoptionD);
                    StringHelper.setHolderTextColor(mContext,R.color.white,helper,R.id.rb_singleoptionDD);
                    helper.setBackgroundRes(R.id.rb_singleoptionDD,R.drawable.exercise_child_erro);
                    break;
                case "t":
                    StringHelper.setHolderTextColor(mContext,R.color.textright,helper,R.id.rb_singleoptionD);
                    StringHelper.setHolderTextColor(mContext,R.color.white,helper,R.id.rb_singleoptionDD);
                    helper.setBackgroundRes(R.id.rb_singleoptionDD,R.drawable.exercise_child_right);
                    break;
            }

        }else {
            StringHelper.setHolderTextColor(mContext,R.color.black,helper,R.id.rb_singleoptionD);
            StringHelper.setHolderTextColor(mContext,R.color.black,helper,R.id.rb_singleoptionDD);
            helper.setBackgroundRes(R.id.rb_singleoptionDD,R.drawable.exercise_child_white);
        }

    }

    @Override
    public int viewType() {
        // Ties this provider to single-choice items in the adapter.
        return ExerciseMultipleAdapter.TYPE_SINGLE;
    }

    @Override
    public int layout() {
        // The layout inflated for this type must hold every view id that convert looks up,
        // including the doubled-letter companion views.
        return R.layout.single_question_option_item;
    }


}
