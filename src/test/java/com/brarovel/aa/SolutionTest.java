/*
 * Checks how Solution compares values with a relative tolerance and how append merges in new
 * variables.
 */
package com.brarovel.aa;

import junit.framework.TestCase;

public class SolutionTest extends TestCase {

	private static Solution solution(String var, double value) {
		Solution sol = new Solution();
		sol.addSolution(var, new Double(value));
		return sol;
	}

	public void testEqualsIsRelative() {
		Solution ten = solution("x", 10);
		// The tolerance is relative: 10 and 10.5 differ by 0.5, which is 5% of 10, so 0.05 passes
		// and 0.04 fails.
		assertTrue(ten.equals(solution("x", 10.5), 0.05));
		assertFalse(ten.equals(solution("x", 10.5), 0.04));
		// Against 0 even a tolerance of 1 does not accept 1, and solutions over different
		// variables are never equal.
		assertFalse(solution("x", 0).equals(solution("x", 1), 1));
		Solution two = solution("x", 10);
		two.addSolution("y", new Double(1));
		assertFalse(ten.equals(two, 1));
	}

	public void testAppend() {
		Solution sol = solution("x", 1);
		sol.append(solution("y", 2));
		assertEquals(new Double(2), sol.getValue("y"));
		try {
			// Appending a variable that is already there throws IllegalArgumentException and
			// leaves x at 1.
			sol.append(solution("x", 3));
			fail();
		} catch (IllegalArgumentException e) {
			assertEquals(new Double(1), sol.getValue("x"));
		}
	}
}
