package json

/** The JSON field name annotation, under the name the token entities use. */
typealias JsonName = com.google.gson.annotations.SerializedName
