/*
 * Shows a non-cancelable bottom sheet whose accept button, through ViewClickListener type 0, runs
 * onAccept and then dismisses it.
 */
package app.ui.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.prisaradio.replicapp.m80.R

class MemoryDownloadDialog(val onAccept: () -> Unit = UnitInvoker) : BottomSheetDialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate, before the dialog is built from it.
        setStyle(STYLE_NORMAL, R.style.ContextualBottomSheetDialogTheme)
        // A sheet the system recreates has lost the caller's accept action, so it closes at once.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.memory_download_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Back presses and outside touches cannot close the sheet, leaving the accept button as
        // the user's way to close it.
        isCancelable = false
        // If the layout lacks btnAccept, no listener is set.
        view.findViewById<Button>(R.id.btnAccept)
            ?.setOnClickListener(ViewClickListener(this, 0))
    }

}
