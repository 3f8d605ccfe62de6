/*
 * Plain mutable holder for two strings, both null until assigned.
 */
package app.clock.ui;

public class StringPair {

    public String first;

    public String second;
}
