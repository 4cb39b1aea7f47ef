/*
 * Observable of Any that exposes a SplashRepository as a property.
 */
package repository

import app.ordering.Observable
import splash.SplashRepository

class RepositoryHolder(val repository: SplashRepository) : Observable<Any>()
