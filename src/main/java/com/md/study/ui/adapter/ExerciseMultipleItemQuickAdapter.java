/*
 * Binds exercise questions to list rows in one of two layouts: single-choice questions with
 * options A to D, and judge questions with two options. The constructor maps each item type to its
 * layout, and convert branches on the row's view type to fill the number, question and option
 * texts. Each option is then checked only if it matches the item's submitted answer, and the
 * checked option is colored from the item's uianswer: "f" gives the error colors, "t" gives the
 * right colors, and anything else stays neutral. For example, submitanswer "B" with uianswer "f"
 * gives B texterro text and a white BB view on exercise_child_erro, while A, C and D get black
 * text on exercise_child_white.
 */
package com.md.study.ui.adapter;

import app.http.StringHelper;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;

import com.androidbigguy.easyandroid.baseadapter.BaseMultiItemQuickAdapter;
import com.androidbigguy.easyandroid.baseadapter.BaseViewHolder;
import com.md.study.R;
import com.md.study.entity.ExerciseMultipleItem;

import java.util.List;

/**
 * Each item's type must be SINGLE or JUDGE, because convert has no branch for any other type and
 * would leave such a row unbound.
 */
public class ExerciseMultipleItemQuickAdapter extends BaseMultiItemQuickAdapter<ExerciseMultipleItem,BaseViewHolder>{
    /**
     * Needed by StringHelper.setHolderTextColor, which is given this context for every color it
     * applies in convert.
     */
    public Context context;
    /**
     * Refers to the same list object that the constructor passes to the base adapter; this
     * constructor makes no copy of it.
     */
    public List data;

    /**
     * The two addItemType calls pair each item type with its row layout, and getItemViewType in
     * convert later returns these same type constants.
     */
    public ExerciseMultipleItemQuickAdapter(Context context, List data) {
        super(data);
        this.context = context;
        this.data = data;
        addItemType(ExerciseMultipleItem.SINGLE, R.layout.single_question_option_item);
        addItemType(ExerciseMultipleItem.JUDGE, R.layout.judge_question_option_item);
    }

    // The screen turns on stable ids, so each row needs its own id; the list keeps its order while shown.
    @Override
    public long getItemId(int position) {
        // The id is the row index, not a property of the item, so rows 0, 1 and 2 get ids 0, 1 and
        // 2. After an insertion or removal, every later row takes a new id.
        return position;
    }

