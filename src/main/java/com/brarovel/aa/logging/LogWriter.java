/*
 * Writes log text through PrintWriter, prefixing each line with four spaces per indent level.
 * print and println split text at line-separator characters, and the newLine flag records whether
 * output sits at a line start, so autoIndent pads only there; while disabled, these text methods
 * return without writing.
 */
package com.brarovel.aa.logging;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.StringTokenizer;

/**
 * Allows indented logging.
 *
 */
public class LogWriter extends PrintWriter {
	private int level;
	private boolean enabled;
	private boolean newLine;
	/**
	 * StringTokenizer takes each character here as a separate separator, so empty lines between
	 * separators are dropped.
	 */
	private final String EOL = System.getProperty("line.separator", "\n");

	public LogWriter(OutputStream out) {
		super(out, true);
		level = 0;
		newLine = true;
		enabled = true;
	}

	public  LogWriter(Writer out) {
		super(out);
		level = 0;
		newLine = true;
		enabled = true;
	}

	public void setLogLevel(int i) { level = i; }

	public void incrLogLevel() { level++; }

	public void decrLogLevel() { level--;  }

	public void enable() { enabled = true; }

	public void disable() { enabled = false; }

	public void print(String str)  {
		if(!enabled) return; 
		StringTokenizer st = new StringTokenizer(str, EOL);
		if(st.hasMoreElements()) {
			do {
				autoIndent();
				super.print(st.nextToken());
				if(st.hasMoreElements()) {
					super.println();
					newLine = true;
				} else newLine = false;
			} while(newLine);
		}
	}


	/**
	 * An empty string, or one made only of separators, writes nothing, not even a line break.
	 */
	public void println(String str) {
	    if (!enabled) return;
	    // A tokenizer of its own, as in print: super.println calls print(String).
	    StringTokenizer st = new StringTokenizer(str, EOL);
	    while(st.hasMoreTokens()) {
	    	autoIndent();
	    	super.println(st.nextToken());
	    	newLine = true;
	    }
	}
		
	public void println() {
		if(!enabled) return;
		super.println();
		newLine = true;
	}
	
	private void autoIndent() {
		if(!newLine) return;
		if(level < 1) return;
		for(int i=0; i<level; i++) super.print("    ");
		newLine = false;
	}


	public void printTitle(String title) {
		int oldLevel = level;
		level = 0;
		println();
		print("== ");
		print(title);
		StringBuffer sb = new StringBuffer(" ");
		// A 10-character title gets 50 '=' signs; titles of 59 or more characters get just one.
		int lengthOfLine = Math.max(1, 60-title.length());
		for(int i=0; i<lengthOfLine; i++) sb.append("=");
		println(sb.toString());
		println();
		level = oldLevel;
	}


	
	
}
