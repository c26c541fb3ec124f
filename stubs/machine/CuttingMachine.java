// Stand-in for the cutting machine that receives the DXF: it listens on a port of this machine,
// prints each line it receives and ends when the app closes the connection.
// Run: java stubs/machine/CuttingMachine.java [port]   (5000, main's port, when none is given)
package machine;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class CuttingMachine {
	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 5000;
		try (ServerSocket server = new ServerSocket(port, 1, InetAddress.getLoopbackAddress())) {
			System.out.println("listening on port " + port);
			try (Socket app = server.accept();
					BufferedReader in = new BufferedReader(new InputStreamReader(app.getInputStream(), StandardCharsets.UTF_8))) {
				for (String line; (line = in.readLine()) != null;)
					System.out.println(line);
			}
		}
	}
}