    /**
     * Runs on each bind, including for recycled views, so every view state it touches has to be
     * set on every path.
     */
    @Override
    public void convert(BaseViewHolder helper, ExerciseMultipleItem item) {
        // The row's colors come from each RadioButton's isChecked() state, which is first set from
        // the item's submitted answer, so a reused view shows this item's choice and no other.
        switch (helper.getItemViewType()){
            // Single-choice rows always show options A and B, while C and D can be hidden.
            case ExerciseMultipleItem.SINGLE:
                // The shown number is one-based: adapter position 0 displays "1".
                helper.setText(R.id.tv_num,(helper.getAdapterPosition()+1)+"");
                helper.setText(R.id.tv_question,item.question);
                helper.setText(R.id.rb_singleoptionA,item.singleA);
                helper.setText(R.id.rb_singleoptionB,item.singleB);
                // singleC must be non-null here because trim() is called on it. When the trimmed
                // text equals the literal "无", both the option button and its companion CC view
                // are hidden.
                if (item.singleC.trim().equals("无")){
                    helper.getView(R.id.rb_singleoptionC).setVisibility(View.GONE);
                    helper.getView(R.id.rb_singleoptionCC).setVisibility(View.GONE);
                }else {
                    helper.getView(R.id.rb_singleoptionC).setVisibility(View.VISIBLE);
                    helper.getView(R.id.rb_singleoptionCC).setVisibility(View.VISIBLE);
                    helper.setText(R.id.rb_singleoptionC,item.singleC);
                }
                // Same rule for option D: singleD must be non-null, and the literal hides both the
                // D button and the DD view.
                if (item.singleD.trim().equals("无")){
                    helper.getView(R.id.rb_singleoptionD).setVisibility(View.GONE);
                    helper.getView(R.id.rb_singleoptionDD).setVisibility(View.GONE);
                }else {
                    helper.getView(R.id.rb_singleoptionD).setVisibility(View.VISIBLE);
                    helper.getView(R.id.rb_singleoptionDD).setVisibility(View.VISIBLE);
                    helper.setText(R.id.rb_singleoptionD,item.singleD);
                }

                // These references let the checked state be set and then read back to choose the
                // colors below.
                RadioButton rb_singleoptionA=helper.getView(R.id.rb_singleoptionA);
                RadioButton rb_singleoptionB=helper.getView(R.id.rb_singleoptionB);
                RadioButton rb_singleoptionC=helper.getView(R.id.rb_singleoptionC);
                RadioButton rb_singleoptionD=helper.getView(R.id.rb_singleoptionD);
                // At most one of the four buttons ends up checked, because submitanswer can equal
                // at most one letter. A null or unmatched submitanswer leaves all four unchecked
                // and all four neutral.
                rb_singleoptionA.setChecked("A".equals(item.submitanswer));
                rb_singleoptionB.setChecked("B".equals(item.submitanswer));
                rb_singleoptionC.setChecked("C".equals(item.submitanswer));
                rb_singleoptionD.setChecked("D".equals(item.submitanswer));

                // uianswer is switched on only when A is checked, so it must be non-null only for
                // items that have a submitted answer.
                if (rb_singleoptionA.isChecked()) {
                    switch (item.uianswer) {
                        case "f":
                            StringHelper.setHolderTextColor(context, R.color.texterro, helper, R.id.rb_singleoptionA);
                            StringHelper.setHolderTextColor(context, R.color.white, helper, R.id.rb_singleoptionAA);
                            helper.setBackgroundRes(R.id.rb_singleoptionAA ,R.drawable.exercise_child_erro);
                            break;
                        case "t":
                            StringHelper.setHolderTextColor(context, R.color.textright, helper, R.id.rb_singleoptionA);
                            StringHelper.setHolderTextColor(context, R.color.white, helper, R.id.rb_singleoptionAA);
                            helper.setBackgroundRes(R.id.rb_singleoptionAA ,R.drawable.exercise_child_right);
                            break;
                        default:
                            StringHelper.setHolderTextColor(context, R.color.black, helper, R.id.rb_singleoptionA);
                            StringHelper.setHolderTextColor(context, R.color.black, helper, R.id.rb_singleoptionAA);
                            helper.setBackgroundRes(R.id.rb_singleoptionAA ,R.drawable.exercise_child_white);
                            break;
                    }
                } else {
                    StringHelper.setHolderTextColor(context, R.color.black, helper, R.id.rb_singleoptionA);
                    StringHelper.setHolderTextColor(context, R.color.black, helper, R.id.rb_singleoptionAA);
                    helper.setBackgroundRes(R.id.rb_singleoptionAA ,R.drawable.exercise_child_white);

                }

                // Option B follows the same three-way coloring and reset as A, with B and BB as
                // targets.
                if (rb_singleoptionB.isChecked()) {
                    switch (item.uianswer) {
                        case "f":
                            StringHelper.setHolderTextColor(context, R.color.texterro, helper, R.id.rb_singleoptionB);
                            StringHelper.setHolderTextColor(context, R.color.white, helper, R.id.rb_singleoptionBB);
                            helper.setBackgroundRes(R.id.rb_singleoptionBB ,R.drawable.exercise_child_erro);
                            break;
                        case "t":
                            StringHelper.setHolderTextColor(context, R.color.textright, helper, R.id.rb_singleoptionB);
                            StringHelper.setHolderTextColor(context, R.color.white, helper, R.id.rb_singleoptionBB);
                            helper.setBackgroundRes(R.id.rb_singleoptionBB ,R.drawable.exercise_child_right);
                            break;
                        default:
                            StringHelper.setHolderTextColor(context, R.color.black, helper, R.id.rb_singleoptionB);
                            StringHelper.setHolderTextColor(context, R.color.black, helper, R.id.rb_singleoptionBB);
                            helper.setBackgroundRes(R.id.rb_singleoptionBB ,R.drawable.exercise_child_white);
                            break;
                    }
                } else {
                    StringHelper.setHolderTextColor(context, R.color.black, helper, R.id.rb_singleoptionB);
                    StringHelper.setHolderTextColor(context, R.color.black, helper, R.id.rb_singleoptionBB);
                    helper.setBackgroundRes(R.id.rb_singleoptionBB ,R.drawable.exercise_child_white);
                }


                // Option C is colored the same way even when it is hidden. In that case it is
                // unchecked unless submitanswer is "C", so it resets to neutral.
                if (rb_singleoptionC.isChecked()) {
                    switch (item.uianswer) {
                        case "f":
                            StringHelper.setHolderTextColor(context, R.color.texterro, helper, R.id.rb_singleoptionC);
                            StringHelper.setHolderTextColor(context, R.color.white, helper, R.id.rb_singleoptionCC);
                            helper.setBackgroundRes(R.id.rb_singleoptionCC ,R.drawable.exercise_child_erro);
                            break;
                        case "t":
                            StringHelper.setHolderTextColor(context, R.color.textright, helper, R.id.rb_singleoptionC);
                            StringHelper.setHolderTextColor(context, R.color.white, helper, R.id.rb_singleoptionCC);
                            helper.setBackgroundRes(R.id.rb_singleoptionCC ,R.drawable.exercise_child_right);
                            break;
                        default:
                            StringHelper.setHolderTextColor(context, R.color.black, helper, R.id.rb_singleoptionC);
                            StringHelper.setHolderTextColor(context, R.color.black, helper, R.id.rb_singleoptionCC);
                            helper.setBackgroundRes(R.id.rb_singleoptionCC ,R.drawable.exercise_child_white);
                            break;
                    }
                } else {
                    StringHelper.setHolderTextColor(context, R.color.black, helper, R.id.rb_singleoptionC);
                    StringHelper.setHolderTextColor(context, R.color.black, helper, R.id.rb_singleoptionCC);
                    helper.setBackgroundRes(R.id.rb_singleoptionCC ,R.drawable.exercise_child_white);
                }



                // Option D uses the same rule, with D and DD as targets.
                if (rb_singleoptionD.isChecked()) {
                    switch (item.uianswer) {
                        case "f":
                            StringHelper.setHolderTextColor(context, R.color.texterro, helper, R.id.rb_singleoptionD);
                            StringHelper.setHolderTextColor(context, R.color.white, helper, R.id.rb_singleoptionDD);
                            helper.setBackgroundRes(R.id.rb_singleoptionDD ,R.drawable.exercise_child_erro);
                            break;
                        case "t":
                            StringHelper.setHolderTextColor(context, R.color.textright, helper, R.id.rb_singleoptionD);
                            StringHelper.setHolderTextColor(context, R.color.white, helper, R.id.rb_singleoptionDD);
                            helper.setBackgroundRes(R.id.rb_singleoptionDD ,R.drawable.exercise_child_right);
                            break;
                        default:
                            StringHelper.setHolderTextColor(context, R.color.black, helper, R.id.rb_singleoptionD);
                            StringHelper.setHolderTextColor(context, R.color.black, helper, R.id.rb_singleoptionDD);
                            helper.setBackgroundRes(R.id.rb_singleoptionDD ,R.drawable.exercise_child_white);
                            break;
                    }
                } else {
                    StringHelper.setHolderTextColor(context, R.color.black, helper, R.id.rb_singleoptionD);
                    StringHelper.setHolderTextColor(context, R.color.black, helper, R.id.rb_singleoptionDD);
                    helper.setBackgroundRes(R.id.rb_singleoptionDD ,R.drawable.exercise_child_white);
                }
                // These calls only route option clicks to the adapter's child-click callback. The
                // next bind sets the checked state again from submitanswer, so a click that does
                // not change submitanswer is undone when the row rebinds.
                helper.addOnClickListener(R.id.rb_singleoptionA);
                helper.addOnClickListener(R.id.rb_singleoptionB);
                helper.addOnClickListener(R.id.rb_singleoptionC);
                helper.addOnClickListener(R.id.rb_singleoptionD);
                break;
            // Judge rows map submitanswer "T" to option A and "F" to option B. These uppercase
            // letters are separate from the lowercase "t" and "f" in uianswer, which select the
            // right or error colors.
            case ExerciseMultipleItem.JUDGE:
                // Numbering is one-based, as in the single-choice branch.
                helper.setText(R.id.tv_num,(helper.getAdapterPosition()+1)+"");
                helper.setText(R.id.tv_question,item.question);
                helper.setText(R.id.rb_judgeoptionA,item.judgeA);
                helper.setText(R.id.rb_judgeoptionB,item.judgeB);

                // Clicks on either judge option reach the same child-click callback used for
                // single-choice options.
                helper.addOnClickListener(R.id.rb_judgeoptionA);
                helper.addOnClickListener(R.id.rb_judgeoptionB);

                RadioButton rb_judgeoptionA=helper.getView(R.id.rb_judgeoptionA);
                RadioButton rb_judgeoptionB=helper.getView(R.id.rb_judgeoptionB);
                // If submitanswer is anything other than "T" or "F", neither option is checked and
                // both stay neutral.
                rb_judgeoptionA.setChecked("T".equals(item.submitanswer));
                rb_judgeoptionB.setChecked("F".equals(item.submitanswer));
                // Option A is colored by the same uianswer rule used for single-choice options,
                // with A and AA as targets.
                if (rb_judgeoptionA.isChecked()){
                    switch (item.uianswer){
                        case "f":
                            StringHelper.setHolderTextColor(context, R.color.texterro, helper, R.id.rb_judgeoptionA);
                            StringHelper.setHolderTextColor(context, R.color.white, helper, R.id.rb_judgeoptionAA);
                            helper.setBackgroundRes(R.id.rb_judgeoptionAA ,R.drawable.exercise_child_erro);
                            break;
                        case "t":
                            StringHelper.setHolderTextColor(context, R.color.textright, helper, R.id.rb_judgeoptionA);
                            StringHelper.setHolderTextColor(context, R.color.white, helper, R.id.rb_judgeoptionAA);
                            helper.setBackgroundRes(R.id.rb_judgeoptionAA ,R.drawable.exercise_child_right);
                            break;
                        default:
                            StringHelper.setHolderTextColor(context, R.color.black, helper, R.id.rb_judgeoptionA);
                            StringHelper.setHolderTextColor(context, R.color.black, helper, R.id.rb_judgeoptionAA);
                            helper.setBackgroundRes(R.id.rb_judgeoptionAA ,R.drawable.exercise_child_white);
                            break;
                    }
                }else{
                    StringHelper.setHolderTextColor(context, R.color.black, helper, R.id.rb_judgeoptionA);
                    StringHelper.setHolderTextColor(context, R.color.black, helper, R.id.rb_judgeoptionAA);
                    helper.setBackgroundRes(R.id.rb_judgeoptionAA ,R.drawable.exercise_child_white);

                }
                // Option B repeats the rule, with B and BB as targets.
                if (rb_judgeoptionB.isChecked()){
                    switch (item.uianswer){
                        case "f":
                            StringHelper.setHolderTextColor(context, R.color.texterro, helper, R.id.rb_judgeoptionB);
                            StringHelper.setHolderTextColor(context, R.color.white, helper, R.id.rb_judgeoptionBB);
                            helper.setBackgroundRes(R.id.rb_judgeoptionBB ,R.drawable.exercise_child_erro);
                            break;
                        case "t":
                            StringHelper.setHolderTextColor(context, R.color.textright, helper, R.id.rb_judgeoptionB);
                            StringHelper.setHolderTextColor(context, R.color.white, helper, R.id.rb_judgeoptionBB);
                            helper.setBackgroundRes(R.id.rb_judgeoptionBB ,R.drawable.exercise_child_right);
                            break;
                        default:
                            StringHelper.setHolderTextColor(context, R.color.black, helper, R.id.rb_judgeoptionB);
                            StringHelper.setHolderTextColor(context, R.color.black, helper, R.id.rb_judgeoptionBB);
                            helper.setBackgroundRes(R.id.rb_judgeoptionBB ,R.drawable.exercise_child_white);
                            break;
                    }
                }else{
                    StringHelper.setHolderTextColor(context, R.color.black, helper, R.id.rb_judgeoptionB);
                    StringHelper.setHolderTextColor(context, R.color.black, helper, R.id.rb_judgeoptionBB);
                    helper.setBackgroundRes(R.id.rb_judgeoptionBB ,R.drawable.exercise_child_white);
                }
                // The break ends the JUDGE branch, and no default branch follows.
                break;
        }
    }
}
