/*
 * Base Expression with a variable list that starts empty; evaluation through a table always
 * throws, and evaluation through an array returns null.
 */
package com.brarovel.aa;

import java.util.Hashtable;
import java.util.Vector;

public class SimpleExpr implements Expression {

	protected Vector variables = new Vector();

	public Vector getVariables() {
		return variables;
	}

	public Object getValue(Object[] values) {
		return null;
	}

	public Object getValue(Hashtable variables) throws Exception {
		throw new Exception("SimpleExpr.getValue(Hashtable) called.");
	}
}
