/*
 * Stand-in for the operator table that AutoAbacus expects beside JEP: the served jep:jep:2.24 has
 * no operator ids. The ids follow the 2.24 operator tokens in order, with unary minus after the
 * binary one; the function classes are the 2.24 ones.
 */
package org.nfunk.jep;

import org.nfunk.jep.function.Add;
import org.nfunk.jep.function.Comparative;
import org.nfunk.jep.function.Divide;
import org.nfunk.jep.function.Logical;
import org.nfunk.jep.function.Modulus;
import org.nfunk.jep.function.Multiply;
import org.nfunk.jep.function.Not;
import org.nfunk.jep.function.PostfixMathCommandI;
import org.nfunk.jep.function.Power;
import org.nfunk.jep.function.Subtract;
import org.nfunk.jep.function.UMinus;

public class Operators {

	/** Operator names by id: 8 "+", 9 "-", 10 unary minus, 11 "*", 15 "^". */
	private static final String[] names = { ">", "<", "==", "<=", ">=", "!=", "&&", "||", "+", "-",
			"-", "*", "/", "%", "!", "^" };

	private static final int UMINUS = 10;

	public static boolean isValidID(int id) {
		return id >= 0 && id < names.length;
	}

	static String getName(int id) {
		return names[id];
	}

	/**
	 * Returns the id for a token image such as "\"+\"", or -1 for a function name.
	 */
	static int getID(String image, PostfixMathCommandI pfmc) {
		if (pfmc instanceof UMinus)
			return UMINUS;
		for (int id = 0; id < names.length; id++)
			if (image.equals("\"" + names[id] + "\""))
				return id;
		return -1;
	}

	/**
	 * A new function object for the operator, as the 2.24 parser makes for its token.
	 */
	static PostfixMathCommandI createCommand(int id) {
		switch (id) {
		case 0: return new Comparative(1);
		case 1: return new Comparative(0);
		case 2: return new Comparative(5);
		case 3: return new Comparative(2);
		case 4: return new Comparative(3);
		case 5: return new Comparative(4);
		case 6: return new Logical(0);
		case 7: return new Logical(1);
		case 8: return new Add();
		case 9: return new Subtract();
		case 10: return new UMinus();
		case 11: return new Multiply();
		case 12: return new Divide();
		case 13: return new Modulus();
		case 14: return new Not();
		case 15: return new Power();
		default: throw new IllegalArgumentException("No operator with id " + id);
		}
	}
}
