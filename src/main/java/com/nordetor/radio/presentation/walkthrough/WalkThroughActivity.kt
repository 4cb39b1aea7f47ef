/*
 * Hosts the walkthrough pager: it turns view model state into pager pages and navigates onward
 * when the view model emits a transition. Rendering a Walkthroughs state builds a new adapter with
 * one page fragment per entity, each receiving its entity under the "walkthrough" argument key,
 * then links the tab indicator to the pager. The skip label asks the view model to finish, and the
 * view model picks the transition. Handling either transition navigates first and then finishes
 * this activity, so going back does not return to it.
 */
package com.nordetor.radio.presentation.walkthrough

import android.os.Bundle
import android.view.LayoutInflater
import app.base.BaseActivity
import app.databinding.WalkthroughActivityBinding
import com.nordetor.radio.presentation.login.LoginActivity
import com.nordetor.radio.presentation.login.LoginEntry
import com.nordetor.radio.presentation.onboarding.OnBoardingActivity
import listener.WalkthroughPageChangeListener
import navigation.NavigationRequest
import org.koin.androidx.viewmodel.ext.android.viewModel
import pager.WalkthroughPageFragment
import pager.WalkthroughPagerAdapter
import parcelable.ParcelableEvent

class WalkThroughActivity : BaseActivity<WalkthroughActivityBinding, WalkThroughViewModel, WalkThroughState, WalkThroughTransition>() {

    /**
     * Supplied by Koin and scoped to this activity.
     */
    private val walkThroughViewModel: WalkThroughViewModel by viewModel()

    /**
     * Replaced on every render of a Walkthroughs state.
     */
    private var pagerAdapter: WalkthroughPagerAdapter? = null

    override fun createBindingInflater(): (LayoutInflater) -> WalkthroughActivityBinding =
        WalkThroughActivityInflater

    override fun getViewModel(): WalkThroughViewModel = walkThroughViewModel

    override fun renderState(state: WalkThroughState) {
        when(state) {
            is WalkThroughState.Walkthroughs -> {
                // A fresh adapter per render keeps repeated states from appending to fragments
                // from an earlier render.
                pagerAdapter = WalkthroughPagerAdapter(supportFragmentManager)
                state.walkthroughs.forEach { walkthrough ->
                    val fragment = WalkthroughPageFragment().apply {
                        arguments = Bundle().apply {
                            putParcelable("walkthrough", walkthrough)
                        }
                    }
                    pagerAdapter?.fragments?.add(fragment)
                }
                binding.vpWalkthrough.adapter = pagerAdapter
                // Runs after the adapter is set so the indicator builds one tab per page.
                binding.tabLayoutIndicator.setupWithViewPager(binding.vpWalkthrough)
            }
        }
    }

    override fun handleTransition(transition: WalkThroughTransition) {
        // Next leads to onboarding with an idle event; Finish leads to login with OnLogin(false).
        when(transition) {
            is WalkThroughTransition.Next -> helper.navigate(NavigationRequest(OnBoardingActivity::class.java, ParcelableEvent.Idle))
            is WalkThroughTransition.Finish -> helper.navigate(NavigationRequest(LoginActivity::class.java, LoginEntry.OnLogin(false)))
        }
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The listener is given the whole binding rather than only the pager.
        binding.vpWalkthrough.addOnPageChangeListener(WalkthroughPageChangeListener(binding))
    }

    override fun onAfterSetup() {
        binding.tvSkip.setOnClickListener {
            // Skipping goes through the same finish logic as empty or failed loads.
            walkThroughViewModel.finishWalkthrough()
        }
    }

    companion object {
        const val initialNumber = 0
    }
}
