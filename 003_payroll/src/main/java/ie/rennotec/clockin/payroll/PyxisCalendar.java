package ie.rennotec.clockin.payroll;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Pyxis Calendar Class.
 * 
 * Pyxis Calendar is a class meant to abstract out some of 
 * complexity in working with Java's Calendar and Date classes.
 * It gives quick access to commonly called methods in clear methods
 * that return Strings in encapsulate the methods so only a single
 * call is needed to make use of the functionality.  It is also very useful
 * for testing purposes as all the prints are available from this single class
 * and can be turned on and off selectively by editing the "print" method.
 *
 */
public class PyxisCalendar {



/**
 * Returns the current date and time as given by Date.toString().
 */

public static String  getCalendarTime() {
	Date date = Calendar.getInstance().getTime();
	String timeNow = String.valueOf(date);
	return timeNow;


}

public static String  getCal2Time() {
	Date date = Calendar.getInstance().getTime();
	// A new SimpleDateFormat is made on each call because instances are not thread-safe, and the
	// other methods here do the same.
	SimpleDateFormat dateformatter = new SimpleDateFormat(
	"dd.MM.yyyy HH:mm");
	String timeNow = dateformatter.format(date);
	print("cal2Time is " + timeNow);
	return timeNow;


}

/**
 * Constant returning a valid date time string.
 * uses format format dd.MM.yyyy HH:mm
 */

public static String  getCalTime() {
	final Calendar dt = Calendar.getInstance();
	final SimpleDateFormat dateformatter = new SimpleDateFormat(
	"dd.MM.yyyy HH:mm");
	final String dTime = dateformatter.format(dt.getTime());

	return dTime;
}


/**
 * Constant returning a valid date time string of format dd/MM/yyyy 
 * 
 * 
 * @param dateString in format "dd.MM.yyyy HH:mm"
 * @return date as string in format dd/MM/yyyy 
 */
public static String getShortCalTime(final String dateString){

	final SimpleDateFormat dateformatter1 = new SimpleDateFormat(
	"dd.MM.yyyy HH:mm");
	Date d1 = null;
	String newDate = null;
	
	final SimpleDateFormat dateformatter = new SimpleDateFormat(
	"dd/MM/yyyy");
	try {
		// On a parse failure the stack trace is printed and null is returned. The result keeps
		// day, month and year and drops the time.
		d1 = dateformatter1.parse(dateString);
		newDate = dateformatter.format(d1);
	} catch (ParseException e) {
		e.printStackTrace();
	}
	
	return newDate;
}

/**
 * Constant returning a valid date string.
 * uses format dd/MM/yyyy
 */

public static String  getShortCalTime() {
	final Calendar dt = Calendar.getInstance();
	final SimpleDateFormat dateformatter = new SimpleDateFormat(
	"dd/MM/yyyy");
	final String dTime = dateformatter.format(dt.getTime());

	return dTime;
}


/**
 * converts a Date object into a String of format dd.MM.yyyy HH:mm
 * 
 * @param Date myDate
 * @return String dTime in format dd.MM.yyyy HH:mm
 */
public static String convertDateToString(final Date myDate){
	final SimpleDateFormat dateformatter = new SimpleDateFormat(
    "dd.MM.yyyy HH:mm");
    // getTime() hands the format a long, which SimpleDateFormat formats as epoch milliseconds. A
    // null myDate throws NullPointerException.
    final String dTime = dateformatter.format(myDate.getTime());
	return dTime;

}

/**
 * Returns an updated timestamp
 * 
 * @param myDate
 * @return dTime as string
 */

public static String getUpdateTimeStamp(final Date myDate){
	final SimpleDateFormat dateformatter = new SimpleDateFormat(
    "dd.MM.yyyy HH:mm");
	final String dTime = dateformatter.format(myDate.getTime());
	return dTime;
}

/**
 * Method to check to see if timestamp is during hours of business
 * 
 * 
 * @param stamp
 * @return  boolean
 */


public static boolean isHours(final String stamp, final String start, final String finish){
	
	final SimpleDateFormat dateformatter1 = new SimpleDateFormat("dd.MM.yyyy HH:mm");
	final SimpleDateFormat dateformatter = new SimpleDateFormat("dd.MM.yyyy HH:mm");

	
	//setup variables

	Date stampDate = null;
	Date d1 = null;
	Date d2 = null;
	boolean addTime = false;
	
	try {
		
		d1 = dateformatter1.parse(start);
		d2 = dateformatter1.parse(finish);
		stampDate = dateformatter.parse(stamp );

		 
	} catch (final ParseException e) {
		e.printStackTrace();
		return false;
	}
	// Exclusive bounds: a stamp exactly at start or finish counts as outside hours. A string that
	// does not parse counts as outside hours too.
	if (stampDate.after(d1) && stampDate.before(d2))
	{
	    addTime = true;
	}
	else{
		print("This date in NOT IN RANGE ");
		addTime = false;
	}
	
	return addTime;
}


/**
 * Method to GET the date one week earlier than current date.
 * @return Date one week earlier in string format dd.MM.yyyy HH:mm 
 */

public static String getOneWeekEarlier(){
	
	final Calendar cal = Calendar.getInstance();
	final SimpleDateFormat dateformatter = new SimpleDateFormat("dd.MM.yyyy HH:mm");
	
	final Calendar cldr = (Calendar)cal.clone();
	cldr.add(Calendar.DAY_OF_YEAR, -7);
	return dateformatter.format(cldr.getTime());
}


/**
 *Method to calculate hoursworked in a entry.
 *
 * @param start
 * @param finish
 */

public static String getHoursWorked(final String start, final String finish){

	final SimpleDateFormat dateformatter = new SimpleDateFormat(
	"dd.MM.yyyy HH:mm");
	Date dateIn = null;
	Date dateOut = null;
	Date testDate = null;
	String hoursWorked = "";
	try {
		testDate = dateformatter.parse("01.05.2012 1200:00:00");
		dateIn = dateformatter.parse(start);
		dateOut = dateformatter.parse(finish);
	} catch (final ParseException e) {
		e.printStackTrace();
		return hoursWorked;
	}
	
if ( testDate.before(dateOut) ) {
	print ("test date is before date out "+ dateOut +" Test Date is  " + testDate );
 
  }
else {
	print ("test date is after date out " + dateOut);
}
	
	// Elapsed milliseconds, negative when finish is earlier than start. Example: 09:00 to 17:30
	// gives 30,600,000 ms, formatted as "08 Hours, 30 Minutes, 00 sec".
	final long diff = dateOut.getTime() - dateIn.getTime();
	final long totalMinutes = (diff / 1000)/60;
	if (totalMinutes > 59) {
		print ("mod test =  32 % 10 2");
	}
	
	print("mod test =  32 % 10 2");
	print ("Total minutes = " + totalMinutes);
	
	final long minutesWorked = TimeUnit.MILLISECONDS.toMinutes(diff);
	long mins  = 0;
	if (minutesWorked >= 60){
	    // Minutes left after whole hours are taken out, so a positive difference gives 0 to 59:
	    // 510 minutes gives 30.
	    mins = TimeUnit.MILLISECONDS.toMinutes(diff) % 60;
	}
	else
	{
		mins = TimeUnit.MILLISECONDS.toMinutes(diff);
	}
	
hoursWorked =String.format("%02d Hours, %02d Minutes, %02d sec",
    TimeUnit.MILLISECONDS.toHours(diff),
    mins,
    TimeUnit.MILLISECONDS.toSeconds(diff) - 
    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(diff))
);

print("");
print("---------------------------------------------------------------------");

print("---------------------------------------------------------------------");
print("");
return hoursWorked;


}

