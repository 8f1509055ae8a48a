/*
 * A weight label with its own icon and matching drag cursor, taking its starting weight from a
 * fixed table by its 1-based index. The copy constructor rebuilds the icon and cursor from the
 * index and then copies the source's current weight, which may differ from the table after
 * setWeight or setScale.
 */
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * Weight label. Index runs 1..N, and the weight starts from WEIGHTS[index - 1].
 */
public class Item extends JLabel {
	public static final int N = 17;
	public static final int SCALE = 2;
	/**
	 * One entry per index 1..N; the last is 0, so Item 17 weighs nothing until a value is set.
	 */
	private static final double[] WEIGHTS = { 80., 40., 20., 10., 8., 4., 2., 1., .8f, .4f, .2f, .1f, .08f, .04f,
			.02f, .01f, 0. };
	private double weight;
	private Cursor cursor;
	private int index;

	public Item(int index) {
		this.index = index;

		ImageIcon img = new ImageIcon(getClass().getResource("/icons/item" + index + ".gif"));
		setIcon(img);

		Toolkit tk = Toolkit.getDefaultToolkit();
		cursor = tk.createCustomCursor(img.getImage(), new Point(0, 0), "item" + index);

		weight = WEIGHTS[index - 1];
		setMinimumSize(getPreferredSize());
	}

	public Item(Item source) {
		this(source.getIndex());
		weight = source.getWeight();
	}

	public double getWeight() {
		return weight;
	}

	public void setWeight(double value) {
		weight = value;
	}

	public Cursor getCustomCursor() {
		return cursor;
	}

	public int getIndex() {
		return index;
	}

	public void setScale(double value) {
		weight = WEIGHTS[index - 1] * value;
	}
}
