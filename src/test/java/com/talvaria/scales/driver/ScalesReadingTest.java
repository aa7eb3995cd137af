/*
 * Tests the scales driver on two levels: single reading lines are parsed into value, unit, decimal
 * count and status, and whole Scales objects run against a pseudo-terminal pair. The live tests
 * first log on to a local server to get a kg format. They then bind COM9 to one pty end through a
 * system property, while a daemon thread at the other end answers tare commands with a fixed line.
 * Listener callbacks are recorded by a dynamic proxy and awaited with a latch.
 */
package com.talvaria.scales.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.allevia.compatibility.client.MeasuredValueFormat;
import com.allevia.compatibility.client.ServerInfo;
import com.allevia.compatibility.manager.ServerImpl;
import com.talvaria.scales.IOfflineScalesControl;
import com.talvaria.scales.Range;
import com.talvaria.scales.Scales;
import com.talvaria.scales.SerialPortScalesDescriptor;
import com.talvaria.scales.ui.ScalesEvent;
import com.talvaria.scales.ui.ScalesListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;

public class ScalesReadingTest {

	@Test
	public void weightLineIsReadIntoValueUnitAndDecimals() {
		// The line holds a status letter, a sign and a zero-padded value; the expected result
		// drops the leading zeros, the blanks and the CR, and the scale is the digit count after
		// the point, 3 for "012.345".
		ScalesDriverResult r = ScalesDriver.parseJNIResult(ScalesDriverJNI.parseReading("N     +    012.345 kg  \r"));
		assertTrue(r.isOk());
		assertEquals("12.345 kg", r.getResult());
		assertEquals("kg", r.getUnit());
		assertEquals(3, r.getScale());

		// A "-" sign gives a negative result, and "0.50" gives scale 2.
		r = ScalesDriver.parseJNIResult(ScalesDriverJNI.parseReading("-     0.50 g"));
		assertTrue(r.isOk());
		assertEquals("-0.50 g", r.getResult());
		assertEquals(2, r.getScale());
	}

	@Test
	public void overloadAndUnstableReadingsAreErrors() {
		// A line holding only "H" must not be ok, and wrapping that result in an exception yields
		// the overload type.
		ScalesDriverResult r = ScalesDriver.parseJNIResult(ScalesDriverJNI.parseReading("   H"));
		assertFalse(r.isOk());
		assertEquals(ScalesDriverException.TYPE_OVERLOAD, new ScalesDriverException(r).getType());

		// Here the status is read from the result itself, with no exception built from it.
		r = ScalesDriver.parseJNIResult(ScalesDriverJNI.parseReading("N  +   12.3"));
		assertEquals(ScalesDriverException.TYPE_UNSTABLE, r.getStatus());
	}

	@Test
	public void loadingWithoutSerialPortFails() {
		// Port 7 has no mapping in javax.comm.ports, so load must throw; fail is reached only if
		// load returns.
		IScalesDriver driver = new SerialPortScalesDescriptor("model", "serial", new Range[0], null, 7, 0, "SBI")
				.createScalesDriver();
		try {
			driver.load();
			fail("no serial port COM7 here");
		} catch (ScalesDriverException e) {
			assertEquals(ScalesDriverException.TYPE_NO_SUCH_PORT, e.getType());
		}
	}

	/** Logs on to the host stand-in, which knows the unit kg, and gives a format of its measured values. */
	private static MeasuredValueFormat kgFormat() throws Exception {
		// The server is made the default before login; credentials come from system properties and
		// default to admin.
		ServerImpl server = new ServerImpl(new ServerInfo("localhost", "localhost"));
		ServerImpl.setDefaultServer(server);
		server.login(System.getProperty("plantops.admin.user", "admin"), System.getProperty("plantops.admin.password", "admin"));
		server.getUnitOfMeasureManager().createUnitOfMeasure("kg");
		return new MeasuredValueFormat(Locale.US, server);
	}

