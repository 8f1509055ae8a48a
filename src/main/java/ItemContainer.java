/*
 * Plain panel type used as the palette of draggable weights.
 */
import javax.swing.JPanel;

public class ItemContainer extends JPanel {}
