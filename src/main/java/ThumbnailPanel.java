import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;

/**
 * Shows the thumbnail strip on the left and a column of file-name labels that follow the thumbnail
 * ordering.
 */
class ThumbnailPanel extends Panel implements ImageOrderingListener {
    
    /* display the thumbnails in a canvas */
    protected ThumbnailDisplay thumbnailDisplay;

    /* the list of file names; the panel containing a grid set of
       text labels; and the array of individual labels so that you
       can change their value. */
    protected String [] imageFilenames;
    protected Label [] imageFileLabels;
    protected Panel imageNamesPanel = null;
	
    /* ImageOrderingListener for when the thumbnails have changed */
    protected ImageOrderingListener imageOrderingListener = null;
	
    /**
      * Set the layout for a 5 pixel buffer between components
      * and set the parent's listener to the one provided.
      */
    public ThumbnailPanel(ImageOrderingListener parent) {
        super();
        setLayout(new BorderLayout(5,0));
        this.imageOrderingListener = parent;
    }
	
	
    /**
     * The display is created here rather than in the constructor, so it exists only once the panel
     * has a peer. setCurrentImages must not be called before that.
     */
    public void addNotify() {
        super.addNotify();
        // A panel added again keeps the display, and the images, that it already has.
        if (thumbnailDisplay != null)
            return;

        // Create the thumbnail display canvas, and register this panel as its
        // ImageOrderingListener so that events are redispatched through it.
        thumbnailDisplay = new ThumbnailDisplay(ThumbnailDisplay.ORIENT_VERT);
        thumbnailDisplay.addImageOrderingListener(this);

        // add the thumbnail display to the west
        add("West", thumbnailDisplay);
    }

    /**
      * Set the array of images and their corresponding file names.
      * Set the fields and call "thumbnailDisplay's" 
      * <code>setCurrentImages</code> method with the provided array
      * of Image objects.
      * 
      * Remove the "imageNamesPanel"; use a GridLayout Panel to display the
      * names of the images will file names aligned to the corresponding
      * thumbnails. Add this panel to the Center location of the layout.
      */
    public void setCurrentImages(Image[] images, String [] names) {
        imageFilenames = names;
        imageFileLabels = new Label[names.length];
        thumbnailDisplay.setCurrentImages(images);

        if (imageNamesPanel != null) {
            // Replaces the previous names panel instead of adding a second one to the Center.
            remove(imageNamesPanel);
        }

        imageNamesPanel = new Panel();
        // The grid has a row per name, and at least the display's eight, so that each label lines
        // up with one 32-pixel thumbnail.
        imageNamesPanel.setLayout(new GridLayout(Math.max(names.length, 8), 1));
        for (int i = 0; i < names.length; i++) {
            imageFileLabels[i] = new Label(names[i]);
            imageNamesPanel.add(imageFileLabels[i]);
        }
        add("Center", imageNamesPanel);
    }

    /**
      * Reorder the labels in the panel given by the order array.
      * This method is used by the <code>ThumbnailDisplay</code>
      * to alter the order of the image names.
      * The registered listener is then notified that the
      * ordering has changed.
      */	
    public void updateImageOrdering(int[] order) {
        for (int i = 0; i < order.length; i++) {
            // Label i shows the name of the image now at position i. The order array must not be
            // longer than the label array.
            imageFileLabels[i].setText(imageFilenames[order[i]]);
        }
        // Dispatch the event to the "parent."
        imageOrderingListener.updateImageOrdering(order);
    }
	
    /**
      * Delegate to the <code>ThumbnailDisplay</code> method
      */
    public int[] getImageOrdering() {
        return thumbnailDisplay.getImageOrdering();
    }
	
    /**
      * Delegate to the <code>ThumbnailDisplay</code> method
      */
    public void redrawImage() {
        thumbnailDisplay.redrawImage();
    }

}
