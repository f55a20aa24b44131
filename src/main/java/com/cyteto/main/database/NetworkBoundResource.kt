/*
 * Joins a local database query with a network call and exposes both as a single LiveData of
 * Resource. The constructor emits loading, reads the database once and asks shouldFetch. If no
 * fetch is needed, the database keeps feeding success values. Otherwise observeSources shows
 * cached data as loading while createCall runs. It then saves a successful body on the disk
 * executor and reloads from the database on the main thread, so fetched data reaches observers
 * through the database.
 */
package com.cyteto.main.database

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import com.cyteto.main.api.ApiResponse
import com.cyteto.main.api.EmptyResponse
import com.cyteto.main.api.ErrorResponse
import com.cyteto.main.api.SuccessResponse
import com.cyteto.main.core.AppExecutors

abstract class NetworkBoundResource<RequestType, ResultType>(private val appExecutors: AppExecutors) {
    /**
     * This is the mediator returned by asLiveData; sources are added and removed as the fetch
     * moves through its stages.
     */
    private val result = MediatorLiveData<Resource<ResultType>>()

    init {
        // setValue must run on the main thread, so subclasses have to be constructed there.
        result.setValue(Resource.loading(null))

        val dbSource = loadFromDb()
        result.addSource(dbSource, object: Observer<ResultType> {
            override fun onChanged(data: ResultType) {
                // Removing the source first makes this check run only for the first database
                // emission; the source is then re-added with the observer for the chosen path.
                result.removeSource(dbSource)
                if (shouldFetch(data)) {
                    observeSources(dbSource)
                } else {
                    result.addSource(dbSource, Observer<ResultType> { setResultIfChanged(Resource.success(it)) })
                }
            }
        })
    }

    private fun observeSources(source: LiveData<ResultType>) {
        val apiResponse: LiveData<ApiResponse<RequestType>> = createCall()
        // update LiveData for loading status
        result.addSource(source, Observer<ResultType> { data -> setResultIfChanged(Resource.loading(data)) })

        result.addSource(apiResponse, object: Observer<ApiResponse<RequestType>> {
            override fun onChanged(response: ApiResponse<RequestType>) {
                // Both sources are dropped once any response arrives, which stops the loading
                // observer so each branch can install its own final observer.
                result.removeSource(apiResponse)
                result.removeSource(source)
                if (response is SuccessResponse) {
                    appExecutors.diskIO().execute(object: Runnable {
                        override fun run() {
                            // The save runs on the disk thread because Room writes block;
                            // saveCallResult must finish synchronously so the reload below sees
                            // the new rows.
                            saveCallResult(processResponse(response))
                            appExecutors.mainThread().execute(object: Runnable {
                                override fun run() {
                                    // addSource has to run on the main thread, hence the hop back;
                                    // a fresh loadFromDb query is observed rather than the
                                    // original source.
                                    result.addSource(loadFromDb(), Observer<ResultType> { setResultIfChanged(Resource.success(it)) })
                                }
                            })
                        }
                    })
                } else if (response is EmptyResponse) {
                    appExecutors.mainThread().execute(object: Runnable {
                        override fun run() {
                            // An empty response has nothing to save, so the database is simply
                            // reloaded.
                            result.addSource(loadFromDb(), Observer<ResultType> { setResultIfChanged(Resource.success(it)) })
                        }
                    })
                } else if (response is ErrorResponse) {
                    onFetchFailed()
                    // The cached data stays visible, but now tagged with the error message.
                    result.addSource(source, Observer<ResultType> { data -> setResultIfChanged(Resource.error(response.errorMessage, data)) })
                }
            }
        })
    }

    protected open fun onFetchFailed() {}

    fun asLiveData(): LiveData<Resource<ResultType>> {
        return result
    }

    private fun setResultIfChanged(newValue: Resource<ResultType>) {
        // Resource.equals compares status, data and message, so repeated equal emissions are
        // dropped; postValue allows calls from any thread.
        if (result.getValue() != newValue) {
            result.postValue(newValue)
        }
    }

    /**
     * Subclasses can override this to transform the body before saveCallResult.
     */
    protected open fun processResponse(response: SuccessResponse<RequestType>) : RequestType =
        response.body

    protected abstract fun saveCallResult(item: RequestType)

    protected abstract fun shouldFetch(data: ResultType?): Boolean

    protected abstract fun loadFromDb(): LiveData<ResultType>

    protected abstract fun createCall(): LiveData<ApiResponse<RequestType>>
}
