/*
 * Shows an error bottom sheet whose only action is closing it. The close icon's handler calls
 * onCloseClick, which posts Sentinel.Default to the view model's transition data, and onTransition
 * dismisses the sheet on that value. State changes are ignored.
 */
package app.jaldatra

import android.view.LayoutInflater
import android.view.ViewGroup
import app.base.BaseBottomSheet
import app.databinding.PlatformLinkingErrorDialogBinding
import org.koin.androidx.viewmodel.ext.android.getViewModel

class JaldaTraErrorDialog : BaseBottomSheet<PlatformLinkingErrorDialogBinding, JaldaTraErrorState, Sentinel, JaldaTraErrorViewModel>() {
  /**
   * Koin resolves this on first access. Because NONE skips locking, the first access must come
   * from a single thread.
   */
  override val viewModel: JaldaTraErrorViewModel by lazy(LazyThreadSafetyMode.NONE) { getViewModel(clazz = JaldaTraErrorViewModel::class) }

  override val bindingInflater: Function3<LayoutInflater, ViewGroup?, Boolean, PlatformLinkingErrorDialogBinding> = JaldaTraErrorDialogBindingInflater

  override fun onPreSetup() {}

  override fun onSetupComplete() {
    // If binding is null, no listener is attached.
    binding?.closeIv?.setOnClickListener(JaldaTraClickHandler(this, 0))
  }

  override fun onStateChanged(state: JaldaTraErrorState) {}

  override fun onTransition(transition: Sentinel) {
    when(transition) {
      is Sentinel.Default -> {
        dismiss()
      }
    }
  }

  fun onCloseClick(){
    // Dismissal is left to onTransition's handling of Sentinel.Default rather than done here.
    viewModel.transitionLiveData.value = Sentinel.Default.INSTANCE
  }
}
