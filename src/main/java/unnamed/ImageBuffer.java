/*
 * Pairs a VolatileImage with a recorded width and height.
 */
package unnamed;

import java.awt.image.VolatileImage;

class ImageBuffer
{
    VolatileImage image;
    
    int width;
    int height;
}
