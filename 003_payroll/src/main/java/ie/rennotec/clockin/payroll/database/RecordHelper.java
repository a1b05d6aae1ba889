package ie.rennotec.clockin.payroll.database;

import ie.rennotec.clockin.payroll.PyxisPaths;

import java.time.LocalDate;
import java.time.temporal.TemporalField;
import java.time.temporal.WeekFields;
import java.util.Date;
import java.util.Locale;

/**
 *<p><b>Description : </b> Simple methods for checking and validating different data checks.<br/ >
 */

public class RecordHelper implements PyxisPaths 
{
	public static int getPeriodNumber()
	{
		LocalDate ld = LocalDate.now();
		// Week rules come from the default locale, so the same day can give different numbers on
		// machines with different locales.
		TemporalField weekOfYear = WeekFields.of(Locale.getDefault()).weekOfWeekBasedYear();
		int weekNumber = ld.get(weekOfYear);
		
		return weekNumber;
	}
	
	public static int getYear()
	{
		LocalDate ld = LocalDate.now();
		
		// This is the calendar year, not the week-based year. A late-December day can be week 1
		// while this still returns the earlier year.
		int year = ld.getYear();
		
		return year;
	}
	
	/**
	 * Checks dates for correct order.
	 * @param before
	 * @param after
	 * @return true if before is strictly earlier than after
	 */
	public static boolean areDatesInCorrectOrder(Date before, Date after)
	{
		boolean ok = true;
		
    	// Equal dates give false. A null argument throws NullPointerException.
    	if(before.compareTo(after) > -1)
		{
			ok = false;
		}
		
		return ok;
	}
}
