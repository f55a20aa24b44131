/*
 * Lets Retrofit interface methods return LiveData<ApiResponse<T>> by giving each such method a
 * LiveDataCallAdapter for T.
 */
package com.cyteto.main.network

import androidx.lifecycle.LiveData
import com.cyteto.main.api.ApiResponse
import retrofit2.CallAdapter
import retrofit2.Retrofit
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

class LiveDataCallAdapterFactory : CallAdapter.Factory() {

    override fun get(
        returnType: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit
    ): CallAdapter<*, *>? {
        // Returning null tells Retrofit to try the next registered factory for this return type.
        if (getRawType(returnType) != LiveData::class.java) {
            return null
        }

        val observableType = getParameterUpperBound(0, returnType as ParameterizedType)
        val rawObservableType = getRawType(observableType)
        // Any other type inside LiveData fails with IllegalArgumentException when Retrofit
        // resolves the method.
        require(rawObservableType == ApiResponse::class.java) { "type must be a resource" }

        require(observableType is ParameterizedType) { "resource must be parameterized" }
        // For LiveData<ApiResponse<List<Item>>>, observableType is ApiResponse<List<Item>> and
        // bodyType is List<Item>.
        val bodyType = getParameterUpperBound(0, observableType)
        return LiveDataCallAdapter<Any>(bodyType)
    }
}
