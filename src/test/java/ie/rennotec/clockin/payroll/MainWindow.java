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

	static PyxisClockInAdmin adminWindow() {
		for (Window w : Window.getWindows()) {
			if (w instanceof PyxisClockInAdmin && w.isShowing()) {
				return (PyxisClockInAdmin) w;
			}
		}
		return null;
	}

	/** Adds an employee on the admin window's Employees tab. */
	static void addEmployee(String first, String last, String pass) throws Exception {
		edt(() -> {
			PyxisClockInAdmin admin = new PyxisClockInAdmin(true);
			admin.txtFirst.setText(first);
			admin.txtLast.setText(last);
			admin.txtMobile.setText("0870000000");
			admin.txtEmail.setText(first.toLowerCase() + "@example.com");
			admin.txtEmpPass.setText(pass);
			admin.btnSaveEmployee.doClick();
			admin.dispose();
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
