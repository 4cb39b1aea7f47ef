// Another name the code uses for the realtime database stand-in (see app/database/Database.kt).
package database

typealias ProfileReference = app.database.ProfileReference
