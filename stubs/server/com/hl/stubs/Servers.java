/*
 * Starts the replacements of the app's servers (stubs/): HttpBackend on 127.0.0.1:9999 (with
 * Alipay's payment notice on 6688) and ImServer (socket.io 0.9) on 127.0.0.1:9998. Once per JVM;
 * returns when both listen. Used by the tests' helper and by the start command.
 */
package com.hl.stubs;

public class Servers {
	private static boolean started;

	public static synchronized void start() {
		if (started)
			return;
		try {
			HttpBackend.start(9999, 6688);
			ImServer.start(9998);
		} catch (Exception e) {
			throw new IllegalStateException("the replacement servers could not start", e);
		}
		started = true;
	}

	public static void main(String[] args) {
		start();
		System.out.println("HTTP backend on 127.0.0.1:9999, IM server on 127.0.0.1:9998");
	}
}
