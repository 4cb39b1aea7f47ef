// Stand-in for the consent SDK's internal event hook (not served): a listener given one value.
package events

class Didomi2 {
    interface DidomiListener { operator fun invoke(o: Any?) }
}
