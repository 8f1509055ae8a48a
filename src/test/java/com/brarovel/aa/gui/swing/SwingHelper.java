package com.brarovel.aa.gui.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Finds components and drives them on the event thread, for the window and applet tests.
 */
public class SwingHelper {

	private static final long TIMEOUT = 20000;

	/** The index-th component of the given type, depth first. */
	public static Component find(Container c, Class type, int index) {
		Vector found = new Vector();
		collect(c, type, found);
		return (Component) found.elementAt(index);
	}

	private static void collect(Container c, Class type, Vector found) {
		for (int i = 0; i < c.getComponentCount(); i++) {
			Component child = c.getComponent(i);
			if (type.isInstance(child))
				found.addElement(child);
			if (child instanceof Container)
				collect((Container) child, type, found);
		}
	}

	public static void onEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/** Clicks on the event thread without waiting, for buttons that open a modal dialog. */
	public static void clickLater(final AbstractButton b) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				b.doClick();
			}
		});
	}

	/** Waits for a showing window of the given type. */
	public static Window waitForWindow(Class type) throws Exception {
		long end = System.currentTimeMillis() + TIMEOUT;
		while (System.currentTimeMillis() < end) {
			Window[] windows = Window.getWindows();
			for (int i = 0; i < windows.length; i++)
				if (type.isInstance(windows[i]) && windows[i].isShowing())
					return windows[i];
			Thread.sleep(50);
		}
		throw new AssertionError("No " + type.getName() + " showed");
	}

	/** Closes a message box that shows, and returns its message; null if none showed. */
	public static String closeMessage() throws Exception {
		Window[] windows = Window.getWindows();
		for (int i = 0; i < windows.length; i++)
			if (windows[i] instanceof JDialog && windows[i].isShowing()) {
				JOptionPane pane = (JOptionPane) find((JDialog) windows[i], JOptionPane.class, 0);
				windows[i].dispose();
				return (String) pane.getMessage();
			}
		return null;
	}

	public static void waitFor(Object expected, Value value) throws Exception {
		long end = System.currentTimeMillis() + TIMEOUT;
		while (!expected.equals(value.get()) && System.currentTimeMillis() < end)
			Thread.sleep(50);
		if (!expected.equals(value.get()))
			throw new AssertionError("expected <" + expected + "> but was <" + value.get() + ">");
	}

	public interface Value {
		Object get() throws Exception;
	}

	public static void waitForText(final JTextComponent c, String expected) throws Exception {
		waitFor(expected, new Value() {
			public Object get() {
				return c.getText();
			}
		});
	}

	/** Disposes every window left showing. */
	public static void disposeAll() throws Exception {
		onEdt(new Runnable() {
			public void run() {
				Window[] windows = Window.getWindows();
				for (int i = 0; i < windows.length; i++)
					windows[i].dispose();
			}
		});
	}
}
