/*
 * Shows the signed-in user's product list with paging, filtering, favorites and a bottom menu that
 * swaps in other fragments. On launch it checks for updates, wipes the stored filters and sends
 * users without a session to AuthActivity. Every load reads its filters from the "ProductFilters"
 * preferences. The filter screen's result writes those preferences through applyFiltersToProducts
 * before the reload, so the order of those two calls matters. isLoading, loadCount, currentPage
 * and hasMoreItems are shared by the scroll listener, loadProducts and its callbacks, and the
 * callbacks are the only place that clears isLoading.
 */
package com.bribedor.app

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.edit
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.VolleyError
import com.android.volley.toolbox.StringRequest
import com.google.android.material.snackbar.Snackbar
import com.bribedor.app.databinding.ActivityMainBinding
import org.json.JSONObject

class MainActivity : AppCompatActivity() {
    private lateinit var binding: ActivityMainBinding
    private lateinit var adapter: ProductsAdapter
    private lateinit var apiClient: ApiClient
    private lateinit var authHelper: AuthHelper
    /**
     * True from the start of a load until the newest load's callback runs. The scroll listener and
     * loadProducts both check it before asking for another page.
     */
    private var isLoading = false
    /**
     * Gives each request a number that its callbacks compare against. For example, if a fresh load
     * 3 starts while page request 2 is in flight, request 2's reply finds 2 != 3 and is dropped,
     * so stale pages never reach the adapter.
     */
    private var loadCount = 0
    /**
     * One-based page index sent to the server. It is reset to 1 on a fresh load, raised by one for
     * each extra page and lowered again when that page fails.
     */
    private var currentPage = 1
    /**
     * Used both as the request size and as the end-of-list test: a reply shorter than 10 items
     * means there are no more pages.
     */
    private val pageSize = 10
    private var hasMoreItems = true

    companion object {
        /**
         * Shared by the filter screen and the add screen, so both results go through the same
         * branch of onActivityResult.
         */
        private const val FILTER_REQUEST_CODE = 1001
    }

