// Obfuscated names the code uses for the realtime database stand-in (see app/database/Database.kt).
package kf

typealias a_2 = app.database.DataSnapshot
typealias e_2 = app.database.ProfileReference
typealias i_2<T> = app.database.GenericTypeIndicator<T>
typealias j_2 = app.database.IgnoreExtraProperties