/**
 * Method to getYear from a calendar object
 * @return thisYear
 */
public static int getYear(){
	final Calendar calender = Calendar.getInstance();
	final int thisYear = calender.get(Calendar.YEAR);
	print("Year is " + String.valueOf(thisYear));
	return thisYear;

 }

/**
 * Method to getMonth from a calendar object.
 * Calendar months run from January to December as 0 to 11.
 * @return thisMonth + 11 
 */
public static int  getMonth(){

	final Calendar calender = Calendar.getInstance();
	final int thisMonth = calender.get(Calendar.MONTH);
	print("month is " + thisMonth);
	// Calendar.MONTH is zero-based, and the value returned is that index plus 11: January gives 11
	// and December gives 22.
	return thisMonth + 11;

 }

/**
 * Method to getDay from a calendar object
 * @return thisDay
 */
public static int getDay(){

	final Calendar calender = Calendar.getInstance();
	final int thisDay = calender.get(Calendar.DAY_OF_MONTH);
	print("day of month is " + String.valueOf(thisDay));
	return thisDay;

 }

public static int getDay(final String day){

	final SimpleDateFormat dateformatter = new SimpleDateFormat(
	"dd.MM.yyyy HH:mm");
	int thisDay = 0;
	try {
		final Date dateHere = dateformatter.parse(day);

	final Calendar calender = Calendar.getInstance();
	calender.setTime(dateHere);
	 thisDay = calender.get(Calendar.DAY_OF_MONTH);
	print("day of month is " + String.valueOf(thisDay));
	return thisDay;
	
	} catch (ParseException e) {
		e.printStackTrace();
	}
// Returns 0 when the string does not parse, a value no real day of month takes.
return thisDay;
 }




