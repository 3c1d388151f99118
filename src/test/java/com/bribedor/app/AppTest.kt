package com.bribedor.app

import android.app.Activity
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ProcessLifecycleOwnerInitializer
import org.robolectric.RuntimeEnvironment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.squareup.picasso.PicassoProvider
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubserver.AppServer

/** Runs the app under Robolectric against a fresh server stub at the address SITE_URL names. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var server: AppServer
    /** The actions whose answers the app's request queue has handed on or dropped. */
    val answered = java.util.concurrent.CopyOnWriteArrayList<String>()

    @Before
    fun startHost() {
        server = AppServer(URL(SITE_URL).port).start()
        // What Android does at start: the manifest's providers are created.
        Robolectric.setupContentProvider(PicassoProvider::class.java, "com.bribedor.app.com.squareup.picasso")
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer::class.java, "com.bribedor.app.lifecycle-process")
        (RuntimeEnvironment.getApplication() as BribeDorApp).requestQueue.addRequestFinishedListener<Any> {
            answered += it.url.substringAfter("action=").substringBefore("&")
        }
    }

    @After
    fun stopServer() = server.stop()

    /** Runs the main looper until the condition holds (answers from the server arrive there). */
    fun waitUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            check(System.currentTimeMillis() < deadline) { "timed out" }
            Thread.sleep(20)
        }
    }

    /** Calls the server directly, to set up what a test starts from. */
    fun api(action: String, vararg params: Pair<String, Any>): String {
        val connection = URL("$SITE_URL/mobile_api/android_api.php?action=$action").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.outputStream.use { out ->
            out.write(params.joinToString("&") { "${it.first}=${URLEncoder.encode(it.second.toString(), "UTF-8")}" }.toByteArray())
        }
        return connection.inputStream.bufferedReader().readText()
    }

    /** Registers an account and gives its id. */
    fun account(email: String, firstname: String = "Иван", tel: String = "+7 900 111-22-33", birthday: String = "05.03.1990"): String {
        api("registration", "email" to email, "password" to "secret1", "firstname" to firstname, "lastname" to "Петров",
            "city" to "Москва", "tel" to tel, "birthday" to birthday, "nick" to email.substringBefore("@"), "sex" to "1")
        return JSONObject(api("login", "email" to email, "password" to "secret1")).getString("id")
    }

    fun signIn(userId: String, email: String = "") =
        AuthHelper(RuntimeEnvironment.getApplication()).saveAuthData(userId, email)

    /** Posts an order as the given user and gives its id. */
    fun order(userId: String, title: String, price: Int = 1000, city: String = "Москва"): String {
        api("add_order", "user_id" to userId, "title" to title, "text" to "Описание: $title", "price" to price,
            "dateStart" to "01.02.2027", "dateEnd" to "10.02.2027", "address" to "Ленина, 1", "category" to "Ремонт", "city" to city)
        return JSONArray(api("orders_my", "user_id" to userId)).getJSONObject(0).getString("id")
    }

    /** The live dispatcher threads of request queues: each queue started adds four. */
    fun volleyThreads() = Thread.getAllStackTraces().keys.count { it is com.android.volley.NetworkDispatcher && it.isAlive }

    /** Starts an activity as Android would after startActivity, and waits for its first answers. */
    fun <T : Activity> launch(controller: ActivityController<T>): T = controller.setup().get().also { waitUntil { true } }

    /** A private field of the app's, such as an activity's binding. */
    @Suppress("UNCHECKED_CAST")
    fun <T> Any.field(name: String): T = javaClass.getDeclaredField(name).apply { isAccessible = true }.get(this) as T

    /**
     * A picture as the gallery hands it on. Robolectric's legacy graphics can't decode a file or
     * content picture into an ImageView, so a resource picture stands in: the same code path.
     */
    val photo: Uri = Uri.parse("android.resource://com.bribedor.app/${R.drawable.placeholder}")

    fun photoBytes(): ByteArray = RuntimeEnvironment.getApplication().contentResolver.openInputStream(photo)!!.use { it.readBytes() }

    /** Lays the screen out tall enough that every row of its lists is created. */
    fun layout(activity: Activity) {
        val root = activity.window.decorView
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20_000, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 20_000)
    }

    /** Opens a tab of the main screen, as a tap on the bottom navigation does. */
    fun tab(main: MainActivity, item: Int): View {
        main.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = item
        waitUntil { true }
        layout(main)
        return main.supportFragmentManager.findFragmentById(R.id.otherContainer)!!.requireView()
    }

    /** Starts the activity that the given one asked for, as Android would. */
    fun <T : Activity> next(from: Activity, type: Class<T>): T =
        launch(Robolectric.buildActivity(type, shadowOf(from).nextStartedActivity)).also { layout(it) }

    /** The texts a user sees on the screen. */
    fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotEmpty() }, view.hint?.toString())
        else -> emptyList()
    }
}
