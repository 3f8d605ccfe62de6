/*
 * An empty class with no members or behaviour.
 */
package app.clock.ui;

public class Placeholder {

}
