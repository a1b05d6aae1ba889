/*
 * Builds a read-only "Getting Started" window that shows five setup steps, each as an icon and
 * wrapped HTML text, with a logo at the bottom. Everything is built in the constructor, and no
 * listeners are attached, so the window only displays information. Components go into fixed
 * MigLayout cells: column 0 holds the step icons, column 1 holds the title, the step text, the
 * separators and the logo, and column 2 holds only a hidden label. Image resources are loaded from
 * the classpath folder /Images.
 */
package ie.rennotec.clockin.payroll;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

//This is the "Getting Started" section
public class Wizard extends JFrame {

	private static final long serialVersionUID = 1L;
	private JPanel contentPane;


	/**
	 * The constructor does not call setVisible, so the caller must show the window after creating
	 * it.
	 */
	public Wizard() {
		setMinimumSize(new Dimension(380, 575));
		// Resource paths start with "/", so they resolve from the classpath root rather than from
		// this class's package.
		setIconImage(Toolkit.getDefaultToolkit().getImage(Wizard.class.getResource("/Images/wicon.png")));
		setPreferredSize(new Dimension(400, 550));
		setTitle("PyxisClock:In Getting Started");
		// DISPOSE_ON_CLOSE releases only this window when it is closed and does not exit the
		// application.
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		// setBounds sets the starting position to (100, 100) and the starting size to 400x593; the
		// minimum size still stops the user from shrinking it below 380x575.
		setBounds(100, 100, 400, 593);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		// The row spec defines rows 0 to 13: rows 4, 6 and 8 are at least 8px and hold separators,
		// row 10 is at least 10px and holds the last separator, and row 12 grows to take spare
		// height, which pushes the logo in row 13 to the bottom; row 2 is left empty as a gap
		// under the title.
		contentPane.setLayout(new MigLayout("", "[45px:n][][]", "[10px:n][][][][8px:n][][8px:n][][8px:n][][10px:n][][10px:n,grow][]"));
		
		JLabel label = new JLabel("123");
		label.setFont(new Font("Lucida Grande", Font.PLAIN, 10));
		// The label is never made visible here, yet it still occupies cell 2 0.
		label.setVisible(false);
		contentPane.add(label, "cell 2 0");
		
		JLabel lblTitle = new JLabel("Setup PyxisClock:In in 5 Easy Steps");
		lblTitle.setForeground(Color.GRAY);
		lblTitle.setFont(new Font("Lucida Grande", Font.PLAIN, 16));
		contentPane.add(lblTitle, "cell 1 1");
		
		JLabel step1Icon = new JLabel("");
		step1Icon.setIcon(new ImageIcon(Wizard.class.getResource("/Images/step1b.png")));
		contentPane.add(step1Icon, "cell 0 3");
		
		JLabel step1Text = new JLabel("<html>Optionally Register your application - The Registration button is located on the bottom left of the Preferences tab.</html>");
		step1Text.setVerticalTextPosition(SwingConstants.TOP);
		// Step 1 alone gets a fixed 300x50 size, which caps its width so the HTML text wraps
		// inside it; the later steps have no size limits and take their width from the layout.
		step1Text.setMinimumSize(new Dimension(300, 50));
		step1Text.setMaximumSize(new Dimension(300, 50));
		contentPane.add(step1Text, "cell 1 3,aligny top");
		
		JSeparator separator1 = new JSeparator();
		// growx stretches each separator across the full width of column 1 so it spans the step
		// text above it.
		contentPane.add(separator1, "cell 1 4,growx");
		
		JLabel step2Icon = new JLabel("");
		step2Icon.setIcon(new ImageIcon(Wizard.class.getResource("/Images/step2.png")));
		contentPane.add(step2Icon, "cell 0 5,aligny top");
		
		JLabel step2Text = new JLabel("<html>Fill out the fields in the Preferences tab.  Hover the mouse over each control to see relevant tool tips. For the Cloud based Clock:In enter the database connection information in the most left Tab.</html>");
		contentPane.add(step2Text, "cell 1 5");
		
		JSeparator separator2 = new JSeparator();
		contentPane.add(separator2, "cell 1 6,growx");
		
		JLabel step3Icon = new JLabel("");
		step3Icon.setIcon(new ImageIcon(Wizard.class.getResource("/Images/step3.png")));
		contentPane.add(step3Icon, "cell 0 7,aligny top");
		
		JLabel step3Text = new JLabel("<html>Next enter your email settings. Again hover the mouse over the controls to view tool tips.</html>");
		contentPane.add(step3Text, "cell 1 7");
		
		JSeparator separator3 = new JSeparator();
		contentPane.add(separator3, "cell 1 8,growx");
		
		JLabel step4Icon = new JLabel("");
		step4Icon.setIcon(new ImageIcon(Wizard.class.getResource("/Images/step4.png")));
		contentPane.add(step4Icon, "cell 0 9,aligny top");
		
		JLabel step4Text = new JLabel("<html>Switch to the Employees section (left) and enter each staff member, assigning a password to each for logging in and out of the system.<br></html>");
		contentPane.add(step4Text, "cell 1 9");
		
		JSeparator separator4 = new JSeparator();
		contentPane.add(separator4, "cell 1 10,growx");
		
		JLabel step5Icon = new JLabel("");
		step5Icon.setIcon(new ImageIcon(Wizard.class.getResource("/Images/step5.png")));
		contentPane.add(step5Icon, "cell 0 11,aligny top");
		
		JLabel step5Text = new JLabel("<html>The last step is to enter public holidays in the Days-Off section. You can also enter known annual leave and other day types here. When the system is up and running, the employee will enter their desired days-off from the log-in window.<br>The system is now ready. Close this window and the management window and you're done!</html>");
		contentPane.add(step5Text, "cell 1 11");
		
		JLabel logoLabel = new JLabel("");
		logoLabel.setIcon(new ImageIcon(Wizard.class.getResource("/Images/PyxisClockIn150.png")));
		// alignx right places the logo at the right edge of column 1 in the bottom row.
		contentPane.add(logoLabel, "cell 1 13,alignx right");
	}
}
