package com.brarovel.aa;

import java.io.StringWriter;

import org.nfunk.jep.Node;
import org.nfunk.jep.ParserVisitor;

/** Class for printing expressions given as AST root Node to a Writer or System.out. */
public class ExpressionPrinterVisitor implements ParserVisitor {

    /** The current writer */
    private java.io.Writer writer;

    /** Prints the expression to System.out */
    public void printExpression(org.nfunk.jep.Node node) {
        java.io.PrintWriter out = new java.io.PrintWriter(System.out);
        printExpression(out, node);
        out.println();
        out.flush();
    }

    /** Prints the expression using the given java.io.Writer */
    public void printExpression(java.io.Writer writer, org.nfunk.jep.Node node)
        throws IllegalArgumentException {
        // The writer is kept in a field during the visit, so one instance prints one expression at
        // a time.
        this.writer = writer;

        if (node != null)
            node.jjtAccept(this, null);
        else
            throw new IllegalArgumentException();
    }

    private void addString(java.lang.String s) {
        try {
            // Write errors are dropped, so output may be incomplete without any exception.
            writer.write(s);
        } catch (java.io.IOException e) {
        }
    }

    public String getString(Node n) {
        StringWriter sw = new StringWriter();

        try {
            printExpression(sw, n);
            return sw.toString();
        } catch (IllegalArgumentException ex) {
            // A null node gives an empty string.
            return "";
        }
    }

    /**
     * Implementation of the ASTFunNode Visitor method. Handles functions like
     * ADDITION, DIVISION and EXPONENTS.
     */
    public Object visit(org.nfunk.jep.ASTFunNode node, Object data) {
        /* Print first left parentheses. */
        addString("(");

        // operator id 10 is printed with a leading "~"
        if (node.getOpID() == 10)
            addString("~");

        /* Print left child. */
        node.jjtGetChild(0).jjtAccept(this, null);

        /* Print the operator before each further child. */
        for (int i = 1; i < node.jjtGetNumChildren(); i++) {
            // The operator goes between every pair of children, and the whole is wrapped in
            // parentheses, e.g. "(x+2)" or "(a*b*c)".
            addString(node.getName());
            // visit right child
            node.jjtGetChild(i).jjtAccept(this, null);
        }

        /* Print last right parentheses. */
        addString(")");

        return (data);
    }

    /* Implementation of the ASTVarNode Visitor method. */
    public Object visit(org.nfunk.jep.ASTVarNode node, Object data) {
        /* Print the variable name. */
        addString(node.getName());

        return data;
    }

    /**
     * Implementation of the ASTConstant Visitor method. Negative double
     * constants are printed within parentheses.
     */
    public Object visit(org.nfunk.jep.ASTConstant node, Object data) {
        if (node.getValue() instanceof Double
                && ((Double) node.getValue()).doubleValue() < 0) {
            // Parentheses keep a negative number readable after an operator, e.g. "(x+(-1.0))".
            addString("(");
            addString(node.getValue().toString());
            addString(")");
        } else
            addString(node.getValue().toString());

        return data;
    }

    /* Implementation of the ASTStart Visitor method. */
    public Object visit(org.nfunk.jep.ASTStart node, Object data) {
        return data;
    }

    /**
     * Default handling for all other Nodes. We return 'data'.
     */
    public Object visit(org.nfunk.jep.SimpleNode node, Object data) {
        // Returns data unchanged and prints nothing, as the ASTStart visit does too.
        return data;
    }
}
