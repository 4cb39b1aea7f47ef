package com.nordetor.radio.data.entities

import com.google.gson.annotations.SerializedName

/** A news article as the news-details service answers it: header fields, body blocks and the tag its related news come from. */
data class NewsDetailEntity(
    @field:SerializedName("newsId") val newsId: String = "",
    @field:SerializedName("title") val title: String = "",
    @field:SerializedName("subtitle") val subtitle: String = "",
    @field:SerializedName("image") val image: String = "",
    @field:SerializedName("imageCaption") val imageCaption: String = "",
    @field:SerializedName("video") val video: String? = null,
    @field:SerializedName("author") val author: String = "",
    @field:SerializedName("date") val date: String = "",
    @field:SerializedName("location") val location: String = "",
    @field:SerializedName("readTime") val readTime: String = "",
    @field:SerializedName("tagId") val tagId: String = "",
    @field:SerializedName("tagName") val tagName: String = "",
    @field:SerializedName("adUnit") val adUnit: String = "",
    @field:SerializedName("body") val body: List<NewsBlockEntity> = listOf()
)

/** One body block: "paragraph" (HTML text) or "web_content" (a page opened from a button). */
data class NewsBlockEntity(
    @field:SerializedName("type") val type: String = "",
    @field:SerializedName("text") val text: String = "",
    @field:SerializedName("url") val url: String = ""
)
