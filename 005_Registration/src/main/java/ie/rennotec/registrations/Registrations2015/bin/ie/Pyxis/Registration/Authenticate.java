/*
 * Signs a user in against a remote MySQL database whose connection details are fetched at
 * construction time. Each constructor runs doLoginWork, which downloads a delimited text, and
 * parseData, which cuts it into encrypted fields and decrypts some of them into instance fields.
 * Every database method then calls connectWithLondon to open a connection from those fields, runs
 * one query or update, and closes it again through leaveLondon in a finally block. The user,
 * application, licence and activation-code operations share the static copy counters and the
 * static frame2 that all dialogs use as parent.
 */
package ie.rennotec.registrations.Registrations2015.bin.ie.Pyxis.Registration;

import ie.Rennotec.DisplayMessages.Message;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Date;

import javafx.stage.Stage;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.apache.commons.io.IOUtils;

public class Authenticate {
    /**
     * Set by connectWithLondon and closed by leaveLondon; callers keep a same-named local that
     * points to the same object.
     */
    Connection conn = null;
    
    /** user copies: product code ; no. of copies ; copies used */
    protected static String userCopies = "1";
    /**
     * Written into the px2 column by updateActivationCode as the middle token.
     */
    protected static int licencedCopies;
    /**
     * Static and shared by all instances; getNumLicencedCopies reads it from userCopies, and
     * updateActivationCode and updateLicenceTable each add one before their update runs, even if
     * that update then fails.
     */
    protected static int copiesUsed = 0;
    /**
     * Joins the three tokens of the px2 value, matching the separator getNumLicencedCopies splits
     * on.
     */
    protected String sep = ";";
    /**
     * Encrypted user name cut from the downloaded text; connectWithLondon decrypts it on every
     * connection.
     */
    String eun;
    /**
     * Holds the cut text until parseData replaces it with its decrypted form.
     */
    String epw;
    protected Authenticate authenticate;
    /**
     * Static, so a Stage-based instance keeps whatever frame an earlier JFrame-based instance set,
     * or this empty frame if none did.
     */
    static JFrame frame2 = new JFrame();
    /**
     * Platform line separator, used to split dialog messages over two lines.
     */
    static String newLine = String.format("%n");
    
    /**
     * Copy count worked out by getNumLicencedCopies; it is 1 until userCopies contains a
     * separator.
     */
    static int nCopies = 1;
    static int licences;
    Message message;
    /**
     * Passed to SharedVariables before the URL is decrypted, and again at the start of setKandV.
     */
    String passThrough = "YOUR_16_CHAR_KEY"; 
    Stage callingStage;
    /**
     * Database path appended after the port in the JDBC URL; parseData decrypts it in place.
     */
    String portAndDBName;
    /**
     * Encrypted value handed to setKandV.
     */
    String kv;
    /**
     * Encrypted host URL; connectWithLondon decrypts it and resolves its host name to an IP
     * address.
     */
    String wh;

    
    

    /**
     * Adopts the given frame as the shared dialog parent and downloads the connection details at
     * once, so the instance is ready for database calls when the constructor returns.
     */
    protected Authenticate(JFrame frame) {

        frame2=frame;
        message = new Message();
        message.setAppMainWindow(frame2);
        doLoginWork();

    }
    
    /**
     * Keeps the stage but points Message at the static frame2, since Message takes a JFrame parent
     * here.
     */
    protected Authenticate(Stage stage) {

        callingStage = stage;
        message = new Message();
        message.setAppMainWindow(frame2);
        doLoginWork();

    }
    
