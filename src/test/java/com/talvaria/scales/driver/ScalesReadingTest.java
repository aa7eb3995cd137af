package com.talvaria.scales.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.talvaria.scales.Range;
import com.talvaria.scales.SerialPortScalesDescriptor;

import org.junit.Test;

public class ScalesReadingTest {

	@Test
	public void weightLineIsReadIntoValueUnitAndDecimals() {
		// Padding and the leading zero are dropped; scale counts the three digits after the point.
		ScalesDriverResult r = ScalesDriver.parseJNIResult(ScalesDriverJNI.parseReading("N     +    012.345 kg  \r"));
		assertTrue(r.isOk());
		assertEquals("12.345 kg", r.getResult());
		assertEquals("kg", r.getUnit());
		assertEquals(3, r.getScale());

		// A sign set apart by spaces is joined to the number, and the trailing zero stays, giving
		// scale 2.
		r = ScalesDriver.parseJNIResult(ScalesDriverJNI.parseReading("-     0.50 g"));
		assertTrue(r.isOk());
		assertEquals("-0.50 g", r.getResult());
		assertEquals(2, r.getScale());
	}

	@Test
	public void overloadAndUnstableReadingsAreErrors() {
		ScalesDriverResult r = ScalesDriver.parseJNIResult(ScalesDriverJNI.parseReading("   H"));
		assertFalse(r.isOk());
		assertEquals(ScalesDriverException.TYPE_OVERLOAD, new ScalesDriverException(r).getType());

		r = ScalesDriver.parseJNIResult(ScalesDriverJNI.parseReading("N  +   12.3"));
		assertEquals(ScalesDriverException.TYPE_UNSTABLE, r.getStatus());
	}

	@Test
	public void loadingWithoutSerialPortFails() {
		// Port 7 is taken to be missing on the test host, as the failure text naming COM7 says.
		IScalesDriver driver = new SerialPortScalesDescriptor("model", "serial", new Range[0], null, 7, 0, "SBI")
				.createScalesDriver();
		try {
			driver.load();
			fail("no serial port COM7 here");
		} catch (ScalesDriverException e) {
			assertEquals(ScalesDriverException.TYPE_NO_SUCH_PORT, e.getType());
		}
	}
}
