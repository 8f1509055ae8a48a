/*
 * Parses and evaluates arithmetic expressions with one shared JEP instance. It takes a single
 * expression from the joined command-line arguments, or else reads lines from standard input until
 * end of input or a quit word. processCommand prints each value or error, then prints the parse
 * tree after Simplifier and again after Sorter.
 */
package com.brarovel.aa.testing;

import com.brarovel.aa.ExpressionPrinterVisitor;
import com.brarovel.aa.manipulation.Simplifier;
import com.brarovel.aa.manipulation.Sorter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.nfunk.jep.JEP;
import org.nfunk.jep.Node;

class Console {
	private String prompt = "JEP > ";
	private BufferedReader br;
	
	public Console() {
		br = new BufferedReader(new InputStreamReader(System.in));
	}
	
	public static void main(String[] args) throws IOException {
		(new Console()).run(args);
	}
	
	public void run(String[] args)throws IOException {
		String command = "";
		
		JEP jep = new JEP();
		// Unknown variables are accepted and 2x is read as multiplication, so symbolic input
		// parses.
		jep.setAllowUndeclared(true);
		jep.setImplicitMul(true);
		
		if(args.length>0) {
			StringBuffer buf = new StringBuffer(args[0]);
			for(int i=1; i<args.length; i++)
				buf.append(" "+args[i]);
			
			processCommand(buf.toString(),jep);
		} else 
		{
			System.out.println("JEP - Enter q to quit");
			System.out.print(prompt);
			while( (command=getCommand())!=null ) {
				processCommand(command,jep);
				System.out.print(prompt);
			}
		}
	}
	
	private String getCommand() throws IOException 
	{
		if(br==null) return null;
		String command = null;
		// Null comes back for end of input or for q, quit and exit, and that null is what ends the
		// loop in run.
		if( (command=br.readLine())==null )
			return null;
		
		if( command.equals("q") || command.equals("quit") || 
			command.equals("exit")) return null;
		
		return command;
	}
	
	private void processCommand(String command, JEP jep) {
		jep.parseExpression(command);
		if( jep.hasError() ) {
			System.out.println(jep.getErrorInfo());
		} else {
			Object object = jep.getValueAsObject();
			// Evaluation can fail after a clean parse, so the error state is checked again before
			// printing the value.
			if( jep.hasError() )
				System.out.println(jep.getErrorInfo());
			else
				System.out.println(object);
			
			// Errors from simplifying, sorting or printing are only printed, so the console keeps
			// reading.
			try {
				Node node;
				node = jep.getTopNode();
				
				Simplifier simp = new Simplifier();
				node = simp.simplify(node);
				
				System.out.println("After simplification: ");
				ExpressionPrinterVisitor npv = new ExpressionPrinterVisitor();
				npv.printExpression(node);
				
				Sorter sorter = new Sorter();
				sorter.sortTree(node);
				
				System.out.println("After sorting:");
				npv = new ExpressionPrinterVisitor();
				npv.printExpression(node);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
	
}
