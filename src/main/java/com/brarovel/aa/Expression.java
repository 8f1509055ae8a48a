package com.brarovel.aa;

import java.util.Hashtable;
import java.util.Vector;

/** Represents an expression. */
public interface Expression {

	/** Returns the variables in this expression. */
	public Vector getVariables();

	/** Returns the value of this expression for the given variable values. */
	public Object getValue(Hashtable variables) throws Exception;

}
