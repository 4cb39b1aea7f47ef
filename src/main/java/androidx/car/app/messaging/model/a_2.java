/*
 * Empty interface with no members, so implementers gain no methods.
 */
package androidx.car.app.messaging.model;

public interface a_2 {
}
