package com.eh.gprot;

import java.net.Socket;

/**
 * Told of a connection's life: its start, its readiness to send, and its end.
 */
public interface ConnectionHandler {
    /**
     * Called on the connection's own thread, before any line is read.
     */
    void onNewConnection(int id, Socket s);

    void connectionReady(Connection conn);

    /**
     * Called last, after the socket is closed.
     */
    void connectionTerminated(Connection conn);
}
