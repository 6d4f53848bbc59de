/*
 * Checks that each protocol message reads back from its own line and that unknown or malformed
 * lines parse to null. It then connects an editor to a loopback world. The editor must answer the
 * world's negotiation, and it may hand on only the lines that arrive after that answer. An
 * anonymous subclass records each line that reaches onGraphicsInput before passing it on.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

import org.junit.Test;

import com.eh.gprot.GraphicsConnection;
import com.eh.gprot.MsgID;
import com.eh.gprot.OCMsg;
import com.eh.gprot.PNMsg;
import com.eh.gprot.ehGprot;

/** The graphics protocol's lines, and what objed takes of them before and after login. */
public class GprotTest {
    @Test
    public void eachMessageReadsBackFromItsLine() {
        String pn = new PNMsg(3).toString();
        assertEquals("PN 3", pn);
        assertSame(MsgID.PN_MSGID, ehGprot.parseGraphicsInput(pn).getMsgID());
        String oc = new OCMsg(7, 1, 2, OCMsg.OCDT_EDIT_OBJECT_FACING,
                              new OCMsg.ObjectFacing(4, "my face.gif")).toString();
        // The file name keeps its space because parseGraphicsInput splits into at most seven
        // fields, leaving the rest of the line in the last one.
        assertEquals("OC 7 1 2 1 4 my face.gif", oc);
        assertEquals(oc, ehGprot.parseGraphicsInput(oc).toString());
        assertSame(MsgID.OC_MSGID, ehGprot.parseGraphicsInput(oc).getMsgID());
    }

    @Test
    public void anUnknownOrMalformedLineGivesNull() {
        // Each line fails a different check. "" and "connect a b" have unknown tokens, and "PNX 1"
        // a token that is not exactly PN. "PN" and "PN 1 2" have the wrong field count, and "OC 1
        // 0 0 1 0" has only six fields. "PN x" and the "z" line have a field that is not a number.
        for (String line : new String[] {"", "connect a b", "PN", "PN x", "PN 1 2", "PNX 1",
                                         "OC 1 0 0 1 0", "OC 1 0 z 1 0 a.gif"})
            assertNull(line, ehGprot.parseGraphicsInput(line));
    }

    @Test
    public void beforeLoginOnlyTheNegotiationIsTakenAndAnswered() throws Exception {
        Vector<String> taken = new Vector<String>();
        NotifyUser.setErrorHandler(s -> { });
        objed editor = new objed() {
            public void onGraphicsInput(String s, GraphicsConnection conn) {
                taken.add(s);
                super.onGraphicsInput(s, conn);
            }
        };
        ServerSocket world = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        editor.DNSName = "localhost";
        editor.port = "" + world.getLocalPort();
        editor.connect();
        try (Socket s = world.accept()) {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
            // No character or password is set, so the login line is "connect" followed by two
            // empty fields.
            assertEquals("connect  ", in.readLine());
            // The OC and "hello" lines come before the negotiation; PN 5 is answered with min(5,
            // 1) = 1.
            s.getOutputStream().write("OC 1 0 0 1 0 a.gif\nhello\nPN 5\nOC 2 0 0 1 0 b.gif\n".getBytes());
            assertEquals("PN 1", in.readLine());
            Gui.waitFor("the line after login", () -> taken.size() == 2);
            // Only PN 5 and the later OC reach onGraphicsInput, so the two earlier lines were not
            // taken as input after login.
            assertEquals("[PN 5, OC 2 0 0 1 0 b.gif]", taken.toString());
        }
    }
}
