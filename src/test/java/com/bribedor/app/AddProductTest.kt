/*
 * Drives the add-product activity under Robolectric against the server stub and checks both what
 * the screen shows and what the server stores. One test fills every field, picks both dates
 * through the DatePickerDialog, chooses a gallery photo, cancels the camera and publishes. It then
 * reads the order back through the api and downloads its image via a second account's feed. The
 * other test fills only the title and checks that publishing is refused with nothing stored. Both
 * rely on AppTest for accounts, sign-in, launching and running the main looper.
 */
package com.bribedor.app

import android.Manifest
import android.app.DatePickerDialog
import android.location.Location
import android.widget.ListAdapter
import com.bribedor.app.databinding.ActivityAddProductBinding
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class AddProductTest : AppTest() {
    /**
     * Item strings in adapter order, so the category assertion also checks the order the dropdown
     * lists them in.
     */
    private fun names(adapter: ListAdapter) = (0 until adapter.count).map { adapter.getItem(it).toString() }

    private fun pickDate(field: android.view.View, year: Int, month: Int, day: Int) {
        field.performClick()
        // The latest dialog is read straight after the click, with no looper run in between, so
        // the field's click must show the picker at once.
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // month is zero-based, as in DatePickerDialog, so (2030, 0, 10) appears in the field as
        // 10.01.2030.
        picker.updateDate(year, month, day)
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick()
        // A condition that is already true makes waitUntil idle the main looper exactly once,
        // running anything the date listener posted.
        waitUntil { true }
    }

    @Test
    fun aFilledFormPublishesTheOrderWithItsPhoto() {
        val owner = account("owner@example.com")
        signIn(owner)
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val activity = launch(Robolectric.buildActivity(AddProductActivity::class.java))
        val b = activity.field<ActivityAddProductBinding>("binding")
        // Reading the categories before the adapter is set would fail, so the test first runs the
        // looper until the adapter exists.
        waitUntil { b.categoryInput.adapter != null }

        // A location update reaches the geocoder (Robolectric's names no place for a new
        // Geocoder, so the fields are typed below).
        val location = Location("fused").apply { latitude = 55.75; longitude = 37.61 }
        activity.field<LocationCallback>("locationCallback").onLocationResult(LocationResult.create(listOf(location)))
        b.addressInput.setText("Ленина, 1")
        b.cityInput.setText("Москва")
        assertEquals(listOf("Ремонт", "Уборка", "Доставка", "Компьютерная помощь"), names(b.categoryInput.adapter))

        b.titleInput.setText("Покраска забора")
        b.descriptionInput.setText("Забор 20 метров")
        b.priceInput.setText("2500")
        // filter false sets the text without filtering the dropdown against it.
        b.categoryInput.setText("Ремонт", false)
        pickDate(b.startDateInput, 2030, 0, 10)
        assertEquals("10.01.2030", b.startDateInput.text.toString())
        // Picking only a start date fills the end date with the next day: 10.01.2030 gives
        // 11.01.2030. The next pick replaces that with 20.01.2030, the value checked on the server
        // below.
        assertEquals("11.01.2030", b.endDateInput.text.toString())
        pickDate(b.endDateInput, 2030, 0, 20)

        b.choosePhotoButton.performClick()
        val pick = shadowOf(activity).nextStartedActivityForResult
        // Delivers the gallery's answer to the activity's result handling, with the photo Uri as
        // its data.
        shadowOf(activity).receiveResult(pick.intent, android.app.Activity.RESULT_OK, android.content.Intent().setData(photo))
        // The camera, opened and cancelled, keeps the chosen photo.
        b.takePhotoButton.performClick()
        val camera = shadowOf(activity).nextStartedActivityForResult
        // A cancelled camera result with null data must leave the gallery photo in place; the byte
        // comparison at the end depends on it.
        shadowOf(activity).receiveResult(camera.intent, android.app.Activity.RESULT_CANCELED, null)

        b.publishButton.performClick()
        // The activity finishes only after the server answers; waitUntil fails with "timed out"
        // after ten seconds.
        waitUntil { activity.isFinishing }
        assertEquals("Работа опубликована", ShadowToast.getTextOfLatestToast())
        val mine = JSONArray(api("orders_my", "user_id" to owner)).getJSONObject(0)
        assertEquals("Покраска забора", mine.getString("title"))
        assertEquals("20.01.2030", mine.getString("endDate"))
        assertEquals(3, mine.getInt("state"))
        val other = account("worker@example.com")
        // Read as a second account, so the check covers what another user gets, not the owner's
        // own list.
        val feed = JSONArray(api("orders", "user_id" to other)).getJSONObject(0)
        val image = java.net.URL("$SITE_URL/img/job/${feed.getString("urlimg")}").readBytes()
        // Compared byte for byte, so the stored image must be exactly the picked resource picture.
        assertEquals(photoBytes().toList(), image.toList())
    }

    @Test
    fun anEmptyFieldSendsNothing() {
        val owner = account("owner@example.com")
        signIn(owner)
        val activity = launch(Robolectric.buildActivity(AddProductActivity::class.java))
        val b = activity.field<ActivityAddProductBinding>("binding")
        b.titleInput.setText("Покраска забора")
        b.publishButton.performClick()
        // No waitUntil before this: the form is rejected during the click itself, before any
        // request goes out.
        assertEquals("Заполните все поля", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        // Read straight from the server, so a count of zero shows that nothing was sent, not just
        // that nothing was shown.
        assertEquals(0, JSONArray(api("orders_my", "user_id" to owner)).length())
    }
}
