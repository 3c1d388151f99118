/*
 * Answers login questions for the app by delegating to an AuthHelper, and observes the process's
 * foreground and background transitions. Each instance registers itself with ProcessLifecycleOwner
 * when constructed. That registration keeps it reachable even when the caller discards it, as
 * initialize does. Both lifecycle handlers are empty.
 */
package com.bribedor.app

import android.app.Application
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner

class SessionManager(private val app: Application) : LifecycleObserver {
    private val authHelper = AuthHelper(app)

    init {
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private fun onAppForegrounded() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private fun onAppBackgrounded() {
        // Можно выполнить дополнительные действия при уходе в фон
    }

    fun checkAuth(): Boolean {
        return authHelper.isLoggedIn()
    }

    fun getCurrentUser(): User? {
        return if (authHelper.isLoggedIn()) {
            val userId = authHelper.getUserId()
            val email = authHelper.getUserEmail()
            // Only the id and email come from storage, with a null one becoming an empty string.
            // Every other positional field gets a fixed default.
            User(userId ?: "", "", "", "", "", "", "0", "", "", email ?: "", "", "1", "", "", "", "")
        } else {
            null
        }
    }

    companion object {
        fun initialize(app: Application) {
            SessionManager(app)
        }
    }
}
