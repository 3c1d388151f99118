/*
 * Exercises the main feed: paging, the empty state, retry after a failed load, filters,
 * favourites, order details with responses and the update prompt. feed signs a user in, builds
 * MainActivity through to resumed and waits for the progress bar to hide. titles lays a list out
 * tall enough to hold every row and reads their titles. Some tests stop the stub server to force a
 * failed load, then start a new one on the same port and create the accounts and orders again
 * before the app asks anew.
 */
package com.bribedor.app

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.bribedor.app.databinding.ActivityMainBinding
import com.google.android.material.snackbar.Snackbar
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class FeedTest : AppTest() {
    private fun feed(userId: String): MainActivity {
        signIn(userId)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitUntil { !main.binding().progressBar.isShown }
        return main
    }

    private fun MainActivity.binding() = field<ActivityMainBinding>("binding")

    private fun titles(list: RecyclerView): List<String> {
        // measure(0, 0) passes unspecified specs, and the 100000-pixel-tall layout gives room to
        // bind every adapter item as a child, not only those a screen would show.
        list.measure(0, 0); list.layout(0, 0, 1000, 100_000)
        // Items with no productTitle, such as the footer, are skipped.
        return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView?>(R.id.productTitle)?.text?.toString() }
    }

    @Test
    fun feedLoadsTenAtATimeAndEndsWithAFooter() {
        val owner = account("owner@example.com")
        // Twelve orders make a first page of ten and a second page of two.
        repeat(12) { order(owner, "Работа ${it + 1}") }
        val main = feed(account("worker@example.com"))
        val list = main.binding().recyclerView
        // The next page fails while the server is away, and is asked for again on the next
        // scroll to the end.
        server.stop()
        // The first page holds the ten newest orders, numbers 12 down to 3.
        assertEquals((12 downTo 3).map { "Работа $it" }, titles(list))
        waitUntil { main.binding().root.rootView.findViewById<TextView?>(com.google.android.material.R.id.snackbar_text) != null }
        server = stubserver.AppServer(java.net.URL(SITE_URL).port).start()
        // The same accounts and orders are created again on the restarted server, in the same
        // order, before the app asks for the page again.
        account("owner@example.com")
        repeat(12) { order(owner, "Работа ${it + 1}") }
        account("worker@example.com")
        // An exact 1000 by 1000 size makes the list a scrolling viewport, so scrolling by 100000
        // pixels reaches its end and asks for the next page.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 1000)
        list.scrollBy(0, 100_000)
        // Thirteen items are the twelve orders plus the footer at position 12.
        waitUntil { list.adapter!!.itemCount == 13 }
        assertEquals(listOf("Работа 2", "Работа 1"), titles(list).takeLast(2))
        assertEquals("Больше объявлений нет", list.findViewHolderForAdapterPosition(12)!!.itemView.findViewById<TextView>(R.id.footerText).text)
    }

    @Test
    fun noOrdersShowsTheEmptyState() {
        val main = feed(account("worker@example.com"))
        assertEquals(View.VISIBLE, main.binding().zeroProduct.visibility)
        assertEquals(View.GONE, main.binding().recyclerView.visibility)
    }

    @Test
    fun aFailedLoadOffersRetry() {
        val worker = account("worker@example.com")
        server.stop()
        val main = feed(worker)
        val text = main.binding().root.rootView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
        // The first load fails while the server is stopped, and the snackbar carries a retry
        // action.
        assertEquals("No internet connection", text.text)
        server = stubserver.AppServer(java.net.URL(SITE_URL).port).start()
        account("worker@example.com")
        val owner = account("owner@example.com")
        order(owner, "Покраска")
        main.binding().root.rootView.findViewById<View>(com.google.android.material.R.id.snackbar_action).performClick()
        waitUntil { true }
        // Two items are the one order and the footer, the same count as in the paged feed.
        waitUntil { main.binding().recyclerView.adapter!!.itemCount == 2 }
        assertEquals(listOf("Покраска"), titles(main.binding().recyclerView))
    }

    @Test
    fun filtersApplyAndClear() {
        val owner = account("owner@example.com")
        order(owner, "Дёшево в Москве", 500)
        order(owner, "Дорого в Москве", 5000)
        // With city Москва and price from 1000, the 500 order fails on price and the Минск order
        // fails on city, which leaves only the 5000 order.
        order(owner, "В Минске", 1000, city = "Минск")
        val worker = account("worker@example.com")
        val main = feed(worker)
        main.binding().filter.performClick()
        val filter = Robolectric.buildActivity(FilterActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        filter.findViewById<TextView>(R.id.cityInput).text = "Москва"
        filter.findViewById<TextView>(R.id.priceFromInput).text = "1000"
        filter.findViewById<TextView>(R.id.applyButton).performClick()
        // The filter screen's result is handed back to MainActivity by hand, as the system would
        // on finishing it.
        shadowOf(main).receiveResult(shadowOf(main).nextStartedActivityForResult.intent, shadowOf(filter).resultCode, shadowOf(filter).resultIntent)
        waitUntil { titles(main.binding().recyclerView).size == 1 }
        assertEquals(listOf("Дорого в Москве"), titles(main.binding().recyclerView))
        // The filter is kept both on the server, under the worker's numeric id, and in the
        // ProductFilters preferences.
        assertEquals("Москва", server.filters[worker.toInt()]!!["city"])
        assertEquals("Москва", main.getSharedPreferences("ProductFilters", 0).getString("city", null))

        main.binding().filter.performClick()
        val again = Robolectric.buildActivity(FilterActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // Reopened, the filter screen is filled from what was saved.
        assertEquals("Москва", again.findViewById<TextView>(R.id.cityInput).text.toString())
        again.findViewById<TextView>(R.id.clearButton).performClick()
        shadowOf(main).receiveResult(shadowOf(main).nextStartedActivityForResult.intent, shadowOf(again).resultCode, shadowOf(again).resultIntent)
        // Clearing brings back all three orders and removes the worker's filters from the server.
        waitUntil { titles(main.binding().recyclerView).size == 3 && server.filters.isEmpty() }
    }

    @Test
    fun aStarredOrderIsListedInFavouritesAndRemovedThere() {
        val owner = account("owner@example.com")
        order(owner, "Покраска")
        val worker = account("worker@example.com")
        val main = feed(worker)
        val list = main.binding().recyclerView
        // Lays the list out so its first row exists to click.
        titles(list)
        list.getChildAt(0).findViewById<View>(R.id.favoriteButton).performClick()
        waitUntil { JSONArray(api("orders_favorite", "user_id" to worker)).length() == 1 }

        main.binding().navView.selectedItemId = R.id.navigation_favorites
        waitUntil { true }
        val favourites = main.supportFragmentManager.findFragmentById(R.id.otherContainer)!!.requireView()
        val favouriteList = favourites.findViewById<RecyclerView>(R.id.recyclerView)
        // Two items: the starred order and the footer.
        waitUntil { favouriteList.adapter!!.itemCount == 2 }
        assertEquals(listOf("Покраска"), titles(favouriteList))
        favouriteList.getChildAt(0).findViewById<View>(R.id.favoriteButton).performClick()
        // Unstarring from the favourites list removes its row there as well as on the server.
        waitUntil { favouriteList.adapter!!.itemCount == 1 }
        assertEquals(0, JSONArray(api("orders_favorite", "user_id" to worker)).length())
    }

    @Test
    fun tabsLeftBeforeTheirAnswersArriveDropThem() {
        // Three tabs are switched through before their loads answer; the wait ends once the server
        // has answered all three, whose answers then arrive for tabs no longer shown.
        val main = feed(account("worker@example.com"))
        main.binding().navView.selectedItemId = R.id.navigation_favorites
        main.binding().navView.selectedItemId = R.id.navigation_profile
        main.binding().navView.selectedItemId = R.id.navigation_chat
        waitUntil { answered.containsAll(listOf("orders_favorite", "my_info", "chats")) }
    }

    @Test
    fun anOrderOpensItsDetailsAndTakesAResponseWithinTwiceItsPrice() {
        val owner = account("owner@example.com")
        // At a price of 1500, a response may go up to twice that, 3000.
        order(owner, "Покраска", 1500)
        val main = feed(account("worker@example.com"))
        titles(main.binding().recyclerView)
        main.binding().recyclerView.getChildAt(0).performClick()
        val detail = Robolectric.buildActivity(ProductDetailActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        assertTrue(texts(detail.window.decorView).containsAll(listOf("Покраска", "Цена: 1500 ₽", "Город: Москва")))
        detail.findViewById<View>(R.id.respondButton).performClick()
        val respond = Robolectric.buildActivity(ProductResponseActivity::class.java, shadowOf(detail).nextStartedActivity).setup().get()
        respond.findViewById<TextView>(R.id.priceEditText).text = "3001"
        respond.findViewById<TextView>(R.id.portfolioEditText).text = "https://portfolio.example/ivan"
        respond.findViewById<TextView>(R.id.messageEditText).text = "Сделаю за день"
        respond.findViewById<View>(R.id.submitResponseButton).performClick()
        // 3001 is one over 2 × 1500, so the field shows the error and no response reaches the
        // server.
        assertEquals("Цена не может превышать оригинальную более чем в 2 раза", respond.findViewById<TextView>(R.id.priceEditText).error)
        assertEquals(0, JSONArray(api("otclick_my_order", "user_id" to owner, "order_id" to detailId(owner))).length())

        respond.findViewById<TextView>(R.id.priceEditText).text = "3000"
        respond.findViewById<View>(R.id.submitResponseButton).performClick()
        // 3000 is exactly twice the price and is accepted.
        waitUntil { respond.isFinishing }
        val response = JSONArray(api("otclick_my_order", "user_id" to owner, "order_id" to detailId(owner))).getJSONObject(0)
        assertEquals("3000", response.getString("price"))
        assertEquals("Сделаю за день", response.getString("text"))
    }

    private fun detailId(owner: String) = JSONArray(api("orders_my", "user_id" to owner)).getJSONObject(0).getString("id")

    @Test
    fun aNewerVersionOffersTheUpdateAndTheSameOneStaysSilent() {
        val worker = account("worker@example.com")
        feed(worker)
        // With the server's version left as it is, launching shows no dialog.
        assertNull(ShadowDialog.getLatestDialog())
        // A higher version on the server makes the next launch offer the update.
        server.appVersion = 2
        val main = feed(worker)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil { true }
        val store = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        // The positive button opens the app's store page.
        assertEquals("market://details?id=com.bribedor.app", store.dataString)
    }
}
