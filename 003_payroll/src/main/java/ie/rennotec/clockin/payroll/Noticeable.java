package ie.rennotec.clockin.payroll;

public interface Noticeable {

	// store a notice until we are ready to send it.
	public boolean insertDailyNotice(int employeeRecordNumber, int day);

	// are there new notices waiting to be sent?
	public boolean areThereNotices();
	
	// are there deleted days waiting to be sent?
	public boolean areThereDeletedDays();

	// build and send the notice email
	public boolean sendNoticeEmail(boolean areThereDeletedDays, boolean areThereNotices);

	public boolean deleteSentNotices();
	
	public boolean deleteDeletedDays();

}
