package com.eh.gprot;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * A line-based text connection over a socket. Once started, its thread reports the connection,
 * reads it line by line until the other end closes or terminate() is called, then reports its end.
 */
public abstract class Connection extends Thread {
    protected Socket socket;
    protected ConnectionHandler handler;
    protected int id;

    /** Takes one line read from the socket. */
    protected abstract void handleInput(String line);

    public void send(String line) {
        try {
            // Each line is ended with "\n" and written as UTF-8 to match the reader in run(). A
            // failure is printed, not thrown, so the caller is not told.
            socket.getOutputStream().write((line + "\n").getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            System.out.println(e);
        }
    }

    /**
     * Closing the socket makes a readLine blocked in run() throw, which ends the thread; a close
     * error is ignored.
     */
    public void terminate() {
        try {
            socket.close();
        } catch (IOException e) {
        }
    }

    @Override
    public void run() {
        // The handler hears of the connection before any line is read.
        handler.onNewConnection(id, socket);
        // The handler is told the connection is ready before reading starts, so it can send first.
        handler.connectionReady(this);
        try {
            BufferedReader in = new BufferedReader(
                new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            String line;
            while ((line = in.readLine()) != null) {
                handleInput(line);
            }
        } catch (IOException e) {
            // The socket was closed, by terminate() or by a failure; either ends the connection.
        }
        // Closing an already closed socket is harmless. The handler is told last, after the socket
        // is closed.
        terminate();
        handler.connectionTerminated(this);
    }

    public Connection(Socket socket, ConnectionHandler handler, int id) {
        // The thread name carries the id, e.g. "Connection 3".
        super("Connection " + id);
        this.socket = socket;
        this.handler = handler;
        this.id = id;
    }
}
