package com.brarovel.aa.junit;

import com.brarovel.aa.EquationSystem;
import com.brarovel.aa.Solution;

import java.io.FileReader;
import java.io.Reader;

import org.apache.crimson.parser.XMLReaderImpl;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The InputParser is used to read in document files (XML) and use the data to
 * create a list of test equation systems and expected solutions that can be used by
 * {@link SolvingTest SolvingTest}.
 */
public class InputParser extends DefaultHandler {
	/**
	 * Set to either true or false, based on whether or not the parser is inside the
	 * document.
	 */
	private boolean inDocument;
	/**
	 * Set to either true or false, based on whether or not the parser is inside the
	 * eqVal element.
	 */
	private boolean inEqVal;
	
	/**
	 * Set to either true or false, based on whether or not the parser is inside the
	 * value element.
	 */
	private boolean inValue;
	
	/**
	 * Hard-coded XML element name for each single test case
	 */
	private static final String eqValElement = "eqVal"; 
	
	/**
	 * Hard-coded XML element name for each equation. 
	 */
	private static final String eqElement = "eq";
	
	/**
	 * Hard-coded XML attribute name for the actual equation.
	 */
	private static final String eqAttr = "eq";
	
	/**
	 * Hard-coded XML element name for each of the to be expected values. 
	 */
	private static final String valueElement = "value";
	
	/**
	 * Hard-coded XML attribute name for the actual variable value.
	 */
	private static final String varAttr = "var";
	
	/**
	 * The equation system currently being constructed.
	 */
	private EquationSystem curEquations;
	
	/**
	 * The solution currently being constructed for the current equation system.
	 */
	private Solution curSolution;
	
	/**
	 * The variable value currently being added to {@link #curSolution curSolution}.
	 */
	private String curVar;
	
	/**
	 * The text of the current value element, which the parser may hand over in several pieces.
	 */
	private StringBuffer curValue;
	
	/** The XML parser. */
	private XMLReader xr = new XMLReaderImpl();
	
	/** The SolvingTest to send the newly generated Equation Systems to. */
	private SolvingTest solvingTest;
	
	/**
	 * Main method used for debugging this class. Takes in a list of XML files and parses
	 * each of them without a SolvingTest attached.
	 * 
	 */
	public static void main(String[] args) throws Exception {
		// Each file gets its own parser with no SolvingTest attached. Documents are only parsed
		// and their equations added; nothing is solved.
		for (int i = 0; i < args.length; i++) {
			FileReader fr = new FileReader(args[i]);
			InputParser ip = new InputParser(null);
			ip.parseInput(fr);
		}
	}
	
	/** 
	 * Constructor.
	 */
	public InputParser(SolvingTest solvingTest) {
		// The parser reports both content events and parse errors to this object. Warnings and
		// recoverable errors only print, so only a fatal error stops a parse.
		xr.setContentHandler(this);
	    xr.setErrorHandler(this);
	    this.resetState();
	    this.solvingTest = solvingTest;
	}
	
	/**
	 * Puts the parser into a starting state and parses the given input. 
	 * @return false if the parse stopped on an error
	 */
	public boolean parseInput(Reader r) {
		// Resetting here matters when one instance parses several inputs: a parse cut short by a
		// fatal error can leave inEqVal or inValue set to true.
		this.resetState();
		try {
			// Systems are sent to the SolvingTest from inside this call, as each eqVal element
			// closes, not after the whole document is read.
			xr.parse(new InputSource(r));
	    }
	    catch (Exception t) {
	      // Exceptions are printed and not rethrown. A caller learns about bad systems through
	      // SolvingTest.checkSystem, and about a parse that stopped through the result.
	      System.out.println(t.toString());
	      t.printStackTrace();
	      return false;
	    }
	    return true;
	}
	
	/**
	 * Resets all of the state variables to their default values 
	 */
	private void resetState() {
		this.inDocument = false;
		this.inEqVal = false;
		this.inValue = false;
	}
	
	/**
	 * Sends the newly generated equation system with its expected solution to the main SolvingTest 
	 * for comparison with the real solution.
	 */
	private void sendNewSystem() {
		// solvingTest is null when run from main, and parsed systems are then dropped.
		if (solvingTest != null)
			solvingTest.checkSystem(this.curEquations, this.curSolution);
	}
	
/********************* Start of methods inherited from DefaultHandler ***********************/
	
	/**
	 * Inherited from interface {@link org.xml.sax.ContentHandler ContentHandler}
	 * Sets the variable {@link #inDocument inDocument} as true.
	 */
	public void startDocument() {
		this.inDocument = true;
	}
	
