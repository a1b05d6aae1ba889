/*
 * Runs the clock-in window for a time-tracking and payroll program. An employee picks a name and
 * enters a password. Each successful entry either inserts a new TIMESTAMPTABLE row, which clocks
 * them in, or fills the TimeOut of the row whose id was saved in EMPLOYEES.MyKey, which clocks
 * them out. A row whose TimeOut is "-" counts as open: selectNotClockedOut gathers those employee
 * ids into empsIn, callClockIn turns them into "id first last" strings in employeesClockedin, and
 * callUpdateGUI renders them as HTML, and this order is repeated after every change. Most state is
 * static so the static refresh, auto clock-out and auto-break methods can reach the single frame's
 * widgets, while the constructor also checks licence status, sets LicenceControl and starts timer
 * tasks through startTheTasks.
 */
package ie.rennotec.clockin.payroll;

import de.javasoft.plaf.synthetica.SyntheticaBlackStarLookAndFeel;

import ie.rennotec.clockin.payroll.database.DBConnectionObject;
import ie.rennotec.clockin.payroll.database.GlobalWorker;
import ie.rennotec.clockin.payroll.database.Loader;
import ie.rennotec.clockin.payroll.database.LoginObject;
import ie.rennotec.clockin.payroll.database.Master;
import ie.rennotec.registrations.Registrations2015.bin.ie.Pyxis.Registration.PyxisAppName;
import ie.rennotec.registrations.Registrations2015.bin.ie.Pyxis.Registration.PyxisConnection;
import ie.rennotec.registrations.Registrations2015.bin.ie.Pyxis.Registration.User;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.ColorUIResource;

import net.miginfocom.swing.MigLayout;

/**
 * The application's single window; main stores the instance in both thisFrame and pci, and dialogs
 * and static helpers use thisFrame as their parent.
 */
final class PyxisClockNPayroll extends JFrame implements PyxisPaths {
	/**
	 * Millisecond timestamps that getInput takes just before the password dialog opens and just
	 * after it closes; doClockWork passes both to TimeTrackerPlugin with each clock in or clock
	 * out.
	 */
	private long beginClockIn;
	private long endClockIn;
	private String beginOrEnd;
	/**
	 * Licence state code set by setLicenceFlag: 1 to 4 for trial users with shrinking days, 5 to 9
	 * for paid users, 10 once days have run out; startTheTasks schedules nothing while it is 10.
	 */
	static int LicenceControl = 0;
	static User pyxisAppUser = new User();
	/**
	 * paidUser is read by startTheTasks, which keeps the clock button enabled for code 10 only
	 * when this is true.
	 */
	static boolean paidUser = false, goodToGo = true;
	static Wizard wizard;
	static PyxisClockNPayroll pci;
	static boolean isLicenced = false;
	/**
	 * Loaded from MANAGEMENTTABLE row 1 before every auto-break check; applyAutoBreakAtClockOut
	 * multiplies it by 60,000, so it is handled as a number of minutes.
	 */
	static int breakAfterHours = 0;
	static boolean autoBreak = false;
	int autoBreakCount;
	/**
	 * Both are set by callUpdateGUI: inListTextOnly holds the plain list with a counter appended,
	 * theInList holds the HTML shown in the pane, and test redisplays theInList.
	 */
	private static String inListTextOnly;
	private static String theInList;
	/** flag for testing count */
	static int testCounter = 0, manPassAttempt = 0;

