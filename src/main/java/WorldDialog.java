import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Point;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

//---------------------------------------------------------------------------

public class WorldDialog extends Dialog
{

   String DNSName = "";
   String port = "";
   String proxyDNSName = "";
   String proxyPort = "";
   String character = "";
   String password = "";
   boolean fComponentsAdjusted = false;
   protected boolean retval = false;

   //---------------------------------------------------------------------------

   public void addNotify()
   {
      // Record the size of the window prior to calling parents addNotify.
      Dimension size = getSize();
      // The size is read before the peer exists; once the peer is created, the insets are known
      // and the window is grown by them so the 410x448 client area stays usable.
      super.addNotify();
      // addNotify can run again after the peer is recreated, and this guard keeps the insets from
      // being added to the size and to every component twice.
      if (fComponentsAdjusted)
         return;
      // Adjust components according to the insets
      setSize(getInsets().left+getInsets().right+size.width,
         getInsets().top+getInsets().bottom+size.height);
      // Components were placed with null layout in client coordinates, so each one is shifted by
      // the top-left insets; with a left inset of 4 and a top inset of 23, the OK button moves
      // from (120, 396) to (124, 419).
      Component components[] = getComponents();
      for (int i = 0; i < components.length; i++)
      {
         Point p = components[i].getLocation();
         p.translate(getInsets().left, getInsets().top);
         components[i].setLocation(p);
      }
      // Set only after both the window and the components have been adjusted, so a later call
      // returns early.
      fComponentsAdjusted = true;
   }


   /** Display the dialog, initialise fields and receive field values from user.
    *
    *  @return true if user pressed OK or false if user pressed Cancel.
    */
   public boolean showDialog()
   {
      // Initialise fields
      DNSNameField.setText(DNSName);
      // Fields are filled from the public strings, which the caller sets between construction and
      // this call.
      portField.setText(port);
      proxyDNSNameField.setText(proxyDNSName);
      proxyPortField.setText(proxyPort);
      characterField.setText(character);
      passwordField.setText(password);

      // The return value is only meaningful when the dialog is modal; show() then blocks until OK,
      // Cancel or the close box disposes the window. Only OK sets it again.
      retval = false;
      show();

      // Values get assigned in EventHandler
      return retval;
   }


   /** Cancel the dialog if X box selected. */
   void WorldDialog_WindowClosing(WindowEvent event)
   {
      // Closing the window leaves retval false, so it is treated the same as Cancel.
      dispose();
   }

   //---------------------------------------------------------------------------

   Button okButton;

   /**
    * The public strings are only overwritten on OK, so after Cancel the caller keeps its old
    * values.
    */
   void okButton_Action(ActionEvent event)
   {
      DNSName = DNSNameField.getText();
      port = portField.getText();
      proxyDNSName = proxyDNSNameField.getText();
      proxyPort = proxyPortField.getText();
      character = characterField.getText();
      password = passwordField.getText();
      // retval must be set before the dialog is hidden, because hiding it releases the blocked
      // showDialog call that returns this flag.
      retval = true;
      setVisible(false);
      dispose();
   }

   //---------------------------------------------------------------------------

   Button cancelButton;

   /**
    * retval stays false, as showDialog set it, and the stored strings are left unchanged.
    */
   void cancelButton_Action(ActionEvent event)
   {
      setVisible(false);
      dispose();
   }

   //---------------------------------------------------------------------------

   TextField DNSNameField;

   Label DNSNameLabel;

   //---------------------------------------------------------------------------

   TextField portField;

   Label portLabel;

   //---------------------------------------------------------------------------

   TextField proxyDNSNameField;

   Label proxyPortLabel;

   //---------------------------------------------------------------------------

   TextField proxyPortField;

   Label proxyDNSNameLabel;

   //---------------------------------------------------------------------------

   TextField characterField;

   Label characterLabel;

   //---------------------------------------------------------------------------

   TextField passwordField;

   Label passwordLabel;

   //---------------------------------------------------------------------------

