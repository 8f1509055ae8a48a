package com.brarovel.aa.linear;

import com.brarovel.aa.SimpleExpr;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Used to represent linear expressions. You set the constant and then add in 
 * each variable term with its coefficient. 
 */
public class LinearExpr extends SimpleExpr {

	/** The constant term. */
	private Object constant = null;
	
	/**
	 * Maps each variable to its corresponding coefficient.
	 */
	private Hashtable coefficients = new Hashtable();
	
	public LinearExpr() {
		// variables keeps names in insertion order with no duplicates; see addCoefficient.
		this.variables = new Vector<String>();
	}
	
	/**
	 * Sets the constant term of the expression.
	 * @param o the new constant
	 */
	public void setConstant(Object o) {
		this.constant = o;
	}
	
	/**
	 * Gets the constant of the equation. 
	 * @return the constant in the equation
	 */
	public Object getConstant() {
		// An unset constant reads as 0.0.
		if (this.constant == null)
			return new Double(0);
		return this.constant;
	}
	
	/**
	 * Adds a coefficient and variable name to the equation
	 * @param  name		name of the variable 
	 * @param  coef		the coefficient
	 */
	public void addCoefficient (String name, Object coef) {
		// Adding a name again replaces its coefficient but keeps its first position in variables.
		this.coefficients.put(name, coef);
		
		if (!this.variables.contains(name))
			this.variables.addElement(name);
	}
	
	/**
	 * Gets the coefficient a particular variable in the equation
	 * @param  name		name of the variable
	 * @return the coefficient of the given variable
	 */
	public Object getCoefficient (String name) {
		Object o = this.coefficients.get(name);
		
		// A variable absent from this expression reads as 0.0. LinearSolver relies on this to put
		// zeros in A.
		if (o == null)
			return new Double(0);
		else 
			return o;
	}
	
	/**
	 * Checks if a given variable is present in the equation
	 * @param  name		name of the variable to be checked for
	 * @return whether or not the variable exists in our system holding the equation
	 */
	public boolean hasCoefficient (String name) {
		// A Hashtable cannot store null values, so a null lookup means the name is absent.
		return !(this.coefficients.get(name) == null);
	}
	
        /**
         * Gets the value for this linear expression based on the values in the
         * hashtable
         * @param varval a hash-table of items of dimension [String,Double]
         * @return the value for the expression
         */ 
	public Object getValue(Hashtable varval) {
            double v = ((Double)getConstant()).doubleValue();
            Enumeration nameEnum = coefficients.keys();
            // keys() and elements() walk the same unmodified table in the same order. This keeps
            // each coefficient paired with its name.
            Enumeration coEnum = coefficients.elements();
            while( nameEnum.hasMoreElements() ) {
            	double c = ((Double) coEnum.nextElement()).doubleValue();
            	// Every variable with a coefficient must have a value in varval, or unboxing the
            	// missing value throws NullPointerException. Extra entries in varval are ignored.
            	double x = ((Double) varval.get(nameEnum.nextElement())).doubleValue();
                v += c*x;
            }
            return new Double(v);
	}
}
