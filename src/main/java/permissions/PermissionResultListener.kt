package permissions

/** Told how a runtime permission request ended. */
interface PermissionResultListener {
    fun onPermissionsGranted(requestCode: Int)
    fun onPermissionRequestSkipped(requestCode: Int)
    fun onPermissionFlowDone()
}
