/*
 * Callback interface that receives a single String through onText.
 */
package unnamed;

public interface TextListener
{
	public void onText(String text);
}
