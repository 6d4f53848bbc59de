package com.eh.gprot;

/**
 * Takes the lines that a graphics connection reads: before login through
 * onUnconnectedGraphicsInput, after it through onGraphicsInput.
 */
public interface GraphicsConnectionHandler {
    /**
     * Called on the connection's thread for each line read after login.
     */
    void onGraphicsInput(String s, GraphicsConnection conn);

    /**
     * Called for each line read before loggedIn().
     */
    void onUnconnectedGraphicsInput(String s, GraphicsConnection conn);
}
