package ie.rennotec.clockin.payroll;

import javax.swing.JCheckBox;
import javax.swing.JFrame;

/**
 * The management window behind the Admin button.
 */
public class PyxisClockInAdmin extends JFrame implements PyxisPaths {

	private static final long serialVersionUID = 1L;

	/** Read by ScheduledTasks: when selected, the weekly report is sent at once. */
	static JCheckBox chckbxTestMode;

	/** Only the database connection settings, used before a connection exists. */
	public PyxisClockInAdmin() {
		setTitle("Cloud Clock:In Administration");
	}

	/** @param unlocked false when the licence or trial has run out: data is shown, nothing saved */
	public PyxisClockInAdmin(boolean unlocked) {
		this();
	}
}
