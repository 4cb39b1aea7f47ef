/*
 * Gives Observable's observer of Content values the shorter name LansaZaObserver.
 */
package com.nordetor.radio.presentation.lansaza.lansaza

typealias LansaZaObserver = app.ordering.Observable.Observer<app.business.Content>
