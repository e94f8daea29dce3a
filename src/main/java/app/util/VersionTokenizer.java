/*
 * Splits a version string into dot-separated tokens, each made of a leading decimal number and the
 * text after it as a suffix. For example, "1.2b.10" yields (1,""), (2,"b"), (10,""). The position
 * cursor only moves forward, so each instance can be read once.
 */
package app.util;

public class VersionTokenizer 
{
	 public final String versionString;
	    public final int length;

	    public int position;
	    public int numericValue;
	    public String suffix;

	    /**
	     * @param versionString shall not be null.
	     */
	    public VersionTokenizer(String versionString)
	    {
	        if (versionString == null)
	        {
	            throw new IllegalArgumentException("versionString is null");
	        }

	        this.versionString = versionString;

	        length = versionString.length();
	    }

	    /**
	     * @return true if there is another number.
	     */
	    public boolean next()
	    {
	        // Values are reset first, so after a false return the getters give 0 and "".
	        numericValue = 0;
	        suffix = "";

	        if (position >= length)
	        {
	            return false;
	        }

	        char c;

	        while (position < length
	               && (c = versionString.charAt(position)) >= '0' && c <= '9')
	        {
	            // Digits build the number in base 10 with no overflow check, so a very long digit
	            // run wraps the int.
	            numericValue = numericValue * 10 + (c - '0');
	            position++;
	        }

	        final int suffixStart = position;

	        // The suffix is everything up to the next dot, including later digits, e.g. "2b3"
	        // gives 2 and "b3".
	        while (position < length && versionString.charAt(position) != '.')
	        {
	            position++;
	        }

	        suffix = versionString.substring(suffixStart, position);

	        // Skipping the dot means "1." yields one token and "1..2" yields (1,""), (0,""),
	        // (2,"").
	        if (position < length)
	        {
	            position++;
	        }

	        return true;
	    }
	    public int getNumericValue()
	    {
	        return numericValue;
	    }

	    public String getSuffix()
	    {
	        return suffix;
	    }
}
