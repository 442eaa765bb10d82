/*
 * Stand-in for the uni-app x runtime (io.dcloud.uts), which no registry serves: the members that the
 * module calls, in plain Kotlin, so that it builds and runs outside the app. The host (the app, or
 * here the example and the tests) sets the app context and the page activity, and hands in callbacks.
 */
package io.dcloud.uts

import android.app.Activity
import android.app.Application
import android.content.Context

object console {
    fun log(vararg args: Any?) = println(args.joinToString(" "))
}

open class UTSObject

annotation class JsonNotNull

open class UTSArray<E> : ArrayList<E>()

fun <E> _uA(vararg items: E): UTSArray<E> = UTSArray<E>().apply { addAll(items) }

/** A JS Map: insertion-ordered, and a java.util.Map, so it can be handed to Java code. */
open class Map<K, V>() : LinkedHashMap<K, V>() {
    /** Each entry is a [key, value] pair. */
    @Suppress("UNCHECKED_CAST")
    constructor(entries: List<List<Any?>>) : this() {
        for (entry in entries) put(entry[0] as K, entry[1] as V)
    }

    fun set(key: K, value: V): Map<K, V> {
        put(key, value)
        return this
    }
}

/** A JS object: the host puts its fields under their names. */
open class UTSJSONObject : LinkedHashMap<String, Any?>() {
    fun getString(key: String): String? = get(key) as? String
}

/** A JS function handed to native code; fnJS is a slot the native side may cache a wrapper in. */
open class UTSCallback(private val function: (args: Array<out Any?>) -> Unit) {
    var fnJS: Any? = null

    fun invoke(vararg args: Any?) = function(args)
}

fun String.replaceAll(search: String, replacement: String): String = replace(search, replacement)

interface UTSAndroidHookProxy {
    fun onCreate(application: Application)
}

object UTSAndroid {
    private var appContext: Context? = null
    private var uniActivity: Activity? = null

    /** Called by the host when the app starts. */
    fun setAppContext(context: Context?) {
        appContext = context
    }

    fun getAppContext(): Context? = appContext

    /** Called by the host when its page activity comes up. */
    fun setUniActivity(activity: Activity?) {
        uniActivity = activity
    }

    fun getUniActivity(): Activity? = uniActivity
}
