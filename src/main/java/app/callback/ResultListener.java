/*
 * Callback contract through which a caller receives one string result.
 */
package app.callback;

public interface ResultListener 
{
	public void onResult(String result);
}
