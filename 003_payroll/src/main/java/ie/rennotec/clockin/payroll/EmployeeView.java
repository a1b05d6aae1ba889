/*
 * Shows one employee's booked non-work days from TIMESTAMPTABLE in a Swing window, lets them book
 * a single day or a date range, and lets them delete a booked day. getInstance keeps one shared
 * window and points it at an employee through the static empId. refreshTable then reloads the rows
 * through selectEmployeeTableData, which also updates the annual-leave count label. Saving reads
 * the notice days from MANAGEMENTTABLE and rejects a date already stored or not later than now
 * plus the notice. It then inserts the row and appends an "{employee=row id}" pair to the EmpHM
 * text in NOTICES. Deleting needs a picked row whose date lies beyond now plus the edit days; the
 * row is copied to TEMPTIMETABLE before it is removed.
 */
package ie.rennotec.clockin.payroll;

import com.toedter.calendar.JDateChooser;

import ie.rennotec.clockin.payroll.database.DBConnectionObject;
import ie.rennotec.clockin.payroll.database.Holidays;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import javax.swing.DefaultListSelectionModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import net.miginfocom.swing.MigLayout;

/**
 * Registers itself on its own table model, but tableChanged only calls print, which has an empty
 * body, so model changes cause no visible effect.
 */
public class EmployeeView extends JFrame implements TableModelListener{

	private static final long serialVersionUID = 1L;
	
	/**
	 * Platform line separator, used to join the lines of every dialog text built in this class.
	 */
	String newLine = String.format("%n");
	/**
	 * Both save paths reset this to the header line, then append one line per problem, so the
	 * messages of one save never carry over to the next.
	 */
	String errorMessage = "PLEASE FIX ERROR(S) AND RE-SAVE" + newLine;
	
	private JPanel contentPane;
	private JTable employeeTable;
	/**
	 * Holds the TIMESTAMPTABLE ID read from the hidden ID column, not the table's row index; the
	 * delete path uses it as the key for the row to remove.
	 */
	private int selectedRow;
	/**
	 * Holds the DATE column text of the picked row, which the delete path parses with the
	 * "dd.MM.yyyy" pattern.
	 */
	private String timeStamp;
	/**
	 * Minimum notice, in days, for booking; reloaded from MANAGEMENTTABLE by getHolidayData before
	 * each save.
	 */
	private int holidayNoticeDays;
	/**
	 * Number of days ahead a booked day must lie before it may be deleted; reloaded by
	 * getHolidayData before each delete.
	 */
	private int holidayEditDays;
	/**
	 * Result of the last isDayOffOk call; callers read it with isMatch straight after, so it never
	 * holds anything older than the date just checked.
	 */
	private boolean match;

static Map<Integer,Integer> daysOffMap = new HashMap<Integer,Integer>();
/**
 * EmpHM text last read by selectDaysOffHashMap; insertDaysOffHashMap writes it back with one more
 * pair appended, so the read must come first.
 */
static String stringMap = "";
/**
 * Last "{empId=dayOffId}" pair built by buildDaysOffList and appended by insertDaysOffHashMap.
 */
static String holKeyValuePairs;
	
	/**
	 * Index 0 is a placeholder; both save paths reject a save while it is selected, so only the
	 * later entries can reach the DayType column.
	 */
	private String[] dayTypes = { "Please Choose", "Annual Leave", "Unpaid Day", "Sick Day", "Public Holiday", "Maternity Statutory", "Maternity Unpaid", "Parental Leave", "Compassionate Day", "Force Majeure Leave", "Adoptive Leave", "Carer Leave", "Special Day" };
	
	/**
	 * Column names and row data are static and shared, cleared and refilled by
	 * selectEmployeeTableData and then handed to the table model by refreshTable.
	 */
	static Vector<String> empTableColumnNames = new Vector<String>();
	static Vector<Vector<Object>> empTableRowData = new Vector<Vector<Object>>();
	private JDateChooser dateChooser;
	/**
	 * Static, so the shared window and every query in it always act on the employee most recently
	 * passed to getInstance.
	 */
	private static int empId;
	
	private JButton btnRefresh;
	/**
	 * Hidden label holding the picked row's ID as text; "0" means no pick since the last refresh,
	 * which the delete check relies on.
	 */
	private JLabel selectedRowIdLbl;
    
    JComboBox<String> dayTypeComboBox;
	static EmployeeView unique;
    static int employeeId;
    static String holidayEntitlement;
	static JCheckBox showCurrentYearOnlyChkBx;
	static JLabel holidayCountLbl;
	private JCheckBox chckbxRange;
	private JDateChooser rangeToDateChooser;
	private static JLabel holidayEntitlementLbl;
	private JSeparator separator;
	
	/**
	 * Shows the text from Holidays.selectDaysHoursWorkedYTD for this employee with "EMPLOYEE",
	 * replacing the label's initial caption; the label must exist, so this runs after the window
	 * is built.
	 */
	private static void setHolidayEntitlement (int employeeNo){
		holidayEntitlement = Holidays.selectDaysHoursWorkedYTD(employeeNo, "EMPLOYEE");
		holidayEntitlementLbl.setText(holidayEntitlement);
	}

	/**
	 * Only one window exists. Each call retargets it to employeeNo through the static empId, then
	 * reloads the table (which clears the row picked before) and the entitlement label.
	 */
	public static EmployeeView getInstance(JFrame parent, int employeeNo)
    {
        // The first call builds the window; every later call reuses it and only changes the
        // employee and contents.
        if (unique == null) {
            unique = new EmployeeView();
        }
        // Must come before the title and the refresh, since both read the employee through
        // getEmpId.
        setEmpId(employeeNo);
        employeeId =  employeeNo;
        unique.setLocationRelativeTo(parent);
        // Gives e.g. "First Last (42) - Days-Off View", or "NONE (42) - Days-Off View" when no
        // EMPLOYEES row has that ID.
        unique.setTitle(unique.getTitleInfo(unique.getEmpId())+" ("+unique.getEmpId() + ")"+ " - Days-Off View");
        unique.setVisible(true);
        unique.toFront();
        unique.refreshTable();
        setHolidayEntitlement(employeeNo);
        return unique;
    }
	
   /**
    * Returns first and last name joined by a space, or "NONE" when no row matches or the query
    * fails; if several rows match, the last one read wins.
    */
   private String getTitleInfo (int employeeId){
	   String employeeInfo = "NONE";

        Connection conn2 = null;
		
        try{
        	conn2 = openConnection(); 
        	PreparedStatement preparedStmt = null;

        String query = "Select FirstName, LasttName from EMPLOYEES where ID=?";
            preparedStmt = conn2.prepareStatement(query); 
            preparedStmt.setInt(1, employeeId); 
            
            ResultSet rs = preparedStmt.executeQuery();
		
			while (rs.next()) {

				employeeInfo = rs.getString("FirstName") + " "+rs.getString("LasttName");

        }
        }catch(SQLException e){e.printStackTrace();}
        
		return employeeInfo;
	    
	}
	
