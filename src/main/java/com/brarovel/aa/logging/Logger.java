/*
 * Static entry points that forward each logging call to a LogWriter chosen for the calling thread:
 * a SolverThread supplies its own writer, and every other thread shares one writer on System.out,
 * created on first use.
 */
package com.brarovel.aa.logging;

import com.brarovel.aa.SolverThread;

/**
 *  Static interface to LogWriter class
 */
public class Logger {
	private static boolean enabled = true;
	private static LogWriter sysOutLogWriter = null;
	
	public static void enable() { getLogWriter().enable(); }

	public static void disable() { getLogWriter().disable(); }

	public static void setLogLevel(int i) {getLogWriter().setLogLevel(i);}

	public static void incrLogLevel() {getLogWriter().incrLogLevel();}

	public static void decrLogLevel() {getLogWriter().decrLogLevel();}

	public static void print(String str)  {getLogWriter().print(str);}

	public static void println(String str) {getLogWriter().println(str);}
		
	public static void println() {getLogWriter().println();}

	public static void printTitle(String title) {getLogWriter().printTitle(title);}
	
	public static LogWriter getLogWriter() {
		// Because the writer is looked up on every call, enable, level and title calls act only on
		// the writer picked for the calling thread.
		if(Thread.currentThread() instanceof SolverThread) {
			SolverThread thread = (SolverThread)(Thread.currentThread());
			return thread.getLogWriter();
		} else {
			return getSysOutLogWriter();
		}
	}
	
	private static LogWriter getSysOutLogWriter() {
		if(sysOutLogWriter == null) sysOutLogWriter = new LogWriter(System.out);
		return sysOutLogWriter;
	}

}
