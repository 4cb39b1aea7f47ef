/*
 * Wraps LinkDialogBinding.inflate as a three-argument function object, which LinkDialog returns
 * from getBindingInflater.
 */
package app.linkdialog

import android.view.LayoutInflater
import android.view.ViewGroup
import app.databinding.LinkDialogBinding

object LinkDialogBindingInflater: Function3<LayoutInflater, ViewGroup?, Boolean, LinkDialogBinding> {
  override fun invoke(inflater: LayoutInflater, viewGroup: ViewGroup?, attachToParent: Boolean): LinkDialogBinding = LinkDialogBinding.inflate(inflater,viewGroup,attachToParent)
}
