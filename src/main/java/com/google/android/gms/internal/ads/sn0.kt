package com.google.android.gms.internal.ads

import org.koin.core.Koin

/** The app's dependency container (Koin), under the name the shrinker gave its handle. */
class sn0(val koin: Koin)
