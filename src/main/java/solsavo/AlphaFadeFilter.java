package solsavo;

import java.awt.image.RGBImageFilter;

/* RGB filter which uses 25% of the image's opacity. */
class AlphaFadeFilter extends RGBImageFilter 
{
    AlphaFadeFilter() 
    {
        canFilterIndexColorModel = true;
    }

    @Override
    public int filterRGB(int x, int y, int rgb) 
    {
        int alpha = (int) (0.25 * ((rgb >> 24) & 0xFF));
        rgb = (alpha << 24) | (rgb & 0xFFFFFF);
        return rgb;
    }
}
