/*
 * Per-configuration cache record for ScalableIcon: the scaler, pixel size, and the normal and
 * faded images.
 */
package solsavo;

import java.awt.Image;

import unnamed.FontScaler;

class ScaledImageEntry 
{
    FontScaler scaler;
    int width;
    int height;
    Image image;
    Image disabledImage;
}
