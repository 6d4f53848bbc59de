// Stand-in for the outside PPM decoder that AnimationCanvas uses, which no package registry
// serves. It hands the decoding on to javax.imageio, where the imageio-pnm package reads PPM.
package Acme.JPM.Decoders;

import java.awt.image.BufferedImage;
import java.awt.image.ImageConsumer;
import java.awt.image.ImageProducer;
import java.awt.image.MemoryImageSource;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

/**
 * An ImageProducer for a PPM stream. The stream is read once, on the first production; every
 * later production hands on the same picture. A stream that is not an image ends each production
 * with IMAGEERROR.
 */
public class PpmDecoder implements ImageProducer
{
    private InputStream in;

    /* the decoded picture, or null when the stream was not an image */
    private ImageProducer picture;

    public PpmDecoder(InputStream in)
    {
        this.in = in;
    }

    private synchronized ImageProducer picture()
    {
        if (in != null)
        {
            try
            {
                BufferedImage img = ImageIO.read(in);
                if (img != null)
                {
                    int w = img.getWidth(), h = img.getHeight();
                    picture = new MemoryImageSource(w, h, img.getRGB(0, 0, w, h, null, 0, w), 0, w);
                }
                in.close();
            }
            catch (IOException e)
            {
            }
            in = null;
        }
        return picture;
    }

    public void addConsumer(ImageConsumer ic)
    {
        if (picture() != null) picture.addConsumer(ic);
    }

    public boolean isConsumer(ImageConsumer ic)
    {
        return picture() != null && picture.isConsumer(ic);
    }

    public void removeConsumer(ImageConsumer ic)
    {
        if (picture() != null) picture.removeConsumer(ic);
    }

    public void startProduction(ImageConsumer ic)
    {
        if (picture() != null) picture.startProduction(ic);
        else ic.imageComplete(ImageConsumer.IMAGEERROR);
    }

    public void requestTopDownLeftRightResend(ImageConsumer ic)
    {
        if (picture() != null) picture.requestTopDownLeftRightResend(ic);
    }
}
