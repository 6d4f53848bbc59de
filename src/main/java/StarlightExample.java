import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import starlight.util.ArraySorter;
import starlight.util.Comparator;
import starlight.util.MemoryMonitor;

/**
 * Example of the starlight library parts that no program uses: ArraySorter sorts the arguments and
 * prints them, then a MemoryMonitor shows in a window until it is closed.
 */
public class StarlightExample {
    public static void main(String args[]) {
        // less() must be strict: true only when lhs sorts before rhs, so equal strings give false.
        ArraySorter.sort(args, new Comparator() {
            public boolean less(Object lhs, Object rhs) {
                return ((String)lhs).compareTo((String)rhs) < 0;
            }
        });
        System.out.println(String.join(" ", args));

        Frame f = new Frame("MemoryMonitor");
        f.add("Center", new MemoryMonitor());
        f.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                // Closing the window ends the program.
                System.exit(0);
            }
        });
        // pack() sizes the frame to the monitor's preferred size.
        f.pack();
        f.setVisible(true);
    }
}
