package starlight.ui;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;

/**
A modal file selector. It lists the entries of a directory, the working directory to begin with,
that the chosen filter accepts, the first filter added to begin with. A double click opens a
directory and ".." goes back up; several files can be chosen at once.

*/
public class FileSelector extends Dialog implements ActionListener, ItemListener
{
    /**
     * Starts at the working directory; later runs reopen the directory shown last.
     */
    private File directory = new File(System.getProperty("user.dir"));

    /* the files behind the list's items, in the same order */
    private ArrayList<File> entries = new ArrayList<File>();

    /**
     * Kept in step with filterChoice by index. addFilenameFilter adds to both.
     */
    private ArrayList<FilenameFilter> filters = new ArrayList<FilenameFilter>();

    private Choice filterChoice = new Choice();
    private Label directoryLabel = new Label();
    /**
     * 15 visible rows, with multiple selection on.
     */
    private List list = new List(15, true);
    private Button okButton = new Button("OK");
    private Button cancelButton = new Button("Cancel");

    private boolean accepted = false;
    /**
     * Empty until OK is pressed. Cancel leaves it as it was.
     */
    private File[] selected = new File[0];

//------------------------------------------------------------------------------------------

    /** The mode is java.awt.FileDialog.LOAD, the only one this selector offers. */
    public FileSelector(Frame owner, String title, int mode)
    {
        // Modal, so setVisible in execute() blocks until dispose().
        super(owner, title, true);
        add("North", directoryLabel);
        add("Center", list);
        Panel buttons = new Panel();
        buttons.add(filterChoice);
        buttons.add(okButton);
        buttons.add(cancelButton);
        add("South", buttons);

        filterChoice.addItemListener(this);
        list.addActionListener(this);
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
        setSize(450, 350);
    }

//------------------------------------------------------------------------------------------

    public void addFilenameFilter(String description, FilenameFilter filter)
    {
        // The first filter added is the one the Choice selects at first. execute() needs at least
        // one, because showDirectory indexes filters by the selected item.
        filters.add(filter);
        filterChoice.add(description);
    }

//------------------------------------------------------------------------------------------

    /** Shows the selector and returns when OK or Cancel closes it. */
    public void execute()
    {
        // The list is rebuilt at every showing, so it shows the current files.
        showDirectory(directory);
        setVisible(true);
    }

//------------------------------------------------------------------------------------------

    public boolean wasAccepted()
    {
        return accepted;
    }

//------------------------------------------------------------------------------------------

    /** The files chosen when OK was pressed, as a File[]. */
    public Object[] getSelectedObjects()
    {
        // Holds File objects; the array is empty if OK chose nothing.
        return selected;
    }

//------------------------------------------------------------------------------------------

    private void showDirectory(File dir)
    {
        directory = dir;
        directoryLabel.setText(dir.getPath());
        list.removeAll();
        entries.clear();
        // A root has no parent and so gets no "..". When ".." is present it sits at index 0,
        // keeping list items and entries aligned.
        if (dir.getParentFile() != null)
        {
            list.add("..");
            entries.add(dir.getParentFile());
        }
        // Names sort by String order, so uppercase letters come before lowercase.
        String[] names = dir.list(filters.get(filterChoice.getSelectedIndex()));
        Arrays.sort(names);
        for (int i = 0; i < names.length; i++)
        {
            File f = new File(dir, names[i]);
            // A directory shows with a trailing "/", e.g. "sub/"; entries keep the File itself.
            list.add(f.isDirectory() ? names[i] + "/" : names[i]);
            entries.add(f);
        }
    }

//------------------------------------------------------------------------------------------

    public void itemStateChanged(ItemEvent e)
    {
        // A new filter relists the same directory.
        showDirectory(directory);
    }

//------------------------------------------------------------------------------------------

    public void actionPerformed(ActionEvent e)
    {
        Object o = e.getSource();
        if (o == list)
        {
            // a double click: open the entry if it is a directory
            File f = entries.get(Arrays.asList(list.getItems()).indexOf(e.getActionCommand()));
            // A double click on a file only opens nothing; files are taken with OK.
            if (f.isDirectory())
            {
                showDirectory(f);
            }
            return;
        }
        if (o == okButton)
        {
            // Selected indexes map straight into entries, since both lists share one order; ".."
            // and directories can be chosen too.
            int[] ix = list.getSelectedIndexes();
            selected = new File[ix.length];
            for (int i = 0; i < ix.length; i++)
            {
                selected[i] = entries.get(ix[i]);
            }
            // Set only by OK. Cancel reaches dispose() with accepted left as it was.
            accepted = true;
        }
        // Both OK and Cancel close the selector, which lets execute() return.
        dispose();
    }

//------------------------------------------------------------------------------------------

}//FileSelector
