/*
 * Filters a fragment's requested permissions down to the ones that are missing. It asks the system
 * only for those, then maps the result to the listener. onPermissionFlowDone is called last on
 * both paths: at once when nothing is missing, or after handleResult.
 */
package permissions

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

/** Asks a fragment's runtime permissions and reports the outcome to the listener. */
class PermissionHandler(private val fragment: Fragment, private val listener: PermissionResultListener) {

    fun requestPermissions(requestCode: Int, permissions: List<String>) {
        // Only permissions that are not yet granted are asked for. If all of them are granted, no
        // system dialog appears.
        val missing = permissions.filter {
            ContextCompat.checkSelfPermission(fragment.requireContext(), it) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isEmpty()) {
            listener.onPermissionsGranted(requestCode)
            listener.onPermissionFlowDone()
        } else {
            // The fragment's own request is used, so the answer comes back to that fragment, which
            // must pass it to handleResult.
            @Suppress("DEPRECATION")
            fragment.requestPermissions(missing.toTypedArray(), requestCode)
        }
    }

    fun handleResult(grantResults: IntArray, requestCode: Int) {
        // An empty result, as when the request is cancelled, counts as skipped. So does a single
        // denial: with results [granted, denied], onPermissionRequestSkipped is called.
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            listener.onPermissionsGranted(requestCode)
        } else {
            listener.onPermissionRequestSkipped(requestCode)
        }
        listener.onPermissionFlowDone()
    }
}
