package com.torrorix.jdbc.driver.xml;

/**
 * Représente un élément de la grammaire
 *
 */

abstract class GrammarElement
{

	//Est-ce que l'élément est optionnel
	boolean optional;

	//Instance de l'analyseur syntaxique qui possède cet élément
	final XmlRequestParser owner;

	//Constructeur
	GrammarElement(XmlRequestParser po)
	{
		// Elements are required unless built with the optional flag.
		this (po, false);
	}

	//Constructeur
	GrammarElement(XmlRequestParser po, boolean pi_bOptional)
	{
		super();
		owner = po;
		optional = pi_bOptional;
	}

	//Entoure la chaine spécifiée par un bloc optionnel si nécessaire.
	protected String wrapOptional(String pi_strText)
	{
		if (optional)
		{
			return "[" + pi_strText + "]";
		}
		else
		{
			return pi_strText;
		}
	}

	//Renvoie une description textuelle de l'élément de grammaire
	String describe()
	{
		// GrammarBlock overrides this. The text ends up in the "... expected" message built by
		// checkRequired.
		return "???";
	}
}
