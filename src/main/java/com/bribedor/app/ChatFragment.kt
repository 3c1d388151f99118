/*
 * Shows one chat's messages and sends new ones through a PHP endpoint on SITE_URL, using Volley
 * requests placed on the application's shared request queue. onViewCreated checks that a chat id
 * argument and a stored user id exist, and otherwise leaves the screen with a toast. It then
 * connects the list to the messages field and calls loadMessages. loadMessages replaces that list
 * from a JSON array. sendMessage posts the text and, on an ok result, calls loadMessages again, so
 * the whole chat is fetched again rather than the new message being appended.
 */
package com.bribedor.app

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import org.json.JSONArray
import org.json.JSONObject

class ChatFragment : Fragment() {
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: ChatAdapter
    /**
     * ChatAdapter shares this list by reference, so loadMessages changes it in place and then
     * notifies the adapter instead of building a new list.
     */
    private val messages = mutableListOf<Message>()
    /**
     * Set only in onViewCreated from the arguments; loadMessages and sendMessage both return early
     * while it is null.
     */
    private var chatId: String? = null
    private lateinit var authHelper: AuthHelper

    companion object {
        private const val ARG_CHAT_ID = "chat_id"
        private const val ARG_USER_ID = "user_id"

        /**
         * Puts the ids into the fragment arguments, which Android keeps and restores with the
         * fragment, unlike constructor parameters.
         */
        fun newInstance(chatId: String, userId: String): ChatFragment {
            return ChatFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_CHAT_ID, chatId)
                    putString(ARG_USER_ID, userId)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        authHelper = AuthHelper(requireContext())
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_chat, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each of the three checks below shows a toast, goes back and returns before any view or
        // request is set up.
        if (arguments == null) {
            Toast.makeText(context, "Ошибка: Аргументы не переданы", Toast.LENGTH_SHORT).show()
            requireActivity().onBackPressed()
            return
        }

        arguments?.getString(ARG_CHAT_ID)?.let {
            chatId = it
        } ?: run {
            Toast.makeText(context, "Ошибка: ID чата не найден", Toast.LENGTH_SHORT).show()
            requireActivity().onBackPressed()
            return
        }

        // Both requests send the id from AuthHelper; when it is null, no request is made.
        val userId = authHelper.getUserId()
        if (userId == null) {
            Toast.makeText(requireContext(), "Ошибка: ID пользователя не найден", Toast.LENGTH_SHORT).show()
            requireActivity().onBackPressed()
            return
        }

        recyclerView = view.findViewById(R.id.messagesRecyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context)
        adapter = ChatAdapter(messages)
        recyclerView.adapter = adapter

        loadMessages(userId)

        // Reads the input when the button is clicked, so the current text is sent; sendMessage
        // rejects an empty string but not one made only of spaces.
        view.findViewById<Button>(R.id.sendButton).setOnClickListener {
            println("Кнопка нажата!")
            sendMessage(
                view.findViewById<EditText>(R.id.messageInput).text.toString(),
                userId
            )
        }
    }

    private fun loadMessages(userId: String) {
        if (chatId == null) return

        // The ids go into the query string as they are, e.g. user 7 and chat 3 give
        // action=getmessage&id=7&chat_id=3.
        val url = "$SITE_URL/mobile_api/android_api.php?action=getmessage&id=$userId&chat_id=$chatId"
        println("Загрузка сообщений. URL: $url")

        val request = StringRequest(
            Request.Method.GET, url,
            { response ->
                // An answer that arrives after the user left the chat has no view to fill.
                if (view == null) return@StringRequest
                println("Ответ сервера: $response")
                try {
                    // An empty body or the literal text null counts as no data, and the list
                    // already shown stays as it is.
                    if (response.isNullOrEmpty() || response == "null") {
                        Toast.makeText(context, "Пустой ответ от сервера", Toast.LENGTH_SHORT).show()
                        return@StringRequest
                    }

                    val jsonArray = JSONArray(response)
                    // The list is cleared after the array parses, so a reload replaces the
                    // messages instead of adding copies of those already shown.
                    messages.clear()

                    for (i in 0 until jsonArray.length()) {
                        val obj = jsonArray.getJSONObject(i)
                        // The server sends isMe as a string, and only exactly "1" marks a message
                        // as the user's own.
                        val isMe = obj.getString("isMe") == "1"

                        messages.add(Message(
                            id = obj.getString("id"),
                            title = obj.getString("title"),
                            text = obj.getString("text"),
                            img = obj.getString("img"),
                            isMe = isMe
                        ))
                    }

                    if (messages.isEmpty()) {
                        Toast.makeText(context, "Нет сообщений в этом чате", Toast.LENGTH_SHORT).show()
                    }

                    // Redraws the whole list, then scrolls to the newest message, which is last.
                    adapter.notifyDataSetChanged()
                    recyclerView.scrollToPosition(messages.size - 1)
                } catch (e: Exception) {
                    println("Ошибка парсинга: ${e.message}")
                    Toast.makeText(context, "Ошибка загрузки сообщений", Toast.LENGTH_SHORT).show()
                    e.printStackTrace()
                }
            },
            { error ->
                if (view == null) return@StringRequest
                println("Ошибка сети: ${error.message}")
                Toast.makeText(context, "Ошибка сети: ${error.message}", Toast.LENGTH_SHORT).show()
                error.printStackTrace()
            }
        )

        (requireActivity().application as BribeDorApp).requestQueue.add(request)
    }

    private fun sendMessage(text: String, userId: String) {
        if (chatId == null) {
            Toast.makeText(context, "Не указан ID чата", Toast.LENGTH_SHORT).show()
            return
        }
        if (text.isEmpty()) {
            Toast.makeText(context, "Не указано сообщение", Toast.LENGTH_SHORT).show()
            return
        }

        // Unlike the GET request, this one carries the ids and the text in the POST form body that
        // getParams builds.
        val url = "$SITE_URL/mobile_api/android_api.php?action=newmessage"

        val request = object : StringRequest(
            Method.POST, url,
            Response.Listener { response ->
                if (view == null) return@Listener
                try {
                    val json = JSONObject(response)
                    // Any result other than ok shows the server's action field; if a field is
                    // missing, getString throws and the catch below handles it.
                    if (json.getString("result") == "ok") {
                        // The input is cleared only after the server accepts the message, so a
                        // failed send keeps the text for another try.
                        view?.findViewById<EditText>(R.id.messageInput)?.text?.clear()
                        // Перезагружаем весь чат
                        loadMessages(userId)
                    } else {
                        Toast.makeText(context, "Ошибка -" + json.getString("action"), Toast.LENGTH_SHORT).show()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    Toast.makeText(context, "Ошибка обработки ответа", Toast.LENGTH_SHORT).show()
                }
            },
            Response.ErrorListener { error ->
                if (view == null) return@ErrorListener
                error.printStackTrace()
                Toast.makeText(context, "Ошибка сети: ${error.message}", Toast.LENGTH_SHORT).show()
            }
        ) {
            // Volley calls this when it builds the body, after sendMessage has returned; chatId
            // was checked above and is assigned only in onViewCreated.
            override fun getParams(): MutableMap<String, String> {
                return hashMapOf(
                    "user_id" to userId,
                    "chat_id" to chatId!!,
                    "text" to text
                )
            }
        }

        (requireActivity().application as BribeDorApp).requestQueue.add(request)
    }
}
