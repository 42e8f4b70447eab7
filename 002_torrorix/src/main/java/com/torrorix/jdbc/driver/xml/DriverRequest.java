package com.torrorix.jdbc.driver.xml;

import java.util.Iterator;
import java.util.Properties;

/**
 * This class holds one request for the driver: its request type, its
 * command type (for XML requests), its options and a message.
 */
class DriverRequest
{

    // Request Type
    int requestType = INVALID_TYPE;
    /**
     * Fields start as INVALID_TYPE and INVALID_COMMAND, so a request built by the no-arg
     * constructor prints as invalid until its types are set.
     */
    static final int INVALID_TYPE = -1; // Invalid request
    static final int SQL_TYPE = 0; // Pure SQL
    static final int XML_TYPE = 1; // Other non standard commands

    // Command type when the request is XML
    int commandType = INVALID_COMMAND; // Command type (XML)
    static final int INVALID_COMMAND = -1; // Invalid command.
    static final int DROP_SCHEMA_COMMAND = 0; // Command to drop schemas
    static final int SET_SCHEMA_COMMAND = 1; // Command to set schemas
    static final int SYNCHRONIZE_COMMAND = 2; // Command for synchronization
    static final int SET_READONLY_COMMAND = 3;
    // Command to set read-only mode
    static final int LOAD_FILE_COMMAND = 4; // Command to load another file
    static final int CREATE_SCHEMA_COMMAND = 5;
    // Command to create a schema
    static final int CREATE_FILE_COMMAND = 6;
    
    // Further command codes, not printed by toString
    static final int CREATE_XMLFILE_COMMAND = 7;
    static final int TRUNCATE_SCHEMA_COMMAND = 8;
    static final int UNLOCK_FILE_COMMAND = 9;
    static final int CREATE_FOREIGNKEYS_COMMAND = 10;
    static final int DROP_FOREIGNKEYS_COMMAND = 11;
    static final int VALIDATE_COMMAND = 12;
    static final int CREATE_EMPTY_FILE_COMMAND = 13;

    
    // Options
    Properties options = new Properties();
    final static String KEY_SCHEMA_NAME = "SCHEMA_NAME"; // Option key
    final static String KEY_FROM_FILE = "FROM_FILE"; // Option key 
    final static String KEY_FROM_DB = "FROM_DB"; // Option key 
    final static String KEY_READ_ONLY = "READ_ONLY"; // Option key 
    final static String KEY_FILE_NAME = "FILE_NAME"; // Option key 
    final static String KEY_DTD_NAME = "DTD_NAME"; // Option key
    final static String KEY_CASE_SENSITIVE = "CASE_SENS";
    final static String KEY_REPLACE = "REPLACE";
    final static String KEY_IGNORE_CONFLICTS = "IGNORE_CONFLICTS";
    final static String KEY_ROOT_TABLE = "ROOT_TABLE";
    final static String KEY_ROOT_ELT = "ROOT_ELT";
    final static String KEY_ALL = "ALL";
    final static String KEY_INSERT_ONLY = "INSERT_ONLY";
    final static String KEY_AUTO_UNLOCK = "AUTO_UNLOCK";
    final static String KEY_USER_PROPS = "USER_PROPS";
    final static String KEY_DB_PROPS = "DB_PROPS";

    final static String KEY_JAVA_ENCODING = "JAVA_ENCODING";
    final static String KEY_XML_ENCODING = "XML_ENCODING";
    final static String KEY_NO_CLOSING_TAGS = "NO_CLOSING_TAGS";
    final static String KEY_NO_DEFAULT_NS = "NO_DEFAULT_NS";

