/*
 * Keeps a trial expiry date in the user's Java Preferences node, named after this class, and
 * reports whether that date has been reached. startTrial writes an expiry 30 days ahead only when
 * no entry exists. resetTrial overwrites it with a chosen number of days. getTrialStatus reads it
 * back and passes it to isTrialOver. setExpiryDate and isTrialOver encode and decode the stored
 * value, so their steps must stay inverse to each other.
 */
package ie.rennotec.clockin.payroll;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.prefs.Preferences;

public class StatusClass implements PyxisPaths{

    /**
     * Reassigned on each public call, so whichever method runs last sets the node.
     */
    private static Preferences prefs;
    
    // set trial to always start on initial call of method
    // it checks to see if trial timer is already started and if not it creates a new start
    public void startTrial() {
        String dateStarted = "";
        keyName();
        prefs = Preferences.userRoot().node(this.getClass().getName());
        // "000000" marks a missing entry; any stored value, even a past one, is left untouched.
        dateStarted =  prefs.get(keyName(), "000000");
        if(dateStarted.equals("000000")) {
            prefs.put(keyName(), setExpiryDate(30));           
        }
    }
    
    /**
     * Replaces the stored expiry with one daysToExpire from now, whatever was stored before.
     */
    public void resetTrial(int days) {
        keyName();
        prefs = Preferences.userRoot().node(this.getClass().getName());
        prefs.remove(keyName());         
        prefs.put(keyName(), setExpiryDate(days));          
    }
    
    public boolean getTrialStatus() {
        String dateStarted = "";
        prefs = Preferences.userRoot().node(this.getClass().getName());
        dateStarted =  prefs.get(keyName(), "01/01/1970");
        boolean checkTrialOngoing = isTrialOver(dateStarted);
        return checkTrialOngoing;
    }
    
    /**
     * Formats the date as dd/MM/yyyy and swaps each slash for "963" so the text is all digits.
     * reverseThis then reverses and triples it. Negative days give a past date.
     */
    public String setExpiryDate(int daysToExpire) {
        String expiryStringDate = null;
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, daysToExpire);
        expiryStringDate = dateFormat.format(cal.getTime());
        expiryStringDate = expiryStringDate.replace("/", "963");
        return reverseThis(expiryStringDate);
    }
    
    /**
     * checks to see if expire date has passed boolean returned
     * @param dateTrialEnds
     * @return
     */
    public boolean isTrialOver(String dateTrialEnds) {
        // get expiry string .. then set the date back
        // first check if we reach expiry date or if we pass it 
        dateTrialEnds = unReverseThis(dateTrialEnds);
        // Undoes setExpiryDate in reverse order: divide and reverse first, then restore the
        // slashes before parsing.
        dateTrialEnds = dateTrialEnds.replace("963", "/");
        
        boolean trialOngoing = false;
        int comparison = 0;
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        Calendar cal = Calendar.getInstance();
        try {
            Date trialEndsDate = dateFormat.parse(dateTrialEnds);
            // The parsed date is midnight at the start of that day, so compareTo is at least 0
            // from the expiry day onward.
            comparison = cal.getTime().compareTo(trialEndsDate);
        } catch (ParseException e) {
        }
        
        // A ParseException leaves comparison at 0, so an unparseable date also yields true.
        if (comparison >= 0) {
            trialOngoing = true;
        }
        return trialOngoing;
    }
    
    /**
     * Builds the same preferences key on every call, so all methods read and write one entry.
     */
    private String keyName() {
        String APP_NAME_REVERSED = new StringBuilder("Cloud Clock:In").reverse().toString();
        APP_NAME_REVERSED = APP_NAME_REVERSED.replace("I","w");
        APP_NAME_REVERSED = APP_NAME_REVERSED.replace("x","k");
        APP_NAME_REVERSED = APP_NAME_REVERSED.replace("P","s");
        return APP_NAME_REVERSED;
    }
    
    /**
     *  Getting the expiry date *3
     * @param stringToReverse
     * @return
     */
    private String reverseThis(String stringToReverse) {
        String myReversedString = new StringBuilder(stringToReverse).reverse().toString();
        // Non-digit text makes Long.parseLong throw NumberFormatException, which is not caught
        // here.
        long reversedStringAsInt = Long.parseLong(myReversedString);
        reversedStringAsInt *=3;
        String longToString = String.valueOf(reversedStringAsInt);
        return longToString;
    }
    
    private String unReverseThis(String stringToReverse) {
        long reversedStringAsInt = Long.parseLong(stringToReverse);
        // The division is exact for values made by reverseThis, since those were multiplied by 3.
        reversedStringAsInt /=3;
        String longBackToString = String.valueOf(reversedStringAsInt);
        String myReversedString = new StringBuilder(longBackToString).reverse().toString();
        return myReversedString;
    }
    
}
