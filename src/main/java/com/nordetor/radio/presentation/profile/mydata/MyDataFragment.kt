/*
 * Shows the user's profile header (avatar, name, station) from view-model state. When the screen
 * is opened with the navigateFromDialog argument, it also shows a birth-date editor whose picker
 * fills the field and enables Accept. Clicks post MyDataState2 values into the view model's
 * transitionLiveData, and handleTransition turns each one into navigation, a host callback, a
 * birthday save or a version dialog. The hosting Context supplies both callback interfaces on
 * attach, and they are cleared on detach. birthday is written only by onDateSet and read when Done
 * arrives, which is why Accept starts disabled.
 */
package com.nordetor.radio.presentation.profile.mydata

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import androidx.navigation.fragment.navArgs
import app.mydata.MyDataFragmentArgs
import app.base.BaseFragment
import org.koin.androidx.viewmodel.ext.android.getViewModel
import app.databinding.MyDataFragmentBinding
import com.prisaradio.replicapp.m80.R
import images.setBase64Image
import java.util.Calendar
import navigation.NavigationHelper

class MyDataFragment : BaseFragment<MyDataFragmentBinding, MyDataViewModel, MyDataState, MyDataState2>(),
  DatePickerDialog.OnDateSetListener {

  // Lazily initialized property for MyDataViewModel
  override val viewModel: MyDataViewModel by lazy(LazyThreadSafetyMode.NONE) {
    getViewModel(clazz = MyDataViewModel::class)
  }

  // Lazily initialized property for accessing navigation arguments with MyDataFragmentArgs
  private val featureFlags: MyDataFragmentArgs by navArgs()

  // Calendar instance for handling dates
  val calendar: Calendar = Calendar.getInstance()

  /**
   * Year-first, dash-separated date filled by onDateSet, e.g. "2001-03-07". It stays empty until a
   * date is picked and is what Done passes to modifyBirthday.
   */
  private var birthday = ""

  /**
   * Set in onAttach only when the host Context implements the interface. Otherwise it is null and
   * Start does nothing.
   */
  var listener: MyDataActionListener? = null

  var dismissListener: DismissListener? = null

  interface MyDataActionListener {
    fun onMyDataAction()
  }

  interface DismissListener {
    fun navigateToHome()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    analytics.section = "Mi perfil"
  }

  companion object {
    /**
     * Used as the flags argument of getPackageInfo, so no optional package details are requested.
     */
    const val DEFAULT_ZERO = 0
  }

  /**
   * The month arrives zero-based from the picker and goes straight to Calendar.set, which uses the
   * same convention. For example, 2001, 2, 7 shows "07/03/2001" and stores "2001-03-07".
   * formatDate also moves the shared calendar to the picked day, so the picker reopens there.
   */
  override fun onDateSet(datePicker: DatePicker?, year: Int, month: Int, day: Int) {
    binding?.etEditBirthDate?.setEditText(viewModel.formatDate(calendar, year, month, day, false))
    birthday = viewModel.formatDate(calendar, year, month, day, true).replace("/", "-")
    // Accept is enabled only here after being disabled in setupView, so a date exists before Done
    // can be sent from the editor.
    binding?.etEditBirthDate?.setAlpha(1f)
    binding?.btnAccept?.isEnabled = true
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    analytics.section = "Mi perfil"
  }

  // Method to set up click listeners for UI components
  override fun setupListeners() {
    // binding is nullable here, so every view access goes through ?. on this.
    with(binding) {
      this?.clMyDataHeader?.ivAvatarMyData?.setOnClickListener {
        viewModel.onHeaderClick()
      }

      // Refresh opens the preferences screen and then removes this fragment.
      this?.clPreferencesSelector?.setOnClickListener {
        viewModel.transitionLiveData.setValue(MyDataState2.Refresh.INSTANCE)
      }

      this?.clMyDataHeader?.btnSelector?.setOnClickListener {
        viewModel.transitionLiveData.setValue(MyDataState2.Start.INSTANCE)
      }

      // Views in the header without their own listener fall through to the root, which posts
      // Close, and Close navigates up.
      this?.clMyDataHeader?.root?.setOnClickListener {
        viewModel.transitionLiveData.setValue(MyDataState2.Close.INSTANCE)
      }

      this?.btnAccept?.setOnClickListener {
        viewModel.transitionLiveData.setValue(MyDataState2.Done.INSTANCE)
      }
    }
  }

  // Method to set up the initial views and their visibility
  override fun setupView() {
    with(binding) {
      // Without navigateFromDialog these views keep whatever the layout declares.
      if (this != null && featureFlags.navigateFromDialog) {
        tvEditBirthDate.visibility = View.VISIBLE
        etEditBirthDate.visibility = View.VISIBLE
        btnAccept.visibility = View.VISIBLE
        btnAccept.isEnabled = false
        // Non-focusable but clickable, so tapping opens the date picker instead of the keyboard.
        etEditBirthDate.binding.etText.isFocusable = false
        etEditBirthDate.binding.etText.isClickable = true
        // Hides the view of the child fragment in the vpMyData container while editing the birth
        // date.
        childFragmentManager.findFragmentById(R.id.vpMyData)?.view?.visibility = View.GONE
        etEditBirthDate.binding.etText.setOnClickListener {
          // Opens on the calendar's current fields: today at first, then the last picked date.
          val datePickerDialog = DatePickerDialog(
            requireContext(),
            this@MyDataFragment,
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
          )
          datePickerDialog.show()
        }
      }
    }
  }

  override fun renderState(state: MyDataState) {
    with(binding) {
      when (state) {
        is MyDataState.Avatar -> {
          this?.clMyDataHeader?.ivAvatarMyData?.let { setBase64Image(it, state.avatar) }
          // When the name is empty, the next line hides this view.
          this?.clMyDataHeader?.tvName?.setText(state.name.ifEmpty { context?.getString(R.string.hello) })
          this?.clMyDataHeader?.tvName?.visibility = if (state.name.length > 0) View.VISIBLE else View.GONE
          this?.clMyDataHeader?.tvStation?.text = state.station
        }
        else -> { /* Not required */ }
      }
    }
  }

  /**
   * Runs each transition posted by setupListeners or the view model. Retry arrives after ten quick
   * avatar taps.
   */
  override fun handleTransition(transition: MyDataState2) {
    when (transition) {
      is MyDataState2.Close -> NavigationHelper.findNavController(this).navigateUp()
      is MyDataState2.Start -> listener?.onMyDataAction()
      is MyDataState2.Done -> viewModel.modifyBirthday(birthday)
      is MyDataState2.Cancel -> dismissListener?.navigateToHome()
      is MyDataState2.Retry -> {
        val packageManager = requireContext().packageManager
        val packageInfo = packageManager.getPackageInfo(requireContext().packageName, DEFAULT_ZERO)

        AlertDialog.Builder(context)
          .setTitle(R.string.general_information)
          .setMessage("${packageInfo.versionName} build ${packageInfo.longVersionCode}")
          .setCancelable(false)
          .setNeutralButton(R.string.general_accept) { dialog, _ -> dialog.dismiss() }
          .show()
      }

      is MyDataState2.Refresh -> {
        NavigationHelper.findNavController(this)
          .navigate(R.id.action_myDataFragment_to_homePreferencesFragment, Bundle(), null)

        // parentFragmentManager throws IllegalStateException when the fragment is not attached.
        // Every MyDataFragment there, including this one, is removed.
        if (isAdded) {
          val fragmentList = parentFragmentManager.fragments
          fragmentList.forEach { fragment ->
            if (fragment is MyDataFragment) {
              val transaction = parentFragmentManager.beginTransaction()
              transaction.remove(fragment)
              transaction.commit()
            }
          }
        }
      }
    }
  }

  // Override method to attach listener to the context when the fragment is attached
  override fun onAttach(context: Context) {
    super.onAttach(context)
    // as? gives null when the host does not implement the interface.
    listener = context as? MyDataActionListener
    dismissListener = context as? DismissListener
  }

  // Override method to detach listener when the fragment is detached
  override fun onDetach() {
    super.onDetach()
    // Drops the references so the fragment does not keep the detached host.
    listener = null
    dismissListener = null
  }

  override fun onResume() {
    super.onResume()
    // An impression is tracked on every resume, but only while a context is available.
    context?.let { context ->
      analytics.trackImpressionWithDefaults(context = context)
    }
  }

  // ViewBinding inflater for MyDataFragmentBinding
  override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> MyDataFragmentBinding =
    MyDataFragmentBinding::inflate
}
