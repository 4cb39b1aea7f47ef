/*
 * Lets callers keep the IAnalyticsManager name for analytics2.AnalyticsTracker.
 */
package managers

typealias IAnalyticsManager = analytics2.AnalyticsTracker
