package com.eh.gprot;

import java.net.Socket;

/**
 * A connection to a world's graphics port. Lines read before loggedIn() is called go to
 * onUnconnectedGraphicsInput, later ones to onGraphicsInput.
 */
public class GraphicsConnection extends Connection {
    protected GraphicsConnectionHandler graphicsHandler;
    protected boolean loggedIn = false;

    /**
     * Takes effect from the next line read on; nothing sets the flag back.
     */
    public void loggedIn() {
        loggedIn = true;
    }

    @Override
    protected void handleInput(String line) {
        // The flag decides each line's handler as that line is read, so lines already handled are
        // not resent.
        if (loggedIn) {
            graphicsHandler.onGraphicsInput(line, this);
        } else {
            graphicsHandler.onUnconnectedGraphicsInput(line, this);
        }
    }

    public GraphicsConnection(Socket socket, ConnectionHandler handler,
                              GraphicsConnectionHandler graphicsHandler, int id) {
        super(socket, handler, id);
        this.graphicsHandler = graphicsHandler;
    }
}
