/*
 * Gives analytics2.AnalyticsTracker the name AnalyticsManager inside the analytics package.
 */
package analytics

typealias AnalyticsManager = analytics2.AnalyticsTracker
