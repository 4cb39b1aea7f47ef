/*
 * Bottom sheet with an accept button and a cancel button. Each button runs its constructor
 * callback and then dismisses the sheet, and both callbacks default to do-nothing objects. The
 * style is applied in onCreate, which runs before onCreateView builds the layout.
 */
package app.ui.handlers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.prisaradio.replicapp.m80.R

class OnlyWifiDownloadDialog(
    val onAccept: () -> Unit = NoOpAcceptAction,
    val onCancel: () -> Unit = NoOpCancelAction
) : BottomSheetDialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.only_wifi_download_dialog, container, false)
        // Back press and outside taps cannot close the sheet, so it closes only through a button
        // that runs one of the callbacks.
        isCancelable = false

        val popupWindowAcceptOnlyWifiView = root.findViewById<Button>(R.id.btnAccept)
        val popupWindowCancelOnlyWifiView = root.findViewById<Button>(R.id.btnCancel)

        // findViewById returns null when the layout lacks the id, and the ?. then leaves that
        // button without a handler.
        popupWindowAcceptOnlyWifiView?.setOnClickListener {
            onAccept()
            dismiss()
        }

        popupWindowCancelOnlyWifiView?.setOnClickListener {
            onCancel()
            dismiss()
        }

        return root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.ContextualBottomSheetDialogTheme)
        // A sheet the system recreates has lost the caller's callbacks, so it closes at once.
        if (savedInstanceState != null) dismiss()
    }

}
