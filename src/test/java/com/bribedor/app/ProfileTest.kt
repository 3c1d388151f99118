/*
 * Covers the Profile tab and the screens it opens: edit profile, notification settings and
 * feedback. profile signs a user in, launches MainActivity and waits until the tab's progress bar
 * is gone. It keeps the activity's controller so a test can pause and resume it later. info reads
 * back what the server holds for the user. Each test creates its own account and checks both what
 * the screens show and what the server stored.
 */
package com.bribedor.app

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

class ProfileTest : AppTest() {
    /**
     * Set by profile, and used to send MainActivity through pause and resume so the tab reloads.
     */
    private lateinit var mainController: ActivityController<MainActivity>

    private fun profile(userId: String): Pair<MainActivity, View> {
        signIn(userId)
        mainController = Robolectric.buildActivity(MainActivity::class.java)
        val main = launch(mainController)
        val view = tab(main, R.id.navigation_profile)
        waitUntil { view.findViewById<View>(R.id.progressBar).visibility == View.GONE }
        return main to view
    }

    /** Opens Edit profile from the Profile tab and waits for the data it loads. */
    private fun editProfile(main: MainActivity, view: View): EditProfileActivity {
        view.findViewById<View>(R.id.editProfileButton).performClick()
        return next(main, EditProfileActivity::class.java).also { edit ->
            waitUntil { edit.findViewById<TextView>(R.id.cityEditText).text.isNotEmpty() }
        }
    }

    private fun info(userId: String) = JSONArray(api("my_info", "id" to userId)).getJSONObject(0)

    @Test
    fun theProfileShowsTheRegisteredDataAndANewPhoto() {
        val id = account("anna@example.com", firstname = "Анна")
        val (main, view) = profile(id)
        assertTrue(texts(view).containsAll(listOf("Петров Анна ", "Город: Москва", "Телефон: +7 900 111-22-33",
            "Email: anna@example.com", "Дата рождения: 05.03.1990")))

        shadowOf(main.application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        view.findViewById<View>(R.id.userPhoto).performClick()
        // Feeds the test photo back as the picker's result.
        shadowOf(main).receiveResult(shadowOf(main).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(photo))
        waitUntil { ShadowToast.getTextOfLatestToast() == "Фото профиля успешно обновлено" }
        // The stored file is named by urlimg, and its bytes must equal the picked photo.
        val image = java.net.URL("$SITE_URL/img/users/${info(id).getString("urlimg")}").readBytes()
        assertEquals(photoBytes().toList(), image.toList())
    }

    @Test
    fun editProfileLoadsSavesAndRefusesAnEmptyName() {
        val id = account("anna@example.com", firstname = "Анна")
        val (main, view) = profile(id)
        val edit = editProfile(main, view)
        assertEquals("Петров", edit.findViewById<TextView>(R.id.firstNameEditText).text.toString())
        // The birth date is shown as day.month.year.
        assertEquals("05.03.1990", edit.findViewById<TextView>(R.id.datePickerButton).text.toString())

        edit.findViewById<TextView>(R.id.firstNameEditText).text = ""
        edit.findViewById<View>(R.id.saveButton).performClick()
        // An emptied first name field is refused with a toast, and the screen stays open.
        assertEquals("Заполните обязательные поля", ShadowToast.getTextOfLatestToast())
        assertFalse(edit.isFinishing)

        edit.findViewById<TextView>(R.id.firstNameEditText).text = "Петрова"
        edit.findViewById<TextView>(R.id.cityEditText).text = "Минск"
        edit.findViewById<View>(R.id.saveButton).performClick()
        waitUntil { edit.isFinishing }
        // The shown 05.03.1990 is stored on the server as 1990-03-05.
        assertEquals("1990-03-05", info(id).getString("dr"))

        // Back on the Profile tab, it shows the new city.
        mainController.pause().resume()
        waitUntil { texts(view).contains("Город: Минск") }
    }

    @Test
    fun savingAProfileWithNoBirthDateLeavesItUnset() {
        // The account is registered with no birth date.
        val id = account("anna@example.com", birthday = "")
        val (main, view) = profile(id)
        val edit = editProfile(main, view)
        edit.findViewById<View>(R.id.saveButton).performClick()
        waitUntil { edit.isFinishing }
        // Saving without touching the date leaves it empty on the server instead of filling one
        // in.
        assertEquals("", info(id).getString("dr"))
    }

    @Test
    fun notificationSwitchesAreSavedAndComeBack() {
        val id = account("anna@example.com")
        val (main, view) = profile(id)
        view.findViewById<View>(R.id.notificationsButton).performClick()
        val settings = next(main, NotificationSettingsActivity::class.java)
        waitUntil { settings.findViewById<View>(R.id.progressBar).visibility == View.GONE }
        // Sound starts switched on.
        assertTrue(settings.findViewById<SwitchCompat>(R.id.switchSound).isChecked)
        settings.findViewById<SwitchCompat>(R.id.switchSound).isChecked = false
        settings.findViewById<SwitchCompat>(R.id.switchCheer).isChecked = false
        settings.findViewById<View>(R.id.saveButton).performClick()
        waitUntil { settings.isFinishing }

        val reopened = launch(Robolectric.buildActivity(NotificationSettingsActivity::class.java))
        waitUntil { reopened.findViewById<View>(R.id.progressBar).visibility == View.GONE }
        // After the save, sound and the cheer switch read as off and the other three read as on.
        assertEquals(listOf(false, true, true, true, false), listOf(R.id.switchSound, R.id.switchNewJob, R.id.switchNewEnter,
            R.id.switchService, R.id.switchCheer).map { reopened.findViewById<SwitchCompat>(it).isChecked })
        val toolbar = reopened.findViewById<ViewGroup>(R.id.toolbar)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
        assertTrue(reopened.isFinishing)
    }

    @Test
    fun feedbackNeedsAllFourFieldsThenSends() {
        val id = account("anna@example.com")
        val (main, view) = profile(id)
        view.findViewById<View>(R.id.feedbackButton).performClick()
        val feedback = next(main, FeedbackActivity::class.java)
        feedback.findViewById<TextView>(R.id.feedbackTitle).text = "Идея"
        feedback.findViewById<TextView>(R.id.feedbackName).text = "Анна"
        feedback.findViewById<TextView>(R.id.feedbackEmail).text = "anna@example.com"
        feedback.findViewById<View>(R.id.sendButton).performClick()
        // With the text field still empty the form is refused, and the server receives no
        // feedback.
        assertEquals("Заполните все поля", ShadowToast.getTextOfLatestToast())
        assertTrue(server.feedback.isEmpty())

        feedback.findViewById<TextView>(R.id.feedbackText).text = "Добавьте тёмную тему"
        feedback.findViewById<View>(R.id.sendButton).performClick()
        waitUntil { feedback.isFinishing }
        // Once all four fields are filled, exactly one entry reaches the server, carrying the
        // text.
        assertEquals("Добавьте тёмную тему", server.feedback.single()["text"])
    }
}
