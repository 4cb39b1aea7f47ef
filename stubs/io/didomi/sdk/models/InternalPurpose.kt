// Stand-in for a consent purpose of the consent SDK (not served): the app only passes it on to the
// SDK's own click handlers.
package io.didomi.sdk.models

class InternalPurpose(val id: String = "", val name: String = "")
