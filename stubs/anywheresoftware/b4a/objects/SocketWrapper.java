// Stand-in for the anywheresoftware.b4a runtime: a TCP client socket that connects in the background
// and raises <event>_connected(successful) on the main thread.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

public class SocketWrapper {
	private Socket socket;
	private String eventName;

	public void Initialize(String eventName) {
		this.eventName = eventName.toLowerCase(BA.cul);
		socket = new Socket();
	}

	/** A timeout of 0 waits as long as the system does. */
	public void Connect(final BA ba, final String host, final int port, final int timeout) {
		final Socket s = socket;
		new Thread(() -> {
			boolean successful = false;
			try {
				s.connect(new InetSocketAddress(host, port), timeout);
				successful = true;
			} catch (IOException e) {
				ba.sharedProcessBA.lastException = e;
			}
			ba.raiseEventFromDifferentThread(SocketWrapper.this, null, 0, eventName + "_connected", false,
					new Object[] {successful});
		}).start();
	}

	public InputStream getInputStream() throws IOException {
		return socket.getInputStream();
	}

	public OutputStream getOutputStream() throws IOException {
		return socket.getOutputStream();
	}

	/** Closing a socket that never connected, or is closed, does nothing. */
	public void Close() throws IOException {
		if (socket != null)
			socket.close();
	}
}
