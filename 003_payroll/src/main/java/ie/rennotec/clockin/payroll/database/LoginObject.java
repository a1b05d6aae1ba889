/*
 * Holds the settings needed to log onto a MySQL server and checks some of them as they are set.
 * The validating setters call the protected checks, which on failure set dataOk to false and
 * append a line to dataErrors, so a caller can set every field and then read both to report all
 * problems at once. Nothing in the class sets dataOk back to true, so one failed check marks the
 * object as failed from then on.
 */
package ie.rennotec.clockin.payroll.database;

import ie.rennotec.clockin.payroll.PyxisPaths;

/**
 *<p><b>Description : </b> Contains/remembers all information necessary to log onto the chosen SQL server<br/ >
 */
public class LoginObject implements PyxisPaths
{
	public boolean dataOk = true;
	/**
	 * The header text is always present, so test dataOk rather than dataErrors to learn whether
	 * any check failed.
	 */
	public String dataErrors = "Please fix the following errors:" + NEWLINE + NEWLINE;
	
	private int id;
	private String databaseIP;
	private String port;
    private String databaseName;
    private String username;
    private String password;
    private boolean auto;
    private int interval = 120;
    
    protected void setId(int id)
    {
    	this.id = id;
    }
    protected int getId()
    {
    	return this.id;
    }
    
    public void setDatabaseIP(String databaseip)
    {
    	// Both checks run and can each add a message. A null value skips the length check but is
    	// reported blank, and a value of only spaces passes the length check but is reported blank
    	// too.
    	isStringTooLong(databaseip, "DatabaseIP", 20);
    	isValueEmpty(databaseip, "DatabaseIP");
    	this.databaseIP = databaseip;
    }
    public String getDatabaseIP()
    {
    	return this.databaseIP;
    }
    
    public void setPort(String port)
    {
    	isStringTooLong(port, "Port", 8);
    	isValueEmpty(port, "Port");
    	this.port = port;
    }
    public String getPort()
    {
    	return this.port;
    }
    
    public void setDatabaseName(String databasename)
    {
    	isStringTooLong(databasename, "DatabaseName", 50);
    	isValueEmpty(databasename, "DatabaseName");
    	this.databaseName = databasename;
    }
    public String getDatabaseName()
    {
    	return this.databaseName;
    }
    
    public void setUsername(String username)
    {
    	this.username = username;
    }
    public String getUsername()
    {
    	return this.username;
    }
    
    public void setPassword(String password)
    {
    	this.password = password;
    }
    public String getPassword()
    {
    	return this.password;
    }
    
    // DataOK and DataErrors handling methods
    protected void isStringTooLong(String string, String fieldName, int maxLen)
    {
    	if(string == null) return;
    	// Length is measured after trimming, so an address of 22 characters that ends in two
    	// spaces passes a limit of 20.
    	if(string.trim().length() > maxLen)
    	{
    		this.dataOk = false;
    		this.dataErrors = dataErrors += "The value for " + fieldName + " is too long."+ NEWLINE;
    	}
    }
    
    protected void isValueEmpty(String value, String fieldName)
    {
    	if(value == null)
    	{
    		this.dataOk = false;
    		this.dataErrors = dataErrors += "The field " + fieldName + " cannot be blank." + NEWLINE;
    		return;
    	}
    	else if(value.trim().length() == 0)
    	{
    		this.dataOk = false;
    		this.dataErrors = dataErrors += "The field " + fieldName + " cannot be blank." + NEWLINE;
    	}
    }
    
    protected void isValueEmpty(int value, String fieldName)
    {
    	// Any value below 1, including negatives, is reported as zero.
    	if(value < 1)
    	{
    		this.dataOk = false;
    		this.dataErrors = dataErrors += "The field " + fieldName + " cannot be zero." + NEWLINE;
    	}
    }
    
    protected void isValueEmpty(float value, String fieldName)
    {
    	// The cut-off is 0.001, so 0.0005 counts as empty.
    	if(value < 0.001f)
    	{
    		this.dataOk = false;
    		this.dataErrors = dataErrors += "The 'float' value for field, " + fieldName + ", is too small." + NEWLINE;
    	}
    }

    protected void isValueEmpty(double value, String fieldName)
    {
    	if(value < 0.001)
    	{
    		this.dataOk = false;
    		this.dataErrors = dataErrors += "The 'double' value for field, " + fieldName + ", is too small." + NEWLINE;
    	}
    }
    
    protected String autoTrimString(String value, int maxLen)
    {
    	// Null becomes an empty string, and a long value keeps its first maxLen characters.
    	if(value == null) return "";
    	if(value.trim().length() > maxLen)
    	{
    		return value.substring(0, maxLen);
    	}
    	return value;
    }
    
    protected void isValueTooLow(double value, String fieldName, double minValue)
    {
    	if(value < minValue)
    	{
    		this.dataOk = false;
    		this.dataErrors = dataErrors += "The value for field, " + fieldName + ", is less than the minimum value allowed." + NEWLINE;
    	}
    }
    
    protected void isValueTooHigh(double value, String fieldName, double maxValue)
    {
    	if(value > maxValue)
    	{
    		this.dataOk = false;
    		this.dataErrors = dataErrors += "The value for field, " + fieldName + ", is greater than the maximum value allowed." + NEWLINE;
    	}
    }
    
	public void setAuto(boolean auto) 
	{
		this.auto = auto;
	}
	public boolean isAuto() 
	{
		return this.auto;
	}
	public int getInterval() {
		return interval;
	}
	public void setInterval(int interval) {
		this.interval = interval;
	}
}