    final static String KEY_ERROR_ON_WARNING = "ERROR_ON_WARNING";
    final static String KEY_ERROR_ON_ERROR = "ERROR_ON_ERROR";
    final static String KEY_ERROR_ON_FATAL_ERROR = "ERROR_ON_FATAL_ERROR";
	final static String KEY_IGNORE_ON_WARNING = "IGNORE_ON_WARNING";
    final static String KEY_IGNORE_ON_ERROR = "IGNORE_ON_ERROR";
    final static String KEY_IGNORE_ON_FATAL_ERROR = "IGNORE_ON_FATAL_ERROR";
	final static String KEY_VALIDATE_VERBOSE = "VALIDATE_VERBOSE";


    // Message
    // For an invalid request, it is printed by toString
    String message = "";

    public DriverRequest()
    {
    }
    
    /**
     * Initialize a request with the given command and request types.<br>
     * @param comType command type
     * @param reqType request type
     * @param opts optional key/value pairs copied into the options
     */
    public DriverRequest(int comType, int reqType, String[][] opts)
    {
        // Set command type
        setCommandType(comType);
        setRequestType(reqType);
        if (opts != null)
        {
            // Each row must hold at least two entries: index 0 is the key and index 1 the value,
            // and further entries are ignored. A null key or value makes Properties throw, and a
            // repeated key keeps the value of the later row.
            for (int i = 0; i < opts.length; i++)
            {
                getOptions().setProperty(opts[i][0], opts[i][1]);
            }
        }
        // else no options!
    }
    
    int getCommandType()
    {
        return commandType;
    }

    String getMessage()
    {
        return message;
    }
    
    Properties getOptions()
    {
        return options;
    }
    
    int getRequestType()
    {
        return requestType;
    }
    
    void setCommandType(int t)
    {
        commandType = t;
    }

    void setMessage(String message)
    {
        this.message = message;
    }

    void setOptions(Properties p)
    {
        // Stores the given object itself, so later changes made by the caller show in this
        // request; a null here makes toString throw for XML requests.
        options =p;
    } 
    
    void setRequestType(int t)
    {
        requestType = t;
    }
    
    // Debug -------------------
    
    public String toString()
    {
        String res = null;
        switch (getRequestType())
        {
            case SQL_TYPE : res = "SQL request";
                            break;
            case INVALID_TYPE : {
                // With the default empty message this prints "Invalid request: " and nothing more.
                res = "Invalid request: " +getMessage();
                break;
            }
            case XML_TYPE :    
            {
                String name = "";
                // Codes 7 to 13 and any other unlisted code leave the name empty, so only "XML
                // request: " and the options are printed.
                switch (getCommandType())
                {
                    case INVALID_COMMAND : 
                        name+="INVALID COMMAND!!!";
                        break;
                    case DROP_SCHEMA_COMMAND :
                        name+="DROP SCHEMA";
                        break;
                    case SET_SCHEMA_COMMAND : 
                        name+="SET SCHEMA";
                        break;
                    case SYNCHRONIZE_COMMAND :
                        name+="SYNCHRONIZE";
                        break;
                    case SET_READONLY_COMMAND :
                        name+="SET READONLY";
                        break;
                    case LOAD_FILE_COMMAND :
                        name+="LOAD FILE";
                        break;
                    case CREATE_SCHEMA_COMMAND :
                        name+="CREATE SCHEMA";
                        break;
                    case CREATE_FILE_COMMAND :
                        name+="CREATE FILE";
                        break;                            

                }
                res = "XML request: " + name;
                        
                // Keys come out in hash table order, not the order in which they were set.
                Iterator iter = getOptions().keySet().iterator();
                while (iter.hasNext())
                {
                    // Keys and values must be strings; an option stored with another type fails
                    // the cast, or getProperty returns null and the length check throws.
                    String key = (String)iter.next();
                    String value = getOptions().getProperty(key);
                    res+= " " + key;
                    // An empty value prints the key alone, as a flag, for example " READ_ONLY"
                    // instead of " READ_ONLY=".
                    if (value.length()>0)
                    {
                        res+= "="+value;
                    }
                }
                break;
            }
            // Any request type other than -1, 0 or 1 lands here.
            default : res = "Unrecognized!"; break;
        }
        return res;
    }
    
}
