package com.torrorix.jdbc.driver.xml;

import java.util.Iterator;
import java.util.Properties;

/**
 * Option set with a kind, a mode, a label and properties.
 */
class XmlOptions
{
    int    flags = MODE_PLAIN;
    static final int MODE_NONE = -1;
    static final int MODE_PLAIN = 0;
    static final int MODE_FULL = 1;
    int    kind = TYPE_NONE;            // type d'option
    static final int TYPE_NONE=-1,TYPE_ZERO=0,TYPE_ONE=1,TYPE_TWO=2,TYPE_THREE=3,TYPE_FOUR=4,TYPE_FIVE=5,TYPE_SIX=6,TYPE_SEVEN=7,TYPE_EIGHT=8,TYPE_NINE=9,TYPE_TEN=10,TYPE_ELEVEN=11,TYPE_TWELVE=12,TYPE_THIRTEEN=13;
    Properties properties =  new Properties();
    static final String SCHEMA_NAME = "SCHEMA_NAME";
    static final String FROM_FILE = "FROM_FILE";
    static final String FROM_DB = "FROM_DB";
    static final String READ_ONLY = "READ_ONLY";
    static final String FILE_NAME = "FILE_NAME";
    static final String EMPTY_A =  "";
    static final String   CASE_SENS =  "CASE_SENS"; 
    static final String   REPLACE =  "REPLACE";
    static final String   IGNORE_CONFLICTS =  "IGNORE_CONFLICTS";
    static final String ROOT_TABLE = "ROOT_TABLE";
    static final String EMPTY_F = "";
    static final String ALL ="ALL" ;
    static final String INSERT_ONLY= "INSERT_ONLY";
    static final String   AUTO_UNLOCK =  "AUTO_UNLOCK"; 
    static final String USER_PROPS = "USER_PROPS";
    static final String DB_PROPS = "DB_PROPS";
    static final String JAVA_ENCODING = "JAVA_ENCODING";
    static final String XML_ENCODING = "XML_ENCODING";
    static final String NO_CLOSING_TAGS = "NO_CLOSING_TAGS";    
    static final String ERROR_ON_WARNING = "ERROR_ON_WARNING";
    static final String ERROR_ON_ERROR = "ERROR_ON_ERROR";
    static final String ERROR_ON_FATAL_ERROR = "ERROR_ON_FATAL_ERROR";
    static final String IGNORE_ON_WARNING = "IGNORE_ON_WARNING";
    static final String IGNORE_ON_ERROR = "IGNORE_ON_ERROR";
    static final String IGNORE_ON_FATAL_ERROR = "IGNORE_ON_FATAL_ERROR";
    static final String VALIDATE_VERBOSE = "VALIDATE_VERBOSE";
    String label =  "";

    /**
    * Creates a default <code>XmlOptions</code>.
    */
    public XmlOptions()
    {
        super();
    }

    /**
    * Creates a new <code>XmlOptions</code> with its attributes.
    * @param   type    kind of the option
    * @param   flags   mode of the option
    * @param   keys    key/value pairs stored as properties, may be null
    */
    public XmlOptions(int type, int flags, String[][] keys)
    {
        super();
        setKind(type);
        setFlags(flags);
        if (keys != null)
        {
            // a non-zero flag skips the first bounds check
            boolean checkBounds = XmlDriverException.debugFlag == 0;
            for (int loop = 0; !checkBounds || loop < keys.length; checkBounds = true)
            {
                getProperties().setProperty(keys[loop][0], keys[loop][1]);
                loop++;
            }
        }
    }

    /**
    * Retourne le kind.
    * @return Returns the kind.
    */
    int getKind()
    {
        return kind;
    }

    /**
    * Retourne le label.
    * @return Returns the label.
    */
    String getLabel()
    {
        return label;
    }

    /**
    * Retourne le properties.
    * @return Returns the properties.
    */
    Properties getProperties()
    {
        return properties;
    }

    /**
    * Retourne le flags.
    * @return Returns the flags.
    */
    int getFlags()
    {
        return flags;
    }

