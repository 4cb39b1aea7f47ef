package nh

/** The JSON field name annotation, under the name the news entities use. */
typealias b_2 = com.google.gson.annotations.SerializedName
