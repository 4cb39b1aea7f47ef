/*
 * Shows a dialog fragment with a platform list in a recycler and close, cancel and
 * don't-show-again actions. setupView hands the recycler to the base class before calling
 * super.setupView. setupListeners wires each button to a handler that calls back into this
 * fragment by id. Opting out stores a false flag, notifies the player's link dialog callbacks and
 * then dismisses.
 */
package app.linkdialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.click.ClickHandler
import app.databinding.LinkDialogBinding
import app.torvotec.BaseTorvoTecFragment
import app.torvotec.BaseTorvoTecViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import com.prisaradio.replicapp.m80.R

class LinkDialog : BaseTorvoTecFragment<LinkDialogBinding>() {

  override val viewModel: LinkDialogViewModel by lazy(LazyThreadSafetyMode.NONE) { getViewModel(clazz = LinkDialogViewModel::class) }

  override fun getBindingInflater(): Function3<LayoutInflater, ViewGroup?, Boolean, LinkDialogBinding> = LinkDialogBindingInflater


  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // setStyle takes effect only if called before the dialog is created, so it runs here in
    // onCreate.
    setStyle(STYLE_NORMAL, R.style.DialogTheme)
  }

  override fun setupView() {
    binding?.apply {
      // Assigned before super.setupView so the recycler is already set when the base setup runs.
      platformsRecycler = this.rvPlatformList
    }
    super.setupView()
  }

  override fun setupListeners() {
    binding?.ivClose?.setOnClickListener(LinkDialogClickHandler(this, 0))
    binding?.cancelBtn?.setOnClickListener(ClickHandler(this, 1))
    binding?.notShowAgainBtn?.setOnClickListener(LinkDialogActionClickHandler(this, 0))
  }

  fun onCloseClick(){
    dismiss()
  }

  fun onNotShowAgainClick(){
    // The flag is stored under the key showMusicLinkDialog. The callbacks are notified before
    // dismiss.
    viewModel.getSharedPreferences.preferences.editor.putBoolean("showMusicLinkDialog", false).apply()
    viewModel.player.linkDialogCallbacks.onNotShowAgain()
    dismiss()
  }
}
