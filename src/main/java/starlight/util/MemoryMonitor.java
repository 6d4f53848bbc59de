/*
 * Draws a shadowed pie of used against total JVM heap, with a "used/total" label under it. A
 * daemon thread started in the constructor refreshes it every sleepTime ms. Each tick,
 * updateMemoryMonitor renders into a lazily created offscreen image and copies that image straight
 * to the screen graphics. paint only clears to the background, and update delegates to paint. A
 * click shows a message box and requests gc, and the monitor thread closes that box once
 * dialogDelay ms have passed.
 */
package starlight.util;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import starlight.dialog.MessageBox;
import starlight.images.ImageLoader;
import starlight.ui.ImageCanvas;

/** A VM memory monitor. This class provides a quick pie-chart guess at
 * how near the JVM is to a memory-out situation, with the used and total
 * memory shown as a label. Clicking on it pops up a little broom dialog
 * then does a gc() call.
 */
public class MemoryMonitor extends Canvas implements Runnable, MouseListener
{
    static Runtime runtime = Runtime.getRuntime();

    /**
     * Polling interval of the monitor thread; the dialog-close check runs at this step too, so a
     * box closes between 500 and about 600 ms after opening.
     */
    static int sleepTime = 100; // ms

    static final Color bg = SystemColor.menu;
    static final Color fg = SystemColor.menuText;

    static final Color totalColor = Color.blue;
    static final Color usedColor = Color.yellow;

    /**
     * Shadow colours are darkened twice and drawn offset by shadowDepth beneath the main pie.
     */
    static final Color totalShadowColor = totalColor.darker().darker();
    static final Color usedShadowColor = usedColor.darker().darker();

    Font labelfont = new Font("SansSerif", Font.PLAIN, 11);

    private Image offscreen;

    int gap = 5;
    int border = 2;
    int grafW = 60;
    int grafH = 48;
    int shadowDepth = 5;

    /**
     * Written by the event thread in mouseClicked and read and cleared by the monitor thread,
     * hence volatile.
     */
    volatile MessageBox delayedMessage;
    long dialogOpenedAt;
    long dialogDelay = 500;

    /**
     * Indexed by how many 1024-scaling steps memstring took: b for bytes, then K, M, G, T, P.
     */
    final private static char[] suffixes = "bKMGTP".toCharArray();
    /**
     * Holds the current "used/total" text; labelcount marks how many chars are valid.
     */
    private char[] label = new char[12+10+10];

    private int labelcount;
    /**
     * Scratch space where memstring collects digits least significant first before copying them
     * into label.
     */
    private char[] buf = new char[32];

    private Dimension size;
    private FontMetrics fm;
    /**
     * Advance widths indexed by char code, cached with fm when the offscreen image is built; label
     * chars are digits, '/' and suffix letters, so indexing stays in range.
     */
    private int[] widths;

//------------------------------------------------------------------------------------------

    public MemoryMonitor()
    {
        setFont(labelfont);
        setSize(getPreferredSize());
        setBackground(bg);
        setForeground(fg);

        // The thread starts before the canvas is shown; until createImage succeeds each tick
        // returns early.
        Thread monitor = new Thread(this);
        monitor.setDaemon(true);
        monitor.start();
        addMouseListener(this);
    }

//------------------------------------------------------------------------------------------

    private void buildLabel(long free, long total)
    {
        // Resetting labelcount makes each call overwrite the previous label instead of appending
        // to it.
        labelcount = 0;
        memstring(total - free);
        label[labelcount++] = '/';
        memstring(total);
    }

//------------------------------------------------------------------------------------------

    /** Gets the font to render the text string in.
     *
     * @return The current font to render the text with.
     */
    public Font getFont()
    {
        return labelfont;
    }

//------------------------------------------------------------------------------------------

    public Dimension getPreferredSize()
    {
        // Room for the pie plus its shadow offset, border and gaps; height takes a third gap,
        // between pie and label.
        int w = grafW + shadowDepth + 2*border + 2*gap;
        int h = grafH + shadowDepth + 2*border + 3*gap;

        if (getFont() != null)
        {
            FontMetrics fm = getFontMetrics(getFont());
            // Widened if the sample text is wider than the pie, then the font height is added for
            // the label row.
            w = Math.max(w, fm.stringWidth("XXXK / XXXM") + 2*border + 2*gap);
            h += fm.getHeight();
        }

        return new Dimension(w, h);
    }

//------------------------------------------------------------------------------------------

    private void memstring(long amt)
    {
        int order = 0;

        // Scales by 1024 with rounding (512 added before the shift) until below 8192. Example:
        // 10,000,000 gives (10000000+512)>>10 = 9766, then (9766+512)>>10 = 10, order 2, so "10M".
        while (amt >= 8192)
        {
            amt += 512;
            amt >>= 10;
            order++;
        }
        int i = (int)amt;
        int len = 0;

        while (i >= 10)
        {
            // The digits come out least significant first.
            buf[len++] = (char)('0' + i%10);
            i /= 10;
        }

        // The last digit is written outside the loop so that zero still yields "0".
        buf[len++] = (char)('0'+i%10);

        // reverse the digits
        for (int j = len-1; j >= 0; j--)
        {
            label[labelcount++] = buf[j];
        }//for

        label[labelcount++] = suffixes[order];
    }

//------------------------------------------------------------------------------------------

