/*
 * Binds a list of chats to item_chat rows, each with a title, the last message text, an image and
 * a delete button. Images load with Picasso from the job image folder on SITE_URL. Clicks on a row
 * or on its delete button go to the two callbacks passed to the constructor.
 */
package com.bribedor.app

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso

class ChatListAdapter(
    private val chats: List<Chat>,
    private val onItemClick: (Chat) -> Unit,
    private val onDeleteClick: (Chat) -> Unit
) : RecyclerView.Adapter<ChatListAdapter.ChatViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_chat, parent, false)
        return ChatViewHolder(view)
    }

    override fun onBindViewHolder(holder: ChatViewHolder, position: Int) {
        val chat = chats[position]
        holder.title.text = chat.title
        holder.lastMessage.text = chat.text
        
        // Load image using Picasso
        val imgUrl = "$SITE_URL/img/job/" + chat.img
        // With img "a.jpg" the URL is SITE_URL followed by /img/job/a.jpg; an empty img takes the
        // placeholder branch below.
        if (chat.img.isNotEmpty())

        // This call is the body of the if above, which has no braces; the placeholder shows until
        // the download finishes.
        Picasso.get()
            .load(imgUrl)
            .placeholder(R.drawable.placeholder)
            .into(holder.chatImage)
        else {
            // A recycled row drops the previous chat's image, or its load still pending.
            Picasso.get().cancelRequest(holder.chatImage)
            holder.chatImage.setImageResource(R.drawable.placeholder)
        }
        
        // The listeners are set again on every bind, so a recycled row reports the chat it holds
        // now.
        holder.itemView.setOnClickListener { onItemClick(chat) }
        holder.deleteButton.setOnClickListener { onDeleteClick(chat) }
    }

    override fun getItemCount(): Int = chats.size

    /**
     * Looks up the row's views once per holder, so binding does not search the view tree again.
     */
    inner class ChatViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.chatTitle)
        val lastMessage: TextView = itemView.findViewById(R.id.chatLastMessage)
        val chatImage: ImageView = itemView.findViewById(R.id.chatImage)
        val deleteButton: Button = itemView.findViewById(R.id.deleteChatButton)
    }
}
