/*
 * Checked exception carrying a message and a public error code that starts at zero.
 */
package app.login;

public class ErrorCodeException extends Exception
{

    public ErrorCodeException(String errorMessage)
    {
        super(errorMessage);
    }

    public int getErrorCode()
    {
        return errorCode;
    }

    public int errorCode;
}
