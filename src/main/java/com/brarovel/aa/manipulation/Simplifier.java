package com.brarovel.aa.manipulation;

import com.brarovel.aa.ExpressionPrinterVisitor;
import com.brarovel.aa.logging.Logger;

import org.nfunk.jep.ASTConstant;
import org.nfunk.jep.ASTFunNode;
import org.nfunk.jep.ASTStart;
import org.nfunk.jep.ASTVarNode;
import org.nfunk.jep.Node;
import org.nfunk.jep.ParserTreeConstants;
import org.nfunk.jep.ParserVisitor;
import org.nfunk.jep.SimpleNode;

/**
 * This class carries out expression simplification, which entails expanding the
 * expression, carrying out operations on constants and removing redundant
 * addition and multiplication terms.
 */
public class Simplifier implements ParserVisitor {
	private Node resultTree;
	private ConstantFolder constantFolder;
	private Expander expander;

	/**
	 * Constructs a new simplifier.
	 */
	public Simplifier() {
		constantFolder = new ConstantFolder();
		expander = new Expander();
	}

	
	/**
	 * 
	 * @param n
	 *            Expression tree to simplify.
	 * @return A new simplified tree.
	 * @throws Exception Can occur when copying.
	 */
	public Node simplify(Node n) throws Exception {
		ExpressionPrinterVisitor eppV = new ExpressionPrinterVisitor();
		Node newNode;
		Node prevNode;
		Copier cpy = new Copier();
		// Works on a copy, so the caller's tree is left unchanged.
		Node curNode = cpy.copy(n);
		// repeat until the tree no longer changes
		do {
			// The passes modify curNode in place, so a copy is taken first for the comparison. The
			// loop ends once a full pass of rewriting, folding and expansion changes nothing.
			prevNode = cpy.copy(curNode);
			newNode = applyRules(curNode);
			newNode = constantFolder.foldConstants(newNode);
			curNode = expander.expand(newNode);
		} while (!TreeUtil.identical(prevNode, curNode));
		Logger.println("After simplifying:   "+ eppV.getString(curNode));
		resultTree = curNode;
		return resultTree;
	}


	private Node applyRules(Node n) {
		n.jjtAccept(this, null);
		return resultTree;
	}
	
	
	public Object visit(ASTFunNode node, Object data) {
		// visit children
		node.childrenAccept(this, null);
		
		/* reduce negation and subtraction to addition and multiplication;
		 * operator ids: 8 "+", 9 "-", 10 negation, 11 "*" */
		
		int nchildren = node.jjtGetNumChildren();
		// Children are rewritten before this point, so a node sees its children already reduced.
		// -A becomes -1*A, and the operand is moved, not copied.
		if(node.getOpID() == 10) {
			/* replace negation with -1 * A*/
			ASTFunNode mul = TreeUtil.createOperatorNode(11);
			ASTConstant n1 = new ASTConstant(ParserTreeConstants.JJTCONSTANT);
			n1.setValue(new Double(-1));
			TreeUtil.addNewChild(mul, n1);
			TreeUtil.addNewChild(mul, node.jjtGetChild(0));
			TreeUtil.replaceChild(node, mul);
			resultTree = mul;
			
		} else if(node.getOpID() == 9) {
			/* replace A-B with A+(-1*B)*/
			ASTFunNode sum = TreeUtil.createOperatorNode(8);
			ASTFunNode mul = TreeUtil.createOperatorNode(11);
			ASTConstant n1 = new ASTConstant(ParserTreeConstants.JJTCONSTANT);
			n1.setValue(new Double(-1));
			TreeUtil.addNewChild(mul, n1);
			TreeUtil.addNewChild(mul, node.jjtGetChild(1));
			TreeUtil.addNewChild(sum, node.jjtGetChild(0));
			TreeUtil.addNewChild(sum, mul);
			TreeUtil.replaceChild(node, sum);
			resultTree = sum;
			
		} else if(node.getOpID() == 8 ||  node.getOpID() == 11) {
			/* reduce for addition and multiplication */
			int myOps[] = new int[]{8,11};
			for(int oi = 0; oi<myOps.length; ++oi) {
				int operator = myOps[oi];
				if(node.getOpID() == operator) {
					// look for a child with the same operator
					int sumIndex = -1;
					// Only the first nested child with the same operator is merged per visit.
					// Others are merged on later passes.
					for(int i=0; i<nchildren; ++i) {
						if(	node.jjtGetChild(i) instanceof ASTFunNode &&
							((ASTFunNode)node.jjtGetChild(i)).getOpID() == operator	)
						{
							sumIndex = i;
							break;
						}
					}
					if((sumIndex >= 0) && (sumIndex < nchildren)) {
						// merge the children of the nested operator into this node
						Node curChild,sumChild,sumNode;
						sumNode = node.jjtGetChild(sumIndex);
						curChild = sumNode;
						// The nested node's first child takes its place and its remaining children
						// are appended at the end, so (a+b)+c becomes a+c+b. This holds only
						// because "+" and "*" are associative.
						for(int j=0; j<sumNode.jjtGetNumChildren(); ++j) {
							sumChild = sumNode.jjtGetChild(j);
							if(j == 0) {
								TreeUtil.replaceChild(curChild, sumChild);
							} else {
								TreeUtil.addNewChild(node, sumChild);
							}
						}
					} 					
				}
			}
			resultTree = node;
		} else {
			// operator is not replaced in any way
			resultTree = node;
		}
		return data;
	}
	

	
	public Object visit(ASTConstant node, Object data) {
		resultTree = node;
		return data;
	}

	public Object visit(ASTVarNode node, Object data) {
		resultTree = node;
		return data;
	}

	public Object visit(ASTStart node, Object data) {
		resultTree = node;
		return data;
	}

	public Object visit(SimpleNode node, Object data) {
		resultTree = node;
		return data;
	}
}
