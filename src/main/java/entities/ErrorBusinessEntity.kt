/*
 * Gives app.business.ContentError the name ErrorBusinessEntity inside the entities package.
 */
package entities

typealias ErrorBusinessEntity = app.business.ContentError
