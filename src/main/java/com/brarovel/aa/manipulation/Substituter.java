/*
 * Replaces each variable node whose name equals the given one with a constant node holding the
 * given value, walking down through function nodes only. The name and value sit in fields for the
 * length of one walk; a null tree, name or value makes substitute do nothing.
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
   Value substitution
*/
public class Substituter implements ParserVisitor {
	private String varName;
	private Object constant;
	
	public void substitute(Node n, String var, Object con) {
		if(n == null || con == null || var == null) return;
		varName = var;
		constant = con;
		n.jjtAccept(this, null);
		return;
	}

	public Object visit(ASTFunNode node, Object data) {
		node.childrenAccept(this, data);
		return data;
	}

	public Object visit(ASTVarNode node, Object data) {
		if(node.getName().equals(varName)) {
			TreeUtil.replaceChild(node, TreeUtil.createConstantNode(constant));
		}
		return data;
	}

	public Object visit(ASTConstant node, Object data) {
		return data;
	}

    public Object visit(ASTStart node, Object data) {
    	return null;
    }
    public Object visit(SimpleNode node, Object data) {
    	return null;
    }

}
