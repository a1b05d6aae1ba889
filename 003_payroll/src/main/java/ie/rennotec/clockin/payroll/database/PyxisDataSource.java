package ie.rennotec.clockin.payroll.database;

import javax.sql.DataSource;

import org.apache.commons.dbcp.ConnectionFactory;
import org.apache.commons.dbcp.DriverManagerConnectionFactory;
import org.apache.commons.dbcp.PoolableConnectionFactory;
import org.apache.commons.dbcp.PoolingDataSource;
import org.apache.commons.pool.ObjectPool;
import org.apache.commons.pool.impl.GenericObjectPool;

public class PyxisDataSource 
{
	public DataSource getDataSource(LoginObject conObj) 
	{
		try 
		{
		    // A missing driver is only printed. The data source is still built, and the failure
		    // shows when a connection is opened.
		    Class.forName("com.mysql.jdbc.Driver");
		}
		catch(ClassNotFoundException e) 
		{
		    e.printStackTrace();
		}
		// Table look-ups with a null catalog search this database only, not every one on the server.
		String conStr = "jdbc:mysql://"+ conObj.getDatabaseIP() +":" + conObj.getPort()+"/"
	    		+ conObj.getDatabaseName() + "?nullDatabaseMeansCurrent=true";
		String username = conObj.getUsername();
		String password = conObj.getPassword();
	
		DataSource ds = setupDataSource(conStr, username, password);
		return ds;
	}
	public static DataSource setupDataSource(String connectURI, String username, String password) {
	      //
	      // First, we'll import the database driver class. For
	      // Commons DBCP, the database driver must be loaded using
	      // the standard Class.forName approach.
		try 
		{
		    Class.forName("com.mysql.jdbc.Driver");
		}
		catch(ClassNotFoundException e) 
		{
		    e.printStackTrace();
		}
		
	      //
	      // Next, we'll create a ConnectionFactory that the
	      // pool will use to create Connections.
	      // We'll use the DriverManagerConnectionFactory,
	      // using the connect string and credentials passed in.
	      //
	      ConnectionFactory connectionFactory =
	          new DriverManagerConnectionFactory(connectURI, username, password);
	      //
	      // Now we'll create the PoolableConnectionFactory, which wraps
	      // the "real" Connections created by the ConnectionFactory with
	      // the classes that implement the pooling functionality.
	      //
	      GenericObjectPool connectionPool = new GenericObjectPool(null);
	      // No statement pool and no validation query are used. Connections default to read-write
	      // with auto-commit on. The constructor attaches the factory to connectionPool.
	      PoolableConnectionFactory poolableConnectionFactory =
	          new PoolableConnectionFactory(connectionFactory,
	                                        connectionPool,
	                                        null, null, false, true);
	      //
	      // Finally, we create the PoolingDataSource itself,
	      // passing in the object pool we created.
	      //
	      ObjectPool dataSourcePool =
	          new GenericObjectPool(poolableConnectionFactory);
	  	// Moves the factory to dataSourcePool, the pool the data source borrows from. Without
	  	// this, closed connections would go back to connectionPool.
	  	poolableConnectionFactory.setPool(dataSourcePool);
	      PoolingDataSource dataSource =
	          new PoolingDataSource(dataSourcePool);
	      
	      return dataSource;
	}
}
