package com.brarovel.aa.newton;

import Jama.Matrix;

import com.brarovel.aa.EquationSystem;
import com.brarovel.aa.Solution;
import com.brarovel.aa.ThreadControl;
import com.brarovel.aa.logging.Logger;

import java.util.Hashtable;

/**
 * Newton solver
 */
public class NewtonSolver {

	/**
	 * Every unknown starts at this small nonzero value rather than zero.
	 */
	private static final double initialGuess = 0.00000001;
	/**
	 * Both tolerances are compared with sums of absolute values, of the residuals and of the
	 * Newton step respectively.
	 */
	private static final double TOLX = 0.000000000000001;
	private static final double TOLF = 0.000000000000001;
	private static final int NTRIALS = 100;

	//---------------------------------------------------------------------------

	private Hashtable varValues = new Hashtable();

	private String[] varNames;

	/**
	 * Solves using Newton's method.
	 * 
	 * @param eqSystem the system to solve
	 * @return a solution.
	 * @throws Exception if no solution is found.
	 */
	public Solution solveSystem(EquationSystem eqSystem) throws Exception {

		// n sizes both the unknowns and the equations, so the variable list must hold at least n
		// names; only the first n are solved for.
		int n = eqSystem.getNumEquations();

		double[] x = new double[n];
		for (int i=0; i<n; i++)
			x[i] = initialGuess;

		// store the names of the variables
		varNames = new String[n];
		for (int i=0; i<n; i++)
			varNames[i] = (String)eqSystem.getVariables().elementAt(i);

		// mnewt updates x in place, so after it returns x holds the solution.
		mnewt(NTRIALS, x, n, TOLX, TOLF, eqSystem);

		Solution sol = new Solution();
		for (int i=0; i<n; i++) {
			Logger.println(varNames[i]+" = "+x[i]);
			sol.addSolution(varNames[i], new Double(x[i]));
		}
		return sol;
	}

	//----------------------------------------------------------------------


	private void mnewt(int ntrial, double[] x, int n, double tolx, 
			double tolf, EquationSystem eqSystem) throws Exception {
		// f is a matrix so that it can be passed to the linear solver
		Matrix f = new Matrix(n,1);
		double[] fvec = new double[n];

		Matrix jacobian = new Matrix(n,n);

		int k;
		for (k=0; k < ntrial; k++) {

			Logger.println("Trial #"+k);

			// find the jacobian and the fvec
			usrfun(x, n, fvec, jacobian, eqSystem);

			Logger.println("Jacobian Matrix");
			jacobian.print(Logger.getLogWriter(),3,1);	

			// check if the function values are close enough to zero
			double errf = 0.0;
			for (int i=0; i < n; i++)
				errf += Math.abs(fvec[i]);
			// Converged on the residuals: x is returned without taking another step.
			if (errf <= tolf)
				break;

			// right hand side of linear equations
			for (int i=0; i < n; i++)
				f.set(i,0,-fvec[i]);

			// solve the linear system for dx
			try {
				// The solve gives the step dx satisfying J dx = -F(x).
				f = jacobian.solve(f);
			} catch(Exception e) {
				// A singular Jacobian leaves f = -F(x), which is taken as the step. Near the
				// first guess the differences of x^2 or x^3 vanish, and this step moves x off it.
				Logger.println(e.toString());
			}

			// f now contains dx
			double errx = 0.0;
			Logger.println("-- Current Solution:");
			for (int i=0; i<n; i++) {
				errx += Math.abs(f.get(i,0));
				x[i] += f.get(i,0);
				Logger.println("     "+varNames[i]+" = "+x[i]);
			}
			Logger.println("--");

			// check if convergence is reached
			if (errx <= tolx)
				break;

			// check if the computation has been interrupted
			ThreadControl.mustStop();
		}
		// k equals ntrial only when neither tolerance was met within ntrial iterations.
		if (k == ntrial)
			throw new Exception("Maximum number of iterations reached");

		Logger.println("Number of iterations required: " + k); 
	}


	private void usrfun(double[] x, int n, double[] fvec, Matrix fjac,
			EquationSystem eqSystem) throws Exception {

		// the fvec
		findValues(n,x,fvec,eqSystem);

		// use finite differences to calculate the derivative
		fdJacobian(n, x, fvec, fjac, eqSystem);

	}


	/**
	 * Forward differences: column j is (F(x + h e_j) - F(x)) / h. fvec must already hold F(x).
	 */
	private void fdJacobian(int n, double[] x, double[] fvec, Matrix fjac, 
			EquationSystem eqSystem) throws Exception {

		double[] vh = new double[n];

		// do finite differences
		for (int j=0; j<n; j++) {
			double save = x[j];
			// The step is 1e-4 relative to x[j], falling back to an absolute 1e-4 when x[j] is
			// zero; e.g. x[j] = 2 gives h = 0.0002.
			double h = 0.0001*Math.abs(save);
			if (h == 0.0) h = 0.0001;
			double temp = save + h;
			x[j] = temp;
			// h2 is the step actually stored after rounding save + h, which keeps the quotient
			// consistent with the perturbed x.
			double h2 = temp - save;
			findValues(n, x, vh, eqSystem);
			// Restoring x[j] before the next column makes each column perturb one variable only.
			x[j] = save;

			for (int i=0; i<n; i++)
				fjac.set(i, j, (vh[i] - fvec[i])/h2);
		}
	}

	/**
	 * varValues is reused, and each call overwrites the first n entries. Every equation must
	 * evaluate to a Double.
	 */
	private void findValues(int n, double[] x, double[] fvec, 
			EquationSystem eqSystem) throws Exception {

		// first we put the values in the hashtable
		for (int i=0; i<n; i++)
			varValues.put(varNames[i], new Double(x[i]));

		Object[] fvecObj = eqSystem.getValues(varValues);

		for (int i=0; i<n; i++) {
			// check if object is a double
			if (!(fvecObj[i] instanceof Double))
				throw new Exception("Equation "+i+" did not evaluate to a double value");
			fvec[i] = ((Double)fvecObj[i]).doubleValue();
		}
	}


}
