/*
 * Holds one exercise question as a list row: getItemType returns the public itemType field, which
 * the list adapters use to choose a single-choice or judge layout. One constructor fills the two
 * judge options and the other fills the four single options, so any option fields the chosen
 * constructor skips stay null.
 */
package com.md.study.entity;

import com.androidbigguy.easyandroid.baseadapter.entity.MultiItemEntity;

public class ExerciseMultipleItem implements MultiItemEntity {
  public static final int SINGLE = 0;
  public static final int JUDGE = 1;
  public int itemType;
  public String question;
  public String eid;
  public String answer;
  public String uianswer;//用于显示用户的答案
  public String submitanswer;//用于提交用户的答案
  //单项选择及判断的
  public String singleA;
  public String singleB;
  public String singleC;
  public String singleD;
  public String judgeA;
  public String judgeB;
  @Override
  public int getItemType() {
    return itemType;
  }

  /**
   * Judge-item constructor: singleA to singleD stay null, so itemType should be JUDGE here, since
   * a single-choice row calls trim on singleC.
   */
  public ExerciseMultipleItem(int itemType, String question, String eid, String answer, String uianswer, String submitanswer, String judgeA, String judgeB) {
    this.itemType = itemType;
    this.question = question;
    this.eid = eid;
    this.answer = answer;
    this.uianswer = uianswer;
    this.submitanswer = submitanswer;
    this.judgeA = judgeA;
    this.judgeB = judgeB;
  }



  public ExerciseMultipleItem(int itemType, String question, String eid, String answer, String uianswer, String submitanswer, String singleA, String singleB, String singleC, String singleD) {
    this.itemType = itemType;
    this.question = question;
    this.eid = eid;
    this.answer = answer;
    this.uianswer = uianswer;
    this.submitanswer = submitanswer;
    this.singleA = singleA;
    this.singleB = singleB;
    this.singleC = singleC;
    this.singleD = singleD;
  }

}
