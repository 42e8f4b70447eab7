package com.torrorix.xmlseventh.bean.meta;

/**
 * Describes a bean class and its registered properties.
 */
public interface BeanMetaData {

	/** Les tailles possible des icones associées. */
	int ICON_16 = 16;

	/**
	 * Only ICON_16 and ICON_32 are valid for getIcon; DefaultBeanMetaData rejects any other value.
	 */
	int ICON_32 = 32;

	/**
	 * Retourne le nom de ce bean.
	 * @return   Le nom de ce bean.
	 */
	public String getName();

	/**
	 * Retourne le nom d'affichage defini pour ce bean.
	 * @return   Le nom d'affichage defini pour ce bean.
	 */
	public String getDisplayName();

	/** 
	 * Retourne la description courte definie pour ce bean.
	 * @return  La description courte definie pour ce bean.
	 */
	
	public String getShortDescription();

	/**
	 * Retourne le nom de l'icone associee de la taille exprimee.
	 * @param iconKind l'un des {@link #ICON_16} ou {@link #ICON_32}
	 *
	 * @return   Le nom de l'icone associee de la taille exprimee.
	 */
	String getIcon(int iconKind);

	/**
	 * Retourne la classe de ce bean.
	 * @return  Bean class.
	*/
	Class getBeanClass();

	/**
	 * Retourne la propriete du bean dont le nom est passe en parametre.
	 * @param name Property name.
	 * @return     La propriete du bean dont le nom est passe en parametre.
	 */
	BeanProperty getProperty(String name);

	/**
	 * Retourne les proprietes de ce bean.
	 * @return Les proprietes de ce bean.
	 */
	BeanProperty[] getProperties();

	/**
	 * Retourne la propriete par defaut du bean.
	 * @return Default bean property.
	 */
	BeanProperty getDefaultProperty();

	/**
	 * Retourne la categorie definie pour ce bean.
	 * @return    La categorie definie pour ce bean.
	 */
	String getCategory();

	/**
	 * Retourne les proprietes marques comme etant cachees.
	 * @return Hidden properties.
	 */
	BeanProperty[] getHiddenProperties();
}
