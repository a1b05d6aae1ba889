package ie.rennotec.clockin.payroll.database;

import ie.Rennotec.DisplayMessages.Message;
import ie.rennotec.clockin.payroll.PyxisPaths;

import java.sql.Connection;
import java.sql.SQLException;

import javax.sql.DataSource;

/**
 * this class makes a database connection and then holds this
 * connection in a static variable, so that you can get the database
 * connection from DBConnectionObject.getConnection();
 */
public class DBConnectionObject implements PyxisPaths {
    static DataSource dataSource;
    static DBConnectionObject unique;
    static LoginObject lo ;
    static Connection conn ;

    static Message message = new Message();

    public static DBConnectionObject getInstance(){
        if (unique ==null) {
            unique=new DBConnectionObject();
         }
        return unique;
    }

    static public int tryCounter = 0;
    /**
     * The stored login is replaced on every call, even when the instance already exists.
     * getConnection builds its data source from whatever login was stored last.
     */
    public static DBConnectionObject getInstance(LoginObject loginObj){
        lo = loginObj;
        if (unique ==null) {
            unique=new DBConnectionObject();
        }
        return unique;
    }


    /**
     * Builds the data source only while none exists. After that it returns the stored connection
     * without checking whether it is still open. It returns null while there is no login or its
     * data is not ok.
     */
    public static Connection getInitialConnection() {
        if (dataSource==null) {
            if(lo==null || lo.dataOk==false) {

                return null;
            } else {
                PyxisDataSource pds = new PyxisDataSource();
                dataSource = pds.getDataSource(lo);
                try {
                    conn = dataSource.getConnection();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
        return conn;
    }

    /**
     * this method connects to the database if there is no data source yet,
     * then tests the connection and gets a new one if it is closed; it limits
     * the number of connection attempts
     */
    static public Connection getConnection ()
    {
        if (dataSource==null) {
            if(lo==null || lo.dataOk==false) {
                tryCounter++;
                return null;
            } else {
                if (tryCounter >6 || retryCount >5) {
                    // These retries have given up; the next call starts them again.
                    retryCount = 0;
                    return null;
                }
                PyxisDataSource pds = new PyxisDataSource();
                dataSource = pds.getDataSource(lo);
                try {
                    conn = dataSource.getConnection();
                    tryCounter = 0;
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }

        // getConnection and testConnection call each other. retryCount bounds this recursion.
        // testConnection raises it each time the connection is null or closed; once it passes
        // 5 the innermost call gives up and sets it back to 0, and the calls it returns through
        // then stop recursing.
        boolean ok =testConnection() ;
        if ( ok==false && retryCount > 0 && retryCount <5) {
            getConnection();
        }
        return conn;
    }

    static int retryCount = 0;
    private static boolean testConnection() {
        boolean ok = true;
        if(retryCount > 4) {
            message.showWarningMessage("Error while connecting with database. "+ NEWLINE +"Network or Server may be down." , "DB Connection Error");
        }
        // Once more than six calls have found no usable login, the process exits here.
        if(tryCounter > 6) System.exit(0);
        try {
            // Clearing dataSource makes the recursive getConnection build a fresh data source and
            // connection from the stored login.
            if (conn == null || conn.isClosed()) {
                dataSource = null;
                retryCount ++;
                getConnection();
                ok = false;
            } else {
                // A live connection resets the count, so a later failure gets the full number of
                // retries again.
                retryCount = 0;
            }
        } catch (SQLException throwables) {
            dataSource = null;
            throwables.printStackTrace();
            retryCount = 0;
        }
        return ok;
    }

}
