// Stand-in for the anywheresoftware.b4a runtime: reads and writes a stream pair on background threads
// and raises <prefix>_newdata(buffer), <prefix>_error and <prefix>_terminated on the main thread.
package anywheresoftware.b4a.randomaccessfile;

import anywheresoftware.b4a.BA;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncStreams {
	private BA ba;
	private String prefix;
	private InputStream in;
	private OutputStream out;
	private ExecutorService writer;
	private volatile boolean closed;

	public void Initialize(BA ba, InputStream in, OutputStream out, String prefix) {
		this.ba = ba;
		this.prefix = prefix.toLowerCase(BA.cul);
		this.in = in;
		this.out = out;
		closed = false;
		writer = Executors.newSingleThreadExecutor();
		// Neither stream is checked for null, though B4A lets either be Null for one-way use.
		new Thread(this::read).start();
	}

	private void read() {
		byte[] buffer = new byte[8192];
		try {
			int n;
			while ((n = in.read(buffer)) >= 0)
				if (n > 0)
					raise("_newdata", Arrays.copyOf(buffer, n));
			raise("_terminated");
		} catch (IOException e) {
			fail(e);
		}
	}

	private void fail(IOException e) {
		if (closed)
			return;
		ba.sharedProcessBA.lastException = e;
		raise("_error");
	}

	private void raise(String event, Object... params) {
		if (!closed)
			ba.raiseEventFromDifferentThread(this, null, 0, prefix + event, false, params);
	}

	/** True from Initialize until Close. */
	public boolean IsInitialized() {
		return writer != null && !closed;
	}

	/** Queues the bytes; they are written in order on the writer thread. */
	public boolean Write2(byte[] buffer, int start, int length) {
		final byte[] data = Arrays.copyOfRange(buffer, start, start + length);
		writer.execute(() -> {
			try {
				out.write(data);
				out.flush();
			} catch (IOException e) {
				fail(e);
			}
		});
		// Always true here; B4A returns false when its queue is full.
		return true;
	}

	/** Closing streams that were never opened, or are closed, does nothing. */
	public void Close() throws IOException {
		closed = true;
		if (writer != null)
			writer.shutdown();
		if (in != null)
			in.close();
		if (out != null)
			out.close();
	}
}
