package ie.rennotec.clockin.payroll;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerDateModel;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import net.miginfocom.swing.MigLayout;

/**
 * Window for entering clock-in and clock-out times directly for one employee. The frame, the
 * employee id and the list of added IDs are static, so every getInstance call shares them. The
 * table lists only the rows added since the window was last opened.
 */
public class DirectTimeInputGUI implements PyxisPaths
{

    private JPanel mainPanel;
    private static JLabel employeeNameLbl;
    private JSpinner fromTimeSpin;
    private JSpinner toTimeSpin;
    private JScrollPane scrollPane;
    private JTable directTimeEntryTable;
    private static DirectTimeInputGUI dtiGUI;
    private static JFrame callingFrame;
    private static int employeeId;  
    private int timeRowNewId;
    
    /**
     * Created once when the class loads and reused by every instance. DISPOSE_ON_CLOSE lets a
     * later setVisible(true) show it again with the same components.
     */
    static JFrame frmDirectTimeInput = new JFrame();	
    /**
     * Replaced with a new empty list on each getInstance call. getTimesAdded reads only these IDs,
     * so the table starts empty every time the window opens.
     */
    static ArrayList<Integer> timesAddedIDsAL;

    
    //Using Vectors as it makes dynamically changing JTables much easier
	//data for the Add Times Screen JTable
	Vector <String> atTableColumnNames = new Vector<>(); //Holds the column names
	Vector <Vector<Object>> atTableRowData = new Vector<>(); //Holds the table row data
	

    /**
     * Called by getInstance() and main() to assemble the GUI
     */
    private DirectTimeInputGUI() {
    	
    	//Set the icon image on the GUI
    	  frmDirectTimeInput.setIconImage(Toolkit.getDefaultToolkit().getImage(DirectTimeInputGUI.class.getResource("/Images/PyxisClock-InIcon64x64.png")));
    	  init(); 
        
    }

