/*
 * Multiplies out products over sums in a post-order walk, so children are expanded before their
 * parent, and resultTree carries the replacement for the node visited last. Each product expands
 * only its first sum child per visit: (A+B)*(C+D) becomes A*(C+D)+B*(C+D), leaving the inner
 * products to a later run.
 */
package com.brarovel.aa.manipulation;

import org.nfunk.jep.ASTConstant;
import org.nfunk.jep.ASTFunNode;
import org.nfunk.jep.ASTStart;
import org.nfunk.jep.ASTVarNode;
import org.nfunk.jep.Node;
import org.nfunk.jep.ParserVisitor;
import org.nfunk.jep.SimpleNode;

/**
   Expands brackets e.g. A*(B+C) -> A*B+A*C; etc.
*/
public class Expander implements ParserVisitor{
	private Node resultTree;
	
	private Copier copier;
	
	private static final boolean debug = false;
	
	public Expander() {
		copier = new Copier();
	}
	
	public Node expand(Node n) {
		n.jjtAccept(this, null);
		return resultTree;
	}
	
	
	public Object visit(ASTFunNode node, Object data) {
		
		// visit children
		node.childrenAccept(this, null);
		
		// get the number of children to expand
		int nchildren = node.jjtGetNumChildren();
		
		// 11 is "*", 8 is "+"
		if(node.getOpID() == 11) {
			// look for any sums
			int sumIndex = -1;
			for(int i=0; i<nchildren; ++i) {
				if(TreeUtil.getNodeId(node.jjtGetChild(i)) == 8)
				{
					sumIndex = i;
					break;
				}
			}
			
			if((sumIndex >= 0) && (sumIndex < nchildren)) {
				//copy children into new mul operator
				Node curChild,sumChild,sumNode;
				ASTFunNode newSum;
				
				// expand a single element in the sum
				sumNode = node.jjtGetChild(sumIndex);
				int sumnchildren = sumNode.jjtGetNumChildren();
				newSum = TreeUtil.createOperatorNode(8); 
				curChild = sumNode;
				// Each summand in turn takes the sum's slot in the product, and a copy of the
				// whole product is added to the new sum; for A*(B+C) the product becomes A*B, then
				// A*C, giving A*B+A*C.
				for(int j=0; j<sumnchildren; ++j) {
					sumChild = sumNode.jjtGetChild(j);
					TreeUtil.replaceChild(curChild, sumChild);
					Node nodeCopy;
					try {
						nodeCopy = copier.copy(node);
					} catch (Exception e) {
						e.printStackTrace();
						nodeCopy = null;
					}
					TreeUtil.addNewChild(newSum, nodeCopy);
					curChild = sumChild;
				}
				// The new sum then takes the product's place in its parent.
				TreeUtil.replaceChild(node, newSum);
				resultTree = newSum;
				return data;
			} 
		}
		// otherwise
		resultTree = node;
		return data;
	}
	
	public Object visit(ASTConstant node, Object data) {
		resultTree = node;
		return data;
	}

	public Object visit(ASTVarNode node, Object data) {
		resultTree = node;
		return data;	}

	public Object visit(ASTStart node, Object data) {
		resultTree = node;
		return data;	}

	public Object visit(SimpleNode node, Object data) {
		resultTree = node;
		return data;
	}

	

}
