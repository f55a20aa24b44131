/*
 * Turns a Retrofit Call into a LiveData that emits one ApiResponse, wrapping either the response
 * or the failure. The call starts when the LiveData first gets an active observer, and the result
 * is posted to observers.
 */
package com.cyteto.main.network

import androidx.lifecycle.LiveData
import com.cyteto.main.api.ApiResponse
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Response
import java.lang.reflect.Type
import java.util.concurrent.atomic.AtomicBoolean

class LiveDataCallAdapter<R>(private val responseType: Type) : CallAdapter<R, LiveData<ApiResponse<R>>> {
    /**
     * This is the body type Retrofit converts into. For example, a method returning
     * LiveData<ApiResponse<User>> gets User.
     */
    override fun responseType(): Type {
        return responseType
    }

    override fun adapt(call: Call<R>): LiveData<ApiResponse<R>> {
        return object : LiveData<ApiResponse<R>>() {
            private val started = AtomicBoolean(false)

            override fun onActive() {
                super.onActive()
                // Enqueue the call only on the first activation
                if (started.compareAndSet(false, true)) {
                    call.enqueue(object : Callback<R> {
                        override fun onFailure(call: Call<R>, throwable: Throwable) {
                            // postValue may be called from any thread. Network and conversion
                            // errors arrive here.
                            postValue(ApiResponse.fromThrowable(throwable))
                        }

                        override fun onResponse(call: Call<R>, response: Response<R>) {
                            // Non-2xx responses also arrive here, and fromResponse wraps them.
                            postValue(ApiResponse.fromResponse(response))
                        }
                    })
                }
            }
        }
    }
}
