/*
 * Drives one objed editor window through its menu, buttons and thumbnail panel, and checks what
 * each control changes in the window, the animation canvas and the message area. start() builds
 * the shared editor, and chooseFacings() loads three coloured images into it once. The tests then
 * read the canvas and thumbnail fields directly. A second JVM runs main to check that Exit, the
 * close box and a lone ThumbnailDisplay each end the program with status 0.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Label;
import java.awt.TextArea;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;

/** What the editor does, on one editor window built as main builds it. */
public class ObjedTest {
    /**
     * Shared by every test here and by SubmitFacingsTest; start() replaces it with a fresh editor.
     */
    static objed editor;

    /* the facings, in the order that the selector lists and the editor takes them */
    static final String[] NAMES = {"blue.ppm", "green.gif", "red.gif"};

    @BeforeClass
    public static void start() throws Exception {
        // The window is built on the calling thread but shown on the event thread, and
        // invokeAndWait returns only once it is showing.
        editor = new objed();
        EventQueue.invokeAndWait(() -> editor.setVisible(true));
    }

    /**
     * Text of the editor's TextArea, where it writes its messages.
     */
    static String messages() {
        return Gui.find(editor, TextArea.class, null).getText();
    }

    /** Chooses the facings through File > Select Facings..., once for the class. */
    static void chooseFacings() throws Exception {
        // Facings are loaded once per editor, so tests can call this in any order and only the
        // first call opens the chooser.
        if (editor.objectAnimation.currentImages != null) return;
        File dir = Gui.folder("objed");
        Gui.gif(dir, "red.gif", Color.red);
        Gui.gif(dir, "green.gif", Color.green);
        Gui.ppm(dir, "blue.ppm", Color.blue);
        // Uses the menu item as a user would, and answers the file chooser with the names in NAMES
        // order.
        Gui.act(Gui.menuItem(editor.getMenuBar(), "Select Facings..."), "Select Facings...");
        Gui.chooseFiles(dir, NAMES);
        // Waits because the labels array stays null until the thumbnails are built.
        Gui.waitFor("the thumbnails", () -> editor.thumbnailPanel.imageFileLabels != null);
    }

    @Test
    public void startsWithItsControls() {
        assertEquals("eh Object Editor", editor.getTitle());
        assertEquals("File", editor.getMenuBar().getMenu(0).getLabel());
        for (String item : new String[] {"Select Facings...", "Connect to world...", "Exit"})
            assertNotNull(item, Gui.menuItem(editor.getMenuBar(), item));
        for (String b : new String[] {"Submit Facings", "Stop", "Start", "Step forward",
                                      "Step backward", "Faster", "Slower"})
            assertNotNull(b, Gui.find(editor, Button.class, b));
        assertNotNull(Gui.find(editor, Label.class, "Object ID:"));
        assertNotNull(Gui.find(editor, ThumbnailDisplay.class, null));
        assertTrue(editor.objectAnimation.isShowing());
        assertTrue(Gui.find(editor, TextArea.class, null).isShowing());
    }

    @Test
    public void chosenFacingsShowAsThumbnailsAndPlay() throws Exception {
        chooseFacings();
        ThumbnailPanel panel = editor.thumbnailPanel;
        for (int i = 0; i < 3; i++) {
            assertEquals(NAMES[i], panel.imageFileLabels[i].getText());
            assertTrue(messages().contains("Loading " + new File(Gui.folder("objed"), NAMES[i]).getAbsolutePath()));
            assertEquals(32, panel.thumbnailDisplay.thumbnailImages[i].getWidth(null));
            // Slots are 32 pixels tall, so slot 2 starts at y = 64.
            assertEquals(i * 32, panel.imageFileLabels[i].getY());
        }
        // Eight slots of 32, 256 pixels, even though only three images are loaded.
        assertEquals(8 * 32, panel.thumbnailDisplay.getHeight());
        // Expected colours in NAMES order: blue, green, red.
        int[] colours = {0x0000ff, 0x00ff00, 0xff0000};
        for (int i = 0; i < 3; i++)
            assertEquals(colours[i], Gui.rgb(editor.objectAnimation.currentImages[i]));
        int first = editor.objectAnimation.currentImageIdx;
        // Any change of index proves the canvas advances on its own.
        Gui.waitFor("the canvas to play", () -> editor.objectAnimation.currentImageIdx != first);
    }

