package starlight.dialog;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import starlight.ui.ImageCanvas;

/**
A box that shows a message, with an optional image beside it, until its "Close" button or a
"Close" action closes it.

*/
public class MessageBox extends Dialog implements ActionListener
{

//------------------------------------------------------------------------------------------

    public MessageBox(Frame owner, boolean modal)
    {
        super(owner, modal);
        // Leaves 10-pixel gaps between the image, the message and the buttons.
        setLayout(new BorderLayout(10,10));
    }

//------------------------------------------------------------------------------------------

    public void useImageCanvas(ImageCanvas canvas)
    {
        // Call this before ask(), so that pack() there sizes the box with the image in it.
        add("West", canvas);
    }

//------------------------------------------------------------------------------------------

    /** Shows the message; a modal box returns when it is closed. */
    public void ask(String message)
    {
        // Each call adds the message and the buttons; pack() then fits the box to them.
        add("Center", new Label(message));
        Panel buttons = new Panel(new FlowLayout(FlowLayout.CENTER));
        Button close = new Button("Close");
        close.addActionListener(this);
        buttons.add(close);
        add("South", buttons);
        pack();
        setVisible(true);
    }

//------------------------------------------------------------------------------------------

    public void actionPerformed(ActionEvent e)
    {
        // Only the "Close" command closes the box; a button's command is its label.
        if ("Close".equals(e.getActionCommand()))
        {
            // For a modal box, this makes the setVisible call in ask() return.
            dispose();
        }
    }

//------------------------------------------------------------------------------------------

}//MessageBox
