/*
 * String helpers, plus a lookup that turns an OTP token type name into a numeric code.
 */
package app.handshake;

public class OtpTokenTypes
{
	public static boolean isSameIgnoreCase(String token1, String token2)
	{
		if (token1 != null && token2 != null)
		{
			if (token1.equalsIgnoreCase(token2))
				return true;
			else
				return false;
		}
		else
			return false;
	}

	public static boolean isNullOrEmpty(String string)
	{
		if (string == null)
			return true;
		else if (string.length() == 0)
			return true;
		else
			return false;
	}

	/**
	 * Matches names case-insensitively: Email, SMS and Voice give 1, Software and Mobile give 2,
	 * Web 4, Hardware 16 and Pki 64. Null or any other name gives 0.
	 */
	public int getTokenType(String string)
	{
		if (string != null)
		{
			if (string.equalsIgnoreCase("Email token"))
			{
				return 1;
			}
			else if (string.equalsIgnoreCase("SMS token"))
			{
				return 1;
			}
			else if (string.equalsIgnoreCase("Voice token"))
			{
				return 1;
			}
			else if (string.equalsIgnoreCase("Software token"))
			{
				return 2;
			}
			else if (string.equalsIgnoreCase("Mobile token"))
			{
				return 2;
			}
			else if (string.equalsIgnoreCase("Web token"))
			{
				return 4;
			}
			else if (string.equalsIgnoreCase("Hardware token"))
			{
				return 16;
			}
			else if (string.equalsIgnoreCase("Pki token"))
			{
				return 64;
			}
			else
				return 0;
		}
		else
			return 0;
	}
}
