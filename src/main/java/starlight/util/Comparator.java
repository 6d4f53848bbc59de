package starlight.util;

/**
A Comparator. Which compares Objects rather than Comparables.

@see starlight.util.ArraySorter

*/
public interface Comparator
{

    /**
     * Should return true only when lhs orders strictly before rhs; equal elements return false.
     */
    boolean less(Object lhs, Object rhs);

}//Comparator
