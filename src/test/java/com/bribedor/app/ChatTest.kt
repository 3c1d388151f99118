/*
 * Checks chats between an order's owner and a worker who responded to it. Each user is signed in
 * on a fresh MainActivity, the first chat on the Chat tab is opened and messages go through its
 * input. messages reads the open chat's rows as labelled strings, so a test compares whole
 * conversations from either side once the server has stored them.
 */
package com.bribedor.app

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast

class ChatTest : AppTest() {
    private lateinit var owner: String
    private lateinit var worker: String

    private fun chats(userId: String): Pair<MainActivity, RecyclerView> {
        signIn(userId)
        val main = launch(Robolectric.buildActivity(MainActivity::class.java))
        val list = tab(main, R.id.navigation_chat).findViewById<RecyclerView>(R.id.chatsRecyclerView)
        waitUntil { layout(main); list.childCount > 0 }
        return main to list
    }

    private fun open(userId: String): Pair<MainActivity, View> {
        val (main, list) = chats(userId)
        list.getChildAt(0).performClick()
        waitUntil { true }
        layout(main)
        // The chat opens as a fragment in otherContainer, and its view is returned for sending and
        // reading.
        return main to main.supportFragmentManager.findFragmentById(R.id.otherContainer)!!.requireView()
    }

    private fun send(chat: View, text: String) {
        chat.findViewById<EditText>(R.id.messageInput).setText(text)
        chat.findViewById<View>(R.id.sendButton).performClick()
    }

    private fun messages(main: MainActivity, chat: View): List<String> {
        layout(main)
        val list = chat.findViewById<RecyclerView>(R.id.messagesRecyclerView)
        return (0 until list.childCount).map { i ->
            val row = list.getChildAt(i)
            // A row is labelled by the view it holds: one with messageTextMe is the signed-in
            // user's own message, and any other is read from messageTextOther.
            row.findViewById<android.widget.TextView?>(R.id.messageTextMe)?.let { "me: ${it.text}" }
                ?: "other: ${row.findViewById<android.widget.TextView>(R.id.messageTextOther).text}"
        }
    }

    @Test
    fun bothSidesChatAfterAResponse() {
        owner = account("owner@example.com")
        worker = account("worker@example.com")
        val orderId = order(owner, "Покраска")
        // The response to the order is what gives the two users a chat, so both chat lists have a
        // first entry to open.
        api("add_otclick", "user_id" to worker, "order_id" to orderId, "price" to 1000, "text" to "Готов", "portfolio" to "-")

        val (workerMain, workerChat) = open(worker)
        send(workerChat, "Здравствуйте!")
        waitUntil { messages(workerMain, workerChat) == listOf("me: Здравствуйте!") }
        // A sent message clears the input.
        assertEquals("", workerChat.findViewById<EditText>(R.id.messageInput).text.toString())

        val (ownerMain, ownerChat) = open(owner)
        waitUntil { messages(ownerMain, ownerChat) == listOf("other: Здравствуйте!") }
        send(ownerChat, "Добрый день")
        waitUntil { messages(ownerMain, ownerChat) == listOf("other: Здравствуйте!", "me: Добрый день") }

        // Reopening as the worker shows the owner's reply as the other side's, so both messages
        // were stored on the server.
        val (againMain, again) = open(worker)
        waitUntil { messages(againMain, again) == listOf("me: Здравствуйте!", "other: Добрый день") }
    }

    @Test
    fun anEmptyMessageIsRefusedAndAChatIsDeleted() {
        owner = account("owner@example.com")
        worker = account("worker@example.com")
        api("add_otclick", "user_id" to worker, "order_id" to order(owner, "Покраска"), "price" to 1000, "text" to "Готов", "portfolio" to "-")
        // A chat left before its (no) messages arrive drops the answer.
        val (leftMain, chatList) = chats(worker)
        chatList.getChildAt(0).performClick()
        leftMain.supportFragmentManager.executePendingTransactions()
        leftMain.supportFragmentManager.popBackStackImmediate()
        waitUntil { "getmessage" in answered }

        val (_, chat) = open(worker)
        send(chat, "")
        assertEquals("Не указано сообщение", ShadowToast.getTextOfLatestToast())

        val (_, list) = chats(owner)
        list.getChildAt(0).findViewById<View>(R.id.deleteChatButton).performClick()
        // Deleting from the owner's side removes the chat for both users, as the two server
        // queries below confirm.
        waitUntil { list.adapter!!.itemCount == 0 }
        assertEquals(0, JSONArray(api("chats", "user_id" to owner)).length())
        assertEquals(0, JSONArray(api("chats", "user_id" to worker)).length())
    }
}
