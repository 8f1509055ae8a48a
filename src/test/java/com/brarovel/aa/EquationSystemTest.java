/*
 * Builds EquationSystems from equation strings and solves them with solve(), checking the values
 * to within 1e-9. It also checks the messages of systems that cannot be solved or parsed. It
 * covers the steps solve works through: linear and polynomial checks after simplify, substitution
 * with evaluation, and removeSubset.
 */
package com.brarovel.aa;

import com.brarovel.aa.linear.LinearExpr;
import com.brarovel.aa.logging.Logger;

import java.util.Hashtable;

import junit.framework.TestCase;

/**
 * Solves systems through EquationSystem.solve(), as the window and the applet do.
 */
public class EquationSystemTest extends TestCase {

	protected void setUp() {
		Logger.disable();
	}

	private static EquationSystem system(String[] eqs) throws Exception {
		EquationSystem sys = new EquationSystem();
		for (int i = 0; i < eqs.length; i++)
			sys.addEquation(eqs[i]);
		return sys;
	}

	private static void assertSolves(String[] eqs, String[] vars, double[] values) throws Exception {
		// Each value comes back from the Solution as a Double.
		Solution sol = system(eqs).solve();
		for (int i = 0; i < vars.length; i++)
			assertEquals(vars[i], values[i], ((Double) sol.getValue(vars[i])).doubleValue(), 1e-9);
	}

	private static String failure(String[] eqs) {
		try {
			// Returns the message of whatever addEquation or solve throws, or null when the system
			// solves.
			system(eqs).solve();
		} catch (Exception e) {
			return e.getMessage();
		}
		return null;
	}

	public void testLinear() throws Exception {
		assertSolves(new String[] { "2x+1=x+3" }, new String[] { "x" }, new double[] { 2 });
		assertSolves(new String[] { "x+y=3", "x-y=1" }, new String[] { "x", "y" }, new double[] { 2, 1 });
	}

	public void testNonlinear() throws Exception {
		// x^2 = 4 has roots 2 and -2; for this input the solver is expected to give 2.
		assertSolves(new String[] { "x^2=4" }, new String[] { "x" }, new double[] { 2 });
		// a*b = 6 with a+b = 5 is met by (2,3) and (3,2); the test expects a = 2, b = 3.
		assertSolves(new String[] { "a*b=6", "a+b=5" }, new String[] { "a", "b" }, new double[] { 2, 3 });
	}

	/** Subdivision solves x alone, then y with x known, then z. */
	public void testBlockByBlock() throws Exception {
		// x = 1 gives x, then x*y = 2 gives y = 2, then y+z = 5 gives z = 3.
		assertSolves(new String[] { "y+z=5", "x=1", "x*y=2" }, new String[] { "x", "y", "z" },
				new double[] { 1, 2, 3 });
	}

	public void testConstantsAndFunctions() throws Exception {
		assertSolves(new String[] { "x=2*pi" }, new String[] { "x" }, new double[] { 2 * Math.PI });
		// pi and e are replaced by their values when the expression is built, so x is the only
		// unknown.
		assertEquals(1, EquationParser.getExpression("x=2*pi*e").getVariables().size());
		assertSolves(new String[] { "sqrt(x)=3" }, new String[] { "x" }, new double[] { 9 });
	}

	public void testFailures() throws Exception {
		// The message gives the number of unknowns first, then the number of equations.
		assertEquals("2 unknowns, 1 equations.", failure(new String[] { "x=y" }));
		assertEquals("No equations to solve", failure(new String[0]));
		// x^2 = -1 has no real root, so solving fails.
		assertEquals("Could not solve equation system", failure(new String[] { "x^2=-1" }));
		try {
			// Without '=' the string is refused as an equation.
			EquationParser.getExpression("x+2");
			fail();
		} catch (Exception e) {
			assertEquals("Not a valid equation", e.getMessage());
		}
		try {
			EquationParser.getExpression("x+=3");
			fail();
		} catch (Exception e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("Unexpected"));
		}
	}

	/** LinearSolver takes only equations that are linear after simplification. */
	public void testTypeChecks() throws Exception {
		EquationSystem sys = system(new String[] { "2x+1=x+3", "x^2=4", "sin(x)=1" });
		// After simplify, 2x+1 = x+3 is held as lhs - rhs, that is x - 2: coefficient 1, constant
		// -2.
		sys.simplify();
		LinearExpr linear = ((UntypifiedExpr) sys.getEquation(0)).linearCheck();
		assertEquals(1.0, ((Double) linear.getCoefficient("x")).doubleValue(), 0);
		assertEquals(-2.0, ((Double) linear.getConstant()).doubleValue(), 0);
		assertNotNull(((UntypifiedExpr) sys.getEquation(1)).polynomialCheck());
		// x^2 = 4 passes the polynomial check but not the linear one; sin(x) = 1 passes neither.
		assertNull(((UntypifiedExpr) sys.getEquation(1)).linearCheck());
		assertNull(((UntypifiedExpr) sys.getEquation(2)).polynomialCheck());
	}

	public void testSubstituteAndValue() throws Exception {
		UntypifiedExpr expr = EquationParser.getExpression("x*y=6");
		// Substituting x = 2 drops x from the unknowns; at y = 3 the tree 2*y - 6 evaluates to 0.
		expr.substitute("x", new Double(2));
		assertEquals("[y]", expr.getVariables().toString());
		Hashtable values = new Hashtable();
		values.put("y", new Double(3));
		assertEquals(new Double(0), expr.getValue(values));
	}

	public void testRemoveSubset() throws Exception {
		EquationSystem sys = system(new String[] { "x=1", "y=2", "z=3" });
		Expression second = sys.getEquation(1);
		// removeSubset takes rows by index and moves the same Expression objects into the new
		// system, leaving two in the original; the subset's unknowns are only those of its
		// equations.
		EquationSystem sub = sys.removeSubset(new int[] { 1 });
		assertSame(second, sub.getEquation(0));
		assertEquals(2, sys.getNumEquations());
		assertEquals("[y]", sub.getVariables().toString());
	}
}