    /**
     * returns the single direct time GUI, creating it on the first call, and loads it with the new data
     * @param employeeID the employee id as an integer
     * @param employeeName the name of the employee as a string
     * @param callingWindow the calling window, used to position this window relative to it
     * @return the direct time entry GUI so calling window can use its methods
     */
    public static DirectTimeInputGUI getInstance(int employeeID, String employeeName, JFrame callingWindow) {
    	
    	// Only the first call builds the GUI and positions it next to the calling window. Later
    	// calls keep the first calling frame and position.
    	if(dtiGUI == null) { 
    		
    		dtiGUI = new DirectTimeInputGUI();
    		callingFrame = callingWindow;
    		frmDirectTimeInput.setLocationRelativeTo(callingFrame);
    	}
    	
    	 timesAddedIDsAL = new ArrayList<Integer>();
    	 dtiGUI.getTimesAdded();
    	 
    	//set the employee id and display it's name on the window
       setEmployeeId(employeeID);
       // employeeNameLbl is static and created by init, so the instance must exist before this
       // line runs.
       employeeNameLbl.setText(employeeName);
       
       //set the window to visible before returning it as a parameter
       frmDirectTimeInput.setVisible(true);
       
        return dtiGUI;
    }
    

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) 
	{
		
		
			EventQueue.invokeLater(new Runnable() 
			{
			public void run() 
				{
				try 
					{
					dtiGUI = new DirectTimeInputGUI();
				    dtiGUI.init(); 
					frmDirectTimeInput.setVisible(true);
					} 
			
					catch (Exception e) 
					{
					e.printStackTrace();
					}
				}
			});
    


	}

  

    public void init() {
    	
    	frmDirectTimeInput.setTitle("Direct Time Entry View");
        frmDirectTimeInput.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    	
        frmDirectTimeInput.setBounds(100, 100, 604, 406);

        mainPanel = new JPanel();
        mainPanel.setBorder(new EmptyBorder(5, 5, 5, 5));

        frmDirectTimeInput.setContentPane(mainPanel);
        // Four columns and five rows. The table spans all columns of rows 1 and 2; the spinners
        // sit in row 4, columns 0 and 2; the buttons sit in column 3.
        mainPanel.setLayout(new MigLayout("", "[grow][][grow][]", "[][grow][grow][][]"));

        JLabel lblDirectTimeInput = new JLabel("Direct Time Input View");
        mainPanel.add(lblDirectTimeInput, "cell 0 0");

        employeeNameLbl = new JLabel("Employee Name");
        employeeNameLbl.setForeground(Color.GRAY);
        employeeNameLbl.setFont(new Font("Lucida Grande", Font.PLAIN, 16));
        mainPanel.add(employeeNameLbl, "cell 2 0 2 1,alignx right");

        scrollPane = new JScrollPane();
        mainPanel.add(scrollPane, "cell 0 1 4 2,grow");

        directTimeEntryTable = new JTable();
        directTimeEntryTable.setFillsViewportHeight(true);
        scrollPane.setViewportView(directTimeEntryTable);

        JButton btnDelete = new JButton("Delete");
        btnDelete.setToolTipText("Delete the selected time.");
        btnDelete.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent e) 
            {
            	deleteSelectedTime();
            	
            }
        });
        btnDelete.setForeground(Color.RED);
        btnDelete.setFont(new Font("Lucida Grande", Font.PLAIN, 10));
        mainPanel.add(btnDelete, "cell 3 3,alignx right");

        fromTimeSpin = new JSpinner(new SpinnerDateModel());
        fromTimeSpin.setMinimumSize(new Dimension(200, 33));
        fromTimeSpin.setMaximumSize(new Dimension(200, 33));
        fromTimeSpin.setToolTipText("Choose the Clock-In time here.");
        fromTimeSpin.setFont(new Font("Lucida Grande", Font.PLAIN, 18));
        // Only minutes are shown, but the value keeps the seconds of new Date(). That matters for
        // the equality check in addTime.
        JSpinner.DateEditor de_fromTimeSpin = new JSpinner.DateEditor(fromTimeSpin, "dd/MM/yyyy HH:mm");
        fromTimeSpin.setEditor(de_fromTimeSpin);
        fromTimeSpin.setValue(new Date());
        mainPanel.add(fromTimeSpin, "cell 0 4");

        toTimeSpin = new JSpinner(new SpinnerDateModel());
        toTimeSpin.setFont(new Font("Lucida Grande", Font.PLAIN, 18));
        toTimeSpin.setMinimumSize(new Dimension(200, 33));
        toTimeSpin.setMaximumSize(new Dimension(200, 33));
        toTimeSpin.setToolTipText("Choose the Clock-In time here.");
        JSpinner.DateEditor de_toTimeSpin = new JSpinner.DateEditor(toTimeSpin, "dd/MM/yyyy HH:mm");
        toTimeSpin.setEditor(de_toTimeSpin);
        toTimeSpin.setValue(new Date());
        mainPanel.add(toTimeSpin, "cell 2 4");

        JButton btnAddTime = new JButton("Add Time");
        btnAddTime.setToolTipText("<html>\nAdd the work time based on the \nSTART and FINISH times, opposite.\n</html>");
        btnAddTime.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent e) {
            	
            	addTime();
            }
        });
        mainPanel.add(btnAddTime, "cell 3 4");
    
   
    }
    
    
    /**
     * Show a popup window to confirm deleting times for the employee
     * @param question -that needs to be asked in the window
     * @param title -of the window
     * @return true if user clicks Yes or false if cancel !
     */
	public boolean areYouSure(String question, String title) {

		boolean isThisOk = false;

		// Returns true if yes
		Object[] options = { "YES", "CANCEL" };
		int n = JOptionPane.showOptionDialog(frmDirectTimeInput, question, title, JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
		// The result is the index of the chosen option. Only 0 (YES) gives true; CANCEL or closing
		// the dialog (-1) gives false.
		if(n != 0) {
			isThisOk = false;
			print("Returning true ? " + isThisOk);
		}else {
			isThisOk = true;
		}
			print("Returning true ? " + isThisOk);
		return isThisOk;
	}
	
	
	protected void deleteSelectedTime() {
		
		
		// Covers an empty table as well as a table with no row selected.
		if ( directTimeEntryTable.getSelectedRowCount() == 0 || directTimeEntryTable.getRowCount() == 0) 
		{
			// Alert administrator there is nothing to do
			showWarningMessage("Please select a valid row first, then you can delete it ! ", "NO ROW SELECTED");

		} else {

			//if there are rows in the table and one is selected ?
			

			String question = "Are you sure you wish to delete the selected time?";
			String title = "CONFIRM TIME DELETION";

			//get if yes or no to delete from window
			if (areYouSure(question, title)) {
				
			
				//instantiate database connection object
				PyxisTime dataCon = new PyxisTime();
				
				//create a connection object
				Connection conn2 = null;
				
				//get the index of the selected row
				int rowIndex = directTimeEntryTable.getSelectedRow();
				
				//get the position of the ID column
				int idColumn = getColumnIndex(directTimeEntryTable, "ID");
				
				//finally get the ID of the row to be deleted
				int id = (int) directTimeEntryTable.getValueAt(rowIndex, idColumn);
				
				
				//Remove the ID from the IDs added array list 
				//if the user deletes any times in this session
				if(timesAddedIDsAL.contains(id)){
					
					// Remove by position found with indexOf. remove(id) would take the int as an
					// index, not as the stored value.
					int idx = timesAddedIDsAL.indexOf(id);
					timesAddedIDsAL.remove(idx);

				}

				//open the database connection
				try {

					conn2 = dataCon.openConnection();

					// Both ID and employeeId must match. A row of another employee is left alone,
					// x is 0 and the warning below is shown.
					String query = "delete from  TIMESTAMPTABLE where ID=? and employeeId=?";
					PreparedStatement preparedStmt = conn2.prepareStatement(query);
					preparedStmt.setInt(1, id);
					preparedStmt.setInt(2, getEmployeeId());

					int x = preparedStmt.executeUpdate();
					// The table is refreshed only when exactly one row was removed.
					if (x == 1) {

						//update the table of additions only once the deletion is complete
						getTimesAdded();
						
						
					} else {
						showWarningMessage("The time row has not been deleted. ", "DATABASE ENTRY FAILED");
					}

				} catch (SQLException e) {
					showErrorMessage(
							"The selected employee times were not deleted. ",
							"DATABASE ENTRY FAILED" + NEWLINE + e.getMessage());

					e.printStackTrace();
				} // close the time deletion

			} // close the are you sure condition

		} // close the no row selected condition
		// Brings the window back in front of the dialogs shown above.
		frmDirectTimeInput.toFront();
	}
	
	
	
	/**
	 * Gets the column names as a string and converts to the column
	 * position as an integer i.e. "ID" gives a column int of 0 etc
	 * 
	 * @param table      the table that is of concern (the one requesting the column name)
	 * @param columnName the string of the colmnn name we are looking for
	 * @return the integer that represents the position of the column in the table named, or 0 if not found
	 */
    public int getColumnIndex(JTable table, String columnName) {
		//column names stored as Strings in an array

		try {

			// Returns the first column whose name matches exactly. Returns 0 when no column
			// matches or an exception occurs, which looks the same as a match in column 0.
			int myColInt = 0;

			int x = table.getColumnCount();

			// we need to make a column names array
			String[] cNames = new String[x];

			// populates the array with the names of the columns
			for (int c = 0; c < x; c++) {

				// the column name at this position
				cNames[c] = table.getColumnName(c);

			}// loop through columns and return position of the named column
			for (int i = 0; i < x; i++) {
				if (columnName.equals(cNames[i])) { 

					// get the position i.e. the column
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
     * Shared by addTime and checkIfTimesOverlap. addTime resets it; each failed check appends one line.
     */
    String errorMessage = "PLEASE CORRECT THE FOLLOWING ERRORS AND RESAVE" + NEWLINE;
	/**
	 * Written by checkIfTimesOverlap. addTime sets it to true before each check.
	 */
	private boolean datesGood;
	
	
	/**
	 * Rejects a clock-out that is before or equal to the clock-in, a span over 24 hours, or an
	 * overlap with stored rows in the same month. Otherwise it inserts one "Work Day" row and
	 * refreshes the table with the IDs added this session.
	 */
	protected void addTime() {
		// NOTES FOR THIS METHOD
		// timesAddedIDsAL is an array list that keeps a record of all the times recently added
		// when the window is opened it starts as a new blank array list
		// when a time is added its id is also added to the array list
		// after each addition the table is refreshed but this time only getting the details of the ids in the array list
		// the negative feature of this is that times added in other sessions won't appear here 
		// but it's better than nothing and at least you know you've added something
		// user can always go back to the time sheet window and see their times from each month !
		

		print("");
		print("");
		boolean datesOk = true;
		errorMessage = "PLEASE CORRECT THE FOLLOWING ERRORS AND RESAVE" + NEWLINE;
		
		
		//get the 'from date' & 'to date' from the date spinners
		//then check the dates are in the correct order
		setDatesGood(true);
		
		//get the two dates from the ui and make sure they're ok
		Date timeIn = (Date) fromTimeSpin.getValue();
		Date timeOut = (Date) toTimeSpin.getValue();
		

			//get the dates as strings to check that they're not equal
			String ti = timeIn.toString();
			// Date.toString has second resolution, so two values that differ only in milliseconds
			// count as equal.
			String to = timeOut.toString();


			//check that date 1 is not after date 2
			if (!timeIn.after(timeOut) && !ti.equals(to)) {


				print("Dates are in the correct order ");

				
				//create the converted strings which will be sent to the database
				String inNew = PyxisCalendar.convertDateToString(timeIn);
				String outNew = PyxisCalendar.convertDateToString(timeOut);
				
				//Get the month of the clock-in time
				int month = PyxisCalendar.getMonth(timeIn);

				
				//check if any time overlaps with existing dates
				checkIfTimesOverlap(month, inNew, outNew);
				// this will set the boolean value of datesGood

				// END OF DATE TO FROM ORDER CHECK
			} else {
				print("We have a problem date out is before date in! ");
				datesOk = false;
				errorMessage +="The clock-out time cannot be before or equal to the clock-in time!" + NEWLINE;
				
				

			}

			// check the difference between dates in milliseconds. Max 24 hours
			long dateDifference = timeOut.getTime() - timeIn.getTime();
			// 24 * 60 * 60 * 1000. Exactly 24 hours passes; 24 hours plus 1 ms is rejected.
			long MILLIS_PER_DAY = 86400000;
			print("millis" + MILLIS_PER_DAY + " - Date Difference " + dateDifference);

			if (dateDifference > MILLIS_PER_DAY) {
				print("We have another problem - time span is greater than 24 hours ! ");
				datesOk = false;
				errorMessage += String.format("The maximum single clocked-in shift allowed is %d, %s please choose a shorter time span. %s", 24, NEWLINE, NEWLINE );
			} else {
				print("Time span is ok;");
			}


		// Both flags are needed: datesOk covers order and span, isDatesGood covers overlap.
		if (datesOk  && isDatesGood() ) {
			
			print("Entering the times . . .");
			//convert the final dates into string format for inserting into the database
			
			 String clockIn = PyxisCalendar.convertDateToString(timeIn);
			 String clockOut = PyxisCalendar.convertDateToString(timeOut);
				
					//get the time stamp as a string for database entry
					String theTime2 = PyxisCalendar.getUpdateTimeStamp(timeIn);
					
					//instantiate database connection object
					PyxisTime dataCon = new PyxisTime();
					
					//create a connection object
					Connection conn3 = null;
					
					//open the database connection
					try {

						conn3 = dataCon.openConnection();

						// StampYear, StampMonth and StampDay come from the clock-in. StampMonth is
						// what checkIfTimesOverlap filters on.
						String query = "insert into TIMESTAMPTABLE(employeeId, TimeIn, TimeOut, DayType, AutoTime, MyTimeStamp, StampYear, StampMonth, StampDay, ExtraInt) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
						// Asks for the generated ID so the new row can be tracked in
						// timesAddedIDsAL and shown in the table.
						PreparedStatement preparedStmt = conn3.prepareStatement(query, Statement.RETURN_GENERATED_KEYS);
						preparedStmt.setInt(1, getEmployeeId());							
						preparedStmt.setString(2, clockIn);
						preparedStmt.setString(3, clockOut);
						preparedStmt.setString(4, "Work Day");							
						preparedStmt.setString(5, "-");
						preparedStmt.setString(6, theTime2);
						preparedStmt.setInt(7, PyxisCalendar.getYear(timeIn));
						preparedStmt.setInt(8, PyxisCalendar.getMonth(timeIn));
						preparedStmt.setInt(9, PyxisCalendar.getDay(timeIn));
						preparedStmt.setInt(10, 0);
						
						int z = preparedStmt.executeUpdate();

						ResultSet res = preparedStmt.getGeneratedKeys();
						while(res.next()) {
							//update the global time row index with the new time row being added
							print("Generated ID is " + res.getInt(1));
							setTimeRowNewId(res.getInt(1));
							
							//add the id to the ID array list
							timesAddedIDsAL.add(getTimeRowNewId());
							
						}
						
						// The table is refreshed only when exactly one row was inserted.
						if (z == 1) {

							//update the table of additions only once the addition is complete
							getTimesAdded();
							
							
						} else {
							showWarningMessage("The employee times were not INSERTED. ", "DATABASE ENTRY FAILED");
						}

					} catch (SQLException e) {
						showErrorMessage("The employee times were not INSERTED. ",
								"DATABASE ENTRY FAILED (2)" + NEWLINE + e.getMessage());

						e.printStackTrace();
					} finally {
						//close the connection after error or finishing the entry operation
						dataCon.closeConnection(); 

					} 
			

		} else {
			

			print("value of datesOK " + datesOk);
			print("value of datesGood " + datesGood);
			
			showWarningMessage(errorMessage, "Date Entry Error");
			
			
		}	
		frmDirectTimeInput.toFront();
		
	}


	//debug output, currently disabled
	private void print(String text) {  
	}

    
	public JLabel getEmployeeNameLbl()
	{
		return employeeNameLbl;
	}

	
	public JSpinner getSpinner()
	{
		return fromTimeSpin;
	}
	
	
	public JSpinner getToTimeSpin()
	{
		return toTimeSpin;
	}
	

	public JTable getDirectTimeEntryTable()
	{
		return directTimeEntryTable;
	}
	
	
	
	//------- TIME STAMP CHECKING METHODS
	
	//compare the start and end date along with the current DB entries for a user to see if
	// they are overlapping
	private boolean checkIfTimesOverlap(int stampMonth, String newIn, String newOut) {

		print("Checking dates for overlap line 3875 admin class . . .");

		// Get all the dates on the system for the employee and check that the
		// new dates are not overlapping any dates already there.

		// instantiate database connection object
		PyxisTime dataCon = new PyxisTime();

		// create a connection object
		Connection conn2 = null;

		try {

			conn2 = dataCon.openConnection();

			// Filters by month number only, so rows with the same month in any year are compared.
			// Rows whose TimeOut is "-" are skipped, and this pattern could not parse "-".
			String query = "Select TimeIn, TimeOut from TIMESTAMPTABLE where employeeId=? and  StampMonth =? and TimeOut <>?";

			PreparedStatement preparedStmt = conn2.prepareStatement(query);
			preparedStmt.setInt(1, getEmployeeId());
			preparedStmt.setInt(2, stampMonth);
			preparedStmt.setString(3, "-");

			ResultSet rs = preparedStmt.executeQuery();

			// Align the date format from the spinner to match the DB and module
			Date dateIn = null;
			Date dateOut = null;

			Date newDateIn = null;
			Date newDateOut = null;

			// The stored TimeIn/TimeOut strings and the converted new times are all parsed with
			// this pattern. A string in another form throws ParseException, which ends the loop
			// and leaves datesGood as last set.
			SimpleDateFormat dateformatter = new SimpleDateFormat("dd.MM.yyyy HH:mm"); // this is changed  to the match the database entries

			newDateIn = dateformatter.parse(newIn);
			newDateOut = dateformatter.parse(newOut);

			// loop through the result set

			while (rs.next()) {

				String clockIn = rs.getString("TimeIn");
				String clockOut = rs.getString("TimeOut");

				print("DB Times are IN: " + clockIn + " OUT: " + clockOut);
				print("DB Times are IN: " + newDateIn + " OUT: " + newDateOut);

				dateIn = dateformatter.parse(clockIn);
				dateOut = dateformatter.parse(clockOut);

				// check if the new dates are overlapping

				// if newDateIn is before dateOut AND newDateOut is after
				// dateIn, reject to prevent overlapping dates
				
				if (newDateIn.before(dateOut) && newDateOut.after(dateIn) ) {

					print(" DATE OVERLAP ERROR");
										
					errorMessage += "Dates are overlapping existing dates. " + NEWLINE;
					setDatesGood(false);
					

					// Stops at the first overlap so the false is kept. A row that does not overlap
					// sets true again, so the result is true only when no row overlaps.
					break;
				}

				else {
					print("DATES ARE FINE " + dateOut);
					setDatesGood(true);

				}

			}

		} catch (SQLException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		} finally {
			dataCon.closeConnection();
		}

		// With no matching rows, the value set before the call is returned unchanged.
		return isDatesGood(); 
	}
	
	
	
	// ------ Setter and Getter for the dates good operation
	public void setDatesGood(boolean datesGood) {
		this.datesGood = datesGood;
		
	}
	
	public boolean isDatesGood() {
		return datesGood;
	}
        		

	
//--------for displaying messages in dialog boxes
	
	public static void showMessage(String message, String title) {
        JOptionPane.showMessageDialog(frmDirectTimeInput, message, title, JOptionPane.INFORMATION_MESSAGE);
    }
    
    public void showWarningMessage(String message, String title) {
        JOptionPane.showMessageDialog(frmDirectTimeInput, message, title, JOptionPane.WARNING_MESSAGE);
    }

    public void showErrorMessage(String message, String title) {
        JOptionPane.showMessageDialog(frmDirectTimeInput, message, title, JOptionPane.ERROR_MESSAGE);
    }
	
//------for employee id
    
    public static int getEmployeeId()
	{
		return employeeId;
	}


	public static void setEmployeeId(int employeeId) {
		DirectTimeInputGUI.employeeId = employeeId;
	}



	public int getTimeRowNewId() {
		return timeRowNewId;
	}


	public void setTimeRowNewId(int timeRowNewId) {
		this.timeRowNewId = timeRowNewId;
	}

	//---------THE TABLE OF ADDITIONS TO DIRECT INSERTIONS
	public void getTimesAdded() { 
		
		
		//we need to clear the table vectors here as we need to ensure that there are no duplicates
		atTableColumnNames.clear(); //Holds the column names and data during each refresh!
		// Both vectors are cleared first so a repeat refresh does not duplicate columns or rows.
		atTableRowData.clear(); //Holds the table row data during each refresh
		
		//add the column names        
		atTableColumnNames.add("ID");
		atTableColumnNames.add("Day Type");
		atTableColumnNames.add("Time In");
		atTableColumnNames.add("Time Out");
		
		
		
		// ---now add all the values in the array list to the JTable using lambda expressions and a forEach !
		// -- this will only add the values in the addTimesID array list !
		timesAddedIDsAL.forEach(rowEntryId ->  {
			
			//add all values in the array list to the query
			String sql6 = "select ID, DayType, TimeIn, TimeOut from TIMESTAMPTABLE WHERE ID=?";
			PyxisTime pyT = new PyxisTime();
			Connection con2 = null;
			try{
				
				con2 = pyT.openConnection();
				

				// set all the values for the prepared statement 
				
				PreparedStatement preparedStmt = null;
				preparedStmt = con2.prepareStatement(sql6);

				preparedStmt.setInt(1, rowEntryId);
	
			
				ResultSet rSetS = preparedStmt.executeQuery(); 
					ResultSetMetaData mDataS = rSetS.getMetaData();
					
					int columns = mDataS.getColumnCount();
			
					while(rSetS.next())
						{
						Vector<Object> row = new Vector<Object>(columns);
						
						for (int i = 1; i < columns+1; i++)
							{
							
							row.addElement(rSetS.getObject(i));
							
							}
							atTableRowData.addElement(row);

						}


				
			}catch(SQLException e){e.printStackTrace();}
			finally{
				pyT.closeConnection();
				}
			
				});

		updateAddTimesTable();
		} //end of get data from database for Add Times Screen
	
	
	
	public void updateAddTimesTable()
		{

		 // new JTable() creates a DefaultTableModel, so the cast below holds.
		 TableModel model = directTimeEntryTable.getModel();
		 // Single selection keeps deleteSelectedTime working on one row.
		 directTimeEntryTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		 
		 

		 print("Setting the vectors in the ADD Times Table . .");
		 ((DefaultTableModel)model).setDataVector(atTableRowData, atTableColumnNames);
   
	 	}
	


}
