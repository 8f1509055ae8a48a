/*
 * Builds a deep copy of an expression tree by visiting it: resultTree holds the copy of the node
 * visited last, and errorOccured marks an unsupported node. copy resets both before each walk and
 * throws if the flag was raised, so a partial copy is never returned.
 */
package com.brarovel.aa.manipulation;

import org.nfunk.jep.ASTConstant;
import org.nfunk.jep.ASTFunNode;
import org.nfunk.jep.ASTStart;
import org.nfunk.jep.ASTVarNode;
import org.nfunk.jep.Node;
import org.nfunk.jep.Operators;
import org.nfunk.jep.ParserTreeConstants;
import org.nfunk.jep.ParserVisitor;
import org.nfunk.jep.SimpleNode;

/**
     *  Makes a copy of a parse tree built from ASTFunNodes, ASTVarNodes and
     *  ASTConstants. Any other node, and any constant that is not a Double,
     *  causes an exception.
     */
public class Copier implements ParserVisitor{
    private Node resultTree;
    private boolean errorOccured=false;
    
    public Copier() {
    	resultTree = null;
    }
    
    public Node copy(Node n) throws Exception {
    	errorOccured = false;
    	resultTree = null;
    	n.jjtAccept(this, null);
    	if(errorOccured) throw new Exception("Error occured while copying");
    	else return resultTree;	
    }

	public Object visit(ASTFunNode node, Object data) {
		int op = node.getOpID();
		ASTFunNode resultNode;
		if (Operators.isValidID(op))
		{
			resultNode = TreeUtil.createOperatorNode(op);
		} else {  /* calling user functions */
			// Functions not known as operators get a fresh node with the same name and the same
			// function object.
			resultNode = new ASTFunNode(ParserTreeConstants.JJTFUNNODE);
			resultNode.setFunction(node.getName(), node.getPFMC());
		}
		
		int i=0;
		while (i < node.jjtGetNumChildren()) 
		{
			Node childNode = node.jjtGetChild(i);
			childNode.jjtAccept(this, null);
			// On error the walk stops at once, and copy then throws.
			if(errorOccured) return data;
			// The child's copy must be read from resultTree here, before the next child's visit
			// overwrites it.
			Node copiedChild = resultTree;
			copiedChild.jjtSetParent(resultNode);
			resultNode.jjtAddChild(copiedChild, i);
			++i;
		}
		resultTree = resultNode;
		return data;
	}

	public Object visit(ASTConstant node, Object data) {
		ASTConstant resultNode = new ASTConstant(ParserTreeConstants.JJTCONSTANT);
		// Only Double values are copied, into a new Double; any other value still yields a node
		// but raises the flag.
		if (node.getValue() instanceof Double) {
			resultNode.setValue(new Double(((Double) node.getValue()).doubleValue()));
		} else { // no string constants implemented
			errorOccured = true;
		}
		resultTree = resultNode;
		return data;
	}

	public Object visit(ASTVarNode node, Object data) {
		ASTVarNode resultNode = new ASTVarNode(ParserTreeConstants.JJTVARNODE);
		resultNode.setName(node.getName());
		resultTree = resultNode;
		return data;
	}

    public Object visit(ASTStart node, Object data) {
    	// Start nodes cannot be copied either.
    	errorOccured = true;
        return data;
    }

  


    /** SimpleNodes cannot be copied, so an error is flagged. 
     * @return data
     */
	public Object visit(SimpleNode node, Object data) {
		errorOccured = true;
		return data;
    }
}
