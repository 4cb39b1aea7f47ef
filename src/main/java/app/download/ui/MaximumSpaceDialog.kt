/*
 * Shows a non-cancelable bottom sheet about the download space limit, with accept and cancel
 * buttons. Both buttons use mode-0 click listeners that call back into onClickAccept or
 * onClickCancel, and each of those runs cancelClick and dismisses the sheet. Accept also opens
 * SpaceDownloadFragment with maxSpace as its "size" argument and hands it acceptClick, so the
 * caller receives the size chosen there.
 */
package app.download.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import lansatra.SpaceDownloadFragment
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.prisaradio.replicapp.m80.R

/**
 * Modal de configuración de espacio maximo de sistema para las descargas.
 *
 */
class MaximumSpaceDialog(
    val maxSpace: Long = 0L,
    val cancelClick: () -> Unit = DefaultCancelAction,
    /** Runs with the size picked in the space picker. */
    val acceptClick: (Long) -> Unit = {},
) : BottomSheetDialogFragment() {


    companion object {
        const val DEFAULT_VALUE: Int = 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {

        val view = inflater.inflate(
            R.layout.maximum_space_exceeded_download_dialog,
            container,
            false
        )

        // Back presses and outside taps won't close the sheet, so only the buttons or the restore
        // check in onCreate end it.
        this.isCancelable = false

        val btnAccept = view.findViewById<Button>(R.id.btnAccept)
        val btnCancel = view.findViewById<Button>(R.id.btnCancel)

        btnAccept?.setOnClickListener(MaxSpaceClickListener(this, 0))
        btnCancel?.setOnClickListener(DismissClickListener(this, 0))

        return view
    }

    /**
     * Acepta
     *
     */
    fun onClickAccept() {
        cancelClick()
        // If the context is not an AppCompatActivity, no picker opens, yet the sheet still
        // dismisses below.
        val activity = context as? AppCompatActivity
        activity?.run {
            val fragment = SpaceDownloadFragment().apply {
                arguments = Bundle().apply {
                    putLong("size", maxSpace)
                }
                onSizePicked = acceptClick
            }
            fragment.show(
                this.supportFragmentManager,
                "UpdateMaximumSpaceDownloadDialog"
            )
        }
        dismiss()
    }

    /**
     * Cancela
     *
     */
    fun onClickCancel() {
        cancelClick()
        dismiss()
    }

    /**
     * Inicializacion
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            STYLE_NORMAL,
            R.style.ContextualBottomSheetDialogTheme
        )
        // A sheet the system recreates has lost the caller's actions, so it closes at once.
        if (savedInstanceState != null) dismiss()
    }
}
