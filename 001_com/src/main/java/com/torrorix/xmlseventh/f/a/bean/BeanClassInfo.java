package com.torrorix.xmlseventh.f.a.bean;

import com.torrorix.xmlseventh.util.RankComparator;
import com.torrorix.xmlseventh.errors.metadata.PropertyInfo;
import com.torrorix.xmlseventh.errors.metadata.TypeInfo;
import com.torrorix.xmlseventh.bean.BaseException;
import com.torrorix.xmlseventh.bean.XmlException;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Container class for java bean info.
 *
 * @see PropertyMeta
 */
public class BeanClassInfo 
    implements TypeInfo, 
               Serializable
{
    private transient BeanInfo  beanInfo;

    private Class     beanClass;
    private String    groupName;

    private String    displayName;
    private String    beanName;
    private String    defaultPropertyName;
    private String    shortText;
    private String    longText;
    private String    beanLabel;

    private String [] propertyNames;

    private Map propertyMap = new HashMap();


    /**
     * Construct an instance.
     *
     * @param bnClass      the java bean to introspect.
     * @param label        the qualified name of the bean.
     * @param displayName  the display label of the bean.
     * @param beanName     the name of the bean.
     * @param keyProp      the name of the key property.
     *
     * @exception XmlException if introspecting the bean fails.
     */
    public BeanClassInfo( Class bnClass, 
                          String label, 
                          String displayName, 
                          String  beanName,
                          String  keyProp )
       throws BaseException
    {
        try
        {
            beanInfo = Introspector.getBeanInfo( bnClass );
        }
        catch ( IntrospectionException beanex )
        {
            throw new XmlException( 
                            decode( "" ) 
                          + bnClass.getName() 
                          + "" );
        }

        this.displayName  = displayName;
        this.beanName     = beanName;
        defaultPropertyName   = keyProp;

        beanLabel  = label;

        beanClass = beanInfo.getBeanDescriptor().getBeanClass();
    }

    /**
     *
     */
    public String getName()
    {
        return beanName;
    }

    /**
     *
     */
    public String getLabel()
    {
        return displayName;
    }

    /**
     * Answer the short text (16) or the long text (32).
     */
    public String getEntry( int idx )
    {
        switch ( idx )
        {
            case 16: return shortText;
            case 32: return longText ;
            default: throw new IllegalArgumentException( decode( "" ) );
        }
    }

    /**
     *
     */
    public Class getType()
    {
        return beanClass;
    }

    /**
     *
     */
    public PropertyInfo findProperty( String psignature )
    {
        return (PropertyInfo)propertyMap.get( psignature );
    }

    /**
     *
     */
    public PropertyInfo[] getProperties()
    {
        PropertyInfo [] is = (PropertyInfo [])propertyMap.values().toArray( new PropertyInfo[0] );
        Arrays.sort( is, new RankComparator() );
        return is;
    }

    /**
     *
     */
    public PropertyInfo getKey()
    {
        return findProperty( defaultPropertyName );
    }

    /**
     *
     */
    public String getSchemaName()
    {
        return groupName;
    }

    /**
     * Answer the properties in the order of the registered property
     * names, or null if no names were set.
     */
    public PropertyInfo [] getAllProperties()
    {
        if ( propertyNames == null )
             return null;

        final String [] names = propertyNames;
        PropertyInfo [] props = new PropertyInfo [ names.length ];
        for ( int i = 0; i < props.length; i++ )
            props[i] = findProperty( names[i] );

        return props;
    }


    /**
     * Sets the long text.
     */
    public void setShortText( String message )
    {
        longText = message;
    }

    /**
     * Sets the short text.
     */
    public void setDescription( String message )
    {
        shortText = message;
    }

    /**
     * Register a property with flags and mapped values.
     */
    public void registerMappedProperty( String psignature,
                                 String psqltp,
                                 String pinit,
                                 String pname,
                                 String pmsg,
                                 Map    opts,
                                 boolean bMandatory,
                                 boolean bReadonly,
                                 boolean bVisible )
    {
        registerFlaggedProperty( psignature, psqltp, pinit, pname,
                                 bMandatory, bReadonly, bVisible );
        ((PropertyMeta)findProperty( psignature )).setMappedValues( opts );
        ((PropertyMeta)findProperty( psignature )).setShortDescription( pmsg );
    }

    /**
     * Register a property and set its expert, preferred and hidden flags.
     */
    public void registerFlaggedProperty( String psignature,
                                  String psqltp,
                                  String pinit,
                                  String pname,
                                  boolean bMandatory,
                                  boolean bReadonly,
                                  boolean bVisible )
    {
        registerDescribedProperty( psignature, psqltp, pinit, pname );

        ((PropertyMeta)findProperty( psignature )).setExpert( bMandatory );
        ((PropertyMeta)findProperty( psignature )).setPreferred( bReadonly );
        ((PropertyMeta)findProperty( psignature )).setHidden( bVisible );
    }

    /**
     * Register a property with a title and a display name.
     */
    public void registerDescribedProperty( String psignature,
                                    String psqltp,
                                    String pinit,
                                    String pname )
    {
        registerProperty( psignature, psqltp );
        ((PropertyMeta)findProperty( psignature )).setTitle( pinit );
        ((PropertyMeta)findProperty( psignature )).setDisplayName( pname );
    }

    /**
     * Register a property with a display name.
     */
    public void registerNamedProperty( String psconf,
                                String psptype,
                                String pswrite )
    {
        registerProperty( psconf, psptype );
        ((PropertyMeta)findProperty( psconf )).setDisplayName( pswrite );
    }

    /**
     * Register a property, using the given text as label and title.
     */
    public void registerProperty( String psconf,
                           String psptype )
    {
        addPropertyEntry( psconf );
        ((PropertyMeta)findProperty( psconf )).setLabel( psptype );
        ((PropertyMeta)findProperty( psconf )).setTitle( psptype );
    }

    /**
     * Add an entry for the named bean property.
     *
     * @exception IllegalArgumentException if the bean has no such property.
     */
    public void addPropertyEntry( String psconf )
    {
        final PropertyDescriptor psdesc = findDescriptor( psconf );
        if ( psdesc == null )
            throw new IllegalArgumentException( 
                                  decode( "" )
                                + psconf 
                                + decode( "" ) 
                                + getType().getName() );
        PropertyMeta element = new PropertyMeta( this, psdesc );
        element.setIndex( propertyMap.size() );
        propertyMap.put( psconf, element );
    }

    /**
     *
     */
    public void setDefaultPropertyName( String beanKeyProp )
    {
        defaultPropertyName = beanKeyProp;
    }

    /**
     * Sets the propertyNames attribute of the BeanClassInfo object
     *
     * @param beanPros  The new propertyNames value
     */
    public void setPropertyNames( String [] beanPros )
    {
        propertyNames = beanPros;
    }

    /**
     *
     */
    public void setGroupName( String psgroup )
    {
        groupName = psgroup;
    }


    private PropertyDescriptor findDescriptor( String psconf )
    {
        for ( PropertyDescriptor propDesc : beanInfo.getPropertyDescriptors() )
            if ( propDesc.getName().equals( psconf ) )
                return propDesc;

        return null;
    }

    ////////////////////////////////////////////////////////
    // Methods inherited from Object


    /**
     * Answer the qualified name.
     */
    public String toString()
    {
        return getQualifiedName();
    }

    /**
     * Two type infos are equal when their types have the same name.
     */
    public boolean equals( Object obj )
    {
        return ( obj instanceof TypeInfo )
                     ? ((TypeInfo)obj).getType().getName().equals( getType().getName() )
                     : false;
    }

    /**
     *
     */
    public int hashCode()
    {
        return getType().hashCode();
    }

    /**
     *
     */
    public String getQualifiedName()
    {
        return beanLabel;
    }

    private static String decode( String src )
    {
        char [] chars = src.toCharArray();
        for ( int i = 0, n = chars.length; i < n; i++ )
        {
            int key;
            switch ( i % 5 )
            {
                case 0:  key = 59;  break;
                case 1:  key = 28;  break;
                case 2:  key = 126; break;
                case 3:  key = 62;  break;
                default: key = 114; break;
            }
            chars[i] ^= key;
        }
        return new String( chars );
    }


}
