package carconnection

import androidx.lifecycle.LiveData

/** Car connection type on an automotive device: always the car itself (1, native). */
class AutomotiveConnectionLiveData : LiveData<Int>(1)
