/*
 * Shows two swipeable pages, one per server list type, each with its tab title. Binding a page
 * creates a fresh ProductsAdapterMy with an empty list and asks ApiClient for that page's list for
 * the stored user. The answer replaces the adapter's contents. Tapping an item opens
 * EditProductActivity with the product as an extra. Coming back to the fragment makes the pager
 * rebind its pages, which sends the requests again.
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
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

/** The Cabinet tab: the user's own orders ("my works") and own responses ("my responses"). */
class CabinetFragment : Fragment() {
    /**
     * types and titles are parallel by index: position 0 is my_works, position 1 is my_responses.
     * getItemCount uses types.size, so both lists must keep the same length.
     */
    private val types = listOf("my_works", "my_responses")
    private val titles = listOf(R.string.my_works, R.string.my_responses)
    /**
     * lazy defers requireContext until the first page is bound, when the fragment is already
     * attached.
     */
    private val apiClient by lazy { ApiClient(requireContext()) }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_cabinet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val viewPager = view.findViewById<ViewPager2>(R.id.viewPager)
        viewPager.adapter = PagesAdapter()
        TabLayoutMediator(view.findViewById<TabLayout>(R.id.tabLayout), viewPager) { tab, position ->
            tab.setText(titles[position])
        }.attach()
    }

    override fun onResume() {
        super.onResume()
        // Back from an edited order or a withdrawn response, the lists load again.
        view?.findViewById<ViewPager2>(R.id.viewPager)?.adapter?.notifyDataSetChanged()
    }

    private inner class PagesAdapter : RecyclerView.Adapter<PagesAdapter.PageHolder>() {
        inner class PageHolder(page: View) : RecyclerView.ViewHolder(page) {
            val list: RecyclerView = page.findViewById(R.id.recyclerView)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder =
            PageHolder(layoutInflater.inflate(R.layout.fragment_cabinet_list, parent, false))

        override fun onBindViewHolder(holder: PageHolder, position: Int) {
            // Only the my_responses page passes true as the third argument of ProductsAdapterMy.
            val isResponseList = types[position] == "my_responses"
            val adapter = ProductsAdapterMy(emptyList(), { product ->
                startActivity(Intent(requireContext(), EditProductActivity::class.java).putExtra("product", product))
            }, isResponseList)
            holder.list.layoutManager = LinearLayoutManager(requireContext())
            holder.list.adapter = adapter

            // Without a stored user id the page keeps its empty list and no request is sent.
            // toInt() throws NumberFormatException if the stored id is not a number.
            val userId = AuthHelper(requireContext()).getUserId() ?: return
            apiClient.loadCabinetProducts(userId.toInt(), types[position],
                object : ApiClient.ProductsCallbackMy {
                    override fun onSuccess(products: List<ProductMy>) {
                        adapter.updateProducts(products)
                    }

                    override fun onError(error: String) {
                        // The context is checked because the answer can arrive after the fragment
                        // has been detached.
                        context?.let { Toast.makeText(it, error, Toast.LENGTH_SHORT).show() }
                    }
                })
        }

        override fun getItemCount(): Int = types.size
    }
}
