/*
 * Reorders the terms of every sum and product in a tree with a recursive quicksort, then logs the
 * printed result. Nodes are visited top-down: a node's children are sorted and written back into
 * their slots before the walk descends into them, and nodes with other operators keep their order
 * but are still searched.
 */
package com.brarovel.aa.manipulation;

import com.brarovel.aa.ExpressionPrinterVisitor;
import com.brarovel.aa.logging.Logger;

import org.nfunk.jep.ASTConstant;
import org.nfunk.jep.ASTFunNode;
import org.nfunk.jep.ASTStart;
import org.nfunk.jep.ASTVarNode;
import org.nfunk.jep.Node;
import org.nfunk.jep.ParserVisitor;
import org.nfunk.jep.SimpleNode;

/**
   Sorts multiplication and sum terms alphabetically
*/
public class Sorter implements ParserVisitor{
	
	public void sortTree(Node n) throws Exception {
		n.jjtAccept(this, null);
		Logger.print("After sorting:       ");
		Logger.println((new ExpressionPrinterVisitor()).getString(n));
	}
	
	
	public Object visit(ASTFunNode node, Object data) {
		// sort commutative operations; 8 is "+", 11 is "*"
		int operator = node.getOpID();
		if(operator == 8 ||  operator == 11) {
			int size = node.jjtGetNumChildren();
			Node[] terms = new Node[size];
			for(int i=0; i<size; ++i) terms[i] = node.jjtGetChild(i);
			sort(terms);
			for(int i=0; i<size; ++i) {
				node.jjtAddChild(terms[i],i);
			}
		}
		node.childrenAccept(this, null);
		return data;
	}

	public Object visit(ASTVarNode node, Object data) {
		return data;
	}

	public Object visit(ASTConstant node, Object data) {
		return data;
	}

	public Object visit(ASTStart node, Object data) {
		return data;
	}

	public Object visit(SimpleNode node, Object data) {
		return data;
	}

	private void sort(Object[] obj) {
		sort(obj, 0, obj.length-1);
	}

	/**
	 * Sorts obj[lowBound..highBound] inclusive; ranges of zero or one element return at once, and
	 * two elements are compared and swapped directly.
	 */
	private void sort(Object[] obj, int lowBound, int highBound) {
		if (lowBound >= highBound) {
			return;
		} 
		else if (lowBound == highBound-1) {
			if(compare(obj[lowBound], obj[highBound]) > 0) {
				// swap
				Object temp=obj[lowBound];
				obj[lowBound] = obj[highBound]; obj[highBound] = temp;
			}
			return;
		} else {
			// The middle element is the pivot, parked at highBound while the range is partitioned
			// around it. For [x, 2, y] the pivot 2 moves to the end, the scan leaves it at index
			// 0, giving [2, y, x], and the two-element call then yields [2, x, y].
			Object pivot = obj[(lowBound+highBound)/2]; // choose pivot point
			// put pivot at end
			obj[(lowBound+highBound)/2]=obj[highBound];
			obj[highBound] = pivot;
			int lowntmp=lowBound,highntmp=highBound;
			while(lowntmp<highntmp) {
				while((compare(obj[lowntmp],pivot) <= 0) && (lowntmp < highntmp)) {
					++lowntmp; 
				}
				while((compare(pivot,obj[highntmp]) <= 0) && (lowntmp < highntmp)) {
					--highntmp; 
				}
				if (lowntmp < highntmp) { // swap positions
					Object temp=obj[lowntmp];
					obj[lowntmp] = obj[highntmp]; obj[highntmp] = temp;
				}
			}
			// highntmp is position of pivot
			obj[highBound] = obj[highntmp];
			obj[highntmp] = pivot;
			sort(obj, lowBound, lowntmp-1);
			sort(obj, highntmp+1, highBound);
		}
	}
		
	
	
	// for sorting the parse tree 
	// order is constants, variables then operators; variables and operators are ordered by name
	private int compare(Object o1, Object o2) throws ClassCastException {
		// Any pairing not covered below, such as a variable against a start node, counts as equal;
		// since the quicksort is not stable, equal terms such as two constants may swap places.
		if (!(o1 instanceof Node) || !(o2 instanceof Node)) throw new ClassCastException();
		Node n1 = (Node)o1;
		Node n2 = (Node)o2;
		if (n1 instanceof ASTConstant) {
			if (n2 instanceof ASTConstant) return 0;
			else return -1;
		} else if (n1 instanceof ASTVarNode) {
			if (n2 instanceof ASTConstant) return 1;
			else if (n2 instanceof ASTVarNode) {
				return ((ASTVarNode)n1).getName().compareTo(((ASTVarNode)n2).getName());
			} else if (n2 instanceof ASTFunNode) return -1;
		} else if (n1 instanceof ASTFunNode) {
			if (!(n2 instanceof ASTFunNode)) return 1;
			return ((ASTFunNode)n1).getName().compareTo(((ASTFunNode)n2).getName()); 
		} 
		return 0;
	}
}
