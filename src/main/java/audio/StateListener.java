/*
 * Declares no methods; holders cast it to a concrete type to call it.
 */
package audio;

public interface StateListener {

}