	 /**
	  * Empty body, so every print call in this class produces no output and only marks a step.
	  */
	 public void print(String string){}
	 

	/**
	 * Private, so the window can only be made through getInstance.
	 */
	private EmployeeView() {
		buildEmployeeView();
	}
	
	/**
	 * Called once from the constructor; lays out the labels, table, selectors and buttons with
	 * MigLayout "cell column row spanX spanY" constraints and wires their listeners.
	 */
	public void buildEmployeeView(){
		
		setIconImage(Toolkit.getDefaultToolkit().getImage(EmployeeView.class.getResource("/Images/PyxisClockIcon64.png")));
		setResizable(false);
		// Equal minimum and maximum sizes together with setResizable(false) keep the MigLayout
		// grid at one fixed size.
		setMinimumSize(new Dimension(650, 635));
		setMaximumSize(new Dimension(650, 635));
		
		setBounds(100, 100, 653, 632);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		contentPane.setLayout(new MigLayout("", "[grow][grow][100px,grow][][][]", "[20px:n:20px][12px:n][20px:n][grow][][][20px:n][][20px:n][grow][60px,grow][]"));
		
		JLabel lblDaysOff = new JLabel("Days Off");
		lblDaysOff.setForeground(Color.GRAY);
		lblDaysOff.setFont(new Font("Lucida Grande", Font.PLAIN, 14));
		contentPane.add(lblDaysOff, "cell 0 0 2 1,growx");
		
		separator = new JSeparator();
		contentPane.add(separator, "cell 1 1 5 1,growx");
		
		holidayEntitlementLbl = new JLabel("Estimated Annual Leave Entitlement: ");
		holidayEntitlementLbl.setForeground(new Color(205, 133, 63));
		holidayEntitlementLbl.setFont(new Font("Lucida Grande", Font.PLAIN, 10));
		contentPane.add(holidayEntitlementLbl, "cell 1 2 5 1,alignx center");
		JScrollPane scrollPane = new JScrollPane();
		contentPane.add(scrollPane, "cell 0 3 6 1,grow");
		
		 // Cells are read-only, so the table is only used to pick a row for deletion.
		 employeeTable = new JTable() {
			    private static final long serialVersionUID = 1L;
			    public boolean isCellEditable(int rowIndex, int colIndex) {
			        return false;   //Disallow the editing of any cell
			    }
			};

		employeeTable.setFillsViewportHeight(true);

		scrollPane.setViewportView(employeeTable);
		employeeTable.setFont(new Font("Lucida Grande", Font.PLAIN, 12));
		employeeTable.setGridColor(Color.lightGray);
		employeeTable.setShowHorizontalLines(true);
		employeeTable.setShowVerticalLines(false);
		employeeTable.setRowHeight(22);
		
		JLabel lblDayType = new JLabel("Choose Day Type");
		contentPane.add(lblDayType, "cell 0 4 2 1,aligny bottom");
		
		dayTypeComboBox = new JComboBox<String>();
		dayTypeComboBox.setMaximumSize(new Dimension(180, 33));
		dayTypeComboBox.setFont(new Font("Lucida Grande", Font.PLAIN, 15));
		dayTypeComboBox.setMinimumSize(new Dimension(180, 33));
		dayTypeComboBox.setToolTipText("You can choose either Annual Leave or\nUnpaid Day as the Day-Type you wish\nto book from work.");
		
		// Items are added in array order, so a combo index equals the dayTypes index and index 0
		// is the placeholder.
		for(String s : dayTypes){
			
		dayTypeComboBox.addItem(s);
			
		}
		
		JButton btnDelete = new JButton("Delete Selected Day");
		btnDelete.setMinimumSize(new Dimension(150, 29));
		btnDelete.setMaximumSize(new Dimension(150, 29));
		btnDelete.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		btnDelete.setToolTipText("Click here, to delete the selected day. Note that a day-off \ncannot be edited. Simply delete it and enter the new day. \nNote that days can only be entered and edited up to a pre-set\nnumber of days in advance.");
		btnDelete.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
		
				boolean delRow = false;
				// Loads holidayEditDays before the date check below uses it.
				getHolidayData();
				// The highlighted row is the one to delete, whether it was picked with the mouse or
				// the keyboard.
				int highlighted = employeeTable.getSelectedRow();
				if (highlighted != -1) {
					// The ID column holds Integer values from selectEmployeeTableData, so the cast
					// to int unboxes them.
					setSelectedRow((int) employeeTable.getValueAt(highlighted, getColumnIndex(employeeTable, "ID")));
					setTimeStamp((String) employeeTable.getValueAt(highlighted, getColumnIndex(employeeTable, "DATE")));
				}
				// The warning appears only when the table has no selection and the hidden label
				// still shows "0". A refresh resets the label, so only a click on the rows shown
				// counts as a selection.
				if (employeeTable.getSelectedRowCount() == 0 && getSelectedRowIdLbl().getText().equals("0")) {
					JOptionPane.showMessageDialog(contentPane,
							"You must select a row first !.","NO ROW SELECTED" , JOptionPane.WARNING_MESSAGE);
					
					// Reloads the table so the hidden label and the shown rows agree again after
					// the warning.
					getBtnRefresh().doClick();
					
				} else {
					
					Calendar cal = null;
					Calendar cal3 = null;
					// Matches the DATE column text, which is the first 10 characters of the stored
					// "dd.MM.yyyy HH:mm" stamp.
					SimpleDateFormat dateformatter = new SimpleDateFormat("dd.MM.yyyy");
					
					cal = Calendar.getInstance();
					// Cutoff is now plus holidayEditDays. Example: with 7 edit days at 14:00, the
					// cutoff is 14:00 seven days ahead; a day seven days ahead parses to midnight
					// and fails, while a day eight days ahead passes.
					cal.add(Calendar.DAY_OF_YEAR, holidayEditDays);
					
					try{
						
						print("getTimeStamp " + getTimeStamp());
										Date myDate1 = dateformatter.parse(getTimeStamp());
																										
										cal3 = dateToCalendar(myDate1);
		
						}catch(Exception e){e.printStackTrace();}
					
					try
					{
						print("cal. date is " + cal.getTime());
						print("cal3. date is " + cal3.getTime());
						// Strictly after, so a booked day falling exactly on the cutoff instant
						// also counts as inside the notice period.
						if(cal3.getTime().after(cal.getTime())){
							print("Date is OK TO BE USED " + cal.getTime() );
							delRow = true;
						}
						else{
							print("Date is INSIDE THE NOTICE PERIOD, SO CANNOT BE USED" );
							String dateRangeError = "Days from work can only be added or  " + newLine + "deleted when they are inside the notice period " + newLine + "of " + holidayEditDays + " days. Please contact your supervisor if " + newLine +"you need to edit or change your days off.";
							JOptionPane.showMessageDialog(contentPane,
									dateRangeError, "DAY RANGE ERRORS" , JOptionPane.WARNING_MESSAGE);
	   						delRow = false;
						}
					}
					catch(Exception e){}
				}

				// Only the edit-days check sets this true, so a missing selection or a day inside
				// the period never reaches the confirmation dialog.
				if(delRow){
					if (areYouSure("Are you certain you wish to delete this day?", "CONFIRMATION")) {

						// Copies the row's date and day type to TEMPTIMETABLE first, because after
						// the DELETE below those fields can no longer be read.
						selectedRowToBeDeleted(getSelectedRow());

						Connection conn3 = null;

						try {

							conn3 = openConnection();
							PreparedStatement preparedStmt = null;
							int z = 0;
							String query = "DELETE from TIMESTAMPTABLE where ID=?";
							preparedStmt = conn3.prepareStatement(query);
							preparedStmt.setInt(1, getSelectedRow());
							z = preparedStmt.executeUpdate();
							// The success message and refresh follow only when exactly one row was
							// removed; any other count leaves the window unchanged.
							if (z == 1) {
								JOptionPane.showMessageDialog(contentPane,
										"The selected row has been deleted." , "SUCCESS" , JOptionPane.INFORMATION_MESSAGE);
								getBtnRefresh().doClick();
							}
							print("Execute Result is " + z);

						} catch (SQLException e1) {
							e1.printStackTrace();
						}

					}
				}
			}
		});
		
		selectedRowIdLbl = new JLabel("0");
		selectedRowIdLbl.setVisible(false);
		contentPane.add(selectedRowIdLbl, "cell 2 4");
		contentPane.add(btnDelete, "cell 4 4 2 1,alignx right");
		contentPane.add(dayTypeComboBox, "cell 0 5 2 1,growx");
		
		employeeTable.getModel().addTableModelListener(this);
		// On a left-button release over a row, copies that row's ID and DATE into the fields and
		// the hidden label; other buttons change nothing.
		employeeTable.addMouseListener(new MouseAdapter() {
	        public void mouseReleased(MouseEvent e) {
	        	
	        	if (SwingUtilities.isLeftMouseButton(e)) {
	    			
	    			if(employeeTable.getSelectedRow()!=-1){

	    			int rowIndex;
	    			rowIndex = employeeTable.getSelectedRow();
	    			
	    			String colName = "ID";
	    			String dateColName = "DATE";
	    			int idColumn = getColumnIndex(employeeTable, colName);
	    			int dateColumn = getColumnIndex(employeeTable, dateColName);
	    			int id = (int)(employeeTable.getValueAt(rowIndex, idColumn));
	    			String tStamp = (String)(employeeTable.getValueAt(rowIndex, dateColumn));
	    	        
	    	        setSelectedRow(id);
	    	        setTimeStamp(tStamp);
	    	        
	    	        // Makes the label differ from "0", so the delete button's no-selection warning
	    	        // is no longer shown.
	    	        selectedRowIdLbl.setText(String.valueOf(id));

	    		} 
	            }  
	    		
	        }
	    });

		// setBtnRefresh also gives the button its icon and font, so it must run before the button
		// is added.
		setBtnRefresh(new JButton("Refresh"));
		
		getBtnRefresh().addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent event) {
				
				refreshTable();
				
			}
		});
		
		contentPane.add(getBtnRefresh(), "cell 2 5 4 1,alignx right");
		
		showCurrentYearOnlyChkBx = new JCheckBox("Current Year");
		showCurrentYearOnlyChkBx.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		// Ticked by default, so the first refresh lists only rows whose StampYear equals the
		// current year.
		showCurrentYearOnlyChkBx.setSelected(true);
		showCurrentYearOnlyChkBx.setToolTipText("<html>\nShow days off for the current year only (selected.<br>\nby default). To show all days off, un-tick this checkbox <br>\nand click the Refresh button.\n</html>");
		
		holidayCountLbl = new JLabel("Annual Leave: ");
		holidayCountLbl.setForeground(Color.GRAY);
		holidayCountLbl.setFont(new Font("Lucida Grande", Font.PLAIN, 12));
		contentPane.add(holidayCountLbl, "cell 5 0 4 1,growx");
		holidayCountLbl.setToolTipText("<html>Annual Leave days taken</html>");
		contentPane.add(showCurrentYearOnlyChkBx, "cell 2 5 3 1");
		
		JPanel panel = new JPanel();
		panel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null), "Booked Date or Range", TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)));
		contentPane.add(panel, "cell 1 7 5 1,grow");
		panel.setLayout(new MigLayout("", "[grow][][][][100px,grow][]", "[]"));
		
		dateChooser = new JDateChooser();
		// Runs on every property change of the chooser, not only date changes;
		// updateToDateChooserDate returns early when there is nothing to do.
		dateChooser.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				print("prop change");
				updateToDateChooserDate();
			}
		});
		panel.add(dateChooser, "cell 0 0,grow");
		dateChooser.setMaximumSize(new Dimension(150, 26));
		dateChooser.setFont(new Font("Lucida Grande", Font.PLAIN, 13));
		dateChooser.setMinimumSize(new Dimension(150, 26));
		dateChooser.setToolTipText("<html>Note that you can only book days-off up to<br>a given period in advance.\nThis notice period is set <br>by the system administrator. Note also that \nafter a day-off is entered, <br>it can be deleted within a specified number\nof days in <br>advance. This period is set by the administrator.</html>");
		
		chckbxRange = new JCheckBox("Range");
		chckbxRange.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				enableToDateRangeChooser();
			}
		});
		chckbxRange.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		panel.add(chckbxRange, "cell 2 0");
		
		rangeToDateChooser = new JDateChooser();
		// Stays disabled until Range is ticked; enableToDateRangeChooser keeps its enabled state
		// in step with the checkbox.
		rangeToDateChooser.setEnabled(false);
		rangeToDateChooser.setMaximumSize(new Dimension(150, 26));
		rangeToDateChooser.setMinimumSize(new Dimension(150, 26));
		panel.add(rangeToDateChooser, "cell 3 0 2 1,grow");
		
		JButton btnSave = new JButton("Save");
		panel.add(btnSave, "cell 5 0");
		btnSave.setFont(new Font("Lucida Grande", Font.PLAIN, 15));
		btnSave.setMinimumSize(new Dimension(100, 33));
		btnSave.setToolTipText("Click to save your desired day-off. Double check the date, as you\nmay not be able to change this, depending on the number of days\nnotice from the actual day-off being requested.");
		// enterEmployeeDay branches to enterEmployeeDayRange when Range is ticked, so one button
		// serves both modes.
		btnSave.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent event) {
		
				enterEmployeeDay();
			}
		});
		
				JLabel lblLogo = new JLabel("");
				lblLogo.setIcon(new ImageIcon(EmployeeView.class.getResource("/Images/PyxisClockIn150.png")));
				contentPane.add(lblLogo, "cell 3 9 3 2,alignx right");
				
				JLabel lblCopyright = new JLabel("(c) 2018 Acme Widgets Ltd");
				lblCopyright.setFont(new Font("Segoe UI", Font.PLAIN, 10));
				contentPane.add(lblCopyright, "cell 5 11,alignx right");
	}
	
	/**
	 * Keeps the to-date after the from-date: with no from-date it does nothing, and a to-date
	 * already after it is left alone. Otherwise the to-date is set to the from-date plus one day;
	 * for example, an empty to-date or one three days earlier both become the day after.
	 */
	protected void updateToDateChooserDate() {
		print("Setting date");
		Date date = dateChooser.getDate();
		if (date  == null){
			return;
		}
		Date d2 = rangeToDateChooser.getDate();
		if (d2 !=null && d2.after(date)){
			return;
		}
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		
		cal.add(Calendar.DAY_OF_MONTH, 1);
		
		Date toDate = cal.getTime();
		rangeToDateChooser.setDate(toDate);
	}

	/**
	 * Reloads the table for the current employee and the state of the year checkbox, and hides the
	 * ID column from view.
	 */
	protected void refreshTable() {
		TableModel model = employeeTable.getModel();
		// Single selection means the delete button always acts on one row.
		employeeTable.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);

		selectEmployeeTableData(getEmpId());
		// The reloaded table has no selection, so no row picked before it counts.
		selectedRowIdLbl.setText("0");
		print("Employee id is " + getEmpId() );
		 ((DefaultTableModel) model).setDataVector(empTableRowData, empTableColumnNames);
		// Width 0 hides the ID column while keeping it in the model, so getColumnIndex can still
		// find "ID" for the listeners.
		setJTableColumnWidthsFromName(employeeTable, "ID", 0);
	}

	/**
	 * Books one day after checking the day type, duplicates and the notice period, and collects
	 * format problems into one dialog before any notice check.
	 */
	protected void enterEmployeeDay(){
		if (chckbxRange.isSelected()){
			enterEmployeeDayRange();
			return;
		}
		
		PyxisTime pTime = new PyxisTime();
		pTime.createNoticesTable();
		
		// Loads holidayNoticeDays before the cutoff below is computed.
		getHolidayData();
		int notice = holidayNoticeDays;
		String dayType = "";
		
		errorMessage = "";
		errorMessage = "PLEASE FIX ERROR(S) AND RE-SAVE" + newLine;
		Calendar cal = null;
		Calendar cal3 = null;
		Calendar cal4 = null;
		SimpleDateFormat dateformatter = new SimpleDateFormat("dd.MM.yyyy HH:mm");
		String stringDate = null;
		
		Date myDate1 = dateChooser.getDate();
		// Returns before any calendar work, since dateToCalendar needs a non-null date.
		if (myDate1 == null){
			showWarningMessage("Please choose a date. ", "No Date Chosen");
			return;
	    }
		cal3 = dateToCalendar(myDate1);
		cal4 = dateToCalendar(myDate1);
		
		// TimeIn is 00:01 and TimeOut is 23:59 of the chosen day, so the stored entry spans that
		// whole day.
		cal3.set(Calendar.HOUR_OF_DAY, 00);
		cal3.set(Calendar.MINUTE, 01);

		cal4.set(Calendar.HOUR_OF_DAY, 23);
		cal4.set(Calendar.MINUTE, 59);

		String holStart =  PyxisCalendar.convertDateToString(cal3.getTime());
		String holEnd =  PyxisCalendar.convertDateToString(cal4.getTime());

		cal = Calendar.getInstance();
		
		// Cutoff is now plus the notice days; a zero notice makes the cutoff the current moment.
		cal.add(Calendar.DAY_OF_YEAR, notice);
		
		boolean saveData = true;
		boolean dataOk = true;
		
		// Rebuilt from the chosen date with its own time of day, so the notice check compares that
		// exact instant with the cutoff.
		cal3 = dateToCalendar(myDate1);
		stringDate = dateformatter.format(myDate1);
		dayType = (String)dayTypeComboBox.getSelectedItem(); 
		int year = cal3.get(Calendar.YEAR);
		int month = PyxisCalendar.getMonth(myDate1); 
		int day = cal3.get(Calendar.DAY_OF_MONTH); 
		// Sets match when any TIMESTAMPTABLE row of this employee has the same year, month and
		// day, whatever its day type.
		isDayOffOk(year, month, day);
		if(isMatch()){
			dataOk = false;
			errorMessage += "This date has already been entered . . " + newLine;
		}
		
		
		if (dayTypeComboBox.getSelectedIndex() == 0) {
			dataOk = false;
   			errorMessage += "Please choose a day type " + newLine;
        } else {
        	dayType = (String)dayTypeComboBox.getSelectedItem(); 
        }
		
		// Any format problem is shown in one dialog and the notice check is skipped.
		if (!dataOk) {
			saveData = false;
			JOptionPane.showMessageDialog(contentPane, errorMessage, "DATA ERRORS",
					JOptionPane.WARNING_MESSAGE);
		
		}else if(dataOk){
		
		try
		{
			print("cal. date is " + cal.getTime());
			print("cal3. date is " + cal3.getTime());
			// Example: with 14 days notice the chosen instant must fall strictly later than now
			// plus 14 days, otherwise the notice dialog opens and nothing is saved.
			if(cal3.getTime().after(cal.getTime())){
				print("Date is OK TO BE USED " + cal.getTime() );
				saveData = true;
			}
			else{
				print("Date is AFTER the minimum notice daysd and CANNOT BE USED" );
				String dateRangeError = "You must give a minimum of " + notice +" days notice  " + newLine + "to take a day off. If you urgently require time " + newLine + "off, please contact your supervisor.";
				JOptionPane.showMessageDialog(contentPane, errorMessage + dateRangeError, "DAY RANGE ERRORS",
						JOptionPane.WARNING_MESSAGE);
				saveData = false;
			}
		} catch (Exception e){
			print("Exception :" + e);
		}
		}
		
		if(saveData){
		
		Connection conn4 = null;
		
		try{
			conn4 = openConnection();
			PreparedStatement preparedStmt = null;
			int z = 0;

		      String query = "insert into TIMESTAMPTABLE(employeeId, TimeIn, TimeOut, DayType, AutoTime, MyTimeStamp, StampYear, StampMonth, StampDay, ExtraInt) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

		      print("The query is " + query  + " employee id " + getEmpId());
			
		      // Asks for the generated ID so the new row can be added to the NOTICES map.
		      preparedStmt = conn4.prepareStatement(query, Statement.RETURN_GENERATED_KEYS);
			
		      preparedStmt.setInt(1, getEmpId());
		      preparedStmt.setString(2, holStart);
		      preparedStmt.setString(3, holEnd);
		      // The same day type text fills both the DayType and AutoTime columns.
		      preparedStmt.setString(4, dayType);
		      preparedStmt.setString(5, dayType);
		      // MyTimeStamp is "dd.MM.yyyy HH:mm" of the chosen date; its first 10 characters
		      // become the DATE column on the next refresh.
		      preparedStmt.setString(6, stringDate);
		      preparedStmt.setInt(7, year);
		      preparedStmt.setInt(8, month);
		      preparedStmt.setInt(9, day);
		      preparedStmt.setInt(10, 0);
		      
		      z = preparedStmt.executeUpdate();
		      
		      ResultSet res = preparedStmt.getGeneratedKeys();
		      
		      // For each generated key, EmpHM is first read into stringMap so the pair built next
		      // is appended to its current text.
		      while(res.next()){
		    	  print("Generated DayOff ID is " +res.getInt(1));
		    	  selectDaysOffHashMap();
		    	  buildDaysOffList(getEmpId(), res.getInt(1));
		      }
		      
			// The confirmation and refresh follow only when exactly one row was inserted.
			if (z == 1) {

				JOptionPane.showMessageDialog(contentPane,
						"Your Date has been successfully saved." + newLine + "Please note that all days off are subject to management approval"  , "Pending Approval", JOptionPane.INFORMATION_MESSAGE);
				refreshTable();

			}
			print("Execute Result is " + z);

		}catch(SQLException e1){e1.printStackTrace();}
	}
}
	
