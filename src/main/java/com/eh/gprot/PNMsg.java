package com.eh.gprot;

/**
 * The negotiation message: "PN <version>", the protocol version its sender speaks.
 */
public class PNMsg extends ehGprotMsg {
    protected int version;

    public int getVersion() {
        return version;
    }

    @Override
    public String toString() {
        // For example, version 3 gives "PN 3", which parseGraphicsInput reads back.
        return super.toString() + " " + version;
    }

    public PNMsg(int version) {
        super(MsgID.PN_MSGID);
        this.version = version;
    }
}
