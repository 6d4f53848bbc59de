/*
 * Builds a folder holding a GIF, a PPM, a text file and a subfolder with its own GIF. It then
 * works File > Select Facings... through the FileSelector: the default and "All files" filters,
 * opening the subfolder and going back with "..", and choosing two files with OK. Finally it
 * checks that Cancel adds nothing.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.Choice;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.List;
import java.awt.event.ItemEvent;
import java.io.File;

import org.junit.Test;

import starlight.ui.FileSelector;

/** File > Select Facings...: the selector's filters, directories, OK and Cancel. */
public class FileSelectorTest {
    static FileSelector open() throws Exception {
        Gui.act(Gui.menuItem(ObjedTest.editor.getMenuBar(), "Select Facings..."), "Select Facings...");
        return Gui.showing(FileSelector.class);
    }

    @Test
    public void theSelectorFiltersOpensDirectoriesAndHandsOnTheChosenFiles() throws Exception {
        File dir = Gui.folder("selector");
        Gui.gif(dir, "a.gif", Color.red);
        Gui.ppm(dir, "b.ppm", Color.blue);
        new File(dir, "notes.txt").createNewFile();
        Gui.gif(Gui.folder("selector/sub"), "c.gif", Color.green);
        ObjedTest.start();

        FileSelector sel = open();
        assertEquals("Select file(s) to add", sel.getTitle());
        Choice filter = Gui.find(sel, Choice.class, null);
        assertEquals("Image files  (*.gif, *.ppm)", filter.getSelectedItem());
        // Walks from the working directory down to dir by acting on each path part with a trailing
        // slash, as a double click does.
        List list = Gui.openDirectory(dir);
        assertArrayEquals(new String[] {"..", "a.gif", "b.ppm", "sub/"}, list.getItems());
        EventQueue.invokeAndWait(() -> filter.select("All files    (*.*)"));
        // Selecting a Choice item from code fires no ItemEvent, so one is posted to make the
        // selector list the directory again.
        Gui.post(new ItemEvent(filter, ItemEvent.ITEM_STATE_CHANGED, filter.getSelectedItem(), ItemEvent.SELECTED));
        Gui.sync();
        String[] all = {"..", "a.gif", "b.ppm", "notes.txt", "sub/"};
        assertArrayEquals(all, list.getItems());
        Gui.act(list, "sub/");
        assertArrayEquals(new String[] {"..", "c.gif"}, list.getItems());
        Gui.act(list, "..");
        assertArrayEquals(all, list.getItems());
        // Indexes 1 and 2 are a.gif and b.ppm, below ".." at 0; the list allows several
        // selections, so both stay chosen.
        list.select(1);
        list.select(2);
        Gui.press(sel, "OK");
        Gui.waitFor("the chosen facings", () -> ObjedTest.editor.thumbnailPanel.imageFileLabels != null);
        // b.ppm as the second label shows that both chosen files reached the thumbnail panel in
        // list order.
        assertEquals("b.ppm", ObjedTest.editor.thumbnailPanel.imageFileLabels[1].getText());

        sel = open();
        Gui.openDirectory(dir).select(1);
        Gui.press(sel, "Cancel");
        assertFalse(sel.wasAccepted());
        // Still two images, so the entry selected before Cancel was not added.
        assertEquals(2, ObjedTest.editor.objectAnimation.currentImages.length);
    }
}
