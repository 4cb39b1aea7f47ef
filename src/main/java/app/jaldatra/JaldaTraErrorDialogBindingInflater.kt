/*
 * Wraps the generated binding's static inflate in a three-argument function object, which the
 * error dialog's bindingInflater property hands to its base class.
 */
package app.jaldatra

import android.view.LayoutInflater
import android.view.ViewGroup
import app.databinding.PlatformLinkingErrorDialogBinding

object JaldaTraErrorDialogBindingInflater: Function3<LayoutInflater, ViewGroup?, Boolean, PlatformLinkingErrorDialogBinding> {
  override fun invoke(inflater: LayoutInflater, viewGroup: ViewGroup?, attachToParent: Boolean): PlatformLinkingErrorDialogBinding = PlatformLinkingErrorDialogBinding.inflate(inflater,viewGroup,attachToParent)
}
