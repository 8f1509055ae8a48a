/*
 * Holds a polynomial as a list of PolynomialTerm objects over a fixed, ordered variable list. The
 * list is built one term at a time: makeNewTerm opens a term, then multiplyCoefficientWith and
 * addToExponent change it, as PolyExtractor does. simplify merges and prunes the list, and
 * getValue evaluates it as the sum of its terms.
 */
package com.brarovel.aa.polynomial;

import com.brarovel.aa.SimpleExpr;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Polynomial expression.
 * <br>
 * Contains the coefficients and exponents for a polynomial expression
 * 
 *
 */
public class PolynomialExpr extends SimpleExpr {


	private int nVar;
	private Vector terms;
	/**
	 * This is the term that receives coefficient and exponent updates. It is null until
	 * makeNewTerm is first called, so updates made before that are ignored.
	 */
	private PolynomialTerm curTerm;

	public PolynomialExpr(Vector vars){
		variables = vars;
		nVar = variables.size();
		terms = new Vector();
	}

	public void makeNewTerm() {
		curTerm = new PolynomialTerm(nVar);
		terms.addElement(curTerm);
	}

	public void multiplyCoefficientWith(double coefficient) {
		if(curTerm!=null) {
			double curCoef = ((Double)curTerm.getCoefficient()).doubleValue();
			curTerm.setCoefficient(new Double(curCoef*coefficient));
		}
	}

	public void addToExponent(String varName, double exponent) {
		// indexOf gives -1 for an unknown name, which getExponent rejects with
		// IndexOutOfBoundsException.
		int k = variables.indexOf(varName);
		if(curTerm != null) {
			double curExp = ((Double)curTerm.getExponent(k)).doubleValue();
			curTerm.setExponent(k, new Double(curExp+exponent));
		}
	}

	public String toString() {
		boolean first = true;
		StringBuffer res = new StringBuffer();
		Enumeration enumTerm = terms.elements();
		while(enumTerm.hasMoreElements()) {
			if(first) {
				first = false;
			} else {
				res.append("\n");
			}
			PolynomialTerm term = (PolynomialTerm)enumTerm.nextElement();
			// Each term prints as its coefficient, a bar, then its exponents in variable order,
			// for example 3.0 |  2.0 1.0 for 3x^2y.
			res.append(term.getCoefficient()+" | ");
			for(int i=0; i<nVar; i++) {
				res.append(" "+term.getExponent(i));
			}
		}
		return res.toString();
	}

	public Vector getTerms() {
		return terms;
	}
	
	public void simplify() {
		PolySimplifier.simplify(this);
	}

	/**
	 * @see com.brarovel.aa.SimpleExpr#getValue(java.util.Hashtable)
	 */
	public Object getValue(Hashtable varVals) {
		double sum = 0.0;
		for(int i=0; i<terms.size(); i++) {
			sum += ((PolynomialTerm)terms.elementAt(i)).getValue(variables, varVals);
		}
		return new Double(sum);
	}

}
