/*
 * Builds a dialog with three caption/value rows (version, build date, build time) in a two-column
 * grid and fills the values from the "build" resource bundle once, at construction. The
 * constructor builds the components first, then sets a fixed size, then reads the bundle, so the
 * value labels exist before their text is set.
 */
package com.brarovel.aa.gui.swing;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * Shows the build version, date and time read from the "build" resource bundle.
 */
public class AboutDialog extends JDialog {
	private JLabel versionLabel;
	private JLabel dateLabel;
	private JPanel infoPanel;
	private JLabel jLabel1;
	private JLabel jLabel5;
	private JLabel timeLabel;
	private JLabel jLabel7;
	
	public AboutDialog(Frame parent, boolean modal) {
		super(parent,modal);
		initComponents();
		// Replaces the size pack() chose in initComponents, which was based on value labels that
		// were still empty.
		setSize(250,100);
		
		// getBundle and getString throw MissingResourceException when the bundle or any of the
		// three keys is absent, so the dialog is then never constructed.
		ResourceBundle b = ResourceBundle.getBundle("build");
		versionLabel.setText(b.getString("build.version"));
		dateLabel.setText(b.getString("build.date"));
		timeLabel.setText(b.getString("build.time"));

	}
	
	private void initComponents() {
		infoPanel = new JPanel();
		jLabel1 = new JLabel();
		versionLabel = new JLabel();
		jLabel7 = new JLabel();
		dateLabel = new JLabel();
		jLabel5 = new JLabel();
		timeLabel = new JLabel();

		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setTitle("About AutoAbacus");
		setResizable(false);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent evt) {
				closeDialog(evt);
			}
		});

		// Captions go in column 0 and values in column 1. The first row leaves gridx and gridy at
		// their RELATIVE default, which places the caption at (0,0) and the value beside it at
		// (1,0).
		infoPanel.setLayout(new GridBagLayout());

		infoPanel.setBorder(new EmptyBorder(new Insets(10, 10, 10, 10)));
		jLabel1.setText("Version: ");
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		infoPanel.add(jLabel1, gridBagConstraints1);

		versionLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
		versionLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
		gridBagConstraints6.fill = GridBagConstraints.BOTH;
		// Only the value cells get weightx, so extra width goes to the value column, and right
		// alignment pushes each value to the dialog's right edge.
		gridBagConstraints6.weightx = 1.0;
		infoPanel.add(versionLabel, gridBagConstraints6);

		jLabel7.setText("Build Date:");
		GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
		gridBagConstraints3.gridx = 0;
		gridBagConstraints3.gridy = 1;
		gridBagConstraints3.fill = GridBagConstraints.BOTH;
		infoPanel.add(jLabel7, gridBagConstraints3);

		dateLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
		dateLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
		gridBagConstraints7.gridx = 1;
		gridBagConstraints7.gridy = 1;
		gridBagConstraints7.fill = GridBagConstraints.BOTH;
		gridBagConstraints7.weightx = 1.0;
		infoPanel.add(dateLabel, gridBagConstraints7);

		jLabel5.setText("Build Time:");
		GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
		gridBagConstraints8.gridx = 0;
		gridBagConstraints8.gridy = 2;
		gridBagConstraints8.fill = GridBagConstraints.BOTH;
		infoPanel.add(jLabel5, gridBagConstraints8);

		timeLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
		timeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
		gridBagConstraints9.gridx = 1;
		gridBagConstraints9.gridy = 2;
		gridBagConstraints9.fill = GridBagConstraints.BOTH;
		gridBagConstraints9.weightx = 1.0;
		infoPanel.add(timeLabel, gridBagConstraints9);

		getContentPane().add(infoPanel, BorderLayout.CENTER);

		pack();
	}

	/** Closes the dialog */
	final void closeDialog(WindowEvent evt) {
		// Reached through the windowClosing listener; hiding and then disposing releases the
		// dialog's native window resources.
		setVisible(false);
		dispose();
	}

}
