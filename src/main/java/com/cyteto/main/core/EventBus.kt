package com.cyteto.main.core

import android.os.Handler
import android.os.Looper
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

/**
 * The app's event bus. Network responses, errors and app events are posted as plain objects;
 * listeners pick them by class. Events are not replayed: a listener sees only what is posted
 * after it subscribes.
 */
class EventBus private constructor() {

    private val subject: Subject<Any> = PublishSubject.create<Any>().toSerialized()

    /**
     * A null event (a response without a body) is not posted. Listeners get events on the main
     * thread: one posted on another thread (a step sync's result) is handed on through the main
     * looper.
     */
    fun post(event: Any?) {
        if (event == null) return
        if (Looper.myLooper() == Looper.getMainLooper()) subject.onNext(event)
        else Handler(Looper.getMainLooper()).post { subject.onNext(event) }
    }

    /**
     * Events of the given class (subclasses included). Listen to Object to receive every event.
     */
    fun <T> listen(eventClass: Class<T>): Observable<T> {
        return subject.ofType(eventClass)
    }

    companion object {
        private val instance = EventBus()

        @JvmStatic
        fun getInstance(): EventBus = instance
    }
}
