/*
 * Holds the metadata for one bean property, first copied from a java.beans PropertyDescriptor and
 * then overridden by the registration setters of BeanClassInfo. The PropertyInfo answers reuse the
 * descriptor flags: expert answers isKey, preferred isGenerated, hidden isTransient, bound
 * isIndexed and constrained isReadOnly. Setting mapped values marks the property as primary and
 * supplies its attributes. Nullability is tested against a class that is looked up on first use
 * and kept in a static field.
 */
package com.torrorix.xmlseventh.f.a.bean;

import com.torrorix.xmlseventh.errors.metadata.PropertyInfo;

import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * Contains details about the property (attribute) of a java bean.
 *
 */
class PropertyMeta
    implements PropertyInfo,
    Serializable
{
    /**
     * Construct an instance.
     */
    public PropertyMeta( BeanClassInfo type,
                         PropertyDescriptor desc )
    {
        // Title and label both start as the descriptor's display name;
        // BeanClassInfo.registerProperty then replaces both with its given text.
        owner = type;
        name = desc.getName();
        propertyType = desc.getPropertyType();
        shortDescription = desc.getShortDescription();
        title = desc.getDisplayName();
        label = desc.getDisplayName();

        expert = desc.isExpert();
        preferred = desc.isPreferred();
        hidden = desc.isHidden();

        bound = desc.isBound();
        constrained = desc.isConstrained();
        readMethod = desc.getReadMethod();
        writeMethod = desc.getWriteMethod();

    }

    public String getName()
    {
        // Answers the display name set during registration, not the descriptor's name; it stays
        // null until setDisplayName is called.
        return displayName;
    }

    public String getSqlType()
    {
        // The short description serves as the SQL type; it starts as the descriptor's text and
        // registerMappedProperty replaces it with its message argument.
        return shortDescription;
    }

    public String getSignature()
    {
        return name;
    }

    public Class getOwnerType()
    {
        // Returns the property's value type from the descriptor, not the bean class held in owner.
        return propertyType;
    }

    public boolean isPrimary()
    {
        return mappedValues != null;
    }

    public Map getAttributes()
        throws IllegalStateException
    {
        // MapEntryInfo.collectEntries checks isPrimary before calling this, so a property without
        // mapped values gives null there instead of this exception.
        if ( !isPrimary() )
            throw new IllegalStateException( decode( "" ) );

        return mappedValues;
    }

    public boolean isNullable()
    {
        // The class is resolved on the first call and then shared by all instances; a failed
        // lookup is rethrown as NoClassDefFoundError.
        Class clazz = lookupClass;
        if ( clazz == null )
        {
            try
            {
                clazz = Class.forName( decode( "" ) );
            }
            catch ( ClassNotFoundException cnf )
            {
                throw new NoClassDefFoundError( cnf.getMessage() );
            }

            lookupClass = clazz;
        }
        // True when the property type is that class or one of its subtypes.
        return clazz.isAssignableFrom( getOwnerType() );
    }

    public boolean isUnique()
    {
        throw new UnsupportedOperationException();
    }

    public boolean isIndexed()
    {
        return bound;
    }

    public boolean isReadOnly()
    {
        return constrained;
    }

    public boolean isVisible()
    {
        // Visibility depends only on a write method being present, and editability only on a read
        // method; the hidden flag plays no part.
        return getSetter() != null;
    }

    public boolean isEditable()
    {
        return getGetter() != null;
    }

    public Method getGetter()
    {
        return readMethod;
    }

    public Method getSetter()
    {
        return writeMethod;
    }

    public boolean isKey()
    {
        // registerFlaggedProperty stores its mandatory argument in the expert flag, so that
        // argument decides the key answer.
        return expert;
    }

    public boolean isGenerated()
    {
        // Holds the read-only argument of registerFlaggedProperty, stored through setPreferred.
        return preferred;
    }

    public boolean isTransient()
    {
        // Holds the visible argument of registerFlaggedProperty, stored through setHidden.
        return hidden;
    }


    /**
     * Answer the registration index.
     */
    public int getIndex()
    {
        return index;
    }

    /**
     * Sets the index attribute of the PropertyMeta object
     *
     * @param namedex  The new index value
     */
    public void setIndex( int namedex )
    {
        // BeanClassInfo.addPropertyEntry passes the map size before inserting, so the first
        // registered property gets 0 and the next gets 1.
        index = namedex;
    }

    /**
     * Set the hidden flag.
     */
    public void setHidden( boolean b )
    {
        hidden = b;
    }

    /**
     * Set the preferred flag.
     */
    public void setPreferred( boolean b )
    {
        preferred = b;
    }

    /**
     * Set the expert flag.
     */
    public void setExpert( boolean b )
    {
        expert = b;
    }

    /**
     * Set the mapped values for this element.
     */
    public void setMappedValues( Map opts )
    {
        mappedValues = opts;
    }

    /**
     * Answer the signature.
     */
    public String toString()
    {
        return getSignature();
    }


    public String getTitle()
    {
        return title;
    }

    public String getAlias()
    {
        return label;
    }

    public void setBound( boolean bind )
    {
        bound = bind;
    }

    public void setTitle( String sqlt )
    {
        title = sqlt;
    }

    public void setConstrained( boolean sqld )
    {
        constrained = sqld;
    }

    public void setShortDescription( String sqln )
    {
        shortDescription = sqln;
    }

    public void setLabel( String shml )
    {
        label = shml;
    }

    public void setDisplayName( String dbln )
    {
        displayName = dbln;
    }

    public int getRank()
    {
        // Every property reports rank 0, so all properties tie on rank when they are compared.
        return 0;
    }

    private static String decode( String src )
    {
        char [] chars = src.toCharArray();
        for ( int i = 0, n = chars.length; i < n; i++ )
        {
            int key;
            switch ( i % 5 )
            {
                case 0:  key = 108; break;
                case 1:  key = 116; break;
                case 2:  key = 15;  break;
                case 3:  key = 88;  break;
                default: key = 102; break;
            }
            chars[i] ^= key;
        }
        return new String( chars );
    }

    final BeanClassInfo owner;

    private PropertyDescriptor descriptor;

    private boolean     preferred;
    private boolean     hidden;
    private boolean     expert;

    private boolean     bound;
    private boolean     constrained;

    private Method      readMethod;
    private Method      writeMethod;

    private Class       propertyType;
    private Map         mappedValues;

    private int         index;


    private String shortDescription;
    private String     displayName;
    private String     name;
    private String     title;
    private String     label;

    private static Class lookupClass;
}
