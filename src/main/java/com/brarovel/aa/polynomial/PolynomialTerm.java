/*
 * Stores one polynomial term as a coefficient plus one exponent per variable, indexed by the
 * variable's position, and evaluates the term for given variable values.
 */
package com.brarovel.aa.polynomial;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Represents a single term in a Polynomial expression
 * <br>The term is of the form
 * <br><pre>
 *   cx^u y^v z^w</pre>
 *   
 * @see PolynomialExpr
 *
 */
public class PolynomialTerm {

	private Object coefficient;
	private Object[] exponent;
	private int nVar;

	public PolynomialTerm(int numberOfVariables) {
		nVar = numberOfVariables;

		// Starting the coefficient at 1 and the exponents at 0 lets callers build the term by
		// repeated multiplying and adding.
		coefficient = new Double(1.0);
		exponent = new Object[nVar];
		for(int i=0; i<nVar; i++) {
			exponent[i] = new Double(0.0);
		}
	}

	public void setCoefficient(Object coefficient) {
		this.coefficient = coefficient;
	}

	public void setExponent(int k, Object exponent) 
	throws IndexOutOfBoundsException {
		if(k<0 || k>nVar-1) {
			throw new IndexOutOfBoundsException();
		} else {
			this.exponent[k] = exponent;
		}
	}

	public Object getCoefficient() {
		return coefficient;
	}

	public Object getExponent(int k)
	throws IndexOutOfBoundsException{
		if(k<0 || k>nVar-1) {
			throw new IndexOutOfBoundsException();
		} else {
			return exponent[k];
		}
	}

	public int getNumberOfVariables() {
		return nVar;
	}

	public double getValue(Vector variables, Hashtable varVals) {
		double val = ((Double)coefficient).doubleValue();
		for(int i=0; i<nVar; i++) {
			Object value = varVals.get(variables.elementAt(i));
			double exp = ((Double)exponent[i]).doubleValue();
			// Exponents are matched to variables by position in the variables vector. A variable
			// with exponent 0 contributes a factor of 1. A variable absent from varVals yields
			// null here and causes a NullPointerException.
			val *= Math.pow(((Double)value).doubleValue(), exp);
		}
		return val;
	}
}
