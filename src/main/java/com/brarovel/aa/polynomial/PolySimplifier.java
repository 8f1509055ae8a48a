/*
 * Simplifies a PolynomialExpr in place by first merging terms with equal exponents and then
 * dropping terms whose coefficient is near zero. This order matters, since a pair such as 2x and
 * -2x only reaches zero after merging.
 */
package com.brarovel.aa.polynomial;

import java.util.Vector;

/**
 * Collects the methods for simplifying polynomial expressions
 *
 */
public class PolySimplifier {
	
	private static final double zeroTolerance = 1.0e-20;
	private static final double expTolerance = 1.0e-16;
	
	public static void simplify(PolynomialExpr polyExpr) {
		combineTerms(polyExpr);
		deleteZeroTerms(polyExpr);
	}

	
	private static void combineTerms(PolynomialExpr polyExpr) {
		PolynomialExpr tmpExpr = new PolynomialExpr(polyExpr.getVariables());

		Vector terms = polyExpr.getTerms();

		// Each term absorbs and removes every later term whose exponents match, so 2x^2, 3x, 5x^2
		// becomes 7x^2, 3x. j advances only when nothing was removed, because a removal shifts the
		// next term into slot j.
		for(int i=0;  i<terms.size()-1; i++) {
			PolynomialTerm term1 = (PolynomialTerm)terms.elementAt(i);
			double coefficient = ((Number)term1.getCoefficient()).doubleValue();
			int j = i+1;
			while(j<terms.size()) {
				PolynomialTerm term2 = (PolynomialTerm)terms.elementAt(j);
				if(exponentsMatch(term1, term2)) {
					coefficient += (((Number)term2.getCoefficient()).doubleValue());
					terms.removeElementAt(j);
				} else {
					j++;
				}
			}
			term1.setCoefficient(new Double(coefficient));
		}
	}

	private static void deleteZeroTerms(PolynomialExpr polyExpr) {

		Vector terms = polyExpr.getTerms();

		for(int i=0; i<terms.size(); ) {
			PolynomialTerm term = (PolynomialTerm)terms.elementAt(i);
			double coefficient = ((Number)term.getCoefficient()).doubleValue();
			if(coefficient<zeroTolerance && coefficient>-zeroTolerance) {
				terms.removeElementAt(i);
			} else {
				i++;
			}
		}
	}
	
	private static boolean exponentsMatch(PolynomialTerm term1, PolynomialTerm term2) {
		for(int i=0; i<term1.getNumberOfVariables(); i++) {
			double exp1 = ((Number)term1.getExponent(i)).doubleValue();
			double exp2 = ((Number)term2.getExponent(i)).doubleValue();
			// Exponents are compared relative to exp1. When both are 0, the division gives NaN,
			// which is never greater than the tolerance, so they match. When only exp1 is 0, the
			// division gives infinity and they differ.
			if(Math.abs((exp1-exp2)/exp1) > expTolerance) {
				return false;
			}
		}
		return true;
	}

}
