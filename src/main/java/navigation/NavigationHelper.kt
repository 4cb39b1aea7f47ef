package navigation

import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.cyvinex.s2s.s2sagent.S2SAgent
import java.text.Normalizer

/** The NavController of the nav host that holds a fragment; also the S2S impression state the analytics tracker keeps. */
object NavigationHelper {
    fun findNavController(fragment: Fragment): NavController = NavHostFragment.findNavController(fragment)

    fun navController(fragment: Fragment): NavController = findNavController(fragment)

    fun getNavController(fragment: Fragment): NavController = findNavController(fragment)

    var agent: S2SAgent? = null
    var consentGiven = false
    var lastImpression: String? = null

    /** A section name as an S2S path segment: lower case, accents dropped, other runs of symbols as "-". */
    fun normalize(name: String): String = Normalizer.normalize(name.lowercase(), Normalizer.Form.NFD)
        .replace(Regex("\\p{Mn}+"), "").replace(Regex("[^a-z0-9]+"), "-").trim('-')
}
