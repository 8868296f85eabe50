/*
 * Shows a list of ExerciseMultipleItem objects in a RecyclerView as single-choice or true/false
 * rows. getItemViewType passes each item's itemType to onCreateViewHolder, which inflates the
 * matching layout into a SingleHolder or JudgeHolder. onBindViewHolder then fills the texts,
 * checks the option named by submitanswer and colours that option by uianswer. Option taps go,
 * with the row's bound position, to the one registered OnItemClickListener.
 */
package com.md.study.ui.adapter;

import app.http.StringHelper;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.md.study.R;
import com.md.study.entity.ExerciseMultipleItem;

import java.util.List;

public class CustExerciseMultipleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  /**
   * These must equal ExerciseMultipleItem.SINGLE (0) and JUDGE (1), because getItemViewType
   * returns itemType unchanged and onCreateViewHolder compares it with these values.
   */
  public static final int SINGLE=0;
  public static final int JUDGE=1;
  /**
   * This is the list object the caller passed in, not a copy; getItemCount and every bind read it
   * directly, so it must not be null, and changes to its items show once a row is rebound.
   */
  public List<ExerciseMultipleItem> list;
  public Context context;
  public LayoutInflater inflater;
  /**
   * Adapter position of the last row whose body was tapped; it is set by the row listener in
   * onBindViewHolder and is not read anywhere else in this class.
   */
  public int layoutPosition;
  public interface OnItemClickListener {
    /**
     * pos is the position the row had when it was bound, as captured by the option listeners.
     */
    void onItemClick(View view, int pos);
  }
  public OnItemClickListener clickListener;
  /**
   * Keeps a single listener, and a second call replaces the first. It has to be set before any
   * option is tapped, because the option lambdas call it without a null check.
   */
  public void addOnItemClickListener(OnItemClickListener clickListener){
    this.clickListener=clickListener;
  }
  /**
   * context may be null here; onCreateViewHolder then takes it from the parent view.
   */
  public CustExerciseMultipleAdapter(Context context, List<ExerciseMultipleItem> list){
    this.context=context;
    this.list=list;
  }
    @Override
    public int getItemCount() {
        return list.size();
    }

  // The screen turns on stable ids, so each row needs its own id; the list keeps its order while shown.
  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public int getItemViewType(int position) {
    // With an empty list the type falls back to the base value, which is 0 and so matches SINGLE.
    if (list.size()>0){
      return list.get(position).itemType;
    }
    return super.getItemViewType(position);

  }

  @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
      // Tapping the row body, outside the option buttons, stores the row's current layout position
      // and rebinds only that row, which redraws it from the item's fields.
      holder.itemView.setOnClickListener(v -> {
        layoutPosition = holder.getLayoutPosition();
        notifyItemChanged(layoutPosition);
      });
    if (holder instanceof SingleHolder){
      SingleHolder singleHolder=(SingleHolder) holder;
      // Numbering starts at 0: the first row shows "0" and the third shows "2".
      singleHolder.tv_num.setText(position+"");
      singleHolder.tv_question.setText(list.get(position).question);
      singleHolder.rba.setText(list.get(position).singleA);
      singleHolder.rbb.setText(list.get(position).singleB);
      String singleC = list.get(position).singleC;
      // Option text "无" hides both the option and its paired button. singleC must be non-null, or
      // trim throws. Any other text shows them again, as a recycled holder may have them hidden.
      if (singleC.trim().equals("无")){
        singleHolder.rbc.setVisibility(View.GONE);
        singleHolder.rbcc.setVisibility(View.GONE);
      }else {
        singleHolder.rbc.setVisibility(View.VISIBLE);
        singleHolder.rbcc.setVisibility(View.VISIBLE);
        singleHolder.rbc.setText(list.get(position).singleC);
      }
      String singleD = list.get(position).singleD;
      if (singleD.trim().equals("无")){
        singleHolder.rbd.setVisibility(View.GONE);
        singleHolder.rbdd.setVisibility(View.GONE);
      }else {
        singleHolder.rbd.setVisibility(View.VISIBLE);
        singleHolder.rbdd.setVisibility(View.VISIBLE);
        singleHolder.rbd.setText(list.get(position).singleD);
      }
      // Each bind replaces these listeners, so a recycled holder reports its new row; the position
      // passed is the one captured at bind time.
      singleHolder.rba.setOnClickListener(v -> clickListener.onItemClick(v,position));
      singleHolder.rbd.setOnClickListener(v -> clickListener.onItemClick(v,position));
      singleHolder.rbb.setOnClickListener(v -> clickListener.onItemClick(v,position));
      singleHolder.rbc.setOnClickListener(v -> clickListener.onItemClick(v,position));
      // The checked option follows the item's submitted answer, not what the holder showed before.
      singleHolder.rba.setChecked("A".equals(list.get(position).submitanswer));
      singleHolder.rbb.setChecked("B".equals(list.get(position).submitanswer));
      singleHolder.rbc.setChecked("C".equals(list.get(position).submitanswer));
      singleHolder.rbd.setChecked("D".equals(list.get(position).submitanswer));

      //判断第一个选项是否被点击
      if (singleHolder.rba.isChecked()) {
        singleHolder.rbaa.setGravity(Gravity.CENTER);
        switch (list.get(position).uianswer){
          case "t":
            StringHelper.setButtonTextColor(context,R.color.textright, singleHolder.rba);
            StringHelper.setButtonTextColor(context,R.color.white, singleHolder.rbaa);
            singleHolder.rbaa.setBackgroundResource(R.drawable.exercise_child_right);
            break;
          case "f":
            StringHelper.setButtonTextColor(context,R.color.texterro, singleHolder.rba);
            StringHelper.setButtonTextColor(context,R.color.white, singleHolder.rbaa);
            singleHolder.rbaa.setBackgroundResource(R.drawable.exercise_child_erro);
            break;
        }

      } else {
        // Unchecked options go back to black text and the white background, which clears colours a
        // recycled holder kept from another row.
        StringHelper.setButtonTextColor(context,R.color.black, singleHolder.rba);
        StringHelper.setButtonTextColor(context,R.color.black, singleHolder.rbaa);
        singleHolder.rbaa.setBackgroundResource(R.drawable.exercise_child_white);
      }
      //判断第二个选项是否被点击
      if (singleHolder.rbb.isChecked()) {
        singleHolder.rbbb.setGravity(Gravity.CENTER);
        switch (list.get(position).uianswer){
          case "t":

            StringHelper.setButtonTextColor(context,R.color.textright, singleHolder.rbb);
            StringHelper.setButtonTextColor(context,R.color.white, singleHolder.rbbb);
            singleHolder.rbbb.setBackgroundResource(R.drawable.exercise_child_right);
            break;
          case "f":
            StringHelper.setButtonTextColor(context,R.color.texterro, singleHolder.rbb);
            StringHelper.setButtonTextColor(context,R.color.white, singleHolder.rbbb);
            singleHolder.rbbb.setBackgroundResource(R.drawable.exercise_child_erro);
            break;
        }

      } else {
        StringHelper.setButtonTextColor(context,R.color.black, singleHolder.rbb);
        StringHelper.setButtonTextColor(context,R.color.black, singleHolder.rbbb);
        singleHolder.rbbb.setBackgroundResource(R.drawable.exercise_child_white);
      }
      //判断第三个选项是否被点击
      if (singleHolder.rbc.isChecked()) {
        singleHolder.rbcc.setGravity(Gravity.CENTER);
        switch (list.get(position).uianswer){
          case "t":
            StringHelper.setButtonTextColor(context,R.color.textright, singleHolder.rbc);
            StringHelper.setButtonTextColor(context,R.color.white, singleHolder.rbcc);
            singleHolder.rbcc.setBackgroundResource(R.drawable.exercise_child_right);
            break;
          case "f":
            StringHelper.setButtonTextColor(context,R.color.texterro, singleHolder.rbc);
            StringHelper.setButtonTextColor(context,R.color.white, singleHolder.rbcc);
            singleHolder.rbcc.setBackgroundResource(R.drawable.exercise_child_erro);
            break;
        }

      } else {
        StringHelper.setButtonTextColor(context,R.color.black, singleHolder.rbc);
        StringHelper.setButtonTextColor(context,R.color.black, singleHolder.rbcc);
        singleHolder.rbcc.setBackgroundResource(R.drawable.exercise_child_white);
      }
      //判断第四个选项是否被点击
      if (singleHolder.rbd.isChecked()) {
        singleHolder.rbdd.setGravity(Gravity.CENTER);
        switch (list.get(position).uianswer){
          case "t":
            StringHelper.setButtonTextColor(context,R.color.textright, singleHolder.rbd);
            singleHolder.rbdd.setBackgroundResource(R.drawable.exercise_child_right);
            StringHelper.setButtonTextColor(context,R.color.white, singleHolder.rbdd);
            break;
          case "f":
            StringHelper.setButtonTextColor(context,R.color.texterro, singleHolder.rbd);
            singleHolder.rbdd.setBackgroundResource(R.drawable.exercise_child_erro);
            StringHelper.setButtonTextColor(context,R.color.white, singleHolder.rbdd);
            break;
        }

      } else {
        StringHelper.setButtonTextColor(context,R.color.black, singleHolder.rbd);
        StringHelper.setButtonTextColor(context,R.color.black, singleHolder.rbdd);
        singleHolder.rbdd.setBackgroundResource(R.drawable.exercise_child_white);
      }

    }else if (holder instanceof JudgeHolder){
      // Judge rows follow the same scheme with two options. rbaj is checked when submitanswer is
      // "T" and rbbj when it is "F", both upper case, while uianswer still uses lower-case "t" and
      // "f" for the colours. Any other submitanswer, null included, leaves both unchecked.
      JudgeHolder judgeHolder=(JudgeHolder) holder;
      judgeHolder.tv_num.setText(position+"");
      judgeHolder.tv_question.setText(list.get(position).question);
      judgeHolder.rbaj.setText(list.get(position).judgeA);
      judgeHolder.rbbj.setText(list.get(position).judgeB);
      // Both judge options report to the same listener with the bind-time position, so the
      // listener can tell them apart only by the view it is passed.
      judgeHolder.rbaj.setOnClickListener(v->clickListener.onItemClick(v,position));
      judgeHolder.rbbj.setOnClickListener(v->clickListener.onItemClick(v,position));
      judgeHolder.rbaj.setChecked("T".equals(list.get(position).submitanswer));
      judgeHolder.rbbj.setChecked("F".equals(list.get(position).submitanswer));
      //判断第一个选项是否被点击
      if (judgeHolder.rbaj.isChecked()) {
        judgeHolder.rbaaj.setGravity(Gravity.CENTER);
        switch (list.get(position).uianswer){
          case "t":
            StringHelper.setButtonTextColor(context,R.color.textright, judgeHolder.rbaj);
            StringHelper.setButtonTextColor(context,R.color.white, judgeHolder.rbaaj);
            judgeHolder.rbaaj.setBackgroundResource(R.drawable.exercise_child_right);
            break;
          case "f":
            StringHelper.setButtonTextColor(context,R.color.texterro, judgeHolder.rbaj);
            StringHelper.setButtonTextColor(context,R.color.white, judgeHolder.rbaaj);
            judgeHolder.rbaaj.setBackgroundResource(R.drawable.exercise_child_erro);
            break;
        }

      } else {
        StringHelper.setButtonTextColor(context,R.color.black, judgeHolder.rbaj);
        StringHelper.setButtonTextColor(context,R.color.black, judgeHolder.rbaaj);
        judgeHolder.rbaaj.setBackgroundResource(R.drawable.exercise_child_white);
      }
      //判断第二个选项是否被点击
      if (judgeHolder.rbbj.isChecked()) {
        judgeHolder.rbbbj.setGravity(Gravity.CENTER);
        switch (list.get(position).uianswer){
          case "t":
            StringHelper.setButtonTextColor(context,R.color.textright, judgeHolder.rbbj);
            StringHelper.setButtonTextColor(context,R.color.white, judgeHolder.rbbbj);
            judgeHolder.rbbbj.setBackgroundResource(R.drawable.exercise_child_right);
            break;
          case "f":
            StringHelper.setButtonTextColor(context,R.color.texterro, judgeHolder.rbbj);
            StringHelper.setButtonTextColor(context,R.color.white, judgeHolder.rbbbj);
            judgeHolder.rbbbj.setBackgroundResource(R.drawable.exercise_child_erro);
            break;
        }

      } else {
        StringHelper.setButtonTextColor(context,R.color.black, judgeHolder.rbbj);
        StringHelper.setButtonTextColor(context,R.color.black, judgeHolder.rbbbj);
        judgeHolder.rbbbj.setBackgroundResource(R.drawable.exercise_child_white);
      }

    }

    }
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    if (context==null){
      context=parent.getContext();
    }
    if (inflater==null){
      inflater=LayoutInflater.from(context);
    }
    if (viewType==SINGLE){
      View view=inflater.inflate(R.layout.single_question_option_item,parent,false);
      return new SingleHolder(view);
    }else if (viewType==JUDGE){
      View view=inflater.inflate(R.layout.judge_question_option_item,parent,false);
      return new JudgeHolder(view);
    }
    return null;
  }

  //单选holder
  public class SingleHolder extends RecyclerView.ViewHolder{
    /**
     * Holds the four option buttons A to D and their four paired buttons AA to DD from the
     * single-choice layout; onBindViewHolder shows, hides and recolours each pair as one unit.
     */
    public TextView tv_num,tv_question;
    public RadioButton rba,rbb,rbc,rbd,rbaa,rbbb,rbcc,rbdd;
    public SingleHolder(@NonNull View itemView) {
      super(itemView);
      tv_num=itemView.findViewById(R.id.tv_num);
      tv_question=itemView.findViewById(R.id.tv_question);
      rba=itemView.findViewById(R.id.rb_singleoptionA);
      rbb=itemView.findViewById(R.id.rb_singleoptionB);
      rbc=itemView.findViewById(R.id.rb_singleoptionC);
      rbd=itemView.findViewById(R.id.rb_singleoptionD);
      rbaa=itemView.findViewById(R.id.rb_singleoptionAA);
      rbbb=itemView.findViewById(R.id.rb_singleoptionBB);
      rbcc=itemView.findViewById(R.id.rb_singleoptionCC);
      rbdd=itemView.findViewById(R.id.rb_singleoptionDD);
    }
  }

  /**
   * Holder for a true/false row: two option buttons and their two paired buttons from the judge
   * layout, which onBindViewHolder recolours in pairs.
   */
  public class JudgeHolder extends RecyclerView.ViewHolder{
    public TextView tv_num,tv_question;
    public RadioButton rbaj,rbbj,rbaaj,rbbbj;
    public JudgeHolder(@NonNull View itemView) {
      super(itemView);
      tv_num=itemView.findViewById(R.id.tv_num);
      tv_question=itemView.findViewById(R.id.tv_question);
      rbaj=itemView.findViewById(R.id.rb_judgeoptionA);
      rbbj=itemView.findViewById(R.id.rb_judgeoptionB);
      rbaaj=itemView.findViewById(R.id.rb_judgeoptionAA);
      rbbbj=itemView.findViewById(R.id.rb_judgeoptionBB);
    }
  }
}
