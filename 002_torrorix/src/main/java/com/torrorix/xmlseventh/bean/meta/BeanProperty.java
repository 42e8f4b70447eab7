package com.torrorix.xmlseventh.bean.meta;

import com.torrorix.xmlseventh.util.Ranked;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * One bean property. As a Ranked it carries a rank, and DefaultBeanMetaData sorts getProperties()
 * by it; PropertyMetaData uses registration order as the rank.
 */
public interface BeanProperty extends Ranked {
	
	/**
	 * Label kept apart from title and display name; DefaultBeanMetaData.addProperty sets it from
	 * its label argument.
	 */
	public String getLabel();
	
/**
	 * @return Retourne le nom d'affichage. 
	 * Retourne le nom d'affichage defini pour cette propriete.
	 */
	public String getDisplayName();

	/**
	 * addProperty(name, title) sets both title and display name to this value, so they differ only
	 * when a display name is given separately.
	 */
	public String getTitle();
	
	/** 
	 * Retourne la description courte definie pour cette propriete.
	 * @return  La description courte definie pour cette propriete.
	 */
	public String getShortDescription();

	/** Retourne le nom de cet attribut. */
	public String getName();

	/** Retourne le type de cet attribut. */
	public Class getPropertyType();

	/** <p>Retourne <code>true</code> si les valeurs possible sont à énumérée.
	 * @return <code>true</code> si les valeurs possible sont à énumérée.
	 *
	 * @see #getLabeledEnum()
	 */
	public boolean isLabeledEnum();

	/**
	 * Retourne les valeurs possible, avec un label qui donne une signification à chaque valeur. 
	 * @return les valeurs possible, avec un label qui donne une signification à chaque valeur.
	 * @exception IllegalStateException Aucune enum est définie pour cette propriété (voir isLabeledEnum)
	 */
	public Map getLabeledEnum() throws IllegalStateException;

	/** Retourne <code>true</code> si cette propriete a un type collection. */
	public boolean isCollection();

	/**
	 * Retourne <code>true</code> si cette propriete a un type tableau.
	 * @throws UnsupportedOperationException
	 */
	public boolean isIndexed();
	
	/**
	 * Retourne <code>true</code> si un evt doit etre envoye chaque fois
	 * que la valeur de cette propriete est modifiee.
	 * @return <code>true</code> si un evt doit etre envoye chaque fois que la
	 * valeur de cette propriete est modifiee.
	 */
	public boolean isBound();

	/**
	 * Retourne <code>true</code> si un evt doit etre envoye si la valeur
	 * de cette propriete est changee et peut etre empechee presemnet via
	 * {@link java.beans.PropertyVetoException}.
	 * @return <code>true</code> si un evt doit etre envoye si la valeur
	 * de cette propriete est changee et peut etre empechee presemnet via
	 * {@link java.beans.PropertyVetoException}.
	 */
	public boolean isConstrained();

	/**
	 * Retourne <code>true</code> if this property is writable.
	 */
	public boolean hasWriteMethod();

	/**
	 * Retourne <code>true</code> if this property is readable.
	 */
	public boolean hasReadMethod();

	/**
	 * Retourne la méthode permettant d'acceder à la propriete en lecture.
	 * @return Property getter method.
	 */
	public Method getReadMethod();

	/**
	 * Retourne la méthode permettant d'acceder à la propriete en ecriture.
	 * @return Property setter method.
	 */
	public Method getWriteMethod();

	/**
	 * Retourne <code>true</code> si cette propriete est destinee uniquement
	 * aux developpeurs ou utilisateurs experts.
	 */
	public boolean isExpert();

	/**
	 * Retourne <code>true</code> si cette propriete est particulierement
	 * utile pour un scenario de traitement attendu au vu du nom de la propriete.
	 */
	public boolean isPreferred();

	/**
	 * Retourne <code>true</code> si cette propriete a ete marque comme
	 * destinee a etre cachee de maniere a ne pas interferer
	 * avec d'autres proprietes.
	 */
	public boolean isHidden();

	/**
	 * PropertyMetaData always returns 0 here, independent of getRank.
	 */
	public int getDefaultOrder();
}
