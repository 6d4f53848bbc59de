package com.eh.gprot;

/**
 * Reads graphics protocol lines back into messages, and answers the world's negotiation.
 */
public class ehGprot {
    /**
     * The highest protocol version this end speaks.
     */
    public static final int PROTOCOL_VERSION = 1;

    /**
     * Returns the message that the line holds, or null for an unknown or malformed line.
     */
    public static ehGprotMsg parseGraphicsInput(String s) {
        // The limit of 7 keeps spaces in an OC file name inside the last field. A PN line with
        // extra words splits into more than 2 fields and is rejected.
        String[] f = s.split(" ", 7);
        try {
            // The token and the field count must both match; "PN" alone or "PN 1 2" gives null.
            if (f[0].equals(MsgID.PN_MSGID.getIDToken()) && f.length == 2) {
                return new PNMsg(Integer.parseInt(f[1]));
            }
            if (f[0].equals(MsgID.OC_MSGID.getIDToken()) && f.length == 7) {
                return new OCMsg(Integer.parseInt(f[1]), Integer.parseInt(f[2]),
                    Integer.parseInt(f[3]), Integer.parseInt(f[4]),
                    new OCMsg.ObjectFacing(Integer.parseInt(f[5]), f[6]));
            }
        } catch (NumberFormatException e) {
        }
        return null;
    }

    /**
     * Answers the world's negotiation message with the highest version both ends speak.
     */
    public static void handleNegotiation(PNMsg msg, GraphicsConnection conn) {
        // For example, a world offering 5 gets the answer "PN 1".
        conn.send(new PNMsg(Math.min(msg.getVersion(), PROTOCOL_VERSION)).toString());
    }
}
