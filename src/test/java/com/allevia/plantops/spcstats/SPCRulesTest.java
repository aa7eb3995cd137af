/*
 * Checks the SPC control-chart rules on data built to break or keep them. groups gives each
 * subgroup of size 2 two copies of one value, so each group average is that value and each range
 * is zero. limitsOfOneSigma fixes the limits at mean ± 3, which makes one sigma equal 1. The test*
 * methods return true when the data are in control and false when a rule is broken, and
 * getOutOfControlPoints and the custom-rule tests give the indices they flag; the order and naming
 * of those indices depend on setLeftToRight. The same checks run on SPCMovingStats, along with
 * export/import round trips and a wafer-map count.
 */
package com.allevia.plantops.spcstats;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import com.allevia.plantops.swing.JWafermap;

/**
 * The control-chart rules of the SPC statistics: runs about the centre line, 2 of 3 points beyond
 * 2 sigma, the custom rules, and the export/import of the data.
 */
public class SPCRulesTest {

	private static final int XBAR = SPCGroupStats.XBAR_R_CHART;

	/** Group stats of size 2 whose group averages are the given values. */
	private static SPCGroupStats groups(double[] averages) {
		SPCGroupStats stats = new SPCGroupStats(2);
		for (int i = 0; i < averages.length; i++)
			stats.addGroup(new double[] {averages[i], averages[i]});
		return stats;
	}

	/** Fixed limits 3 above/below the mean of the averages, so one sigma is 1. */
	private static void limitsOfOneSigma(SPCGroupStats stats) {
		// Auto limits are switched off and the limits are set at mean ± 3, so the 2-sigma band is
		// mean ± 2.
		double mean = stats.getTypeAverage(XBAR);
		stats.setAutoControlLimits(false);
		stats.setUpperControlLimit(XBAR, mean + 3);
		stats.setLowerControlLimit(XBAR, mean - 3);
	}

	@Test
	public void runsAboutTheCentreAndTwoOfThreeBeyondTwoSigmaAreFlagged() {
		// 8 averages in a row below the centre line (2) are a run; 7 are not
		SPCGroupStats run = groups(new double[] {1, 1, 1, 1, 1, 1, 1, 1, 10});
		assertFalse(run.testRunsAboveBelowCenter(XBAR));
		run.setLeftToRight(true);
		assertFalse(run.testRunsAboveBelowCenter(XBAR));
		assertArrayEquals(new int[] {7}, run.getOutOfControlPoints(XBAR, SPCGroupStats.RULE_RUNS_ABOVE_BELOW_CENTER));
		assertTrue(groups(new double[] {1, 1, 1, 1, 1, 1, 1, 10, 1}).testRunsAboveBelowCenter(XBAR));

		// 2 of 3 beyond 2 sigma: the windows ending at 7 and 8 hold both 16s
		SPCGroupStats twoOfThree = groups(new double[] {10, 10, 10, 10, 10, 10, 16, 16, 10});
		limitsOfOneSigma(twoOfThree);
		twoOfThree.setLeftToRight(true);
		assertFalse(twoOfThree.test2OutOf3Beyond2Sigma(XBAR));
		assertArrayEquals(new int[] {7, 8}, twoOfThree.getOutOfControlPoints(XBAR, SPCGroupStats.RULE_2_OF_3_BEYOND_2_SIGMA));
		// Here the mean is 96 / 9 ≈ 10.67. The lone 16 lies beyond 12.67, but no window of 3 holds
		// a second point beyond the band.
		SPCGroupStats single = groups(new double[] {10, 10, 10, 10, 10, 10, 16, 10, 10});
		limitsOfOneSigma(single);
		single.setLeftToRight(true);
		assertTrue("one point beyond 2 sigma is not 2 of 3", single.test2OutOf3Beyond2Sigma(XBAR));
		// read newest first (the default), the newest windows are checked too
		SPCGroupStats newest = groups(new double[] {10, 10, 10, 10, 10, 10, 10, 16, 16});
		limitsOfOneSigma(newest);
		assertFalse(newest.test2OutOf3Beyond2Sigma(XBAR));
		try {
			// The rule is refused for an EWMA chart with IllegalArgumentException.
			twoOfThree.test2OutOf3Beyond2Sigma(SPCGroupStats.EWMA_CHART);
			fail("an EWMA chart was taken by the 2 of 3 rule");
		} catch (IllegalArgumentException expected) {
		}

		// individuals, read newest first (the default): the windows are named by their oldest point
		SPCMovingStats moving = new SPCMovingStats();
		double[] values = {10, 10, 10, 10, 10, 10, 16, 16, 10};
		for (int i = 0; i < values.length; i++)
			moving.addData(Double.valueOf(values[i]));
		double mean = moving.getAverage(SPCMovingStats.INDIVIDUALS);
		moving.setAutoControlLimits(false);
		moving.setUpperControlLimit(SPCMovingStats.INDIVIDUALS, mean + 3);
		moving.setLowerControlLimit(SPCMovingStats.INDIVIDUALS, mean - 3);
		assertFalse(moving.test2OutOf3Beyond2Sigma(SPCMovingStats.INDIVIDUALS));
		assertArrayEquals(new int[] {6, 5},
				moving.getOutOfControlPoints(SPCMovingStats.INDIVIDUALS, SPCMovingStats.RULE_2_OF_3_BEYOND_2_SIGMA));
	}