    /**
     * Any failure before parseData leaves the connection fields null, so later connectWithLondon
     * calls cannot build a usable URL.
     */
    private void doLoginWork(){
        SharedVariables.setPassThrough(passThrough);
        String siteData = "";
        URL url = null;
        try {
            try {
                // A bad or undecryptable address ends the login work here with an error dialog,
                // before any network access.
                url = new URL(Crypto.decrypt1("OorTx5Swzp41uNt+w2k8Lly6NluS6nKGLHSwUOeFRvw5m87uj6HcJJSxnBvnh1Qb"));
            } catch (Exception e) {
                e.printStackTrace();
                showErrorMessage("URL Access Error " + e.getMessage(), "Web Access Error");
                return;
            }
            InputStream is = url.openStream();
            try {
                // Reads the whole response into one string, and the finally block closes the
                // stream even if reading fails.
                siteData = IOUtils.toString( is );
            } finally {
                IOUtils.closeQuietly(is);
            }
            // Only reached after a complete read, so parseData never sees partial data.
            parseData(siteData);

            url = null;

            is.close();
        } catch (MalformedURLException e) {
            showErrorMessage("URL Access Error " + e.getMessage(), "Web Access Error");

        } catch (IOException e) {
            showErrorMessage("URL Read Write Error " + e.getMessage(), "Web Read Error");
        }

    }
        
    /** Parse the downloaded site data
     * 
     * Splits the delimited, encrypted connection details and decrypts them.
     */

