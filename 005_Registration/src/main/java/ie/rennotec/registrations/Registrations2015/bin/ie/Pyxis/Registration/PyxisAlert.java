/*
 * Shows a modal JavaFX alert of one of three kinds (information, warning or error) over a given
 * window. Each public method differs only in the alert type it passes to the shared helper.
 */
package ie.rennotec.registrations.Registrations2015.bin.ie.Pyxis.Registration;

import javafx.scene.control.Alert;
import javafx.scene.control.Alert.AlertType;
import javafx.stage.Stage;

/**
 * JavaFX alerts for host programs that pass a Stage instead of a Swing frame.
 */
public class PyxisAlert {

	public static void showGeneralAlert(String title, String header, String message, Stage owner) {
		show(AlertType.INFORMATION, title, header, message, owner);
	}

	public static void showWarningAlert(String title, String header, String message, Stage owner) {
		show(AlertType.WARNING, title, header, message, owner);
	}

	public static void showErrorAlert(String title, String header, String message, Stage owner) {
		show(AlertType.ERROR, title, header, message, owner);
	}

	/**
	 * The owner is set before showAndWait, because JavaFX refuses a new owner once the dialog is
	 * showing. showAndWait blocks the caller until the user closes the alert and must run on the
	 * JavaFX application thread.
	 */
	private static void show(AlertType type, String title, String header, String message, Stage owner) {
		Alert alert = new Alert(type);
		alert.initOwner(owner);
		alert.setTitle(title);
		alert.setHeaderText(header);
		alert.setContentText(message);
		alert.showAndWait();
	}
}
