/*
 * Tests AnimationCanvas through its package-visible fields and the Gui helpers. Frame stepping
 * wraps at both ends, and loading a shorter set resets the index. faster() bottoms out at no
 * delay, restarting right after a stop keeps playing, and a PPM that cannot be read fails on its
 * own. Error messages are collected in a shared buffer so that tests can check what the user was
 * told.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Frame;
import java.io.File;
import java.io.FileWriter;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules that the animation buttons and the loading of facings rest on. */
public class AnimationCanvasTest {
    static StringBuilder messages = new StringBuilder();
    static File dir = Gui.folder("canvas");

    @BeforeClass
    public static void captureMessages() {
        // Runs once before any test, so every later load failure in this class appends a line
        // here.
        NotifyUser.setErrorHandler(s -> messages.append(s).append('\n'));
    }

    /**
     * Writes frames red 48x48 GIFs named 0.gif, 1.gif and so on into the shared folder and loads
     * their paths; each call rewrites the same files.
     */
    static AnimationCanvas canvasOf(int frames) throws Exception {
        String[] paths = new String[frames];
        for (int i = 0; i < frames; i++)
            paths[i] = Gui.gif(dir, i + ".gif", Color.red).getPath();
        AnimationCanvas c = new AnimationCanvas();
        c.setCurrentImages(paths);
        return c;
    }

    @Test
    public void steppingWrapsAtBothEnds() throws Exception {
        AnimationCanvas c = canvasOf(3);
        // With three frames at index 0, one step back lands on 2, and one step forward from 2
        // lands on 0.
        c.stepBackward();
        assertEquals(2, c.currentImageIdx);
        c.stepForward();
        assertEquals(0, c.currentImageIdx);
    }

    @Test
    public void aSmallerSetLoadedWhileStoppedStartsAtItsFirstFrame() throws Exception {
        AnimationCanvas c = canvasOf(3);
        c.stepBackward();
        c.setCurrentImages(new String[] {new File(dir, "0.gif").getPath()});
        assertEquals(0, c.currentImageIdx);
    }

    @Test
    public void fasterStopsAtNoDelay() throws Exception {
        AnimationCanvas c = new AnimationCanvas();
        // Four calls are enough to reach zero; the private delay is read through reflection.
        for (int i = 0; i < 4; i++) c.faster();
        assertEquals(0, Gui.field(c, "animSleep"));
    }

    @Test
    public void startRightAfterStopPlaysOn() throws Exception {
        AnimationCanvas c = canvasOf(3);
        c.startAnim();
        Thread.sleep(300);
        c.stopAnim();
        c.startAnim();
        Thread.sleep(300);
        int i = c.currentImageIdx;
        // The index taken after the second start must change within the wait's ten seconds, which
        // shows the restarted animation is advancing.
        Gui.waitFor("the canvas to play", () -> c.currentImageIdx != i);
        c.stopAnim();
    }

    /** ... and the thumbnails still take the set, the missing one as an empty slot. */
    @Test
    public void aPpmThatCannotBeOpenedOrReadFailsAlone() throws Exception {
        File text = new File(dir, "text.ppm");
        try (FileWriter w = new FileWriter(text)) {
            w.write("not a picture");
        }
        String missing = new File(dir, "missing.ppm").getPath();
        AnimationCanvas c = new AnimationCanvas();
        c.setCurrentImages(new String[] {text.getPath(), missing});
        // The text file still yields an image object, whose width is unknown (-1), while the
        // missing file's failure is reported by its path.
        assertEquals(-1, c.currentImages[0].getWidth(null));
        assertTrue(messages.toString().contains("Couldn't load " + missing));

        Frame f = new Frame();
        ThumbnailPanel panel = new ThumbnailPanel(order -> { });
        f.add(panel);
        // Gives the frame and panel native peers without showing a window.
        f.addNotify();
        panel.setCurrentImages(c.currentImages, new String[] {"text.ppm", "missing.ppm"});
        assertEquals("missing.ppm", panel.imageFileLabels[1].getText());
    }
}
