/*
 * Stand-in for the camera box's control port, for runs on this machine (the box cannot be had).
 * It listens on 127.0.0.1:52100, prints each 0xA5 frame the app sends, in words, and answers each
 * handshake with its status frame A6 11 <state> <flags> <sum> and an A6 21 <alerts> frame. Its
 * state follows the app's commands:
 *   modes: preview (3) at the start and after browse; playback goes to paused playback (6), OK in
 *   playback switches play (5) and pause (6); menu goes to the menu (4), exit menu to paused
 *   playback;
 *   in the menu, the sub-state (high nibble): format TF card 1 then 2, delete current file 4 then
 *   5, version 7 with the version byte, road-warning switch 8;
 *   flags: record switch toggles 0x08; road warning on/off 0x80, fog normal/forced 0x20, glare
 *   manual/auto 0x40; day 0x01 and a TF card present (0x10 clear) unless told otherwise; fog on
 *   0x02 and glare on 0x04 when told.
 * Start: java stubs/box/BoxStandIn.java [--night] [--no-tf] [--fog] [--glare] [--pedestrian] [--lane]
 *   [--navigation]
 */
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.Arrays;
import java.util.List;

public class BoxStandIn {
	static final int VERSION = 123; // shown by the app as 1.23
	// how many handshakes a format or delete stays in its first sub-state
	static final int BUSY_HANDSHAKES = 4;

	static int state = 3;
	static int flags;
	static int alerts;
	static int subState;
	static int subStateLeft;
	static int nextSubState;

	public static void main(String[] args) throws Exception {
		List<String> options = Arrays.asList(args);
		flags = (options.contains("--night") ? 0 : 0x01) | (options.contains("--no-tf") ? 0x10 : 0)
				| (options.contains("--fog") ? 0x02 : 0) | (options.contains("--glare") ? 0x04 : 0);
		alerts = (options.contains("--pedestrian") ? 0x10 : 0) | (options.contains("--lane") ? 0x20 : 0)
				| (options.contains("--navigation") ? 0x40 : 0);
		DatagramSocket socket = new DatagramSocket(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 52100));
		System.out.println("box stand-in listening on 127.0.0.1:52100");
		byte[] buf = new byte[64];
		while (true) {
			DatagramPacket p = new DatagramPacket(buf, buf.length);
			socket.receive(p);
			if (p.getLength() < 5 || (buf[0] & 0xFF) != 0xA5) {
				System.out.println("not a frame: " + hex(buf, p.getLength()));
				continue;
			}
			int cmd = buf[1] & 0xFF, a = buf[2] & 0xFF, b = buf[3] & 0xFF;
			int sum = (buf[0] + buf[1] + buf[2] + buf[3]) & 0xFF;
			String words = command(cmd, a, b);
			if (sum != (buf[4] & 0xFF)) {
				words += " (bad checksum)";
			}
			if (cmd == 0x11 && a == 1 && b == 1) {
				words += ", answered with " + answer(socket, p.getSocketAddress());
			}
			System.out.println(hex(buf, 5) + " " + words + " -> state " + state + ", flags 0x"
					+ Integer.toHexString(flags));
		}
	}

	/** Applies the command to the box's state and says it in words. */
	static String command(int cmd, int a, int b) {
		boolean release = a == 4;
		switch (cmd) {
		case 0x01: return "up " + (release ? "released" : "pressed");
		case 0x02: return "down " + (release ? "released" : "pressed");
		case 0x03: return "left " + (release ? "released" : "pressed");
		case 0x04: return "right " + (release ? "released" : "pressed");
		case 0x05:
			if (state == 5 || state == 6) {
				state = state == 5 ? 6 : 5;
			}
			return "OK";
		case 0x06:
			state = 4;
			return "menu";
		case 0x07:
			state = 3;
			return "browse";
		case 0x08:
			state = 6;
			return "playback";
		case 0x09:
			flags ^= 0x08;
			return "record switch";
		case 0x0B: return "glare alert";
		case 0x0C: return menuCommand(a);
		case 0x0D:
			String[] names = { "?", "news", "anti-shake", "normal", "vision", "fog", "intelligent", "road" };
			return "alert/wheel " + (a < names.length ? names[a] : Integer.toString(a));
		case 0x11: return b == 1 ? "handshake" : "handshake end";
		case 0x33: return String.format("date: year %02d, month %d", a, b);
		case 0x34: return String.format("date: day %d, hour %d", a, b);
		case 0x35: return String.format("date: minute %d, second %d", a, b);
		default: return "unknown command 0x" + Integer.toHexString(cmd);
		}
	}

	static String menuCommand(int a) {
		switch (a) {
		case 0x01: startSubState(1, 2); return "format TF card";
		case 0x02: startSubState(4, 5); return "delete current file";
		case 0x03: startSubState(7, 0); return "version";
		case 0x05: state = 6; subState = 0; return "exit menu";
		case 0x06: startSubState(8, 0); return "road-warning switch";
		case 0x07: flags |= 0x80; return "road warning on";
		case 0x08: flags &= ~0x80; return "road warning off";
		case 0x09: return "ACC off";
		case 0x0A: flags &= ~0x20; return "fog: normal";
		case 0x0B: flags |= 0x20; return "fog: forced";
		case 0x0C: flags &= ~0x40; return "glare: manual";
		case 0x0D: flags |= 0x40; return "glare: automatic";
		default: return "menu command 0x" + Integer.toHexString(a);
		}
	}

	/** A format or delete is busy for a few handshakes, then done once; the others answer once. */
	static void startSubState(int first, int then) {
		state = 4;
		subState = first;
		nextSubState = then;
		subStateLeft = then != 0 ? BUSY_HANDSHAKES : 1;
	}

	static String answer(DatagramSocket socket, SocketAddress app) throws Exception {
		int third = flags;
		int second = state | subState << 4;
		if (subState == 7) {
			third = VERSION;
		}
		if (subState != 0 && --subStateLeft == 0) {
			subState = nextSubState;
			nextSubState = 0;
			subStateLeft = 1;
		}
		return send(socket, app, 0x11, second, third) + " and " + send(socket, app, 0x21, alerts, 0);
	}

	static String send(DatagramSocket socket, SocketAddress app, int cmd, int a, int b) throws Exception {
		byte[] f = { (byte) 0xA6, (byte) cmd, (byte) a, (byte) b, (byte) ((0xA6 + cmd + a + b) & 0xFF) };
		socket.send(new DatagramPacket(f, f.length, app));
		return hex(f, 5);
	}

	static String hex(byte[] b, int length) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < length; i++) {
			s.append(String.format("%02X ", b[i] & 0xFF));
		}
		return s.toString().trim();
	}
}
