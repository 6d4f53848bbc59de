import static org.junit.Assert.fail;

import java.awt.AWTEvent;
import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Image;
import java.awt.List;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.awt.image.PixelGrabber;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import starlight.ui.FileSelector;

/** Works the program's windows through the AWT event queue, as a user's clicks do. */
class Gui {
    static void post(AWTEvent e) {
        // Posting through the system event queue handles the event in order, as a real click is
        // handled.
        Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(e);
    }

    /** Presses a button, picks a menu item or list entry, or hits Enter in a field. */
    static void act(Object source, String command) throws Exception {
        post(new ActionEvent(source, ActionEvent.ACTION_PERFORMED, command));
        // Returns only after the event has been handled.
        sync();
    }

    static void press(Container root, String label) throws Exception {
        act(find(root, Button.class, label), label);
    }

    /** Waits until the events posted so far are handled, or a modal dialog took over. */
    static void sync() throws Exception {
        // The empty task runs after every event posted before it. A modal dialog shown by a
        // handler pumps events itself, so this returns anyway.
        EventQueue.invokeAndWait(() -> { });
    }

    static void waitFor(String what, BooleanSupplier done) throws Exception {
        // 100 tries, 100 ms apart, give about 10 s.
        for (int i = 0; i < 100; i++) {
            if (done.getAsBoolean()) return;
            Thread.sleep(100);
        }
        fail("timed out waiting for " + what);
    }

    static <T extends Window> T showing(Class<T> type) throws Exception {
        Window[] found = new Window[1];
        waitFor(type.getName(), () -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && type.isInstance(w)) found[0] = w;
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    /** The component of this type, with this label if one is given, or null. */
    static <T extends Component> T find(Container root, Class<T> type, String label) {
        for (Component c : root.getComponents()) {
            // A Button is compared by its label, anything else as a Label by its text. With a
            // label given, type must be Button or Label.
            if (type.isInstance(c) && (label == null || label.equals(c instanceof Button
                    ? ((Button) c).getLabel() : ((java.awt.Label) c).getText())))
                return type.cast(c);
            if (c instanceof Container) {
                T t = find((Container) c, type, label);
                if (t != null) return t;
            }
        }
        return null;
    }

    static MenuItem menuItem(MenuBar bar, String label) {
        // Only the first menu is searched.
        Menu m = bar.getMenu(0);
        for (int i = 0; i < m.getItemCount(); i++)
            if (m.getItem(i).getLabel().equals(label)) return m.getItem(i);
        return null;
    }

    /** In the open FileSelector: opens each directory from the working directory down to dir. */
    static List openDirectory(File dir) throws Exception {
        List list = find(showing(FileSelector.class), List.class, null);
        Path from = new File(System.getProperty("user.dir")).toPath();
        // Each step is opened by its list text, e.g. target/test-data/selector opens "target/",
        // "test-data/", then "selector/". dir must lie under the working directory.
        for (Path p : from.relativize(dir.getAbsoluteFile().toPath())) act(list, p + "/");
        return list;
    }

    /** In the open FileSelector: opens dir, picks the names and presses OK. */
    static void chooseFiles(File dir, String... names) throws Exception {
        List list = openDirectory(dir);
        // Each name is picked by its list text.
        for (String n : names) list.select(Arrays.asList(list.getItems()).indexOf(n));
        press(showing(FileSelector.class), "OK");
    }

    static File folder(String name) {
        // Relative to the working directory, where the selector starts.
        File dir = new File("target/test-data/" + name);
        dir.mkdirs();
        return dir;
    }

    static File gif(File dir, String name, Color c) throws Exception {
        // 48x48, the same size that ppm() writes.
        BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = img.getGraphics();
        g.setColor(c);
        g.fillRect(0, 0, 48, 48);
        File f = new File(dir, name);
        ImageIO.write(img, "gif", f);
        return f;
    }

    /** A binary (P6) PPM of one colour. */
    static File ppm(File dir, String name, Color c) throws Exception {
        File f = new File(dir, name);
        try (OutputStream out = new FileOutputStream(f)) {
            // The header gives the magic number, the width and height, and the maximum value 255,
            // followed by 3 bytes per pixel.
            out.write("P6\n48 48\n255\n".getBytes());
            for (int i = 0; i < 48 * 48; i++)
                out.write(new byte[] {(byte) c.getRed(), (byte) c.getGreen(), (byte) c.getBlue()});
        }
        return f;
    }

    /** The colour of the image's top-left pixel, as RGB. */
    static int rgb(Image img) throws Exception {
        int[] p = new int[1];
        new PixelGrabber(img, 0, 0, 1, 1, p, 0, 1).grabPixels();
        // Drops the alpha byte.
        return p[0] & 0xffffff;
    }

    static Object field(Object o, String name) throws Exception {
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        // Needed to read private fields.
        f.setAccessible(true);
        return f.get(o);
    }
}
