/*
 * Compound input field that inflates a layout holding an EditText, left and right ImageViews, a
 * message TextView and an underline view, then configures them from XML attributes once in init.
 * Visibility attributes are strings mapped by assignValue, and colour attributes fall back to
 * black or greyLight. After construction, callers work with the field through etText, text,
 * setEditText, setTextWatcher and setMessageText. The inner EditText does not save its own state;
 * instead this view stores the typed text in the Bundle it returns from onSaveInstanceState and
 * puts it back in onRestoreInstanceState.
 */
package com.nordetor.radio.presentation.views.edittext

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Parcelable
import android.text.InputType
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.prisaradio.replicapp.m80.R
import app.databinding.EditTextBinding
import org.apache.commons.lang.StringUtils

class EditTextView(
    context: Context,
    attrs: AttributeSet
) : ConstraintLayout(context, attrs) {

    lateinit var binding: EditTextBinding

    init {
        // The layout is inflated with attachToRoot false and then added explicitly, so the
        // inflated root becomes this layout's single child and the binding is built from that
        // root.
        val view = LayoutInflater
            .from(context)
            .inflate(R.layout.edittext_component, this, false)

        addView(view)

        binding = EditTextBinding.bind(view)
        // Attribute indices of R.styleable.EditTextView
        context.obtainStyledAttributes(attrs, R.styleable.EditTextView).apply {
            val visibilityRightImage = getString(10)
            val backgroundRightImage = getDrawable(8)
            val tintRightImage = getInteger(9, context.getColor(R.color.black))
            val visibilityLeftImage = getString(7)
            val backgroundLeftImage = getDrawable(5)
            val tintLeftImage = getInteger(6, context.getColor(R.color.black))
            val colorTextEditText = getInteger(0, context.getColor(R.color.black))
            val colorTextHint = getInteger(2, context.getColor(R.color.greyLight))
            val text = getString(12)
            val textColor = getInteger(11, context.getColor(R.color.black))
            val textVisibility =
                getString(13)
            val visibilityViewLine = getString(15)
            val textEditText = getString(4)
            val textHint = getString(1)
            val viewColor = getInteger(14, context.getColor(R.color.greyLight))
            val inputTypeText = getString(3)

            visibilityRightImage?.let {
                binding.ivRigth.setVisibilityFromString(assignValue(it))
            }

            visibilityLeftImage?.let {
                binding.ivLeft.setVisibilityFromString(assignValue(it))
            }

            textVisibility?.let {
                binding.tvMessage.setVisibilityFromString(assignValue(it))
            }

            visibilityViewLine?.let {
                binding.viewLine.setVisibilityFromString(assignValue(it))
            }

            backgroundRightImage?.let {
                setBackgroundDrawable(binding.ivRigth, it)
            }

            backgroundLeftImage?.let {
                setBackgroundDrawable(binding.ivLeft, it)
            }

            // Tinting runs after the backgrounds are assigned because tintBackground filters
            // whatever background is current; with no background attribute it does nothing.
            tintBackground(binding.ivRigth, tintRightImage)
            tintBackground(binding.ivLeft, tintLeftImage)
            setEditTextColor(colorTextEditText)
            setEditTextHintColor(colorTextHint)
            // setMessageText below also recolours the underline, so when a message attribute is
            // present its textColor replaces this viewColor.
            setViewColor(viewColor)

            text?.let {
                setMessageText(textColor, text)
            }
            // Initial text takes precedence: the hint attribute is applied only when no text
            // attribute is given.
            if (textEditText != null) {
                setEditText(textEditText)
            } else if (textHint != null) {
                setHintText(textHint)
            }
            inputTypeText?.let { setInputTypeText(inputTypeText) }

            recycle()
        }

        // With saving off, the EditText does not restore its own text by view id, so several
        // instances sharing the same inner ids do not overwrite each other; the text travels in
        // this view's Bundle instead.
        binding.etText.setSaveEnabled(false)
    }

    private fun setBackgroundDrawable(element: ImageView, drawable: Drawable?) {
        element.background = drawable
    }


    private fun setEditTextColor(color: Int) {
        binding.etText.setTextColor(color)
    }

    private fun setEditTextHintColor(color: Int) {
        binding.etText.setHintTextColor(color)
    }

    private fun setHintText(hint: String) {
        binding.etText.hint = hint
    }

    /**
     * Unrecognised strings fall back to plain text input; "textPassword" also installs
     * PasswordTransformationMethod so the typed characters are masked.
     */
    private fun setInputTypeText(type: String) = with (binding) {
        when (type) {
            "text" -> etText.inputType = InputType.TYPE_CLASS_TEXT
            "number" -> etText.inputType = InputType.TYPE_CLASS_NUMBER
            "datetime" -> etText.inputType = InputType.TYPE_CLASS_DATETIME
            "phone" -> etText.inputType = InputType.TYPE_CLASS_PHONE
            "textEmailAddress" -> etText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            "textPassword" -> {
                etText.inputType = InputType.TYPE_CLASS_TEXT
                etText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                etText.transformationMethod = PasswordTransformationMethod.getInstance()
            }
            else -> etText.inputType = InputType.TYPE_CLASS_TEXT
        }
    }

    private fun setViewColor(color: Int) {
        binding.viewLine.setBackgroundColor(color)
    }

    /**
     * The underline always takes colorText, even when the message is hidden, so passing "" hides
     * the message but still recolours the line.
     */
    fun setMessageText(colorText: Int, text: String) = with (binding){
        if (text.isNotEmpty() || !StringUtils.isBlank(text)) {
            tvMessage.visibility = VISIBLE
            tvMessage.text = text
            tvMessage.setTextColor(colorText)
        } else {
            tvMessage.visibility = GONE
        }
        setViewColor(colorText)
    }

    /**
     * Matching is exact and case-sensitive: "invisible" gives INVISIBLE, while "Gone" or any other
     * string gives VISIBLE.
     */
    private fun assignValue(value: String) = when (value) {
        "gone" -> GONE
        "visible" -> VISIBLE
        "invisible" -> INVISIBLE
        else -> VISIBLE
    }

    private fun View.setVisibilityFromString(state: Int){
        visibility = state
    }

    val etText: EditText get() = binding.etText

    val ivLeft: ImageView get() = binding.ivLeft

    val ivRight: ImageView get() = binding.ivRigth

    override fun onSaveInstanceState(): Parcelable? {
        return Bundle().apply {
            // The parent state is nested under "ss" so onRestoreInstanceState can unwrap it and
            // hand it back to super.
            putParcelable("ss", super.onSaveInstanceState())
            putString("t", binding.etText.text.toString())
        }
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        // A state that is not a Bundle passes to super unchanged and the text is left as it is.
        var superState: Parcelable? = state
        if (state is Bundle) {
            binding.etText.setText(state.getString("t"))
            superState = state.getParcelable("ss")

        }
        super.onRestoreInstanceState(superState)
    }


    /**
     * Returns a String snapshot of the current text, not the live Editable.
     */
    val text: String get() = binding.etText.text.toString()


    fun setEditText(text: String){
        binding.etText.setText(text)
    }

    fun setTextWatcher(textWatcher: TextWatcher){
        // Watchers are added, not replaced, so each call registers one more listener.
        binding.etText.addTextChangedListener(textWatcher)
    }

    companion object {
        @JvmStatic
        fun tintBackground(element: ImageView, color: Int) {
            // Only the ImageView's background is filtered, with SRC_ATOP, so the drawable's shape
            // keeps its alpha while taking the colour; the image source is untouched.
            element.background?.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP)
        }
    }
}
