/*
 * Turns an expression tree of a fixed shape into the terms of a PolynomialExpr. The accepted shape
 * is a sum at the top whose children are constants or products, and each product holds constants
 * and powers of a variable raised to a constant. extractFromTree checks the top node and passes it
 * to processPlus, which opens one term per summand. processConstant and processMul fold factors
 * into that current term, and processPow adds to its exponents. Any other shape raises
 * IllegalArgumentException, and terms opened before that point stay in polyExpr.
 */
package com.brarovel.aa.polynomial;

import com.brarovel.aa.UntypifiedExpr;
import com.brarovel.aa.manipulation.TreeUtil;

import org.nfunk.jep.ASTConstant;
import org.nfunk.jep.ASTFunNode;
import org.nfunk.jep.ASTVarNode;
import org.nfunk.jep.Node;

/**
 * Collects static methods for extracting polynomial forms from node trees.
 *
 */
public class PolyExtractor {
	
	/**
	 * Converts node tree into PolynomialExpr form
	 * @param expr the source expression
	 * @param polyExpr the PolynomialExpr expression to populate
	 * @throws IllegalArgumentException if not valid
	 */
	public static void extractFromTree(UntypifiedExpr expr,
			PolynomialExpr polyExpr) throws IllegalArgumentException {
		Node topNode = expr.getTopNode();

		// the top node has to be a sum (operator id 8)
		if (TreeUtil.getNodeId(topNode)!=8){
			// Only a sum (operator id 8) is accepted at the top, so even a one-term polynomial has
			// to arrive as a sum.
			throw new IllegalArgumentException();
		}
		
		processPlus(polyExpr, (ASTFunNode)topNode);
	}

	//-------------------------------------------------------------------------
	//
	// Additive Node
	//
	//-------------------------------------------------------------------------

	private static void processPlus(
			PolynomialExpr polyExpr, ASTFunNode addNode) 
	throws IllegalArgumentException {
		
		
		for(int j=0; j<addNode.jjtGetNumChildren(); j++) {
			Node child = addNode.jjtGetChild(j);
			// makeNewTerm has to run before the child is read, because the updates below go to the
			// current term. Each new term starts at coefficient 1 with all exponents 0, so 5 +
			// 3*x^2 yields the terms 5 and 3x^2.
			polyExpr.makeNewTerm();
			if(child instanceof ASTConstant) {
				processConstant(polyExpr, (ASTConstant)child);
			} else if(TreeUtil.getNodeId(child) == 11) {
				// product node
				processMul(polyExpr, (ASTFunNode)child);
			} else {
				// A bare variable or a power directly under the sum is refused here, because it
				// has to be wrapped in a product.
				throw new IllegalArgumentException();
			}
		}
	}

	//-------------------------------------------------------------------------
	//
	// Constants
	//
	//-------------------------------------------------------------------------	

	private static void processConstant(PolynomialExpr polyExpr, ASTConstant node) 
	throws IllegalArgumentException {
		Object constant = node.getValue();
		if(constant instanceof Double) {
			polyExpr.multiplyCoefficientWith(((Double)constant).doubleValue());
		} else {
			throw new IllegalArgumentException();
		}
	}

	//-------------------------------------------------------------------------
	//
	// Product
	//
	//-------------------------------------------------------------------------	

	private static void processMul(PolynomialExpr polyExpr, ASTFunNode node) 
	throws IllegalArgumentException {
		for(int j=0; j<node.jjtGetNumChildren(); j++) {
			Node child = node.jjtGetChild(j);

			if(child instanceof ASTConstant) {
				Object constant = ((ASTConstant)child).getValue();
				if(constant instanceof Double) {
					polyExpr.multiplyCoefficientWith(((Double)constant).doubleValue());
				} else {
					throw new IllegalArgumentException();
				}
			} else if(TreeUtil.getNodeId(child) == 15){
				// power node
				processPow(polyExpr, (ASTFunNode)child);
			} else {
				// Factors multiply into one coefficient and exponents add, so 2*x^2*3*x^1 gives
				// coefficient 6 and exponent 3 for x. A bare x without a power is refused.
				throw new IllegalArgumentException();
			}
		}
	}


	//-------------------------------------------------------------------------
	//
	// Exponent
	//
	//-------------------------------------------------------------------------	

	private static void processPow(
			PolynomialExpr polyExpr, ASTFunNode node) 
	throws IllegalArgumentException {
		if(node.jjtGetNumChildren() != 2) {
			throw new IllegalArgumentException();
		}
		if(node.jjtGetChild(0) instanceof ASTVarNode) {
			String varName = ((ASTVarNode)(node.jjtGetChild(0))).getName();
			if(node.jjtGetChild(1) instanceof ASTConstant) {
				Object exp = ((ASTConstant)(node.jjtGetChild(1))).getValue();
				if(exp instanceof Double) {
					// A name missing from the variable list makes addToExponent fail with
					// IndexOutOfBoundsException rather than IllegalArgumentException.
					polyExpr.addToExponent(varName, ((Double)exp).doubleValue());
				} else {
					throw new IllegalArgumentException();
				}
			} else {
				throw new IllegalArgumentException();
			}
		} else {
			throw new IllegalArgumentException();
		}
	}
}
