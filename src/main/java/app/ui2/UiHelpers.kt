/*
 * Extension helpers for the UI: resource URIs, a car connection LiveData that drops repeated
 * values, image sharing, a custom toast, keyboard hiding, and text and scroll listeners. Each
 * helper stands alone, and none keeps state between calls.
 */
package app.ui2

import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.nordetor.radio.presentation.views.edittext.EditTextView
import com.prisaradio.replicapp.m80.R
import app.databinding.CustomToastBinding

import carconnection.AutomotiveConnectionLiveData
import carconnection.ConnectionLiveData
import androidx.core.content.ContextCompat
import images.downloadBitmap

object UiHelpers {

    fun Context.resourceToUri(resId: Int): Uri = with(resources) {
        Uri.Builder().scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
            .authority(getResourcePackageName(resId))
            .appendPath(getResourceTypeName(resId))
            .appendPath(getResourceEntryName(resId)).build()
    }

    fun Context.carStateLiveData(): MediatorLiveData<Any?> {
        // Automotive devices use the automotive source. Other devices use ConnectionLiveData built
        // from this context.
        val source = if (this.packageManager.hasSystemFeature("android.hardware.type.automotive")) {
            AutomotiveConnectionLiveData()
        } else {
            ConnectionLiveData(this)
        }

        val mediator = MediatorLiveData<Any?>()
        var firstValue = true

        // firstValue lets the first value through even when it equals the mediator's initial null.
        // Source values null, null, x, x, y become null, x, y.
        val onChangedObserver = Observer<Any?> { if (firstValue || mediator.value != it) { firstValue = false; mediator.value = it } }

        // The mediator emits the source's first value, then only values that differ from its own.
        mediator.addSource(source, onChangedObserver)
        return mediator
    }

    fun setTextChangeListener(view: EditTextView, onTextChanged: (String) -> Unit) {
        view.apply { setTextWatcher(TextWatcherAdapter(onTextChanged)) }
    }

    // Comparte una imagen junto con un texto
    fun shareImage(
        context: Context,
        imageToShare: String,
        textToShare: String,
    ) {
        // The image is saved to the shared MediaStore images before sharing. If insertImage
        // returns null, the method returns without starting any activity.
        val imageBitmap = downloadBitmap(imageToShare)
        val savedImageURL =
            MediaStore.Images.Media.insertImage(
                context.contentResolver,
                imageBitmap,
                "share",
                "toShare",
            ) ?: return
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "image/*"
        intent.putExtra(Intent.EXTRA_TEXT, textToShare)
        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(savedImageURL))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
        val chooser = Intent.createChooser(intent, null)
        ContextCompat.startActivity(context, chooser, null)
    }

    // Método para mostrar un toast personalizado
    fun Fragment.showCustomToast(message: String) {
        val customToastLayout: View =
            layoutInflater.inflate(R.layout.custom_toast, null, false)
        val binding = CustomToastBinding.bind(customToastLayout)
        Toast(binding.root.context).apply {
            binding.toastMessage.text = message
            duration = Toast.LENGTH_LONG
            view = binding.root
            show()
        }
    }

    /** The same toast, called as UiHelpers.showCustomToast(fragment, message). */
    @JvmName("showCustomToastOn")
    fun showCustomToast(fragment: Fragment, message: String) = fragment.showCustomToast(message)

    fun Fragment.hideKeyboard() {
        (context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
            ?.hideSoftInputFromWindow(view?.windowToken, 0)
    }

    fun RecyclerView.setOnScrolledListener(
        listener: (recyclerView: RecyclerView, dx: Int, dy: Int) -> Unit,
    ) {
        // Each call adds another listener and returns no handle, so a listener added here cannot
        // be removed through this helper.
        this.addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                override fun onScrolled(
                    recyclerView: RecyclerView,
                    dx: Int,
                    dy: Int,
                ) {
                    super.onScrolled(recyclerView, dx, dy)
                    listener.invoke(recyclerView, dx, dy)
                }
            },
        )
    }

}
