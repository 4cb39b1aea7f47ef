/*
 * Lists the user's profile preferences in a RecyclerView, turns user input into view-model calls,
 * and turns view-model transitions into navigation. Each Loaded state rebuilds the option list
 * from the state's flags. The adapter then sends switch changes to onSwitchChanged and row taps to
 * onItemClick, which forwards them to the view model. The view model emits a PreferenceNavigation,
 * which arrives in handleTransition. The fragment acts as its own adapter listener.
 */
package com.nordetor.radio.presentation.profile.mydata.homepreferences.preferences

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseFragment
import app.databinding.PreferencesFragmentBinding
import com.nordetor.radio.Los40Application
import com.nordetor.radio.presentation.login.LoginActivity
import com.nordetor.radio.presentation.login.LoginEntry
import com.prisaradio.replicapp.m80.R
import org.koin.androidx.viewmodel.ext.android.getViewModel
import io.didomi.sdk.Didomi
import model.PersonalDataItem
import model.PreferenceOption

class PreferencesFragment : BaseFragment<PreferencesFragmentBinding, PreferencesViewModel, PreferencesState, PreferenceNavigation>(),
		PreferencesAdapter.OnPreferenceListener {

	/**
	 * Resolved through Koin on first access, with the lazy initialisation left unsynchronised.
	 */
	override val viewModel: PreferencesViewModel by lazy(LazyThreadSafetyMode.NONE) {
		getViewModel(clazz = PreferencesViewModel::class)
	}


	override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> PreferencesFragmentBinding {
		return PreferencesFragmentBinding::inflate
	}

	/**
	 * Only the four toggle options change a setting; a switch event for any other option is
	 * dropped.
	 */
	override fun onSwitchChanged(preferenceOption: PreferenceOption, checked: Boolean) {
		when (preferenceOption) {
			PreferenceOption.LISTEN_WIFI_ONLY ->  {
				viewModel.onListenWifiChanged(checked)
			}
			PreferenceOption.AUTOPLAY -> {
				viewModel.onAutoplayChanged(checked)
			}
			PreferenceOption.DOWNLOAD_WIFI -> viewModel.onWifiDownloadChanged(checked)
			PreferenceOption.DOWNLOAD_CONFIRMATION -> viewModel.onConfirmDownloadChanged(checked)
			else -> { /* Do Nothing */ }
		}
	}

	/**
	 * Every row tap is passed to the view model, which decides whether it leads to a transition.
	 */
	override fun onItemClick(preferenceOption: PreferenceOption) = viewModel.onPreferenceItemClicked(preferenceOption)

	override fun setupView() {

	}

	override fun setupListeners() {

	}

	/**
	 * Every Loaded state builds a new option list and a new adapter, so row order is exactly the
	 * order of the adds below. For example, a logged-out user with downloads and Didomi off gets
	 * country, link, notifications, wifi, autoplay, login.
	 */
	override fun renderState(state: PreferencesState) {
		when(state){
			is PreferencesState.Loaded -> {
				// Nothing is rendered while the binding is null.
				binding?.rvPreferencesList?.let { rvAdapter ->
					with(rvAdapter) {
						val options: MutableList<PersonalDataItem> = mutableListOf()
						val context = requireContext()
						with(state) {
							options.add(
								PersonalDataItem(
									context.getString(R.string.profile_country_station),
									loggedIn,
									false,
									false,
									PreferenceOption.COUNTRY_STATION
								)
							)
							options.add(
								PersonalDataItem(
									context.getString(R.string.profile_linkaccount_button),
									loggedIn,
									false,
									false,
									PreferenceOption.LINK_PLATFORMS
								)
							)
							options.add(
								PersonalDataItem(
									context.getString(R.string.profile_notifications),
									loggedIn,
									false,
									false,
									PreferenceOption.NOTIFICATIONS
								)
							)
							// Newsletters are the signed-in user's own profile choices.
							if (loggedIn) {
								options.add(
									PersonalDataItem(
										context.getString(R.string.profile_newsletter),
										loggedIn,
										false,
										false,
										PreferenceOption.NEWSLETTER
									)
								)
							}
							// The third argument carries the state flag, and the fourth is true
							// only for the four toggle rows: wifi listening, the two download
							// settings and autoplay.
							options.add(
								PersonalDataItem(
									context.getString(R.string.profile_listenonwifi_button),
									loggedIn,
									wifiOnly,
									true,
									PreferenceOption.LISTEN_WIFI_ONLY
								)
							)
							// The two download rows appear together, and only when downloadEnabled
							// is set. The view model sets it only for a logged-in user whose
							// stored country has its register flag set.
							if (downloadEnabled) {
								options.add(
									PersonalDataItem(
										context.getString(R.string.profile_download_only_wifi),
										loggedIn,
										wifiDownload,
										true,
										PreferenceOption.DOWNLOAD_WIFI
									)
								)
								options.add(
									PersonalDataItem(
										context.getString(R.string.profile_confirm_before_download),
										loggedIn,
										confirmDownload,
										true,
										PreferenceOption.DOWNLOAD_CONFIRMATION
									)
								)
							}
							if (didomiEnabled) {
								options.add(
									PersonalDataItem(
										context.getString(R.string.profile_cookies_config),
										loggedIn,
										false,
										false,
										PreferenceOption.CONFIG_DIDOMI
									)
								)
							}
							options.add(
								PersonalDataItem(
									context.getString(R.string.profile_label_autoplay),
									loggedIn,
									autoplay,
									true,
									PreferenceOption.AUTOPLAY
								)
							)
							// Logged-out users get the login entry near the end of the list, ahead
							// of the optional download space row.
							if (!loggedIn) {
								options.add(
									PersonalDataItem(
										context.getString(R.string.profile_login),
										false,
										false,
										false,
										PreferenceOption.LOGIN
									)
								)
							}
							if (downloadEnabled) {
								options.add(
									PersonalDataItem(
										context.getString(R.string.profile_download_space),
										loggedIn,
										false,
										false,
										PreferenceOption.DOWNLOAD_SPACE
									)
								)
							}
						}
						// A fresh layout manager and adapter replace the old ones on each render
						// instead of updating the existing list.
						layoutManager = LinearLayoutManager(this.context)
						adapter =
								PreferencesAdapter(options).apply {
									listener = this@PreferencesFragment
								}
					}
				}
			}
		}
	}

	override fun handleTransition(transition: PreferenceNavigation) {
		when(transition) {
			// Each navigation action is given an empty Bundle.
			PreferenceNavigation.Country -> findNavController().navigate(R.id.action_preferencesFragment_to_countryFragment, Bundle())
			PreferenceNavigation.LinkPlatforms -> findNavController().navigate(R.id.action_preferencesFragment_to_platformFragment, Bundle())
			PreferenceNavigation.Space -> findNavController().navigate(R.id.action_preferencesFragment_to_spaceFragment, Bundle())
			PreferenceNavigation.Notifications -> {
				findNavController().navigate(R.id.action_preferencesFragment_to_notificationsFragment, Bundle())
			}
			PreferenceNavigation.Newsletter -> findNavController().navigate(R.id.action_preferencesFragment_to_newsletterFragment, Bundle())
			PreferenceNavigation.Login -> {
				val loginIntent = Intent(context, LoginActivity::class.java)
				// NEW_TASK together with CLEAR_TASK starts the login activity in a fresh task with
				// the old one cleared. finishAffinity also finishes this activity and the ones
				// below it in the same task.
				loginIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
				loginIntent.putExtra("entryArg", LoginEntry.OnLogin(false))
				activity?.finishAffinity()
				startActivity(loginIntent)
			}
			PreferenceNavigation.ConfigDidomi -> {
				// The preferences dialog is requested only if the application recorded no Didomi
				// initialisation failure. onReady postpones the dialog until the SDK reports it is
				// ready.
				if(!(requireActivity().application as Los40Application).didomiInitFailed) {
					Didomi.getInstance().onReady { Didomi.getInstance().showPreferences(requireActivity()) }
				}
			}
			else -> { /* Do Nothing */ }
		}
	}

	override fun onResume() {
		// This is the same section name the view model assigns to its tracker at init.
		this.analytics.section = "Mi perfil"
		super.onResume()
	}
}
