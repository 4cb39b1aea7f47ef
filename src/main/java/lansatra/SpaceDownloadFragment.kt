/*
 * Bottom sheet for picking the download size. The view model is created lazily through Koin with
 * the size argument as its parameter. The controller binds the views in onPreSetup and renders
 * each state, and a Close transition hands the chosen size to onSizePicked before dismissing.
 */
package lansatra

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import app.base.BaseBottomSheet
import app.databinding.LansaTraFragmentBinding
import org.koin.androidx.viewmodel.ext.android.getViewModel
import com.prisaradio.replicapp.m80.R
import parameters.ParametersFactory

class SpaceDownloadFragment :
    BaseBottomSheet<
            LansaTraFragmentBinding,
            SpaceDownloadViewState,
            SpaceDownloadTransition,
            SpaceDownloadViewModel>() {

    override val viewModel: SpaceDownloadViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel(clazz = SpaceDownloadViewModel::class) {
            // Gives -1 only when arguments is null; arguments without a SIZE_KEY entry give 0.
            ParametersFactory.parametersOf(
                *arrayOf(
                    arguments?.getLong(SIZE_KEY) ?: -1L
                )
            )
        }
    }

    private val controller: SpaceDownloadController by lazy {
        SpaceDownloadController(
            fragment = this,
            viewModel = viewModel
        )
    }

    /** Runs with the size picked, as the sheet closes. */
    var onSizePicked: (Long) -> Unit = {}

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> LansaTraFragmentBinding
        get() = BindingInflaterFunction

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set before the dialog is created, hence here in onCreate.
        setStyle(STYLE_NORMAL, R.style.ContextualBottomSheetDialogTheme)
    }

    override fun onPreSetup() {
        controller.bind()
    }

    override fun onSetupComplete() = Unit

    override fun onStateChanged(state: SpaceDownloadViewState) {
        controller.render(state = state)
    }

    override fun onTransition(transition: SpaceDownloadTransition) {
        when (transition) {
            is SpaceDownloadTransition.Close -> {
                // onSizePicked defaults to a no-op, so the sheet still closes if no caller set it.
                onSizePicked(transition.model.size)
                dismiss()
            }
        }
    }

    companion object {
        const val SIZE_KEY = "size"
    }
}
