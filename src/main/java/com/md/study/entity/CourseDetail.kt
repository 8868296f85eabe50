/*
 * Wraps one course item; as a plain class, equality is by reference.
 */
package com.md.study.entity

class CourseDetail(val detail: CourseListItem) {
}
