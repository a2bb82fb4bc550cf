package com.tallator.testing;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.List;

/** The tests' end of the box's control port: records the app's frames and sends it 0xA6 frames. */
public final class BoxPeer {
	/**
	 * Made once per JVM and never closed, so the port stays bound across all tests.
	 */
	private static BoxPeer instance;
	private final DatagramSocket socket;
	private final List<byte[]> frames = new ArrayList<byte[]>();
	private volatile SocketAddress app;
	private volatile int handshakes;
	private volatile int stops;

	private BoxPeer() throws IOException {
		socket = new DatagramSocket(null);
		// Reusing the address lets the bind succeed while an earlier socket on the port is still
		// lingering.
		socket.setReuseAddress(true);
		socket.bind(new InetSocketAddress("127.0.0.1", 52100));
		Thread t = new Thread(this::receive, "box-peer");
		t.setDaemon(true);
		t.start();
	}

	/** One peer for the whole test run; reset() forgets what came before. */
	public static synchronized BoxPeer get() throws IOException {
		if (instance == null) {
			instance = new BoxPeer();
		}
		instance.reset();
		return instance;
	}

	private void receive() {
		// One buffer for all reads: each frame is copied out at its length before the next receive
		// overwrites it, and datagrams over 64 bytes are cut.
		byte[] buf = new byte[64];
		while (true) {
			DatagramPacket p = new DatagramPacket(buf, buf.length);
			try {
				socket.receive(p);
			} catch (IOException e) {
				return;
			}
			byte[] f = java.util.Arrays.copyOf(p.getData(), p.getLength());
			// a closing socket's stop frames (A5 11 01 00) do not say where the app is
			if (f.length == 5 && f[1] == 0x11 && f[2] == 1 && f[3] == 0) {
				stops++;
				continue;
			}
			// Any other frame, whatever its first byte, moves the reply address to its sender, so
			// the peer follows the app's newest port.
			app = p.getSocketAddress();
			if (f.length == 5 && f[1] == 0x11 && f[2] == 1 && f[3] == 1) {
				handshakes++;
			} else {
				synchronized (frames) {
					frames.add(f);
				}
			}
		}
	}

	public void reset() {
		synchronized (frames) {
			frames.clear();
		}
		app = null;
		handshakes = 0;
		stops = 0;
	}

	public int handshakes() {
		return handshakes;
	}

	/** The stop frames A5 11 01 00 that a closing socket sends. */
	public int stops() {
		return stops;
	}

	/** Every frame but the handshakes and stop frames, in order of arrival. */
	public List<byte[]> frames() {
		synchronized (frames) {
			// A copy, so callers can iterate while the receiving thread adds frames.
			return new ArrayList<byte[]>(frames);
		}
	}

	/**
	 * Waits up to timeoutMs for a frame A5 cmd param (any param if param is negative); null if none
	 * came. The frame's last byte must
	 * be the low byte of the sum of the others.
	 */
	public byte[] await(int cmd, int param, long timeoutMs) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMs;
		// Runs at least once even with a zero timeout, and scans every frame kept so far, so a
		// frame that arrived before the call is found too.
		do {
			for (byte[] f : frames()) {
				if (f[1] == (byte) cmd && (param < 0 || f[2] == (byte) param)) {
					int sum = 0;
					for (int i = 0; i < f.length - 1; i++) {
						// Summing signed bytes gives the same low byte as unsigned: A5 0D 01 gives
						// -77, whose byte is 0xB3, as 165+13+1=179.
						sum += f[i];
					}
					if ((byte) sum != f[f.length - 1]) {
						// A matching frame with a wrong sum fails at once instead of waiting for
						// another.
						throw new AssertionError("bad checksum in frame of command " + cmd);
					}
					return f;
				}
			}
			Thread.sleep(10);
		} while (System.currentTimeMillis() < end);
		return null;
	}

	/** Sends a frame to the app's socket, once its first frame has told the peer where it is. */
	public void send(int... bytes) throws IOException, InterruptedException {
		long end = System.currentTimeMillis() + 3000;
		// Waits up to 3 s for the app's address; if none came, building the packet with a null
		// address throws.
		while (app == null && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
		byte[] f = new byte[bytes.length];
		for (int i = 0; i < bytes.length; i++) {
			// Only the low byte of each int is sent, so 0xA6 goes out as A6 although Java bytes
			// are signed.
			f[i] = (byte) bytes[i];
		}
		socket.send(new DatagramPacket(f, f.length, app));
	}

	/** The box's status frame A6 11 state flags sum. */
	public void status(int state, int flags) throws IOException, InterruptedException {
		// For example status(3, 1) sends A6 11 03 01 BB, as 0xA6+0x11+3+1 is 0xBB.
		send(0xA6, 0x11, state, flags, (0xA6 + 0x11 + state + flags) & 0xFF);
	}
}
