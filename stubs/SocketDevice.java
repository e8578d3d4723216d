// Stand-in for the device that receives the widget's commands: not part of the app.
// A TCP listener on the port given as its argument; it prints each connection's bytes as received,
// until the app closes the socket, with CR and LF shown as \r and \n.
// Run with the JDK alone: java stubs/SocketDevice.java 5555
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class SocketDevice {
    public static void main(String[] args) throws Exception {
        try (ServerSocket server = new ServerSocket(Integer.parseInt(args[0]))) {
            System.out.println("listening on port " + server.getLocalPort());
            while (true) {
                try (Socket connection = server.accept(); InputStream in = connection.getInputStream()) {
                    ByteArrayOutputStream received = new ByteArrayOutputStream();
                    in.transferTo(received);
                    String text = received.toString(StandardCharsets.UTF_8);
                    System.out.println("received: " + text.replace("\r", "\\r").replace("\n", "\\n"));
                }
            }
        }
    }
}
