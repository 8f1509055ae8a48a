/*
 * Shows solver log text in a read-only, fixed-width text area in its own window, and saves that
 * text to a file chosen in an AWT save dialog. The text is only ever replaced as a whole, through
 * setLogText. Closing the window hides it rather than disposing it, so the frame and its text can
 * be shown again by its owner.
 */
package com.brarovel.aa.gui.swing;

import java.awt.BorderLayout;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.FileWriter;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class LogFrame extends JFrame {
	private JScrollPane logScrollPane;
	private JTextArea logTextArea;
	private JMenuBar jMenuBar1;
	private JMenu fileMenu;
	private JMenuItem saveasMenuItem;
	
	public LogFrame() {
		initComponents();
		// Replaces the size chosen by pack(), which was based on an empty text area.
		setSize(700,700);
	}
	
	private void initComponents() {
		logScrollPane = new JScrollPane();
		logTextArea = new JTextArea();
		jMenuBar1 = new JMenuBar();
		fileMenu = new JMenu();
		saveasMenuItem = new JMenuItem();

		setTitle("Solver Log");
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent evt) {
				exitForm(evt);
			}
		});

		logTextArea.setEditable(false);
		// A fixed-width font keeps the columns of the log aligned.
		logTextArea.setFont(new Font("Lucida Console", Font.PLAIN, 12));
		logScrollPane.setViewportView(logTextArea);

		getContentPane().add(logScrollPane, BorderLayout.CENTER);

		fileMenu.setText("File");
		saveasMenuItem.setText("Save as...");
		saveasMenuItem
				.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						saveasMenuItemActionPerformed(evt);
					}
				});

		fileMenu.add(saveasMenuItem);

		jMenuBar1.add(fileMenu);

		setJMenuBar(jMenuBar1);

		pack();
	}

	private void saveasMenuItemActionPerformed(ActionEvent evt) {
		FileDialog fd = new FileDialog(this,"Save",FileDialog.SAVE);
		fd.show();
		// dialog was cancelled
		if (fd.getFile() == null)
			return;

		// The text is written exactly as held, with '\n' line ends. On failure a message goes to
		// stderr and to the user.
		try (FileWriter fw = new FileWriter(fd.getDirectory() + fd.getFile())) {
			fw.write(logTextArea.getText());
		} catch (Exception e) {
			String msg = "Error saving to \"" + fd.getDirectory() + fd.getFile() + "\"";
			System.err.println(msg);
			JOptionPane.showMessageDialog(this, msg, "Error", JOptionPane.ERROR_MESSAGE);
		}
	}

	final void exitForm(WindowEvent evt) {
		// Hides instead of disposing, so the current log text is still there the next time the
		// frame is shown.
		hide();
	}
	
	public void setLogText(String text) {
		// Replaces the whole content; nothing is appended.
		logTextArea.setText(text);
	}
}
