/*
 * Converts a string-keyed map into an Android Bundle or an org.json JSONObject, matching each
 * value's runtime type to the right typed put. Values that are none of the listed types are
 * skipped, so they are missing from the result.
 */
package com.cyteto.main.common.util

import android.os.Bundle
import java.io.Serializable
import org.json.JSONObject

fun HashMap<String, Any>.toBundle(): Bundle {
    val bundle = Bundle()
    // The order of the checks matters: String and the boxed numbers are themselves Serializable,
    // so they must be tested before the Serializable fallback or they would be stored as plain
    // serializables.
    this.forEach { (k, v) ->
        if (v is Int) bundle.putInt(k, v)
        else if (v is Float) bundle.putFloat(k, v)
        else if (v is Boolean) bundle.putBoolean(k, v)
        else if (v is Double) bundle.putDouble(k, v)
        else if (v is Long) bundle.putLong(k, v)
        else if (v is String) bundle.putString(k, v)
        else if (v is Serializable) bundle.putSerializable(k, v)
    }
    return bundle
}

fun HashMap<String, Any>.toJSONObject(): JSONObject {
    val json = JSONObject()
    // A failing put is caught once outside the loop, so the first failure stops all later keys and
    // returns a partly filled object.
    try {
        this.forEach { (k, v) ->
            when (v) {
                is Int -> json.put(k, v)
                is Float -> json.put(k, v)
                is Boolean -> json.put(k, v)
                is Double -> json.put(k, v)
                is Long -> json.put(k, v)
                is String -> json.put(k, v)
                is Serializable -> json.put(k, v)
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return json
}
