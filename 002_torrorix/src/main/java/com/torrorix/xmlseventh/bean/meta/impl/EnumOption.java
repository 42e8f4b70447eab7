package com.torrorix.xmlseventh.bean.meta.impl;

import com.torrorix.xmlseventh.bean.meta.BeanMetaData;
import com.torrorix.xmlseventh.bean.meta.BeanProperty;
import com.torrorix.xmlseventh.util.data.NamedValue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

/**
 * Class used to define a single element of a Bean enum.
 */
public class EnumOption extends NamedValue {


    /**
     * Basic constructor, set the value and the key
     * @param key  The key to identify this enum value
     * @param value The real value of this enum value.
     */
	public EnumOption(String key, String value) {
		super(key, value);
	}

	/**
	 * Retourne les enum definies pour une propriete quelconque, sous forme d'EnumOption
	 * @param beanMetaData Meta-donnees du bean introspecte.
	 * @param propertyName Le nom de la propriete portant les valeurs possibles.
	 * @return Les valeurs, ou null.
	 */
	public static Collection getEnumOptions(BeanMetaData beanMetaData, String propertyName) {
		// propertyName must be registered on beanMetaData; a null property here would fail on the
		// next line.
		BeanProperty property = beanMetaData.getProperty(propertyName);
		if (property.isLabeledEnum()) {
			Collection result = new ArrayList();
			Map enumOptions = property.getLabeledEnum();
			// Options follow the map's key order. Keys and values must be Strings, or the casts
			// throw ClassCastException.
			Iterator iter = enumOptions.keySet().iterator();
			while (iter.hasNext()) {
				String name = (String) iter.next();
				EnumOption option = new EnumOption(name, (String) enumOptions.get(name));
				result.add(option);
			}
			// Returns a read-only view, or null rather than an empty collection when the property
			// has no enum.
			return Collections.unmodifiableCollection(result);
		} else return null;
	}
}
