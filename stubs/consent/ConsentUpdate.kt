// Stand-in for the consent SDK's update notice (not served): told the consent state.
package consent

interface ConsentUpdate {
    fun interface Callback { fun onChanged(state: Boolean) }
}
