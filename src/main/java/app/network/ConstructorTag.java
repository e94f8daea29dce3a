/*
 * Declares an empty abstract class that has no members and no behavior of its own.
 */
package app.network;

public abstract class ConstructorTag {}
