/*
 * Checks FileTypeFilter's matching rules on names and a real subdirectory, and ArraySorter's two
 * forms on arrays with duplicates and on empty arrays.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

import starlight.util.ArraySorter;
import starlight.util.Comparable;
import starlight.util.Comparator;
import starlight.util.FileTypeFilter;

/** The rules of starlight's FileTypeFilter and ArraySorter. */
public class StarlightTest {
    @Test
    public void theFilterMatchesTheSuffixAfterTheLastDotAndTakesDirectoriesUnlessTold() {
        File dir = Gui.folder("filter");
        new File(dir, "sub").mkdir();
        FileTypeFilter gz = new FileTypeFilter(new String[] {"*.gz"});
        assertTrue(gz.accept(dir, "a.tar.gz"));
        // Only the text after the last dot counts, and the match is case-sensitive.
        assertFalse(gz.accept(dir, "a.gz.tar"));
        assertFalse(gz.accept(dir, "a.GZ"));
        assertFalse(gz.accept(dir, "gz"));
        // The pattern "*.*" accepts even a name with no dot.
        assertTrue(new FileTypeFilter("*.*").accept(dir, "README"));
        // Directories pass by default, and false as the second argument makes the filter reject
        // them.
        assertTrue(gz.accept(dir, "sub"));
        assertFalse(new FileTypeFilter("*.gz", false).accept(dir, "sub"));
    }

    static class Num implements Comparable {
        int n;

        Num(int n) {
            this.n = n;
        }

        /**
         * Strict less-than on n, so equal values are neither less than the other.
         */
        public boolean lessThan(Comparable rhs) {
            return n < ((Num) rhs).n;
        }
    }

    @Test
    public void bothFormsSortDuplicatesAndEmptyArrays() {
        Num[] nums = {new Num(3), new Num(1), new Num(3), new Num(2), new Num(1)};
        ArraySorter.sort(nums);
        int[] got = new int[nums.length];
        for (int i = 0; i < nums.length; i++) got[i] = nums[i].n;
        assertArrayEquals(new int[] {1, 1, 2, 3, 3}, got);

        Comparator byLength = (lhs, rhs) -> ((String) lhs).length() < ((String) rhs).length();
        String[] words = {"ccc", "a", "bb", "a", "ccc"};
        ArraySorter.sort(words, byLength);
        assertArrayEquals(new String[] {"a", "a", "bb", "ccc", "ccc"}, words);

        // Empty arrays must sort without throwing.
        ArraySorter.sort(new Num[0]);
        ArraySorter.sort(new String[0], byLength);
    }
}
