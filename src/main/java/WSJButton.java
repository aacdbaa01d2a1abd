import java.awt.Insets;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;

/**
 * WSJButton
 * <p>
 * @see JButton
 */

public class WSJButton extends JButton {

	/**
	 * Every constructor sets this same 1-pixel margin on all sides; a new constructor must do the
	 * same.
	 */
	Insets margin;

	public WSJButton() {
		// Create margin 
		margin = new Insets(1, 1, 1, 1);
		
		// Set margin
		this.setMargin(margin);
	}

	public WSJButton(String strText) {
		super(strText);
		// Create margin 
		margin = new Insets(1, 1, 1, 1);
		
		// Set margin
		this.setMargin(margin);
	}

	public WSJButton(String strText, Icon icon) {
		super(strText, icon);
		// Create margin 
		margin = new Insets(1, 1, 1, 1);
		
		// Set margin
		this.setMargin(margin);
	}

	public WSJButton(Action a) {
		super(a);
		// Create margin 
		margin = new Insets(1, 1, 1, 1);
		
		// Set margin
		this.setMargin(margin);
	}
}
