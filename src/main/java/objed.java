/*
 * Loads image files as the facings of a world object, plays them as an animation, shows them as
 * reorderable thumbnails and sends the chosen order to a world server. The File menu fills the
 * shared name and path arrays, AnimationCanvas turns the paths into images, and ThumbnailPanel
 * receives those images with this frame as its listener, so updateImageOrdering passes each new
 * order on to the canvas. Connecting takes settings from a modal WorldDialog, opens a socket and
 * hands it to a GraphicsConnection whose callbacks log in and answer negotiation. All components
 * are built in addNotify, so the panel and canvas fields stay null until the frame is first
 * displayed.
 */
import com.eh.gprot.Connection;
import com.eh.gprot.ConnectionHandler;
import com.eh.gprot.GraphicsConnection;
import com.eh.gprot.GraphicsConnectionHandler;
import com.eh.gprot.MsgID;
import com.eh.gprot.OCMsg;
import com.eh.gprot.PNMsg;
import com.eh.gprot.ehGprot;
import com.eh.gprot.ehGprotMsg;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Label;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.net.Socket;

import starlight.ui.FileSelector;
import starlight.util.FileTypeFilter;

public class objed extends Frame implements ConnectionHandler, GraphicsConnectionHandler, ImageOrderingListener
{
	public static final int DEFAULT_GRAPHICS_PORT = 11111;

	/**
	 * Both arrays use the same index for the same file. They are null until the first accepted
	 * selection that has at least one file, and each such selection replaces both. They are
	 * static, so every objed instance shares them.
	 */
	private static String[] imageFilenames = null;
    private static String[] imageFilePaths = null;

    /**
     * Settings are kept exactly as typed. The port is only parsed when connect runs.
     */
    protected String DNSName = "";
    protected String port = "";
    protected String proxyHost = "";
    protected String proxyPort = "";
    protected String character = "";
    protected String password = "";
    protected String worldName = "";

    // --- GUI stuff
    protected TextField objidText;
    /**
     * Null until the first successful connect; it is replaced on each reconnect, and null again
     * after a reconnect that fails or once the world closes the connection.
     */
    protected GraphicsConnection gconn = null;
    /**
     * Both fields are created in addNotify, and the image ordering passes between them.
     */
    protected ThumbnailPanel thumbnailPanel;
    protected AnimationCanvas objectAnimation;



    /**
     * Exits the whole JVM, not just this window.
     */
    public void shutdown()
    {
      setVisible(false);
      dispose();
      System.exit(0);
    }

    /**
     * On success gconn holds a started connection whose callbacks come back to this object. On any
     * failure the reason goes to NotifyUser and gconn stays null.
     */
    public void connect()
    {
       // Any earlier connection is terminated before parsing the port, so a bad port still drops
       // the old connection, and Submit Facings then reports that there is none.
       if (gconn != null)
        gconn.terminate();
       gconn = null;

       int thePort;
       try {
           // For example, a port of "abc" is reported as illegal and nothing is connected.
           thePort = Integer.parseInt(port);
       } catch (NumberFormatException e) {
           NotifyUser.error("Illegal port number: " + port);
           return;
       }

       NotifyUser.info("Connecting to "+ DNSName + ":" + thePort + " ...");

       Socket thesocket = null;
       try {
       	   // The socket constructor connects before it returns, and this runs from a menu handler,
       	   // so the window stops responding until the connect succeeds or fails.
       	   thesocket = new Socket(DNSName, thePort);
       } catch (IOException e) {
       	 // The message shows the port string as the user typed it.
       	 NotifyUser.error("Couldn't open socket to "+ DNSName + ":" + port);
         System.out.println(e);
       	 return;
       }

       NotifyUser.info("CONNECTED to " + DNSName + ":" + thePort);

       // This object is passed as both the base and the graphics handler. start() is only called
       // after gconn is assigned, so the callbacks can compare against the field.
       gconn = new GraphicsConnection(thesocket, this, this, 4);
       gconn.start();
    }

    // --- Connection handler (base)
    public void onNewConnection(int id, Socket s) {}

    /**
     * For character "hero" and password "pw" the line sent is "connect hero pw".
     */
    public void connectionReady(Connection conn) {

       // First of all send a "connect" command to log in with the character.
       String cmd = "connect " + character + " " + password;
       NotifyUser.info("Logging in using character " + character + "...");
	   conn.send(cmd);
    }

