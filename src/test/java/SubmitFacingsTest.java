/*
 * Presses Submit Facings on a fresh editor with each condition that makes it refuse, checking the
 * message for each. It then connects to a loopback ServerSocket standing in for the world and
 * checks the login line and the one line sent per facing. Finally it closes the socket and checks
 * that the editor refuses again.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

/** Submit Facings: its refusals, then one line a facing in the thumbnails' order. */
public class SubmitFacingsTest {
    /**
     * The id is set on the event thread, and the check looks for the message anywhere in the
     * message area.
     */
    static void submit(String id, String message) throws Exception {
        EventQueue.invokeAndWait(() -> ObjedTest.editor.objidText.setText(id));
        Gui.press(ObjedTest.editor, "Submit Facings");
        assertTrue(message, ObjedTest.messages().contains(message));
    }

    @Test
    public void submitSendsOneLineAFacingInTheThumbnailsOrder() throws Exception {
        // start() replaces the shared editor, so this one has no facings yet and chooseFacings
        // will load them.
        ObjedTest.start();
        objed editor = ObjedTest.editor;
        submit("42", "You haven't selected any object images.");
        ObjedTest.chooseFacings();
        submit("42", "You haven't connected to a world.");

        // Port 0 takes any free port, on loopback only.
        ServerSocket world = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        editor.DNSName = "localhost";
        editor.port = "" + world.getLocalPort();
        editor.character = "Bob";
        editor.password = "pw";
        EventQueue.invokeAndWait(editor::connect);
        try (Socket s = world.accept()) {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
            // The first line sent is "connect", then the character and the password.
            assertEquals("connect Bob pw", in.readLine());
            submit("", "You haven't specified an object.");
            submit("4x", "You've specified an illegal object id.");
            // Moves blue to the end, giving green, red, blue.
            ObjedTest.drag(0, 2);
            submit("42", "Submitted facing blue.ppm for 42");
            // Each line is "OC", the id, "0 0 1", the slot and the file name, in slot order.
            assertEquals("OC 42 0 0 1 0 green.gif", in.readLine());
            assertEquals("OC 42 0 0 1 1 red.gif", in.readLine());
            assertEquals("OC 42 0 0 1 2 blue.ppm", in.readLine());
        }
        assertTrue(ObjedTest.messages().contains("Submitted facing green.gif for 42"));

        // Closing the socket by leaving the try block must make the editor drop its connection.
        Gui.waitFor("the closed connection to be dropped", () -> editor.gconn == null);
        submit("42", "You haven't connected to a world.");
        // endsWith checks that this refusal is the last message written.
        assertTrue(ObjedTest.messages().endsWith("You haven't connected to a world." + System.lineSeparator()));
    }
}
