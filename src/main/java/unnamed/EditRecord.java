/*
 * Declares a linked record with a byte size, a simplicity test, line release, and start and end
 * flags.
 */
package unnamed;

interface EditRecord
{
	public int getSize();

	public EditRecord getNext();	
	
	public void setNext(EditRecord next);	
	
	public boolean isSimple();
	
	public void releaseLines();
	
	public boolean isStartFlag();
	
	public boolean isEndFlag();
}
