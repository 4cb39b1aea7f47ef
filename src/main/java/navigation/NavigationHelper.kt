package navigation

import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment

/** The NavController of the nav host that holds a fragment. */
object NavigationHelper {
    fun findNavController(fragment: Fragment): NavController = NavHostFragment.findNavController(fragment)

    fun navController(fragment: Fragment): NavController = findNavController(fragment)

    fun getNavController(fragment: Fragment): NavController = findNavController(fragment)
}
