/*
 * Opens the MainFrame window on the event thread and works it as its user does. The tests type
 * into the equations area, wait for the solutions area, and use Save As and Open through the file
 * dialog, Cut, Copy and Paste, the log window and About. Solutions appear only after a delay, so
 * they are awaited with SwingHelper.waitForText, for at most 20 seconds, and not read at once.
 * tearDown disposes every window.
 */
package com.brarovel.aa.gui.swing;

import java.awt.FileDialog;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextArea;

import junit.framework.TestCase;

/**
 * Drives the AutoAbacus window through its editor and menus, as its user does.
 */
public class MainFrameTest extends TestCase {

	/**
	 * Text shown for an empty editor: "No solutions found", a blank line, then the solver's
	 * message.
	 */
	private static final String NO_EQUATIONS = "No solutions found\n\nNo equations to solve";

	private MainFrame frame;
	private JTextArea equations;
	private JTextArea solutions;

	private void open(final String fileName) throws Exception {
		SwingHelper.onEdt(new Runnable() {
			public void run() {
				frame = fileName == null ? new MainFrame() : new MainFrame(fileName);
				frame.setVisible(true);
			}
		});
		// Depth first, the first text area is the equations editor and the second shows the
		// solutions.
		equations = (JTextArea) SwingHelper.find(frame.getContentPane(), JTextArea.class, 0);
		solutions = (JTextArea) SwingHelper.find(frame.getContentPane(), JTextArea.class, 1);
	}

	protected void tearDown() throws Exception {
		SwingHelper.disposeAll();
	}

	private JMenuItem menuItem(String text) {
		// Scans every menu's items; getItem gives null for entries that are not menu items, such
		// as separators, hence the null check.
		for (int m = 0; m < frame.getJMenuBar().getMenuCount(); m++) {
			JMenu menu = frame.getJMenuBar().getMenu(m);
			for (int i = 0; i < menu.getItemCount(); i++)
				if (menu.getItem(i) != null && text.equals(menu.getItem(i).getText()))
					return menu.getItem(i);
		}
		throw new AssertionError("No menu item " + text);
	}

	private void setText(final String text) throws Exception {
		SwingHelper.onEdt(new Runnable() {
			public void run() {
				equations.setText(text);
			}
		});
	}

	/** Clicks the item and answers its file dialog with target/fileName. */
	private static void chooseFile(JMenuItem item, String fileName) throws Exception {
		// clickLater, because the FileDialog is modal and a doClick on the test thread would not
		// return until it closed.
		SwingHelper.clickLater(item);
		FileDialog fd = (FileDialog) SwingHelper.waitForWindow(FileDialog.class);
		// Setting a directory and a file and then hiding the dialog answers it as if the user had
		// chosen target/fileName under the working directory.
		fd.setDirectory(System.getProperty("user.dir") + File.separator);
		fd.setFile("target" + File.separator + fileName);
		fd.setVisible(false);
	}

	private static String waitForFile(String fileName) throws Exception {
		final File file = new File("target", fileName);
		SwingHelper.waitFor(Boolean.TRUE, new SwingHelper.Value() {
			public Object get() {
				// Waits until the file is no longer empty, then allows the writer a further 200 ms
				// before reading it.
				return Boolean.valueOf(file.length() > 0);
			}
		});
		Thread.sleep(200);
		return new String(Files.readAllBytes(file.toPath()));
	}

	public void testStartWithFile() throws Exception {
		File file = File.createTempFile("equations", ".txt");
		FileWriter fw = new FileWriter(file);
		fw.write("x+y=3\r\nx-y=1\r\n");
		fw.close();
		open(file.getPath());
		// The CRLF lines come back in the editor separated by \n, with no newline at the end.
		assertEquals("x+y=3\nx-y=1", equations.getText());
		SwingHelper.waitForText(solutions, "x = 2.0\ny = 1.0");
		file.delete();
	}

