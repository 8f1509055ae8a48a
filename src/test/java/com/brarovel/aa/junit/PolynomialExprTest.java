/*
 * Checks PolynomialExpr.getValue on an expression over a, b and c that the constructor builds term
 * by term, comparing its value at a=1, b=2, c=-1 with an exact 12.
 */
package com.brarovel.aa.junit;

import com.brarovel.aa.polynomial.PolynomialExpr;

import java.util.Hashtable;
import java.util.Vector;

import junit.framework.TestCase;

public class PolynomialExprTest extends TestCase {
	PolynomialExpr poly;
	
	public PolynomialExprTest(String name) {
		super(name);
		
		Vector<String> vars = new Vector<String>();
		vars.addElement("a");
		vars.addElement("b");
		vars.addElement("c");
		this.poly = new PolynomialExpr(vars);
		
		this.poly.makeNewTerm();
		this.poly.multiplyCoefficientWith(1.0);
		this.poly.addToExponent("a",1.0);
		this.poly.makeNewTerm();
		this.poly.multiplyCoefficientWith(2.0);
		this.poly.addToExponent("b",2.0);
		this.poly.makeNewTerm();
		this.poly.multiplyCoefficientWith(-3.0);
		this.poly.addToExponent("a",1.0);
		this.poly.addToExponent("c",3.0);
	}

	public void testGetValueHashtable() {
		Hashtable<String,Double> map = new Hashtable<String,Double>();
		map.put("a",new Double(1));
		map.put("b",new Double(2));
		map.put("c",new Double(-1));
		Double value = (Double) this.poly.getValue(map);
		// The terms a, 2b^2 and -3ac^3 give 1 + 2*4 + (-3)*1*(-1) = 1 + 8 + 3 = 12, which double
		// arithmetic computes exactly.
		if (value.doubleValue() != 12)
			fail();
	}

}
