/*
 * Draws a balance scale whose two SidePanel pans are placed by absolute coordinates inside a
 * raised border. The heavier pan's box sits low and the lighter one high, and both sit level when
 * their rounded weights match. rearrangeSides recomputes this whenever the panel is resized. Once
 * setScalesEnabled(true) has been called, it also runs whenever a component is added to or removed
 * from either pan. paintComponent then draws the beam, hangers and fulcrum from the boxes' current
 * bounds.
 */
import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;

import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

public class ScalesPanel extends JPanel {
	
	private static final BasicStroke stroke = new BasicStroke(4, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
	
	/**
	 * Each pan box is 180 by 100 pixels and keeps 50 pixels from the panel edges in every layout.
	 */
	private static final int MARGIN = 50;
	private static final int BOXWIDTH = 180;
	private static final int BOXHEIGHT = 100;

	/**
	 * Lean codes returned by getLean; LEFT means the first pan is the heavier one.
	 */
	public static final int LEFT = 1;
	public static final int RIGHT = 2;
	public static final int NONE = 3;
	
	/**
	 * Attached to both pans by setScalesEnabled, so items added to or removed from a pan reflow
	 * the whole scale.
	 */
	private ContainerAdapter ca;
	
	private SidePanel sp1 = new SidePanel();
	private SidePanel sp2 = new SidePanel();
	
	public ScalesPanel() {
		// With a null layout, the pans get positions only from setBounds in rearrangeSides, so
		// they have no size until the first resize or pan change.
		setLayout(null);
		setBorder(new BevelBorder(BevelBorder.RAISED));
		add(sp1);
		add(sp2);
		
		addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent ce) {
				rearrangeSides();
			}
		});
		
		ca = new ContainerAdapter() {
			public void componentAdded(ContainerEvent ce) {
				rearrangeSides();
			}
			
			public void componentRemoved(ContainerEvent ce) {
				rearrangeSides();
			}
		};
	
	}
	
	/**
	 * Turns reflow on pan content changes on or off; reflow on resize stays active either way.
	 */
	public void setScalesEnabled(boolean b) {
		if (b) {
			sp1.addContainerListener(ca);
			sp2.addContainerListener(ca);
		}
		else {
			sp1.removeContainerListener(ca);
			sp2.removeContainerListener(ca);
		}
	}
	
	/**
	 * Uses components 0 and 1, which are the two pans added in the constructor. With any other
	 * count it does nothing, which also keeps getLean from indexing a missing component. On a
	 * 600x400 panel with LEFT, pan 1 goes to (50,250) and pan 2 to (370,50); with NONE both sit at
	 * y = (400-100)/2 = 150.
	 */
	public void rearrangeSides() {
		if (getComponentCount() != 2)
			return;
			
		int lean = getLean();
		SidePanel sp1 = (SidePanel)getComponent(0);
		SidePanel sp2 = (SidePanel)getComponent(1);	
		
		if (lean == LEFT) {
			sp1.setBounds(MARGIN, getHeight() - MARGIN - BOXHEIGHT, BOXWIDTH, BOXHEIGHT);
			sp2.setBounds(getWidth() - MARGIN - BOXWIDTH, MARGIN, BOXWIDTH, BOXHEIGHT);
		}
		else if (lean == RIGHT) {
			sp1.setBounds(MARGIN, MARGIN, BOXWIDTH, BOXHEIGHT);
			sp2.setBounds(getWidth() - MARGIN - BOXWIDTH, getHeight() - MARGIN - BOXHEIGHT, BOXWIDTH, BOXHEIGHT);
		}
		else {
			sp1.setBounds(MARGIN, (getHeight() - BOXHEIGHT)/ 2, BOXWIDTH, BOXHEIGHT);
			sp2.setBounds(getWidth() - MARGIN - BOXWIDTH, (getHeight() - BOXHEIGHT)/2, BOXWIDTH, BOXHEIGHT);		
		}
		repaint();
	}

	/**
	 * Compares weights that SidePanel.getWeight has already rounded to two decimals, so 0.1+0.2 on
	 * one pan and 0.3 on the other give NONE. Both pans must be present.
	 */
	public int getLean() {
		SidePanel sp1 = (SidePanel)getComponent(0);
		SidePanel sp2 = (SidePanel)getComponent(1);
		double weight1 = sp1.getWeight();
		double weight2 = sp2.getWeight();
		if (weight1 > weight2)
			return LEFT;
		else if (weight1 < weight2)
			return RIGHT;
		else
			return NONE;
	}
	

	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D)g;				
		
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);		
		g2.setStroke(stroke);
		
		// The stroke and hint are set before this check, but nothing is drawn unless both pans are
		// present.
		if (getComponentCount() != 2)
			return;
		
		// Each beam end hangs 20 pixels below its box's bottom edge, at the box's horizontal
		// centre. In the LEFT example, box 1 has bottom 350 and centre 140 and box 2 has bottom
		// 150 and centre 460, so the beam runs from (140,370) to (460,170).
		int height1 = getComponent(0).getLocation().y + getComponent(0).getHeight();
		int height2 = getComponent(1).getLocation().y + getComponent(1).getHeight();
		int x1 = getComponent(0).getLocation().x + getComponent(0).getWidth() / 2;
		int x2 = getComponent(1).getLocation().x + getComponent(1).getWidth() / 2;		
		g2.drawLine(x1, height1 + 20, x2, height2 + 20);
		g2.drawLine(x1, height1 + 20, x1, height1);
		g2.drawLine(x2, height2 + 20, x2, height2);
		
		// The fulcrum is a triangle 60 pixels wide at the panel's centre, with its base 25 pixels
		// above the bottom. Its apex is at the mean height of the beam ends, (370+170)/2 = 270 in
		// the example, so it meets the beam's midpoint.
		int[] px = new int[3];
		px[0] = getWidth() / 2 - 30;
		px[1] = getWidth() / 2;
		px[2] = getWidth() / 2 + 30;		
		int[] py = new int[3];
		py[0] = getHeight() - 25;
		py[1] = (height1 + 20 + height2 + 20) / 2;		
		py[2] = getHeight() - 25;
		g2.fillPolygon(px, py, 3);		
	}
}
