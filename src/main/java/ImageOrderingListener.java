// register with the ThumbnailDisplay class
public interface ImageOrderingListener {

    /**
      * Called whenever the orderings have changes; the integer array
      * records each ordering position for each image.
      */
    public void updateImageOrdering(int [] list);
}
