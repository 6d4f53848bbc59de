/*
 * Drives the File menu's "Connect to world..." dialog against a server socket that the test opens
 * on loopback, playing the world's side of login and negotiation. It checks the lines sent and the
 * status messages the editor shows. It also checks that the dialog keeps values confirmed with OK
 * and drops those left by Cancel or the close box, and that a reused dialog's showDialog reports
 * OK and Cancel apart. Bad ports and refused connections must be reported. All tests share the
 * editor that ObjedTest.start opens.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;

import org.junit.BeforeClass;
import org.junit.Test;

/** File > Connect to world..., against a world that the test plays on loopback. */
public class ConnectTest {
    static ServerSocket world;
    static String port;

    @BeforeClass
    public static void start() throws Exception {
        ObjedTest.start();
        // Port 0 lets the system pick a free port; the 10-second timeout makes an accept with no
        // client fail instead of hanging.
        world = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        world.setSoTimeout(10000);
        port = "" + world.getLocalPort();
    }

    static WorldDialog openDialog() throws Exception {
        // Gui.act posts the menu item's action and waits; Gui.showing then polls until a
        // WorldDialog is on screen.
        Gui.act(Gui.menuItem(ObjedTest.editor.getMenuBar(), "Connect to world..."), "Connect to world...");
        return Gui.showing(WorldDialog.class);
    }

    static void connectTo(String host, String port) throws Exception {
        WorldDialog d = openDialog();
        d.DNSNameField.setText(host);
        d.portField.setText(port);
        d.characterField.setText("Alice");
        d.passwordField.setText("secret");
        Gui.press(d, "OK");
    }

    @Test
    public void okConnectsAndLogsInWhileCancelAndTheCloseBoxKeepTheOldValues() throws Exception {
        connectTo("localhost", port);
        try (Socket s = world.accept()) {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
            // The editor's first line is the login, "connect" with character and password; the
            // world then offers version 1 and expects the same version back.
            assertEquals("connect Alice secret", in.readLine());
            s.getOutputStream().write("PN 1\n".getBytes());
            assertEquals("PN 1", in.readLine());
        }
        String messages = ObjedTest.messages();
        assertTrue(messages.contains("Connecting to localhost:" + port + " ..."));
        assertTrue(messages.contains("CONNECTED to localhost:" + port));
        assertTrue(messages.contains("Logging in using character Alice..."));

        WorldDialog d = openDialog();
        assertEquals("localhost", d.DNSNameField.getText());
        assertEquals("secret", d.passwordField.getText());
        // The password field shows '*' for each character and keeps the password confirmed with
        // OK.
        assertEquals('*', d.passwordField.getEchoChar());
        d.portField.setText("1");
        Gui.press(d, "Cancel");
        d = openDialog();
        assertEquals(port, d.portField.getText());
        d.portField.setText("1");
        // The close box is worked by posting WINDOW_CLOSING directly; sync then waits until it is
        // handled.
        Gui.post(new WindowEvent(d, WindowEvent.WINDOW_CLOSING));
        Gui.sync();
        assertEquals(port, ObjedTest.editor.port);
        // With a short timeout, accept must time out, which shows that neither Cancel nor the
        // close box opened a connection.
        world.setSoTimeout(500);
        try {
            world.accept();
            fail("Cancel connected");
        } catch (SocketTimeoutException e) {
        }
    }

    /** One dialog shown twice: OK, then Cancel. */
    @Test
    public void cancelAfterAnEarlierOkSaysCancel() throws Exception {
        WorldDialog d = new WorldDialog(ObjedTest.editor, "Edit World Properties");
        boolean[] ok = new boolean[2];
        for (int i = 0; i < 2; i++) {
            // A copy of i, since the lambda needs an effectively final value.
            int n = i;
            // showDialog blocks while the modal dialog shows, so it runs on its own thread while
            // the test thread presses the button and then joins.
            Thread shown = new Thread(() -> ok[n] = d.showDialog());
            shown.start();
            Gui.waitFor("the dialog", d::isShowing);
            Gui.press(d, n == 0 ? "OK" : "Cancel");
            shown.join(10000);
        }
        assertTrue(ok[0]);
        assertFalse(ok[1]);
    }

    @Test
    public void aBadPortOrNoServerIsReported() throws Exception {
        connectTo("localhost", "eleven");
        assertTrue(ObjedTest.messages().contains("ERROR: Illegal port number: eleven"));
        // Opening and then closing a server socket gives a port that is very likely free, so the
        // connect attempt is refused.
        ServerSocket gone = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        gone.close();
        connectTo("localhost", "" + gone.getLocalPort());
        assertTrue(ObjedTest.messages().contains("ERROR: Couldn't open socket to localhost:" + gone.getLocalPort()));
    }
}
