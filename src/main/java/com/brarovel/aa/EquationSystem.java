/*
 * Holds equations as Expression objects together with the union of their variable names, kept in
 * first-seen order. Text equations go through EquationParser, which stores each one as lhs - rhs,
 * and solve hands the whole system to SystemSolver. simplify, substitute and removeSubset change
 * the held equations in place. simplify and substitute cast each equation to UntypifiedExpr.
 */
package com.brarovel.aa;

import com.brarovel.aa.logging.Logger;
import com.brarovel.aa.manipulation.Canonizer;
import com.brarovel.aa.manipulation.Simplifier;
import com.brarovel.aa.manipulation.Sorter;
import com.brarovel.aa.manipulation.Substituter;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.nfunk.jep.Node;

public class EquationSystem {

	private Vector equations = new Vector();
	
	private static final boolean debug = false;

	/**
	 * Holds each variable name once, in the order first met across all added equations;
	 * SystemSolver compares its size with the equation count.
	 */
	private Vector allVars = new Vector();

	

	public void addEquation(String eq) throws Exception {
		addEquation(EquationParser.getExpression(eq));
	}
	

	public void addEquation(Expression eq) {
		equations.addElement(eq);
		addVariables(eq);

	}
	
	/**
	 * Returns null instead of throwing for an index outside 0..size-1.
	 */
	public Expression getEquation(int index) {	
		if (index >= 0 && index < equations.size())
			return (Expression)equations.elementAt(index);
		return null;
	}	
	
	public int getNumEquations() {		
		return equations.size();
	}

	public Solution solve() throws Exception {
		return new SystemSolver().solve(this);

	}

	/**
	 * Each equation is simplified, sorted and canonized, and its top node is replaced only if all
	 * three steps succeed. An exception is logged, leaves that equation unchanged, and the loop
	 * moves on to the next one.
	 */
	public void simplify() {
		Simplifier simp = new Simplifier();
		Sorter sorter = new Sorter();
		Canonizer canonizer = new Canonizer();
		ExpressionPrinterVisitor out = new ExpressionPrinterVisitor();

		for (int i = 0; i < equations.size(); i++) {
			UntypifiedExpr eq = (UntypifiedExpr) equations.elementAt(i);
			try {
				Node n = simp.simplify(eq.getTopNode());
				sorter.sortTree(n);
				n = canonizer.canonize(n);
				Logger.println("After canonize:      " + out.getString(n));
				eq.setTopNode(n);
			} catch (Exception ex) {
				Logger.print(ex.toString());
			}
		}
	}
	
	/**
	 * Duplicates are skipped by equals, so a variable used in two equations is listed once.
	 */
	private void addVariables(Expression e) {		
		Vector vars = e.getVariables();
		for (int i = 0; i < vars.size(); i++)
			if (!allVars.contains(vars.elementAt(i)))					
				allVars.addElement(vars.elementAt(i));
	}

	public Vector getVariables() {
		return allVars;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < equations.size(); i++) {
			if (i > 0)
				sb.append("\n");
			sb.append(((Expression) equations.elementAt(i)).toString());
		}
		return sb.toString();
	}
	
	/**
	 * Evaluates every equation against the same variable table; result i belongs to equation i.
	 */
	public Object[] getValues(Hashtable variables) throws Exception {
		Object[] result = new Object[equations.size()];
		for (int i = 0; i < equations.size(); i++)		
			result[i] = ((Expression)equations.elementAt(i)).getValue(variables);		
		return result;
	}
	
	/**
	 * Copies the equations chosen by index into a new system, which builds its own variable list,
	 * then removes them from this one.
	 */
	public EquationSystem removeSubset(int[] index) {
		EquationSystem es = new EquationSystem();
		for (int i = 0; i < index.length; i++)
			es.addEquation(getEquation(index[i]));
		for (int i = 0; i < es.getNumEquations(); i++)
			equations.removeElement(es.getEquation(i));
		return es;
	}

	/**
	 * Walks the solution's names and values side by side, relying on the two enumerations of its
	 * table running in the same order. Each solved variable is dropped from the variable list and
	 * substituted into every equation, so the remaining unknowns shrink with each pass.
	 */
	public void substitute(Solution sol) {
		Substituter sub = new Substituter();
		Enumeration e = sol.getVariableNames();
		Enumeration f = sol.getValues();		
		while (e.hasMoreElements()) {
			String var = (String)e.nextElement();
			Object value = f.nextElement();												
			allVars.removeElement(var);
			for (int i = 0; i < getNumEquations(); i++) {
				UntypifiedExpr eq = (UntypifiedExpr)getEquation(i);
				eq.substitute(var, value, sub);					
			}
		}
		
	}
}
