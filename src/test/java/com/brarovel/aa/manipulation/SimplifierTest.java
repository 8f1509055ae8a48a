/*
 * Parses expressions with JEP, using implicit multiplication and undeclared variables, then runs
 * Simplifier, Copier, ConstantFolder and TreeUtil on the trees. Results are checked by their
 * printed form or by node ids.
 */
package com.brarovel.aa.manipulation;

import com.brarovel.aa.ExpressionPrinterVisitor;
import com.brarovel.aa.logging.Logger;

import org.nfunk.jep.ASTConstant;
import org.nfunk.jep.ASTFunNode;
import org.nfunk.jep.JEP;
import org.nfunk.jep.Node;

import junit.framework.TestCase;

public class SimplifierTest extends TestCase {

	private static Node parse(String expr) {
		JEP jep = new JEP();
		jep.addStandardFunctions();
		jep.setImplicitMul(true);
		jep.setAllowUndeclared(true);
		jep.parseExpression(expr);
		assertFalse(jep.getErrorInfo(), jep.hasError());
		return jep.getTopNode();
	}

	protected void setUp() {
		Logger.disable();
	}

	public void testSimplifyReducesToTerms() throws Exception {
		Node n = new Simplifier().simplify(parse("2x+3*(x-1)"));
		// The product is expanded into a flat sum of three terms, with every number written as a
		// double.
		assertEquals("((2.0*x)+(3.0*x)+(-3.0))", new ExpressionPrinterVisitor().getString(n));
	}

	public void testExpand() throws Exception {
		Node n = new Simplifier().simplify(parse("(a+b)*(a-b)"));
		// The expanded (a+b)*(a-b) has node id 8 at the top with four children; id 11 is the
		// product node that testCreatedNodesMatchParsedOnes prints as (x*2.0), so all four
		// products are kept, not cancelled.
		assertEquals(8, TreeUtil.getNodeId(n));
		assertEquals(4, n.jjtGetNumChildren());
		for (int i = 0; i < 4; i++)
			assertEquals(11, TreeUtil.getNodeId(n.jjtGetChild(i)));
	}

	public void testFunctionCopiesAndFolds() throws Exception {
		Node copy = new Copier().copy(parse("sqrt(2)"));
		assertEquals("sqrt", ((ASTFunNode) copy).getName());
		Node folded = new ConstantFolder().foldConstants(copy);
		// sqrt(2) is folded into a constant exactly equal to Math.sqrt(2).
		assertEquals(Math.sqrt(2), ((Double) ((ASTConstant) folded).getValue()).doubleValue(), 0);
		// mod of a complex number cannot be evaluated, so the node stays as it is
		folded = new ConstantFolder().foldConstants(parse("mod(sqrt(-1),2)"));
		assertEquals("mod", ((ASTFunNode) folded).getName());
	}

	/** The simplify loop ends only when parsed and created nodes compare identical. */
	public void testCreatedNodesMatchParsedOnes() throws Exception {
		Node parsed = parse("x*2");
		Node created = TreeUtil.createOperatorNode(11);
		TreeUtil.addNewChild(created, new Copier().copy(parsed.jjtGetChild(0)));
		TreeUtil.addNewChild(created, TreeUtil.createConstantNode(2.0));
		// identical matches the parsed 2 with the created 2.0; the printer writes the created
		// constant as 2.0.
		assertTrue(TreeUtil.identical(parsed, created));
		assertEquals("(x*2.0)", new ExpressionPrinterVisitor().getString(created));
		assertTrue(TreeUtil.identical(parse("sqrt(x)"), parse("sqrt(x)")));
	}
}
