/*
 * Drives the Cabinet tab end to end against the stub server. Each test seeds an owner, a worker,
 * one order and the worker's response through api calls, signs one of them in and works the
 * screens by clicking views. cabinet opens a tab's list and waits for its rows, and editOwnOrder
 * goes from the first row of My works into EditProductActivity. Each test then reads back what the
 * server holds after the screens act. The lateinit fields are set only by orderWithResponse, so it
 * must run first in any test that uses them.
 */
package com.bribedor.app

import android.app.Activity
import android.app.Dialog
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bribedor.app.databinding.ActivityEditProductBinding
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class CabinetTest : AppTest() {
    private lateinit var owner: String
    private lateinit var worker: String
    private lateinit var orderId: String

    /** A's order with B's response, as the server has them. */
    private fun orderWithResponse(price: Int = 1800) {
        owner = account("owner@example.com")
        worker = account("worker@example.com", firstname = "Борис", tel = "+7 900 555-66-77")
        orderId = order(owner, "Покраска", 1500)
        // The response price defaults to 1800 against the order's 1500, which is the "1800 ₽" the
        // detail screen and the worker's list show.
        api("add_otclick", "user_id" to worker, "order_id" to orderId, "price" to price, "text" to "Сделаю за день",
            "portfolio" to "https://portfolio.example/boris")
    }

    /** The rows of one Cabinet tab (0: my works, 1: my responses), as the signed-in user sees them. */
    private fun cabinet(userId: String, page: Int): Pair<MainActivity, RecyclerView> {
        signIn(userId)
        val main = launch(Robolectric.buildActivity(MainActivity::class.java))
        val pager = tab(main, R.id.navigation_cabinet).findViewById<ViewPager2>(R.id.viewPager)
        pager.setCurrentItem(page, false)
        layout(main)
        // ViewPager2 keeps its pages in an internal RecyclerView, its first child, so the page's
        // own list is reached through the view holder at the page's position; that holder exists
        // only after the layout above.
        val list = (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(page)!!.itemView
            .findViewById<RecyclerView>(R.id.recyclerView)
        // Rows arrive after an asynchronous load, so each pass lays out again until the list has a
        // child.
        waitUntil { layout(main); list.childCount > 0 }
        return main to list
    }

    private fun editOwnOrder(): EditProductActivity {
        val (main, works) = cabinet(owner, 0)
        works.getChildAt(0).performClick()
        val edit = next(main, EditProductActivity::class.java)
        // An order with no responses hides the list instead of filling it, and either outcome ends
        // the wait.
        waitUntil { layout(edit); edit.binding().rvOtclicks.childCount > 0 || edit.binding().rvOtclicks.visibility != View.VISIBLE }
        return edit
    }

    private fun EditProductActivity.binding() = field<ActivityEditProductBinding>("binding")

    private fun confirm() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The condition holds at once; the call gives queued work from the click its pass through
        // waitUntil before the test reads the server.
        waitUntil { true }
    }

    /**
     * Each test has one order, so the first entry of the owner's list is that order.
     */
    private fun myOrder() = JSONArray(api("orders_my", "user_id" to owner)).getJSONObject(0)

    @Test
    fun myWorksOpenAnOrderWithItsResponsesAndSaveItsChanges() {
        orderWithResponse()
        val (_, works) = cabinet(owner, 0)
        // The row shows the title, the price and a prompt to choose a response, since none is
        // accepted yet.
        assertEquals(listOf("Покраска", "1500 ₽", "Выберите отклик"), texts(works.getChildAt(0)))

        val edit = editOwnOrder()
        assertEquals("Текст отклика: Сделаю за день", texts(edit.binding().rvOtclicks.getChildAt(0))[0])
        edit.binding().etTitle.setText("Покраска забора")
        edit.binding().etPrice.setText("2000")
        edit.binding().btnSave.performClick()
        waitUntil { edit.isFinishing }
        // The edit is read back through the worker's feed, which must carry the saved title and
        // price.
        val feed = JSONArray(api("orders", "user_id" to worker)).getJSONObject(0)
        assertEquals("Покраска забора", feed.getString("title"))
        assertEquals("2000", feed.getString("price"))
        assertEquals("10.02.2027", feed.getString("date2"))
    }

    @Test
    fun anEmptyTitleIsRefusedAtItsField() {
        orderWithResponse()
        val edit = editOwnOrder()
        edit.binding().etTitle.setText("")
        edit.binding().btnSave.performClick()
        assertEquals("Введите название работы", edit.binding().etTitle.error)
        assertFalse(edit.isFinishing)
        // A save refused in the form never reaches the server, so the stored title is unchanged.
        assertEquals("Покраска", myOrder().getString("title"))
    }

    @Test
    fun anOrdersPhotoIsChanged() {
        orderWithResponse()
        val edit = editOwnOrder()
        edit.binding().ivProduct.performClick()
        val pick = shadowOf(edit).nextStartedActivityForResult
        // Answers the image picker that the click started with the test photo, as the system
        // picker would.
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(photo))
        waitUntil { edit.binding().progressBar.visibility == View.GONE }
        val image = java.net.URL("$SITE_URL/img/job/${myOrder().getString("imageUrl")}").readBytes()
        // The server stores the image under the name it returns in imageUrl, and those bytes must
        // equal the picked photo.
        assertEquals(photoBytes().toList(), image.toList())
    }

    @Test
    fun anAcceptedResponsePutsTheOrderInWorkThenItIsPhonedAndCompleted() {
        orderWithResponse()
        val edit = editOwnOrder()
        edit.binding().rvOtclicks.getChildAt(0).performClick()
        val detail = next(edit, OtclickDetailActivity::class.java)
        assertTrue(texts(detail.window.decorView).containsAll(listOf("1800 ₽", "Контакт: Петров Борис")))
        detail.findViewById<View>(R.id.btnAccept).performClick()
        waitUntil { detail.isFinishing }
        // Accepting moves the order to state 2, shown below as in work; rejecting gives 3 and
        // completing gives 4.
        assertEquals(2, myOrder().getInt("state"))

        val inWork = editOwnOrder()
        assertEquals("Статус: В работе (исполнитель: Петров Борис)", inWork.binding().tvStatus.text)
        // The permission and the ACTION_DIAL activity with tel data are set up so the dial intent
        // from the contact button has something to resolve to.
        shadowOf(inWork.application).grantPermissions(android.Manifest.permission.CALL_PHONE)
        // The device has a dialler.
        val dialer = ComponentName("com.example.dialer", "com.example.dialer.Dial")
        shadowOf(inWork.packageManager).addActivityIfNotPresent(dialer)
        shadowOf(inWork.packageManager).addIntentFilterForActivity(dialer,
            IntentFilter(Intent.ACTION_DIAL).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("tel") })
        inWork.binding().btnContact.performClick()
        waitUntil { shadowOf(inWork).peekNextStartedActivity() != null }
        val dial = shadowOf(inWork).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        // The worker's phone was registered with a plus, spaces and dashes; the intent must carry
        // only its digits, 79005556677.
        assertEquals("tel:79005556677", dial.dataString)

        inWork.binding().btnCompleteWork.performClick()
        confirm()
        waitUntil { inWork.binding().tvStatus.text.toString() == "Статус: Завершено" }
        assertEquals(4, myOrder().getInt("state"))
    }

    @Test
    fun aResponseIsRejected() {
        orderWithResponse()
        val edit = editOwnOrder()
        edit.binding().rvOtclicks.getChildAt(0).performClick()
        // Thread count taken before the detail screen opens, to compare once its request has
        // completed.
        val threads = volleyThreads()
        val detail = next(edit, OtclickDetailActivity::class.java)
        detail.findViewById<View>(R.id.btnReject).performClick()
        waitUntil { detail.isFinishing }
        // The screen sent its request through the app's queue, and started no threads of its own.
        assertEquals(threads, volleyThreads())
        // A rejected response is removed from the order's list on the server.
        assertEquals(0, JSONArray(api("otclick_my_order", "user_id" to owner, "order_id" to orderId)).length())
        assertEquals(3, myOrder().getInt("state"))
    }

    @Test
    fun myResponsesOpenOneAndWithdrawIt() {
        orderWithResponse()
        val (main, responses) = cabinet(worker, 1)
        // The worker's tab shows their own price, while the opened response shows the order's 1500
        // as the original price.
        assertEquals(listOf("Покраска", "Ваша цена: 1800 ₽", "Текст отклика: Сделаю за день"), texts(responses.getChildAt(0)))
        responses.getChildAt(0).performClick()
        val view = next(main, ViewResponseActivity::class.java)
        assertTrue(texts(view.window.decorView).containsAll(listOf("Исходная цена: 1500 ₽", "Портфолио: https://portfolio.example/boris")))
        view.findViewById<View>(R.id.deleteButton).performClick()
        waitUntil { view.isFinishing }
        // Withdrawing deletes the response, so the worker has none left.
        assertEquals(0, JSONArray(api("otclick_my", "user_id" to worker)).length())
    }

    @Test
    fun anOrderIsDeleted() {
        orderWithResponse()
        val edit = editOwnOrder()
        edit.binding().btnDelete.performClick()
        confirm()
        waitUntil { edit.isFinishing }
        assertEquals(0, JSONArray(api("orders_my", "user_id" to owner)).length())
        // Deleting the same order again is refused, which shows it is gone from the server and not
        // only from the screen.
        assertEquals("error", JSONObject(api("delete_my_order", "user_id" to owner, "order_id" to orderId)).getString("result"))
    }
}
