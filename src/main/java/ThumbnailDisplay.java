import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.ImageObserver;
import java.awt.image.IndexColorModel;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;

/**
 * Strip of 32x32 thumbnails, eight long, either horizontal or vertical. Dragging a thumbnail
 * reorders the display and notifies a single listener.
 */
class ThumbnailDisplay extends Canvas implements Runnable {



    /**
     * orientation of the thumbnail display
     */
    public static int ORIENT_HORZ = 1;
    /**
     * These constants are static but not final, so they could be reassigned at runtime.
     */
    public static int ORIENT_VERT = 2;

    /**
      * Thumbnail size in the display 
      */
    protected static int thumbnailWidth = 32;
    protected static int thumbnailHeight = 32;

    /* the current thumbnail for selection */
    protected int selectedThumbnail = 0;

    /* flag that indicates that the current selected thumbnail is moving */
    protected boolean dragging = false;

    /* offscreen image for double-buffering */
    private Image offscreenImage;
    int width = 1; 
    int height = 1;
    private Graphics offscr;

    /* thread controlling the thread executing run() */
    private Thread ticker;

    /* whether the widget is currently running */
    private boolean running = false;

    /* current orientation of the display, either ORIENT_HORZ or ORIENT_VERT */
    int orientation = ORIENT_VERT;

    /**
      * Array of scaled thumbnail images.
      * If non-null, its length should be the same as the
      * number of images in the current image collection.
      */
    protected Image [] thumbnailImages = null;

    /**
      * The display ordering of the file images.
      * If non-null, its length should be the same as the
      * number of images in the current image collection.
      */
    protected int [] imageFileIndices = null;

    /**
      * The current index of the displayed image.
      */
    protected int currentImageIdx = 0;

    /**
      * The number of thumbnails.
      * If non-null, value is the same as length as
      * the number of thumbails in the collection.
      */
    protected int currentImageCount = 0;

    /* color used for the initial one-pixel selection image */
    private Color rectangleColor = new Color(0,0,230);

    /* image used to highlight the selected thumbnail */
    private Image solidImage;
	
    /* interface to broadcast ordering changes back to other classes */
    protected ImageOrderingListener imageOrderingListener = null;

    /* loading img resources using java.awt.MediaTracker */
    protected MediaTracker tracker = new MediaTracker(this);

    /* the thumbnail display is loading the next set of images */
    protected boolean loading = false;
	

    /**
      * This is the entry point for setting the currently used thumbnail
      * images.
      * 
      * The method should store the number of images and
      * scale their size to the known thumbnail size.
      * 
      * Initially, the ordering of the thumbnails is from left to
      * right or from top to bottom; an ordering array from 0 to 
      * n-1 (where n is the number of images).
      *
      * Delegate to <code>redrawImage()</code> to perform the actual
      * update.
      */
    public void setCurrentImages(Image [] img) {
        // The local tracker shadows the tracker field. The loading path in run never sees these
        // images.
        int i;
        MediaTracker tracker;

        // get the number of images
        currentImageCount = img.length;

        // create an offscreen buffer that holds eight thumbnails
        offscreenImage = 
            createImage(orientation==ORIENT_HORZ? 
                        thumbnailWidth*8:thumbnailWidth,
                        orientation==ORIENT_HORZ? 
                        thumbnailHeight:thumbnailHeight*8); 

        // get the graphics object for this image buffer
        offscr = offscreenImage.getGraphics();

        // allocate an array to hold the thumbnail images
        thumbnailImages = new Image[currentImageCount];

        // allocate an array to hold the image ordering, initialize each
        // index
        imageFileIndices = new int[currentImageCount];

        // use a media tracker to wait for the scaling of each image
        tracker = new MediaTracker(this);

        // add each image to the tracker
        for (i = 0; i < currentImageCount; i++) {
            // Scaled copies are tracked under their index so that the wait covers every scaling
            // operation. An image that could not be loaded is null, and its slot stays empty.
            if (img[i] != null)
                tracker.addImage(thumbnailImages[i]=
                                 img[i].getScaledInstance
                                 (thumbnailWidth, thumbnailHeight, 
                                  Image.SCALE_SMOOTH), i);
            imageFileIndices[i] = i;
        }

        // wait for the loading to be completed
        try {
            tracker.waitForAll();
        } catch (InterruptedException e) { }

        // redraw the image
        redrawImage();
    }

    /**
      * Thread method; the body of this method should do one thing:
      * if the <code>loading</code> flag is set, then check to see if all
      * of the images being loaded by the media tracker have been
      * loaded; if so, set the loading flag back to false and call
      * <code>redrawImage()</code> to paint the thumbnail display.
      */
    public void run() {
        // Busy loop with no sleep, which keeps a CPU core occupied for the life of the display.
        while (true) {
            if (loading) {
                if (tracker.checkAll()) {
                    loading = false;
                    redrawImage();
                }
            }
        }
    }
	
