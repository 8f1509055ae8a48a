/*
 * Writes through LogWriter into a StringWriter and compares the exact text. Each log level indents
 * by four spaces, blank lines inside a message are dropped, print pieces join on one line until
 * println, and titles are padded with '=' and set off by blank lines.
 */
package com.brarovel.aa.logging;

import java.io.StringWriter;

import junit.framework.TestCase;

public class LogWriterTest extends TestCase {

	private static String repeat(char c, int n) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < n; i++)
			sb.append(c);
		return sb.toString();
	}

	public void testIndentationAndTitle() {
		StringWriter sw = new StringWriter();
		LogWriter log = new LogWriter(sw);
		log.setLogLevel(1);
		log.println("a\n\nb");
		log.incrLogLevel();
		log.print("c");
		log.print("d");
		log.println();
		log.printTitle("Title");
		log.println("e");
		log.printTitle(repeat('t', 60));
		log.flush();
		// Level 1 gives 4 spaces and level 2 gives 8; "== Title " plus 55 '=' makes 64 characters,
		// while a 60-character title still gets a closing " =".
		assertEquals("    a\n    b\n        cd\n\n== Title " + repeat('=', 55) + "\n\n        e\n"
				+ "\n== " + repeat('t', 60) + " =\n\n", sw.toString());
	}
}
