/*
 * Small stateless helpers: string joins through StringBuilder or "+", warning logs through
 * ExoPlayer's Log, Retrofit service setup with a Gson converter, text colours taken from colour
 * resources, and map entries seeded with new lists. The usual Retrofit path is
 * createRetrofitBuilder to set the base URL, then createService to add the converter, build and
 * create the interface. The StringBuilder, String, map and CharSequence extensions are members of
 * the object, so callers can use them only inside StringHelper scope, for example within
 * with(StringHelper).
 */
package app.http

import android.content.Context
import android.support.v4.app.Fragment
import android.widget.RadioButton

import com.androidbigguy.easyandroid.baseadapter.BaseViewHolder
import com.google.android.exoplayer2.util.Log

import java.util.ArrayList
import java.util.LinkedHashMap

import kotlin.jvm.internal.Intrinsics

import retrofit2.Call
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object StringHelper {

fun newBuilder(base:String):StringBuilder {
    return StringBuilder().append(base)
}

fun newBuilderWithInt(base:String, num:Int, suffix:String):StringBuilder {
    return StringBuilder().append(base).append(num).append(suffix)
}

fun newBuilderPair(base:String, extra:String):StringBuilder {
    return StringBuilder().append(base).append(extra)
}

/**
 * Mutates the receiver and returns all of its accumulated text, not just the new parts: a builder
 * holding "a", given 3 and "b", returns "a3b".
 */
fun StringBuilder.appendIntAndString(num:Int, suffix:String):String {
    this.append(num)
    this.append(suffix)
    return this.toString()
}

fun StringBuilder.appendTwoStrings(first:String, second:String):String {
    this.append(first)
    this.append(second)
    return this.toString()
}

fun log(message:String, detail:String, tag:String?) {
    // The tag comes first in Log.w, and the two strings form the message.
    Log.w(tag, message + detail)
}

fun createRetrofitBuilder(url:String):Retrofit.Builder {
    return Retrofit.Builder().baseUrl(url)
}

/**
 * The receiver text comes first and then the number, so "count=".logWarningWithInt(5, tag) logs
 * "count=5".
 */
fun String.logWarningWithInt(num:Int, tag:String?) {
    Log.w(tag, this + num)
}

// Builds the concatenation without using it
fun buildLocalConcat(part1:String, part2:String) {
    val combined = part1 + part2
}

fun concatInt(part1:String, num:Int):String {
    return part1 + num
}

fun concatLong(part1:String, num:Long):String {
    return part1 + num
}

/**
 * The fragment is inserted through its toString().
 */
fun concatFragment(part1:String, fragment:Fragment, part3:String):String {
    return part1 + fragment + part3
}

fun concatThree(part1:String, part2:String, part3:String):String {
    return part1 + part2 + part3
}

fun joinStrings(part1:String, part2:String):String {
    return part1 + part2
}

fun joinWithInt(part1:String, num:Int, part3:String):String {
    return part1 + num + part3
}

/**
 * Each name string is the label the null check reports if its argument is null, so the response is
 * known to be non-null by the time !! runs.
 */
fun isResponseSuccessful(call:Call<*>?, callName:String, response:Response<*>?, responseName:String):Boolean {
    Intrinsics.checkParameterIsNotNull(call, callName)
    Intrinsics.checkParameterIsNotNull(response, responseName)
    return response!!.isSuccessful()
}

@JvmStatic
fun setButtonTextColor(mContext:Context, colorRes:Int, button:RadioButton) {
    button.setTextColor(mContext.getResources().getColor(colorRes))
}

@JvmStatic
fun setHolderTextColor(mContext:Context, colorRes:Int, holder:BaseViewHolder, id:Int) {
    holder.setTextColor(id, mContext.getResources().getColor(colorRes))
}

/**
 * Replaces any existing entry for the key with a new empty list and returns that same list, so
 * whatever the caller adds shows up in the map.
 */
fun <K> LinkedHashMap<K, in ArrayList<Any?>>.putNewListInLinkedMap(key:K):ArrayList<Any?> {
    var list = ArrayList<Any?>()
    this.put(key, list)
    return list
}

fun <K> MutableMap<K, in ArrayList<Any?>>.putNewListInMap(key:K):ArrayList<Any?> {
    var list = ArrayList<Any?>()
    this.put(key, list)
    return list
}

/**
 * Modifies the builder that is passed in, then builds and creates the given interface.
 */
fun <T> createService(builder: Retrofit.Builder, apiServiceClass:Class<T>):T {
    return builder.addConverterFactory(GsonConverterFactory.create()).build().create(apiServiceClass)
}

/**
 * Shifts by start, scales, then offsets: with value 5, start 1, factor 2 and offset 3, the result
 * is (5 - 1) * 2 + 3 = 11.
 */
fun mapRange(value:Float, start:Float, factor:Float, offset:Float):Float {
    return (value - start) * factor + offset
}

/**
 * get(index) throws for an index outside 0 until length, and the transform's result is returned
 * unchanged.
 */
fun CharSequence.mapCharAt(index:Int, transform:Function1<Char, Any?>):Any? {
    return transform.invoke(this.get(index))
}
}
