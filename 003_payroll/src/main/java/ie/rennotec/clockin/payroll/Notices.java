package ie.rennotec.clockin.payroll;

import java.sql.Connection;
import java.util.TimerTask;

public class Notices extends TimerTask {

	public Notices() {
	}

	@Override
	public void run() {
		PyxisTime pTime = new PyxisTime();
		pTime.createDailyNoticesTable();
		Connection conn = pTime.openConnection();
		if(conn ==null) {
			return;
		}
		print("NOTICES CLASS HAS BEEN CALLED AT " +PyxisCalendar.getCal2Time());
		Noticeable dailyNotices = new DailyNotice();
		boolean emailSent = false;
		boolean newDaysRequested = dailyNotices.areThereNotices();
		boolean existingDaysCancelled = dailyNotices.areThereDeletedDays();
		//1. are there existing days that need scrapping?
		//2. are there new days that are missing?
		if(!existingDaysCancelled && !newDaysRequested) {
			print("NO NOTICES exist " +PyxisCalendar.getCal2Time());
		} else {
			print("NOTICES exist " +PyxisCalendar.getCal2Time());
			//3. send email
			emailSent = dailyNotices.sendNoticeEmail(existingDaysCancelled, newDaysRequested);
			if(emailSent) {
				boolean daysCleared = false, noticesCleared = false;
				//4. delete the existing days as these days have been cancelled
				if(existingDaysCancelled) {
					daysCleared = dailyNotices.deleteDeletedDays();
				}
				//5. we don't want the same data sent again!
				if(newDaysRequested) {
					noticesCleared = dailyNotices.deleteSentNotices();
				}
				print("email sent - deleted days data deleted: " + daysCleared + " - new days data deleted " + noticesCleared + " - Time: "+ PyxisCalendar.getCal2Time());
				print("NO NOTICES exist " +PyxisCalendar.getCal2Time());	
			}
		}
	}

	public static void print(String text) {
	}
}
