/*
 * Checks sign-in, sign-out and the link to registration on the login activity, under Robolectric
 * against the server stub. signInAs launches a fresh AuthActivity, types the credentials and taps
 * the login button without waiting. Each test therefore waits for its own outcome: the activity
 * finishing, a toast arriving, or nothing when the click is rejected at once. The session the app
 * keeps across activity starts is read through the application's sessionManager and through
 * AuthHelper.
 */
package com.bribedor.app

import android.widget.Button
import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class AuthTest : AppTest() {
    /**
     * Returns straight after the click, before any server answer has run on the main looper.
     */
    private fun signInAs(email: String, password: String): AuthActivity {
        val auth = launch(Robolectric.buildActivity(AuthActivity::class.java))
        auth.findViewById<EditText>(R.id.emailEditText).setText(email)
        auth.findViewById<EditText>(R.id.passwordEditText).setText(password)
        auth.findViewById<Button>(R.id.loginButton).performClick()
        return auth
    }

    @Test
    fun signInStaysUntilLogout() {
        val id = account("anna@example.com")
        val auth = signInAs("anna@example.com", "secret1")
        waitUntil { auth.isFinishing }
        // nextStartedActivity is consumed on reading, so each such check sees only the intent
        // started since the last one.
        assertEquals(MainActivity::class.java.name, shadowOf(auth).nextStartedActivity.component?.className)
        val app = RuntimeEnvironment.getApplication() as BribeDorApp
        assertEquals(id, app.sessionManager.getCurrentUser()?.id)
        assertEquals("anna@example.com", app.sessionManager.getCurrentUser()?.email)

        // A second start opens the feed directly.
        val main = launch(Robolectric.buildActivity(MainActivity::class.java))
        // A new MainActivity that stays open shows that the saved session outlives the
        // AuthActivity that created it.
        assertFalse(main.isFinishing)

        main.findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.nav_view)
            .selectedItemId = R.id.navigation_profile
        // The profile tab's views appear only after the fragment is attached, so the test runs the
        // looper until the logout button can be found.
        waitUntil { main.findViewById<Button?>(R.id.logoutButton) != null }
        main.findViewById<Button>(R.id.logoutButton).performClick()
        assertEquals(AuthActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
        assertNull(app.sessionManager.getCurrentUser())
        // With the session cleared, a freshly launched MainActivity finishes itself during setup.
        assertTrue(launch(Robolectric.buildActivity(MainActivity::class.java)).isFinishing)
    }

    @Test
    fun wrongPasswordShowsTheServersMessage() {
        account("anna@example.com")
        val auth = signInAs("anna@example.com", "wrong")
        // The server's refusal reaches the main looper asynchronously, so the test waits for any
        // toast before checking its text.
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Неверный email или пароль", ShadowToast.getTextOfLatestToast())
        assertFalse(auth.isFinishing)
    }

    @Test
    fun emptyFieldsSendNothing() {
        val auth = signInAs("", "")
        // Checked with no wait, so empty fields are refused during the click itself, before any
        // request.
        assertEquals("Введите email и пароль", ShadowToast.getTextOfLatestToast())
        assertFalse(auth.isFinishing)
        // A null user id shows that nothing was saved for the empty attempt.
        assertNull(AuthHelper(auth).getUserId())
    }

    @Test
    fun registerButtonOpensRegistration() {
        val auth = launch(Robolectric.buildActivity(AuthActivity::class.java))
        auth.findViewById<Button>(R.id.registerButton).performClick()
        // Needs no account or server answer: the click alone starts the registration activity.
        assertEquals(RegisterActivity::class.java.name, shadowOf(auth).nextStartedActivity.component?.className)
    }
}
