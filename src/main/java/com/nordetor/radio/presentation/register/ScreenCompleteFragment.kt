/*
 * Completes a registration step: it collects a birthday, checks an age threshold, and builds
 * default consent and opposition lists before the user accepts them or configures them. The
 * overrides of BaseFragment supply the binding, the listeners, the view setup, state rendering and
 * transition handling. The date picker calls onDateSet, which writes the age flags and both lists
 * into viewModel.registerState and then asks the view model to update the buttons. renderState
 * switches the buttons and the legal section on or off. handleTransition shows or dismisses
 * dialogs, or passes navigation home to the host activity through Listener. The birthday field
 * shows day-first text, while the birthday property keeps the same date as yyyy-MM-dd.
 */
package com.nordetor.radio.presentation.register

import android.app.DatePickerDialog
import android.content.Context
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import androidx.core.content.res.ResourcesCompat
import androidx.navigation.fragment.navArgs
import app.base.BaseFragment
import app.databinding.ScreenCompleteBinding
import app.loadingdialog.LoadingDialogFragment
import app.ui.clicks.SpecialsClickListener
import app.ui.login.FragmentClickListener
import app.ui.privacy.ConsentCheckedListener
import app.ui.privacy.EditTextClickListener
import app.ui.privacy.InfoClickListener
import app.ui.privacy.LinkClickListener
import app.ui.privacy.ScreenCompleteFragmentArgs
import app.ui2.SpanUtils
import org.koin.androidx.viewmodel.ext.android.getViewModel
import com.prisaradio.replicapp.m80.R
import dm.ErrorDialogFragment
import consent.ConsentItem
import com.nordetor.radio.presentation.views.edittext.EditTextView
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

