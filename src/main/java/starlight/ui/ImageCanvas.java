/*
 * Draws one image at the canvas's top-left corner and asks the layout for exactly the image's
 * size; the image is fixed when the canvas is built and read by both getPreferredSize and paint.
 */
package starlight.ui;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

/**
A canvas that draws one image, sized to it.

*/
public class ImageCanvas extends Canvas
{
    private Image image;

//------------------------------------------------------------------------------------------

    public ImageCanvas(Image image)
    {
        this.image = image;
    }

//------------------------------------------------------------------------------------------

    public Dimension getPreferredSize()
    {
        // The canvas is passed as the observer, so an image whose size is not yet known gives -1
        // for that side here.
        return new Dimension(image.getWidth(this), image.getHeight(this));
    }

//------------------------------------------------------------------------------------------

    public void paint(Graphics g)
    {
        g.drawImage(image, 0, 0, this);
    }

//------------------------------------------------------------------------------------------

}//ImageCanvas
