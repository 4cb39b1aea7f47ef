// Stand-in for the Spotify App Remote SDK's account capabilities (the SDK is not served).
package com.spotify.protocol.types

class Capabilities(@JvmField val canPlayOnDemand: Boolean)
