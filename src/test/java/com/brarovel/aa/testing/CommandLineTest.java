/*
 * Starts each command-line main class in a child JVM, using the same java binary and class path,
 * and writes the given text to its standard input. Each run must end within 60 seconds, and its
 * standard output and error are checked together once it has exited.
 */
package com.brarovel.aa.testing;

import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import junit.framework.TestCase;

/**
 * Starts each command-line program in its own JVM, as its user does, and reads what it prints.
 */
public class CommandLineTest extends TestCase {

	/** Runs the program with the input typed; end of input is sent only when closeInput. */
	private static String run(String mainClass, String input, boolean closeInput, String[] args) throws Exception {
		Vector command = new Vector();
		command.addElement(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
		command.addElement("-cp");
		command.addElement(System.getProperty("java.class.path"));
		command.addElement(mainClass);
		for (int i = 0; i < args.length; i++)
			command.addElement(args[i]);
		// Standard error is merged into standard output, so error messages are in the returned
		// text.
		Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
		OutputStream in = p.getOutputStream();
		in.write(input.getBytes());
		in.flush();
		// Input is left open unless asked, so a Console run must end on its own, on q or, when
		// given arguments, without reading input at all.
		if (closeInput)
			in.close();
		// waitFor with a timeout returns false if the process is still running after 60 seconds.
		assertTrue(mainClass + " did not end", p.waitFor(60, TimeUnit.SECONDS));
		InputStream out = p.getInputStream();
		// The output is read only after the process has exited.
		return new String(out.readAllBytes());
	}

	public void testConsolePrompt() throws Exception {
		// Three lines of input: an expression, a broken one, then q.
		String out = run("com.brarovel.aa.testing.Console", "2x+3*(x-1)\n2+\nq\n", false, new String[0]);
		assertTrue(out, out.startsWith("JEP - Enter q to quit\nJEP > "));
		assertTrue(out, out.indexOf("After simplification: \n((2.0*x)+(3.0*x)+(-3.0))\n") != -1);
		assertTrue(out, out.indexOf("After sorting:\n((-3.0)+(2.0*x)+(3.0*x))\n") != -1);
		// a parse error is printed and the prompt comes back
		assertTrue(out, out.matches("(?s).*JEP > Unexpected \"<EOF>\" at column 2\\.\\s*JEP > "));
	}

	public void testConsoleArguments() throws Exception {
		String out = run("com.brarovel.aa.testing.Console", "", false, new String[] { "2*(x", "+1)" });
		assertEquals(-1, out.indexOf("JEP > "));
		// The two arguments are joined into one expression, 2*(x+1), and no prompt is printed.
		assertTrue(out, out.indexOf("After sorting:\n(2.0+(2.0*x))\n") != -1);
	}

	public void testJamaTest() throws Exception {
		String out = run("com.brarovel.aa.testing.JamaTest", "", true, new String[0]);
		assertTrue(out, out.startsWith("Solving system A x = b"));
		// Either outcome is accepted: a computed residual or a report that x could not be
		// computed.
		assertTrue(out, out.indexOf("Normalized residual = ") != -1 || out.indexOf("Could not compute x") != -1);
	}

	public void testSubdivision() throws Exception {
		String out = run("com.brarovel.aa.testing.Subdivision", "", true, new String[0]);
		// Rows { 0} must be solved first, then rows { 1 2}, and rows { 0} must show up again after
		// that.
		int first = out.indexOf("Solving equations in rows: { 0}");
		int second = out.indexOf("Solving equations in rows: { 1 2}");
		assertTrue(out, first != -1 && second > first);
		assertTrue(out, out.indexOf("Solving equations in rows: { 0}", second) != -1);
	}

	public void testInputParser() throws Exception {
		File bad = File.createTempFile("input", ".xml");
		FileWriter fw = new FileWriter(bad);
		// The bad file holds a broken equation followed by a valid one; the output must begin with
		// the error and must not mention x=3.
		fw.write("<systems><eqVal><eq eq=\"x+=3\"/><eq eq=\"x=3\"/></eqVal></systems>");
		fw.close();
		String out = run("com.brarovel.aa.junit.InputParser", "", true,
				new String[] { "src/test/resources/testingInput.xml", bad.getPath() });
		bad.delete();
		assertTrue(out, out.startsWith("Error while adding equation x+=3"));
		assertEquals(out, -1, out.indexOf("x=3"));
	}
}