    public void connectionTerminated(Connection conn) {
	    // A connection that the world closed is forgotten, so Submit Facings reports that there is
	    // none instead of sending into it.
	    if (conn == gconn)
	        gconn = null;
	}

    // --- Connection handler (graphics)
    public void onGraphicsInput(String s, GraphicsConnection conn) {
        ehGprotMsg anObj;

        // Input the parser does not recognise comes back as null and is ignored.
        anObj = ehGprot.parseGraphicsInput(s);
        if (anObj == null) {
      	  return;
        }

	    // Only message ID 1 is handled. The cast to PNMsg depends on that ID always parsing to a
	    // negotiation message, and every other ID is dropped.
	    switch (anObj.getMsgID().getID()) {
	    case 1:
	    	// Handle negotiation msg
	    	ehGprot.handleNegotiation((PNMsg)anObj, conn);
	    	break;

  	    default:
	    	break;
	    }
    }
    public void onUnconnectedGraphicsInput(String s, GraphicsConnection conn) {
	    // Before login, only a line starting with the negotiation token is accepted. It marks the
	    // connection logged in and is then handled again as normal input, and any other line is
	    // discarded.
	    if (s.startsWith(MsgID.PN_MSGID.getIDToken())) {
		    conn.loggedIn();

			// Now, handle it as logged-in input
			onGraphicsInput(s, conn);
	    }
    }

	/**
	 * The gconn parameter hides the field of the same name. The Submit Facings handler checks that
	 * images are chosen, a connection exists and the ID is numeric before calling this.
	 */
	public void submitFacings(int objectID, GraphicsConnection gconn)
    {
    	// Get ordering from the thumbnail panel
    	int[] ordering = thumbnailPanel.getImageOrdering();

    	// Use this ordering to send facings to the server.
		for (int i=0; i < ordering.length; i++) {
			// Position i gets the file at ordering[i]. For example, ordering {2,0,1} with files a,
			// b, c sends facing 0 as c, facing 1 as a and facing 2 as b.
			String filename = imageFilenames[ordering[i]];
			OCMsg.ObjectFacing fd = new OCMsg.ObjectFacing(i, filename);

			OCMsg msg = new OCMsg(objectID, 0, 0, OCMsg.OCDT_EDIT_OBJECT_FACING, fd);

			// One message is sent per facing, so a failure partway through leaves only the earlier
			// facings sent.
			gconn.send(msg.toString());

			NotifyUser.info("Submitted facing " + filename + " for " + objectID);
		}
    }

    // --- ImageOrderingListener methods
	public void updateImageOrdering(int[] ordering) {
		  objectAnimation.setImageOrdering(ordering);
	}