	/**
	 * A scales on port COM9 (range 0..100 kg), which is one end of a pseudo-terminal pair; at its
	 * other end a peer answers each tare command with the given line.
	 */
	private static Scales scalesOnPty(MeasuredValueFormat f, final String tareAnswer) throws Exception {
		// Each call gets a fresh temporary directory, so the link names of the two live tests
		// never clash.
		File dir = Files.createTempDirectory("scales").toFile();
		final File port = new File(dir, "com9"), peer = new File(dir, "peer");
		// Both ends are raw with echo off, so bytes the driver writes are not echoed back to it as
		// input.
		final Process socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + port, "pty,raw,echo=0,link=" + peer)
				.start();
		// The hook kills the pty process at JVM exit; nothing else stops it.
		Runtime.getRuntime().addShutdownHook(new Thread() {
			public void run() {
				socat.destroy();
			}
		});
		// Polls at most 100 times 50 ms (5 s) for both links; if they never appear, opening the
		// peer below throws.
		for (int i = 0; i < 100 && !(port.exists() && peer.exists()); i++)
			Thread.sleep(50);
		// Must be set before the scales opens its port, which is port 9 in the descriptor below.
		System.setProperty("javax.comm.ports", "COM9=" + port);
		final FileInputStream in = new FileInputStream(peer);
		final FileOutputStream out = new FileOutputStream(peer);
		Thread answering = new Thread() {
			public void run() {
				try {
					BufferedReader r = new BufferedReader(new InputStreamReader(in, "US-ASCII"));
					// Reads until end of stream and answers only lines that start with the escape
					// character and T, each answer ending in CR LF; an IOException ends the thread
					// silently.
					for (String line; (line = r.readLine()) != null;)
						if (line.startsWith("\u001bT")) {
							out.write((tareAnswer + "\r\n").getBytes("US-ASCII"));
							out.flush();
						}
				} catch (IOException e) {
				}
			}
		};
		// Daemon, so the blocked reader never keeps the JVM alive.
		answering.setDaemon(true);
		answering.start();
		// Lower bound, upper bound and step: 0 to 100 kg in 0.001 kg steps.
		Range range = new Range(f.parse("0.000 kg"), f.parse("100.000 kg"), f.parse("0.001 kg"));
		SerialPortScalesDescriptor d = new SerialPortScalesDescriptor("model", "serial", new Range[] { range }, f, 9, 0, "SBI");
		Scales scales = new Scales("", Scales.WEIGHING_MODE_STATIC, null, d, (IOfflineScalesControl) null);
		scales.setOnline(true);
		return scales;
	}

	/**
	 * Once the scales is initialized, its listener sends the tolerances and zeroes it, both
	 * asynchronously: both commands are carried out and reported, and the tolerances are kept.
	 */
	@Test(timeout = 20000)
	public void toleranceCommandFollowedByAnotherCommandIsCarriedOut() throws Exception {
		final MeasuredValueFormat f = kgFormat();
		final Scales scales = scalesOnPty(f, "");
		// Asynchronous mode, so the commands issued inside the initialized callback are queued
		// rather than run within it.
		scales.setSynchron(false);
		final List<String> calls = new CopyOnWriteArrayList<String>();
		final CountDownLatch zeroed = new CountDownLatch(1);
		// Records every listener call by name; the list is copy-on-write because callbacks may
		// arrive on another thread.
		ScalesListener listener = (ScalesListener) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { ScalesListener.class }, (proxy, method, args) -> {
					calls.add(method.getName());
					if (method.getName().equals("initialized")) {
						// The middle argument, 2.000 kg, is the nominal value asserted below.
						scales.setNominalWithTolerances(f.parse("0.100 kg"), f.parse("2.000 kg"), f.parse("0.200 kg"));
						scales.zero();
					}
					if (method.getName().equals("zeroed"))
						zeroed.countDown();
					return null;
				});
		scales.initialize(listener);
		// Blocks until zeroed is reported; the 20 s test timeout bounds the wait.
		zeroed.await();
		// The exact list means no other listener method may fire before zeroed.
		assertEquals(Arrays.asList("initialized", "tolerancesSet", "zeroed"), calls);
		assertEquals("2.000 kg", f.format(scales.getNominalValue()));
		scales.deinitialize(listener);
	}

	/** The scales answers a preset tare with a weight that has no digits: the tare reports a driver error. */
	@Test(timeout = 20000)
	public void presetTareAnsweredWithoutNumberIsADriverError() throws Exception {
		MeasuredValueFormat f = kgFormat();
		// The answer has a sign, a unit and a lone point with no digits.
		Scales scales = scalesOnPty(f, "T     +          . kg");
		assertTrue(scales.syncInitialize().isOk());
		ScalesEvent tared = scales.syncTare(f.parse("2.500 kg"));
		scales.syncDeinitialize();
		assertEquals(ScalesDriverException.TYPE_UNKNOWN_RESPONSE, tared.getException().getType());
		// The failed tare also leaves the scales in error weighing mode.
		assertEquals(Scales.WEIGHING_MODE_ERROR, scales.getScalesCurrentWeighingMode());
	}
}
