/*
 * Runs MainActivity through setup, checks that it finishes and starts AuthActivity, then launches
 * AuthActivity with that same captured intent and checks that its views show both expected texts.
 */
package com.bribedor.app

import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class StartTest : AppTest() {
    @Test
    fun signedOutUserIsSentToSignIn() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val next = shadowOf(main).nextStartedActivity
        assertEquals(AuthActivity::class.java.name, next.component?.className)
        assertTrue(main.isFinishing)
        val auth = launch(Robolectric.buildActivity(AuthActivity::class.java, next))
        assertTrue(texts(auth.window.decorView).containsAll(listOf("Войти", "Регистрация")))
    }
}