	public void testSolvesAsYouType() throws Exception {
		open(null);
		SwingHelper.waitForText(solutions, NO_EQUATIONS);
		setText("x+y=3");
		// One equation with two unknowns gives the counts message.
		SwingHelper.waitForText(solutions, "No solutions found\n\n2 unknowns, 1 equations.");
		setText("x+y=3\nx-y=1");
		SwingHelper.waitForText(solutions, "x = 2.0\ny = 1.0");
		// a line without '=' is not counted
		setText("x+y=3\nnote\nx-y=");
		// Of the three lines, "note" has no '=' and is skipped, so x-y= counts as equation 2, and
		// its empty right side gives "No expression entered".
		SwingHelper.waitForText(solutions, "No solutions found\n\nNo expression entered\n in equation 2\n");
	}

	public void testSaveAsAndOpen() throws Exception {
		open(null);
		new File("target", "saved.txt").delete();
		setText("a+b=10\na-b=2");
		chooseFile(menuItem("Save As..."), "saved.txt");
		String nl = System.getProperty("line.separator");
		// Saving writes each line followed by the platform's line separator, the last line
		// included.
		assertEquals("a+b=10" + nl + "a-b=2" + nl, waitForFile("saved.txt"));
		setText("");
		chooseFile(menuItem("Open..."), "saved.txt");
		SwingHelper.waitForText(equations, "a+b=10\na-b=2");
		// After reopening, a+b = 10 with a-b = 2 gives a = 6 and b = 4, listed b first.
		SwingHelper.waitForText(solutions, "b = 4.0\na = 6.0");
	}

	public void testCutCopyPaste() throws Exception {
		open(null);
		setText("x=1");
		// The three menu actions run in one event-thread task: copying x=1 and pasting it at the
		// end gives x=1x=1, and cutting its first four characters leaves =1 and puts x=1x on the
		// clipboard.
		SwingHelper.onEdt(new Runnable() {
			public void run() {
				equations.selectAll();
				menuItem("Copy").doClick();
				equations.setCaretPosition(3);
				menuItem("Paste").doClick();
				equations.select(0, 4);
				menuItem("Cut").doClick();
			}
		});
		assertEquals("=1", equations.getText());
		Object clip = Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
		assertEquals("x=1x", clip);
	}

	public void testLogWindow() throws Exception {
		open(null);
		setText("x=1");
		setText("2x=10");
		SwingHelper.waitForText(solutions, "x = 5.0");
		SwingHelper.onEdt(new Runnable() {
			public void run() {
				menuItem("Show Log Window").doClick();
			}
		});
		LogFrame log = (LogFrame) SwingHelper.waitForWindow(LogFrame.class);
		String text = ((JTextArea) SwingHelper.find(log.getContentPane(), JTextArea.class, 0)).getText();
		// 2x = 10 is logged as lhs minus rhs, ((2.0*x)+((-1.0)*10.0)), with a total-time line
		// after it.
		assertTrue(text, text.indexOf("((2.0*x)+((-1.0)*10.0))") != -1);
		assertTrue(text, text.indexOf("Total (sec):") != -1);
		new File("target", "log.txt").delete();
		// The first item of the log window's first menu saves the log; the file must hold exactly
		// the text shown.
		chooseFile(log.getJMenuBar().getMenu(0).getItem(0), "log.txt");
		assertEquals(text, waitForFile("log.txt"));
	}

	public void testAbout() throws Exception {
		open(null);
		SwingHelper.clickLater(menuItem("About"));
		AboutDialog about = (AboutDialog) SwingHelper.waitForWindow(AboutDialog.class);
		String version = ((JLabel) SwingHelper.find(about.getContentPane(), JLabel.class, 1)).getText();
		String date = ((JLabel) SwingHelper.find(about.getContentPane(), JLabel.class, 3)).getText();
		String time = ((JLabel) SwingHelper.find(about.getContentPane(), JLabel.class, 5)).getText();
		// Labels 1, 3 and 5 of the About dialog hold the version, date and time; only their
		// patterns are checked.
		assertTrue(version, version.matches("\\d+(\\.\\d+)*"));
		assertTrue(date, date.matches("\\d{4}-\\d{2}-\\d{2}"));
		assertTrue(time, time.matches("\\d{2}:\\d{2}:\\d{2}"));
	}
}