   public WorldDialog(Frame parent, boolean modal)
   {
      // Calling superclass constructor
      super(parent, modal);

	  // With no layout manager, the setBounds values below are exact client positions, and
	  // addNotify shifts them by the insets.
	  setLayout(null);

	  // Frame component is invisible by default
	  setVisible(false);

	  setSize(410, 448);

	  // OK Button
	  okButton = new Button();
	  okButton.setLabel("OK");
	  okButton.setBounds(120, 396, 70, 26);
	  okButton.setBackground(Color.lightGray);
	  add(okButton);

	  // Cancel Button
	  cancelButton = new Button();
	  cancelButton.setLabel("Cancel");
	  cancelButton.setBounds(216, 396, 70, 26);
	  cancelButton.setBackground(Color.lightGray);
	  add(cancelButton);

	  DNSNameField = new TextField();
	  DNSNameField.setBounds(12, 48, 384, 28);
	  add(DNSNameField);

	  // Each label sits in the 24 pixels above its field, and pairs repeat every 60 pixels, from
	  // y=24 down to the password field at y=348.
	  DNSNameLabel = new Label("DNS Name (or IP address):");
	  DNSNameLabel.setBounds(12, 24, 384, 24);
	  add(DNSNameLabel);

	  portField = new TextField();
	  portField.setBounds(12, 108, 384, 28);
	  add(portField);

	  portLabel = new Label("Port Number:");
	  portLabel.setBounds(12, 84, 384, 24);
	  add(portLabel);

	  proxyDNSNameField = new TextField();
	  proxyDNSNameField.setBounds(12, 168, 384, 28);
	  add(proxyDNSNameField);

	  proxyDNSNameLabel = new Label("Proxy DNS Name (or IP address) (if applicable):");
	  proxyDNSNameLabel.setBounds(12, 144, 384, 24);
	  add(proxyDNSNameLabel);

	  proxyPortField = new TextField();
	  proxyPortField.setBounds(12, 228, 384, 28);
	  add(proxyPortField);

	  proxyPortLabel = new Label("Proxy Port Number (if applicable):");
	  proxyPortLabel.setBounds(12, 204, 384, 24);
	  add(proxyPortLabel);

	  characterField = new TextField();
	  characterField.setBounds(12, 288, 384, 28);
	  add(characterField);

	  characterLabel = new Label("Character name:");
	  characterLabel.setBounds(12, 264, 384, 24);
	  add(characterLabel);

	  // The password field shows '*' in place of each character typed.
	  passwordField = new TextField();
	  passwordField.setEchoChar('*');
	  passwordField.setBounds(12, 348, 384, 28);
	  add(passwordField);

	  passwordLabel = new Label("Password:");
	  passwordLabel.setBounds(12, 324, 384, 24);
	  add(passwordLabel);

	  setTitle("World Address Dialog");
	  // Closing is routed through a listener that only reacts to events whose source is this
	  // dialog.
	  this.addWindowListener(new SymWindow(this));


	  // One listener serves both buttons and dispatches on the event source.
	  SymAction lSymAction = new SymAction();
	  okButton.addActionListener(lSymAction);
	  cancelButton.addActionListener(lSymAction);

   }


   //---------------------------------------------------------------------------

   /** Constructor for the option dialog with a label specified at construction.
    *  Use showDialog() to actually display the dialog
    */
   public WorldDialog(Frame parent, String title)
   {
      // Calling main constructor
      this(parent, true);
      // This constructor is always modal, which showDialog relies on to return the user's choice.
      setTitle(title);
   }

   //---------------------------------------------------------------------------

   class SymWindow extends WindowAdapter
   {
      WorldDialog adaptee;
      SymWindow(WorldDialog adaptee)
      {
		 this.adaptee = adaptee;
	  }
	  public void windowClosing(WindowEvent event)
	  {
		 // Events from any other window are ignored.
		 if (event.getSource() == adaptee)
		    adaptee.WorldDialog_WindowClosing(event);
      }
   }


   //---------------------------------------------------------------------------

// The SymAction class is an implementation of ActionListener interface
// designed for multiplexing many of events into one class.
   class SymAction implements ActionListener
   {
      public void actionPerformed(ActionEvent event)
      {
         Object o =  event.getSource();
		 // Sources are compared by identity against the two button fields; any other source does
		 // nothing.
		 if (o == WorldDialog.this.okButton)
		    okButton_Action(event);
		 else if (o == WorldDialog.this.cancelButton)
		    cancelButton_Action(event);
      }
   }


}
