package com.bribedor.app

/** One chat message; isMe marks the signed-in user's own. */
data class Message(
    val id: String,
    val title: String,
    val text: String,
    val img: String,
    val isMe: Boolean
)
