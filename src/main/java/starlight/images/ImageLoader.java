package starlight.images;

import java.awt.Image;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
Loads starlight's images, which ship beside this class.

*/
public class ImageLoader
{

//------------------------------------------------------------------------------------------

    /** Loads the named image fully before returning it.
     *
     * @return the image, or null if it could not be read.
     */
    public static Image loadImage(String name)
    {
        try
        {
            // The name is resolved against this class's package unless it begins with "/".
            // ImageIO.read returns a fully decoded image.
            return ImageIO.read(ImageLoader.class.getResource(name));
        }
        catch (IOException e)
        {
            // A read failure gives null, so callers must check for it.
            return null;
        }
    }

//------------------------------------------------------------------------------------------

}//ImageLoader
