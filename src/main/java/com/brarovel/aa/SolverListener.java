/*
 * Receives a finished solve's solution, error message and log text.
 */
package com.brarovel.aa;

public interface SolverListener {

	public void updateSolution(Solution sol, String message, String logData);

}
