package com.torrorix.xmlseventh.errors.metadata;

public interface TypeInfo {

/*_CCONSTANTS-----------------------------------------------------------------*/
    public static final int FLAG_16 = 0x0000010;

    public static final int FLAG_32 = 0x0000020;

/*_CMETHODS-------------------------------------------------------------------*/
    public String getName();
    /**
     * Gets the common name for the data type.
     *
     * @return the common name of this data type.
     */
    public String getLabel();


    /**
     * Gets a qualified name for the data type.
     *
     * @return a qualified name for this type.
     */
    public String getQualifiedName();


    /**
     * Gets the description of the specified element.
     *
     * @param element the identifier of the element.
     *
     * @return the description.
     */
    public String getEntry(int element);


    /**
     * Gets the Java class implementing this data type.
     *
     * @return the Java class of this data type.
     */
    public Class getType();


    /**
     * Finds and returns the property meta information with the specified title.
     *
     * @param title the property meta information title.
     *
     * @return the property meta information.
     */
    public PropertyInfo findProperty(String title);


    /**
     * Gets all property information for this data type.
     *
     * @return the array of all property information for this data type.
     */
    public PropertyInfo[] getProperties();


    /**
     * Gets the key property information for this data type.
     *
     * @return the key property information for this data type.
     */
    public PropertyInfo getKey();


    /**
     * Gets the schema name, to which this type belongs.
     *
     * @return the schema name.
     */
    public String getSchemaName();


    /**
     * Gets all property information plus all additional properties
     * that this implementation supports.
     *
     * @return the array of all property information plus extra
     *         properties.
     */
    public PropertyInfo[] getAllProperties();

}
/*EOF*/
