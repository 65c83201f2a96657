/*
 * Declares one method for types that expose a text label.
 */
package app.core;

public interface Labeled {
    String getLabel();
}