	/** text for warning user about NO password data */
	private String manQuestion = "", manPassReset = "";
	/** serial id */
	private static final long serialVersionUID = 1L;
	/** main content pane */
	private JPanel contentPane;
	/** used to add new line to system out messages */
	static String newLine = System.getProperty("line.separator");
	/** button for clocking in and out */
	JButton cI;
	/** label for PyxisTime */
	JLabel pyxisTimeLbl;
	public static boolean abIsChecked = false;
	/** employee id being processed */
	int employeeId;
	/** time table id - relate to db row */
	int timeTableId;
	/** string of time in */
	String startTime;
	/** string of ti clock out time */
	String finishTime;
	/** as you'd guess too - employees clocked in */
	static ArrayList<Integer> empsIn = new ArrayList<Integer>();
	/** arraylist of employees that are clocked in */
	static ArrayList<String> employeesClockedin = new ArrayList<String>();
	/** button about all employees */
	public static JButton gEmps;
	/** flag for if the load has finished */
	static boolean fullyLoaded = false;
	/** employee id number */
	int employeeNumber;
	/** arraylist of names just names */
	static ArrayList<String> names = new ArrayList<String>();
	/** combo drop down of names for login choice */
	static JComboBox<String> eCombo;
	/** reusable employee combo box */
	private JComboBox<String> employeeComboBox;
	/** just a boolean to alerrt that the appThread is working */
	static boolean timerStarted = false, timer2Started = false;
	/**
	 * Employee id of the latest automatic clock out; autoClockOutEmployee only prints it.
	 */
	private static int autoOutId;
	/**
	 * Set by main after the constructor returns, so it is null during construction, and dialogs
	 * shown then have no parent window.
	 */
	static JFrame thisFrame;
	JFrame testFrame;
	static int updateCounter = 0;
	static int btnClickedCounter = 0;
	/** thread to control the GUI */
	Thread refreshThread;
	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		// Builds and shows the frame on the Swing event thread, then doThis reloads the database
		// settings and, if they load, makes the name list reload whenever the window is activated.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				PyxisClockNPayroll frame = new PyxisClockNPayroll();
				thisFrame = frame;
				pci = frame;
				frame.pack();
				frame.setLocationRelativeTo(null);
				frame.setVisible(true);
				frame.doThis();
			}
		});
	}
	/**
	 * Makes each "not connected" warning appear at most once per run, even though loadDBConnection
	 * is called from both the constructor and doThis.
	 */
	static boolean displayed = false;
	/**
	 * Login settings from the last successful load; startTheTasks takes the repeating task's
	 * interval from it.
	 */
	static LoginObject staticLo;
	/**
	 * load initial data for connection to the database
	 */
	private static boolean loadDBConnection() {
		// Returns true only when saved login data exists, a connection opens within timeOut and
		// PyxisTime.createTables throws nothing; a false result makes the constructor treat the
		// database as missing.
		final LoginObject lo = Loader.loadInitialData();
		if (lo == null) {
			if (!displayed) {
				GlobalWorker
						.showWarningMessage(
								"Please create a database connection.",
								"Not Connected", thisFrame);
				displayed = true;
			}
			return false;
		}
		staticLo = lo;
		// Registers the login data with DBConnectionObject before openInitialConnection asks it
		// for a connection.
		DBConnectionObject.getInstance(lo);
		final Connection conn = openInitialConnection();
		if (conn == null) {
			if (!displayed) {
				GlobalWorker.showWarningMessage(
						"Please check the database connection.",
						"Not Connected", thisFrame);
				displayed = true;
			}
			return false;
		} else {
			PyxisTime pt = new PyxisTime();
			try {
				pt.createTables();
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
	}
	/**
	 * Create the frame.
	 */
	public PyxisClockNPayroll() {
		try {
			final String osName = System.getProperty("os.name");
			// The Synthetica look and feel is installed only when the OS name starts with
			// "Windows"; other systems keep the default look, and any failure is printed so the
			// window still builds.
			if (osName.startsWith("Windows")) {
				final String[] li = { "Licensee="
						+ "Sample Licensee Ltd",
						"LicenseRegistrationNumber=" + "YOUR-REGISTRATION-NUMBER",
						"Product=Synthetica", "LicenseType="
								+ "Small Business License", "ExpireDate="
								+ "--.--.----", "MaxVersion=" + "2.999.999" };
				UIManager.put("Synthetica.license.info", li);
				UIManager
						.put("Synthetica.license.key",
								"YOUR-SYNTHETICA-LICENSE-KEY");
				UIManager
						.setLookAndFeel(new SyntheticaBlackStarLookAndFeel());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		setMinimumSize(new Dimension(775, 400));
		UIManager.put("ToolTip.background", new ColorUIResource(255, 255, 250));
		ToolTipManager.sharedInstance().setDismissDelay(12000);
		// set the app name
		PyxisAppName.setAppName("Cloud Clock:In");
		setIconImage(Toolkit.getDefaultToolkit().getImage(
				PyxisClockNPayroll.class.getResource("/Images/PyxisClockIcon64.png")));
		setTitle(("Cloud Clock:In"));
		/* A CLASS TO HANDLE THE CLOSE BUTTON/X */
		addWindowListener(new WindowAdapter() {
			// JFrame passes windowClosing to its listeners before it applies the default close
			// operation, so the choice made here counts for this same click: EXIT_ON_CLOSE after
			// YES, DO_NOTHING_ON_CLOSE after CANCEL. While fullyLoaded is false the operation is
			// left as it was.
			public void windowClosing(WindowEvent event) {
				try {
					if (thisFrame == null) {
						return;
					}
					if (fullyLoaded) {
						final String question = "You are exiting Cloud Clock:In."
								+ NEWLINE
								+ "Click YES to close the application.";
						final String title = "Confirmation required";
						if (areYouSure(question, title)) {
							thisFrame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
						} else {
							thisFrame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
						}
					}
				} catch (Exception e) {
				}
			}
		});
		testFrame = thisFrame;
		/* END YES/NO BUTTON SETUP */
		setBounds(100, 100, 784, 449);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		contentPane
				.setLayout(new MigLayout(
						"",
						"[8px][][][::50px][:170px:330px,grow][50px:60px][120px:200px,grow][20px:35px][]",
						"[][][40px][][][25px:n:25px,grow][::50px][grow][][]"));
		// refreshRunnable is a field initializer, and those run before the constructor body, so it
		// is already set here.
		refreshThread = new Thread(refreshRunnable);
		final PyxisTime pT = new PyxisTime();
		// success is final so the listeners below can capture it; it decides whether Admin opens
		// without a password and whether employees are loaded at all.
		final boolean success = loadDBConnection();
		if (success) {
			pT.createManagementTable();
		}
		final JButton btnAdmin = new JButton("Admin");
		btnAdmin.setToolTipText("Administrator Log-in");
		btnAdmin.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// With no working database no password can be checked, so the admin window opens
				// through its no-argument constructor.
				if (!success) {
					final PyxisClockInAdmin adminWin = new PyxisClockInAdmin();
					adminWin.pack();
					adminWin.setLocationRelativeTo(null);
					adminWin.setVisible(true);
				} else {
					final String instruction = "Please enter the Administrator password:";
					final String titleName = "Login to Management Area";
					String x = getInput(instruction, titleName, 2);
					// "~" is what getInput returns for Cancel or a closed dialog, and in that case
					// nothing more happens.
					if (!x.equals("~")) {
						// Admin passwords go to the database check only at 6 to 12 characters
						// after trimming; "abc12" has 5 and gets the "not a valid password"
						// message with no lookup.
						if (x.trim().length() >= 6 && x.trim().length() <= 12) {
							boolean chk = false;
							final PassWord passW = new PassWord();
							// Compares the entry with the AdminPassword column of MANAGEMENTTABLE
							// row ID 1.
							chk = passW.checkThis("AdminPassword",
									"MANAGEMENTTABLE", "ID", 1, x);
							if (chk) {
								// The trial stop flag picks the admin window's mode: true is
								// passed when the trial is still running, false once it has
								// stopped.
								final boolean stop = new StatusClass().getTrialStatus();
								if (!stop) {
									final PyxisClockInAdmin adminWin = new PyxisClockInAdmin(
											true);
									adminWin.setLocationRelativeTo(thisFrame);
									adminWin.pack();
									adminWin.setVisible(true);
								} else {
									final PyxisClockInAdmin adminWin = new PyxisClockInAdmin(
											false);
									adminWin.setLocationRelativeTo(thisFrame);
									adminWin.pack();
									adminWin.setVisible(true);
								}// NOT PAID USER - ADMIN PANEL LOCKED
							} else {// if checkThis FALSE
								// manPassAttempt is static and this class never resets it, so
								// messages follow the running count of failures: the third one
								// appends the stored management question.
								manPassAttempt++;
								if (manPassAttempt == 3) {
									String message = "This Management Password is NOT correct . ."
											+ newLine + getManQuestion();
									final String title = "Incorrect Password";
									showMessage(message, title);
								} else if (manPassAttempt >= 5
										&& manPassAttempt <= 7) {
									final double mr = Math.random() * 0.177
											+ 1.9276459E8;
									final String mrx = String.valueOf(mr);
									final String mry = mrx.substring(0, 6);
									final String mrz = mrx.substring(6,
											mrx.length() - 1);
									String message = "This Management Password is NOT correct . ."
											+ newLine
											+ mry
											+ getManPassReset()
											+ mrz;
									final String title = "Incorrect Password";
									showMessage(message, title);
								} else {
									final String message = "This Management Password is NOT correct . .";
									final String title = "Incorrect Password";
									showMessage(message, title);
								}
								// The failure count is also shown in the status label at the foot
								// of the window.
								hoursWorkedLbl.setText("Login Failed "
										+ manPassAttempt);
								print("The Admin Password is NOT Ok !");
							}
						} else {
							String msg = "This is not a valid password";
							String heading = "Invalid Password";
							showMessage(msg, heading);
						}
					}
				}
			}
		});
		contentPane.add(btnAdmin, "cell 1 0");
		final JButton btnEmployee = new JButton("Employee");
		btnEmployee.setToolTipText("Login to Edit Days Off");
		btnEmployee.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// Index 0 is the "Select your name here . ." prompt that is added each time the
				// list is filled.
				if (eCombo.getSelectedIndex() == 0) {
					String msg = "Please choose your name from the log-in drop down list!. ";
					String heading = "Name Not Selected";
					showMessage(msg, heading);
				} else {
					final String instruction = "Please enter your password:";
					final String titleName = "View Edit Time Off";
					String x = getInput(instruction, titleName, 1);
					if (!x.equals("~")) {
						// Employee passwords go to the database check only at 4 to 12 trimmed
						// characters.
						if (x.trim().length() >= 4 && x.trim().length() <= 12) {
							final String comboName = (String) eCombo
									.getSelectedItem();
							final String br = "<br>";
							final String green = "<font color=green>";
							final String colEnd = "</font>";
							final String eName = comboName.replace(green
									+ comboName + colEnd + br, "");
							String empNumber = null;
							// The employee id is the text before the first space, because every
							// entry is built as "id first last"; "12 Ann Byrne" gives 12. An entry
							// with no space leaves empNumber null, and parseInt then throws.
							for (int i = 0; i < eName.length(); i++) {
								final String subS = eName.substring(i, i + 1);
								if (subS.equals(" ")) {
									empNumber = eName.substring(0, i).trim();
									break;
								}
							}
							int eN = Integer.parseInt(empNumber);
							setEmployeeId(eN);
							final PassWord passW = new PassWord();
							final boolean chk = passW.checkThis("Password",
									"EMPLOYEES", "ID", getEmployeeId(), x);
							if (chk) {
								// EmployeeView is opened for the id whose password was just
								// accepted.
								EmployeeView.getInstance(thisFrame,eN);
							} else {
								String msg = "This is not a valid password. ";
								String heading = "Invalid Password";
								showMessage(msg, heading);
							}
						} else {
							String msg = "This is not a valid password. ";
							String heading = "Invalid Password";
							showMessage(msg, heading);
						}
					}
				}
			}
		});
		contentPane.add(btnEmployee, "cell 7 0 2 1,growx");
		// The visibility of this button is set later from MANAGEMENTTABLE.ExtraBoolean, and only
		// when the database loaded.
		btnTimeInput = new JButton("Time Input");
		btnTimeInput.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				openDirectTimeInputWindow();
			}
		});
		contentPane.add(btnTimeInput, "cell 7 1 2 1");
		// Most refresh steps overwrite this label with the current date and time; a failed admin
		// login writes the failure count, and a clock out writes the hours worked.
		hoursWorkedLbl = new JLabel("NorthwindClock:In with Live Registration");
		hoursWorkedLbl.setForeground(Color.GRAY);
		hoursWorkedLbl.setFont(new Font("Tahoma", Font.PLAIN, 9));
		contentPane.add(hoursWorkedLbl, "cell 6 9,alignx left,growy");
		JLabel lblLogo = new JLabel("");
		lblLogo.setIcon(new ImageIcon(PyxisClockNPayroll.class
				.getResource("/Images/PyxisClockIn200.png")));
		contentPane.add(lblLogo, "cell 2 0 3 3");
		employeeComboBox = new JComboBox<String>();
		eCombo = employeeComboBox;
		employeeComboBox.setMaximumRowCount(10);
		// Keeps the clock button text in step with the selection: "Clock Out" when the chosen "id
		// first last" entry matches one in employeesClockedin, ignoring case, otherwise "Clock
		// In". Index 0, which doClockWork selects after each attempt, leaves the text as it is.
		employeeComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				if (employeeComboBox.getSelectedIndex() > 0) {
					boolean match = false;
					final String comboName = (String) employeeComboBox
							.getSelectedItem();
					for (final String s1 : employeesClockedin) {
						print("emp " + s1);
						if (comboName.equalsIgnoreCase(s1)) {
							print("match found");
							match = true;
						} else {
							print("no Match");
						}
					}
					if (match) {
						cI.setText("Clock Out");
					} else {
						cI.setText("Clock In");
					}
				}
			}
		});
		final JSeparator separator = new JSeparator();
		separator.setOrientation(SwingConstants.VERTICAL);
		contentPane.add(separator, "cell 5 1 1 7,alignx center,growy");
		JLabel lblClockedIn = new JLabel("CLOCKED IN");
		lblClockedIn.setForeground(UIManager.getColor("TextField.shadow"));
		contentPane.add(lblClockedIn, "cell 6 2");
		employeeComboBox.setFont(new Font("Tahoma", Font.PLAIN, 16));
		contentPane.add(employeeComboBox, "cell 3 5 2 1,growx");
		JScrollPane scrollPane = new JScrollPane();
		scrollPane
				.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		contentPane.add(scrollPane, "cell 6 3 2 5,grow");
		// The pane uses the HTML content type so the markup and br tags from callUpdateGUI render
		// as a list.
		employeeTextPane = new JTextPane();
		employeeTextPane.setContentType("text/html");
		employeeTextPane.setEditable(false);
		scrollPane.setViewportView(employeeTextPane);
		employeeTextPane.setFont(new Font("Arial Black", Font.PLAIN, 14));
		employeeTextPane
				.setBackground(UIManager.getColor("Button.background"));
		// Hidden test button that writes an increasing counter into the pane.
		btnEmp = new JButton("Emp");
		btnEmp.setVisible(false);
		btnEmp.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				employeeTextPane.setText("testing . . ." + testCounter);
				testCounter++;
				employeeTextPane.repaint();
			}// end action
		});
		contentPane.add(btnEmp, "cell 1 8");
		btnNewButton = new JButton("CLOCK IN");
		cI = btnNewButton;
		btnNewButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				doClockWork();
			}
		});
		// The Swing timer set up further down writes the current time into this label.
		final JLabel pyxisTimeLbl = new JLabel("**");
		pyxisTimeLbl.setFont(new Font("Rockwell", Font.PLAIN, 78));
		pyxisTimeLbl.setForeground(UIManager.getColor("Separator.foreground"));
		pyxisTimeLbl.setHorizontalAlignment(SwingConstants.CENTER);
		contentPane.add(pyxisTimeLbl, "cell 2 4 3 1,growx");
		btnNewButton.setForeground(Color.LIGHT_GRAY);
		btnNewButton.setFont(new Font("Tahoma", Font.PLAIN, 36));
		contentPane.add(btnNewButton, "cell 2 6 3 1,growx");
		final JButton btnGetEmployees = new JButton("Get Employees");
		gEmps = btnGetEmployees;
		btnGetEmployees.setVisible(false);
		// Hidden button whose click runs the employee load. doClick below runs it synchronously
		// while fullyLoaded is still false, so that first load also builds the clocked-in pane. An
		// identical "id first last" entry is added only once, and when success is false nothing
		// loads and the combo stays empty.
		btnGetEmployees.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				print("LOADING THE EMPLOYEES");
				Connection conn2 = null;
				if (success) {
					names.clear();
					conn2 = openConnection();
					try {
						final Statement st = conn2.createStatement();
						String all = "";
						final ResultSet rs = st
								.executeQuery("Select  Id, FirstName, LasttName from EMPLOYEES");
						while (rs.next()) {
							final int eNumb = rs.getInt("ID");
							final String first = rs.getString("FIRSTNAME");
							final String last = rs.getString("LASTTNAME");
							all = "" + eNumb + " " + first + " " + last;
							if (!names.contains(all)) {
								names.add(all);
							}
						}
						employeeComboBox.removeAllItems();
						employeeComboBox.addItem("Select your name here . .");
						for (final String s : names) {
							employeeComboBox.addItem(s);
						}
						print("updating the combo with employees . .");
						// Only the load made during construction rebuilds the clocked-in pane; a
						// click after fullyLoaded is set reloads just the names.
						if (!fullyLoaded) {
							clearText("FROM APP LOAD");
							selectNotClockedOut();
							print("checking size of not clocked out array list");
							clearText("675");
							callClockIn();
							callUpdateGUI();
							selectAll();
						}
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
			}
		});
		// Runs before the doClick below, so the time table is created before the first load reads
		// the open rows.
		if (success) {
			final PyxisTime isThereTimeTable = new PyxisTime();
			isThereTimeTable.createTables();
			isThereTimeTable.createTimeTable();
		}
		print("line 658");
		contentPane.add(btnGetEmployees, "cell 4 8");
		btnGetEmployees.doClick();
		// From here on, closing the window asks for confirmation.
		fullyLoaded = true;
		JLabel proLbl = new JLabel("New label");
		proLbl.setIcon(new ImageIcon(PyxisClockNPayroll.class
				.getResource("/Images/pyxis50.png")));
		contentPane.add(proLbl, "cell 7 8 2 2,alignx right");
		proLbl.setText("");
		// Shows the version text until the licence section replaces it with a status message; the
		// icon stays red until the database check at the end turns it green.
		trialLbl = new JLabel("3.6.1.0");
		trialLbl.setIcon(new ImageIcon(PyxisClockNPayroll.class
				.getResource("/Images/red15.png")));
		trialLbl.setFont(new Font("Lucida Grande", Font.PLAIN, 9));
		contentPane.add(trialLbl, "cell 1 9 5 1");
		/* ******************************TIME PART *************************************** */
		final Timer timer = new Timer(10, null);
		timer.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				final SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
				pyxisTimeLbl.setText(sdf.format(new Date(System
						.currentTimeMillis())));
			}
		});
		print("line 684");
		timer.start();
		/* ************************LICENCING CODE****************************** */
		// setup registration part - set the app name
		final String thisAppName = "Cloud Clock:In";
		final String APP_NAME = thisAppName;
		PyxisAppName.setAppName(APP_NAME);
		// set app supplier
		PyxisAppName.setAppSupplier("Northwind");
		// DB_URL and NEWLINE come from the PyxisPaths interface that this class implements;
		// thisFrame is still null at this point.
		final PyxisConnection pCon = PyxisConnection.getInstance(thisFrame,
				DB_URL);
		// create local table if it doesnt already exist
		PyxisConnection.createRegistrationTable();
		// load pyxis licencing system core
		User user1 = new User();
		// check the user status
		user1 = PyxisConnection.checkUserStatus();
		pyxisAppUser = user1;
		// Full details are loaded only for registered users, and any other user keeps the status
		// object from checkUserStatus.
		if (pyxisAppUser.isRegistered()) {
			pyxisAppUser = pCon.loadFullUserDetails();
		}
		new StatusClass().startTrial();
		// A true trial status means stopped: the clock button stays enabled, but doClockWork
		// refuses every attempt and the admin window opens in its restricted mode.
		final boolean stop = new StatusClass().getTrialStatus();
		if (stop) {
			btnNewButton.setEnabled(true);
			trialLbl.setForeground(Color.red);
			final String message = String
					.format("Your %s licence has expired. " + NEWLINE
							+ "Licences are available from %s", PyxisAppName
							.getAppName(), PyxisAppName.getAppSupplier());
			final String htmlMessage = String
					.format("<html>Your %s licence has expired. To renew your licence, contact %s.</html>",
							PyxisAppName.getAppName(), PyxisAppName
									.getAppSupplier());
			trialLbl.setText(htmlMessage);
			showMessage(message, "Licence Information");
		} else {// if user has days left
			// Trial users with 1 to 30 days left see a red countdown; 0 or fewer get an expiry
			// dialog and a disabled clock button; 31 or more leave the label unchanged.
			if (!pyxisAppUser.isPaidUser()) {
				if (pyxisAppUser.getDaysLeft() < 31
						&& pyxisAppUser.getDaysLeft() > 0) {
					trialLbl.setForeground(Color.red);
					final String htmlMessage = String
							.format("<html>You have %d days left in your Trial.  <br> Log on to www.northwind-time.example to purchase your licence.</html>",
									pyxisAppUser.getDaysLeft());
					trialLbl.setText(htmlMessage);
					btnNewButton.setEnabled(true);
					// enable the ok button
				} else if (pyxisAppUser.getDaysLeft() < 1) {
					trialLbl.setForeground(Color.red);
					String message = String.format("Your " + thisAppName
							+ " Trial has expired. " + newLine
							+ "Licences are available from "
							+ "www.northwind-time.example", pyxisAppUser
							.getDaysLeft());
					String htmlMessage = String
							.format("<html>Your  "
											+ thisAppName
											+ "  Trial has expired.  <br>To purchase your licence go to www.northwind-time.example.</html>",
									pyxisAppUser.getDaysLeft());
					trialLbl.setText(htmlMessage);
					showMessage(message, "Trial Information");
					btnNewButton.setEnabled(false);
				}
			} else if (pyxisAppUser.isPaidUser()) {
				// Paid users with 11 to 20 days and with 1 to 10 days see the same renewal
				// countdown; 0 or fewer disable the clock button; 21 or more leave the label
				// unchanged.
				if (pyxisAppUser.getDaysLeft() < 21
						&& pyxisAppUser.getDaysLeft() > 10) {
					trialLbl.setForeground(Color.gray);
					final String htmlMessage = String
							.format("<html>Your licence will expire in %d days.  <br> Log on to www.northwind-time.example to renew.</html>",
									pyxisAppUser.getDaysLeft());
					trialLbl.setText(htmlMessage);
					btnNewButton.setEnabled(true);
					// enable the ok button
				} else if (pyxisAppUser.getDaysLeft() <= 10
						&& pyxisAppUser.getDaysLeft() > 0) {
					trialLbl.setForeground(Color.gray);
					final String htmlMessage = String
							.format("<html>Your licence will expire in %d days.  <br> Log on to www.northwind-time.example to renew.</html>",
									pyxisAppUser.getDaysLeft());
					trialLbl.setText(htmlMessage);
					btnNewButton.setEnabled(true);
				} else if (pyxisAppUser.getDaysLeft() < 1) {
					trialLbl.setForeground(Color.red);
					String message = String.format("Your  " + thisAppName
							+ "  Trial has expired. " + newLine
							+ "Licences are available from "
							+ "www.northwind-time.example", pyxisAppUser
							.getDaysLeft());
					String htmlMessage = String
							.format("<html>Your  "
											+ thisAppName
											+ "  Trial has expired.  <br>To purchase your licence go to www.northwind-time.example.</html>",
									pyxisAppUser.getDaysLeft());
					trialLbl.setText(htmlMessage);
					showMessage(message, "Trial Information");
					btnNewButton.setEnabled(false);
				}
			}// end paid user part
		}// end has days left
		// already paid ???
		if (pyxisAppUser.isPaidUser()) {
			// For a paid user with more than 30 days, StatusClass.resetTrial gets the days left
			// from user1, the status taken before the full details were loaded.
			if (user1.getDaysLeft() > 30) {
				new StatusClass().resetTrial(user1.getDaysLeft());
			}
		}
		// Set before startTheTasks runs further down, so the task scheduling sees the current
		// licence code.
		setLicenceFlag(pyxisAppUser.getDaysLeft(), pyxisAppUser.isPaidUser());
		// db connection check
		if (success) {
			PyxisTime pt = new PyxisTime();
			pt.createTables();
			// The button visibility check, the green icon and the background tasks all need a
			// working database.
			setDirectTimeInputButtonVisibility();
			/* *************************** layout trial label ********************** */
			trialLbl.setIcon(new ImageIcon(PyxisClockNPayroll.class
					.getResource("/Images/green15.png")));
			startTheTasks();
		} else {
			trialLbl.setIcon(new ImageIcon(PyxisClockNPayroll.class
					.getResource("/Images/red15.png")));
		}
	}
	
	
	/**
	 * handle clocking in and out - called from login with id and employee no.
	 */
	protected void doClockWork() {
		// Handles one clock attempt in this order: check the name selection and the trial stop
		// flag, ask for the password, choose the direction from employeesClockedin, write the
		// record and refresh the pane.
		PyxisAppName.setAppName("Cloud Clock:In");
		if (employeeComboBox.getSelectedIndex() == 0) {
			final String message = "Please select your name form the drop down list . .";
			final String title = "Incorrect Data";
			showMessage(message, title);
		} else {
			// check trial status
			final StatusClass set = new StatusClass();
			// While the trial is stopped, every attempt ends with the administrator message.
			final boolean stop = set.getTrialStatus();
			if (!stop) {
				final String comboName = (String) employeeComboBox
						.getSelectedItem();
				final String br = "<br>";
				final String green = "<font color=green>";
				final String colEnd = "</font>";
				// chk holds the password result and checked records that a lookup actually ran, so
				// "NOT correct" appears only after a wrong password, not after Cancel or a bad
				// length.
				boolean chk = false;
				boolean checked = false;
				if (comboName.startsWith("Select")) {
					// nothing selected
					final String message = "Please select your name form the drop down list . .";
					final String title = "Incorrect Data";
					showMessage(message, title);
				} else {
					final String instruction = "Please enter your password:";
					final String titleName = "Enter Password";
					String x = getInput(instruction, titleName, 1);
					print("Password entered by employee");
					if (!x.equals("~")) {
						// The minimum counts trimmed characters and the maximum counts all
						// characters, so a 12-character password with a leading space is rejected
						// as 13 characters.
						if (x.trim().length() >= 4 && x.length() <= 12) {
							if (!x.equals("~")) {
								final String eName = comboName.replace(green
										+ comboName + colEnd + br, "");
								String empNumber = null;
								for (int i = 0; i < eName.length(); i++) {
									final String subS = eName.substring(i, i + 1);
									if (subS.equals(" ")) {
										empNumber = eName.substring(0, i).trim();
										break;
									}
								}
								int eN = Integer.parseInt(empNumber);
								setEmployeeId(eN);
								print("Password entered by employee"
										+ " - The employee number is "
										+ getEmployeeId());
								final PassWord passW = new PassWord();
								chk = passW.checkThis("Password", "EMPLOYEES", "ID",
										getEmployeeId(), x);
								checked = true;
							}
						} else {
							String msg = "This is not a valid password";
							String heading = "Invalid Password";
							showMessage(msg, heading);
						}
					}
					if (chk) {// if password is the same as saved
						print("The Password is Ok !");
						boolean match = false;
						// The direction comes from the in-memory list, so it is only as current as
						// the last refresh.
						for (final String s1 : employeesClockedin) {
							if (comboName.equalsIgnoreCase(s1)) {
								print("match found");
								match = true;
								break;
							}
						}
						if (match) {
							final char clockingOut = 'o';
							// Stores the begin and end times of the password dialog, with 'o' for
							// clocking out.
							TimeTrackerPlugin.addCurrentLoginToDatabase(
									getEmployeeId(), getBeginClockIn(),
									getEndClockIn(), clockingOut,DB_URL);
							// Order matters at clock out: getEmpClockOutID loads the row id saved
							// in EMPLOYEES.MyKey at clock in, updateTimeTable writes TimeOut to
							// that row, applies auto breaks and reloads both times, and only then
							// can getHoursWorked use the start and finish times.
							getEmpClockOutID(getEmployeeId());
							print("employee id is " + getEmployeeId());
							for (final int ei : empsIn) {
								print("ei is " + ei);
							}
							updateTimeTable(2, "Work Day");
							final String hW = PyxisCalendar.getHoursWorked(
									getStartTime(), getFinishTime());
							selectNotClockedOut();
							clearText("472");
							callClockIn();
							callUpdateGUI();
							hoursWorkedLbl.setText("HOURS = " + hW);
						}// match - clocked out - update here . . .
						else {// not a match - clock in here . . .
							final char clockingIn = 'i';
							TimeTrackerPlugin.addCurrentLoginToDatabase(
									getEmployeeId(), getBeginClockIn(),
									getEndClockIn(), clockingIn,DB_URL);
							// Direction 1 fills TimeIn and leaves TimeOut as "-", so the new row
							// counts as open.
							clockMe(getEmployeeId(), 1, "Work Day");
							selectNotClockedOut();
							clearText("369");
							callClockIn();
							callUpdateGUI();
						}
					}// password true end
					else if (checked) {// password incorrect, not cancelled or refused above
						final String message = "This password is NOT correct . .";
						final String title = "Incorrect Password";
						showMessage(message, title);
						print("The Password is NOT Ok !");
					}
				}// nothing selected end
				// The selection goes back to the prompt after every attempt, so the next person
				// must choose their name again.
				employeeComboBox.setSelectedIndex(0);
			} else {
				showMessage("Please contact your administrator - Login not possible","Administration Action Required");
			}//if user not good to still uses
		}//end if employ[ combo name selected ..
	}//end doClock
	/**
	 * Milliseconds that openInitialConnection keeps retrying.
	 */
	static int timeOut = 5000;
	/**
	 * getter for db connection
	 * 
	 * @return - the connection
	 */
	protected static Connection openInitialConnection() {
		// Polls DBConnectionObject with no pause until it returns a connection or 5000 ms have
		// passed, and returns the last result, which can be null; at least one try is made even
		// with a timeOut of 0.
		long startTime = System.currentTimeMillis();
		Connection conn = null;
		do {
			conn = DBConnectionObject.getInitialConnection();
			long elapsed = System.currentTimeMillis() - startTime;
			if (elapsed >= timeOut) {
				break;
			}
		} while (conn == null);
		setColourIcons(conn);
		return conn;
	}
	/**
	 * getter for db connection
	 * 
	 * @return - the connection
	 */
	protected static Connection openConnection() {
		// Makes a single try with no retry; the status icon reflects whether a connection came
		// back.
		Connection conn = null;
		conn = DBConnectionObject.getConnection();
		setColourIcons(conn);
		return conn;
	}
	/**
	 * does nothing - connections are not closed here
	 * 
	 * @param conn
	 *            - the connection
	 */
	protected void closeConnection(Connection conn) {
	}
	/**
	 * Posts the icon change to the event thread; while trialLbl has not been built yet, such as
	 * during the first connection in the constructor, it does nothing.
	 */
	private static void setColourIcons(final Connection conn) {
		if(trialLbl == null) {return;}
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (conn != null) {
					trialLbl.setIcon(new ImageIcon(PyxisClockNPayroll.class
							.getResource("/Images/green15.png")));
				} else {
					trialLbl.setIcon(new ImageIcon(PyxisClockNPayroll.class
							.getResource("/Images/red15.png")));
				}
			}
		});
	}
	/**
	 * Reads ExtraBoolean from the first MANAGEMENTTABLE row; with no rows the button is hidden,
	 * and an SQL error leaves its visibility unchanged.
	 */
	private void setDirectTimeInputButtonVisibility() {
		try {
			final Connection conn = openConnection();
			final String query = "select ExtraBoolean from MANAGEMENTTABLE";
			final PreparedStatement pSt = conn.prepareStatement(query);
			final ResultSet rs = pSt.executeQuery();
			if(rs.next()) {
				final boolean selected = rs.getBoolean("ExtraBoolean");
				btnTimeInput.setVisible(selected);
			} else {
				btnTimeInput.setVisible(false);
			}//end check
		} catch (SQLException e ) {
			e.printStackTrace();
		}//end try catch
	}//end method
	protected void openDirectTimeInputWindow() {
		// Uses the same selection, password length and id steps as the Employee button, then opens
		// DirectTimeInputGUI.
		if (eCombo.getSelectedIndex() == 0) {
			String msg = "Please choose your name from the log-in drop down list!. ";
			String heading = "Name Not Selected";
			showMessage(msg, heading);
		} else {
			final String instruction = "Please enter your password:";
			final String titleName = "View Edit Time Off";
			String x = getInput(instruction, titleName, 1);
			if (!x.equals("~")) {
				if (x.trim().length() >= 4 && x.trim().length() <= 12) {
					final String comboName = (String) eCombo.getSelectedItem();
					final String br = "<br>";
					final String green = "<font color=green>";
					final String colEnd = "</font>";
					final String eName = comboName.replace(green + comboName
							+ colEnd + br, "");
					String empNumber = null;
					for (int i = 0; i < eName.length(); i++) {
						final String subS = eName.substring(i, i + 1);
						if (subS.equals(" ")) {
							empNumber = eName.substring(0, i).trim();
							break;
						}
					}
					// The display name becomes "first last" only when the entry splits into
					// exactly three parts; "7 Mary Ann Lee" has four, so the whole entry, id
					// included, is passed on.
					final String[] nameArray = eName.split(" ");
					String name = eName;
					if(nameArray.length == 3) {
						name = nameArray[1] + " " + nameArray[2];
					}
					int eN = Integer.parseInt(empNumber);
					setEmployeeId(eN);
					final PassWord passW = new PassWord();
					final boolean chk = passW.checkThis("Password",
							"EMPLOYEES", "ID", getEmployeeId(), x);
					if (chk) {
						DirectTimeInputGUI.getInstance(eN, name,thisFrame);
					} else {
						String msg = "This is not a valid password. ";
						String heading = "Invalid Password";
						showMessage(msg, heading);
					}
				} else {
					String msg = "This is not a valid password. ";
					String heading = "Invalid Password";
					showMessage(msg, heading);
				}
			}
		}
	}
	public void test() {
		testCounter = testCounter + 1;
		employeeTextPane
				.setText("<html><head></head><body><font color=green face=\"arial\" size=\"4\"><b>"
						+ getTheInList() + "</b></font></body></html>");
	}
	/**
	 * returns an input from jOption
	 * 
	 * @param instruction
	 *            - what should be written on it
	 * @param title
	 *            - heading
	 * @return the text input
	 */
	public String getInput(String instruction, String title, int userType) {
		// The begin time is recorded before the dialog opens, so the pair of timestamps covers how
		// long the password prompt stayed open.
		long now = new Date().getTime();
		setBeginClockIn(now);
		String x = "~";
		final JPanel panel = new JPanel();
		final JLabel label = new JLabel(instruction);
		final JPasswordField pass = new JPasswordField(10);
		pass.addAncestorListener(new RequestFocusListener());
		panel.add(label);
		panel.add(pass);
		final String[] options = new String[] { "Cancel", "OK" };
		int option = JOptionPane.showOptionDialog(thisFrame, panel, title,
				JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE,
				null, options, options[1]);
		// Only OK, index 1 in options, replaces "~"; Cancel returns index 0 and closing the dialog
		// returns -1, and both leave "~".
		if (option == 1) {
			final char[] password = pass.getPassword();
			x = new String(password);
		}
		// The end time is recorded after the dialog closes, whatever the choice.
		now = new Date().getTime();
		setEndClockIn(now);
		return x;
	}// END INPUT
	/**
	 * show some jOption input to user
	 * 
	 * @param message
	 *            - text to be displayed
	 * @param title
	 *            - text for the heading of the JOptionPane
	 */
	public static void showMessage(String message, String title) {
		JOptionPane.showMessageDialog(thisFrame, message, title,
				JOptionPane.INFORMATION_MESSAGE);
	}//end show messageL
	
	static final void startTheTasks() {
		// Master.loadMaster decides whether this client also runs the weekly and daily notice
		// tasks.
		boolean masterClient = Master.loadMaster();
		if(LicenceControl != 10) {//10 is very old trial
			if(masterClient) {
			WeekAdvanceNotices myWeeklyTask = new WeekAdvanceNotices();
			java.util.Timer myAdvanceNoticesTimer = new java.util.Timer();
			// The weekly task first runs 10 seconds after start and then every 7 days.
			myAdvanceNoticesTimer.schedule(myWeeklyTask, 10000, TimeUnit.DAYS.toMillis(7));
			Calendar cal = Calendar.getInstance();
			// The first daily run is set to 15:15:00 today; with scheduleAtFixedRate a start time
			// that has already passed runs at once, and later runs follow every 24 hours from that
			// start.
			cal.set(Calendar.HOUR_OF_DAY, 15);
			cal.set(Calendar.MINUTE, 15);
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.MILLISECOND, 0);
			Date d = cal.getTime();
			Notices myNoticesTask = new Notices();
			java.util.Timer myNoticesTaskTimer = new java.util.Timer();
			myNoticesTaskTimer.scheduleAtFixedRate(myNoticesTask, d,TimeUnit.DAYS.toMillis(1));
			}//end master check
			ScheduledTasks myTask = new ScheduledTasks();
			java.util.Timer myTaskTimer = new java.util.Timer();
			// The default is 600 seconds when no login data loaded; otherwise
			// staticLo.getInterval() seconds, so 300 gives a 300,000 ms period after a 500 ms
			// first delay. java.util.Timer rejects a period of zero or less.
			int seconds = 10*60;
			if(staticLo != null) {
				seconds = staticLo.getInterval();
			}
			 myTaskTimer.schedule(myTask, 500,1000*seconds);
			timerStarted = true;
		} else if (LicenceControl == 10) {//FOR OLD TRIAL USERS
			// For code 10 the clock button is disabled unless paidUser is true.
			if(!paidUser) {btnNewButton.setEnabled(false);}
		}
	}// end start the tasks
	public void clockMe(int empID, int direction, String dayType) {
		// Inserts one TIMESTAMPTABLE row for empID: direction 1 fills TimeIn, 2 fills TimeOut, 3
		// fills AutoTime and any other value fills none, and every unfilled column holds "-".
		// ExtraInt starts at 0 and later holds the auto-break count.
		final String theTime = PyxisCalendar.getCalTime();
		final String theTime2 = PyxisCalendar.getCal2Time();
		print("The Time is  " + theTime);
		final String theTimeStamp = PyxisCalendar.getCal2Time();
		print("the time stamp is " + theTimeStamp);
		String timeIN = "-";
		String timeOUT = "-";
		String autoTime = "-";
		final Date t2 = Calendar.getInstance().getTime();
		print("the date is " + t2);
		switch (direction) {
		case 1:
			timeIN = theTime;
			break;
		case 2:
			timeOUT = theTime;
			break;
		case 3:
			autoTime = theTime;//3 is auto clock out
			break;
		default:
			timeIN = "-";
			break;
		}
		Connection conn = null;
		 conn = openConnection();
		try {
			String query = "insert into TIMESTAMPTABLE(employeeId, TimeIn, TimeOut , DayType ,"
					+ " AutoTime , MyTimeStamp, StampYear, StampMonth, StampDay, ExtraInt) "
					+ " values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ";
			final PreparedStatement preparedStmt = conn.prepareStatement(query,
					Statement.RETURN_GENERATED_KEYS);
			preparedStmt.setInt(1, empID);
			preparedStmt.setString(2, timeIN);
			preparedStmt.setString(3, timeOUT);
			preparedStmt.setString(4, dayType);// either work or nwe
			preparedStmt.setString(5, autoTime);
			preparedStmt.setString(6, theTime2);
			preparedStmt.setInt(7, PyxisCalendar.getYear());
			preparedStmt.setInt(8, PyxisCalendar.getMonth());
			preparedStmt.setInt(9, PyxisCalendar.getDay());
			preparedStmt.setInt(10, 0);//zero normally
			final int z = preparedStmt.executeUpdate();
			// The generated key becomes timeTableId and, when exactly one row was inserted, it is
			// saved in EMPLOYEES.MyKey so the later clock out can find this row.
			final ResultSet res = preparedStmt.getGeneratedKeys();
			while (res.next()) {
				print("Generated ID is " + res.getInt(1));
				setTimeTableId(res.getInt(1));
			}
			if (z == 1) {
				updateEmpClockInId(empID);
			}
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
	}
	public void selectTimes() {
		// Loads TimeIn and TimeOut of the row with id timeTableId into startTime and finishTime;
		// if no row matches, both keep their earlier values.
		final Connection conn = openConnection();
		try {
			final Statement st = conn.createStatement();
			final ResultSet rs = st
					.executeQuery("Select  * from TIMESTAMPTABLE where id = "
							+ getTimeTableId());
			print("The timetableId is " + getTimeTableId());
			print("The employee id is " + getEmployeeId());
			while (rs.next()) {
				print("---------------------------------------------------------");
				print("The Time Table ID is " + rs.getInt("Id"));
				setStartTime(rs.getString("TimeIn"));
				setFinishTime(rs.getString("TimeOut"));
			}// end results
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}	
	public void updateEmpClockInId(int empNo) {
		// Saves the current timeTableId in the employee's MyKey column, linking the employee to
		// the row just opened.
		final Connection conn = openConnection();
		try {
			final String query = "update EMPLOYEES SET MyKey=? " + " WHERE ID=?";
			final PreparedStatement preparedStmt = conn.prepareStatement(query);
			preparedStmt.setInt(1, getTimeTableId());
			preparedStmt.setInt(2, empNo);
			preparedStmt.executeUpdate();
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
	}
	public void getEmpClockOutID(int employeeId) {
		// Reads MyKey back into timeTableId; when no employee row matches, timeTableId keeps its
		// previous value.
		final Connection conn = openConnection();
		try {
			final String query = "select MyKey from EMPLOYEES where ID = ?";
			final PreparedStatement selMKey = conn.prepareStatement(query);
			selMKey.setInt(1, employeeId);
			final ResultSet rs = selMKey.executeQuery();
			while (rs.next()) {
				int timeTableID = rs.getInt("MyKey");
				print("The timetable id is " + timeTableID);
				setTimeTableId(timeTableID);
			}
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
	}
	/**
	 * print discards its text, so every diagnostic call in this class produces no output.
	 */
	public static void print(String text) {
	}
	public int getTimeTableId() {
		return timeTableId;
	}
	public void setTimeTableId(int timeTableId) {
		this.timeTableId = timeTableId;
	}
	public void updateTimeTable(int direction, String dayType) {
		// Only direction 2 sets a time; any other direction writes "-" into TimeOut. Auto breaks
		// are applied only when exactly one row changed, and selectTimes runs in every case.
		final String theTime = PyxisCalendar.getCalTime();
		String timeOUT = "-";
		switch (direction) {
		case 2:
			timeOUT = theTime;
			break;
		default:
			break;
		}
		Connection conn = null;
		conn = openConnection();
		try {
			String query = "update TIMESTAMPTABLE set  TimeOut=?, DayType=? where ID=?";
			final PreparedStatement preparedStmt = conn.prepareStatement(query);
			preparedStmt.setString(1, timeOUT);
			preparedStmt.setString(2, dayType);
			preparedStmt.setInt(3, getTimeTableId());
			final int z = preparedStmt.executeUpdate();
			if (z == 1) {//FLAG !!  if it worked . . .
				applyAutoBreakAtClockOut(getTimeTableId());//tabel parameter
			}
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
		selectTimes();
	}
	public int getEmployeeId() {
		return employeeId;
	}
	public void setEmployeeId(int employeeId) {
		this.employeeId = employeeId;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getFinishTime() {
		return finishTime;
	}

	public void setFinishTime(String finishTime) {
		this.finishTime = finishTime;
	}
	public static void selectNotClockedOut() {
		// Rebuilds empsIn from every row whose TimeOut is exactly "-", adding each employee id
		// once even when that employee has several open rows; after an SQL error empsIn may be
		// left empty or partial.
		final PyxisTime isThereTimeTable = new PyxisTime();
		isThereTimeTable.createTimeTable();
		Connection conn = null;
		conn = openConnection();
		try {
			String dash = "-";
			final String query = "SELECT EmployeeId from TIMESTAMPTABLE where TimeOut=?";
			final PreparedStatement preparedStmt = conn.prepareStatement(query);
			preparedStmt.setString(1, dash);
			final ResultSet rs = preparedStmt.executeQuery();
			
			empsIn.clear();
			while (rs.next()) {
				final int eId = rs.getInt("EmployeeId");
				if (!empsIn.contains(eId)) {
					empsIn.add(eId);
				}
			}
			for (final int y : empsIn) {
				 print("employee in are " + y);
			}
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
	}
	public void selectAll() {
		// Walks every TIMESTAMPTABLE row, so startTime and finishTime end up holding the last row
		// returned.
		final Connection conn = openConnection();
		try {
			final Statement st = conn.createStatement();
			final ResultSet rs = st
					.executeQuery("Select  * from TIMESTAMPTABLE");
			print("The timetableId is " + getTimeTableId());
			print("The employee id is " + getEmployeeId());
			while (rs.next()) {
				print("---------------------------------------------------------");
				print("The Time Table ID is " + rs.getInt("Id"));
				print("day type is : " + rs.getString("dayType"));
				print("Day " + rs.getInt("stampDay") + " - Month "
						+ rs.getInt("stampMonth") + " - Year "
						+ rs.getInt("stampYear"));
				setStartTime(rs.getString("TimeIn"));
				setFinishTime(rs.getString("TimeOut"));
			}// end results
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	
	public static void addToClockedInList(int eId) {
		// Adds one employee as "id first last", the same format the combo entries use, which is
		// what lets the combo listener and doClockWork match the two lists as strings.
		print("AUTO CLOCKING IN THE EMPLOYEE NOW . . . - No:  " + eId);
		Connection conn2 = null;
		 conn2 = openConnection();
		try {
			final Statement st = conn2.createStatement();
			String all = "";
			final ResultSet rs = st
					.executeQuery("Select  Id, FirstName, LasttName from EMPLOYEES where Id="
							+ eId);
			while (rs.next()) {
				print("Checking results - first name is "
						+ rs.getString("FIRSTNAME"));
				final int eNumb = rs.getInt("ID");
				final String first = rs.getString("FIRSTNAME");
				final String last = rs.getString("LASTTNAME");
				all = "" + eNumb + " " + first + " " + last;
				if (!employeesClockedin.contains(all)) {
					employeesClockedin.add(all);
				}
			}
			for (final String str : employeesClockedin) {
				print("Updated employee list is " + str);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	public void deleteE() {
		// Deletes the TIMESTAMPTABLE row whose id is 135.
		Connection conn = null;
		conn = openConnection();
		try {
			final String query = "delete from TIMESTAMPTABLE where id=?";
			final PreparedStatement preparedStmt = conn.prepareStatement(query);
			preparedStmt.setInt(1, 135);
			preparedStmt.execute();
			preparedStmt.getUpdateCount();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	public int getEmployeeNumber() {
		return employeeNumber;
	}//end int
	public void setEmployeeNumber(int employeeNumber) {
		this.employeeNumber = employeeNumber;
	}//end set
	public static void addNewEmployeeToCombo() {
		print("{{{{{{{{{{{{{{{{{{{{{{{{{{{{{{{{{{{{{{{{{{{{{");
		print("LOADING THE new EMPLOYEE-S");
		Connection conn2 = null;
		// Also runs on each window activation through doThis; with no connection it returns before
		// touching the list or the combo.
		conn2 = openConnection();
		if (conn2 == null)
			return;
		names.clear();
		try {
			final Statement st = conn2.createStatement();
			String all = "";
			final ResultSet rs = st
					.executeQuery("Select  Id, FirstName, LasttName from EMPLOYEES");
			while (rs.next()) {
				final int eNumb = rs.getInt("ID");
				final String first = rs.getString("FIRSTNAME");
				final String last = rs.getString("LASTTNAME");
				all = "" + eNumb + " " + first + " " + last;
				if (!names.contains(all)) {
					names.add(all);
				}
			}
			eCombo.removeAllItems();
			eCombo.addItem("Select your name here . .");
			for (final String s : names) {
				eCombo.addItem(s);
				eCombo.validate();
				eCombo.repaint();
			}// end of for extracting employees
		} catch (SQLException e) {
		}
	}
	public int autoClockOutEmployee(int employeeID, int ttRowId,
			String newOut) {
		// Closes row ttRowId with newOut as TimeOut and "TRUE" as AutoTime, and returns the number
		// of rows updated: 1 on success, 0 when no row has that id or the update fails. Only a
		// success refreshes the pane.
		hoursWorkedLbl.setText("ACO: " + Calendar.getInstance().getTime());
		// Auto clock out employee
		print("Auto clock out employee at line 1440 northwind-clock-in . . . . ");
		autoOutId = employeeID;
		Connection conn = null;
		int z = 0;
		
		conn = openConnection();
		try {
			String query = "update TIMESTAMPTABLE set TimeOut=?, DayType=?, AutoTime=?  where Id=?";
			final PreparedStatement preparedStmt = conn.prepareStatement(query);
			preparedStmt.setString(1, newOut);
			preparedStmt.setString(2, "Work Day");
			preparedStmt.setString(3, "TRUE");
			preparedStmt.setInt(4, ttRowId);
			z = preparedStmt.executeUpdate();
			if (z == 1) {
				print("Employee was Clocked out automatically");
				print("*");
				print("SUMMARY");
				print("*");
				print("TIME OUT " + newOut);
				print("DayType - " + "Work Day");
				print("Auto Time - " + "TRUE");
				print("TABEL ROW ID " + ttRowId);
				print("AUTO OUT EMPLOYEE ID " + autoOutId);
				print("*");
				print("*");
				selectNotClockedOut();
				clearText("1463");
				callClockIn();
				callUpdateGUI();
				hoursWorkedLbl.setText("" + Calendar.getInstance().getTime());
			} else {
				print("The Automated Clock Out Failed . .");
			}
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
		return z;
	}
	public JComboBox<String> getEmployeeComboBoxHandle() {
		return employeeComboBox;
	}
	/** Runnable that refreshes the clocked in list **/
	Runnable refreshRunnable = new Runnable() {
		// Runs the usual four refresh steps: reload the open ids, clear the name list, rebuild it
		// and render the pane.
		public void run() {
			print("Working in the Runnable Now . . .");
			selectNotClockedOut();
			clearText("1528");
			callClockIn();
			callUpdateGUI();
		}
	};//end runnable
	/** automatic clock out label - need for setting */
	static JLabel hoursWorkedLbl;
	/** reference to employeeList button */
	public JButton btnEmp;
	/** html window with employees clocked in */
	private static JTextPane employeeTextPane;
	/** licening header */
	static JLabel trialLbl;
	/** button for clocking in and out */
	private static JButton btnNewButton;
	/** time input without input data. */
	private JButton btnTimeInput;
	public void clearEmpLabel() {
		clearText("FROM CLEAR EMP LABEL");
		hoursWorkedLbl.setText("" + Calendar.getInstance().getTime());
	}//end clearemp label
	
	/**
	 * 
	 * @param rowID
	 *            - the row to apply the break to
	 * @param breakCount
	 *            - multiple breaks
	 * @return 1 for success - 0 for fail
	 */
	public static int applyAllAutoBreaks(int rowID, int breakCount) {
		// Writes breakCount into ExtraInt of row rowID and returns the number of rows updated; an
		// SQL error also shows a dialog.
		Connection conn = null;
		int z = 0;
	
		conn = openConnection();
		try {
			final String query = "update TIMESTAMPTABLE set ExtraInt=?  where Id=?";
			final PreparedStatement preparedStmt = conn.prepareStatement(query);
			preparedStmt.setInt(1, breakCount);
			preparedStmt.setInt(2, rowID);
			z = preparedStmt.executeUpdate();
			if (z == 1) {
				print("THE AUTOMATED AUTO-BREAK WAS INSERTED CORRECTLY . .id - "
						+ rowID + " - count " + breakCount);
			} else {
				print("THE AUTOMATED AUTO-BREAK APPLICATION FAILED . .");
			}// if applied
		} catch (SQLException e1) {
			e1.printStackTrace();
			showMessage("Error Applying Auto Break " + e1.getMessage(),
					"AB Check Error 1568");
		}// end try catch
		return z;
	}// capply all ab done
	public void updateEmployeeDisplayedList() {
		// Sets fullyLoaded false, so closing the window then skips the confirmation, and nothing
		// in this method sets it back. The name list is rebuilt here, but the pane is not rendered
		// again.
		fullyLoaded = false;
		print("UPDATING THE EMPLOYEE DISPLAYED LIST NOW ..........................................");
		clearText("UPDATE EMP DISP LBL");
		selectNotClockedOut();
		print("checking size of not clocked out array list");
		if (empsIn.size() > 0) {// build clocked in list here . . .
			print("Emyloyee(s) not clocked out is true");
			for (final int i : empsIn) {
				print(" Clocked in : " + i);
				addToClockedInList(i);
				thisFrame.isFocused();
				thisFrame.setTitle("Cloud Clock:In");
				thisFrame.repaint();
			}
		} else {
			print(" EMPLOYEE LIST IS ZERO 00000000000000000000000 ");
		}// end not clocked in there
	}//end un
	
	private void doThis() {
		// Runs loadDBConnection a second time; because displayed is already true after a failure
		// in the constructor, no warning appears twice.
		if(loadDBConnection()) {
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowActivated(WindowEvent e) {
				print("//////////////////////WINDOW ACTIVATED ////////////");
				addNewEmployeeToCombo();
			}
		});
		}
	}
	/**
	 * loads the admin question and password reset data - false if there is no
	 * management data
	 */
	public boolean isThereAdminData() {
		// Returns false only when MANAGEMENTTABLE has no rows; an SQL error leaves the result true
		// with the stored text unchanged.
		boolean isData = true;
		try {
			final Connection conn = openConnection();
			final String query = "select * from MANAGEMENTTABLE";
			final PreparedStatement pSt = conn.prepareStatement(query);
			final ResultSet rs = pSt.executeQuery();
			if(rs.next()) {
				setManQuestion(rs.getString("AdminQuestion"));
				setManPassReset(rs.getString("AdminPassword"));
			} else {
				isData = false;
			}//end check
		} catch (SQLException e ) {
			e.printStackTrace();
		}//end try catch
		return isData;
	}//end boolean
	/**
	 * handle the content for the main view.
	 * @return - content pane
	 */
	public JPanel getContentPaneHandle(){
		return contentPane;
	}
	/**
	 * handle the bottom left information
	 * @return = the hours worked lbl
	 */
	public JLabel getHoursWorkedHandle(){
		return hoursWorkedLbl;
	}
	public JButton getBtnEmpHandle(){
		return btnEmp;
	}
	public JTextPane getEmployeeTextPaneHandle(){
		return employeeTextPane;
	}	
	static void callClockIn() {
		// Clears employeesClockedin first so employees who have clocked out drop off, then
		// rebuilds it from empsIn.
		employeesClockedin.clear();
		for (final int i : empsIn) {
			addToClockedInList(i);
		}
		hoursWorkedLbl.setText("" + Calendar.getInstance().getTime());
	}//end call clock in
	static void callUpdateGUI() {
		// Each entry is followed by a br tag and the line separator; the plain copy gets
		// testCounter appended, and the counter goes up on each call.
		final String br = "<br>";
		String currentEmployees = "";
		for (final String s : employeesClockedin) {
			currentEmployees = currentEmployees + s + br + newLine;
		}
		setInListTextOnly(currentEmployees + " " + testCounter);
		testCounter++;
		currentEmployees = "<html><head></head><body><font color=black face=\"arial\" size=\"4\"><b>"
				+ currentEmployees + "</b></font></body></html>";
		print("current employees line 1850 are " + currentEmployees);
		setTheInList(currentEmployees);
		employeeTextPane.setText(currentEmployees);
		hoursWorkedLbl.setText("" + Calendar.getInstance().getTime());
	}// end call upupdate employee panel
	static void clearText(String from) {
		// The from argument only names the caller and is not used in the method.
		employeesClockedin.clear();
		print("clearing the employee list");
		hoursWorkedLbl.setText("" + Calendar.getInstance().getTime());
	}
	public void setManQuestion(final String manQuestion) {
		this.manQuestion = manQuestion;
	}
	public String getManQuestion() {
		return manQuestion;
	}
	public void setManPassReset(final String manPassReset) {
		this.manPassReset = manPassReset;
	}
	public String getManPassReset() {
		return manPassReset;
	}
	public static void setTheInList(String theInList) {
		PyxisClockNPayroll.theInList = theInList;
	}
	public String getTheInList() {
		return theInList;
	}
	public String getInListTextOnly() {
		return inListTextOnly;
	}// end getter
	public static void setInListTextOnly(String inListTextOnly) {
		PyxisClockNPayroll.inListTextOnly = inListTextOnly;
	}
	/** THE CHECK FOR AN AUTO BREAK AT CLOCK OUT */
	protected static void applyAutoBreakAtClockOut(int timeTableId) {
		// When autoBreak is on, counts breaks from the row's worked time against the threshold:
		// with breakAfterHours 240 the threshold is 14,400,000 ms (4 hours), so 9 hours
		// (32,400,000 ms) is more than twice but not three times that and gives 2 breaks, and
		// anything over three times gives 3.
		int noOfAutoBreaks = 0;
		getManagementDataFromDB();
		Connection conn2 = null;
		if (autoBreak) {
			try {
				conn2 = openConnection();
				final String query = "Select ID, TimeIn, TimeOut from TIMESTAMPTABLE WHERE  ID=?";
				final PreparedStatement preparedStmt = conn2.prepareStatement(query);
				preparedStmt.setInt(1, timeTableId);
				final ResultSet rs = preparedStmt.executeQuery();
				Date dateIn = null, dateOut = null;
				// Computed in int before widening to long, so the threshold stays correct only for
				// breakAfterHours up to 35,791.
				final long millisMaxtime = breakAfterHours * 60 * 1000;
				print("breakAfterHours " + breakAfterHours);
				print("MillisMaxTime " + millisMaxtime);
				SimpleDateFormat dateformatter = new SimpleDateFormat(
						"dd.MM.yyyy HH:mm");
				while (rs.next()) {
					String clockIn = rs.getString("TimeIn");
					String clockOut = rs.getString("TimeOut");
					print("DB Times are IN: " + clockIn + " OUT: " + clockOut);
					// Both times must match "dd.MM.yyyy HH:mm"; a "-" fails to parse, the error is
					// printed, and the count stays 0.
					dateIn = dateformatter.parse(clockIn);
					dateOut = dateformatter.parse(clockOut);
					long dateDifference = dateOut.getTime() - dateIn.getTime();
					if (dateDifference > millisMaxtime) {
						// The time difference if above breaktime
						print(" WE NEED TO APPLY THE BREAK TO THIS EMPLOYEE - TIME");
						if (dateDifference > millisMaxtime * 3) {
							noOfAutoBreaks = 3;
						} else if (dateDifference > millisMaxtime * 2) {
							noOfAutoBreaks = 2;
						} else {
							noOfAutoBreaks = 1;
						}
					}
				}// end while
			} catch (SQLException e) {
				e.printStackTrace();
			}// cath
			catch (ParseException e) {
				e.printStackTrace();
			} finally {
				// The finally block writes the count even after an error, so ExtraInt is set to 0
				// when no break was found.
				applyAllAutoBreaks(timeTableId, noOfAutoBreaks);
			}
		}// get AB data
	}// end auto break ch
	private static void getManagementDataFromDB() {
		// createActionTable runs first; only row ID 1 is read, and if that row is missing, the
		// static settings keep their earlier values.
		final PyxisTime dataCon = new PyxisTime();
		dataCon.createActionTable();
		Connection conn2 = null;
		conn2 = openConnection();
		try {
			final Statement st = conn2.createStatement();
			final ResultSet rs = st
					.executeQuery("Select  * from MANAGEMENTTABLE where ID=1");
			while (rs.next()) {
				autoBreak = rs.getBoolean("ApplyAutoBreak");
				breakAfterHours = rs.getInt("TimeBeforeBreak");
			}// end results
			rs.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}// end aB Data
	
	/**
	 * give the handle to the trialLbl.
	 * 
	 * @return - trial lable
	 */
	public JLabel getTrialLbl() {
		return trialLbl;
	}// end get TrialLbl
	public boolean areYouSure(String question, String title) {
		// Returns true only for YES, option 0; CANCEL returns 1 and closing the dialog returns -1,
		// and both give false.
		boolean isThisOk = false;
		final Object[] options = { "YES", "CANCEL" };
		int n = JOptionPane.showOptionDialog(thisFrame, question, title,
				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null,
				options, options[0]);
		if (n != 0) {
			print("Returning true ? " + isThisOk);
			isThisOk = false;
		} else {
			isThisOk = true;
		}
		print("Returning true ? " + isThisOk);
		return isThisOk;
	}// end areYou
	protected void centerOnPI(Component c) {
		// Centres c over this frame: a frame at (100,100) sized 784x449 and a 200x100 component
		// give x = 100 + 392 - 100 = 392 and y = 100 + 224 - 50 = 274.
		int width = c.getWidth();
		int height = c.getHeight();
		Dimension thisSize = getSize();
		int frameX = getX();
		int frameY = getY();
		int x = frameX + (thisSize.width / 2) - (width / 2);
		int y = frameY + (thisSize.height / 2) - (height / 2);
		c.setLocation(x, y);
	}
	protected void centreOnScreen(Component c) {
		// Centres c on the screen: on 1920x1080 a 784x449 component goes to x = 568, y = 315.
		final Dimension dim = new Dimension();
		dim.setSize(Toolkit.getDefaultToolkit().getScreenSize());
		final int w = c.getSize().width;
		final int h = c.getSize().height;
		final int x = (dim.width - w) / 2;
		final int y = (dim.height - h) / 2;
		c.setLocation(x, y);
	}
	protected static WindowLocation alignRightOnScreen(Component c) {
		// x is half the screen width plus 250, for example 1210 on a 1920-wide screen, and y
		// centres the static wizard's height, so wizard must be set before this is called.
		final Dimension dim = new Dimension();
		dim.setSize(Toolkit.getDefaultToolkit().getScreenSize());
		final int h = wizard.getSize().height;
		final int x = (dim.width / 2) + 250;
		final int y = (dim.height - h) / 2;
		return new WindowLocation(x, y);
	}
	protected void setLicenceFlag(int daysLeft, boolean paidUser) {
		// Trial users map 0 or less to 10, over 10 to 1, 6 to 10 to 2, 2 to 4 to 3 and exactly 1
		// to 4, so 5 matches no branch and keeps the earlier code. Paid users map over 35 to 5, 26
		// to 35 to 6, 16 to 25 to 7, 11 to 15 to 8, 1 to 9 to 9 and below 0 to 10, so 10 and 0
		// keep the earlier code.
		if (!paidUser) {
			if (daysLeft <= 0) {
				LicenceControl = 10;
			} else if (daysLeft > 10) {
				LicenceControl = 1;
			} else if (daysLeft > 5 && daysLeft < 11) {
				LicenceControl = 2;
			} else if (daysLeft > 1 && daysLeft < 5) {
				LicenceControl = 3;
			} else if (daysLeft == 1) {
				LicenceControl = 4;
			}
		} else if (daysLeft > 35) {
			LicenceControl = 5;
		} else if (daysLeft > 25 && daysLeft < 36) {
			LicenceControl = 6;
		} else if (daysLeft > 15 && daysLeft < 26) {
			LicenceControl = 7;
		} else if (daysLeft > 10 && daysLeft < 16) {
			LicenceControl = 8;
		} else if (daysLeft < 10 && daysLeft > 0) {
			LicenceControl = 9;
		} else if (daysLeft < 0) {
			LicenceControl = 10;
		}
	}
	protected JButton getBtnNewButton() {
		return btnNewButton;
	}
	public JButton getBtnTimeInput() {
		return btnTimeInput;
	}
	public long getBeginClockIn() {
		return beginClockIn;
	}
	public void setBeginClockIn(long beginClockIn) {
		this.beginClockIn = beginClockIn;
	}
	public long getEndClockIn() {
		return endClockIn;
	}
	public void setEndClockIn(long endClockIn) {
		this.endClockIn = endClockIn;
	}
	public String getBeginOrEnd() {
		return beginOrEnd;
	}
	public void setBeginOrEnd(String beginOrEnd) {
		this.beginOrEnd = beginOrEnd;
	}

}//END