	/**
	 * Inherited from interface {@link org.xml.sax.ContentHandler ContentHandler}
	 * Sets the variable {@link #inDocument inDocument} as false.
	 */
	public void endDocument () {
		this.inDocument = false;
	}
	
	/**
	 * Inherited from interface {@link org.xml.sax.ContentHandler ContentHandler}
	 * Does each of the steps listed below, based on which element name it is handed.
	 * <li> Element is EqVal - sets {@link #inEqVal inEqVal} to true, and sets current system and
	 * 		solution to new objects
	 * <li> Element is Eq ({@link #inEqVal inEqVal} is true) - adds equation to currently 
	 * 		constructed system
	 * <li> Element is Value ({@link #inEqVal inEqVal} is true) - sets {@link #inValue inValue}
	 * 		to true and sets the current variable name.
	 * @param localName 	the name of the XML element
	 * @param attributes	the set of attributes for the element 
	 */
	public void startElement (String uri, String localName, String qName, Attributes attributes) {
		// An eqVal element is recognised only after startDocument. Each one starts a fresh system
		// and solution, so eq and value elements outside any eqVal are ignored.
		if (localName.equals(eqValElement) && this.inDocument) {
			this.inEqVal = true;
			this.curEquations = new EquationSystem();
			this.curSolution = new Solution();
		}
		
		// The element and its attribute share the name "eq", as in <eq eq="..."/>.
		if (localName.equals(eqElement) && this.inEqVal) {
			String newEq = attributes.getValue(eqAttr);
			
			// A bad equation is printed and skipped. The system is still sent later, holding only
			// the equations that were added.
			try {
				this.curEquations.addEquation(newEq);	
			} catch (Exception e) {
				System.out.println("Error while adding equation " + newEq);
				e.printStackTrace();
			}
		}
		
		if (localName.equals(valueElement) && this.inEqVal) {
			this.inValue = true;
			// curVar keeps this name until the next value element starts, and the number read
			// when the element ends is paired with it.
			this.curVar = attributes.getValue(varAttr);
			this.curValue = new StringBuffer();
		}
	}
	
	/**
	 * Inherited from interface {@link org.xml.sax.ContentHandler ContentHandler}
	 * Completes certain actions based on the element name it is handed.
	 * <li> Element is EqVal - the finished equation system is 
	 * 		compared to the expected solution by the main SolvingTest
	 * <li> Element is Value - the value read is added to the current
	 * 		solution; {@link #inValue inValue} is set to false.
	 * @param localName 	the name of the XML element
	 */
	public void endElement (String uri, String localName, String qName) {
		// This sends the current system whenever an eqVal element closes. It is the only place a
		// finished system leaves the parser.
		if (localName.equals(eqValElement)) {
			this.inEqVal = false;
			this.sendNewSystem();
		}
		
		if (localName.equals(valueElement) && this.inValue) {
			// Non-numeric text raises NumberFormatException. It leaves the parser and ends the
			// whole parse through the catch in parseInput.
			this.curSolution.addSolution(this.curVar, new Double(this.curValue.toString()));
			this.inValue = false;
		}
	}
	
	/**
	 * Inherited from interface {@link org.xml.sax.ContentHandler ContentHandler}.
	 * Collects the text of the current variable value, as marked by {@link #inValue inValue}
	 * @param ch	character array found in the XML doc
	 * @param start	starting point in the array
	 * @param length	number of characters to use from the array
	 */
	public void characters (char ch[], int start, int length) {
		if (this.inValue) {
			this.curValue.append(ch, start, length);
		}
	}
	
	/**
	 * Inherited from interface {@link org.xml.sax.ErrorHandler ErrorHandler}.
	 * Outputs warning and details to standard output.
	 * @param e	the exception being handled
	 */
	public void warning (SAXParseException e) throws SAXException {
		System.out.println("Warning: " + e.toString());
    }
	
	/**
	 * Inherited from interface {@link org.xml.sax.ErrorHandler ErrorHandler}.
	 * Outputs error and details to standard output.
	 * @param e	the exception being handled
	 */
    public void error (SAXParseException e) throws SAXException {
		System.out.println("Error: " + e.toString());
    }
    
    /**
     * Inherited from interface {@link org.xml.sax.ErrorHandler ErrorHandler}.
     * Outputs error, and throws exception to stop the parsing process.
     * @param e	the exception being handled
     */
    public void fatalError (SAXParseException e) throws SAXException {
    	System.out.println("Fatal Error: " + e.toString());
    	// Rethrowing aborts the parse. The exception then reaches the catch in parseInput.
    	throw e;
    }
    
/********************* End of methods inherited from DefaultHandler ***********************/
}
