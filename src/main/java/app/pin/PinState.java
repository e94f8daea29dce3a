package app.pin;

public abstract class PinState
{
    /**
     * Used to manage valid state of PIN related module
     * 0 - state cleared
     */
    public static int state = 0;
}
