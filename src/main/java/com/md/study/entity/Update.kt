/*
 * Holds update details, with every field a String except versionCode, an Int.
 */
package com.md.study.entity

data class Update(val isMust:String,val updateLog:String,val url:String,val version:String,val versionCode:Int)