    /**
      * Using the image ordering array, take each of the thumbnails 
      * and draw them, in order, into the offscreen image. The
      * depth of each thumbnail (horizontal or vertical) is given
      * by <code>thumbnail{Height,Width}</code>.
      * 
      * Highlight the currently selected image:
      * a call to <code>getSelectionImage()</code>
      * will create the image (e.g., a slightly altered version of the
      * current image) and return it to you so that you can use
      * <code>drawImage()</code>.
      */
    public void redrawImage() {
        if (offscr != null && thumbnailImages != null) {
            // The offset o advances by one thumbnail per slot. For example, in vertical mode slot
            // 3 is drawn at y = 96.
            int i, o = 0, wi = thumbnailWidth, hi = thumbnailHeight;
            // draw in the order given by the ordering array
            for (i = 0; i < imageFileIndices.length; i++) {
                offscr.drawImage
                    (thumbnailImages[imageFileIndices[i]],
                     orientation==ORIENT_HORZ?o:0,
                     orientation==ORIENT_HORZ?0:o,
                     this);
                o+=(orientation==ORIENT_HORZ?wi:hi);
            }
            // cut out the selection square, tint it, and draw it back
            // into the offscreen image
            solidImage = getSelectionImage(offscreenImage);
            if (orientation==ORIENT_HORZ) {
                int whichOne = selectedThumbnail*thumbnailWidth;
                offscr.drawImage(solidImage,
                                 whichOne,0,
                                 thumbnailWidth,
                                 thumbnailHeight,this);
            } else {
                int whichOne = selectedThumbnail*thumbnailHeight;
                offscr.drawImage
                    (solidImage,
                     0,whichOne,
                     thumbnailWidth,thumbnailHeight,this);
            }
        }
        // Called even when nothing was drawn, so a display without images still repaints.
        repaint();
    }
			
    /**
      * Grab the ordering and return it; this method is a straight
      * substitution to get the ordered indices
      */
    public int[] getImageOrdering() {
        // Returns the live array rather than a copy, so callers see later drags and can alter the
        // ordering.
        return imageFileIndices;
    }
	
    /**
      * The preferred, maximum and minimum size of this component respectively;
      * the minimum keeps all eight slots when the frame is narrower than its
      * preferred layout
      */
    public Dimension getPreferredSize() {
        int w, h;
        if (orientation==ORIENT_HORZ) {
            w=thumbnailWidth*8;
            h=thumbnailHeight;
        } else {
            w=thumbnailWidth;
            h=thumbnailHeight*8;
        }
        return new Dimension(w, h);
    }

    public Dimension getMaximumSize() {
        return getPreferredSize();
    }

    public Dimension getMinimumSize() {
        return getPreferredSize();
    }

    /**
      * Register the class that implements the listener interface.
      */
    public void addImageOrderingListener(ImageOrderingListener l) {
        this.imageOrderingListener = l;
    }
	
    /**
      * Use the ordering event dispatch to notify any listeners that
      * the image ordering has changed. 
      */
    protected void fireImageOrderingEvent(int[] list) {
        if (imageOrderingListener != null)  
            imageOrderingListener.updateImageOrdering(list);
    }
	
    /**
      * The paint method is called to do something to the graphics object
      * using the given clipping rectangle. In our case, we must 
      * - call the <code>paint</code> method of the superclass with that
      *   graphics object;
      * - make sure that the offline buffer and thumbnails have been
      *   instantiated; and
      * - draw the offscreen image onto the given graphics object.
      */
    public void paint(Graphics g) {
        super.paint(g);
        if (offscr != null && thumbnailImages != null) {
                // The buffer is drawn at the origin at its own size, eight thumbnails long,
                // whatever the canvas size.
                g.drawImage(offscreenImage, 0, 0, this);
        }
    }


    /**
      * Update is a standard AWT method that paints any new image
      * information "on top of" any old.  It overrides the generic
      * update, which goes ahead and repaints the entire frame.
      */
    public void update(Graphics g) {
        paint(g);
    }

    /**
      * From the given image, cut out the thumbnail-sized region of the
      * selected thumbnail and return a copy of it in which 64 is
      * added to the green field of every pixel, up to 255.
      */
    public Image getSelectionImage(Image im) {
        int offsetx=0, offsety=0;
        int wi = thumbnailWidth;
        int hi = thumbnailHeight;

        if (orientation == ORIENT_HORZ) {
            offsetx = 
                selectedThumbnail*thumbnailWidth;
            offsety = 0;
        } else {
            offsetx = 0;
            offsety =
                selectedThumbnail*thumbnailHeight;
        }

        int p [] = new int[wi*hi];
        PixelGrabber pg = new PixelGrabber(im,offsetx,offsety,wi,hi, p, 0, wi);

        try {
            pg.grabPixels();
        } catch (InterruptedException e) {
            System.out.println("interrupted waiting for pixels!");
        }

        // An aborted or failed grab is only logged, and the pixel array is still processed.
        if ((pg.getStatus() & ImageObserver.ABORT) != 0) {
            System.err.println("image fetch aborted or errored");
        }

        int i, j;
        int alpha, red, green, blue;

        for (i = 0; i < hi; i++) {
            for (j = 0; j < wi; j++) {
                int t =p[i*wi+j];
                alpha = (t >> 24) & 0xff;
                red   = (t >> 16) & 0xff;
                green = (t >> 8)  & 0xff;
                blue  = (t)       & 0xff;
                // green is clamped to 255, so it never overflows into the red byte.
                green = Math.min(green + 64, 255);
                p[i*wi+j] = (alpha<<24) | (red<<16) | (green<<8) | (blue);
            }
        }
        // Reuses the grabber's colour model. Pixels were grabbed in default RGB, so the repacked
        // ints are ARGB.
        return createImage(new MemoryImageSource(wi,hi,pg.getColorModel(),p,0,wi));
    }
	
