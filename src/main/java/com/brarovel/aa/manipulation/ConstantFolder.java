package com.brarovel.aa.manipulation;

import java.util.Stack;
import java.util.Vector;

import org.nfunk.jep.ASTConstant;
import org.nfunk.jep.ASTFunNode;
import org.nfunk.jep.ASTStart;
import org.nfunk.jep.ASTVarNode;
import org.nfunk.jep.EvaluatorVisitor;
import org.nfunk.jep.Node;
import org.nfunk.jep.ParserTreeConstants;
import org.nfunk.jep.ParserVisitor;
import org.nfunk.jep.SimpleNode;

/**
     * Carries out constant folding.  Constants are replaced by leaves carrying
     * their evaluated values and operations between them are carried out.  Multiple
     * constants are combined with associative operators.
     * 
     * The constant values are evalulated using the JEP inbuilt evaluator.
     */
public class ConstantFolder implements ParserVisitor{
	private Node resultTree;
	private EvaluatorVisitor ev;
	
	private static final boolean debug = false;
	
	public ConstantFolder() {
		ev = new EvaluatorVisitor();
	}
	
	/**
	 * Returns the node that now stands where n was: the folded constant, the rebuilt sum or
	 * product, or n itself. A null input gives null.
	 */
	public Node foldConstants(Node n) {
		if(n != null)  {
			n.jjtAccept(this, null);
			return resultTree;
		} else return null;
	}
	
	
	public Object visit(ASTFunNode node, Object data) {
		// visit children
		Object acceptResult = node.childrenAccept(this, data);
		
		/*if we have replaced any of the children with AST constants */		
		boolean allConsts = true;
		// check each child
		for(int i=0; i<node.jjtGetNumChildren(); ++i) {
			// A function with no children also counts as all-constant and is evaluated.
			if(!(node.jjtGetChild(i) instanceof ASTConstant)) {
				allConsts = false;
				break;
			}
		}
		if(allConsts) {
			// evaluate
			ASTConstant c = new ASTConstant(ParserTreeConstants.JJTCONSTANT);
			try {
				// If evaluation throws, the node is left unfolded and is the result.
				Object o = ev.getValue(node, null, null);
				c.setValue(o);
			} catch (Exception e) {
				e.printStackTrace();
				resultTree = node;
				return null;
			}
			// The constant takes the node's place in its parent and becomes the result, so a fully
			// constant root folds to a single constant.
			TreeUtil.replaceChild(node, c);
			resultTree = c;
		} else {
			// not all children are constant; 11 is "*", 8 is "+"
			if(node.getOpID() == 11 || node.getOpID() == 8)
				resultTree = foldCommutative(node);
			else
				resultTree = node;
		}
		return acceptResult;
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

	



	/** Fold constants in + and * node. */
	public Node foldCommutative(ASTFunNode node) {
		//temporarily separate numbers and variables
		Vector<Node> vars = new Vector<Node>();
		// Only "+" and "*" reach here, where constants may be combined regardless of position:
		// 2*x*3 becomes 6*x.
		Stack<Object> nums = new Stack<Object>();
		for(int i=0; i<node.jjtGetNumChildren(); ++i) {
			if(node.jjtGetChild(i) instanceof ASTConstant) {
				nums.push( ((ASTConstant)node.jjtGetChild(i)).getValue());
			} else {
				vars.addElement(node.jjtGetChild(i));
			}
		}
		
		// With fewer than two constants there is nothing to combine, and the node is returned as
		// it is.
		if(nums.size()<2) return node;
		
		Object result;
		try {
			// The operator pops its operands from the stack and pushes the result. Any failure
			// leaves the node unchanged.
			node.getPFMC().setCurNumberOfParameters(nums.size());
			node.getPFMC().run(nums);
			result = nums.pop();
		} catch (Exception e) {
			return node;
		}
		
		ASTConstant nc = new ASTConstant(ParserTreeConstants.JJTCONSTANT);
		nc.setValue(result);
		
		if(vars.isEmpty()) {
			TreeUtil.replaceChild(node, nc);
			return nc;
		} else {
			// The combined constant goes first, followed by the other children in their original
			// order.
			ASTFunNode newNode = TreeUtil.createOperatorNode(node.getOpID());
			TreeUtil.addNewChild(newNode, nc);
			for(int i=0;i<vars.size(); ++i) {
				TreeUtil.addNewChild(newNode, vars.elementAt(i));
			}
			TreeUtil.replaceChild(node, newNode);
			return newNode;
		}
	}

}
