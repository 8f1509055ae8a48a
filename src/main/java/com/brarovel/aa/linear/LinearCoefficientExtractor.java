package com.brarovel.aa.linear;

import com.brarovel.aa.logging.Logger;
import com.brarovel.aa.polynomial.PolynomialExpr;
import com.brarovel.aa.polynomial.PolynomialTerm;

import java.util.Vector;

/**
 * The LinearCoefficientExtractor takes a polynomial expression and attempts to
 * extract the coefficients for each of the variables.
 */
public class LinearCoefficientExtractor {
	/**
	 * The tolerance used when testing exponents for equality
	 */
	private static final double EXP_TOL = 1e-20;
	
	/**
	 * Returns a LinearExpr with the coefficients for each variable and the constant.
	 * @param poly the PolynomialExpr to be separated into its coefficients
	 * @return	an object containing a constant and a map of coefficients for each variable
	 */
	public static LinearExpr getLinearExpr(PolynomialExpr poly) throws
																IllegalArgumentException {
		// Every term must be either a constant or one variable with exponent 1. For example, 3 +
		// 2a - b gives constant 3, a:2 and b:-1, while a*b or a^2 throws.
		Vector terms = poly.getTerms();
		LinearExpr result = new LinearExpr();
		int numTerms = 0;
		int numVars = 0;
		
		// keep track of which variables have been found
		Vector varNames = poly.getVariables();
		boolean[] varsFound = new boolean[varNames.size()];
		// keep track of whether or not a constant is found
		boolean constantFound = false;
		for (int j = 0; j < varsFound.length; j++)
			varsFound[j] = false;
		
		for (int i = 0; i < terms.size(); i++) {
			PolynomialTerm pt = (PolynomialTerm) terms.elementAt(i);
			// The coefficient is passed on as an Object without a cast.
			Object o = pt.getCoefficient();

			
			// get the index of the variable
			int j = getVarIndex(pt);
			
			// check to see if the term is a constant
			if (j < 0) {
				// if a constant has already been found, we throw an exception
				if (constantFound)
					throw new IllegalArgumentException();
				else
					constantFound = true;
				
				Logger.print(o + "");
				result.setConstant(o);
			} else {
				// if we have already found a term with this variable, we throw an exception
				if (varsFound[j])
					throw new IllegalArgumentException();
				else
					varsFound[j] = true;
				
				Logger.print(" + " + o + varNames.elementAt(j));
				// The index from getVarIndex is used as an index into poly.getVariables().
				// Exponent positions in a term and this list must therefore follow the same
				// variable order.
				result.addCoefficient((String) varNames.elementAt(j),o);
			}
		}
		
		Logger.println();
		return result;
	}
	
	/**
	 * Returns the index of whatever variable has a unit exponent in the given term. If
	 * all exponents in the term are zero, then -1 is returned
	 * 
	 * @param pt the term to be checked for a unit exponent
	 * @return the index of the variable with unit exponent, or -1 if there is no such variable
	 * @throws IllegalArgumentException if there is more than one variable with unit exponent in
	 * 		this term, or an exponent that is neither 0 nor 1
	 */
	private static int getVarIndex(PolynomialTerm pt) throws IllegalArgumentException {
		// -1 marks a term whose exponents are all zero, which is a constant.
		int result = -1;
		boolean foundOne = false;
		
		// cycle through the exponents in this term 
		for (int i = 0; i < pt.getNumberOfVariables(); i++) {
			// check to see if the exponent is zero
			if (!equal(pt.getExponent(i),0)) {
				// check to see if the exponent is 1
				if (equal(pt.getExponent(i),1)) {
					// if another exponent with unit value has already been found
					// we throw an exception, otherwise we set result and foundOne
					if (foundOne) {
						throw new IllegalArgumentException();
					} else {
						foundOne = true;
						result = i;
					}
				} else {
					// if one of the exponents is not 0 or 1, we throw an exception
					throw new IllegalArgumentException();
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Tests whether a given Object is approximately equal to a given Double
	 * @param p the Object to be checked (should be converted into a double for comparison)
	 * @param d the Double value the Object is to be compared to
	 * @return whether the Object is approximately equal to the Double value
	 */
	private static boolean equal(Object p, double d) {
		// The exponent must be a Double; any other type throws ClassCastException.
		double dp = ((Double) p).doubleValue();
		
		// Double spacing near 1 is about 2.2e-16, far wider than 1e-20. A match at 1 therefore
		// needs exactly 1.0, while values within 1e-20 of 0 count as zero.
		if ((dp < d-EXP_TOL) || (dp > d+EXP_TOL))
			return false;
		else 
			return true;
	}
}
