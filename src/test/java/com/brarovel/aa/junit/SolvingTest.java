package com.brarovel.aa.junit;

import com.brarovel.aa.EquationSystem;
import com.brarovel.aa.Solution;
import com.brarovel.aa.logging.Logger;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;

import junit.framework.TestCase;

/**
 * The SolvingTest generates a set of equation systems and expected solutions via the
 * {@link InputParser input parser}, then solves each system to 
 * JUnit test whether this package found a correct solution.
 */
public class SolvingTest extends TestCase {
	/**
	 * XML parser used to generate Equation Systems with expected solutions.
	 * */
	private InputParser inputParser;
	
	/** Whether or not an error was found by this test. */
	private boolean foundError;
	
	/**
	 * Constructor. Sets the variable {@link #foundError foundError} to false.
	 */
	public SolvingTest(String name) {
		super(name);
		// The parser calls checkSystem on this object while parseInput runs, so foundError is set
		// during the parse.
		this.inputParser = new InputParser(this);
		this.foundError = false;
	}
	
	/**
     * Parses the testing input file and fails if any system was not solved correctly.
     */
	public void testSolving() {
		//reset to false in case of repeated running
		this.foundError = false;
		
		//disable detailed logging to enhance performance
		Logger.disable();
		
		//open the testing file and feed the file to the parser
		FileReader fr;
		try {
			// The input is read from this path, relative to the project root. If the file is
			// missing, the test fails at once.
			fr = new FileReader("src/test/resources/testingInput.xml");
		} catch (FileNotFoundException e) {
			System.out.println("Could not find src/test/resources/testingInput.xml");
			fail();
			return;
		}
		
		if (!this.inputParser.parseInput(fr))
			this.foundError = true;
		
		// Mismatches or exceptions reported through checkSystem set this flag, and so does a parse
		// that stopped on an error.
		if (this.foundError) {
			fail();
		} else {
			System.out.println("testSolving() successful!");
		}
	}
	
	/**
	 * A value that the parser hands over in pieces counts as one number.
	 */
	public void testValueInPieces() {
		Logger.disable();
		String doc = "<eqVal><eq eq=\"x=12\"/><value var=\"x\">12</value></eqVal>";
		// a reader that hands over one character at a time
		Reader r = new StringReader(doc) {
			public int read(char[] b, int off, int len) throws IOException {
				return super.read(b, off, Math.min(len, 1));
			}
		};
		this.inputParser.parseInput(r);
		assertFalse(this.foundError);
	}
	
	/**
	 * Compares the expected solution with the solution found for the equation system and
	 * records an error if the results do not match.
	 * @param system the given equation system
	 * @param solution the expected solution
	 */
	public void checkSystem(EquationSystem system, Solution solution) {
		try {
			// Any exception thrown while solving counts as an error. It is caught here so the
			// remaining systems in the document are still checked.
			Solution realSolution = system.solve();
			
			if (!this.equalSolutions(solution, realSolution)) {
				this.foundError = true;
				System.out.println("\n\n");
				System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> ERROR FOUND");
				System.out.println(system.toString());
				System.out.println("Given:");
				System.out.println(solution.toString());
				System.out.println("Found:");
				System.out.println(realSolution.toString());
				System.out.println("<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<");
				System.out.println("\n\n");
			}
		} catch (Exception e) {
			this.foundError = true;
			System.out.println(e.getMessage());
			e.printStackTrace();
		}
	}
	
	/**
	 * Checks to see if the two given solutions are equal within a set precision
	 * @param solution1 the first solution to be checked
	 * @param solution2 the second solution
	 * @return true if the two systems are equal within the precision
	 */
	private boolean equalSolutions(Solution solution1, Solution solution2) {
		// Solutions are compared with a tolerance of 1e-15.
		return solution1.equals(solution2,1e-15);
	}
}
