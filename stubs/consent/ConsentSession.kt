// Stand-in for the consent SDK's internal session (not served): the user's current consent state.
package consent

class ConsentSession {
    var state: Boolean = false
}
