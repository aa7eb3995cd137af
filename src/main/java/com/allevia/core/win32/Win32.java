package com.allevia.core.win32;

/**
 * Calls into the Windows API through the client's native library ("Win32.dll", on the library
 * path). Only used on Windows; where the library can't be loaded a call throws
 * UnsatisfiedLinkError.
 */
public class Win32 {
	private static boolean loaded;

	private Win32() {
	}

	/**
	 * Loads the library once, on the first call. If the load throws, loaded stays false and the
	 * next call tries again.
	 */
	private static synchronized void load() {
		if (!loaded) {
			System.loadLibrary("Win32");
			loaded = true;
		}
	}

	/** Brings the window with the handle to the front. */
	public static void setForegroundWindow(int hwnd) {
		load();
		nativeSetForegroundWindow(hwnd);
	}

	private static native void nativeSetForegroundWindow(int hwnd);
}