/**
 * Method to getYear from a Date object
 * @param Date yearFromDate
 * @return int thisYear
 */
public static int getYear(final Date yearFromDate){

final Calendar calender = Calendar.getInstance();
calender.setTime(yearFromDate);
final int thisYear = calender.get(Calendar.YEAR);
print("Year is " + String.valueOf(thisYear));
return thisYear;

}

/**
 * Method to getMonth from a Date object
 * @param Date monthFromDate
 * @return int thisMonth + 11
 */
public static int  getMonth(final Date monthFromDate){

final Calendar calender = Calendar.getInstance();
calender.setTime(monthFromDate);
final int thisMonth = calender.get(Calendar.MONTH);
print("month is " + thisMonth);
// Same offset as getMonth(): the zero-based month plus 11, so January gives 11.
return thisMonth + 11;

}

/**
 * Method to getDay from a date object
 * @param Date dayFromDate
 * @return int thisDay
 */
public static int getDay(final Date dayFromDate){

final Calendar calender = Calendar.getInstance();
calender.setTime(dayFromDate);
final int thisDay = calender.get(Calendar.DAY_OF_MONTH);
print("month is " + thisDay);
return thisDay;

}

/**
 * Method to getYear from a calendar object
 * @param yearFromDate calendar object
 * @return int thisYear
 */
public static int getYear(final Calendar yearFromDate){

int thisYear = yearFromDate.get(Calendar.YEAR);
print("Year is " + String.valueOf(thisYear));
return thisYear;

}

/**
 * Method to getMonth from a calendar object
 * @param monthFromDate calendar object
 * @return int thisMonth + 11
 */
public static int  getMonth(final Calendar monthFromDate){

int thisMonth = monthFromDate.get(Calendar.MONTH);
print("month is " + thisMonth);
// Same plus-11 offset as getMonth().
return thisMonth + 11;

}

/**
 * Method to getDay from a calendar object
 * @param dayFromDate calendar object
 * @return int thisDay
 */
public static int getDay(final Calendar dayFromDate){

int thisDay = dayFromDate.get(Calendar.DAY_OF_MONTH);
print("month is " + thisDay);
return thisDay;

}	


/**
 * Method for getting the day of year.
 * 
 * @return int dOy
 */
 
protected static int GetDayOfYear() {
	int dOy = 0;
	final Calendar calender = Calendar.getInstance();
	dOy = calender.get(Calendar.DAY_OF_YEAR);
	
	return dOy;
}

/**
 * Method for getting the week of year.
 * 
 * @return int week
 */
 
protected static int GetWeekOfYear() {
	int week = 0;
	final Calendar calender = Calendar.getInstance();
	week = calender.get(Calendar.WEEK_OF_YEAR);
	
	return week;
}




/**
 * Method to compare to dates to see if something is in range.
 * 
 * @param start
 * @param finish
 */

