/*
 * Declares a drawing target with a current RGB color, a rectangle fill and a single-pixel plot.
 */
package unnamed;

public interface PixelSink
{
	public void setColor(int rgb);	
    public void fillRect(int x, int y, int width, int height); 
	public void plot(int x, int y);	
}
