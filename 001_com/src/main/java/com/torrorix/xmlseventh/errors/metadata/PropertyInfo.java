package com.torrorix.xmlseventh.errors.metadata;

import com.torrorix.xmlseventh.util.Ranked;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * Property meta information.
 */
public interface PropertyInfo
        extends Ranked {

/*_CMETHODS-------------------------------------------------------------------*/
    /**
     * Gets the name of this property.
     *
     * @return the property name.
     */
    public String getName();

    /**
     * Gets the title of this property.
     *
     * @return the property title.
     */
    public String getTitle();


    /**
     * Gets the alias name of this property.
     *
     * @return the alias name.
     */
    public String getAlias();


    /**
     * Gets the data type related to this property in SQL.
     *
     * @return the SQL data type.
     */
    public String getSqlType();


    /**
     * Gets the signature of this property.
     *
     * @return the signature.
     */
    public String getSignature();


    /**
     * Gets the data type that owns this property.
     *
     * @return the class of the property's owner.
     */
    public Class getOwnerType();


    /**
     * Checks if this property is a primary property in the data type.
     *
     * @return true if this property is primary.
     */
    public boolean isPrimary();

    /**
     * Gets all additional attributes of this property.
     *
     * @return the map of extra attributes.
     */
    public Map getAttributes() throws IllegalStateException;



    public boolean isNullable();
    public boolean isUnique();
    public boolean isIndexed();
    public boolean isReadOnly();
    public boolean isVisible();
    public boolean isEditable();


    /**
     * Gets the getter method for this property.
     *
     * @return the getter for this property.
     */
    public Method getGetter();


    /**
     * Gets the setter method for this property.
     *
     * @return the setter for this property.
     */
    public Method getSetter();


    public boolean isKey();
    public boolean isGenerated();
    public boolean isTransient();
    public int getRank();

}
/*EOF*/
