import java.awt.Button;
import java.awt.Frame;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * The frame that owns a SimpleDialog: its button opens the dialog, and it shows the text that the
 * dialog passes back.
 */
public class DialogWindow extends Frame implements ActionListener {
    /**
      * Shows the text passed back by the dialog.
      */
    Label text = new Label("(no text yet)");

    /**
      * The dialog, kept so that each opening shows the last text.
      */
    SimpleDialog dialog;

    /**
     * Called back by the dialog with the text it passes; the label shows it until the next call.
     */
    public void setText(String s) {
        text.setText(s);
    }

    /**
      * Opens the dialog; it is modal, so this returns when it closes.
      */
    public void actionPerformed(ActionEvent evt) {
        dialog.setVisible(true);
    }

    DialogWindow() {
        super("DialogWindow");
        add("Center", text);
        Button open = new Button("Open dialog...");
        open.addActionListener(this);
        add("South", open);
        // The dialog is made once, owned by this frame, so every opening shows the same dialog
        // with its last text.
        dialog = new SimpleDialog(this, "SimpleDialog");
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                // Closing the frame ends the whole program, an open dialog included.
                System.exit(0);
            }
        });
        // A fixed 400 by 120 size is used, not pack().
        setSize(400, 120);
    }

    public static void main(String args[]) {
        new DialogWindow().setVisible(true);
    }
}
