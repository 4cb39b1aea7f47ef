// Stand-in for the interactive media ads SDK's ad player type (the SDK is not served).
package com.google.ads.interactivemedia.v3.api.player

interface VideoAdPlayer
