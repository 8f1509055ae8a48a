/*
 * Main window of the equation solver. The user edits equations in the left pane, and every change
 * to that text starts a new solver run through ThreadControl. The run's listener calls updateSol,
 * which writes the solution or the error text to the right pane and the log to a shared LogFrame.
 * Text reaches the solver only through the document listener, so opening a file, pasting or
 * cutting all start a recomputation. Exiting through the menu or by closing the window ends the
 * JVM.
 */
package com.brarovel.aa.gui.swing;

import com.brarovel.aa.Solution;
import com.brarovel.aa.SolverListener;
import com.brarovel.aa.ThreadControl;

import java.awt.FileDialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStream;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class MainFrame extends JFrame implements ClipboardOwner {
	/**
	 * Fetched in init after the components exist; cut, copy and paste use it with this frame as
	 * owner.
	 */
	private Clipboard clipboard;
	private JMenuItem aboutItem;
	private JLabel eqLabel;
	private JPanel eqPanel;
	private JScrollPane eqScrollPane;
	private JTextArea eqTextArea;
	private JMenu editMenu;
	private JMenuItem exitMenuItem;
	private JMenu fileMenu;
	private JMenu helpMenu;
	private JMenuBar jMenuBar1;
	private JSeparator jSeparator1;
	private JMenuItem logwindowMenuItem;
	private JMenuItem openMenuItem;
	private JMenuItem cutMenuItem;
	private JMenuItem copyMenuItem;
	private JMenuItem pasteMenuItem;
	private JMenuItem saveasMenuItem;
	private JLabel solLabel;
	private JPanel solPanel;
	private JScrollPane solScrollPane;
	private JTextArea solTextArea;
	private JSplitPane splitPane;
	private JMenu viewMenu;
	/**
	 * Created once and reused; solver results overwrite its text even while it is hidden.
	 */
	private LogFrame logFrame;

	/**
	 * Stays null when the resource is missing or fails to load, and setIconImage then receives
	 * null.
	 */
	private Image icon;
	
	public MainFrame() {
		init();
	}
	
	/**
	 * Loading the file fires the document listener, so a solve for the file's text starts after
	 * the one for the empty text.
	 */
	public MainFrame(String eqFileName) {
		init();
		loadFile(eqFileName);
	}
	
	/** shared initialization for both constructors */
	private void init() {
		// Must exist before documentChanged runs, because solver results are written to it.
		logFrame = new LogFrame();
		
		logFrame.hide();
		
		// Runs before initComponents, which passes the loaded icon to setIconImage.
		initIcon();
		initComponents();
		
		clipboard = getToolkit().getSystemClipboard();

		// Starts a solve for the initial empty text, so the solution pane gets a result before any
		// edit.
		documentChanged();
		// Replaces the packed size; the divider at 250 set in initComponents then splits this
		// 500-pixel width in half.
		setSize(500,300);
		
	}
	
	/** load the icon */
	private void initIcon() {
		MediaTracker mt;
		InputStream in;
		BufferedInputStream bis = null;
		icon = null;
		String fn = "/com/brarovel/aa/gui/images/icon.gif";
		try {
			mt = new MediaTracker(this);
		
			in = getClass().getResourceAsStream(fn);
			if (in == null) {
				System.out.println("Could not load " + fn);
				return;
			}
			
			bis = new BufferedInputStream(in);
			byte[] im = new byte[10000];
			bis.read(im, 0, 10000);

			// createImage returns before decoding is done; waitForAll below blocks until the image
			// has loaded, so the icon is ready when the frame uses it.
			icon = Toolkit.getDefaultToolkit().createImage(im);
			mt.addImage(icon, 0);
			mt.waitForAll();
		} catch (Exception e) { e.printStackTrace();}
		finally {
			// Closing the buffered stream also closes the resource stream beneath it; any error on
			// close is ignored.
			try { if (bis != null) bis.close(); } catch (Exception e) { }
		}
	}
	
	/** This method is called from within the constructor to
	* initialize the form.
	*/
	private void initComponents() {
		splitPane = new JSplitPane();
		eqPanel = new JPanel();
		eqLabel = new JLabel();
		eqScrollPane = new JScrollPane();
		eqTextArea = new JTextArea();
		solPanel = new JPanel();
		solLabel = new JLabel();
		solScrollPane = new JScrollPane();
		solTextArea = new JTextArea();
		jMenuBar1 = new JMenuBar();
		fileMenu = new JMenu();
		openMenuItem = new JMenuItem();
		saveasMenuItem = new JMenuItem();
		jSeparator1 = new JSeparator();
		exitMenuItem = new JMenuItem();
		editMenu = new JMenu();
		cutMenuItem = new JMenuItem();
		copyMenuItem = new JMenuItem();
		pasteMenuItem = new JMenuItem();
		viewMenu = new JMenu();
		logwindowMenuItem = new JMenuItem();
		helpMenu = new JMenu();
		aboutItem = new JMenuItem();

		getContentPane().setLayout(new GridBagLayout());

		setTitle("AutoAbacus");
		setIconImage(icon);
		setName("Frame");
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent evt) {
				exitForm(evt);
			}
		});

		splitPane.setDividerLocation(250);
		splitPane.setDividerSize(8);
		eqPanel.setLayout(new GridBagLayout());

		eqLabel.setText("Equations");
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.insets = new Insets(8, 8, 0, 0);
		eqPanel.add(eqLabel, gridBagConstraints1);

		eqTextArea.setTabSize(4);
		eqTextArea.setMargin(new Insets(8, 8, 8, 8));
		// Every insert, remove or attribute change starts a new solver run. setText on a non-empty
		// area fires both a remove and an insert, so it starts two runs.
		eqTextArea.getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent d) {documentChanged();}
			public void removeUpdate(DocumentEvent d) {documentChanged();}
			public void changedUpdate(DocumentEvent d) {documentChanged();}
		});
		eqScrollPane.setViewportView(eqTextArea);

		GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 0;
		gridBagConstraints2.gridy = 1;
		gridBagConstraints2.fill = GridBagConstraints.BOTH;
		gridBagConstraints2.weightx = 1.0;
		gridBagConstraints2.weighty = 1.0;
		eqPanel.add(eqScrollPane, gridBagConstraints2);

		splitPane.setLeftComponent(eqPanel);

		solPanel.setLayout(new GridBagLayout());

		solLabel.setText("Solutions");
		GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
		gridBagConstraints3.gridx = 0;
		gridBagConstraints3.gridy = 0;
		gridBagConstraints3.fill = GridBagConstraints.BOTH;
		gridBagConstraints3.insets = new Insets(8, 8, 0, 0);
		solPanel.add(solLabel, gridBagConstraints3);

		solTextArea.setEditable(false);
		solTextArea.setMargin(new Insets(8, 8, 8, 8));
		// Lets the panel background show through behind the read-only results.
		solTextArea.setOpaque(false);
		solScrollPane.setViewportView(solTextArea);

		GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
		gridBagConstraints4.gridx = 0;
		gridBagConstraints4.gridy = 1;
		gridBagConstraints4.fill = GridBagConstraints.BOTH;
		gridBagConstraints4.weightx = 1.0;
		gridBagConstraints4.weighty = 1.0;
		solPanel.add(solScrollPane, gridBagConstraints4);

		splitPane.setRightComponent(solPanel);

		GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
		gridBagConstraints5.gridx = 0;
		gridBagConstraints5.gridy = 1;
		gridBagConstraints5.fill = GridBagConstraints.BOTH;
		gridBagConstraints5.weightx = 1.0;
		gridBagConstraints5.weighty = 1.0;
		getContentPane().add(splitPane, gridBagConstraints5);

		fileMenu.setMnemonic('f');
		fileMenu.setText("File");
		fileMenu.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				fileMenuActionPerformed(evt);
			}
		});

		openMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.CTRL_MASK));
		openMenuItem.setMnemonic('o');
		openMenuItem.setText("Open...");
		openMenuItem
				.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						openMenuItemActionPerformed(evt);
					}
				});

		fileMenu.add(openMenuItem);
		
		saveasMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_MASK));
		saveasMenuItem.setMnemonic('s');
		saveasMenuItem.setText("Save As...");
		saveasMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				saveasMenuItemActionPerformed(evt);
			}
		});

		fileMenu.add(saveasMenuItem);
		
		fileMenu.add(jSeparator1);

		exitMenuItem.setMnemonic('x');
		exitMenuItem.setText("Exit");
		exitMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				exitMenuItemActionPerformed(evt);
			}
		});

		fileMenu.add(exitMenuItem);

		jMenuBar1.add(fileMenu);

		editMenu.setMnemonic('e');
		editMenu.setText("Edit");
		cutMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.CTRL_MASK));
		cutMenuItem.setMnemonic('t');
		cutMenuItem.setText("Cut");
		cutMenuItem
				.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						cutMenuItemActionPerformed(evt);
					}
				});

		editMenu.add(cutMenuItem);

		copyMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK));
		copyMenuItem.setMnemonic('c');
		copyMenuItem.setText("Copy");
		copyMenuItem
				.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						copyMenuItemActionPerformed(evt);
					}
				});

		editMenu.add(copyMenuItem);

		pasteMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_MASK));
		pasteMenuItem.setMnemonic('p');
		pasteMenuItem.setText("Paste");
		pasteMenuItem
				.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						pasteMenuItemActionPerformed(evt);
					}
				});

		editMenu.add(pasteMenuItem);

		jMenuBar1.add(editMenu);

		viewMenu.setMnemonic('v');
		viewMenu.setText("View");
		logwindowMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_L, InputEvent.CTRL_MASK));
		logwindowMenuItem.setMnemonic('l');
		logwindowMenuItem.setText("Show Log Window");
		logwindowMenuItem
				.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						logwindowMenuItemActionPerformed(evt);
					}
				});
		viewMenu.add(logwindowMenuItem);

		jMenuBar1.add(viewMenu);
		
		helpMenu.setMnemonic('h');
		helpMenu.setText("Help");
		aboutItem.setMnemonic('a');
		aboutItem.setText("About");
		aboutItem
				.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						aboutItemActionPerformed(evt);
					}
				});

		helpMenu.add(aboutItem);

		jMenuBar1.add(helpMenu);

		setJMenuBar(jMenuBar1);

		pack();
	}
	
	private void aboutItemActionPerformed(
		ActionEvent evt) {//GEN-FIRST:event_aboutItemActionPerformed
		AboutDialog ab = new AboutDialog(this,true);
		// The dialog is modal, so show() blocks here until the dialog is closed.
		ab.show();
	}//GEN-LAST:event_aboutItemActionPerformed

	private void logwindowMenuItemActionPerformed(
		ActionEvent evt) {//GEN-FIRST:event_logwindowMenuItemActionPerformed
		// Puts the log window's left edge at this frame's right edge with the tops aligned: a
		// frame at x=100 with width 500 places the log at x=600.
		logFrame.setLocation(getLocation().x + getWidth(), getLocation().y);
		logFrame.show();
	}//GEN-LAST:event_logwindowMenuItemActionPerformed

	private void exitMenuItemActionPerformed(
		ActionEvent evt) {//GEN-FIRST:event_exitMenuItemActionPerformed
		// Ends the JVM directly; the log frame and any solver threads end with it.
		System.exit(0);
	}//GEN-LAST:event_exitMenuItemActionPerformed
	
	private void pasteMenuItemActionPerformed(
		ActionEvent evt) {//GEN-FIRST:event_pasteMenuItemActionPerformed
		// Does nothing when the clipboard is empty or holds no string data.
		Transferable contents = clipboard.getContents(this);
		if (contents != null
			&& contents.isDataFlavorSupported(DataFlavor.stringFlavor)) {
			try {
				String clipText =
					(String) contents.getTransferData(DataFlavor.stringFlavor);
				// With no selection, start and end both equal the caret position, so the clipboard
				// text is inserted at the caret; otherwise it replaces the selection.
				eqTextArea.replaceRange(
					clipText,
					eqTextArea.getSelectionStart(),
					eqTextArea.getSelectionEnd());
			} catch (Exception e) { //just ignore
			}
		}
	}//GEN-LAST:event_pasteMenuItemActionPerformed
	
	private void copyMenuItemActionPerformed(
		ActionEvent evt) {//GEN-FIRST:event_copyMenuItemActionPerformed
		String selected = eqTextArea.getSelectedText();
		// An empty or missing selection leaves the clipboard unchanged.
		if (selected != null && selected.length() > 0) {
			StringSelection clipString = new StringSelection(selected);

			clipboard.setContents(clipString, this);
		}
	}//GEN-LAST:event_copyMenuItemActionPerformed
	
	private void cutMenuItemActionPerformed(
		ActionEvent evt) {//GEN-FIRST:event_cutMenuItemActionPerformed
		String selected = eqTextArea.getSelectedText();
		if (selected != null && selected.length() > 0) {
			StringSelection clipString = new StringSelection(selected);
			// The text goes on the clipboard before it is removed; the removal fires the document
			// listener and so starts a new solve.
			clipboard.setContents(clipString, this);
			// remove it
			eqTextArea.replaceRange(
				"",
				eqTextArea.getSelectionStart(),
				eqTextArea.getSelectionEnd());
		}

	}//GEN-LAST:event_cutMenuItemActionPerformed
	
	private void saveasMenuItemActionPerformed(
		ActionEvent evt) {//GEN-FIRST:event_saveasMenuItemActionPerformed

		FileDialog fd = new FileDialog(this,"Save",FileDialog.SAVE);
		// The text area holds '\n' line ends; each line is written with this platform separator
		// instead, e.g. carriage return plus line feed on Windows.
		String nl = System.getProperty("line.separator");
		fd.show();
		// dialog was cancelled
		if (fd.getFile() == null)
			return;

		try (FileWriter fw = new FileWriter(fd.getDirectory() + fd.getFile())) {
			int pos = 0;
			String txt = eqTextArea.getText();
			// write each line with the platform line separator
			while(pos < txt.length()) {
				String ln = "";
				while (pos < txt.length() && txt.charAt(pos) != '\n') 
					ln += txt.charAt(pos++);
				// Steps past the '\n'; if the inner loop stopped at the end of the text, this
				// moves pos past the end and ends the outer loop. So "a\nb" and "a\nb\n" both
				// write a, nl, b, nl, and empty text writes nothing, leaving an empty file.
				pos++;
				fw.write(ln+nl);
			}

		} catch (Exception e) {
			String msg = "Error saving to \"" + fd.getDirectory() + fd.getFile() + "\"";
			System.err.println(msg);
			JOptionPane.showMessageDialog(this, msg, "Error", JOptionPane.ERROR_MESSAGE);
		}
	}//GEN-LAST:event_saveasMenuItemActionPerformed
	
	private void openMenuItemActionPerformed(
		ActionEvent evt) {//GEN-FIRST:event_openMenuItemActionPerformed
		FileDialog fd = new FileDialog(this,"Open",FileDialog.LOAD);
		fd.show();

		// A null file name means the dialog was cancelled, and the current text is kept.
		if (fd.getFile() != null)
			loadFile(fd.getDirectory() + fd.getFile());
	}//GEN-LAST:event_openMenuItemActionPerformed
	
	private void fileMenuActionPerformed(
		ActionEvent evt) {//GEN-FIRST:event_fileMenuActionPerformed
	}//GEN-LAST:event_fileMenuActionPerformed
	
	private void closeActionPerformed(
		ActionEvent evt) {//GEN-FIRST:event_closeActionPerformed
		System.exit(0);
	}//GEN-LAST:event_closeActionPerformed
	
	/** Exit the Application */
	final void exitForm(WindowEvent evt) {//GEN-FIRST:event_exitForm
		// Closing the window ends the whole JVM, hidden log frame included.
		System.exit(0);
	}//GEN-LAST:event_exitForm
	
	/**
	 * The look and feel is set before any frame is built, so the components use it; if setting it
	 * fails, the default stays.
	 */
	public static void main (String args[]) {
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e) {e.printStackTrace();}

		// The optional first argument is the path of an equations file to open at start.
		if (args.length > 0)
			new MainFrame(args[0]).show();
		else
			new MainFrame().show();
	}
	
	private void loadFile(String fileName) {
		StringBuffer sb = new StringBuffer();
		boolean first = true;
		try {
			// Lines are joined with '\n' and the last line gets no separator, so a file holding a
			// and b, each ending in a newline, loads as "a\nb".
			BufferedReader br = new BufferedReader(new FileReader(fileName));
			while (br.ready()) {
				if (!first)
					sb.append("\n");
				else
					first = false;
				sb.append(br.readLine());
			}
			// The text is replaced only after the whole file has been read, so a read error leaves
			// the current equations as they were and prints a message instead. The setText call
			// starts a new solve.
			eqTextArea.setText(sb.toString());
			br.close();
		} catch (Exception e) {
			System.out.println("Error while opening \""+fileName+"\"");
		}
	}

	private void documentChanged() {
		// Placeholder that stays until updateSol delivers a result.
		solTextArea.setText("Calculations in progress...");
		SolverListener l = new SolverListener() {
			public void updateSolution(final Solution sol, final String errorText, final String log) {
				updateSol(sol,errorText,log);
			}
		};
		try {
			// The full current text is passed on every change. An exception while starting the run
			// is only printed, and the placeholder stays in place.
			ThreadControl.startNewThread(l, eqTextArea.getText());
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
		
	}
	
	public void updateSol(final Solution sol, final String errorText, final String log) {
		// Swing components may only be changed on the event dispatch thread, so the update is
		// queued there; this lets the solver call back from any thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// A null solution means no result: the error text follows a fixed heading. The log
				// is replaced in both cases.
				if (sol == null) {
					solTextArea.setText("No solutions found\n\n" + errorText);
					logFrame.setLogText(log);
				} else {
					solTextArea.setText(sol.toString());
					logFrame.setLogText(log);
				}
			}
		});
	}
	
	/** Empty ClipboardOwner implementation */
	public void lostOwnership(Clipboard c, Transferable t) {}
}
