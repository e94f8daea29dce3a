/*
 * Empty abstract type taken by GetPropCommand's second constructor.
 */
package app.handshake;

public abstract class ProcessOptions
{
}
