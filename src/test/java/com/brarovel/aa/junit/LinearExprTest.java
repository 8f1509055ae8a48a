/*
 * Checks LinearExpr.getValue by building 1 + a + 2b + 3c in the constructor and evaluating it with
 * every variable set to 1.
 */
package com.brarovel.aa.junit;

import com.brarovel.aa.linear.LinearExpr;

import java.util.Hashtable;

import junit.framework.TestCase;

public class LinearExprTest extends TestCase {
	private LinearExpr le;
	
	public LinearExprTest(String name) {
		super(name);
		le = new LinearExpr();
		le.setConstant(new Double(1));
		le.addCoefficient("a",new Double(1));
		le.addCoefficient("b",new Double(2));
		le.addCoefficient("c",new Double(3));
	}
	
	public void testGetValueHashtable() {
		Hashtable<String,Double> map = new Hashtable<String,Double>();
		map.put("a",new Double(1));
		map.put("b",new Double(1));
		map.put("c",new Double(1));
		Double value = (Double)le.getValue(map);
		// The expected value is 1 + 1*1 + 2*1 + 3*1 = 7.
		if (value.doubleValue() != 7)
			fail();
	}
}
