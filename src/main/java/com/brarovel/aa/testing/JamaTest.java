/*
 * Solves A x = b with JAMA for a fixed 3x3 A whose last two rows differ only by 1e-10 in one
 * entry, using a random b. It then prints x and the infinity norm of the residual A x - b.
 */
package com.brarovel.aa.testing;

import Jama.Matrix;

public class JamaTest {
	public static void main(String[] args)
	{
	   double[][] A = {{1.,2.,3},{4.,5.,6.},{4.,5.,6.0000000001}};
	   System.out.println("Solving system A x = b");
	   System.out.println("Matrix A = ");
	   Matrix a = new Matrix(A);
	   a.print(10,3);
	   System.out.println("Matrix b = ");
	   Matrix b = Matrix.random(3,1);
	   b.print(10,3);
	   System.out.println("----------------------");
	   try {
		   Matrix x = a.solve(b);
		   System.out.println("Matrix x = ");
		   x.print(10,3);
		   Matrix r = (a.times(x)).minus(b);
		   double rnorm = r.normInf();
		   System.out.println("Normalized residual = " + rnorm);
		} catch (Exception e) {
			System.out.println("Could not compute x\n"+e.toString() );
		}
	}
}
