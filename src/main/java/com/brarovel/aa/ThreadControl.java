package com.brarovel.aa;

/**
 * Runs each solve in its own SolverThread. Every start supersedes the runs before it: only the
 * newest thread reports, and the older ones break off their work.
 */
public class ThreadControl {

	/** Index of the newest thread; 0 before the first start. */
	private static int newestIndex = 0;

	private ThreadControl() { }

	public static synchronized void startNewThread(SolverListener listener, String eqText) {
		newestIndex++;
		new SolverThread("SolverThread-" + newestIndex, listener, eqText, newestIndex).start();
	}

	/**
	 * A thread must stop once a newer one has been started.
	 */
	public static synchronized boolean mustStop(int threadIndex) {
		return threadIndex != newestIndex;
	}

	/**
	 * Throws in a SolverThread that a newer thread has superseded; never on any other thread.
	 */
	public static void mustStop() throws Exception {
		Thread current = Thread.currentThread();
		if (current instanceof SolverThread && mustStop(((SolverThread) current).getThreadIndex()))
			throw new Exception("Stopped: superseded by a newer thread");
	}

	/**
	 * Nothing is kept per thread, so a thread's end leaves nothing to release.
	 */
	public static void notifyTerminated(int threadIndex) {
	}
}