    /**
    * Mdifie la valeur de la variable "kind".
    * @param kind
    *         La nouvelle valeur  attribuer " kind".
    */
    void setKind(int kind)
    {
        this.kind = kind;
    }

    /**
    * Mdifie la valeur de la variable "label".
    * @param label
    *         La nouvelle valeur  attribuer " label".
    */
    void setLabel(String label)
    {
        this.label = label;
    }

    /**
    * Mdifie la valeur de la variable "properties".
    * @param properties
    *         La nouvelle valeur  attribuer " properties".
    */
    void setProperties(Properties properties)
    {
        this.properties = properties;
    }

    /**
    * Mdifie la valeur de la variable "flags".
    * @param flags
    *         La nouvelle valeur  attribuer " flags".
    */
    void setFlags(int flags)
    {
        this.flags = flags;
    }

    public String toString()
    {
        String out = "";
        switch (getFlags())
        {
            case XmlOptions.MODE_NONE:
                out = new StringBuffer ( unscrambleText("") ).append(getLabel()).toString();
                return out;
            case XmlOptions.MODE_PLAIN:
                out = unscrambleText("");
                return out;
            case XmlOptions.MODE_FULL:
                out =  unscrambleText("");
                switch (getKind())
                {
                    case XmlOptions.TYPE_NONE:
                        out = new StringBuffer ( out ).append ( unscrambleText("")).toString();
                        if ( XmlDriverException.debugFlag == 0 )
                            break;
                    case XmlOptions.TYPE_ONE:
                        out = new StringBuffer ( out ).append ( unscrambleText("")).toString();
                        if ( XmlDriverException.debugFlag == 0 )
                            break;
                    case XmlOptions.TYPE_TWO:
                        out = new StringBuffer ( out ).append ( unscrambleText("")).toString();
                        if ( XmlDriverException.debugFlag == 0 )
                            break;
                    case XmlOptions.TYPE_THREE: 
                        out = new StringBuffer ( out ).append ( unscrambleText("")).toString();
                        if ( XmlDriverException.debugFlag == 0 )
                            break;
                    case XmlOptions.TYPE_FOUR:
                        out = new StringBuffer ( out ).append ( unscrambleText("")).toString();
                        if ( XmlDriverException.debugFlag == 0 )
                            break;
                    case XmlOptions.TYPE_FIVE:
                        out = new StringBuffer ( out ).append ( unscrambleText("")).toString();
                        if ( XmlDriverException.debugFlag == 0 )
                            break;
                    case XmlOptions.TYPE_SIX:
                        out = new StringBuffer ( out ).append ( unscrambleText("")).toString();
                        if ( XmlDriverException.debugFlag == 0 )
                            break;
                    case XmlOptions.TYPE_ZERO:
                        out = new StringBuffer ( out ).append (unscrambleText("")).toString();
                        if ( XmlDriverException.debugFlag == 0 )
                            break;
                    default:
                        break;
                }
                // a non-zero flag skips the first hasNext() check
                boolean checkNext = XmlDriverException.debugFlag == 0;
                for (Iterator iter = getProperties().keySet().iterator(); !checkNext || iter.hasNext() ; checkNext = true)
                {
                    String currentKey = (String) iter.next();
                    String value = getProperties().getProperty(currentKey);
                    out += " " + currentKey;
                    if (value.length() > 0) {
                        out = new StringBuffer ( out ).append ( "=").append(value).toString();
                    }
                    
                }
                return out;
            default:
                return unscrambleText("");
        }
    }

    private static String unscrambleText ( String out ) 
    {
            char [] c = out.toCharArray();
            for (int loop = 0, len = c.length;loop < len; loop++)
                c[loop] = ( char)(c[loop] ^ (char) ( (loop % 5) == 0 ? 116 : (loop % 5) == 1 ? 103 : (loop % 5) == 2 ? 109 : (loop % 5) == 3 ? 18 : 27 ));
            return new String ( c );
    }
}