    /**
     * Preferences are cleared before the session check, so stored filters are wiped even when the
     * user is sent to AuthActivity. The binding and helpers are created only after that check, and
     * the early return keeps the lateinit fields unused on that path.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val appUpdateChecker = AppUpdateChecker(this)
        appUpdateChecker.checkForUpdates()

        // Saved filters are reset on every launch
        val sharedPrefs = getSharedPreferences("ProductFilters", MODE_PRIVATE)
        // The KTX edit block applies the change asynchronously, but the in-memory map is updated
        // at once, so later reads see it empty.
        sharedPrefs.edit {
            clear()
        }

        if (!(application as BribeDorApp).sessionManager.checkAuth()) {
            startActivity(Intent(this, AuthActivity::class.java))
            finish()
            return
        }

        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        authHelper = AuthHelper(this)
        apiClient = ApiClient(this)

        // The adapter must exist before loadProducts, because the load callbacks write into it.
        setupRecyclerView()
        loadProducts()
        setupScrollListener()
        setupNavigation()

        binding.filter.setOnClickListener { openFilterScreen() }
        binding.addButton.setOnClickListener { openAddScreen() }
    }

    private fun setupScrollListener() {
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The cast assumes the list keeps the LinearLayoutManager set in
                // setupRecyclerView.
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val visibleItemCount = layoutManager.childCount
                val totalItemCount = layoutManager.itemCount
                val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()

                // For example, with 10 items, the first visible item at 4 and 6 children laid out,
                // 4 + 6 >= 10 triggers the next page. firstVisibleItemPosition is -1 when nothing
                // is laid out, and totalItemCount >= pageSize stops paging when the list holds
                // less than one page.
                if (!isLoading && hasMoreItems &&
                    visibleItemCount + firstVisibleItemPosition >= totalItemCount &&
                    firstVisibleItemPosition >= 0 && totalItemCount >= pageSize) {
                    loadProducts(true)
                }
            }
        })
    }

    private fun openAddScreen() {
        val intent = Intent(this, AddProductActivity::class.java)
        startActivityForResult(intent, FILTER_REQUEST_CODE)
    }

    private fun openFilterScreen() {
        val intent = Intent(this, FilterActivity::class.java)
        startActivityForResult(intent, FILTER_REQUEST_CODE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Flags are read before the request code is checked. A null Intent gives null, and the
        // comparisons with true below treat that the same as false.
        val filtersAppliedBoolean = data?.getBooleanExtra("filtersApplied", false)
        val filtersClearedBoolean = data?.getBooleanExtra("filtersCleared", false)
        if (requestCode == FILTER_REQUEST_CODE && resultCode == RESULT_OK) {
            if (filtersAppliedBoolean == true) {
                val vacancyTitle = data?.getStringExtra("jobTitle") ?: ""
                val city = data?.getStringExtra("city") ?: ""
                val category = data?.getStringExtra("category") ?: ""
                val priceFrom = data?.getStringExtra("priceFrom") ?: ""
                val priceTo = data?.getStringExtra("priceTo") ?: ""
                val emailNotifications = data?.getBooleanExtra("notifications", false) ?: false
                // At least one text field must be non-empty. The notification switch alone does
                // not count as a filter.
                if (vacancyTitle.isNotEmpty() || city.isNotEmpty() || category.isNotEmpty() ||
                    priceFrom.isNotEmpty() || priceTo.isNotEmpty()) {
                    binding.filter.setBackgroundColor(getColor(R.color.purple_500))
                    binding.filter.icon = resources.getDrawable(R.drawable.ic_filter)
                    binding.progressBar.visibility = View.VISIBLE
                    // The progress bar turned on here is hidden by the loadProducts callbacks
                    // below. applyFiltersToProducts writes the preferences before loadProducts
                    // reads them.
                    val result = applyFiltersToProducts(false, vacancyTitle, city, category, priceFrom, priceTo, emailNotifications)
                    if (result) {
                        if (emailNotifications) {
                            Toast.makeText(this, "Фильтры применены и уведомления включены", Toast.LENGTH_SHORT).show()
                        } else {
                            Toast.makeText(this, "Фильтры применены и уведомления отключены", Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        Toast.makeText(this, "Фильтры не применены", Toast.LENGTH_SHORT).show()
                    }
                    // Fresh load: returns to page 1 with the new filters.
                    loadProducts()
                } else {
                    Toast.makeText(this, "Фильтры не применены", Toast.LENGTH_SHORT).show()
                }
            }
            // Checked independently of the applied branch, so if both extras are true, the clear
            // runs second and its empty preferences are what the reload uses.
            if (filtersClearedBoolean == true) {
                binding.filter.setBackgroundColor(getColor(R.color.white))
                binding.filter.icon = null
                binding.progressBar.visibility = View.VISIBLE
                applyFiltersToProducts(true, "", "", "", "", "", false)
                loadProducts()
            }
        }
    }

    /**
     * Stores the filters locally and, for a known user, queues a server update. It returns as soon
     * as the request is queued, so the server's answer arrives later through handleServerResponse
     * or handleNetworkError.
     */
    private fun applyFiltersToProducts(
        clearFilters: Boolean,
        vacancyTitle: String,
        city: String,
        category: String,
        priceFrom: String,
        priceTo: String,
        isEmailNotificationEnabled: Boolean
    ): Boolean {
        // Both a null userId and a stored "0" fall back to the same value, and either one skips
        // every server call below.
        val userId = authHelper.userId ?: "0"
        val noUserId = "0"
        val sharedPrefs = getSharedPreferences("ProductFilters", MODE_PRIVATE)
        val editor = sharedPrefs.edit()

        if (clearFilters) {
            // Removes every key, including "notifications", so the next loadProducts passes null
            // for all filters.
            editor.clear().apply()
            if (userId != noUserId) {
                clearFiltersOnServer(userId)
            }
            return true
        }

        // Empty strings are stored as-is. After an apply, loadProducts sends "" for unused fields
        // rather than null.
        editor.putString("jobTitle", vacancyTitle)
        editor.putString("city", city)
        editor.putString("category", category)
        editor.putString("priceFrom", priceFrom)
        editor.putString("priceTo", priceTo)
        editor.putBoolean("notifications", isEmailNotificationEnabled)
        editor.apply()

        if (userId != noUserId) {
            // The notification flag travels as "1" or "0" in the form body.
            sendFiltersToServer(
                userId, vacancyTitle, city, category,
                priceFrom, priceTo, if (isEmailNotificationEnabled) "1" else "0"
            )
        }
        return true
    }

    private fun sendFiltersToServer(
        userId: String,
        vacancyTitle: String,
        city: String,
        category: String,
        priceFrom: String,
        priceTo: String,
        isEnable: String
    ) {
        val queue = (application as BribeDorApp).requestQueue
        val url = "$SITE_URL/mobile_api/android_api.php?action=set_filter_order"
        val req = object : StringRequest(
            Method.POST, url,
            { response -> handleServerResponse(response, "Фильтры успешно применены") },
            { error -> handleNetworkError(error) }
        ) {
            // StringRequest sends these pairs as a form-encoded POST body.
            override fun getParams(): Map<String, String> {
                return mapOf(
                    "user_id" to userId,
                    "jobtitle" to vacancyTitle,
                    "city" to city,
                    "category" to category,
                    "priceFrom" to priceFrom,
                    "priceTo" to priceTo,
                    "is_enable" to isEnable
                )
            }
        }
        queue.add(req)
    }

