/*
 * Lists the signed-in user's chats from the chats endpoint and opens one by putting a ChatFragment
 * into otherContainer on the back stack. A chat is deleted through a form POST. The fragment owns
 * the chats list and hands that same list to ChatListAdapter, so loading and deleting change it in
 * place and then notify the adapter. Each network callback first checks that the fragment still
 * has a view.
 */
package com.bribedor.app

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.Request
import com.android.volley.toolbox.JsonArrayRequest
import com.android.volley.toolbox.StringRequest
import org.json.JSONObject

/** The Chats tab: the user's chats; a tap opens one, the delete button removes it. */
class ChatListFragment : Fragment() {
    /**
     * Assigned in onViewCreated only when a user id exists. Every request is sent after that, so
     * callbacks find it set.
     */
    private lateinit var adapter: ChatListAdapter
    private val chats = mutableListOf<Chat>()
    private lateinit var authHelper: AuthHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireContext works here because onCreate runs only after the fragment is attached.
        authHelper = AuthHelper(requireContext())
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_chat_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val userId = authHelper.getUserId()
        if (userId == null) {
            Toast.makeText(requireContext(), "Ошибка: ID пользователя не найден", Toast.LENGTH_SHORT).show()
            // Returning here leaves the list without an adapter and sends no request.
            return
        }

        adapter = ChatListAdapter(chats,
            { chat ->
                parentFragmentManager.beginTransaction()
                    .replace(R.id.otherContainer, ChatFragment.newInstance(chat.id, userId))
                    .addToBackStack(null)
                    .commit()
            },
            { chat -> deleteChat(chat, userId) })
        val recyclerView = view.findViewById<RecyclerView>(R.id.chatsRecyclerView)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = adapter

        loadChats(userId)
    }

    private fun loadChats(userId: String) {
        val url = "$SITE_URL/mobile_api/android_api.php?action=chats&user_id=$userId"
        val request = JsonArrayRequest(
            Request.Method.GET, url, null,
            { response ->
                // An answer that arrives after the user left the tab has no view to fill.
                if (view == null) return@JsonArrayRequest
                // Clearing first makes each load replace the list instead of appending to it.
                chats.clear()
                for (i in 0 until response.length()) {
                    val obj = response.getJSONObject(i)
                    // Each of the four keys must be present, because getString throws
                    // JSONException on a missing one.
                    chats.add(Chat(obj.getString("id"), obj.getString("title"), obj.getString("text"), obj.getString("img")))
                }
                adapter.notifyDataSetChanged()
                // An empty answer is not treated as an error; it only shows a notice.
                if (chats.isEmpty()) {
                    Toast.makeText(context, "У вас пока нет чатов", Toast.LENGTH_SHORT).show()
                }
            },
            { error ->
                if (view == null) return@JsonArrayRequest
                Toast.makeText(context, "Ошибка загрузки чатов: ${error.message}", Toast.LENGTH_SHORT).show()
            }
        )
        (requireActivity().application as BribeDorApp).requestQueue.add(request)
    }

    private fun deleteChat(chat: Chat, userId: String) {
        val url = "$SITE_URL/mobile_api/android_api.php?action=delete_chat"
        val request = object : StringRequest(
            Method.POST, url,
            answer@{ response ->
                if (view == null) return@answer
                // The reply arrives as text and is parsed here; JSONObject throws if it is not a
                // JSON object.
                val json = JSONObject(response)
                if (json.optString("result") == "ok") {
                    // indexOf compares by the data class's equals, so it finds the first chat
                    // whose four fields all match.
                    val position = chats.indexOf(chat)
                    chats.removeAt(position)
                    adapter.notifyItemRemoved(position)
                } else {
                    Toast.makeText(context, json.optString("action"), Toast.LENGTH_SHORT).show()
                }
            },
            failure@{ error ->
                if (view == null) return@failure
                Toast.makeText(context, "Ошибка сети: ${error.message}", Toast.LENGTH_SHORT).show()
            }
        ) {
            // user_id and chat_id travel as a form-encoded POST body.
            override fun getParams(): Map<String, String> = mapOf("user_id" to userId, "chat_id" to chat.id)
        }
        (requireActivity().application as BribeDorApp).requestQueue.add(request)
    }
}
