/*
 * Runs as a TimerTask, creating a PyxisClockNPayroll and clicking its btnEmp.
 */
package ie.rennotec.clockin.payroll;

import java.util.TimerTask;

public class ScheduledTask2 extends TimerTask{


	@Override
	public void run() {
		PyxisClockNPayroll clockNPayroll = new PyxisClockNPayroll();
		clockNPayroll.btnEmp.doClick();

	}

}
