package com.nordetor.radio.presentation.typeslivescomponents.event

import analytics2.AnalyticsTracker
import base.BaseViewModel

/** Event detail screen: its page view is tracked under this class ("Evento"); the page itself needs no state. */
class EventViewModel(analyticsManager: AnalyticsTracker) : BaseViewModel<Any, Any>(analyticsManager)
