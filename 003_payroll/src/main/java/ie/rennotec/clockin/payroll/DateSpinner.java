/*
 * Provides a date spinner that starts on tomorrow, steps one day at a time and shows its value as
 * day/month/year.
 */
package ie.rennotec.clockin.payroll;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;
import javax.swing.text.DateFormatter;
import javax.swing.text.DefaultFormatterFactory;

	public class DateSpinner extends JSpinner {
		 
		private static final long serialVersionUID = 1L;
 
	    /**
	     * The calendar starts at the moment of construction, and the constructor shifts it in
	     * place, so each later date is derived from the one before.
	     */
	    Calendar calendar = new GregorianCalendar();
	    
	    public DateSpinner() {
		        // define a calendar date
	             //default tomorrow
	    	     calendar.add(Calendar.DAY_OF_YEAR, 1);
		         Date tomorrow = calendar.getTime();
		         // Stepping back two days from tomorrow makes the lower bound yesterday. For
		         // example, if built on the 10th, the value is the 11th, the minimum the 9th, and
		         // the maximum the 9th a hundred years later.
		         calendar.add(Calendar.DAY_OF_YEAR, -2);
		         Date startDate = calendar.getTime();
		         
		         calendar.add(Calendar.YEAR, 100);
			     Date endDate = calendar.getTime();
		         //create a date model
		         SpinnerDateModel dateModel = new SpinnerDateModel(tomorrow, startDate, endDate, Calendar.DAY_OF_MONTH);
		         //set the model
		         this.setModel(dateModel);
		         //now to format the date as dd/MM/yyyy
		         JFormattedTextField tf = ((JSpinner.DefaultEditor) this.getEditor()).getTextField();
		         DefaultFormatterFactory factory = (DefaultFormatterFactory) tf.getFormatterFactory();
		         DateFormatter formatter = (DateFormatter) factory.getDefaultFormatter();
		          // Change the date format to day/month/year
		         formatter.setFormat(new SimpleDateFormat("dd/MM/yyyy"));
		     }  
	  }
