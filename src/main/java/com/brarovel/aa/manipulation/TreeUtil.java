package com.brarovel.aa.manipulation;

import org.nfunk.jep.ASTConstant;
import org.nfunk.jep.ASTFunNode;
import org.nfunk.jep.ASTVarNode;
import org.nfunk.jep.Node;
import org.nfunk.jep.ParserTreeConstants;

/**
 * This class collects various utility functions for tree manipulation.
 */
public class TreeUtil {

	/**
	 * Holds only static helpers, so instances are never created.
	 */
	private TreeUtil() { }
	
	/**
	 * Adds childNode to parentNode and sets its parent to parentNode.
	 */
	public static void addNewChild(Node parentNode,Node childNode) {
		// The child goes in at the index equal to the current child count, so it always comes
		// after the existing children.
		parentNode.jjtAddChild(childNode, parentNode.jjtGetNumChildren());
		childNode.jjtSetParent(parentNode);
	}
	
	/**
	 * Replaces a specified node in a tree with another node.
	 * 
	 * @param rplNode the node to be replaced
	 * @param newNode the node to be added
	 */
	public static void replaceChild(Node rplNode, Node newNode) {
		Node parent = rplNode.jjtGetParent();

		// A root node has no slot in a parent to replace, so only the new node's parent link is
		// cleared and the caller must treat newNode as the new root.
		if (parent==null) {
			newNode.jjtSetParent(null);
			return;
		}
		
		for (int i=0; i<parent.jjtGetNumChildren();i++)
		{
			Node child = parent.jjtGetChild(i);

			if(child.equals(rplNode)) {
				// The new node takes slot i of the replaced node, and the replaced node is
				// detached by clearing its parent link.
				parent.jjtAddChild(newNode,i);

				newNode.jjtSetParent(parent);
				rplNode.jjtSetParent(null);
				break;	
			}				
		}
	}

	/**
	 * Checks whether two node structures are identical	
	 *
	 * @param node1 the first tree node
	 * @param node2 the second tree node
	 * @return true if both trees are identical
	 */
	public static boolean identical(Node node1, Node node2)
	{
		// Function nodes match only when operator id, name and evaluator class match and all
		// children match recursively in order, so a+b does not match b+a.
		if (node1 instanceof ASTFunNode && node2 instanceof ASTFunNode) {
			ASTFunNode fNode1 =	(ASTFunNode)node1;
			ASTFunNode fNode2 =	(ASTFunNode)node2;
			if (fNode1.getOpID()!=fNode2.getOpID()) return false;
			if (!fNode1.getName().equals(fNode2.getName())) return false;
			if (!fNode1.getPFMC().getClass().equals(fNode2.getPFMC().getClass())) return false;
			if (fNode1.jjtGetNumChildren()!=fNode2.jjtGetNumChildren()) return false;
			else
			{
				for (int n=0; n < fNode1.jjtGetNumChildren();n++)
					if (!identical(fNode1.jjtGetChild(n),fNode2.jjtGetChild(n))) return false;
				return true;
			}
		} else if (node1 instanceof ASTConstant && node2 instanceof ASTConstant) {
			ASTConstant cNode1 = (ASTConstant)node1;
			ASTConstant cNode2 = (ASTConstant)node2;
			if (cNode1.getValue().equals(cNode2.getValue())) return true;
		} else if (node1 instanceof ASTVarNode && node2 instanceof ASTVarNode) {
			ASTVarNode vNode1 = (ASTVarNode)node1;
			ASTVarNode vNode2 = (ASTVarNode)node2;
			if (vNode1.getName().equals(vNode2.getName())) return true;
		}
		// Nodes of different kinds, or of any other node kind, never match.
		return false;
	}

	/**
	 * @param node any node
	 * @return an identifier for the mathematical operation performed by the node.
	 */	
	public static int getNodeId(Node node) {
		if(node instanceof ASTFunNode) {
			return ((ASTFunNode)node).getOpID();
		} else {
			// Non-function nodes get -1, so callers can compare ids without a type check.
			return -1;
		}
	}
	
	/**
	 * Creates a function node with no children for the operator id; children are added afterwards,
	 * e.g. with addNewChild.
	 */
	public static ASTFunNode createOperatorNode(int id) {
		ASTFunNode newNode = new ASTFunNode(ParserTreeConstants.JJTFUNNODE);
		newNode.setOperator(id);
		return newNode;
	}
	
	/**
	 * @param value value for the node
	 * @return a ASTConstant node.
	 */
	public static ASTConstant createConstantNode(Object value) {
		ASTConstant node = new ASTConstant(ParserTreeConstants.JJTCONSTANT);
		node.setValue(value);
		return node;
	}
	
	public static ASTConstant createConstantNode(double d) {
		// The value is boxed as a Double, the type the polynomial code checks constants against.
		return createConstantNode(new Double(d));
	}
	
}
