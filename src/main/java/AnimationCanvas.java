import Acme.JPM.Decoders.PpmDecoder;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Animation canvas that double-buffers frames into an offscreen image and advances through them on
 * a low-priority "ticker" thread. A frame is drawn only after a resize has created the offscreen
 * buffer.
 */
class AnimationCanvas extends Canvas implements Runnable {
    
    /* offscreen image for double-buffering */
    Image offscreenImage;
    /**
     * Width and height start at 1 and are replaced by the real size on the first resize event.
     */
    int width = 1; 
    int height = 1;
    private int startx = 0;
    private int starty = 0;
    Graphics offscr;

    /* thread controlling animation */
    private Thread ticker;
    private volatile boolean running = false;

    /* delay in ms between animation frames */
    private int animSleep = 100;

    /* increment in ms between animation frames */
    private int animIncr = 50;

    /* current array of images */
    protected Image[] currentImages = null;

    /* current ordering of images */
    protected int [] imageOrdering = null;

    /* current index into the array of images */
    protected int currentImageIdx = 0;

    /* number of the current frames; same as currentImages.length
       if currentImages is not null */
    protected int currentImageCount = 0;
	
    /**
      * Sets the order in which to display the image frames
      */
    public void setImageOrdering(int[] io) {
        // Copies element by element into the array allocated by setCurrentImages. Call that first,
        // because the array is null until then. The input must not be longer than the current
        // frame count.
        for (int i = 0; i < io.length; i++) {
            imageOrdering[i] = io[i];
        }
    }

    /**
      * Loads the given array of file name strings. The files may be
      * in non-native formats (e.g., PPM); determine how to load by
      * the expected file suffix! 
      *
      * Return the list of newly loaded Image objects.
      */
    public Image[] setCurrentImages(String[] filenames) {

        Toolkit toolkit = Toolkit.getDefaultToolkit();
        MediaTracker mediaTracker = new MediaTracker(this);

        // Allocates fresh image and ordering arrays on every call, which replaces the previous
        // frame set; playback goes back to its first frame.
        currentImageIdx = 0;
        currentImageCount = filenames.length;
        currentImages = new Image[currentImageCount];
        imageOrdering = new int[currentImageCount];
            
        for (int i = 0; i < filenames.length; i++) {
            // Matches on the suffix only, so "x.ppm" and "xppm" both take the PPM decoder path.
            if (filenames[i].endsWith("ppm")) {
                NotifyUser.info("Loading " + filenames[i]);
                try {
                    FileInputStream fis = 
                        new FileInputStream(filenames[i]);
                    PpmDecoder ppmDecoder = new PpmDecoder(fis);
                    // The PpmDecoder acts as the ImageProducer, and the stream is read when the
                    // toolkit produces the image.
                    currentImages[i] = toolkit.createImage(ppmDecoder);
                }
                catch (IOException e) {
                    NotifyUser.info("Couldn't load " + filenames[i]);
                    // Stops loading at the first unreadable PPM. Later slots stay null, and so do
                    // their ordering entries, which remain 0.
                    break;
                }
            } else {
                NotifyUser.info("Loading " + filenames[i]);
                currentImages[i] = 
                    toolkit.getImage(filenames[i]);
            }
            // The tracker id equals the array index, so waitForAll below blocks until every added
            // frame has loaded or failed.
            mediaTracker.addImage(currentImages[i], i);
            imageOrdering[i] = i;
        }

        // An interrupt ends the wait early, and the frames may then be incomplete.
        try { 
            mediaTracker.waitForAll(); 
        } catch ( InterruptedException e) { }

        // Centring depends on the new first frame's size, so it must run after loading completes.
        recalcPosition();

        return currentImages;
    }

    /**
      * Given the current image and canvas dimensions, calculate the
      * offsets so that the image is roughly centered.
      */
    protected void recalcPosition() {
        // Only frame 0 is measured, and all frames are drawn at the same offset.
        if (currentImages != null && currentImages[0] != null) {
            int w = currentImages[0].getWidth(this);
            int h = currentImages[0].getHeight(this);
            // For example, on a 400x300 canvas a 100x50 image gives startx = 200 - 50 = 150 and
            // starty = 150 - 25 = 125. Negative offsets from images larger than the canvas are
            // clamped to 0, which pins the image to the top-left.
            startx = width/2 - w/2;
            starty = height/2 - h/2;
            if (startx < 0) startx = 0;
            if (starty < 0) starty = 0;
        }
    }

