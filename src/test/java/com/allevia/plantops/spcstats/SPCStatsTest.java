/*
 * Checks the statistical process control classes on small hand-computed data. Group stats must
 * derive X-bar/R limits from their groups, let manual limits replace them, refuse a group of the
 * wrong size and keep only the newest groups past a maximum. Moving stats must average inputs of
 * mixed types and refuse an unknown data type.
 */
package com.allevia.plantops.spcstats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class SPCStatsTest {

	@Test
	public void groupStatsGiveXBarRLimitsAndFlagAPointBeyondThem() {
		SPCGroupStats stats = new SPCGroupStats(4);
		stats.addGroup(new double[] {10, 11, 9, 10});
		stats.addGroup(new double[] {12, 10, 11, 11});
		stats.addGroup(new double[] {9, 10, 10, 11});
		// averages 10, 11, 10; ranges 2, 2, 2
		double a2 = 3 / (2.059 * Math.sqrt(4));
		double center = 31.0 / 3;
		assertEquals(center + a2 * 2, stats.getUpperControlLimit(SPCGroupStats.XBAR_R_CHART), 1e-9);
		assertEquals(center - a2 * 2, stats.getLowerControlLimit(SPCGroupStats.XBAR_R_CHART), 1e-9);
		assertTrue(stats.test1Beyond3Sigma(SPCGroupStats.XBAR_R_CHART));

		// With automatic limits off, an upper limit of 10.5 leaves the second group's average of
		// 11 beyond it, so the test fails and that point is reported at index 1.
		stats.setAutoControlLimits(false);
		stats.setUpperControlLimit(SPCGroupStats.XBAR_R_CHART, 10.5);
		assertFalse(stats.test1Beyond3Sigma(SPCGroupStats.XBAR_R_CHART));
		assertEquals(1, stats.getOutOfControlPoints(SPCGroupStats.XBAR_R_CHART, SPCGroupStats.RULE_1_BEYOND_3_SIGMA)[0]);
	}

	@Test
	public void groupStatsRefuseAGroupOfTheWrongSizeAndDropTheOldestPastTheMaximum() {
		SPCGroupStats stats = new SPCGroupStats(3);
		try {
			stats.addGroup(new double[] {1, 2});
			fail("a group of 2 values was taken by stats of group size 3");
		} catch (IllegalArgumentException expected) {
		}
		stats.setMaximumGroups(2);
		stats.addGroup(new double[] {1, 2, 3});
		stats.addGroup(new double[] {4, 5, 6});
		// The third group pushes out {1, 2, 3}, so the first kept average is that of {4, 5, 6},
		// which is 5.
		stats.addGroup(new double[] {7, 8, 9});
		assertEquals(2, stats.getDataSize());
		assertEquals(5.0, ((Double) stats.getAverageVector().get(0)).doubleValue(), 1e-9);
	}

	@Test
	public void movingStatsAverageTheIndividualsAndCheckTheType() {
		SPCMovingStats stats = new SPCMovingStats();
		stats.addData("2");
		stats.addData(Double.valueOf(4));
		stats.addData(Integer.valueOf(9));
		// The text, the Double and the Integer are all taken as numbers: (2 + 4 + 9) / 3 = 5.
		assertEquals(5.0, stats.getAverage(SPCMovingStats.INDIVIDUALS), 1e-9);
		assertEquals(3, stats.getDataArray(SPCMovingStats.INDIVIDUALS).length);
		try {
			stats.getDataArray(7);
			fail("type 7 was taken");
		} catch (IllegalArgumentException expected) {
		}
	}
}