    private void parseData(String siteData) {
        int sIdx = siteData.indexOf("%");
        int eIdx = siteData.lastIndexOf("%");
        eun = siteData.substring(sIdx+1, eIdx);
        sIdx = siteData.indexOf("[");
        eIdx = siteData.lastIndexOf("]");
        epw = siteData.substring(sIdx+1, eIdx);
        sIdx = siteData.indexOf("{");
        eIdx = siteData.lastIndexOf("}");
        kv = siteData.substring(sIdx+1, eIdx);
        sIdx = siteData.indexOf("(");
        eIdx = siteData.lastIndexOf(")");
        wh = siteData.substring(sIdx+1, eIdx);
        // The same character opens and closes this field, so the first and last positions differ
        // only if it appears twice.
        sIdx = siteData.indexOf("$");
        eIdx = siteData.lastIndexOf("$");
        portAndDBName = siteData.substring(sIdx+1, eIdx);
        
        // Runs before the other two decrypts in this method.
        setKandV(kv);
        try {
            // If decryption fails, the field keeps its encrypted text and the error is only
            // printed.
            portAndDBName = Crypto.decrypt1(portAndDBName);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        try {
            epw = Crypto.decrypt1(epw);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    
    /**
     * Resolves the host part of a URL to a numeric address; a malformed URL or unknown host shows
     * a warning and returns an empty string.
     */
    private String getIpAddress(String urlString){
        String ip = "";
        try
        {
          InetAddress address = InetAddress.getByName(new URL(urlString).getHost());
          ip = address.getHostAddress();
          }
        catch (UnknownHostException e)
        {
            message.showWarningMessage("Internet address error: "+e.getMessage(), "Error");
        e.printStackTrace();
        }
        catch (MalformedURLException e)
        {
            message.showWarningMessage("Internet address error: "+e.getMessage(), "Error");
            e.printStackTrace();
        }
         return ip;
    }
    
    /**
     * <p>Connect with the MySQL service, and return a processed database connection.</p>
     */

    private Connection connectWithLondon(){ 
      
        String ip = null;
        try {
            // If decryption throws, ip stays null and the URL is built with the text "null" as
            // host.
            ip = getIpAddress(Crypto.decrypt1(wh));
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        try {
            // Loads the driver class by name so DriverManager can find it for the jdbc:mysql URL.
            Class.forName("com.mysql.jdbc.Driver" ).newInstance();
            String url = "jdbc:mysql://"+ip+":3306/" +portAndDBName;

            String user = Crypto.decrypt1(eun);
            // The first three characters of the decrypted password are dropped, so "abcXYZ"
            // connects with "XYZ".
            String password = epw.substring(3);
            conn = DriverManager.getConnection( url, user, password );
        } catch ( InstantiationException e) {
            message.showWarningMessage("Error connecting with server: "+e.getMessage(), "Error");
            e.printStackTrace();
        } catch ( IllegalAccessException e) {
            message.showWarningMessage("Error connecting with server: "+e.getMessage(), "Error");
            e.printStackTrace();
        } catch ( ClassNotFoundException e) {
            message.showWarningMessage("Error connecting with server: "+e.getMessage(), "Error");
            e.printStackTrace();
        } catch ( SQLException e) {
            message.showWarningMessage("Error connecting with server: "+e.getMessage(), "Error");
            e.printStackTrace();
        } catch ( Exception e) {
            e.printStackTrace();
        }
        return conn;
    }



    /**
     * <p>Receives a <tt>String</tt> user name and password from <tt>Login</tt> and checks to see if it exists in the database.</p>
     * @param uName 
     * @param pWord
     * @return regNumber Int
     */
    protected int checkIfUserExists( String uName, String pWord){
        int regNumber=0;
        Connection conn = connectWithLondon();

        try {
            String query = "Select * FROM  Users WHERE User_Name=? AND Password=?";
            PreparedStatement preparedStmt = conn.prepareStatement(query);
            preparedStmt.setString (1, uName);
            preparedStmt.setString (2, pWord);

            ResultSet rs = preparedStmt.executeQuery();
            while(rs.next()){
                regNumber = rs.getInt("User_Id");
            }

        } catch (SQLException e) {
            e.printStackTrace();
            message.showWarningMessage("Error retrieving data: "+e.getMessage(), "Error");
        } finally{
            leaveLondon();
        }
        return regNumber ;

    }

    /**
     * <p> Stores user data (User object) in the database.</p>
     * @param user User
     * @return regNumber
     */

    protected int addUserToDatabase(User user){

        Connection conn = connectWithLondon();
        int regNumber =0;

        try {
            String query = "insert into Users(First_Name, Last_Name, Organisation, Address_1, Town_City, County, Telephone, Mobile, Post_Code, Country, User_Name, Password, Date_Joined, Email)"
                    + " values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
            Date thisDate = new Date();
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy"); // format date to dd/MM/yyyy
            String formattedDate = dateFormat.format(thisDate); // get date as String

            PreparedStatement preparedStmt = conn.prepareStatement(query, Statement.RETURN_GENERATED_KEYS);
            preparedStmt.setString(1, user.getFirstName());
            preparedStmt.setString(2, user.getLastName());
            preparedStmt.setString(3, user.getOrg());
            preparedStmt.setString(4, user.getAddress1());
            preparedStmt.setString(5, user.getTownCity());
            preparedStmt.setString(6, user.getCounty());
            preparedStmt.setString(7, user.getTelephone());
            preparedStmt.setString(8, user.getMobile());
            preparedStmt.setString(9, user.getPostCode());
            preparedStmt.setString(10, user.getCountry());
            preparedStmt.setString(11, user.getUserName());
            preparedStmt.setString(12, user.getPassword());
            preparedStmt.setString(13, formattedDate);
            preparedStmt.setString(14, user.getEmailAddress());

           //execute the preparedstatement
            int rows = preparedStmt.executeUpdate();
            ResultSet res = preparedStmt.getGeneratedKeys();
            while (res.next()){
            	log("Generated ID is "+res.getInt(1));
                user.setUserId(res.getInt(1));
                regNumber = res.getInt(1);
            }
            // A row count other than one warns the user, but any key already read is still
            // returned.
            if(rows != 1){
                JOptionPane.showMessageDialog(frame2, "Registration Data was not entered . . . ", "DATABASE ENTRY FAILED", JOptionPane.WARNING_MESSAGE);
            }
        }catch (SQLException e1){
            e1.printStackTrace();
            message.showErrorMessage("Error entering details into the registration database. > "+ newLine+e1, "Incorrect Data Error returned");
            }finally{
                leaveLondon();
            log("London connection now closed.");	
            }
                leaveLondon();
        return regNumber;
    }
    
    /**
     * Inserts an Applications row linking appName to userid with today's date and returns its
     * generated key, or 0. A success dialog appears only when exactly one row was written.
     */
    protected int registerApplication(int userid, String appName){
        Connection conn = connectWithLondon();

        log("User Id is "+userid+ " App Name is "+ appName);
        int regNumber=0;
        try {
            String query = "insert into Applications(App_Name, User_Id, Reg_Date)"

                    + " values (?, ?, ?)";

            Date thisDate = new Date();
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy"); // format date to dd/MM/yyyy
            String formattedDate = dateFormat.format(thisDate); // get date as String

            PreparedStatement preparedStmt = conn.prepareStatement(query, Statement.RETURN_GENERATED_KEYS);
            preparedStmt.setString(1, appName);
            preparedStmt.setInt (2, userid);
            preparedStmt.setString(3, formattedDate);


           int rows = preparedStmt.executeUpdate();
            ResultSet res = preparedStmt.getGeneratedKeys();
            while (res.next()){
            	log("Generated ID is "+res.getInt(1));
                regNumber = res.getInt(1);
            }
            if(rows != 1){
            	showWarningMessage("Registration data was not entered in the Application table. . . ", "DATABASE ENTRY FAILED");
            }
            else{
                showMessage("Your application has been registered."+newLine+"Thank you for registering.", "Data Entered");
            }
        }catch (SQLException e1){
            e1.printStackTrace();
            message.showWarningMessage("Error entering details into Application database. > "+ newLine+e1, "Incorrect Data Error returned.");
        }finally{
            leaveLondon();
            log("London connection now closed.");	
        }
        return regNumber;
    }
    
    /**
     * <p>Closes the current database connection.</p>
     */
    private void leaveLondon(){

        try {
            conn.close();
            log("The London database connection is now closed.");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /**
     * <p> Updates user data (User object) in the database.</p>
     * @param user User
     * @return rows
     */
    protected int updateUserData(User user, int userID){
        Connection conn = connectWithLondon();
        int rows = 0;

        try {
            log("User id being updated is "+userID);
            String query = "UPDATE Users SET First_Name=?, Last_Name=?, Organisation=?, Address_1=?, Town_City=?, County=?, Telephone=?, Mobile=?, "
                    + "Post_Code=?, Country=?, User_Name=?, Password=?, Email=?  WHERE User_Id=?";

            PreparedStatement preparedStmt = conn.prepareStatement(query);
            preparedStmt.setString(1, user.getFirstName());
            preparedStmt.setString(2, user.getLastName());
            preparedStmt.setString(3, user.getOrg());
            preparedStmt.setString(4, user.getAddress1());
            preparedStmt.setString(5, user.getTownCity());
            preparedStmt.setString(6, user.getCounty());
            preparedStmt.setString(7, user.getTelephone());
            preparedStmt.setString(8, user.getMobile());
            preparedStmt.setString(9, user.getPostCode());
            preparedStmt.setString(10, user.getCountry());
            preparedStmt.setString(11, user.getUserName());
            // The password is written as the User holds it, with no transformation here.
            preparedStmt.setString(12, user.getPassword());
            preparedStmt.setString(13, user.getEmailAddress());
            preparedStmt.setInt(14, userID);


            rows = preparedStmt.executeUpdate();
            if(rows == 1){
                showMessage("Your registration details have been updated.", "Data Updated");
            }
            else{
                JOptionPane.showMessageDialog(frame2, "Registration Data was not updated . . . ", "DATABASE ENTRY FAILED", JOptionPane.WARNING_MESSAGE);
            }
        }catch (SQLException e1){
        	e1.printStackTrace();
        	JOptionPane.showMessageDialog(frame2, "Error updating details into Registration Database. > "+ newLine+e1, "Incorrect Data Error returned. ", JOptionPane.INFORMATION_MESSAGE);
        }finally{
            leaveLondon();
            log("London connection now closed.");
        }
        return rows;
    }

    /**
     * <p> Returns the expiry date of the licence for an application.</p>
     * @param appId
     * @throws Exception 
     */
    protected String checkLicenceExists(int appId) throws Exception {

    	log("userId from database is "+appId);
        String eDate = null;
        eDate="00000000";
        Connection conn = connectWithLondon();

        try {
            Statement st = conn.createStatement();
            ResultSet rs2 = st.executeQuery("Select Expiry_Date FROM Licences WHERE App_Id="+appId);

            while(rs2.next()){
                eDate = rs2.getString("Expiry_Date");
                log("E-Date check from London database is "+ eDate);
            }

        } catch (SQLException e) {
            e.printStackTrace();
        } finally{
            leaveLondon();
        }
        return eDate;

    }
    
    
    /**
     * Decrypts the value and hands it to Crypto.setKV, then stores it as the shared pass-through;
     * if decryption fails, the still-encrypted text is stored instead and setKV is skipped.
     */
    private void setKandV(String input){
        SharedVariables.setPassThrough(passThrough);
        try {
            input = Crypto.decrypt1(input);
            Crypto.setKV(input);
        } catch (Exception e) {
            e.printStackTrace();
        }
        SharedVariables.setPassThrough(input);
    }
    
    /**
     * userCopies holds "code;copies;used": "P1;5;2" gives nCopies 5 and copiesUsed 2, while the
     * default "1" has no separator and yields 1. Both counters are static, so the result is shared
     * by every caller.
     */
    protected static int getNumLicencedCopies() {
        if(!userCopies.contains(";")){
            nCopies = 1;
        }
        else{
            String[] codeTokens = userCopies.split(";");
            // Assumes at least three numeric tokens once a separator is present; fewer or
            // non-numeric tokens throw.
            nCopies = Integer.parseInt(codeTokens[1]);
            copiesUsed = Integer.parseInt(codeTokens[2]);
        }
        print("user copies var is "+userCopies);
        print("copies used "+copiesUsed);
        print("Licences total "+nCopies);

        return nCopies;

    }
    
    /**
     * Has an empty body, so the trace calls above produce no output.
     */
    private static void print(String string) {
    }
    
    /**
     * Writes the user's activation state to the AppUsers row with the given id and returns the
     * number of rows changed. px2 is rebuilt as product code, licencedCopies and the already
     * incremented copiesUsed; for example "P1", 5 and copiesUsed 2 store "P1;5;3".
     */
    protected int updateActivationCode(User user, int userID){
        Connection conn = connectWithLondon();
        int rows = 0;
        try {
            copiesUsed++;
            String query = "UPDATE AppUsers SET first=?, last=?,  password=?, days=?, paidUser=?, px2=?, expiryDate=?   WHERE id=?";

            PreparedStatement preparedStmt = conn.prepareStatement(query, Statement.RETURN_GENERATED_KEYS);
            preparedStmt.setString(1, user.getFirstName());
            preparedStmt.setString(2, user.getLastName());
            preparedStmt.setString(3, user.getPassword());
            preparedStmt.setInt(4, user.getDaysLeft());
            preparedStmt.setBoolean(5, user.isPaidUser());
            preparedStmt.setString(6, user.getProductCode()+sep+licencedCopies+sep+copiesUsed+"");
            preparedStmt.setString(7, user.getExpiryDate());
            preparedStmt.setInt(8, userID);


            rows = preparedStmt.executeUpdate();
            if(rows == 1){
                showMessage("Your Activation Code has been confirmed."+newLine+"Thank You . . .", "Data Updated");
            }
            else{
                JOptionPane.showMessageDialog(frame2, "Registration Data was not updated . . . ", "DATABASE ENTRY FAILED", JOptionPane.WARNING_MESSAGE);
            }
        }catch (SQLException e1){
        	e1.printStackTrace();
        	JOptionPane.showMessageDialog(frame2, "Error updating details into the Registration Database. > "+ newLine+e1, "Incorrect Data Error returned. ", JOptionPane.INFORMATION_MESSAGE);
        }finally{
            leaveLondon();
            log("London connection now closed.");
        }
        return rows;
    }
    
    /**
     * Has an empty body, so every log call in this class produces no output.
     */
    private void log(String string) {
    }

   /**
    * The three dialog helpers differ only in icon type and all use the shared frame2 as parent.
    */
   public void showMessage(String message, String title){
           JOptionPane.showMessageDialog(frame2, message, title, JOptionPane.INFORMATION_MESSAGE);
   } 
    public void showWarningMessage(String message, String title){
        JOptionPane.showMessageDialog(frame2, message, title, JOptionPane.WARNING_MESSAGE);
    }
    
    public void showErrorMessage(String message, String title){
        JOptionPane.showMessageDialog(frame2, message, title, JOptionPane.ERROR_MESSAGE);
    }

    /**
     * <p>Returns the number of days left on the licence of the given user.</p>
     * @param userId
     */
    protected int checkLicence( int userId){
        log("userId from database is "+userId);
        int daysLeft = 0;
        Connection conn = connectWithLondon();

        try {
            Statement st = conn.createStatement();
            ResultSet rs2 = st.executeQuery("Select days FROM  AppUsers WHERE id="+userId);

            while(rs2.next()){
                daysLeft = rs2.getInt("days");
            }

        } catch (SQLException e) {
            e.printStackTrace();
        } finally{
            leaveLondon();
        }
        return daysLeft ;

    }

    /**
     * <p>Receive a <tt>String</tt> user-name (entered on a form) and check it is unique in the database.</p>
     * @param uname
     * @return boolean.
     */

    protected boolean checkUniqueUsername( String uname ){
        boolean unique = true;
        log("The user-name we are checking is: "+uname );
        String userName = "un";

        Connection conn = connectWithLondon();

        try {
            Statement st = conn.createStatement();
            ResultSet rs2 = st.executeQuery("Select User_Name FROM Users");

            while(rs2.next()){
                userName = rs2.getString("User_Name");
                if(uname.equals(userName)){
                    unique = false;
                }
                log("User_Name from database is "+ userName);
            }

        } catch (SQLException e) {
            e.printStackTrace();

        }catch (Exception e) {
            e.printStackTrace();
        } finally{
            leaveLondon();
        }

        return unique;
    }

    /**
     * One User object reused by loadExistingUser and recoverUserData, so both return this same
     * instance and a later call overwrites what an earlier caller holds.
     */
    User localUser = new User();

    /**
     * <p> Loads data for existing user</p>
     * @param user
     * @return the loaded user, with user id 0 if not found
     */

    protected User loadExistingUser(User user){

        boolean existingUser = false;

        Connection conn = connectWithLondon();

        try {
            String query = "Select * FROM Users WHERE User_Name=? AND Password=?";
            log(query);
            PreparedStatement preparedStmt = conn.prepareStatement(query);
            preparedStmt.setString(1, user.getUserName());
            preparedStmt.setString(2, user.getPassword());
            ResultSet rs2 = preparedStmt.executeQuery();

            while(rs2.next()){
                localUser.setUserId(rs2.getInt("User_Id"));
                localUser.setFirstName(rs2.getString("First_Name"));
                localUser.setLastName(rs2.getString("Last_Name"));
                localUser.setOrg(rs2.getString("Organisation"));
                localUser.setAddress1(rs2.getString("Address_1"));
                localUser.setTownCity(rs2.getString("Town_City"));
                localUser.setCounty(rs2.getString("County"));
                localUser.setTelephone(rs2.getString("Telephone"));
                localUser.setMobile(rs2.getString("Mobile"));
                localUser.setPostCode(rs2.getString("Post_Code"));
                localUser.setCountry(rs2.getString("Country"));
                localUser.setUserName(Encrypt.decrypt1(rs2.getString("User_Name")));
                localUser.setPassword(Encrypt.decrypt1(rs2.getString("Password")));
                localUser.setEmailAddress(rs2.getString("Email"));
                existingUser = true;
                log("The user was found.");
            }

            // Callers detect a miss by the id being 0.
            if(!existingUser){
                log("The user was NOT found.");
                localUser.setUserId(0);
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }catch (Exception e) {
            e.printStackTrace();
        } finally{
            leaveLondon();
        }

        return localUser;

    }
    
    /**
     * Looks up a user by email and fills only the id, names, decrypted user name and password, and
     * email of localUser. Columns it does not read keep whatever an earlier call stored.
     */
    protected User recoverUserData(String email){

        boolean existingUser = false;

        Connection conn = connectWithLondon();

        try {
            String query = "Select * FROM Users WHERE Email=?";

            log(query);
            PreparedStatement preparedStmt = conn.prepareStatement(query);
            preparedStmt.setString(1, email);
            ResultSet rs2 = preparedStmt.executeQuery();

            while(rs2.next()){
                localUser.setUserId(rs2.getInt("User_Id"));
                localUser.setFirstName(rs2.getString("First_Name"));
                localUser.setLastName(rs2.getString("Last_Name"));
                localUser.setUserName(Encrypt.decrypt1(rs2.getString("User_Name")));
                localUser.setPassword(Encrypt.decrypt1(rs2.getString("Password")));
                localUser.setEmailAddress(rs2.getString("Email"));
                existingUser = true;
                log("The email address was found.");
            }

            if(!existingUser){
                log("The email was NOT found.");
                localUser.setUserId(0);
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }catch (Exception e) {
            e.printStackTrace();
        } finally{
            leaveLondon();
        }

        return localUser;

    }
    
    /**
     * Sets the State flag of the Licences row for appId and returns the number of rows changed,
     * warning when that is not exactly one. It also adds one to the static copiesUsed before the
     * update runs.
     */
    protected int updateLicenceTable(int appId, boolean activated) {
        log("app is is "+appId+ " activated value is "+activated);
        Connection conn = connectWithLondon();
        int rows = 0;
        try {
            copiesUsed++;
            String query = "UPDATE Licences SET State=?  WHERE App_Id=?";

            PreparedStatement preparedStmt = conn.prepareStatement(query);
            preparedStmt.setBoolean(1, activated);

            preparedStmt.setInt(2, appId);


            rows = preparedStmt.executeUpdate();
            if(rows != 1){
                JOptionPane.showMessageDialog(frame2, "London State not changed. . ", "DATABASE ENTRY FAILED", JOptionPane.WARNING_MESSAGE);
            }
        }catch (SQLException e1){
        	e1.printStackTrace();
        	JOptionPane.showMessageDialog(frame2, "Error updating Licence State in the Registration Database. > "+ newLine+e1, "Incorrect Data Error returned. ", JOptionPane.INFORMATION_MESSAGE);
        }finally{
            leaveLondon();
            log("London connection now closed.");
        }
        return rows;
    }
    
   /**
    * Returns the State flag of the Licences row for appId; false when there is no row or the query
    * fails, and the last row wins if there are several.
    */
   protected boolean licenceUsed( int appId){
        boolean licenceUsed = false;
        Connection conn = connectWithLondon();

        try {
            Statement st = conn.createStatement();
            ResultSet rs2 = st.executeQuery("Select State FROM  Licences WHERE App_Id="+appId);

            while(rs2.next()){
                licenceUsed = rs2.getBoolean("State");
            }

        } catch (SQLException e) {
            e.printStackTrace();
        } finally{
            leaveLondon();
        }
        return licenceUsed ;

    }
}
