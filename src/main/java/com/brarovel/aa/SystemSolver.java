/*
 * Checks that a system has as many unknowns as equations, then solves it through Subdivision or
 * directly. The direct path simplifies the system in place, tries LinearSolver and falls back to
 * NewtonSolver, raising the log level for the duration of the work.
 */
package com.brarovel.aa;

import com.brarovel.aa.linear.LinearSolver;
import com.brarovel.aa.logging.Logger;
import com.brarovel.aa.newton.NewtonSolver;
import com.brarovel.aa.testing.Subdivision;

public class SystemSolver {
	

	/**
	 * The count check runs before subdivision, so an empty or unbalanced system fails at once.
	 */
	public Solution solve(EquationSystem sys) throws Exception {
		
		checkNumberOfEquations(sys);
		return Subdivision.solveWithDividing(this, sys);
		
	}

	/**
	 * Changes sys in place through simplifySystem before any solver sees it.
	 */
	public Solution solveNoSubdivision(EquationSystem sys) throws Exception {		
		// ----------------------------------------------------------------------------
		// Start solve procedure
		Logger.incrLogLevel();
		Solution s;
		try {
			checkNumberOfEquations(sys);
			simplifySystem(sys);

			s = findOneSolution(sys);
			ThreadControl.mustStop();
		} finally {
			// The level is restored when a check or both solvers fail, too.
			Logger.decrLogLevel();	
		}
		Logger.printTitle("Complete!");
		return s;
	}

	private void checkNumberOfEquations(EquationSystem sys) throws Exception {
		int numberOfVariables = sys.getVariables().size();
		int numberOfEquations = sys.getNumEquations();
		
		if (numberOfEquations <= 0)
			throw new Exception("No equations to solve");
		// For example, 2 unknowns and 3 equations throw "2 unknowns, 3 equations."
		if (numberOfVariables != numberOfEquations)
			throw new Exception(numberOfVariables + " unknowns, " + numberOfEquations + " equations.");						
	}
	
	private void simplifySystem(EquationSystem sys) {

		Logger.printTitle("Original Equation System");
		Logger.println(sys.toString());
		
		Logger.printTitle("Simplifying System");
		sys.simplify();		

		Logger.printTitle("Simplified System");
		Logger.println(sys.toString());
	}
	
	/**
	 * NewtonSolver runs only after LinearSolver throws. If both throw, their messages go only to
	 * the log, and the caller gets the generic "Could not solve equation system".
	 */
	private Solution findOneSolution(EquationSystem sys) throws Exception {
		Solution solSet = null;
				
		try {
			Logger.printTitle("Trying LinearSolver");
			solSet = new LinearSolver().solveSystem(sys);
		} catch (Exception ex) {
			Logger.println("LinearSolver failed/interrupted");
			Logger.println(ex.toString());
		
			ThreadControl.mustStop();

			Logger.printTitle("Trying NewtonSolver");
			try {
				solSet = new NewtonSolver().solveSystem(sys);
			} catch (Exception ex2) {
				Logger.println("NewtonSolver failed/interrupted");
				Logger.println(ex2.toString());
				throw new Exception("Could not solve equation system");
			}
		}
		return solSet;
	}


}
