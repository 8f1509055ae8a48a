/*
 * Solves one block of equation text on its own thread and reports the outcome to a SolverListener.
 * run parses each line holding exactly one '=' into an EquationSystem, solves it and logs parse
 * and solve times. It then passes the solution, any error message and the text gathered in its
 * StringWriter to the listener, unless ThreadControl says this thread's index must stop.
 * ThreadControl.notifyTerminated is called with the index at the end of run, whether solving
 * succeeded or not.
 */
package com.brarovel.aa;

import com.brarovel.aa.logging.LogWriter;
import com.brarovel.aa.logging.Logger;

import java.io.StringWriter;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Date;
import java.util.StringTokenizer;

public class SolverThread extends Thread {
		
	private final String eqText;
	private final SolverListener listener;

	private final int threadIndex;
	private final LogWriter logWriter;
	private final StringWriter sw;
	/**
	 * Stays empty on success; otherwise holds the message of the exception that ended parsing or
	 * solving.
	 */
	private String errorText;
	/**
	 * Stays null unless solving succeeds and is passed on as is, so a failed run reports null
	 * together with errorText.
	 */
	private Solution solSet;	

	public SolverThread(String name, SolverListener listener, String eqText, int threadIndex) {
		super(name);
		this.eqText = eqText;
		this.listener = listener;
		this.threadIndex = threadIndex;
		sw = new StringWriter();
		logWriter = new LogWriter(sw);
		solSet = null;
		errorText = "";
	}

	public void run() {
		
		Date timeStart = new Date();
		Date timeParsed = null;
		
		try {

			// ---------------------------------------------------------------------------------------------
			// Parsing

			EquationSystem sys = parseInput(eqText);
			
			timeParsed = new Date();
			// ---------------------------------------------------------------------------------------------
			// Solving

			if (sys != null)
				solSet = sys.solve();
			if (solSet == null)
				throw new Exception("solSet is null");
		} catch (Exception e) {
				errorText = e.getMessage();
		}
		
		Logger.setLogLevel(0);
		
		Date timeFinished = new Date();
		NumberFormat numberFormat = new DecimalFormat("#0.000");
		// timeParsed is still null when parsing threw, so in that case only the total time is
		// logged.
		if (timeParsed != null) {
			Logger.println("Time to parse (sec): " + numberFormat.format(getSecBetween(timeStart, timeParsed)));
			Logger.println("Time to solve (sec): " + numberFormat.format(getSecBetween(timeParsed, timeFinished)));
		}
		Logger.println("Total (sec):         " + numberFormat.format(getSecBetween(timeStart, timeFinished)));

		// ---------------------------------------------------------------------------------------------
		// Report the result unless this thread has been told to stop
		
		if (ThreadControl.mustStop(threadIndex) == false) {
			// The listener is skipped when a stop was requested for this index, but termination is
			// still signalled below.
			listener.updateSolution(solSet, errorText, sw.toString());
		}
		ThreadControl.notifyTerminated(threadIndex);
				
	}
	
	/**
	 * Lines with no '=' or with more than one are skipped. A failing equation is numbered by its
	 * position among equation lines only, so in "a=1\nnote\nb=..." a parse error on the third line
	 * is reported as equation 2. All errors are collected and thrown together. With no equation
	 * lines an empty system is returned, and solve then fails with "No equations to solve".
	 */
	private EquationSystem parseInput(String inputText) throws Exception {
		String errorMessages = "";
		StringTokenizer tokenizer = new StringTokenizer(inputText, "\n");
		EquationSystem sys = new EquationSystem();
		
		boolean errors = false;
		int numberOfEquations = 1;
		
		while (tokenizer.hasMoreTokens()) {					
			String eq = tokenizer.nextToken();			
			int pos = eq.indexOf('=');
			
			// only lines with exactly one '=' are equations
			if (pos == -1 || eq.indexOf('=', pos+1) != -1)
				continue;

			try {
				sys.addEquation(eq);
			} catch (Exception ex) {
				errors = true;
				errorMessages += ex.getMessage() + " in equation " + numberOfEquations + "\n";
			}
			numberOfEquations++;
		}		
		
		if (errors)		
			throw new Exception(errorMessages);
		
		return sys;
	}	
	
	public int getThreadIndex() {
		return threadIndex;
	}
	
	public LogWriter getLogWriter() {
		return logWriter;
	}
	
	/**
	 * Divides the millisecond difference by 1000; for example, 1234 ms gives 1.234, printed with
	 * three decimals.
	 */
	private float getSecBetween(Date timeStart, Date timeEnd) {
		return (timeEnd.getTime() - timeStart.getTime()) / (float)1000;
	}
	
}