	@Test
	public void customRulesAreKeptOnceFoundRemovedAndTested() {
		SPCGroupStats stats = groups(new double[] {10, 10, 10, 10, 10, 10, 16, 16, 10});
		limitsOfOneSigma(stats);
		stats.setLeftToRight(true);

		// The arguments are count, window and sigma, so (2, 3, 2) reads as 2 of 3 beyond 2 sigma.
		// The rule (3, 1, 1) is stored as (3, 3, 1), which is why findRuleBeyond finds it under
		// that form and not under the form it was added with.
		stats.addCustomRuleBeyond(2, 3, 2);
		stats.addCustomRuleBeyond(2, 3, 2); // the same rule is not added twice
		stats.addCustomRuleBeyond(3, 1, 1); // a window smaller than the count takes the count
		assertEquals(2, stats.getCustomRuleBeyondCount());
		// findRuleBeyond returns the rule's index, or -1 when no such rule is stored.
		assertEquals(0, stats.findRuleBeyond(2, 3, 2));
		assertEquals(1, stats.findRuleBeyond(3, 3, 1));
		assertEquals(-1, stats.findRuleBeyond(3, 1, 1));
		// "2 of the 3 beyond 2 sigma" as a custom rule flags what the built-in rule flags
		assertArrayEquals(new int[] {7, 8}, stats.testCustomRuleBeyond(0, XBAR));
		stats.setLeftToRight(false);
		// These are the same two windows, 5..7 and 6..8. Read left to right they are named by
		// their last point (7, 8); otherwise by their first (5, 6).
		assertArrayEquals(new int[] {5, 6}, stats.testCustomRuleBeyond(0, XBAR));

		// Removing rule 0 moves the remaining rule down to index 0.
		stats.removeCustomRuleBeyond(0);
		assertEquals(-1, stats.findRuleBeyond(2, 3, 2));
		assertEquals(0, stats.findRuleBeyond(3, 3, 1));

		// The band is 11.33 ± 1, from 10.33 to 12.33. Both 10 and 16 fall outside it, so nothing
		// is flagged and the result is null.
		stats.addCustomRuleWithin(3, 3, 1);
		assertArrayEquals(new int[] {3, 3, 1}, stats.getCustomRuleWithin(0));
		assertNull("no 3 points in a row lie within 1 sigma of 11.33", stats.testCustomRuleWithin(0, XBAR));

		// Each case must throw IllegalArgumentException: a zero count, a zero sigma, beyond-rule
		// index 1 when only index 0 exists, a negative index, and an EWMA chart. Any other
		// exception propagates and fails the test.
		Runnable[] refused = {
			new Runnable() { public void run() { stats.addCustomRuleBeyond(0, 3, 2); } },
			new Runnable() { public void run() { stats.addCustomRuleWithin(2, 3, 0); } },
			new Runnable() { public void run() { stats.removeCustomRuleBeyond(1); } },
			new Runnable() { public void run() { stats.getCustomRuleWithin(-1); } },
			new Runnable() { public void run() { stats.testCustomRuleBeyond(0, SPCGroupStats.EWMA_CHART); } },
		};
		for (int i = 0; i < refused.length; i++) {
			try {
				refused[i].run();
				fail("case " + i + " was taken");
			} catch (IllegalArgumentException expected) {
			}
		}
	}

	@Test
	public void ewmaLimitsStartAtLambdaTimesTheShewhartDistance() {
		// The sixth group, {9, 11}, has average 10 and range 2. It is the only group with a
		// nonzero range, which keeps the sigma estimate positive. The mean of the averages is 62 /
		// 6 ≈ 10.33. The first EWMA limits on the R chart must sit 0.2 · 3 · sigma / √2 from it.
		SPCGroupStats stats = groups(new double[] {10, 12, 9, 11, 10});
		stats.addGroup(new double[] {9, 11});
		double mean = (10 + 12 + 9 + 11 + 10 + 10) / 6.0;
		double step = 0.2 * 3 * stats.getRChartSigmaEstimate() / Math.sqrt(2);
		assertTrue(step > 0);
		assertEquals(mean + step, ((Double) stats.getEwmaUclVector(SPCGroupStats.R_CHART).get(0)).doubleValue(), 1e-9);
		assertEquals(mean - step, ((Double) stats.getEwmaLclVector(SPCGroupStats.R_CHART).get(0)).doubleValue(), 1e-9);
	}

