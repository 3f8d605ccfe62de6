/*
 * Declares an interface with no methods, so implementing it adds no behavior.
 */
package app.clock.ui;

public interface AlarmFireCallback {
}
