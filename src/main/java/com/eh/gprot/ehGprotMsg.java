/*
 * Wraps a MsgID, exposing it by getter and printing the message as its ID token.
 */
package com.eh.gprot;

public class ehGprotMsg {
    protected MsgID msgID;

    public MsgID getMsgID() {
        return msgID;
    }

    @Override
    public String toString() {
        return msgID.getIDToken();
    }

    public ehGprotMsg(MsgID msgID) {
        this.msgID = msgID;
    }
}
