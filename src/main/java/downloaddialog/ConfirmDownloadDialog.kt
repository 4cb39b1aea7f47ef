package downloaddialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.prisaradio.replicapp.m80.R

/**
 * Both actions default to no-ops. A fragment recreated by the system gets those defaults, not the
 * caller's actions, so it closes at once.
 */
class ConfirmDownloadDialog(
    val acceptClick: () -> Unit = DefaultAcceptAction,
    val cancelClick: () -> Unit = DefaultCancelAction
) : BottomSheetDialogFragment() {
    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.confirm_download_dialog, container, false)
        // Back press and outside taps do not close the sheet. Only the two buttons do, and both
        // always dismiss.
        isCancelable = false
        val btnAccept = view.findViewById<Button>(R.id.btnAccept)
        val btnCancel = view.findViewById<Button>(R.id.btnCancel)
        // Kind 0 picks the dialog branch in both listener classes. Changing it breaks the cast.
        btnAccept?.setOnClickListener(ConfirmDialogClickListener(this, 0))
        btnCancel?.setOnClickListener(ConfirmDialogClickListener2(this, 0))
        return view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run here in onCreate, before the dialog is built, for the theme to
        // apply.
        setStyle(
            STYLE_NORMAL,
            R.style.ContextualBottomSheetDialogTheme
        )
        // A sheet the system recreates has lost the caller's actions, so it closes at once.
        if (savedInstanceState != null) dismiss()
    }
}
