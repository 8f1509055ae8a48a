/*
 * Exercises UntypifiedExpr.substitute on a parsed equation by printing the expression and its
 * variables before and after replacing a with 1; no result is asserted.
 */
package com.brarovel.aa.junit;

import com.brarovel.aa.EquationParser;
import com.brarovel.aa.UntypifiedExpr;

import junit.framework.TestCase;

public class UntypifiedExprTest extends TestCase {
	UntypifiedExpr expr;
	
	public UntypifiedExprTest(String name) {
		super(name);
		try {
			// If parsing throws, the exception is only printed and expr stays null.
			expr = EquationParser.getExpression("2^a+3*a-30*(a+b) = 0");
		} catch (Exception e) {
			System.out.println(e.toString());
		}
	}
	
	public void testSubstitute() {
		System.out.println("expr before substitute: " + expr.toString());
		System.out.println("variables: " + expr.getVariables() );
		
		expr.substitute("a",new Double(1));
		
		System.out.println("expr after substitute: " + expr.toString());
		System.out.println("variables: " + expr.getVariables() );
	}
}
