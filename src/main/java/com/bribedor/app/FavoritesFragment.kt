/*
 * Shows the signed-in user's favorite products in a list loaded from the server, and lets the user
 * open a product's details or remove it from favorites. onCreate creates the AuthHelper,
 * onCreateView inflates the binding, and onViewCreated wires the adapter and starts the first
 * load. Both requests go through the app's shared Volley queue, then change favoritesList in place
 * and notify the adapter. The binding is set to null in onDestroyView, and every callback checks
 * for that first, so a late reply skips all UI work.
 */
package com.bribedor.app

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.volley.Request
import com.android.volley.toolbox.JsonArrayRequest
import com.android.volley.toolbox.JsonObjectRequest
import com.bribedor.app.databinding.FragmentFavoritesBinding
import org.json.JSONObject

class FavoritesFragment : Fragment() {

    /**
     * Holds the view binding only between onCreateView and onDestroyView, and is null outside that
     * span.
     */
    private var _binding: FragmentFavoritesBinding? = null
    /**
     * The !! throws if this is read while _binding is null, so it is only safe to use while the
     * view exists.
     */
    private val binding get() = _binding!!

    private lateinit var adapter: ProductsAdapter
    /**
     * This list is given to the adapter once; loads and removals edit it in place and then notify
     * the adapter.
     */
    private val favoritesList = mutableListOf<Product>()
    private lateinit var authHelper: AuthHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created in onCreate, so it exists before onViewCreated starts any request that needs the
        // user id.
        authHelper = AuthHelper(requireContext())
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentFavoritesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // Tapping a row opens ProductDetailActivity with the tapped product in the "product"
        // extra.
        adapter = ProductsAdapter(favoritesList) { product ->
            val intent = Intent(requireActivity(), ProductDetailActivity::class.java)
            intent.putExtra("product", product)
            startActivity(intent)
        }

        // In this list the favorite toggle only removes, and the row disappears only after the
        // server confirms.
        adapter.setOnFavoriteClickListener { product ->
            removeFromFavorites(product)
        }

        binding.recyclerView.adapter = adapter
        // Every new view reloads the list from the server instead of keeping the previous
        // contents.
        loadFavoriteProducts()
    }

    private fun loadFavoriteProducts() {
        val userId = authHelper.getUserId()
        // Without a user id no request is sent, and the list stays as it was.
        if (userId == null) {
            Toast.makeText(requireContext(), "Ошибка: ID пользователя не найден", Toast.LENGTH_SHORT).show()
            return
        }

        // A GET request with the user id in the query string; the reply must be a JSON array of
        // product objects.
        val url = "$SITE_URL/mobile_api/android_api.php?action=orders_favorite&user_id=$userId"
        val queue = (requireActivity().application as BribeDorApp).requestQueue

        val request = JsonArrayRequest(
            Request.Method.GET, url, null,
            { response ->
                // An answer that arrives after the user left the screen has no view to fill.
                if (_binding == null) return@JsonArrayRequest
                // Clearing first makes the list match the reply exactly instead of appending to an
                // earlier load.
                favoritesList.clear()
                for (i in 0 until response.length()) {
                    val jsonObject = response.getJSONObject(i)
                    val product = Product.fromJson(jsonObject)
                    favoritesList.add(product)
                }
                // Refreshes the whole list, because any number of rows may have changed.
                adapter.notifyDataSetChanged()

                // An empty reply still shows an empty list, plus a short notice.
                if (favoritesList.isEmpty()) {
                    Toast.makeText(requireContext(), "У вас нет избранных работ", Toast.LENGTH_SHORT).show()
                }
            },
            { error ->
                if (_binding == null) return@JsonArrayRequest
                Toast.makeText(requireContext(), "Ошибка загрузки избранных: ${error.message}", Toast.LENGTH_SHORT).show()
            }
        )

        queue.add(request)
    }

    private fun removeFromFavorites(product: Product) {
        val userId = authHelper.getUserId()
        if (userId == null) {
            Toast.makeText(requireContext(), "Ошибка: ID пользователя не найден", Toast.LENGTH_SHORT).show()
            return
        }

        val queue = (requireActivity().application as BribeDorApp).requestQueue
        // Both values go in the JSON body; the product id is sent as order_id.
        val params = HashMap<String, String>()
        params["user_id"] = userId
        params["order_id"] = product.id.toString()

        val url = "$SITE_URL/mobile_api/android_api.php?action=delfavorite"
        val request = JsonObjectRequest(
            Request.Method.POST, url, JSONObject(params),
            { response ->
                if (_binding == null) return@JsonObjectRequest
                // Only a "result" of "ok" counts as success; a missing field makes optString
                // return an empty string, so that case falls through to the error toast.
                if (response.optString("result") == "ok") {
                    // The local list changes only after the server confirms, so a failed removal
                    // leaves the row visible.
                    favoritesList.remove(product)
                    adapter.notifyDataSetChanged()
                    Toast.makeText(requireContext(), "Удалено из избранного", Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(requireContext(), "Ошибка удаления из избранного", Toast.LENGTH_SHORT).show()
                }
            },
            { error ->
                if (_binding == null) return@JsonObjectRequest
                Toast.makeText(requireContext(), "Ошибка сети: ${error.message}", Toast.LENGTH_SHORT).show()
            }
        )

        queue.add(request)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Setting the binding to null here lets pending callbacks detect the destroyed view and
        // return early.
        _binding = null
    }
}
