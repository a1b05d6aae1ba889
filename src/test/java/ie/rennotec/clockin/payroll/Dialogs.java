package ie.rennotec.clockin.payroll;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.Deque;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.text.JTextComponent;

/**
 * Answers the modal option-pane dialogs that the program shows, as a user would, and keeps what
 * they said. An answer is the text of the button to press; "text:..." first types into the
 * dialog's text or password field and then presses OK; "CLOSE" shuts the dialog with its
 * window's close button. A dialog with no answer left is closed with OK.
 */
public final class Dialogs {

	/** "title: text" of every dialog answered, in order. */
	public static final List<String> shown = new CopyOnWriteArrayList<>();
	private static final Deque<String> answers = new ArrayDeque<>();
	private static final Set<JOptionPane> seen = Collections.newSetFromMap(new WeakHashMap<>());
	private static Timer timer;

	private Dialogs() {
	}

	public static synchronized void answer(String... next) {
		for (String a : next) {
			answers.add(a);
		}
		if (timer == null) {
			SwingUtilities.invokeLater(() -> {
				timer = new Timer(150, e -> scan());
				timer.start();
			});
		}
	}

	/** The last dialog text that contains the given words, or null. */
	public static String find(String words) {
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i).contains(words)) {
				return shown.get(i);
			}
		}
		return null;
	}

	private static void scan() {
		for (Window w : Window.getWindows()) {
			if (w instanceof JDialog && w.isShowing()) {
				JOptionPane pane = MainWindow.find(JOptionPane.class, w, c -> true);
				// answered at the tick after it is first seen: the dialog's own shown event resets its value
				if (pane != null && pane.getValue() == JOptionPane.UNINITIALIZED_VALUE && !seen.add(pane)) {
					shown.add(((JDialog) w).getTitle() + ": " + text(pane));
					press((JDialog) w, pane, next());
				}
			}
		}
	}

	private static synchronized String next() {
		return answers.isEmpty() ? "OK" : answers.poll();
	}

	private static void press(JDialog dialog, JOptionPane pane, String answer) {
		if (answer.startsWith("text:")) {
			JTextComponent field = MainWindow.find(JTextComponent.class, pane, c -> true);
			if (field != null) {
				field.setText(answer.substring(5));
			}
			pane.setInputValue(answer.substring(5));
			answer = "OK";
		}
		Object[] options = pane.getOptions();
		if (options != null) {
			for (Object o : options) {
				if (answer.equalsIgnoreCase(String.valueOf(o))) {
					pane.setValue(o);
					return;
				}
			}
		}
		switch (answer.toUpperCase()) {
		case "NO":
			pane.setValue(JOptionPane.NO_OPTION);
			break;
		case "CLOSE":
			dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
			break;
		case "CANCEL":
			pane.setValue(JOptionPane.CANCEL_OPTION);
			break;
		default:
			pane.setValue(JOptionPane.OK_OPTION);
		}
	}

	private static String text(JOptionPane pane) {
		Object m = pane.getMessage();
		if (m instanceof Component) {
			StringBuilder sb = new StringBuilder();
			labels((Component) m, sb);
			return sb.toString();
		}
		return String.valueOf(m).replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim();
	}

	private static void labels(Component c, StringBuilder sb) {
		if (c instanceof JLabel) {
			sb.append(((JLabel) c).getText()).append(' ');
		}
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				labels(child, sb);
			}
		}
	}
}