    @Test
    public void animationButtonsActOnTheCanvas() throws Exception {
        chooseFacings();
        AnimationCanvas canvas = editor.objectAnimation;
        Gui.press(editor, "Stop");
        // The first pause lets a step already under way finish, and the second shows that nothing
        // moves while stopped.
        Thread.sleep(300);
        int i = canvas.currentImageIdx;
        Thread.sleep(300);
        assertEquals(i, canvas.currentImageIdx);
        Gui.press(editor, "Step forward");
        // The step wraps, so from index 2 it goes to 0.
        assertEquals((i + 1) % 3, canvas.currentImageIdx);
        Gui.press(editor, "Step backward");
        assertEquals(i, canvas.currentImageIdx);
        Gui.press(editor, "Slower");
        // One Slower makes animSleep 150, and one Faster brings it back to 100.
        assertEquals(150, Gui.field(canvas, "animSleep"));
        Gui.press(editor, "Faster");
        assertEquals(100, Gui.field(canvas, "animSleep"));
        Gui.press(editor, "Start");
        Gui.waitFor("the canvas to play again", () -> canvas.currentImageIdx != i);
    }

    /** A drag down, a drag back up, a release on the slot it was pressed on, and presses and
     *  releases on the empty slots below the last image. */
    @Test
    public void draggingAThumbnailMovesItsNameAndItsFrame() throws Exception {
        chooseFacings();
        drag(0, 2);
        assertOrder(new int[] {1, 2, 0});
        drag(2, 0);
        assertOrder(new int[] {0, 1, 2});
        drag(1, 1);
        assertOrder(new int[] {0, 1, 2});
        // Slots 5 and 6 lie below the third image, so these presses and releases must leave the
        // order as it is.
        drag(5, 5);
        drag(0, 6);
        assertOrder(new int[] {0, 1, 2});
    }

    static void drag(int from, int to) throws Exception {
        ThumbnailDisplay display = editor.thumbnailPanel.thumbnailDisplay;
        EventQueue.invokeAndWait(() -> {
            // Press and release go 5 pixels into their slots, so slot 2 gives y = 69. Both run in
            // one invokeAndWait, so the drop is handled before drag returns.
            display.dispatchEvent(new MouseEvent(display, MouseEvent.MOUSE_PRESSED, 0, 0, 5, from * 32 + 5, 1, false));
            display.dispatchEvent(new MouseEvent(display, MouseEvent.MOUSE_RELEASED, 0, 0, 5, to * 32 + 5, 1, false));
        });
    }

    static void assertOrder(int[] order) {
        for (int i = 0; i < 3; i++)
            assertEquals(NAMES[order[i]], editor.thumbnailPanel.imageFileLabels[i].getText());
        // order[i] is the original index now in slot i, and it is checked against both the label
        // and the canvas ordering.
        assertArrayEquals(order, editor.objectAnimation.imageOrdering);
    }

    /** Exit and the close box, each in an editor of its own, and a discarded thumbnail display,
     *  each started by main below. */
    @Test
    public void exitTheCloseBoxAndADiscardedThumbnailDisplayEndTheProgram() throws Exception {
        for (String how : new String[] {"Exit", "close", "discard"}) {
            // Each case gets its own JVM on the same classpath. It must finish within 60 seconds
            // with status 0.
            Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path"), "ObjedTest", how).inheritIO().start();
            assertTrue(how, p.waitFor(60, TimeUnit.SECONDS));
            assertEquals(how, 0, p.exitValue());
        }
    }

    public static void main(String[] args) throws Exception {
        // With no editor, the process ends only if the discarded display leaves no thread that
        // keeps the JVM alive.
        if (args[0].equals("discard")) {
            new ThumbnailDisplay(ThumbnailDisplay.ORIENT_VERT);
            return;
        }
        start();
        if (args[0].equals("Exit"))
            Gui.act(Gui.menuItem(editor.getMenuBar(), "Exit"), "Exit");
        else
            Gui.post(new WindowEvent(editor, WindowEvent.WINDOW_CLOSING));
        // If the editor has not ended the process within 30 seconds, status 3 makes the test fail.
        Thread.sleep(30000);
        System.exit(3);
    }
}
