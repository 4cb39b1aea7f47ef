package binding

typealias ListenerType = androidx.viewbinding.ViewBinding
