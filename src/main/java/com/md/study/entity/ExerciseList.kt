/*
 * Bundles a list of exercise items with an isCatch string.
 */
package com.md.study.entity

/**
 * As a plain class, its equality is by reference.
 */
class ExerciseList(
        val isCatch: String,
        val exercises: List<ExerciseItem>
)
