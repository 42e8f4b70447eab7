package com.torrorix.jdbc.driver.xml;

/**
 * Représente un groupe de constituants de la grammaire
 *
 */

abstract class GrammarBlock extends GrammarElement
{

	//Liste des constituants du bloc
	GrammarElement[] elements;

	//Est-ce que les constituants sont séparés par des espaces?
	boolean spaceSeparated;

	//Est-ce qu'il s'agit d'un constituant ou exclusif?
	boolean oneOf;

	//Instance de l'analyseur syntaxique qui possède ce bloc
	final XmlRequestParser parser;

	//Constructeur
	GrammarBlock(XmlRequestParser po, GrammarElement[] pi_aElements, boolean pi_bSpaceSeparated, boolean pi_bOneOf)
	{
		// A block built with this constructor is required.
		this (po, pi_aElements, false, pi_bSpaceSeparated, pi_bOneOf);
	}

	//Constructeur
	GrammarBlock(XmlRequestParser po, GrammarElement[] pi_aElements, boolean pi_bOptional, boolean pi_bSpaceSeparated, boolean pi_bOneOf)
	{
		super(po, pi_bOptional);
		parser = po;
		elements = pi_aElements;
		spaceSeparated = pi_bSpaceSeparated;
		oneOf = pi_bOneOf;
	}

	//Chaine représentant la requête.
	public String toString()
	{
		String strResult = "";
		String strSeparator = " ";
		// The separator shows the kind of block: "/" for alternatives, "-" for an unordered group,
		// " " for a sequence. A separator is also left after the last element.
		if (oneOf)
		{
			strSeparator = "/";
		}
		else if (!spaceSeparated)
		{
			strSeparator = "-";
		}
		for (int i = 0; i < elements.length; i++)
		{
			strResult += elements[i].toString() + strSeparator;
		}
		return wrapOptional("<B>" + strResult + "</B>");
	}

	//Retourne une description textuelle du contenu du groupe
	String describe()
	{
		//Si c'est un groupe de choix, essayer de présenter joliment les
		//différentes possibilités.
		if (oneOf)
		{
			String strResult = "One of : ";
			for (int i = 0; i < elements.length; i++)
			{
				strResult += elements[i].describe();
				if (i < elements.length - 1)
				{
					strResult += ", ";
				}
			}
			return strResult;
		}
		else if (elements.length > 0)
		{
			// A non-choice block is named after its first element only. For example, an ON SCHEMA
			// clause is described as ON's description followed by " block".
			return elements[0].describe() + " block";
		}
		else
		{
			return "Empty block";
		}
	}
}
