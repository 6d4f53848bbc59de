/*
 * Opens SimpleDialog from a DialogWindow and checks two rules. Set, and Enter in the field, pass
 * the text back to the window's label; Cancel leaves the label as it was.
 */
import static org.junit.Assert.assertEquals;

import java.awt.EventQueue;

import org.junit.Test;

/** SimpleDialog, opened from DialogWindow. */
public class DialogWindowTest {
    static DialogWindow window;

    static SimpleDialog open(String text) throws Exception {
        Gui.press(window, "Open dialog...");
        SimpleDialog d = Gui.showing(SimpleDialog.class);
        // Sets the text on the event thread, as a user's typing would.
        EventQueue.invokeAndWait(() -> d.field.setText(text));
        return d;
    }

    @Test
    public void setAndEnterPassTheTextButCancelDoesNot() throws Exception {
        window = new DialogWindow();
        EventQueue.invokeAndWait(() -> window.setVisible(true));
        Gui.press(open("hello"), "Set");
        assertEquals("hello", window.text.getText());
        SimpleDialog d = open("typed");
        // An action on the field itself stands for pressing Enter in it.
        Gui.act(d.field, "typed");
        assertEquals("typed", window.text.getText());
        Gui.press(open("dropped"), "Cancel");
        assertEquals("typed", window.text.getText());
    }
}
