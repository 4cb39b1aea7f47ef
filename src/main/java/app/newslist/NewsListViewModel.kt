/*
 * Holds an ObservableRequest and a loaded flag, which starts false.
 */
package app.newslist

import app.ordering.Observable
import app.radio.ObservableRequest

class NewsListViewModel(val repository: ObservableRequest) : Observable<Any>() {

    var loaded = false
}
