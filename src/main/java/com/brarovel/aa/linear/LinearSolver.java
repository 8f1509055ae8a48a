package com.brarovel.aa.linear;

import Jama.Matrix;

import com.brarovel.aa.EquationSystem;
import com.brarovel.aa.Solution;
import com.brarovel.aa.UntypifiedExpr;
import com.brarovel.aa.logging.Logger;

import java.util.Vector;

/**
 * The LinearSolver tries to solve a given equation system containing linear
 * equations. It will throw an exception if an equation in the given system 
 * is not linear, or if the number of equations does not equal the number of
 * unknowns
 */
public class LinearSolver {
	/**
	 * Tries to solve the given EquationSystem to return a Solution object.
	 * 
	 * @param sys the system to be solved by this LinearSolver
	 * @return a Solution object to the given system
	 * @throws Exception if the number of equations is unequal to the number of unknowns, or
	 * 		if one of the equations is not linear
	 */
	public Solution solveSystem(EquationSystem sys) throws Exception {
		Vector vars = sys.getVariables();
		// N is the number of distinct variables. The system must have exactly N equations so that
		// A is square.
		int N = vars.size();
		Matrix A = new Matrix(N,N);
		Matrix b = new Matrix(N,1);
		
		int i;
	
		Logger.println("LinearSolver.solveSystem()");
		
		// This check runs before loading the matrices, so getCoefficients can read equations 0 to
		// N-1.
		if (N != sys.getNumEquations()) {
			Logger.println("#eq != #unknowns");
			throw new Exception("Unequal number of equations and unknowns.");
		}
		
		// fill matrices A & b with the coefficients extracted from the equations
		try {
			// Only index errors are caught here. The not-polynomial and not-linear exceptions pass
			// on to the caller.
			this.getCoefficients(sys,A,b);
		} catch (ArrayIndexOutOfBoundsException e) {
			e.printStackTrace();
		} 
	
		Logger.println("Matrices loaded");
		Logger.println("Matrix A = ");
		// Matrices are logged 10 characters wide with 3 decimals.
		A.print(Logger.getLogWriter(),10,3);
		Logger.println("Matrix b = ");
		b.print(Logger.getLogWriter(),10,3);
		Logger.println("----------------------");
		
		// try solving the system, using A & b
		Matrix x = trySolving(A,b);
		
		Solution sol = new Solution();
		for (i = 0; i < N; i++) {
			// Row i of x belongs to vars[i], because column j of A was filled from vars[j].
			sol.addSolution((String) vars.elementAt(i), new Double(x.get(i,0)));
		}
	
		return sol;
	}
	
	/**
	 * Loads matrices A (NxN) and b (Nx1) with the coefficients from the equation system "eqs".
	 * 
	 * @param eqs the system of equations to be solved by the linear solver
	 * @param A the matrix containing coefficients of all the equations
	 * @param b the vector containing the constants of all the equations
	 * @throws Exception if an equation is not polynomial or not linear
	 */
	private void getCoefficients(EquationSystem eqs, Matrix A, Matrix b) throws Exception {
		int i;
		int j;
		UntypifiedExpr eq;
		LinearExpr leq;
		
		Vector vars = eqs.getVariables();
		int N = vars.size();
		
		for (i = 0; i < N; i++) {
			
			eq = (UntypifiedExpr) eqs.getEquation(i);
			
			// make sure the equation is polynomial and linear
			if (eq.polynomialCheck() == null)
				throw new Exception("Equation is not polynomial");
			
			// linearCheck runs only after the expression has passed polynomialCheck.
			leq = eq.linearCheck();
			if (leq == null)
				throw new Exception("Equation is polynomial, but not linear");
			
			// Fill b with the negated constants, moving them to the right-hand side of Ax=b
			b.set(i,0,-((Double) leq.getConstant()).doubleValue());
			
			// Fill row i of A with the coefficients
			for (j = 0; j < N; j++) {
				// A variable missing from this equation gets coefficient 0 in A.
				A.set(i,j,((Double) leq.getCoefficient((String) vars.elementAt(j))).doubleValue());
			}
		}
	}
	
	/**
	 * Solves A x = b and logs the solution together with its residual
	 * 
	 * @param A the matrix containing coefficients of all the equations
	 * @param b the vector containing the constants of all the equations
	 * @return the algebraic solution to the problem
	 * @throws Exception
	 */
	private Matrix trySolving(Matrix A, Matrix b) throws Exception {
		try{
			// Jama's solve throws a RuntimeException when A is singular, which ends the whole
			// solve.
			Matrix x = A.solve(b);
			
			// you can check the error of the approximation as follows
			Logger.println("Matrix x = ");
			x.print(Logger.getLogWriter(),10,3);
			
			// This is the largest absolute entry of Ax - b. It is only logged; x is returned
			// whatever its size.
			double err = A.times(x).minus(b).normInf();
			Logger.println("Normalized residual = " + err);
			
			return x;
		} catch (Exception e){
			throw(e);
		}
		
	}
}
