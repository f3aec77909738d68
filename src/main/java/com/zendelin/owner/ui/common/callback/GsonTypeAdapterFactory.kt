/*
 * Gson factory that wraps the adapter Gson would otherwise choose for each type and forwards every
 * read and write to it unchanged.
 */
package com.zendelin.owner.ui.common.callback

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

class GsonTypeAdapterFactory : TypeAdapterFactory {

    override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T> {
        // getDelegateAdapter skips this factory during lookup, so the wrapper does not find itself
        // and recurse forever.
        val adapter = gson.getDelegateAdapter(this, type)
        return object : TypeAdapter<T>() {
            override fun write(out: JsonWriter, value: T) {
                adapter.write(out, value)
            }

            override fun read(reader: JsonReader): T = adapter.read(reader)
        }
    }
}
