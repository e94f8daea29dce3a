/*
 * Declares an abstract class with no members at all.
 */
package app.model;

public abstract class BaseEntry {
}
