/*
 * Moves a proposed transition location off existing transitions and steps on a fixed 20 by 20
 * grid, and tests vertical alignment. checkOverLap shifts the point left of any transition it
 * touches, then moves it beside any step containing it, rechecking transitions after each move.
 */
package com.allevia.compatibility.common;

import com.allevia.compatibility.client.ActivitySetStep;
import com.allevia.compatibility.client.ActivitySetTransition;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

public class LinkUtility {
	static final Dimension grid = new Dimension(20, 20);

	/**
	 * True only when from is strictly below to and both share the same left x.
	 */
	public static boolean verticalLineCheck(Rectangle from, Rectangle to) {
		boolean flag = false;
		if (from.y > to.y) {
			if (from.x == to.x)
				flag = true;
		}
		return flag;
	}

	public static Point checkOverLap(Vector<ActivitySetStep> allSteps,
			Vector<ActivitySetTransition> allTransitions, Point currentLocation) {
		// checkTransitionOverlap moves the caller's Point in place when it overlaps a transition.
		currentLocation = checkTransitionOverlap(allTransitions,
				currentLocation);

		// A hit sets index to 1 and restarts the scan at the first step; the loop stops once index
		// reaches the step count, and an empty step list skips it.
		int index = 0;
		while (index < allSteps.size()) {
			for (ActivitySetStep currentStep : allSteps) {
				Rectangle stepBound = currentStep.getBounds();
				if (contains(stepBound.getBounds(), currentLocation)) {
					currentLocation = checkTransitionOverlap(allTransitions,
							getNewTransitionPoint(stepBound, currentLocation,
									allSteps));
					index = 1;
					break;
				}
				index++;
			}
		}
		return currentLocation;
	}

	private static Point checkTransitionOverlap(
			Vector<ActivitySetTransition> allTransitions, Point currentLocation) {

		// Tests the corners of a 10 by 10 box at the location; on a hit x moves left of the
		// transition by 8 per name character (left edge 200, three characters: 176) and y takes
		// its top.
		for (ActivitySetTransition currentTransition : allTransitions) {
			Rectangle transitionBound = currentTransition.getBounds();

			if (contains(transitionBound, currentLocation)
					|| contains(transitionBound, new Point(
							(currentLocation.x + 10), (currentLocation.y + 10)))
					|| contains(transitionBound, new Point(
							(currentLocation.x + 10), (currentLocation.y)))
					|| contains(transitionBound, new Point(
							(currentLocation.x), (currentLocation.y + 10)))) {

				currentLocation.x = transitionBound.x
						- currentTransition.getName().length() * 8;
				currentLocation.y = transitionBound.y;
			}
		}
		return currentLocation;
	}

	/**
	 * Inclusive on every edge, unlike Rectangle.contains, which excludes the right and bottom
	 * edges.
	 */
	private static boolean contains(Rectangle bound, Point loc) {
		boolean isOverslap = false;
		int x = bound.x;
		int y = bound.y;
		int w = bound.x + bound.width;
		int h = bound.y + bound.height;
		if ((x <= loc.x && loc.x <= w) && (y <= loc.y && loc.y <= h)) {
			isOverslap = true;
		}
		return isOverslap;
	}

	/**
	 * Reflects x across the rectangle's right edge: x 150 and edge 180 give 210.
	 */
	private static Point getNewTransitionPoint(Rectangle rec, Point currentLoc) {
		return new Point(currentLoc.x
				+ (((rec.x + rec.width) - currentLoc.x) << 1), currentLoc.y);
	}

	/**
	 * Ignores currentLoc; places the point below the step unless more steps lie below, and right
	 * unless more same-row steps lie right, so bounds (100,100,80,40) with one step above give
	 * (200,160).
	 */
	private static Point getNewTransitionPoint(Rectangle rec, Point currentLoc,
			Vector<ActivitySetStep> allSteps) {

		int stepsAtUp = 0, stepsAtDown = 0;
		int stepsAtRight = 0, stepsAtLeft = 0;
		for (ActivitySetStep currentStep : allSteps) {
			Rectangle currectStepRec = currentStep.getBounds();
			if (currectStepRec.equals(rec)) {
				continue; // Don't perform check with the same
							// step.
			}
			if (currectStepRec.y < rec.y) {
				stepsAtUp++;
			} else if (currectStepRec.y > rec.y) {
				stepsAtDown++;
			} else {
				if (currectStepRec.x > rec.x) {
					stepsAtRight++;
				} else {
					stepsAtLeft++;
				}
			}
		}

		int newY = 0;
		if (stepsAtUp >= stepsAtDown) {
			newY = (rec.y + rec.height) + grid.height; // At below
		} else {
			newY = rec.y - grid.height;
		}

		int newX = 0;
		if (stepsAtLeft >= stepsAtRight) {
			newX = (rec.x + rec.width + (grid.width)); // At right
		} else {
			newX = (rec.x - (grid.width)); // At left
		}

		return new Point(newX, newY);
	}
}