    private fun clearFiltersOnServer(userId: String) {
        val queue = (application as BribeDorApp).requestQueue
        val url = "$SITE_URL/mobile_api/android_api.php?action=del_filter_order"
        val req = object : StringRequest(
            Method.POST, url,
            { response -> handleServerResponse(response, "Фильтры очищены") },
            { error -> handleNetworkError(error) }
        ) {
            override fun getParams(): Map<String, String> {
                // Only the user id is needed to delete the stored filter set.
                return mapOf("user_id" to userId)
            }
        }
        queue.add(req)
    }

    /**
     * Expects a JSON object with "result" and "action". A result of "ok" is only logged, an
     * "error" result is shown to the user, and any other value is ignored. Non-JSON text or
     * missing keys throw, and the catch turns that into a toast.
     */
    private fun handleServerResponse(response: String, successMessage: String) {
        try {
            val jsonResponse = JSONObject(response)
            val result = jsonResponse.getString("result")
            when (result) {
                "ok" -> Log.d("FilterAPI", "Server response: ${jsonResponse.getString("action")}")
                "error" -> {
                    Log.e("FilterAPI", "Server error: ${jsonResponse.getString("action")}")
                    Toast.makeText(this, "Ошибка: ${jsonResponse.getString("action")}", Toast.LENGTH_SHORT).show()
                }
            }
        } catch (e: Exception) {
            Log.e("FilterAPI", "JSON parsing error: ${e.message}")
            Toast.makeText(this, "Ошибка обработки ответа сервера - ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }

    private fun handleNetworkError(error: VolleyError) {
        Log.e("FilterAPI", "Request error: ${error.message}")
        // VolleyError.message can be null, and then the toast shows the text "null".
        Toast.makeText(this, "Ошибка сети: ${error.message}", Toast.LENGTH_SHORT).show()
    }

    private fun setupRecyclerView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        // Tapping a row opens the detail screen with the Product as an extra. The favorite
        // listener is set on the same adapter instance.
        adapter = ProductsAdapter(emptyList()) { product ->
            val intent = Intent(this, ProductDetailActivity::class.java).apply {
                putExtra("product", product)
            }
            startActivity(intent)
        }.apply {
            setOnFavoriteClickListener { product ->
                toggleFavorite(product)
            }
        }
        binding.recyclerView.adapter = adapter
    }

    /**
     * The request's action follows the current flag. The flag is flipped only after the server
     * confirms, and a failure reloads the first page so the list matches the server again.
     */
    private fun toggleFavorite(product: Product) {
        val userId = authHelper.userId ?: run {
            Snackbar.make(binding.root, "Ошибка: пользователь не авторизован", Snackbar.LENGTH_SHORT).show()
            return
        }

        // This bar is hidden in both callbacks.
        binding.progressBar.visibility = View.VISIBLE
        val action = if (product.isFavorite) "delfavorite" else "addfavorite"
        apiClient.toggleFavorite(userId, product.id, action, object : ApiClient.SimpleCallback {
            override fun onSuccess() {
                binding.progressBar.visibility = View.GONE
                product.isFavorite = !product.isFavorite
                adapter.notifyItemChanged(adapter.getPosition(product))
            }

            override fun onError(error: String) {
                binding.progressBar.visibility = View.GONE
                Snackbar.make(binding.root, error, Snackbar.LENGTH_LONG).show()
                loadProducts()
            }
        })
    }

    private fun loadProducts(loadMore: Boolean = false) {
        // Scroll events keep firing while a page is in flight. This guard drops them, so each page
        // is requested once. A fresh load is never dropped: it supersedes the one in flight.
        if (isLoading && loadMore) return

        val userId = authHelper.userId ?: run {
            Toast.makeText(this, "Ошибка: ID пользователя не найден", Toast.LENGTH_SHORT).show()
            return
        }

        // Only a fresh load shows the full-screen progress bar. Extra pages load without it.
        if (!loadMore) {
            currentPage = 1
            binding.progressBar.visibility = View.VISIBLE
        } else {
            currentPage++
        }
        // isLoading is cleared only inside the callbacks below, and only by the newest load.
        isLoading = true
        // Taken after isLoading is set, and captured by both callbacks below for the staleness
        // check.
        val load = ++loadCount

        val sharedPrefs = getSharedPreferences("ProductFilters", MODE_PRIVATE)
        // After the launch-time clear these are all null until a filter is applied.
        val vacancyTitle = sharedPrefs.getString("jobTitle", null)
        val city = sharedPrefs.getString("city", null)
        val category = sharedPrefs.getString("category", null)
        val priceFrom = sharedPrefs.getString("priceFrom", null)
        val priceTo = sharedPrefs.getString("priceTo", null)
        // Null means no filter was ever stored, which is kept distinct from a stored false.
        val emailNotifications = if (sharedPrefs.contains("notifications")) {
            sharedPrefs.getBoolean("notifications", false)
        } else {
            null
        }

        apiClient.loadProducts(
            userId.toInt(),
            currentPage,
            pageSize,
            object : ApiClient.ProductsCallback {
                override fun onSuccess(products: List<Product>) {
                    // The callbacks touch views, so they are moved onto the main thread. If they
                    // are already there, the block runs immediately.
                    runOnUiThread {
                        if (load != loadCount) return@runOnUiThread
                        isLoading = false
                        binding.progressBar.visibility = View.GONE
                        // A full page of 10 keeps paging on. A page of 7 turns it off, so the
                        // scroll listener stops asking.
                        hasMoreItems = products.size >= pageSize
                        if (loadMore) {
                            adapter.addProducts(products, hasMoreItems)
                        } else {
                            adapter.updateProducts(products, hasMoreItems)
                        }
                        // The empty view appears only when a fresh load returns nothing. An empty
                        // extra page leaves the existing rows visible.
                        if (products.isEmpty() && !loadMore) {
                            showEmptyState(true)
                        } else {
                            showEmptyState(false)
                        }
                    }
                }

                override fun onError(error: String) {
                    runOnUiThread {
                        if (load != loadCount) return@runOnUiThread
                        isLoading = false
                        binding.progressBar.visibility = View.GONE
                        // The failed page is asked for again on the next scroll to the end.
                        if (loadMore) currentPage--
                        showError(error)
                    }
                }
            },
            vacancyTitle,
            city,
            category,
            priceFrom,
            priceTo,
            emailNotifications
        )
    }

    /**
     * The snackbar stays until dismissed. Its retry starts a fresh load from page 1 rather than
     * repeating the failed page.
     */
    private fun showError(message: String) {
        Snackbar.make(binding.root, message, Snackbar.LENGTH_INDEFINITE)
            .setAction("Повторить") { loadProducts() }
            .show()
    }

    /**
     * Only one of the list and the placeholder is visible at a time.
     */
    private fun showEmptyState(isEmpty: Boolean) {
        if (isEmpty) {
            binding.zeroProduct.visibility = View.VISIBLE
            binding.recyclerView.visibility = View.GONE
        } else {
            binding.zeroProduct.visibility = View.GONE
            binding.recyclerView.visibility = View.VISIBLE
        }
    }

    /**
     * Other tabs build a new fragment each time they are chosen. The products tab only toggles
     * visibility, so the list, its paging state and its scroll position survive tab switches.
     */
    private fun setupNavigation() {
        binding.navView.setOnItemSelectedListener { item ->
            when (item.itemId) {
                R.id.navigation_products -> {
                    binding.productsContainer.visibility = View.VISIBLE
                    binding.otherContainer.visibility = View.GONE
                    true
                }
                R.id.navigation_favorites -> {
                    supportFragmentManager.beginTransaction()
                        .replace(R.id.otherContainer, FavoritesFragment())
                        .commit()
                    binding.productsContainer.visibility = View.GONE
                    binding.otherContainer.visibility = View.VISIBLE
                    true
                }
                R.id.navigation_cabinet -> {
                    supportFragmentManager.beginTransaction()
                        .replace(R.id.otherContainer, CabinetFragment())
                        .commit()
                    binding.productsContainer.visibility = View.GONE
                    binding.otherContainer.visibility = View.VISIBLE
                    true
                }
                R.id.navigation_chat -> {
                    supportFragmentManager.beginTransaction()
                        .replace(R.id.otherContainer, ChatListFragment())
                        .commit()
                    binding.productsContainer.visibility = View.GONE
                    binding.otherContainer.visibility = View.VISIBLE
                    true
                }
                R.id.navigation_profile -> {
                    supportFragmentManager.beginTransaction()
                        .replace(R.id.otherContainer, ProfileFragment())
                        .commit()
                    binding.productsContainer.visibility = View.GONE
                    binding.otherContainer.visibility = View.VISIBLE
                    true
                }
                else -> false
            }
        }
        // Setting the selected item fires the listener above, so the products container is made
        // visible during setup.
        binding.navView.selectedItemId = R.id.navigation_products
    }
}
