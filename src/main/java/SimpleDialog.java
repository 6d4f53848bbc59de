import java.awt.Button;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Modal dialog that collects one line of text and passes it to the owning frame.
 */
class SimpleDialog extends Dialog implements ActionListener {
    /**
      * A TextField widget in the dialog.
      */
    TextField field;

    /**
      * A reference to the parent dialog window.
      */
    DialogWindow parent;
    Button setButton;

    /**
      * Handles the events passed to this dialog window.
      */

    public void actionPerformed(ActionEvent evt) {
        // Both Set and Enter in the field pass the text back. Cancel only hides the dialog.
        Object o = evt.getSource();
        if (o == setButton || o == field) {
            parent.setText(field.getText());
        }
        // Selects the existing text so that the next opening of the dialog lets the user type over
        // it.
        field.selectAll();
        setVisible(false);
    }

    /**
      * This is the constructor for this widget. It provides the
      * layout of the dialog box; in this case, we place a label and a
      * text field, and a panel with the "Cancel" and "Set" buttons;
      * the dialog window is then sized to fit its contents.
      */
    SimpleDialog(Frame f, String name) {
        // The true argument makes the dialog modal, so it blocks input to its owner while visible.
        super(f, name, true);
        // The owner must be a DialogWindow; any other Frame throws ClassCastException here.
        parent = (DialogWindow)f;

        // Design the dialog box and add it to the center
        Panel messagePanel = new Panel();
        messagePanel.add(new Label("Enter random text here:"));
        field = new TextField(40);
        field.addActionListener(this);
        messagePanel.add(field);
        add("Center", messagePanel);
        
        // Design the panel to hold the cancel and set buttons, stacked
        // in a horizontal row and justified to the right of the
        // FlowLayout. Handler is "this".
        Panel buttonPanel = new Panel();
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        Button cancelButton = new Button("Cancel");
        cancelButton.addActionListener(this);
        setButton = new Button("Set");
        setButton.addActionListener(this);
        buttonPanel.add(cancelButton);
        buttonPanel.add(setButton);
        add("South", buttonPanel);

        // Layout the dialog box according to it's contents

        pack();
    }
}