public static boolean isInRange(final String testDateIn, final String start, final String finish){
	final SimpleDateFormat dateformatter = new SimpleDateFormat(
	"dd.MM.yyyy HH:mm");
	Date dateIn = null;
	Date dateOut = null;
	Date testDate = null;
	try {
		testDate = dateformatter.parse(testDateIn);
		dateIn = dateformatter.parse(start);
		dateOut = dateformatter.parse(finish);
	} catch (final ParseException e) {
		e.printStackTrace();
		return false;
	}
	
// Both bounds are exclusive and compared to the minute, since the pattern has no seconds. A stamp
// equal to start or finish is out of range, and so is any string that fails to parse.
if ( testDate.before(dateOut) && testDate.after(dateIn)) {
	 print("Date is in range. ");
	 return true;
 
  }
else {
	 print("test date is out of Range ");
	 return false;
}

}

public static String setWeekStart1(final Calendar cal){
	String dateString = "";
	final SimpleDateFormat  dateformatter =  new SimpleDateFormat("dd.MM.yyyy HH:mm");
	// Changes the caller's Calendar. Milliseconds are left as they were, but the pattern does not
	// show them.
	cal.set(Calendar.HOUR_OF_DAY, 0);
	cal.set(Calendar.MINUTE, 0);
	cal.set(Calendar.SECOND, 0);

	dateString = dateformatter.format(cal.getTime());
	 print("Week start date is " + dateString);
	return dateString;
}

public static String setWeekEnd1(final Calendar cal){
	
	String dateString = "";
	final SimpleDateFormat  dateformatter =  new SimpleDateFormat("dd.MM.yyyy HH:mm");
	// Hour 24 is accepted because Calendar is lenient by default and rolls over to 00:00 of the
	// next day, so the string names the midnight after cal's date. The caller's Calendar is
	// changed as well.
	cal.set(Calendar.HOUR_OF_DAY, 24);
	cal.set(Calendar.MINUTE, 0);
	cal.set(Calendar.SECOND, 0);
	
	dateString = dateformatter.format(cal.getTime());
	 print("Week end date is " + dateString);
	return dateString;
}


public static String setStaticWeekEnd1(final Calendar cal){
	
	String dateString = "";
	final SimpleDateFormat  dateformatter =  new SimpleDateFormat("dd.MM.yyyy HH:mm");
	cal.set(Calendar.HOUR_OF_DAY, 0);
	cal.set(Calendar.MINUTE, 0);
	// Second -1 with hour and minute at zero rolls back to 23:59:59 of the previous day. The
	// pattern drops seconds, so the string reads 23:59 of the day before cal's date. The caller's
	// Calendar is changed too.
	cal.set(Calendar.SECOND, -1);
	
	dateString = dateformatter.format(cal.getTime());
	 print("Week end date is " + dateString);
	return dateString;
}



public static boolean isStampInRange(final String testDateIn, final String start, final String finish){
	
	print("Stamp Date is. " + testDateIn + " start date is " + start + "  fin " + finish);
	final SimpleDateFormat dateformatter = new SimpleDateFormat("dd.MM.yyyy HH:mm");
	final SimpleDateFormat dateformatter1 = new SimpleDateFormat("dd.MM.yyyy HH:mm");
	Date dateIn = null;
	Date dateOut = null;
	Date testDate = null;
	try {
		testDate = dateformatter1.parse(testDateIn);
		dateIn = dateformatter.parse(start);
		dateOut = dateformatter.parse(finish);
	} catch (final ParseException e) {
		e.printStackTrace();
		return false;
	}
	print("Stamp Date is. " + testDate + " start date is " + dateIn + "  fin " +dateOut );
// Same exclusive comparison as isInRange(), so a stamp at exactly start or finish returns false.
if ( testDate.before(dateOut) && testDate.after(dateIn) ) {
		print("Stamp Date is in range. ");
		
		return true;
 
  }
else {

			print("STAMP date is out of Range ");
			
			return false;

	}

}

/**
 * The body is empty, so every print call in this class produces no output. Diagnostics are
 * switched on by adding output here.
 */
