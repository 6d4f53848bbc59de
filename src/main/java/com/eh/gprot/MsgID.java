package com.eh.gprot;

/**
 * Identifies a message: a number for dispatch and the token that begins the message's line.
 */
public class MsgID {
    /**
     * The constructor is private, so these are the only instances and ids can be compared with ==.
     */
    public static final MsgID PN_MSGID = new MsgID(1, "PN");
    public static final MsgID OC_MSGID = new MsgID(2, "OC");

    private int id;
    private String idToken;

    public int getID() {
        return id;
    }

    /**
     * The token must match the line's first word exactly; "PNX" is not "PN".
     */
    public String getIDToken() {
        return idToken;
    }

    private MsgID(int id, String idToken) {
        this.id = id;
        this.idToken = idToken;
    }
}
