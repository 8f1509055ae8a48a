package com.brarovel.aa.manipulation;

import org.nfunk.jep.ASTConstant;
import org.nfunk.jep.ASTFunNode;
import org.nfunk.jep.ASTStart;
import org.nfunk.jep.ASTVarNode;
import org.nfunk.jep.Node;
import org.nfunk.jep.ParserVisitor;
import org.nfunk.jep.SimpleNode;

/**
 *  Transforms the expression tree to a canonical form in which each level
 *  carries its own operator: level 0 is "+", level 1 is "*" and level 2 is "^".
 *  Where a node does not match the operator of its level, a level node is
 *  inserted above it:
 *  <pre>
 *    level 0 : A -> A
 *    level 1 : A -> 1*A
 *    level 2 : A -> A^1
 *  </pre>
 */
public class Canonizer implements ParserVisitor {
	// operator ids of "+", "*" and "^"
	private static final int[] levelOperator = new int[]{8, 11, 15};
	private static final int LEVEL_MAX = levelOperator.length-1;
	private int level=0;
	
	public Node canonize(Node node) {
		level=0;
		
		// The dummy "+" parent lets insertLevel replace the root like any other child. The new
		// root is read back from it and detached.
		ASTFunNode dummyParent = TreeUtil.createOperatorNode(8);
		TreeUtil.addNewChild(dummyParent, node);
		
		node.jjtAccept(this, null);
		Node nn = dummyParent.jjtGetChild(0);
		nn.jjtSetParent(null);
		return nn;
	}
	
	public Object visit(ASTFunNode node, Object data) {
		// Deeper than the "^" level, nothing is changed.
		if(level > LEVEL_MAX) return null;
		
		if(node.getOpID() == levelOperator[level]) { 
			// operator for level matches
			++level;
			node.childrenAccept(this, null);
			--level;
		} else {
			// operator for level is different, so we must add a level
			insertLevel(node);
			// After insertion the node's parent is the new level node, so visiting the parent's
			// children revisits the node one level down, and at level 1 also visits the inserted
			// constant 1.
			++level;
			((ASTFunNode)node.jjtGetParent()).childrenAccept(this, null);
			--level;
		}
		return null;
	}
	
	/**
	 * Constants get no level nodes.
	 */
	public Object visit(ASTConstant node, Object data) {
		return null;
	}

	public Object visit(ASTVarNode node, Object data) {
		// A variable is wrapped once for each remaining level: x at level 0 becomes +(*(1, ^(x,
		// 1))).
		if(level<=LEVEL_MAX) { // must not expand beyond that level
			insertLevel(node);
			// acept node again
			++level;
			node.jjtAccept(this, null);
			--level;
		}
		return null; 
	}

    public Object visit(ASTStart node, Object data) {
    	return null;
    }

	public Object visit(SimpleNode node, Object data) {
		return null;
	}
	
	
    private void insertLevel(Node op) {
        ASTFunNode nodeLevel = TreeUtil.createOperatorNode(levelOperator[level]);
        // add level node above op          
        TreeUtil.replaceChild(op, nodeLevel);
        switch(level) {
        case 0: {
        	// case A -> A
            TreeUtil.addNewChild(nodeLevel, op);
            break;
        }
        case 1: {
        	// A -> 1*A       
            TreeUtil.addNewChild(nodeLevel, TreeUtil.createConstantNode(1.0));
            TreeUtil.addNewChild(nodeLevel, op);
            break;
        }
        case 2: {
        	// A -> A^1
            TreeUtil.addNewChild(nodeLevel, op);
            TreeUtil.addNewChild(nodeLevel, TreeUtil.createConstantNode(1.0));
            break;
        }}
    }

}
