package ie.rennotec.clockin.payroll;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/** Starts the clock-in program as its users do and finds what its windows show. */
public final class MainWindow {

	private MainWindow() {
	}

	/** Runs main and waits until its start on the event thread is over. */
	static PyxisClockNPayroll start() throws Exception {
		PyxisClockNPayroll before = PyxisClockNPayroll.pci;
		Dialogs.answer();
		PyxisClockNPayroll.main(new String[0]);
		for (int i = 0; i < 600 && (PyxisClockNPayroll.pci == before || !PyxisClockNPayroll.pci.isShowing()); i++) {
			Thread.sleep(100);
		}
		edt(() -> {
		});
		return PyxisClockNPayroll.pci;
	}

	public static void edt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	public static void click(Container in, String text) throws Exception {
		AbstractButton b = find(AbstractButton.class, in, c -> text.equals(c.getText()));
		edt(b::doClick);
	}

	public static <T extends Component> T find(Class<T> type, Component c, Predicate<T> test) {
		if (type.isInstance(c) && test.test(type.cast(c))) {
			return type.cast(c);
		}
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				T found = find(type, child, test);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static JLabel label(Container in, String regex) {
		return find(JLabel.class, in, l -> l.getText() != null && l.getText().matches(regex));
	}

	/** The admin window opened last. */
	static PyxisClockInAdmin adminWindow() {
		PyxisClockInAdmin last = null;
		for (Window w : Window.getWindows()) {
			if (w instanceof PyxisClockInAdmin && w.isShowing()) {
				last = (PyxisClockInAdmin) w;
			}
		}
		return last;
	}

	/** Clicks Admin, gives the password and returns the admin window that opens. */
	static PyxisClockInAdmin openAdmin(String pass) throws Exception {
		Dialogs.answer("text:" + pass);
		click(PyxisClockNPayroll.pci.getContentPane(), "Admin");
		return adminWindow();
	}

	/** Closes the window and starts the program again, with the state of a fresh program. */
	static PyxisClockNPayroll restart() throws Exception {
		edt(PyxisClockNPayroll.pci::dispose);
		PyxisClockNPayroll.fullyLoaded = false;
		PyxisClockNPayroll.timerStarted = false;
		PyxisClockNPayroll.employeesClockedin.clear();
		return start();
	}

	/** Adds an employee on the admin window's Employees tab. */
	static void addEmployee(PyxisClockInAdmin admin, String first, String last, String pass) throws Exception {
		edt(() -> {
			admin.employeesComboBox.setSelectedIndex(0);
			admin.firstNameTxt.setText(first);
			admin.lastNameTxt.setText(last);
			admin.mobileTxt.setText("0871234567");
			admin.emailTxt.setText(first.toLowerCase() + "@shop.example");
			admin.employeePasswordTxt.setText(pass);
			admin.chckbxSendTime.setSelected(true);
			admin.btnSaveEmployee.doClick();
		});
	}

	static void setAdminPassword(String pass) throws Exception {
		ManagementInfo info = new ManagementInfo();
		info.setPass(pass.toCharArray());
		try (Connection c = TestHome.connect();
				PreparedStatement ps = c.prepareStatement("UPDATE MANAGEMENTTABLE SET AdminPassword=? WHERE ID=?")) {
			ps.setString(1, info.getPass());
			ps.setInt(2, 1);
			ps.executeUpdate();
		}
	}
}
