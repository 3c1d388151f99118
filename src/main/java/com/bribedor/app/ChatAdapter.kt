/*
 * Chooses one of two row layouts per message from its isMe flag. The message's text and title are
 * bound into that layout's two text views. The list passed in is read directly at each call.
 */
package com.bribedor.app

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** ChatFragment's messages: the user's own on one side, the other's on the other. */
class ChatAdapter(
    private val messages: List<Message>
) : RecyclerView.Adapter<ChatAdapter.MessageViewHolder>() {

    private val VIEW_TYPE_ME = 0
    private val VIEW_TYPE_OTHER = 1

    /**
     * The two layouts use different view ids, so the holder needs isMe to look up the right pair.
     */
    inner class MessageViewHolder(itemView: View, isMe: Boolean) : RecyclerView.ViewHolder(itemView) {
        val text: TextView = itemView.findViewById(if (isMe) R.id.messageTextMe else R.id.messageTextOther)
        val time: TextView = itemView.findViewById(if (isMe) R.id.messageTimeMe else R.id.messageTimeOther)
    }

    override fun getItemViewType(position: Int): Int =
        if (messages[position].isMe) VIEW_TYPE_ME else VIEW_TYPE_OTHER

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder {
        // The view type maps back to the flag: 0 inflates item_message_me and 1 inflates
        // item_message_other.
        val isMe = viewType == VIEW_TYPE_ME
        val view = LayoutInflater.from(parent.context)
            .inflate(if (isMe) R.layout.item_message_me else R.layout.item_message_other, parent, false)
        return MessageViewHolder(view, isMe)
    }

    override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
        val message = messages[position]
        holder.text.text = message.text
        holder.time.text = message.title
    }

    override fun getItemCount(): Int = messages.size
}