    /**
      * Starts the animation thread.
      */
    public synchronized void startAnim() {
        // Starts a new thread only when none is alive, so repeated calls do not create parallel
        // tickers; a ticker still finishing its sleep after stopAnim runs on.
        running = true;
        if ((ticker == null) || (!ticker.isAlive())) {
            ticker = new Thread(this, "ticker");
            ticker.setPriority(Thread.MIN_PRIORITY +1);
            ticker.start();
        }
    }

	
    /**
      * Stops the animation thread.
      */
    public synchronized void stopAnim() {
        // Only clears the flag. The thread exits after its current sleep finishes, which can take
        // up to animSleep ms.
        running = false;
    }
	
    /**
      * Make the animation faster as long as the smallest speed of
      * speed of 0 sec between frames.
      */
    public synchronized void faster() {
        // animSleep never drops below 0. With the defaults of 100 and 50 it goes 100, then 50,
        // then 0.
        if ((animSleep - animIncr) < 0) {
            return;
        }
        animSleep -= animIncr;
    }
	
    /**
      * Make the animation slower -- no upper limit.
      */
    public synchronized void slower() {
        animSleep += animIncr;
    }
	
    /**
      * Free running animation has been stop, so step forward one frame.
      * Be sure not to to walk off the end of the given array of images.
      * That pesky modulo division always comes in handy.
      * Make sure to repaint after updating the image index; otherwise
      * nothing changes on the display.
      */
    public synchronized void stepForward() {
		
        // Stepping halts free-running animation so that manual steps are not overwritten.
        if (running) {
            stopAnim();
        }
		
	// If the list is non-null but has a count of 0, the modulo throws ArithmeticException.
	if (currentImages != null) {
            currentImageIdx = 
                (currentImageIdx+1) % currentImageCount;
        }
        repaint();
    }
	
    /**
      * Inverse of the above.
      * Be sure not to walk off the beginning of the array using
      * the modulo division.
      */
    public synchronized void stepBackward() {
		
        if (running) {
            stopAnim();
        }
		
	if (currentImages != null) {
            // Wraps from 0 to the last frame. For example, with 5 frames, index 0 becomes (5 - 1)
            // % 5 = 4 and index 3 becomes 2.
            currentImageIdx = 
                ((currentImageIdx == 0?
                  currentImageCount: 
                  currentImageIdx) - 1) % currentImageCount;
        }

        repaint();
    }
	
    /**
      * Standard Runnable method that implements the thread's actions.
      * The processing loop should do the following: 
      * - check to see if the "running" flag has been set; 
      * - do both necessary administrative work, if the current 
      *   image index is set to the number of the last frame 
      *   (i.e., currentImageCount-1), reset the image index 
      *   back to 0.
      * - advance the current image index modulo the total number
      *   of frames.  
      * - repaint the display
      * - sleep for the specified interval in "animSleep".
      */
    public void run() {

        // Short initial delay before the first frame advance.
        try { 
            Thread.sleep(200);
        } catch (InterruptedException e) { }

        while (running) {
            // repaint only schedules painting, so the index may already have advanced by the time
            // paint runs.
            repaint();
            if (currentImages != null) {
		// Wraps back to 0 after the last frame, for example (4 + 1) % 5 = 0.
		currentImageIdx = 
                    (currentImageIdx+1) % currentImageCount;
            }
            try { 
                Thread.sleep(animSleep);
            } catch (InterruptedException e) { }
        }
    }


    /**
      * Updates the background in the offscreen image, and draws the
      * current image in the offscreen buffer. 
      */
    public void paint(Graphics g) {
        // Nothing is drawn until the first resize event has created offscr.
        if (offscr != null) {
            offscr.setColor(Color.gray);
            offscr.fillRect(0,0,width,height);
            if (currentImages != null) {
                // Draws the frame at the ordered position, not at the raw index, so reordering
                // thumbnails changes the playback sequence.
                offscr.drawImage(currentImages[imageOrdering[currentImageIdx]],
                                 startx,starty,this);
            }
            g.drawImage(offscreenImage, 0, 0, this);
        }
    }

    /**
      * Update is a standard AWT method that paints any new image
      * information "on top of" any old.  It overrides the generic
      * update, which goes ahead and repaints the entire frame.
      */
    public void update(Graphics g) {
        // Skips the default background clear to avoid flicker; paint fully repaints the buffer
        // anyway.
        paint(g);
    }

    /**
      * The constructor for this class adds an inlined ComponentListener
      * to handle resize events. When the component is resized, 
      * - set the current width and height; 
      * - call recalcPosition to compute the new offset for the current
      *   image;
      * - create a new offscreen image the same size as the
      * display component; 
      * - get the graphics object for the offscreen image.
      */
    public AnimationCanvas() {
        // Recreates the offscreen buffer at the new size on each resize. Centring is recomputed
        // before the buffer is replaced.
        addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                width = getSize().width;
                height= getSize().height;
		recalcPosition();
                offscreenImage = createImage(width,height);
                offscr = offscreenImage.getGraphics();
            }
        });
    }
}
