/*
 * Tests RegisterActivity's form. It covers the country, region and city lists loaded from the
 * server in that order, and picking from those lists after typing to filter them. It also covers
 * validation of bad fields and the server's refusal of an email already in use. fill sets every
 * field to a valid value, so each test varies only what it checks. A successful registration is
 * confirmed by logging in through the api.
 */
package com.bribedor.app

import android.widget.AutoCompleteTextView
import android.widget.ListAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.json.JSONObject
import com.bribedor.app.databinding.ActivityRegisterBinding
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast

class RegisterTest : AppTest() {
    /**
     * Returns the adapter's entries as strings, and a missing adapter gives an empty list.
     */
    private fun names(adapter: ListAdapter?) = (0 until (adapter?.count ?: 0)).map { adapter!!.getItem(it).toString() }

    private fun fill(activity: RegisterActivity, email: String, confirm: String = "secret1") = with(activity.binding()) {
        lastNameEditText.setText("Петров")
        firstNameEditText.setText("Иван")
        usernameEditText.setText("ivan")
        phoneEditText.setText("+7 900 111-22-33")
        emailEditText.setText(email)
        passwordEditText.setText("secret1")
        confirmPasswordEditText.setText(confirm)
        birthDateEditText.setText("05.03.1990")
        // The false argument sets these dropdown fields without filtering their lists.
        genderSpinner.setText("Мужской", false)
        cityEditText.setText("Москва", false)
    }

    private fun RegisterActivity.binding() = field<ActivityRegisterBinding>("binding")

    @Test
    fun countryRegionCityListsComeFromTheServerAndAFilledFormRegisters() {
        val activity = launch(Robolectric.buildActivity(RegisterActivity::class.java))
        val b = activity.binding()
        b.countryEditText.performClick()
        waitUntil { b.countryEditText.adapter != null }
        assertEquals(listOf("Россия", "Беларусь"), names(b.countryEditText.adapter))
        b.countryEditText.listSelection = 0
        b.countryEditText.performCompletion()
        // Choosing a country enables the region field.
        assertTrue(b.regionEditText.isEnabled)
        b.regionEditText.performClick()
        waitUntil { b.regionEditText.adapter != null }
        assertEquals(listOf("Московская область", "Ленинградская область"), names(b.regionEditText.adapter))
        // Index 1 picks the second region, whose cities are then listed.
        b.regionEditText.listSelection = 1
        b.regionEditText.performCompletion()
        b.cityEditText.performClick()
        waitUntil { b.cityEditText.adapter != null }
        assertEquals(listOf("Санкт-Петербург", "Выборг"), names(b.cityEditText.adapter))

        fill(activity, "ivan@example.com")
        b.registerButton.performClick()
        waitUntil { activity.isFinishing }
        assertEquals("Регистрация успешна!", ShadowToast.getTextOfLatestToast())
        // A successful login with the new email and password shows the account was created.
        assertEquals("ok", JSONObject(api("login", "email" to "ivan@example.com", "password" to "secret1")).getString("result"))
    }

    /** Types into a list's field, as a user filtering it does, and picks the one entry left. */
    private fun pickFiltered(field: AutoCompleteTextView, typed: String) {
        field.setText(typed)
        // Filtering runs asynchronously, so the wait ends only when one entry remains and it
        // starts with the typed text.
        waitUntil { names(field.adapter).singleOrNull()?.startsWith(typed) == true }
        field.showDropDown()
        waitUntil { field.isPopupShowing }
        // Position 0 of the filtered list is that one entry, not the first entry of the full list.
        field.listSelection = 0
        field.performCompletion()
    }

    @Test
    fun aPickFromAListFilteredByTypingTakesThatEntry() {
        val activity = launch(Robolectric.buildActivity(RegisterActivity::class.java))
        val b = activity.binding()
        b.countryEditText.performClick()
        waitUntil { b.countryEditText.adapter != null }
        pickFiltered(b.countryEditText, "Бел")
        b.regionEditText.performClick()
        waitUntil { b.regionEditText.adapter != null }
        // The country picked by typing "Бел" lists one region.
        assertEquals(listOf("Минская область"), names(b.regionEditText.adapter))

        pickFiltered(b.countryEditText, "Рос")
        b.regionEditText.performClick()
        // After switching back, the region list holds the first country's two regions again.
        waitUntil { b.regionEditText.adapter.count == 2 }
        pickFiltered(b.regionEditText, "Лен")
        b.cityEditText.performClick()
        waitUntil { b.cityEditText.adapter != null }
        // Picking from a filtered region list gives the same cities as picking by index in the
        // first test.
        assertEquals(listOf("Санкт-Петербург", "Выборг"), names(b.cityEditText.adapter))
    }

    @Test
    fun badFieldsShowTheirErrorsAndSendNothing() {
        val activity = launch(Robolectric.buildActivity(RegisterActivity::class.java))
        fill(activity, "not-an-email", confirm = "other")
        activity.binding().registerButton.performClick()
        waitUntil { true }
        assertEquals("Некорректный email", activity.binding().emailInput.error)
        assertEquals("Пароли не совпадают", activity.binding().confirmPasswordInput.error)
        // A valid field shows no error.
        assertNull(activity.binding().firstNameInput.error)
        assertFalse(activity.isFinishing)
        // The login fails, so no account was made.
        assertEquals("error", JSONObject(api("login", "email" to "not-an-email", "password" to "secret1")).getString("result"))
    }

    @Test
    fun aTakenEmailShowsTheServersRefusal() {
        account("ivan@example.com")
        val activity = launch(Robolectric.buildActivity(RegisterActivity::class.java))
        fill(activity, "ivan@example.com")
        activity.binding().registerButton.performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        // The server's refusal arrives as a toast, and the form stays open.
        assertEquals("Пользователь с таким email уже зарегистрирован", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
    }
}
