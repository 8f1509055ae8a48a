package com.brarovel.aa;

import java.util.Enumeration;
import java.util.Hashtable;

/** A Hashtable works well, since the solution has an independent set of values 
 * that can be set in any order. */

public class Solution {
	
	private static final boolean debug = false;
	
	/**
	 * Keyed by variable name; a second addSolution for the same name replaces the value.
	 */
	private Hashtable values = new Hashtable();	
			
	public void addSolution(String var, Object value) {
		values.put(var, value);
	}

	public Enumeration getVariableNames() {
		return values.keys();
	}

	public Enumeration getValues() {
		return values.elements();
	}

	public Object getValue(String variable) {
		return values.get(variable);
	}
	
	/** Returns a string of the form "a = 13\nb = -9". */
	public String toString() {
	
		StringBuffer sb = new StringBuffer();
		Enumeration e = values.keys();
		// Keys and elements are paired by position, relying on the Hashtable giving both in the
		// same order.
		Enumeration f = values.elements();
		boolean first = true;
		while (e.hasMoreElements()) {
			if (!first)
				sb.append("\n");
			else
				first = false;
			sb.append(e.nextElement().toString() + " = " + f.nextElement().toString());
		}
		return sb.toString();
	}
	
	/** Compares the two Solutions relatively.
	 * @param so The solution set to compare this solution to.
	 * @param maxRel The maximal relative difference.
	 * @return true if <tt>abs((this-so)/this) <= maxRel</tt> for every variable.
	 * If there is a difference in the number of variables, this method always returns false. */
	public boolean equals(Object o, double maxRel) {
		
		if (!(o instanceof Solution)) return false;
		Solution so = (Solution)o;
		
		if (so.values.size() != values.size())
			return false;
		
		Enumeration f2 = so.values.elements();
		Enumeration e2 = so.values.keys();
		while (e2.hasMoreElements()) {
			// Every value must be a Double, and every name in so must also exist here.
			double xa = ((Double)values.get(e2.nextElement())).doubleValue();
			double xb = ((Double)f2.nextElement()).doubleValue();
			// Relative to this solution's value, e.g. 10 and 10.5 give 0.05. A zero here with a
			// nonzero there fails; both zero gives NaN, which passes.
			double rel = Math.abs((xa - xb) / xa);
			if (rel > maxRel)
				return false;
		}
		return true;
	}		

	/**
	 * Appends the variable values to this Solution from <tt>sol</tt>.
	 * @throws IllegalArgumentException if any variable exists in both Solutions. */
	public void append(Solution sol) throws IllegalArgumentException {
		Enumeration f = sol.values.elements();
		Enumeration e = sol.values.keys();
		while (e.hasMoreElements()) {
			Object var = e.nextElement();
			// Entries appended before a duplicate stay in this Solution.
			if (values.containsKey(var))
				throw new IllegalArgumentException("Solution.add(): Variable " + "\"" + var.toString() + "\"" + " already exists");
			else
				values.put(var, f.nextElement());				
		}
	}
}
