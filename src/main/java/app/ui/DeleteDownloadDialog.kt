/*
 * Shows a bottom-sheet confirmation that deletes one downloaded media item, identified by the "id"
 * and "url" fragment arguments, through AppServices.downloadManager. The accept button runs the
 * deletion on an IO coroutine scope, then switches to the main dispatcher to dismiss. The cancel
 * button dismisses at once. The scope is cancelled when the view is destroyed, and getScope builds
 * a new one on demand, so a dialog whose view is created again can still launch work.
 */
package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.AppServices
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.prisaradio.replicapp.m80.R
import app.errors.ExceptionLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import app.download.model.SerMedia

class DeleteDownloadDialog() : BottomSheetDialogFragment() {
    /**
     * This is a var because getScope replaces it with a new scope once it has been cancelled.
     */
    private var scope = createScope()

    fun createScope() : CoroutineScope {
        // SupervisorJob lets one child coroutine fail without cancelling the others in the same
        // scope.
        return CoroutineScope(Dispatchers.IO + SupervisorJob() + ExceptionLogger())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.ContextualBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.delete_download_dialog, container, false)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Cancelling here keeps any coroutine still pending, such as the main-thread dismiss, from
        // running after the view is gone.
        getScope().cancel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Prevent dismiss dialog
        isCancelable = false

        val btnAccept = view.findViewById<Button>(R.id.btnAccept)
        btnAccept?.setOnClickListener {
            // The deletion runs off the main thread, and the dialog stays open until it finishes.
            getScope().launch { deleteDownloadCoroutine() }
        }

        val btnCancel = view.findViewById<Button>(R.id.btnCancel)
        btnCancel?.setOnClickListener {
            dismiss()
        }
    }

    fun getScope(): CoroutineScope {
        // A cancelled scope never becomes active again and would start nothing, so a fresh one is
        // built instead.
        if (!scope.isActive) {
            scope = createScope()
        }

        return scope
    }

    val coroutineScope: CoroutineScope get() = getScope()
    val spaceDownloadController get() = this
    /**
     * Missing arguments become empty strings, and the other fields are blank or -1L, the same
     * shape that deleteDownloadCoroutine builds.
     */
    val episode get() = SerMedia(arguments?.getString("id") ?: "", "", "", "", "", arguments?.getString("url") ?: "", "", -1L)

    fun deleteEpisode(media: SerMedia) = AppServices.downloadManager.deleteMedia(media)

    fun showMessageEpisodeDeleted() {
        getScope().launch(Dispatchers.Main) { dismissCoroutine() }
    }

    private fun deleteDownloadCoroutine() {
        val id: String = arguments?.getString("id") ?: ""
        val url: String = arguments?.getString("url") ?: ""

        AppServices.downloadManager.deleteMedia(
            SerMedia(
                id,
            "",
            "",
            "",
                "",
                url,
            "",
            -1L,
            )
        )

        // dismiss has to run on the main thread, so it is posted to Dispatchers.Main only after
        // deleteMedia returns.
        scope.launch(Dispatchers.Main) { dismissCoroutine() }
    }

    private fun dismissCoroutine() {
        dismiss()
    }
}
