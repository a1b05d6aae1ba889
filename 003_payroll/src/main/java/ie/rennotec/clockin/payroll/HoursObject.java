/*
 * Carries one employee's worked-hours figures: a float total, a float average per day, and a list
 * of day-off entries, each a String array pairing a day with its description.
 */
package ie.rennotec.clockin.payroll;

import java.util.ArrayList;

public class HoursObject {
	
	private float hoursWorked = 0;
	
	/**
	 * Null until setDaysOffAndDescriptions runs; the setter and getter share the caller's list
	 * instead of copying it.
	 */
	private ArrayList<String[]> daysOffAndDescriptions; //each entry holds a day off and its description
	private float averageDay = 0;

	public float getHoursWorked() {
		return hoursWorked;
	}
	public void setHoursWorked(float hoursWorked) {
		this.hoursWorked = hoursWorked;
	}
	public ArrayList<String[]> getDaysOffAndDescriptions() {
		return daysOffAndDescriptions;
	}
	public void setDaysOffAndDescriptions(ArrayList<String[]> daysOffAndDescriptions) {
		this.daysOffAndDescriptions = daysOffAndDescriptions;
	}
	public float getAverageDay() {
		return averageDay;
	}
	public void setAverageDay(float averageDay) {
		this.averageDay = averageDay;
	}

}