class ScreenCompleteFragment : BaseFragment<ScreenCompleteBinding, ScreenCompleteViewModel, RegisterState3, RegisterTransition>(),
    DatePickerDialog.OnDateSetListener,
    LegalTermsDialog.ConsentListener {

    /**
     * Created lazily without synchronization, so it should only be reached from one thread. Koin
     * resolves it with this fragment as the owner.
     */
    override val viewModel: ScreenCompleteViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel(clazz = ScreenCompleteViewModel::class)
    }

    /**
     * setupView reads entryArg from these navigation arguments and acts only on the ScreenComplete
     * variant.
     */
    private val args: ScreenCompleteFragmentArgs by navArgs()

    /**
     * Hands BaseFragment the stateless inflater object below, which delegates to the generated
     * binding's inflate.
     */
    override fun getBindingInflater() = BindingInflater
    /**
     * Set in onAttach only when the host context implements Listener, and cleared in onDetach.
     * Without it, navigation home does nothing.
     */
    private var listener: Listener? = null
    var hasConsentChanged = false

    /**
     * Shared by every onDateSet call. It is set to midnight of the picked date before formatting,
     * so the time of day never reaches either string.
     */
    val calendar: Calendar = Calendar.getInstance()
    /**
     * Holds the birthday as yyyy-MM-dd. It stays empty until a date is picked or the navigation
     * argument carries one.
     */
    var birthday = ""
    var pendingConsents = ArrayList<ConsentItem>()
    var pendingOpposites = ArrayList<ConsentItem>()

    /**
     * Stateless singleton that matches the (inflater, parent, attach) function type BaseFragment
     * takes.
     */
    object BindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> ScreenCompleteBinding {
        override fun invoke(
            inflater: LayoutInflater,
            viewGroup: ViewGroup?,
            attachToParent: Boolean
        ): ScreenCompleteBinding =
            ScreenCompleteBinding.inflate(inflater, viewGroup, attachToParent)
    }

    /**
     * Replaces both lists in the registration state with the ones from the legal terms dialog. A
     * later onDateSet clears these same lists and rebuilds them, which drops those choices.
     */
    override fun onConsentsUpdated(listConsent: ArrayList<ConsentItem>, listOpposite: ArrayList<ConsentItem>) {
        viewModel.registerState.listCons = listConsent
        viewModel.registerState.listOposition = listOpposite
    }

    override fun setupListeners() {
        binding?.let { binding ->
            binding.cbLegal.setOnCheckedChangeListener(ConsentCheckedListener(this))
            binding.btAcceptAll.setOnClickListener(FragmentClickListener(this, 2))
            binding.btConfig.setOnClickListener(SpecialsClickListener(1, this, binding))
            binding.etcBirthday.etText.setOnClickListener(EditTextClickListener(this, 0))
            // The span phrase inside the terms string becomes a brownish grey link that calls
            // LinkClickListener. The info icon appended after it calls InfoClickListener.
            binding.tvPreferences.text = with(SpanUtils) {
                resources.getString(R.string.register_privacy_terms).linkifyText(
                    arrayOf(
                        SpanUtils.createLinkPair(
                            resources.getString(R.string.register_privacy_terms_span),
                            LinkClickListener(this@ScreenCompleteFragment)
                        )
                    ),
                    ResourcesCompat.getColor(resources, R.color.brownish_grey, null)
                ).appendIconWithClick(
                    ResourcesCompat.getDrawable(resources, R.drawable.ic_grey_info, null),
                    InfoClickListener(this@ScreenCompleteFragment)
                )
            }
            // A TextView only passes taps to clickable spans through LinkMovementMethod, so
            // without it neither the link nor the icon would respond.
            binding.tvPreferences.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    /**
     * The picker's month is zero-based, as Calendar expects, so it goes into calendar.set
     * unchanged.
     */
    override fun onDateSet(view: DatePicker, year: Int, month: Int, dayOfMonth: Int) {
        // A callback that arrives after the view is gone returns here instead of touching a null
        // binding.
        if (binding == null) return
        val etBirthday = binding!!.etcBirthday
        calendar.set(year, month, dayOfMonth, 0, 0, 0)
        // The visible text is day-first. birthday below keeps the same date as yyyy-MM-dd.
        etBirthday.setEditText(SimpleDateFormat("dd/MM/yyyy").format(calendar.time))
        calendar.set(year, month, dayOfMonth, 0, 0, 0)
        birthday = SimpleDateFormat("yyyy-MM-dd").format(calendar.time)
        // The checks below cut this text at fixed positions: day 0-2, month 3-5, year 6-10. Text
        // in any other shape makes substring or parseInt throw.
        val value = etBirthday.text
        // Sets birthdayEmpty first. Only for a non-blank value are the age flags computed and both
        // lists rebuilt. updateButtonEnabled runs in every case.
        viewModel.let { vm ->
            vm.registerState.birthdayEmpty = vm.validateEmpty.isBlank(value)
            if (!vm.registerState.birthdayEmpty) {
                // Compares today's date and the birthday, both as dd/MM/yyyy text
                val locale = Locale.getDefault()
                // Today is formatted with the same dd/MM/yyyy pattern, so the same offsets pick
                // out its day, month and year.
                val time = Calendar.getInstance().time
                val simpleDateFormat = SimpleDateFormat("dd/MM/yyyy", locale).format(time).toString()
                val substring = simpleDateFormat.substring(6, 10)
                val yearTime = Integer.parseInt(substring)
                val substring2 = value.substring(6, 10)
                val valueYear = Integer.parseInt(substring2)
                // birthdayCorrect means the person has turned 14 by today. A year gap above 14
                // passes at once. A gap of exactly 14 passes only if today's month is later than
                // the birth month, or if it is the same month and today's day is on or after the
                // birth day. With a gap of 14, today's month 5 and birth month 7, it stays false.
                // With the same month and day 12 on both sides, it becomes true. A gap under 14
                // fails.
                if ((yearTime - valueYear) > 14) {
                    vm.registerState.birthdayCorrect = true
                } else if ((yearTime - valueYear) == 14) {
                    vm.registerState.birthdayCorrect = false
                    val substring3 = simpleDateFormat.substring(3, 5)
                    val mothTime = substring3.toInt()
                    val substring4 = value.substring(3, 5)
                    val mothValue = substring4.toInt()
                    if (mothTime > mothValue) {
                        vm.registerState.birthdayCorrect = true
                    } else if (mothTime == mothValue) {
                        val substring5 = simpleDateFormat.substring(0, 2)
                        val dayTime = substring5.toInt()
                        val substring6 = value.substring(0, 2)
                        val dayOfValue = substring6.toInt()
                        if (dayTime >= dayOfValue) {
                            vm.registerState.birthdayCorrect = true
                        }
                    }
                } else {
                    vm.registerState.birthdayCorrect = false
                }

                // birthday17 is written only when the age check passes; otherwise it keeps its
                // earlier value. A year gap above 17 sets it to false, and a gap of 17 or less
                // sets it to true. For example, a gap of 20 gives false and a gap of 15 gives
                // true.
                if (vm.registerState.birthdayCorrect) {
                    if ((yearTime - valueYear) > 17) {
                        if ((yearTime - valueYear) != 17) {
                            vm.registerState.birthday17 = false
                        } else {
                            val substring3 = simpleDateFormat.substring(3, 5)
                            val mothTime = substring3.toInt()
                            val substring4 = value.substring(3, 5)
                            val mothValue = substring4.toInt()
                            if (mothTime > mothValue) {
                                vm.registerState.birthday17 = true
                            } else if (mothTime == mothValue) {
                                val substring5 = simpleDateFormat.substring(0, 2)
                                val dayTime = substring5.toInt()
                                val substring6 = value.substring(0, 2)
                                val dayOfValue = substring6.toInt()
                                if (dayTime >= dayOfValue) {
                                    vm.registerState.birthday17 = true
                                }
                            }
                        }
                    } else {
                        vm.registerState.birthday17 = true
                    }
                }

                // The consent list always restarts with the default robinson3 consent item, whose
                // last argument is false.
                vm.registerState.listCons.clear()
                vm.registerState.listCons.add(
                    ConsentItem(
                        "robinson3",
                        "consentimiento",
                        etBirthday.resources.getString(R.string.register_preference_default_consent),
                        "",
                        false
                    )
                )

                // When birthday17 is true, the default robinson opposition item gets true as its
                // last argument, and every non-consent entry of vm.itemList is marked selected.
                // Otherwise both get false. In both branches, entries typed consentimiento go to
                // the consent list unchanged and all other entries go to the opposition list. The
                // selected flag is set on the itemList entries themselves, so they reflect the
                // latest pick.
                if (vm.registerState.birthday17) {
                    vm.registerState.listOposition.clear()
                    vm.registerState.listOposition.add(
                        ConsentItem(
                            "robinson",
                            "oposicion",
                            etBirthday.resources.getString(R.string.register_preference_default_opposite),
                            "",
                            true
                        )
                    )
                    vm.itemList.forEach { item ->
                        if (item.type == "consentimiento") {
                            vm.registerState.listCons.add(item)
                        } else {
                            item.selected = true
                            vm.registerState.listOposition.add(item)
                        }
                    }
                } else {
                    vm.registerState.listOposition.clear()
                    vm.registerState.listOposition.add(
                        ConsentItem(
                            "robinson",
                            "oposicion",
                            etBirthday.resources.getString(R.string.register_preference_default_opposite),
                            "",
                            false
                        )
                    )
                    vm.itemList.forEach { item ->
                        if (item.type == "consentimiento") {
                            vm.registerState.listCons.add(item)
                        } else {
                            item.selected = false
                            vm.registerState.listOposition.add(item)
                        }
                    }
                }
            }
            // Runs whether or not the field was blank, so the buttons follow every pick.
            vm.updateButtonEnabled()
        }
    }

    /**
     * The birthday field is made non-focusable but clickable, so a tap reaches its click listener
     * instead of opening the keyboard. Both password fields are hidden on this screen.
     */
    override fun setupView() {
        binding?.let { binding ->
            binding.etcBirthday.etText.isFocusable = false
            binding.etcBirthday.etText.isClickable = true
            binding.etcPassword.visibility = View.GONE
            binding.etcRepeatPassword.visibility = View.GONE

            // Only a ScreenComplete entry seeds the view model and sets the screen name. Any other
            // entry leaves both undone.
            if (args.entryArg is ScreenCompleteViewEntry.ScreenComplete) {
                viewModel.apply {
                    setupInitialValues(
                        requireActivity(),
                        (args.entryArg as ScreenCompleteViewEntry.ScreenComplete).listPreferences,
                        (args.entryArg as ScreenCompleteViewEntry.ScreenComplete).birthday,
                        (args.entryArg as ScreenCompleteViewEntry.ScreenComplete).email,
                        (args.entryArg as ScreenCompleteViewEntry.ScreenComplete).userId,
                        (args.entryArg as ScreenCompleteViewEntry.ScreenComplete).idSocial,
                        (args.entryArg as ScreenCompleteViewEntry.ScreenComplete).tokenSocial
                    )
                }
                viewModel.setScreenName()
                binding.apply {
                    // When the arguments carry a birthday, the birthday field is hidden and the
                    // legal section is shown at once. The argument is read month-first as
                    // MM/dd/yyyy and stored as yyyy-MM-dd. SimpleDateFormat.parse throws
                    // ParseException when the text does not start with a date in that pattern.
                    if ((args.entryArg as ScreenCompleteViewEntry.ScreenComplete).birthday.isNotEmpty()) {
                        etcBirthday.visibility = View.GONE
                        clLegal.visibility = View.VISIBLE

                        SimpleDateFormat("MM/dd/yyyy").parse((args.entryArg as ScreenCompleteViewEntry.ScreenComplete).birthday)?.let {
                            birthday = SimpleDateFormat("yyyy-MM-dd").format(it)
                        }
                    }
                }
            }
        }
    }

    /**
     * Only Register states are drawn, and any other state is ignored. Both buttons follow
     * buttonEnable. The legal section's visibility is the value of the if-expression, whose
     * branches also style the fields. An empty birthday gives grey styling, no message and a
     * hidden section. A correct birthday gives black styling and a shown section. Anything else
     * shows the red error message and hides the section.
     */
    override fun renderState(state: RegisterState3) {
        if (state is RegisterState3.Register)
            binding?.let { binding ->
                binding.btAcceptAll.isEnabled = state.buttonEnable
                binding.btConfig.isEnabled = state.buttonEnable
                binding.clLegal.visibility =
                    if (state.birthdayEmpty) {
                        val primaryColor = ResourcesCompat.getColor(resources, R.color.black, null)
                        val grayColor = ResourcesCompat.getColor(resources, R.color.greyLight, null)

                        binding.etcPassword.apply {
                            EditTextView.tintBackground(ivRight, primaryColor)
                            etText.letterSpacing = 0f
                        }
                        binding.etcBirthday.apply {
                            EditTextView.tintBackground(ivLeft, grayColor)
                            setMessageText(grayColor, "")
                        }
                        View.GONE
                    } else {
                        if (state.birthdayCorrect) {
                            val blackColor = ResourcesCompat.getColor(resources, R.color.black, null)
                            binding.etcPassword.apply {
                                EditTextView.tintBackground(ivRight, blackColor)
                            }
                            binding.etcBirthday.apply {
                                EditTextView.tintBackground(ivLeft, blackColor)
                                setMessageText(blackColor, "")
                            }
                            View.VISIBLE
                        } else {
                            val message = resources.getString(R.string.register_birthday_error)
                            val redColor = ResourcesCompat.getColor(resources, R.color.tomato, null)
                            binding.etcBirthday.apply {
                                setMessageText(redColor, message)
                                EditTextView.tintBackground(ivLeft, redColor)
                            }
                            View.GONE
                        }
                    }
            }
    }

    /**
     * Error shows a tagged error dialog, NavigateHome goes through the host listener, Loading
     * shows a spinner, and Dismiss closes whichever dialog is current, loading or error.
     */
    override fun handleTransition(transition: RegisterTransition) {
        when (transition) {
            is RegisterTransition.Error -> {
                val title = resources.getString(R.string.register_error_unexpected_title)
                val subtitle = resources.getString(R.string.register_error_unexpected_subtitle)
                val buttonText = getString(R.string.general_accept)
                val drawable = ResourcesCompat.getDrawable(resources, R.drawable.ic_group_9, null)
                navigator.show(
                    dialog = ErrorDialogFragment(
                        title = title,
                        subtitle = subtitle,
                        buttonText = buttonText,
                        image = drawable
                    ),
                    tag = "error_user_registered"
                )
            }
            is RegisterTransition.NavigateHome -> navigateToHome()
            is RegisterTransition.Loading -> {
                // The loading dialog is shown only when no dialog is current. Repeated Loading
                // transitions therefore never stack spinners, and an open error dialog also holds
                // one back.
                val currentDialog = navigator.currentDialog()
                if (currentDialog == null)
                navigator.show(
                    dialog = LoadingDialogFragment(),
                    tag = "loading"
                )
            }
            is RegisterTransition.Dismiss -> { navigator.currentDialog()?.dismiss() }
        }
    }

    /**
     * Does nothing when the host activity does not implement Listener.
     */
    private fun navigateToHome() {
        listener?.navigateToHome()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The safe cast gives null instead of throwing when the host does not implement Listener.
        listener = context as? Listener
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so the fragment stops calling the activity once it is detached.
        listener = null
    }

    /**
     * Implemented by the host activity to leave this screen for home after a NavigateHome
     * transition.
     */
    interface Listener {
        fun navigateToHome()
    }

    companion object {
        const val ZERO = 0
    }

}
