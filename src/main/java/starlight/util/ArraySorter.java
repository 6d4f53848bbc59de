package starlight.util;

/** An array sorter that works using a Comparator class.
 *
 * @see Comparable
 * @see Comparator
 * @see java.util.Arrays
 */
public class ArraySorter
{
    static Comparator asComparable = new Comparator()
        {
            public boolean less(Object lhs, Object rhs)
            {
                return ((Comparable)lhs).lessThan((Comparable)rhs);
            }
        };

//------------------------------------------------------------------------------------------

    public static void sort(Object[] array)
    {
        // Every element must implement starlight.util.Comparable, or the cast throws
        // ClassCastException.
        sort(array,asComparable,0,array.length-1);
    }

//------------------------------------------------------------------------------------------

    public static void sort(Object[] array, Comparator cmp)
    {
        sort(array, cmp,0, array.length-1);
    }

//------------------------------------------------------------------------------------------

    /** Internal quicksort over the range left..right inclusive. */
    protected static void sort(Object[] array, Comparator cmp, int left, int right)
    {
        int i = left, j = right;

        // Ranges of zero or one element are already sorted, and an empty array arrives here with
        // right at -1.
        if ( right<=left ) return;

        // The pivot is copied as a value, so later swaps that move its slot do not change what the
        // partition compares against.
        Object mid = array[(left+right)/2]; // pivot value

        while (i<=j)
        {
            // The i<right and j>left bounds stop the scans at the range ends even if the
            // comparator never returns false.
            while ((i<right) && (cmp.less(array[i],mid))) {
                i++;
            }
            // go back down to potential left hand pivot
            while ((j>left) && (cmp.less(mid,array[j])))
            {
                j--;
            }
            // either of the above could have gone to terminal values. But
            // are they both on the correct side?
            if (i<=j)
            {
                // yes, so swap them.
                swap(array,i,j);
                // and rewalk rhs
                i++;
                j--;
            }
        }

        // After partitioning j<i, so left..j and i..right can be sorted independently.
        if(left < j) sort(array, cmp, left, j);  // more to the left of the pivot
        if(i < right) sort(array, cmp, i, right); // more to the right of the pivot
    }

//------------------------------------------------------------------------------------------

    private static void swap(Object[] array, int i, int j)
    {
        Object T = array[i];
        array[i]=array[j];
        array[j]=T;
    }

//------------------------------------------------------------------------------------------

}//ArraySorter
