/*
 * Bottom sheet that shows an optional title, description, two buttons and an image, and reports
 * the user's choice to its parent. onPreSetup hides each text element left empty, onAttachParent
 * takes the parent as listener when it implements ModifyDialogListener, and onSetupComplete wires
 * both buttons to the shared click listeners with action 0. Later asks the view model for Dismiss,
 * which returns through onTransition; Fill only notifies the listener and does not close the sheet
 * itself.
 */
package ui.dialog

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.base.BaseBottomSheet
import org.koin.androidx.viewmodel.ext.android.getViewModel
import app.databinding.FragmentModifyDialogBinding
import com.prisaradio.replicapp.m80.R

class ModifyDialogFragment(
    private val title: String = "",
    private val description: String = "",
    private val fillText: String = "",
    private val laterText: String = "",
    private val image: Drawable? = null
) : BaseBottomSheet<FragmentModifyDialogBinding, State, Transition, ModifyDialogViewModel>() {

    /**
     * Resolved through Koin on first access; NONE skips synchronisation for that first access.
     */
    override val viewModel: ModifyDialogViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel(clazz = ModifyDialogViewModel::class)
    }

    /**
     * Set from the parent in onAttachParent and cleared in onDetach; while it is null, button
     * choices reach no one.
     */
    var listener: ModifyDialogListener? = null

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentModifyDialogBinding
        get() = FragmentModifyDialogBinding::inflate

    interface ModifyDialogListener {
        fun onModifyConfirmed(modifyDialogFragment: ModifyDialogFragment)
        fun onModifyLater(modifyDialogFragment: ModifyDialogFragment)
    }

    override fun onPreSetup() {
        binding?.run {
            tvTitle.run {
                text = title
                visibility = if (!title.isNullOrEmpty()) View.VISIBLE else View.GONE
            }
            tvDescription.run {
                text = description
                visibility = if (!description.isNullOrEmpty()) View.VISIBLE else View.GONE
            }
            btnFill.run {
                text = fillText
                visibility = if (fillText.isNotEmpty()) View.VISIBLE else View.GONE
            }
            btnLater.run {
                text = laterText
                visibility = if (laterText.isNotEmpty()) View.VISIBLE else View.GONE
            }
            // The view is hidden when no drawable is given; otherwise its visibility stays as the
            // layout defines it.
            ivImageDownload.run {
                if (image != null) {
                    setImageDrawable(image)
                } else {
                    visibility = View.GONE
                }
            }
        }
    }

    override fun onTransition(transition: Transition) {
        when (transition) {
            is Transition.Dismiss -> {
                dismiss()
            }
        }
    }

    override fun onStateChanged(state: State) {
        // This dialog has no state to render
    }

    override fun onAttachParent(parentFragment: Fragment) {
        listener = parentFragment as? ModifyDialogListener
    }

    /**
     * Action 0 in both shared listeners is this dialog's handler: Later dismisses and then calls
     * onModifyLater, Fill calls onModifyConfirmed.
     */
    override fun onSetupComplete() {
        binding?.btnLater?.setOnClickListener(MultiClickListener(this, 0))
        binding?.btnFill?.setOnClickListener(MultiActionClickListener(this, 0))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.ContextualBottomSheetDialogTheme)
        // A sheet the system recreates has lost its texts and image, so it closes at once.
        if (savedInstanceState != null) dismiss()
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }
}
