package com.torrorix.xmlfifth.model.diff;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Encapsule et automatise les tâches de gestion d'un registre
 * de paires de DiffElement / DiffEntry.
 */
public class PairRegistry {

	private List pairs = new ArrayList();
	
	/**
	 * Constructeur 
	 */
	public PairRegistry() {
	}

	/**
	 * Ajoute une paire au registre
	 */
	public void add(ItemPairs pair) {
		pairs.add(pair);
	}

	/**
	 * Supprime une paire du registre
	 */
	public void remove(ItemPairs pair) {
		// Removal goes by equals, which ItemPairs does not override, so only the same instance is
		// removed.
		pairs.remove(pair);
	}

	/**
	 * @return Retourne un tableau des paires enregistrées
	 */
	public ItemPairs[] getPairs() {
		return (ItemPairs[])pairs.toArray(new ItemPairs[0]);
	}
	
	/**
	 * Retourne les DiffElement associés au DiffEntry donné
	 */
	public DiffElement[] getElements(DiffEntry entry) {
		List list = new ArrayList();
		for (Iterator i = pairs.iterator(); i.hasNext(); ) {
			ItemPairs pair = (ItemPairs)i.next();
			// An entry may sit in several pairs. Elements of every matching pair are gathered, and
			// duplicates are kept. For example, two pairs both naming the entry with element E
			// give [E, E].
			if (Arrays.asList(pair.getSeconds()).contains(entry)) 
				list.addAll(Arrays.asList(pair.getFirsts()));
		}
		return (DiffElement[])list.toArray(new DiffElement[0]);
	}

	/**
	 * Retourne les DiffEntry associés au DiffElement donné
	 */
	public DiffEntry[] getEntries(DiffElement element) {
		List list = new ArrayList();
		for (Iterator i = pairs.iterator(); i.hasNext(); ) {
			ItemPairs pair = (ItemPairs)i.next();
			// Same gathering as getElements, in the other direction. Duplicates are kept and
			// registry order is followed.
			if (Arrays.asList(pair.getFirsts()).contains(element)) 
				list.addAll(Arrays.asList(pair.getSeconds()));
		}
		return (DiffEntry[])list.toArray(new DiffEntry[0]);
	}	
}
