package com.torrorix.jdbc.driver.xml;

/**
 * Représente une règle de grammaire décrivant une commande XmlLoad
 *
 */

class GrammarRule
{

	//Corps de la commande.
	GrammarBlock body;

	//Id de la commande
	int commandId;

	//Instance de l'analyseur syntaxique qui possède cet élément
	final XmlRequestParser owner;

	//Constructeur
	GrammarRule(XmlRequestParser po, int pi_lCommandId, GrammarBlock pi_oBody)
	{
		super();
		owner = po;
		commandId = pi_lCommandId;
		body = pi_oBody;
	}

	//Chaine représentant la requête.
	public String toString()
	{
		// This is a debug form of the rule: the body text wrapped in <C>...</C>. Matching reads
		// only body and commandId.
		return "<C>" + body.toString() + "</C>";
	}
}
