package app.base

/** An activity that asks runtime permissions and hands the results to a callback. */
interface PermissionRequester {
    fun requestPermissions(perms: Array<String>, callback: (Map<String, Boolean>) -> Unit)
}
