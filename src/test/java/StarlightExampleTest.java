/*
 * Runs StarlightExample.main once with four words, capturing what it prints and finding the
 * MemoryMonitor it shows. The first test checks that the words come out sorted. The second looks
 * at the monitor's pixels on screen, then clicks it and follows the MessageBox that opens until it
 * closes by itself.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.SystemColor;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.BeforeClass;
import org.junit.Test;

import starlight.dialog.MessageBox;
import starlight.ui.ImageCanvas;
import starlight.util.MemoryMonitor;

/** The library example: ArraySorter on its arguments, and a MemoryMonitor in a window. */
public class StarlightExampleTest {
    static String printed;
    static MemoryMonitor monitor;

    @BeforeClass
    public static void runTheExample() throws Exception {
        // System.out is swapped for a buffer only while main runs, then restored; trim drops the
        // trailing line break.
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true));
        StarlightExample.main(new String[] {"pear", "apple", "fig", "apple"});
        System.setOut(out);
        printed = buf.toString().trim();
        monitor = Gui.find(Gui.showing(Frame.class), MemoryMonitor.class, null);
    }

    @Test
    public void itPrintsItsArgumentsSorted() {
        assertEquals("apple apple fig pear", printed);
    }

    static BufferedImage shot() {
        try {
            // Wraps the checked exceptions of the Robot capture so that shot() can be used inside
            // a waitFor lambda.
            Point at = monitor.getLocationOnScreen();
            return new Robot().createScreenCapture(
                new Rectangle(at.x, at.y, monitor.getWidth(), monitor.getHeight()));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static int count(BufferedImage shot, Color c) {
        int n = 0;
        for (int x = 0; x < shot.getWidth(); x++)
            for (int y = 0; y < shot.getHeight(); y++)
                if ((shot.getRGB(x, y) & 0xffffff) == (c.getRGB() & 0xffffff)) n++;
        return n;
    }

    @Test
    public void theMonitorDrawsItsPieAndAClickSweepsWithABoxThatClosesItself() throws Exception {
        // Polls until the pie's yellow and blue and the label's menu-text colour all show.
        Gui.waitFor("the pie and its label", () -> {
            BufferedImage shot = shot();
            return count(shot, Color.yellow) > 0 && count(shot, Color.blue) > 0
                && count(shot, SystemColor.menuText) > 0;
        });

        Gui.post(new MouseEvent(monitor, MouseEvent.MOUSE_CLICKED, 0, 0, 10, 10, 1, false));
        MessageBox box = Gui.showing(MessageBox.class);
        assertEquals("MemoryBar info", box.getTitle());
        assertNotNull(Gui.find(box, Label.class, "Sweeping memory..."));
        assertNotNull(Gui.find(box, ImageCanvas.class, null));
        // The box is never closed by the test, so it must close on its own.
        Gui.waitFor("the box to close", () -> !box.isShowing());
    }
}
