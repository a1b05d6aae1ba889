package ie.rennotec.clockin.payroll;

import javax.swing.JComponent;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * Gives its component the focus once the dialog holding it is shown.
 */
public class RequestFocusListener implements AncestorListener {

	@Override
	public void ancestorAdded(AncestorEvent event) {
		JComponent component = event.getComponent();
		component.requestFocusInWindow();
		component.removeAncestorListener(this);
	}

	@Override
	public void ancestorRemoved(AncestorEvent event) {
	}

	@Override
	public void ancestorMoved(AncestorEvent event) {
	}
}
