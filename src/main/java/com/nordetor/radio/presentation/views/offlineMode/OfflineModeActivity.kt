/*
 * Hosts a navigation graph in the fcv_offline container and opens the offline screen; it supplies
 * no view model and inflates its binding from ActivityOfflineModeBinding.
 */
package com.nordetor.radio.presentation.views.offlineMode

import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.commitNow
import androidx.navigation.fragment.NavHostFragment
import app.base.BaseActivity
import base.BaseViewModel
import app.databinding.ActivityOfflineModeBinding
import com.prisaradio.replicapp.m80.R

class OfflineModeActivity : BaseActivity<ActivityOfflineModeBinding, BaseViewModel<Any, Any>, Any, Any>() {

	private val fragment by lazy { NavHostFragment.create(R.xml.offline_graph) }

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		if (savedInstanceState == null) {
			// commitNow adds the host synchronously, so findFragmentById below finds it at once;
			// after recreation the restored host is found instead, and the navigation is not
			// repeated.
			supportFragmentManager.commitNow {
				add(R.id.fcv_offline, fragment)
			}
		}

		val navHostFragment = supportFragmentManager.findFragmentById(R.id.fcv_offline) as NavHostFragment
		val navController = navHostFragment.navController

		if (savedInstanceState == null) {
			navController.navigate(R.id.goToOfflineFragment, null)
		}


	}

	override fun getViewModel(): BaseViewModel<Any, Any>? {
		return null
	}

	override fun createBindingInflater(): (LayoutInflater) -> ActivityOfflineModeBinding {
		return ActivityOfflineModeBinding::inflate
	}
}