	@Test
	public void runsUpAndDownFlagsManyRunsAfterAPass() {
		// Seven equal values pass for both the group and the individuals stats. Appending the
		// rising run must fail both of them alike.
		SPCGroupStats stats = groups(new double[] {5, 5, 5, 5, 5, 5, 5});
		SPCMovingStats moving = new SPCMovingStats();
		for (int i = 0; i < 7; i++)
			moving.addData(Double.valueOf(5));
		assertTrue(stats.testRunsUpAndDown(XBAR));
		assertTrue(moving.testRunsUpAndDown(SPCMovingStats.INDIVIDUALS));
		// 5 then 6..18 rising: nine windows of six points rise throughout
		for (int i = 6; i <= 18; i++) {
			stats.addGroup(new double[] {i, i});
			moving.addData(Double.valueOf(i));
		}
		assertFalse(stats.testRunsUpAndDown(XBAR));
		assertFalse(moving.testRunsUpAndDown(SPCMovingStats.INDIVIDUALS));
	}

	@Test
	public void runsUpAndDownPointsAreReportedWithNoDirectionSet() {
		double[] data = {5, 1, 2, 3, 4, 5, 6, 7};
		SPCGroupStats stats = groups(data);
		SPCMovingStats moving = new SPCMovingStats();
		for (int i = 0; i < data.length; i++)
			moving.addData(Double.valueOf(data[i]));
		assertFalse(stats.testRunsUpAndDown(XBAR));
		assertFalse(moving.testRunsUpAndDown(SPCMovingStats.INDIVIDUALS));
		// scanned right to left, each run is named by its first point
		assertArrayEquals(new int[] {2, 1}, stats.getOutOfControlPoints(XBAR, SPCGroupStats.RULE_RUNS_UP_DOWN));
		assertArrayEquals(new int[] {2, 1},
				moving.getOutOfControlPoints(SPCMovingStats.INDIVIDUALS, SPCMovingStats.RULE_RUNS_UP_DOWN));
	}

	@Test
	public void wafermapRangeFilterCountsOnlyDiceOnTheWafer() {
		JWafermap map = new JWafermap();
		// Counts the cells of the full column × row grid that getDieExists places on the wafer.
		// The grid must hold more cells than that, so that a count of every cell would fail the
		// check.
		int[][] data = new int[map.numberOfColumns()][map.numberOfRows()];
		int onWafer = 0;
		for (int c = 0; c < data.length; c++)
			for (int r = 0; r < data[c].length; r++)
				if (map.getDieExists(map.indexToCol(c), map.indexToRow(r)))
					onWafer++;
		assertTrue(onWafer < data.length * data[0].length);
		map.setDieData(data, false, true, true, 0, 1);
		assertEquals(onWafer, map.getCount());
	}

	@Test
	public void negativeAveragesWithinTheirLimitsAreInControl() {
		// The mean is -10, the limits are -13 and -7, and the 2-sigma band is -12 to -8. Every
		// value from -11 to -9 lies inside both, so both tests return true.
		SPCGroupStats stats = groups(new double[] {-10, -11, -9, -10, -10, -11, -9, -10});
		limitsOfOneSigma(stats);
		assertTrue(stats.test1Beyond3Sigma(XBAR));
		assertTrue(stats.test2OutOf3Beyond2Sigma(XBAR));
	}

	@Test
	public void exportedDataImportsIntoAnotherStatsWithItsLimitsAndRules() {
		// Group averages are 2 and 6 and ranges are 2 and 4. The copy is built with subgroup size
		// 5, and importing must replace that with 3. The fixed upper limit, the auto-limit flag
		// and the custom rule come across as well.
		SPCGroupStats stats = new SPCGroupStats(3);
		stats.addGroup(new double[] {1, 2, 3});
		stats.addGroup(new double[] {4, 6, 8});
		stats.setAutoControlLimits(false);
		stats.setUpperControlLimit(XBAR, 9.5);
		stats.addCustomRuleBeyond(2, 3, 2);

		SPCGroupStats copy = new SPCGroupStats(5);
		copy.importData(stats.exportData());
		assertEquals(3, copy.getSubgroupSize());
		assertEquals(2, copy.getDataSize());
		assertEquals(stats.getAverageVector(), copy.getAverageVector());
		assertEquals(stats.getRangeVector(), copy.getRangeVector());
		assertEquals(9.5, copy.getUpperControlLimit(XBAR), 0);
		assertFalse(copy.getAutoControlLimits());
		assertEquals(0, copy.findRuleBeyond(2, 3, 2));
		try {
			copy.importData(null);
			fail("null data was imported");
		} catch (IllegalArgumentException expected) {
		}

		SPCMovingStats moving = new SPCMovingStats();
		// addData also takes numbers as strings. The copy's average is (3 + 5 + 10) / 3 = 6.
		moving.addData("3");
		moving.addData("5");
		moving.addData("10");
		moving.addCustomRuleWithin(2, 2, 1);
		SPCMovingStats movingCopy = new SPCMovingStats();
		movingCopy.importData(moving.exportData());
		assertArrayEquals(new double[] {3, 5, 10}, movingCopy.getDataArray(SPCMovingStats.INDIVIDUALS), 0);
		assertEquals(6.0, movingCopy.getAverage(SPCMovingStats.INDIVIDUALS), 1e-9);
		assertEquals(0, movingCopy.findRuleWithin(2, 2, 1));
	}
}
