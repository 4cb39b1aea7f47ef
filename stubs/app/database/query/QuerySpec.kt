// Stand-in for the realtime database SDK's query description (see app/database/Database.kt).
package app.database.query

import app.database.core.Path

class QuerySpec(val path: Path, val params: Map<String, Any?>)
