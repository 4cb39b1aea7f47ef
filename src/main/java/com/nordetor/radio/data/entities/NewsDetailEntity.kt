package com.nordetor.radio.data.entities

import nh.b_2

/** A news article as the news-details service answers it: header fields, body blocks and the tag its related news come from. */
data class NewsDetailEntity(
    @field:b_2("newsId") val newsId: String = "",
    @field:b_2("title") val title: String = "",
    @field:b_2("subtitle") val subtitle: String = "",
    @field:b_2("image") val image: String = "",
    @field:b_2("imageCaption") val imageCaption: String = "",
    @field:b_2("video") val video: String? = null,
    @field:b_2("author") val author: String = "",
    @field:b_2("date") val date: String = "",
    @field:b_2("location") val location: String = "",
    @field:b_2("readTime") val readTime: String = "",
    @field:b_2("tagId") val tagId: String = "",
    @field:b_2("tagName") val tagName: String = "",
    @field:b_2("adUnit") val adUnit: String = "",
    @field:b_2("body") val body: List<NewsBlockEntity> = listOf()
)

/** One body block: "paragraph" (HTML text) or "web_content" (a page opened from a button). */
data class NewsBlockEntity(
    @field:b_2("type") val type: String = "",
    @field:b_2("text") val text: String = "",
    @field:b_2("url") val url: String = ""
)
