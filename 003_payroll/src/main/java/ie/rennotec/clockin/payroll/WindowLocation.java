package ie.rennotec.clockin.payroll;

//simple screen coordinates for a window
public class WindowLocation {
	
	/**
	 * Plain screen coordinates, stored exactly as passed in, with no range check.
	 */
	int x,y;
	
	//constructors
	public WindowLocation(int xCord, int yCord){
		x = xCord;
		y = yCord;
	}

}