    /**
      * Create a one-pixel image of the given color
      */
    public Image createOnePixelImage(Color color) {
        byte [] red={(byte)color.getRed()};
        byte [] green={(byte)color.getGreen()};
        byte [] blue={(byte)color.getBlue()};
        byte [] p={0};
        // Palette of a single entry, so the one pixel index 0 gets exactly the given colour.
        IndexColorModel colorModel = 
            new IndexColorModel(8,1,red,green,blue);
        return createImage(new MemoryImageSource(1,1,colorModel,p,0,1));
    }
	
    /**
      * Constructor:
      * - create the thread and start it executing;
      * - set the orientation;
      * - call <code>createOnePixelImage()</code> for the initial
      *   selection image.
      * - add an inlined mouse listener that handles two
      *   actions:
      * -  on mouse down events, compute the current thumbnail 
      *    based on the orientation;  then call <code>redrawImage()</code> 
      * -  on mouse-release events, compute the new value of
      *    the current thumbnail. Update the image ordering
      *    by moving the dragged entry and call <code>redrawImage()</code>.
      * - add an inlined component listener that sets width and
      *   height and calls <code>redrawImage()</code>.
      */
    public ThumbnailDisplay(int orientation) {
        // The thread starts before the orientation is set, but run reads only loading and tracker.
        // It is a daemon, so it never keeps the VM alive on its own.
        ticker = new Thread(this);
        ticker.setDaemon(true);
        ticker.setPriority(Thread.MIN_PRIORITY +1);
        ticker.start();
        this.orientation = orientation;
        solidImage = createOnePixelImage(rectangleColor);
        addMouseListener(new MouseAdapter() { 
            public void mousePressed(MouseEvent mev) { 
                if (ThumbnailDisplay.this.orientation==ORIENT_HORZ) {
                    // Selects the slot under the cursor, for example y = 70 in vertical mode gives
                    // 70 / 32 = slot 2. Clicks past the last image give an index with no entry,
                    // which the release ignores.
                    selectedThumbnail = mev.getX()/thumbnailWidth;
                } else {
                    selectedThumbnail = mev.getY()/thumbnailHeight;
                }
                dragging = true;
                redrawImage();
            }
            public void mouseReleased(MouseEvent mev) {
                // A release outside the component cancels the move, and dragging stays true in
                // that case.
                if (mev.getX() < 0 || mev.getX() >= width || 
                    mev.getY() < 0 || mev.getY() >= height) {
                    return;
                }
                // A press or release past the last image, or before any are set, moves nothing.
                int count = (imageFileIndices == null) ? 0 : imageFileIndices.length;
                if (selectedThumbnail >= count || (ThumbnailDisplay.this.orientation==ORIENT_HORZ ?
                    mev.getX()/thumbnailWidth : mev.getY()/thumbnailHeight) >= count) {
                    return;
                }
                int oldOne = selectedThumbnail;
                int oldIndex = imageFileIndices[selectedThumbnail];
                if (ThumbnailDisplay.this.orientation==ORIENT_HORZ) {
                    selectedThumbnail = mev.getX()/thumbnailWidth;
                } else {
                    selectedThumbnail = mev.getY()/thumbnailHeight;
                }
                // Moving down shifts the intermediate entries up one place, then puts the dragged
                // entry at the target. For example, moving slot 0 to slot 2 turns [a,b,c] into
                // [b,c,a].
                if (selectedThumbnail > oldOne) {
                    for (int k = oldOne; k < selectedThumbnail; k++) {
                        imageFileIndices[k] = imageFileIndices[k+1];
                    }
                    imageFileIndices[selectedThumbnail]=oldIndex;
                    fireImageOrderingEvent(imageFileIndices);
                } else if (oldOne > selectedThumbnail) {
                    // Moving up shifts the entries between target and source down one place. For
                    // example, moving slot 2 to slot 0 turns [a,b,c] into [c,a,b].
                    for (int k = oldOne; k > selectedThumbnail; k--) {
                        imageFileIndices[k] = imageFileIndices[k-1];
                    }
                    imageFileIndices[selectedThumbnail]=oldIndex;
                    // Listeners are notified only when the position actually changed. A release on
                    // the same slot fires no event.
                    fireImageOrderingEvent(imageFileIndices);
                }
                dragging = false;
                redrawImage();
            }
        });
        addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent evt) {	    
                width = getSize().width;
                height= getSize().height;
		redrawImage();
            }
        });
    }
}
