package com.brarovel.aa;

import java.util.Vector;

import junit.framework.TestCase;

public class ThreadControlTest extends TestCase {

	private static class Recorder implements SolverListener {
		Vector reports = new Vector();

		public void updateSolution(Solution sol, String message, String logData) {
			reports.addElement(sol == null ? message : sol.toString());
		}
	}

	/** Waits for every solver thread that is still running. */
	private static void joinSolverThreads() throws InterruptedException {
		Thread[] threads = new Thread[Thread.activeCount() + 10];
		int n = Thread.enumerate(threads);
		for (int i = 0; i < n; i++)
			if (threads[i] instanceof SolverThread)
				threads[i].join(30000);
	}

	public void testOnlyTheNewestRunReports() throws Exception {
		Recorder first = new Recorder();
		Recorder second = new Recorder();
		// Holding ThreadControl's lock keeps the first run from reporting before the second starts.
		synchronized (ThreadControl.class) {
			ThreadControl.startNewThread(first, "x+1=2");
			ThreadControl.startNewThread(second, "x+1=3");
		}
		joinSolverThreads();
		assertEquals(0, first.reports.size());
		assertEquals("[x = 2.0]", second.reports.toString());
	}

	/** Bad equations are all reported, numbered among the lines with exactly one '='. */
	public void testParseErrorsCarryEquationNumbers() throws Exception {
		Recorder recorder = new Recorder();
		ThreadControl.startNewThread(recorder, "x+=1\nnote\nx=1=2\ny=2\ny*=2");
		joinSolverThreads();
		String message = (String) recorder.reports.elementAt(0);
		assertTrue(message, message.matches("(?s)Unexpected[^\n]*\n in equation 1\nUnexpected[^\n]*\n in equation 3\n"));
	}
}