/**
 * Books each day from the from-date to the to-date inclusive. Each check that fails before the
 * loop (day type, from-date, to-date, order) shows a dialog and returns before any insert. Within
 * the loop, each day is checked and inserted on its own, so a rejected day does not stop the rest.
 */
protected void enterEmployeeDayRange() {
			
			PyxisTime pTime = new PyxisTime();
			pTime.createNoticesTable();
			getHolidayData();
			int notice = holidayNoticeDays;
			String dayType = "";
			errorMessage = "";
			errorMessage = "PLEASE FIX ERROR(S) AND RE-SAVE" + newLine;
			Calendar cal = null;
			Calendar cal3 = null;
			Calendar cal4 = null;
			boolean saveData = true;
			boolean dataOk = true;

			SimpleDateFormat dateformatter = new SimpleDateFormat("dd.MM.yyyy HH:mm");
			SimpleDateFormat dateformatter2 = new SimpleDateFormat("dd.MM.yyyy");

			String stringDate = null;
			
			if (dayTypeComboBox.getSelectedIndex() == 0) {
				dataOk = false;
	   			errorMessage += "Please choose a day type " + newLine;
				JOptionPane.showMessageDialog(contentPane, errorMessage, "DATA ERRORS", JOptionPane.WARNING_MESSAGE);
				return;
	        } else {
	        	dayType = (String) dayTypeComboBox.getSelectedItem();
	        }
			
			Date myDate1 = dateChooser.getDate();
			if (myDate1 == null) {
				showWarningMessage("Please choose a date. ", "No Date Chosen");
				return;
			}
			
			Date myDate2 = rangeToDateChooser.getDate();
			if (myDate2 == null) {
				showWarningMessage("Please choose a to date. ", "No To Date Chosen");
				return;
			}
			
			if (myDate1.after(myDate2)) {
				showWarningMessage("The To-Date must be after the start date. ", "Date Error");
				return;
			}
			
			// Adding one makes the count inclusive; for example, a from-date and a to-date two
			// days later give a difference of 2 and three days to book.
			int days = (int) getDifferenceDays(myDate1,myDate2);
			
			days++; boolean datesEntered = false;
			int datesEnteredCounter = 0;
			boolean noticeErrors= false;
			StringBuilder noticeErrorBuilder = new StringBuilder();
			boolean previouslyEntered = false;
			StringBuilder previousBuilder = new StringBuilder();
			for (int i =0; i < days; i++){
				
				print("");
				print("-----------------------------------------------------");
				print("686 string loop");
				// Reset for each day, so one rejected day does not block the days after it.
				dataOk = true;

				cal3 = dateToCalendar(myDate1);
				cal4 = dateToCalendar(myDate1);
				// Both calendars move i days forward from the from-date before their times are
				// set.
				cal3.add(Calendar.DATE, i);
				cal4.add(Calendar.DATE, i);
				
				cal3.set(Calendar.HOUR_OF_DAY, 00);
				cal3.set(Calendar.MINUTE, 01);

				cal4.set(Calendar.HOUR_OF_DAY, 23);
				cal4.set(Calendar.MINUTE, 59);

				String holStart = PyxisCalendar.convertDateToString(cal3.getTime());
				String holEnd = PyxisCalendar.convertDateToString(cal4.getTime());

				// Cutoff is recomputed each pass, from the current time plus the notice days.
				cal = Calendar.getInstance();

				cal.add(Calendar.DAY_OF_YEAR, notice);
				// Formatted after the time is set to 00:01, so every MyTimeStamp in a range ends
				// in "00:01"; stringDate2 is the date-only form used in messages.
				stringDate = dateformatter.format(cal3.getTime());
				String stringDate2 = dateformatter2.format(cal3.getTime());

				dayType = (String)dayTypeComboBox.getSelectedItem(); 
				int year = cal3.get(Calendar.YEAR);
				int month = PyxisCalendar.getMonth(cal3.getTime()); 
				int day = cal3.get(Calendar.DAY_OF_MONTH); 
				isDayOffOk(year, month, day);
				if(isMatch()){
					dataOk = false;
					previouslyEntered = true;
					previousBuilder.append(stringDate2 + " has been entered previously . . " + newLine);
					// Also added to errorMessage, so these dates reappear at the head of the
					// notice dialog below.
					errorMessage += stringDate2 + " has been entered previously . . " + newLine;
				}
				if(!dataOk){
					
					saveData = false;
				}else if(dataOk){

				try
				{
					print("cal. date is " + cal.getTime());
					print("cal3. date is " + cal3.getTime());
					if(cal3.getTime().after(cal.getTime())){
						print("Date is OK TO BE USED " + cal.getTime() );
						saveData = true;
					}
					else{
						noticeErrors=true;
						saveData = false;
						print(cal.getTime()+" is AFTER the minimum notice daysd and CANNOT BE USED" );
						// Collects each rejected day so the notice dialog can list them all at the
						// end.
						noticeErrorBuilder.append(stringDate + " is AFTER the minimum notice daysd and CANNOT BE USED" + newLine);
					}
				} catch (Exception e){
					print("Exception :" + e);
				}
				}

				if(saveData){
				
				Connection conn4 = null;
				
				try{
					conn4 = openConnection();
					PreparedStatement preparedStmt = null;
					int z = 0;

				      String query = "insert into TIMESTAMPTABLE(employeeId, TimeIn, TimeOut, DayType, AutoTime, MyTimeStamp, StampYear, StampMonth, StampDay, ExtraInt) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

				      print("The query is " + query  + " employee id " + getEmpId());
					
				      preparedStmt = conn4.prepareStatement(query, Statement.RETURN_GENERATED_KEYS);
					
				      preparedStmt.setInt(1, getEmpId());
				      preparedStmt.setString(2, holStart);
				      preparedStmt.setString(3, holEnd);
				      preparedStmt.setString(4, dayType);
				      preparedStmt.setString(5, dayType);
				      preparedStmt.setString(6, stringDate);
				      preparedStmt.setInt(7, year);
				      preparedStmt.setInt(8, month);
				      preparedStmt.setInt(9, day);
				      preparedStmt.setInt(10, 0);
				      
				      z = preparedStmt.executeUpdate();
				      
				      ResultSet res = preparedStmt.getGeneratedKeys();
				      
				      while(res.next()){
				    	  print("Generated DayOff ID is " +res.getInt(1));
				    	  selectDaysOffHashMap();
				    	  buildDaysOffList(getEmpId(), res.getInt(1));
				      }
				      
					// Counts only inserts that affected one row, for the summary message.
					if (z == 1) {
						
						datesEntered = true;
						datesEnteredCounter ++;
						

					}
					print("Execute Result is " + z);

				}catch(SQLException e1){e1.printStackTrace();}
			}
			}
			// Up to three dialogs follow in this order: the count saved, the dates already
			// entered, then the dates inside the notice period.
			if(datesEntered){
				

				JOptionPane.showMessageDialog(contentPane,
						datesEnteredCounter + " dates have been successfully entered into the database." + newLine + "Please note that all days off are subject to management approval."  , "Pending Approval", JOptionPane.INFORMATION_MESSAGE);
				
				refreshTable();
			}
			if(previouslyEntered){
			 
				JOptionPane.showMessageDialog(contentPane, previousBuilder.toString(), "DATA ERRORS",
						JOptionPane.WARNING_MESSAGE);
			}
			
		            if(noticeErrors){
		            	
					String dateRangeError = "You must give a minimum of " + notice +" days notice  " + newLine + "to take a day off. If you urgently require time " + newLine + "off, please contact your supervisor." + newLine + "The following date(s) have not been entered:"+ newLine +  noticeErrorBuilder.toString();
					// Prefixed with errorMessage, which holds the header line and any
					// already-entered dates.
					JOptionPane.showMessageDialog(contentPane, errorMessage + dateRangeError, "DAY RANGE ERRORS",
							JOptionPane.WARNING_MESSAGE);
			            saveData = false;
			        }
		       
		}

	/**
	 * Counts the calendar days between the two dates in this time zone, whatever their times of
	 * day or a clock change between them. The result is negative when d2 is before d1.
	 */
	public static long getDifferenceDays(Date d1, Date d2) {
	    TimeZone zone = TimeZone.getDefault();
	    // Adding the zone offset turns UTC milliseconds into local-time milliseconds, so toDays
	    // counts local midnights. Example: 23:00 one day and 01:00 the next land on consecutive
	    // day numbers and give 1.
	    long day1 = TimeUnit.MILLISECONDS.toDays(d1.getTime() + zone.getOffset(d1.getTime()));
	    long day2 = TimeUnit.MILLISECONDS.toDays(d2.getTime() + zone.getOffset(d2.getTime()));
	    return day2 - day1;
	}
	
	/**
	 * The to-date chooser is enabled exactly while Range is ticked.
	 */
	protected void enableToDateRangeChooser() {
		if (chckbxRange.isSelected()) {
			rangeToDateChooser.setEnabled(true);
		} else {
			rangeToDateChooser.setEnabled(false);
		}
}

	/**
	 * Hands out the connection from DBConnectionObject.getConnection for every query in this
	 * class.
	 */
	protected Connection openConnection() {
		Connection conn = null;
		conn = DBConnectionObject.getConnection();
		return conn;
	}

	protected void closeConnection(Connection conn) {
	}

	/**
	 * Linear search by header text. Example: with columns ID, DATE and DAY TYPE, "DATE" gives 1. A
	 * missing name or an exception gives 0, so the lookup then reads the first column.
	 */
	public int getColumnIndex(JTable table, String columnName) {

		try {

			int myColInt = 0;
			int columnCount = table.getColumnCount();

			String[] columnNames = new String[columnCount];

			for (int c = 0; c < columnCount; c++) {

				columnNames[c] = table.getColumnName(c);

			}

			for (int i = 0; i < columnCount; i++) {

				if (columnName.equals(columnNames[i])) {

					myColInt = i;
					return myColInt;

				}

			}

		} catch (Exception e) {

			e.printStackTrace();

		}

		return 0;

	}

	 /**
	  * Returns a new Calendar in the default zone set to the given instant; a null date cannot be
	  * passed.
	  */
	 public static Calendar dateToCalendar (Date date){ 
		  Calendar cal = Calendar.getInstance();
		  cal.setTime(date);
		  return cal;
		}
	 
	 public static String getStrDate(int calThing){
		 
		 String stringSingleDate =  String.valueOf(calThing);
		return stringSingleDate;
		 
	 }
	
	 /**
	  * Fills the shared column and row vectors with this employee's non-work days and sets the
	  * annual-leave count label.
	  */
	 public void selectEmployeeTableData(int eID) {
			Calendar calendar = Calendar.getInstance();
			  int year = calendar.get(Calendar.YEAR);
			  boolean selectThisYearOnly = true;
			  // The checkbox is read at each refresh, so a change to it takes effect only when the
			  // table is reloaded.
			  if(!showCurrentYearOnlyChkBx.isSelected()){
				  selectThisYearOnly = false;
			  }
			  
			
		try {
			
			// Both vectors are cleared first, so a refresh replaces the rows rather than appending
			// to them.
			empTableColumnNames.clear();
			empTableRowData.clear();
			print("Employee id is " + eID );
			// Excludes Work Day rows and sorts by year, then month and day cast to numbers, so day
			// "10" sorts after "9" rather than before it.
			String sql5 = "select ID, STAMPDAY, STAMPYEAR, STAMPMONTH, MyTimeStamp, DayType from TIMESTAMPTABLE WHERE employeeId =" + eID + " and DayType <> 'Work Day' " + "order by StampYear ASC,  CAST(StampMonth AS UNSIGNED) ASC, CAST(StampDay AS UNSIGNED) ASC \t";
			if(selectThisYearOnly){
				// Same query limited to StampYear equal to the current year.
				sql5 = "select ID, STAMPDAY, STAMPYEAR, STAMPMONTH, MyTimeStamp, DayType from TIMESTAMPTABLE WHERE STAMPYEAR ='"+year+"' and employeeId =" + eID + " and DayType <> 'Work Day' " + "order by StampYear ASC,  CAST(StampMonth AS UNSIGNED) ASC, CAST(StampDay AS UNSIGNED) ASC \t";
			}

			Connection con2 = null;

			try {
				con2 = openConnection();

			} catch (Exception e1) {

				e1.printStackTrace();

			}

			Statement stmt = con2.createStatement();

			ResultSet rSetS = stmt.executeQuery(sql5);
			ResultSetMetaData mDataS = rSetS.getMetaData();
			int columns = mDataS.getColumnCount();
			// The listeners look up "ID" and "DATE" by these exact header names.
			empTableColumnNames.addElement("ID");
			empTableColumnNames.addElement("DATE");
			empTableColumnNames.addElement("DAY TYPE");
			int annualLeaveDays = 0;
			
			while (rSetS.next()) {
				Vector<Object> row = new Vector<Object>(columns);
				int id = rSetS.getInt("ID");
				row.add(Integer.valueOf(id));
				String longDate = rSetS.getString("MyTimeStamp");
				// Takes "dd.MM.yyyy" from the stored "dd.MM.yyyy HH:mm"; a value shorter than 10
				// characters throws, and the outer catch stops the fill with the label unchanged.
				String shortDate = longDate.substring(0, 10); 
				row.add(shortDate);
				String dType = rSetS.getString("DayType");
				// The count covers Annual Leave rows only.
				if(dType.trim().equals("Annual Leave")){
					annualLeaveDays++;
				}
				row.add(dType);
				empTableRowData.addElement(row);
			}
				// Set after the loop, so it counts only the rows shown under the current year
				// filter.
				holidayCountLbl.setText("Annual Leave: " + annualLeaveDays);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	 
		public JDateChooser getDateChooserHandle() {
			return dateChooser;
		}
		/**
		 * Static, so it changes the employee for the shared window and for every later query.
		 */
		public static void setEmpId(int id) {
			empId = id;
		}
		public int getEmpId() {
			return empId;
		}
		
		public JButton getBtnRefreshHandle() {
			return getBtnRefresh();
		}

		@Override
		public void tableChanged(TableModelEvent e) {
			print("model changed");
			
		}
		
		public void setSelectedRow(int selectedRow) {
			this.selectedRow = selectedRow;
		}

		public int getSelectedRow() {
			return selectedRow;
		}

		public void setTimeStamp(String timeStamp) {
			this.timeStamp = timeStamp;
		}

		public String getTimeStamp() {
			return timeStamp;
		}

		/**
		 * Calls PyxisTime.createActionTable first, then reads every MANAGEMENTTABLE row; the last
		 * row's HolidayNotice and HolidayEditNotice win. An empty table leaves the earlier values,
		 * which start at 0.
		 */
		public void getHolidayData() {

			PyxisTime dataCon = new PyxisTime();
			dataCon.createActionTable();

			Connection conn2 = null;
			conn2 = openConnection();
			try {
				Statement st = conn2.createStatement();
				ResultSet rs = st
						.executeQuery("Select  * from MANAGEMENTTABLE");
				while (rs.next()) {

					print("Selecting holiday preferences  > " + rs.getInt("ID"));

					holidayNoticeDays = rs.getInt("HolidayNotice");
					holidayEditDays = rs.getInt("HolidayEditNotice");

				}

				rs.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}

		}
	
		/**
		 * Setting the preferred, minimum and maximum widths to one value pins the column to that
		 * width; a width of 0 hides it.
		 */
		protected void setJTableColumnWidthsFromName(JTable tableName,String columnName, int columnWidth) {

			// Skipped for an empty table. getJTableColumnIndexFromName falls back to column 0 when
			// the name is missing.
			if(tableName.getRowCount()>0){
			
				int columnIndex;
			columnIndex = getJTableColumnIndexFromName(tableName, columnName);
			tableName.getColumnModel().getColumn(columnIndex)
					.setPreferredWidth(columnWidth);
			tableName.getColumnModel().getColumn(columnIndex)
					.setMinWidth(columnWidth);
			tableName.getColumnModel().getColumn(columnIndex)
					.setMaxWidth(columnWidth);
			}

		}

		/**
		 * Same search as getColumnIndex: the index of the first header equal to columnName, or 0
		 * when none matches or an exception occurs.
		 */
		protected int getJTableColumnIndexFromName(JTable jTable,
				String columnName) {
			int colIndexResult = 0;

			try {

				int numberOfColumnsInTable = jTable.getColumnCount();

				String[] columnNamesArray = new String[numberOfColumnsInTable];

				for (int c = 0; c < numberOfColumnsInTable; c++) {

					columnNamesArray[c] = jTable.getColumnName(c);

				}

				for (int i = 0; i < numberOfColumnsInTable; i++) {

					if (columnName.equals(columnNamesArray[i])) {

						colIndexResult = i;

						return colIndexResult;

					}

				}

			} catch (Exception e) {

				e.printStackTrace();
			}

			return colIndexResult;

		}
		
		/**
		 * Sets match true when any row of the current employee has this year, month and day. On an
		 * SQL error, match keeps its earlier value and an error dialog is shown.
		 */
		public void isDayOffOk(int year, int month, int day){
			
			Connection conn3 = null;
			conn3 = openConnection();
			
			try {
				PreparedStatement preparedStmt = null;
				String query = "Select * FROM TIMESTAMPTABLE WHERE EmployeeID=? and StampYear=? and StampMonth=? and StampDay=?";

				print("The query is " + query);
				preparedStmt = conn3.prepareStatement(query);

				preparedStmt.setInt(1, getEmpId());
				preparedStmt.setInt(2, year);
				preparedStmt.setInt(3, month);
				preparedStmt.setInt(4, day);
				
				ResultSet rSetS = preparedStmt
						.executeQuery();

				if (rSetS.next()) {
					print("we have results, so the date is already entered");
					setMatch(true);

				} else {

					print("we have no results, so the date has NOT been entered previousley and is good to go now . . ");
					setMatch(false);
				}

			} catch (SQLException e1) {
				e1.printStackTrace();
				showErrorMessage("Error checking DAY OFF entry." + newLine + e1.getMessage(), "Data Selection Error");
			}
			
			
		}
		
		/**
		 * The three dialog helpers differ only in the message type; each is owned by this window.
		 */
		public void showMessage(String message, String title){
			JOptionPane.showMessageDialog(this, message, title, JOptionPane.INFORMATION_MESSAGE);
		}
		
		public void showWarningMessage(String message, String title){
			JOptionPane.showMessageDialog(this, message, title, JOptionPane.WARNING_MESSAGE);
		}
		public void showErrorMessage(String message, String title){
			JOptionPane.showMessageDialog(this, message, title, JOptionPane.ERROR_MESSAGE);
		}

			public void setMatch(boolean match) {
				this.match = match;
			}

			public boolean isMatch() {
				return match;
			}

			/**
			 * Reads EmpHM from the NOTICES row with Id 1 into stringMap; with no such row
			 * stringMap becomes "", and on an SQL error it keeps its old text.
			 */
			protected void selectDaysOffHashMap() {

				String stringHM = "";
				
				Connection conn3 = null;
				try {
				
					conn3 = openConnection();
					String query = "select  EmpHM from NOTICES where Id=1";

					print("The query is " + query);
					Statement st = conn3.createStatement();

					ResultSet rs = st.executeQuery(query);

					while (rs.next()) {
						stringHM = rs.getString("EmpHM");
					}

					stringMap = stringHM;
				} catch (SQLException e1) {
					e1.printStackTrace();
					}
				}
			
			/**
			 * After calling DailyNotice.insertDailyNotice, builds the pair text; for example,
			 * employee 42 and day-off ID 1001 give "{42=1001}", which is then appended to EmpHM.
			 */
			protected void buildDaysOffList(int empId, int dayOffId) {

				//pass an employee id and a days-off id to the Daily Notice class
				
				DailyNotice dailyN = new DailyNotice();
				
				dailyN.insertDailyNotice(empId, dayOffId);
			
				String curleyStart = "{";
				String curleyEnd = "}";
				String equals = "=";

				holKeyValuePairs = curleyStart + empId + equals + dayOffId
						+ curleyEnd;
				insertDaysOffHashMap(holKeyValuePairs);

			}

			/**
			 * Writes stringMap, with any "null" text removed, plus holKeyValuePairs, and resets
			 * DailyNoticeSent to false. Example: "{7=15}" and "{42=1001}" give "{7=15}{42=1001}".
			 * The pair appended is the static field, which buildDaysOffList sets to the same value
			 * as kvPairs just before the call.
			 */
			protected void insertDaysOffHashMap(String kvPairs) {
				Connection conn3 = null;
				try {
					conn3 = openConnection();
					String query = "update NOTICES set EmpHM=?, DailyNoticeSent=? where Id=?"; 
					
					PreparedStatement preparedStmt = conn3
							.prepareStatement(query);
					print("The query is " + query);
					
					// strip any "null" text left in the stored map before appending
					String newStringMap = "";
					if(stringMap.contains("null")){
						
						newStringMap = stringMap.replace("null", "");
						
						
					}else{
						newStringMap = stringMap;
					}
					
					preparedStmt.setString(1, newStringMap + holKeyValuePairs);
					preparedStmt.setBoolean(2, false);
					preparedStmt.setInt(3, 1);
					
					preparedStmt.executeUpdate();

			
				} catch (SQLException e1) {
					e1.printStackTrace();
			
				}

			}
		/**
		 * Besides storing the button, sets its icon from the class path and its font.
		 */
		public void setBtnRefresh(JButton btnRefresh) {
			this.btnRefresh = btnRefresh;
			btnRefresh.setIcon(new ImageIcon(EmployeeView.class.getResource("/Images/refresh15.png")));
			btnRefresh.setFont(new Font("Lucida Grande", Font.PLAIN, 10));
		}

		public JButton getBtnRefresh() {
			return btnRefresh;
		}
		
		/**
		 * Reads the row's stamp and day type, converts the stamp with
		 * PyxisCalendar.getShortCalTime, and passes both on. With no matching row the defaults
		 * "00/00/00" and "UNKNOWN" are passed, and the insert is then skipped.
		 */
		protected void selectedRowToBeDeleted(int rowId) {

			String sql5 = "select MyTimeStamp, DayType from TIMESTAMPTABLE WHERE ID =" + rowId;
			
				PyxisTime pyT = new PyxisTime();
				// PyxisTime.createTempTimeTable is called before the row is read and copied.
				pyT.createTempTimeTable();

			Connection con2 = null;
			print("SELECTING EMPLOYEE ID INFORMATION");
			
		    String dayOffTimeStamp = "00/00/00";
		    String dType = "UNKNOWN";
		    
			try {
				con2 = openConnection();

		
				Statement stmt = con2.createStatement();

				ResultSet rSetS = stmt.executeQuery(sql5);

				int i = 1;

				while (rSetS.next() && i < 4 ) {
				
					print("rs.getObject " + rSetS.getObject(i).toString());
					i++;
					dayOffTimeStamp = PyxisCalendar.getShortCalTime(rSetS.getString("MyTimeStamp"));
					dType = rSetS.getString("DayType");
					print("DAY TYPE TO BE DELETED dType - " + dType); 
					print("dayOffTimeStamp TIME OF DELETED DAY - " + dayOffTimeStamp); 
					print("ROW ID BEING DELETED - " + rowId);
				
				}

				insertDeletedRowInTempTimeTable(dType, dayOffTimeStamp, rowId, getEmpId());
				
			} catch (SQLException e) {
				e.printStackTrace();
			}


						
			}
		
		/**
		 * Skipped when the day type is "UNKNOWN", the value used when no row was read. The
		 * employee column takes getEmpId(); the shown caller passes that same value as empId.
		 */
		protected void insertDeletedRowInTempTimeTable(String dType, String shortDate, int rowId, int empId) {
			if(!"UNKNOWN".equals(dType)){
			Connection conn3 = null;
			print("INSERTING EMPLOYEE'S DELETED ROW INFORMATION (short date and day type " +shortDate + " - " + dType);
			try {
				conn3 = openConnection();
				String query = "insert into TEMPTIMETABLE (empId, timeTableId, dayOffDate, DayType) values (?,?,?,?)";
				PreparedStatement preparedStmt = conn3
						.prepareStatement(query);
				print("The query is " + query);
				preparedStmt.setInt(1, getEmpId());
				preparedStmt.setInt(2, rowId);
				preparedStmt.setString(3, shortDate);
				preparedStmt.setString(4, dType);
				preparedStmt.executeUpdate();
				print("DELETED ROW NOW INSERTED " + rowId);
			
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			}}	
		
		/**
		 * Shows a YES/CANCEL dialog with YES preselected and returns true only when YES is chosen.
		 */
		public boolean areYouSure(String question, String title) {
	        boolean isThisOk = false;
	        JFrame frame = EmployeeView.this;
	        Object[] options = { "YES", "CANCEL" };
	        int n = JOptionPane.showOptionDialog(frame, question, title,
	                JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
	                null, options, options[0]);

	        // Option index 0 is YES. CANCEL, or closing the dialog (-1), is treated as no.
	        if(n != 0){
	            print("Returning true ? "+ isThisOk);
	        	isThisOk = false;
	        }else{
	        	 isThisOk = true;
	        }
	        print("Returning true ? "+ isThisOk);
	
			return isThisOk;
			
		}
		
		protected JLabel getSelectedRowIdLbl() {
			return selectedRowIdLbl;
		}
		
		public void showMessage(String message){
			String title = "";
			JOptionPane.showMessageDialog(this, message, title, JOptionPane.INFORMATION_MESSAGE);
		}
		
		public JCheckBox getChckbxRange() {
			return chckbxRange;
		}
		
		public JDateChooser getRangeToDateChooser() {
			return rangeToDateChooser;
		}
	
	public JLabel getHolidayEntitlementLbl() {
		return holidayEntitlementLbl;
	}
}
