package com.brarovel.aa;

import com.brarovel.aa.linear.LinearCoefficientExtractor;
import com.brarovel.aa.linear.LinearExpr;
import com.brarovel.aa.manipulation.Substituter;
import com.brarovel.aa.polynomial.PolyExtractor;
import com.brarovel.aa.polynomial.PolynomialExpr;

import java.util.Enumeration;
import java.util.Hashtable;

import org.nfunk.jep.ASTFunNode;
import org.nfunk.jep.ASTVarNode;
import org.nfunk.jep.EvaluatorVisitor;
import org.nfunk.jep.JEP;
import org.nfunk.jep.Node;
import org.nfunk.jep.SymbolTable;

/**
 * An equation as the tree lhs - rhs, before it is known to be polynomial or linear. The
 * variables are the unknowns of the tree, first seen first.
 */
public class UntypifiedExpr extends SimpleExpr {

	private Node topNode;

	/**
	 * The constants that EquationParser adds back (pi, e); they are values, not unknowns.
	 */
	private static final SymbolTable constants;

	static {
		JEP jep = new JEP();
		jep.addStandardConstants();
		constants = jep.getSymbolTable();
	}

	public UntypifiedExpr(Node topNode) {
		this.topNode = topNode;
		findVariables(topNode);
		Substituter sub = new Substituter();
		Enumeration e = constants.keys();
		while (e.hasMoreElements()) {
			String name = (String) e.nextElement();
			if (variables.contains(name))
				substitute(name, constants.get(name), sub);
		}
	}

	private void findVariables(Node n) {
		if (n instanceof ASTVarNode) {
			String name = ((ASTVarNode) n).getName();
			if (!variables.contains(name))
				variables.addElement(name);
		} else if (n instanceof ASTFunNode) {
			for (int i = 0; i < n.jjtGetNumChildren(); i++)
				findVariables(n.jjtGetChild(i));
		}
	}

	public Node getTopNode() {
		return topNode;
	}

	public void setTopNode(Node topNode) {
		this.topNode = topNode;
	}

	/**
	 * Evaluates the tree with JEP's evaluator for the given variable values.
	 */
	public Object getValue(Hashtable values) throws Exception {
		SymbolTable symTab = new SymbolTable();
		symTab.putAll(values);
		return new EvaluatorVisitor().getValue(topNode, null, symTab);
	}

	/**
	 * Puts the constant value in place of the variable, which is then no longer an unknown.
	 */
	public void substitute(String var, Object value, Substituter sub) {
		sub.substitute(topNode, var, value);
		variables.removeElement(var);
	}

	public void substitute(String var, Object value) {
		substitute(var, value, new Substituter());
	}

	/**
	 * Returns the simplified polynomial form of the tree, or null if the tree is not polynomial.
	 */
	public PolynomialExpr polynomialCheck() {
		PolynomialExpr poly = new PolynomialExpr(variables);
		try {
			PolyExtractor.extractFromTree(this, poly);
		} catch (IllegalArgumentException e) {
			return null;
		}
		poly.simplify();
		return poly;
	}

	/**
	 * Returns the linear form of the tree, or null if the tree is not polynomial or not linear.
	 */
	public LinearExpr linearCheck() {
		PolynomialExpr poly = polynomialCheck();
		if (poly == null)
			return null;
		try {
			return LinearCoefficientExtractor.getLinearExpr(poly);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	public String toString() {
		return new ExpressionPrinterVisitor().getString(topNode);
	}
}
