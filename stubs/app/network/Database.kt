// Other names the code uses for the realtime database stand-in (see app/database/Database.kt).
package app.network

typealias ProfileReference = app.database.ProfileReference
typealias ResponseData = app.database.DataSnapshot
typealias TypeToken<T> = app.database.GenericTypeIndicator<T>
