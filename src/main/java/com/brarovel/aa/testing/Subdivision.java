/*
 * Splits a square equation system into a series of smallest blocks that can be solved on their
 * own, using a boolean matrix whose entry [i][j] is true when equation i uses variable j. Each
 * round, findSmallestSubset picks the fewest rows whose variables number exactly as many as the
 * rows, and elimVarsAndEq drops those rows and their variable columns. The loop repeats on the
 * smaller matrix until no equations remain. solveWithDividing solves each block and substitutes
 * the results back, while subdivide and main only print the steps for a fixed matrix.
 */
package com.brarovel.aa.testing;

import com.brarovel.aa.EquationSystem;
import com.brarovel.aa.Solution;
import com.brarovel.aa.SystemSolver;
import com.brarovel.aa.logging.Logger;

import java.util.Vector;

public class Subdivision {
	public static void main(String[] args)
	{
		boolean[][] varMatrix = {
		{false, true, false, false },	
		{ true, true, false, true },	
		{ false, false, true, true },	
		{false, false, true, true },
		};
		subdivide(varMatrix);
	}
	
	public static Solution solveWithDividing(SystemSolver solver, EquationSystem system) 
	throws Exception
	{
		Solution fullSolution = new Solution();
		boolean[][] varMatrix = getVarMatrix(system);
		
		int nEqsLeft = varMatrix.length;
		printVarMatrix(varMatrix);	
		while(nEqsLeft>0) {
			
			int[] rows = findSmallestSubset(varMatrix);
			Logger.print("Solving equations in rows: ");
			printArray(rows);
			Logger.println();
			
			// The row indices refer to the current reduced matrix. Substituting the accumulated
			// solution lets later blocks treat solved variables as known, which matches the
			// columns elimVarsAndEq removes.
			EquationSystem subSystem = system.removeSubset(rows);
			Solution subSolution = solver.solveNoSubdivision(subSystem);
			fullSolution.append(subSolution);
			system.substitute(fullSolution);
			
			nEqsLeft -= rows.length;
			varMatrix = elimVarsAndEq(varMatrix, rows);
			printVarMatrix(varMatrix);	
			
		}
		
		return fullSolution;
	}
	
	private static boolean[][] getVarMatrix(EquationSystem system) throws Exception 
	{
		Vector vars = system.getVariables();
		int nEquations = system.getNumEquations();
		// A square matrix is needed because findRows and elimVarsAndEq use one size for both rows
		// and columns.
		if( vars.size()!=nEquations )
			throw new Exception("getVarMatrix(): "+
					"Number of equations and unknowns not equal.");
		
		boolean[][] varMatrix = new boolean[nEquations][nEquations];
		for(int i=0; i<nEquations; i++) {
			Vector eqVars = system.getEquation(i).getVariables();
			int nVariables = eqVars.size();
			for( int j=0; j<nEquations; j++)
				varMatrix[i][j] = false;
			for( int j=0; j<nVariables; j++) {
				int varIndex = vars.indexOf(eqVars.elementAt(j));
				varMatrix[i][varIndex] = true;
			}
		}
		return varMatrix;
	}
	
	private static void subdivide(boolean[][] varMatrix) 
	{
		int nEqsLeft = varMatrix.length;
		printVarMatrix(varMatrix);	
		while(nEqsLeft>0) {
			
			int[] rows = findSmallestSubset(varMatrix);
			Logger.print("Solving equations in rows: ");
			printArray(rows);
			Logger.println();

			nEqsLeft -= rows.length;
			varMatrix = elimVarsAndEq(varMatrix, rows);
			printVarMatrix(varMatrix);	
			
		}
	}
	private static int[] findSmallestSubset(boolean[][] varMatrix) 
	{
		int totRows = varMatrix.length;
		// Sizes are tried from 1 upward, so the first hit is a smallest block. Each failed size is
		// logged, and null comes back if no size fits.
		for(int nRows=0; nRows<totRows ; nRows++) {
			try {
				return findRows(nRows+1, varMatrix);
			} catch (Exception e) {
				Logger.println(e.toString());
			}
		}
		return null;
	}
	
	private static int[] findRows(int nRows, boolean[][] varMatrix) throws Exception 
	{
		
		int[] rows = new int[nRows];
		for( int i=0; i<nRows; i++)
			rows[i] = i;
		
		do {
			int nVars = countVars(varMatrix, rows);
			if( nVars == nRows ) {
				return rows;
			}
		} while( nextSubset(rows, nRows-1, varMatrix.length-1));

		throw new Exception("No valid row combination found for nRows = "+nRows);
	}

	/**
	 * Advances rows to the next ascending combination in lexicographic order. When pos is at its
	 * limit, it carries into the previous position, whose limit is one lower. With four rows and
	 * pairs, {0,3} carries to {1,2}, and {2,3} returns false.
	 */
	private static boolean nextSubset(int[] rows, int pos, int maxVal) 
	{
		if( rows[pos] == maxVal ) 
		{
			if(pos==0)
				return false;
			if(!nextSubset(rows, pos-1, maxVal-1))
				return false;
			// restart this position just after the advanced previous one
			rows[pos] = rows[pos-1]+1;
			return true;
		} else {
			rows[pos]++;
			return true;
		}
	}

	/**
	 * Counts the number of unique variables in the rows specified
	 */
	private static int countVars(boolean[][] varMatrix, int[] rows) 
	{
		int nVars = 0;
		for( int i=0; i<varMatrix.length; i++)
			for(int j=0; j<rows.length; j++) {
				if( varMatrix[rows[j]][i] ) {
					nVars++;
					break;
				}
			}
		return nVars;
	}
	
	private static boolean[][] elimVarsAndEq(boolean[][] oldVarMatrix, int[] rows) {
		int oldSize =  oldVarMatrix.length;
		// The new size also equals the number of remaining variables, because a chosen block uses
		// exactly as many variables as it has rows.
		int newSize = oldSize - rows.length;
		boolean[][] newVarMatrix = new boolean[newSize][newSize];
		boolean[] skipVars = getSkipVars(oldVarMatrix, rows);		
		int m,n,r;
		m = r = 0;
		for( int i=0; i<oldSize; i++) {
			n = 0;
			// This relies on rows being ascending, as findRows builds them. Clamping r keeps it on
			// the last chosen row after that row is passed, so no later row is skipped.
			if( i == rows[r] ) {
				r = Math.min(r+1, rows.length-1);
				continue;
			}
			for( int j=0; j< oldSize; j++) {
				if( !skipVars[j] ) {
					newVarMatrix[m][n] = oldVarMatrix[i][j];
					n++;
				}
			}
			m++;
		}
		return newVarMatrix;
	}
	
	private static boolean[] getSkipVars(boolean[][] varMatrix, int[] rows) 
	{
		boolean[] skipVars = new boolean[varMatrix.length];
		for( int i=0; i<varMatrix.length; i++) {
			skipVars[i] = false;
			for( int j=0; j<rows.length; j++) {
				if( varMatrix[rows[j]][i] ) {
					skipVars[i] = true;
					break;
				}
			}
		}
		return skipVars;
	}
	
	private static void printArray(int[] a) {
		Logger.print("{");
		for(int i=0; i<a.length; i++)
			Logger.print(" "+a[i]);
		Logger.print("}");
	}
	
	private static void printVarMatrix(boolean[][] varMatrix) 
	{
		for( int i=0; i<varMatrix.length; i++) 
		{
			for( int j=0; j<varMatrix[i].length; j++) 
			{
				Logger.print( varMatrix[i][j] ? " X" : " _" );
			}
			Logger.println();
		}
	}

}
