/*
 * Stand-in for org.nfunk.jep.ASTFunNode of the served jep:jep:2.24, which has no operator ids.
 * It keeps the members that the 2.24 parser and EvaluatorVisitor call, and adds the operator id
 * (getOpID, setOperator) that AutoAbacus reads and sets. Everything else stays with the 2.24 jar.
 */
package org.nfunk.jep;

import org.nfunk.jep.function.PostfixMathCommandI;

/**
 * A function or operator node. Operator nodes carry their id from Operators; function nodes, such
 * as sqrt, carry -1.
 */
public class ASTFunNode extends SimpleNode {

	private PostfixMathCommandI pfmc;
	private String name;
	private int opID = -1;

	public ASTFunNode(int id) {
		super(id);
	}

	public Object jjtAccept(ParserVisitor visitor, Object data) {
		return visitor.visit(this, data);
	}

	/**
	 * The parser passes an operator's token image, such as "\"+\"", or a function's name. An
	 * operator takes its id and the shared name from Operators.
	 */
	public void setFunction(String name, PostfixMathCommandI pfmc) {
		this.pfmc = pfmc;
		opID = Operators.getID(name, pfmc);
		this.name = Operators.isValidID(opID) ? Operators.getName(opID) : name;
	}

	/**
	 * Makes this node the operator with the given id, with its own function object.
	 */
	public void setOperator(int id) {
		pfmc = Operators.createCommand(id);
		name = Operators.getName(id);
		opID = id;
	}

	public int getOpID() {
		return opID;
	}

	public PostfixMathCommandI getPFMC() {
		return pfmc;
	}

	public String getName() {
		return name;
	}
}
