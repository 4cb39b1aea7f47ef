// Stand-in for the Triton ad SDK (not served): its sync banner view under its readable name, the class hr.c_2.
package com.tritondigital.ads

typealias SyncBannerView = hr.c_2