    /**
     * The whole UI is built here rather than in the constructor, so the show() in main is what
     * creates it.
     */
    public void addNotify()
    {
      super.addNotify();

	  setTitle("eh Object Editor");
      setLayout(new GridBagLayout());
      setSize(600, 600);

      MenuBar mb = new MenuBar();

      Menu m;

      m = new Menu("File");
      MenuItem selectFacingsItem = new MenuItem("Select Facings...");
      m.add(selectFacingsItem);
      selectFacingsItem.addActionListener(new ActionListener()
      			 	 {
      			 		 public void actionPerformed(ActionEvent e) {
      			 		 	FileSelector sel = new FileSelector(objed.this, "Select file(s) to add", 0);
      			 		 	String [] imageTypes = {"*.gif", "*.ppm"};

		  				 	sel.addFilenameFilter("Image files  (*.gif, *.ppm)", new FileTypeFilter(imageTypes));
		  	  			 	sel.addFilenameFilter("All files    (*.*)", new FileTypeFilter("*.*"));

		  					sel.execute();

		  					if (sel.wasAccepted()) {
		  	   			 	  // get selected files
		  	   			 	  File[] sFiles = (File[])sel.getSelectedObjects();

		  	   			 	  // An accepted selection with no files leaves the previous images and
		  	   			 	  // names as they were.
		  	   			 	  if (sFiles.length>0) {
			                     imageFilenames = new String[sFiles.length];
			                     imageFilePaths = new String[sFiles.length];

		  	   			 	  	 // record file names and paths
		  	   			 	  	 for (int j = 0; j < sFiles.length; j++) {
		  	   			 	  	  	 imageFilenames[j]=sFiles[j].getName();
		  	   			 	  	  	 imageFilePaths[j]=sFiles[j].getPath();
		  						 }


		  	   			 	  	 // The canvas loads the paths and returns images in the same
		  	   			 	  	 // order. Passing them with the names keeps the thumbnail indexes
		  	   			 	  	 // in line with imageFilenames.
		  	   			 	  	 Image[] imgs = objectAnimation.setCurrentImages(imageFilePaths);

		  	   			 	  	 // Use thumbnail panel to set current images and order
		  	   			 	  	 thumbnailPanel.setCurrentImages(imgs, imageFilenames);

		  	   			 	  	 validate();
		  	   			 	  }
		  					}
      			 		 }
      			 	 });

      MenuItem connectItem = new MenuItem("Connect to world...");
      m.add(connectItem);
      connectItem.addActionListener(new ActionListener()
      			 	 {
      			 		 public void actionPerformed(ActionEvent e) {
                       	   // The two-argument constructor makes the dialog modal, so showDialog
                       	   // blocks until OK, Cancel or the close box.
                       	   WorldDialog d = new WorldDialog(objed.this, "Edit World Properties");
						   d.DNSName = objed.this.DNSName;
						   d.port = objed.this.port;
						   // Here the frame's proxyHost maps to the dialog's proxyDNSName.
						   d.proxyDNSName = objed.this.proxyHost;
						   d.proxyPort = objed.this.proxyPort;
						   d.character = objed.this.character;
						   d.password = objed.this.password;
                       	   boolean validInput = d.showDialog();

					       // Only OK copies the edited values back and reconnects. Cancel leaves
					       // the settings and the current connection alone.
					       if (validInput) {
					       	  objed.this.DNSName = d.DNSName;
					       	  objed.this.port = d.port;
					       	  objed.this.proxyHost = d.proxyDNSName;
					       	  objed.this.proxyPort = d.proxyPort;
					       	  objed.this.character = d.character;
					       	  objed.this.password = d.password;
					       	  objed.this.connect();
					       }
      			 		 }
      			 	 });

      m.addSeparator();

      MenuItem exit = new MenuItem("Exit");
      exit.addActionListener(new ActionListener()
      			 	 {
      			 		 public void actionPerformed(ActionEvent e)
      			 		 {
      			 		 	objed.this.shutdown();
      			 		 }
      			 	 });
      m.add(exit);
      mb.add(m);

      setMenuBar(mb);

      // -- Main panel
      Container mainPanel = new Panel();
      mainPanel.setLayout(new BorderLayout(0,0));

      // Add canvas in center of main panel
      objectAnimation = new AnimationCanvas();
      mainPanel.add("Center", objectAnimation);

      // South: object id box, etc
      Panel objField = new Panel();
      objField.setBackground(Color.lightGray);

      objField.add(new Label("Object ID:"));
      objidText = new TextField(5);
      objField.add(objidText);

      Button submitButton = new Button("Submit Facings");
      submitButton.addActionListener(new ActionListener()
			 	 {
			 		 public void actionPerformed(ActionEvent e) {
			 		 	  int obj_id = 0;
			 		 	  String objidStr = objidText.getText();

			 		 	  // Checks run in this order: images, connection, a non-empty ID, then a
			 		 	  // numeric ID. For example, "12a" passes the first three and fails the
			 		 	  // parse.
			 		 	  if (imageFilenames == null) {
			 		 	  	NotifyUser.info("You haven't selected any object images.");
			 		 	  	return;
			 		 	  }

			 		 	  if (gconn == null) {
			 		 		NotifyUser.info("You haven't connected to a world.");
			 		 		return;
			 		 	  }

			 		 	  if (objidStr.length() == 0) {
			 		 	  	NotifyUser.info("You haven't specified an object.");
			 		 	  	return;
			 		 	  }

			 		 	  try {
			 		 		  obj_id = Integer.parseInt(objidStr);
			 		 	  } catch (NumberFormatException ex) {
			 		 	  	 NotifyUser.info("You've specified an illegal object id.");
			 		 	  	 return;
			 		 	  }

			 		 	  objed.this.submitFacings(obj_id, objed.this.gconn);
			 		 }
			 	 });

      objField.add(submitButton);
      mainPanel.add("South", objField);

      // East: animation controls
      Container speedPanel = new Panel();
      speedPanel.setLayout(new GridLayout(6,1));

      Button stopButton = new Button("Stop");
      stopButton.addActionListener(new ActionListener()
			 	 {
			 		 public void actionPerformed(ActionEvent e) {
			 		 	objectAnimation.stopAnim();
			 		 }
			 	 });
      speedPanel.add(stopButton);

      Button startButton = new Button("Start");
      startButton.addActionListener(new ActionListener()
			 	 {
			 		 public void actionPerformed(ActionEvent e) {
			 		 	objectAnimation.startAnim();
			 		 }
			 	 });
      speedPanel.add(startButton);

      Button stepForwardButton = new Button("Step forward");
      stepForwardButton.addActionListener(new ActionListener()
			 	 {
			 		 public void actionPerformed(ActionEvent e) {
			 		 	objectAnimation.stepForward();
			 		 }
			 	 });
      speedPanel.add(stepForwardButton);

      Button stepBackwardButton = new Button("Step backward");
      stepBackwardButton.addActionListener(new ActionListener()
			 	 {
			 		 public void actionPerformed(ActionEvent e) {
			 		 	objectAnimation.stepBackward();
			 		 }
			 	 });
      speedPanel.add(stepBackwardButton);

      Button fasterButton = new Button("Faster");
      fasterButton.addActionListener(new ActionListener()
			 	 {
			 		 public void actionPerformed(ActionEvent e) {
			 		 	objectAnimation.faster();
			 		 }
			 	 });
      speedPanel.add(fasterButton);

      Button slowerButton = new Button("Slower");
      slowerButton.addActionListener(new ActionListener()
			 	 {
			 		 public void actionPerformed(ActionEvent e) {
			 		 	objectAnimation.slower();
			 		 }
			 	 });
      speedPanel.add(slowerButton);

      mainPanel.add("East", speedPanel);

      // Set up constraints for this layout manager
      GridBagConstraints gbc = new GridBagConstraints();
      // Weights get set for each component as follows: 0 - no resizing, 100 - completely resizable.
      gbc.weightx = 0.0;
      gbc.weighty = 0.0;
      // Remember, grid coords system is 0-indexed
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.gridwidth = 1;
      gbc.gridheight = 1;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.anchor = GridBagConstraints.NORTH;

      thumbnailPanel = new ThumbnailPanel(this);
      thumbnailPanel.setBackground(Color.lightGray);
      add(thumbnailPanel, gbc);

      gbc.weightx = 100.0;
      gbc.weighty = 100.0;

      // Remember, grid coords system is 0-indexed
      gbc.gridx = 1;
      gbc.gridy = 0;
      gbc.gridwidth = 1;
      gbc.gridheight = 1;
      gbc.fill = GridBagConstraints.BOTH;

      add(mainPanel, gbc);

      // Text area for errors
      TextArea errorTextArea = new TextArea(4, 80);
      // The error area has the same weights as the main panel, so the two share any extra height.
      gbc.weightx = 100.0;
      gbc.weighty = 100.0;
      gbc.gridx = 0;
      gbc.gridy = 1;
      gbc.gridwidth = 2;
      gbc.gridheight = 1;
      add(errorTextArea, gbc);

      // create error handler
	  NotifyUser.setErrorHandler(new TheErrorHandler(errorTextArea));

      // The animation runs from the start, and the Stop and Start buttons toggle it.
      objectAnimation.startAnim();
    }


	public static void main(String args[])
	{
		// show() runs addNotify, which builds the UI.
		new objed().show();
	}

	public objed() {
	  setBackground(Color.lightGray);

	  // Add a listener for window events to handle the close instruction
	  WindowAdapter wa = new WindowAdapter()
	  {
	     public void windowClosing(WindowEvent e)
	           {
			     // Closing the frame ends the program through shutdown.
			     if ( e.getSource() == objed.this )
			     {
			        objed.this.shutdown();
			     }
	           }
	  };

	  addWindowListener( wa );
	}

	// Embedded class: simple error handler

	static class TheErrorHandler implements ErrorHandler
	{
		private TextArea errorDisplay;

		/**
		 * The platform line separator is read once and shared by all handlers.
		 */
		private static String lineSeparator = System.getProperty("line.separator");

	    public void display(String s) {
	      errorDisplay.append(s + lineSeparator);
	    }

	    public TheErrorHandler(TextArea txa) {
	       errorDisplay=txa;
	    }
	}
}
