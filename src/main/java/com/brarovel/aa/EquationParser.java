package com.brarovel.aa;

import com.brarovel.aa.manipulation.TreeUtil;

/** This class is responsible for parsing equations into expressions.
* The stored expression is lhs - rhs. */

public class EquationParser {
    /**
     * One parser is shared by all calls, which is why getExpression is synchronized.
     */
    private static org.nfunk.jep.JEP jep;

    private EquationParser() {
    }

    static private final void init() {
        jep = new org.nfunk.jep.JEP();
        jep.addStandardFunctions();
        jep.addStandardConstants();
        // Implicit multiplication lets input such as "2x" parse as 2*x.
        jep.setImplicitMul(true);
        jep.setAllowUndeclared(true);
    }

    static {
        init();
    }

    /** A synchronized method that parses an equation like "x+2=3*y".
    * 
    * @param eq The equation to parse.
    * @return An UntypifiedExpr for the parsed equation.
    * @throws Exception if the equation is not valid or cannot be parsed. */

    synchronized static public UntypifiedExpr getExpression(String eq) throws Exception {
    	
		int equal = eq.indexOf('=');

        // Resets symbols so variables from an earlier equation don't carry over; functions and
        // constants are then added back.
        jep.initSymTab();
        
        jep.addStandardFunctions();
        jep.addStandardConstants();

        // Rejects input with no '=' (-1) and with nothing before it (0). Only the first '=' splits
        // the sides.
        if (equal < 1 || equal >= eq.length()) {
            throw new Exception("Not a valid equation");
        } 
		else {
            org.nfunk.jep.Node leftChild;
            org.nfunk.jep.Node rightChild;

            String leftSide = eq.substring(0, equal);
            String rightSide = eq.substring(equal + 1, eq.length());            

			// Handle left side. 
            jep.parseExpression(leftSide);
            if (jep.hasError())
                throw new Exception(jep.getErrorInfo());
            // The top node must be read before the next parse replaces it.
            leftChild = jep.getTopNode();

            // Handle right side.
            jep.parseExpression(rightSide);
            if (jep.hasError())
                throw new Exception(jep.getErrorInfo());
            rightChild = jep.getTopNode();

            // Connect the two sub parts of the expression.
            org.nfunk.jep.ASTFunNode fnode = connectLeftRight(leftChild,
                    rightChild);

            return new UntypifiedExpr(fnode);
        }
    }

    /**
     * Example: "x+2=3" becomes (x+2) + (-1*3), which is zero when the equation holds.
     */
    private static org.nfunk.jep.ASTFunNode connectLeftRight(org.nfunk.jep.Node leftChild, org.nfunk.jep.Node rightChild) {        
        // Now we'll do:
        // leftChild + -1 * rightChild = 0

        org.nfunk.jep.ASTFunNode plusNode = TreeUtil.createOperatorNode(8);
        org.nfunk.jep.ASTFunNode mulNode = TreeUtil.createOperatorNode(11);

        org.nfunk.jep.ASTConstant minusOne = TreeUtil.createConstantNode(-1.0);

        // minusOne * rightChild
        TreeUtil.addNewChild(mulNode, minusOne);
        TreeUtil.addNewChild(mulNode, rightChild);

        // leftChild + (minusOne * rightChild)
        TreeUtil.addNewChild(plusNode, leftChild);
        TreeUtil.addNewChild(plusNode, mulNode);

        return plusNode;
    }
}
