/*
 * Handles bottom navigation taps: picking a tab other than the selected one sets the home view
 * model's state to state2, then navigates through NavigationUI and returns its result.
 */
package app.home

import android.view.MenuItem

import androidx.navigation.ui.NavigationUI

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationBarView
import com.nordetor.radio.presentation.home.HomeActivity

class BottomNavListener(
	private val navView: BottomNavigationView,
	private val activity: HomeActivity
) : NavigationBarView.OnItemSelectedListener {
	/**
	 * Tapping the tab that is already selected returns false and leaves both state and navigation
	 * unchanged.
	 */
	override fun onNavigationItemSelected(item: MenuItem): Boolean = if (navView.selectedItemId != item.itemId) {
		with(activity.getViewModel()) { stateLiveData.setValue(state2) }
		NavigationUI.onNavDestinationSelected(item, activity.navController)
	} else false}
