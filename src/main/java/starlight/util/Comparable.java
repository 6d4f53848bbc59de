/*
 * Ordering contract that lets ArraySorter sort objects without a separate Comparator.
 */
package starlight.util;

public interface Comparable
{

    boolean lessThan(Comparable rhs);

}//Comparable
