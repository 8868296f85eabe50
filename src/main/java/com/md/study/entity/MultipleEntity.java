/*
 * Pairs a type code, 1 to 3 by its constants, with text; the one-argument constructor leaves
 * content null.
 */
package com.md.study.entity;

public class MultipleEntity {
  public static final int SINGLE=1;
  public static final int JUDGE=2;
  public static final int MULTIPLE=3;
  public int type;
  public String content;

  public MultipleEntity(int type, String content) {
    this.type = type;
    this.content = content;
  }

  public MultipleEntity(int type) {
    this.type = type;
  }
}
