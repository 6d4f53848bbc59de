// Stand-in for the world server, a game's server that is not rebuilt here. It takes one client at
// a time on this machine, prints each line the client sends, and answers the login line with a
// negotiation message.
import com.eh.gprot.PNMsg;
import com.eh.gprot.ehGprot;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class WorldServer
{
    public static void main(String args[]) throws IOException
    {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : objed.DEFAULT_GRAPHICS_PORT;
        ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        System.out.println("World server stand-in on localhost:" + port);
        for (;;)
        {
            try (Socket client = server.accept())
            {
                System.out.println("client connected");
                BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), "UTF-8"));
                PrintWriter out = new PrintWriter(client.getOutputStream(), true);
                String line;
                while ((line = in.readLine()) != null)
                {
                    System.out.println("< " + line);
                    if (line.startsWith("connect "))
                    {
                        String answer = new PNMsg(ehGprot.PROTOCOL_VERSION).toString();
                        System.out.println("> " + answer);
                        out.println(answer);
                    }
                }
                System.out.println("client disconnected");
            }
        }
    }
}
