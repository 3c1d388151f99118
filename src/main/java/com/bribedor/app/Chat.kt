package com.bribedor.app

/** One row of the chat list: the chat's title, its last message and its picture. */
data class Chat(
    val id: String,
    val title: String,
    val text: String,
    val img: String
)