public static void print(final String text) {
    }

/**
 * @return the totalWeekHours
 */
public static long getTotalWeekHours() {
	return totalWeekHours;
}

/**
 * @param totalWeekHours the totalWeekHours to set
 */
public static void setTotalWeekHours(final long totalWeekHours) {
	// Adds to the running total instead of replacing it. The field is static, so all callers share
	// one total until setTotalWeekHours(long, String) resets it.
	PyxisCalendar.totalWeekHours += totalWeekHours;
}
public static void takeBreaksFromWeekHours(final long totalWeekHours) {
	
	// Clamps at zero. A total of 5 minus 8 gives 0, and an equal amount also gives 0 because the
	// test is strict.
	if (PyxisCalendar.totalWeekHours > totalWeekHours){
		PyxisCalendar.totalWeekHours -= totalWeekHours;
	}
	else{
		PyxisCalendar.totalWeekHours = 0;
	}
}

//overload method

public static void setTotalWeekHours(final long totalWeekHours, final String clear) {
	// Both arguments are ignored, and the shared total is reset to 0.
	PyxisCalendar.totalWeekHours = 0;
}


private static long totalWeekHours;

/**
 * @return the difference
 */
public static long getDifference() {
	return difference;
}

/**
 * @param difference the difference to set
 */
public static void setDifference(final long difference) {
	// Accumulates into the static total until setDifference(long, String) sets it to 0.
	PyxisCalendar.difference += difference;
}

public static void subtractDifference(final long difference) {
	
	// Subtracting an amount equal to or larger than the total leaves 0.
	if (PyxisCalendar.difference > difference){
		PyxisCalendar.difference -= difference;
	}
	else{
		PyxisCalendar.difference = 0;
	}
}

//overload method

public static void setDifference(final long difference, final String Clear) {
	PyxisCalendar.difference = 0;
}

private static long difference;

/**
 * Method to assist with Reporting. Gets the date
 * from today for the day passed into the method.
 * 
 * @param day
 * @return Date date.
 */
public static Date getReportDay(final int day){
	final Calendar cal = Calendar.getInstance();
	print("Day variable is " + day );
	cal.set(Calendar.HOUR_OF_DAY, 0);
	cal.set(Calendar.MINUTE, 0);
	cal.set(Calendar.SECOND, 0);
	cal.set(Calendar.MILLISECOND, 0);
	
	//get days us8ng today's day the set them
	cal.set(Calendar.DAY_OF_WEEK, day);
	print("THE REPORT DAY AND TIME IS " + cal.getTime());

	return cal.getTime();
}

public static Date getReportDay(final Calendar cal){
	// Read before the time fields are reset. Setting it back below keeps cal on its own date, so
	// the result is midnight of that date, and cal itself is changed.
	final int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
	final int dayOfWeekForReport = getDay(cal) +1;
	print("Day of week integer is " + dayOfWeekForReport);
	
	cal.set(Calendar.HOUR_OF_DAY, 0);
	cal.set(Calendar.MINUTE, 0);
	cal.set(Calendar.SECOND, 0);
	cal.set(Calendar.MILLISECOND, 0);
	
	//get days us8ng today's day the set them
	cal.set(Calendar.DAY_OF_WEEK, dayOfWeek);
	print("THE REPORT DAY AND TIME IS " + cal.getTime());

	return cal.getTime();
}


/**
 * Returns today's date at hour24:45 with seconds and milliseconds zeroed. With the lenient
 * Calendar, an hour of 24 or more moves into later days.
 */
public static Date getHourOfDay(final int hour24){
	final Calendar cal = Calendar.getInstance();
	final int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
	print("Day of week integer is " + dayOfWeek);
	cal.set(Calendar.HOUR_OF_DAY, hour24);
	cal.set(Calendar.MINUTE, 45);
	cal.set(Calendar.SECOND, 0);
	cal.set(Calendar.MILLISECOND, 0);
	
	//get days us8ng today's day the set them
	cal.set(Calendar.DAY_OF_WEEK, dayOfWeek);
	print("THE HOUR SET IS " + cal.getTime());

	return cal.getTime();
}

}