    public void mouseClicked(MouseEvent e)
    {
        MessageBox box = new MessageBox(null,false);
        box.setTitle("MemoryBar info");
        box.useImageCanvas(new ImageCanvas(ImageLoader.loadImage("broom.gif")));
        box.ask("Sweeping memory...");
        // dialogOpenedAt is set before the volatile write of delayedMessage, so the monitor thread
        // that reads the box also sees its opening time.
        dialogOpenedAt = System.currentTimeMillis();

        // A box still open from an earlier click is closed before the new one replaces it.
        MessageBox open = delayedMessage;
        if (open != null)
            open.actionPerformed(new ActionEvent(this,ActionEvent.ACTION_PERFORMED,"Close"));

        delayedMessage = box;
        // gc runs on the event thread after the box is published; the next monitor tick redraws
        // with the new figures.
        runtime.gc();
    }//mouseClicked

    public void mouseEntered(MouseEvent e){}

    public void mouseExited(MouseEvent e){}

    public void mousePressed(MouseEvent e){}

    public void mouseReleased(MouseEvent e){}

//------------------------------------------------------------------------------------------

    public void paint(Graphics g)
    {
        // Only clears to the background; the pie and label reach the screen from the monitor
        // thread's direct copy, so after a repaint the area stays blank until the next tick.
        Dimension size = getSize ();
        g.setColor (getBackground ());
        g.fillRect(0,0, size.width, size.height);
    }

//------------------------------------------------------------------------------------------

    public void removeNotify()
    {
        super.removeNotify();

        // Dropping the image makes the next tick rebuild it; while the canvas is not displayable
        // createImage returns null and ticks draw nothing.
        if (offscreen != null)
        {
            offscreen.flush();
            offscreen = null;
        }
    }

//------------------------------------------------------------------------------------------

    public void run()
    {
        for(;;)
        {
            updateMemoryMonitor();
            if(delayedMessage != null)
            {
                // Checked every tick; a box is closed once more than dialogDelay ms have passed
                // since the click that opened it.
                if(System.currentTimeMillis()-dialogOpenedAt > dialogDelay)
                {
                    delayedMessage.actionPerformed(new ActionEvent(this,ActionEvent.ACTION_PERFORMED,"Close"));
                    delayedMessage=null;
                }
            }

            // Any exception, interruption included, is ignored, so the loop never ends; the daemon
            // flag lets the JVM exit regardless.
            try { Thread.sleep(sleepTime);
            }catch (Exception ignored){}
        }
    }

//------------------------------------------------------------------------------------------

    /** Sets the font to render the text string with.
     */
    public void setFont(Font f)
    {
        super.setFont(f);
        // Keeping labelfont in step makes getFont, getPreferredSize and the label drawing use the
        // font given here.
        this.labelfont = f;
    }

//------------------------------------------------------------------------------------------

    public void update(Graphics g)
    {
        // Skips AWT's default clear before paint, since paint fills the background itself.
        paint(g);
    }

//------------------------------------------------------------------------------------------

    void updateMemoryMonitor()
    {
        // removeNotify may drop the field at any time, so this update keeps its own reference.
        Image offscreen = this.offscreen;
        if (offscreen == null)
        {
            size = getPreferredSize ();
            // Sized from the preferred size, and the fills and label layout use this same size.
            this.offscreen = offscreen = createImage(size.width, size.height);
            if (offscreen == null)
            {
                return;
            }

            fm = getFontMetrics(labelfont);
            widths = fm.getWidths();
        }

        Graphics imagegraphic = offscreen.getGraphics();

        if (imagegraphic != null)
        {
            try {
                imagegraphic.setColor(bg);
                imagegraphic.fillRect(0, 0, size.width, size.height);

                long total = runtime.totalMemory();
                long free = runtime.freeMemory();
                // Used heap as degrees; multiplying before dividing keeps precision in long math.
                // Example: total 64M and free 16M give 360*48/64 = 270.
                int arc = (int)(360*(total-free)/total);

                int x = border + gap;
                int y = border + gap;

                imagegraphic.setColor(totalShadowColor);
                imagegraphic.fillOval(x+shadowDepth, y+shadowDepth, grafW, grafH);

                imagegraphic.setColor(usedShadowColor);
                // Start angle 90 with a negative extent sweeps clockwise from twelve o'clock,
                // drawn over the full oval in the total colour.
                imagegraphic.fillArc(x+shadowDepth, y+shadowDepth, grafW, grafH, 90, -arc);

                imagegraphic.setColor(totalColor);
                imagegraphic.fillOval(x, y, grafW, grafH);

                imagegraphic.setColor(usedColor);
                imagegraphic.fillArc(x, y, grafW, grafH, 90, -arc);

                // Moves below the pie and its shadow, and shifts half a shadow right so the label
                // centres under pie plus shadow.
                y += gap + grafH + shadowDepth;
                x += (shadowDepth/2);

                if (labelfont != null)
                {
                    buildLabel(free, total);
                    imagegraphic.setColor(fg);
                    int txtW = 0;
                    for(int i=0; i<labelcount; i++)
                    {
                        txtW+=widths[label[i]];
                    }
                    // Centres the label on the pie using the summed cached widths; e.g. txtW 50
                    // with grafW 60 moves x by 30-25 = 5, and wider text moves it left.
                    x += (grafW/2)-(txtW/2);
                    // The baseline is y plus the max ascent, so y marks the top of the text row.
                    imagegraphic.drawChars(label, 0, labelcount, x, y+fm.getMaxAscent());
                }

                Graphics screengraphic = getGraphics();
                if (screengraphic != null)
                {
                    try
                    {
                        // Copies the finished frame to the screen from this thread, outside paint.
                        screengraphic.drawImage(offscreen, 0, 0, null);
                    }//try
                    finally
                    {
                        screengraphic.dispose();
                    }
                }//if screengraphic != null
            }//try imagegraphic
            finally
            {
                imagegraphic.dispose();
            }
        }//if imagegraphic != null
    }//updateMemoryMonitor

//------------------------------------------------------------------------------------------

}//MemoryMonitor
