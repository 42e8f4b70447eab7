package com.torrorix.xmlfifth.model.diff;

import com.torrorix.xmlfifth.model.Model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Associe deux modèles. Utilisée pour encapsuler un ensemble
 * de différences entre deux modèles. 
 */
public class ModelPair {

	private Model first;
	private Model second;
	private Collection items;

	/**
	 * Constructeur
	 */
	public ModelPair(Model first, Model second) {	
		items = new ArrayList();
		this.first = first;
		this.second = second;
	}

	/**
	 * Clone le patch
	 * @return Un nouveau patch identique mais disjoint
	 */
	public ModelPair copy() {		
		// The copy shares both models and every entry object. Only the item list is new, and it is
		// filled directly with the existing entries and their counterparts.
		ModelPair copy = new ModelPair(getFirst(), getSecond());
		copy.items.addAll(items);
		return copy;
	}

	/**
	 * Ajoute une différence au patch
	 */
	public void add(DiffEntry dif) {
		// The entry is stored before its counterpart, so items keep insertion order with each
		// counterpart right after its entry.
		items.add(dif);
		if (dif instanceof Difference) {
			Difference thisDif = (Difference)dif;
			// createInverse must not return null here, or the linking below throws.
			Difference thatDif = thisDif.createInverse();
			// Both sides are linked to each other so that remove can later find the partner
			// through getInverse.
			thisDif.setInverse(thatDif);
			thatDif.setInverse(thisDif);					
			items.add(thatDif);
		}
	}

	/**
	 * Ajoute un ensemble de différences au patch
	 */	
	public void addAll(Collection difs) {
		for (Iterator i = difs.iterator(); i.hasNext(); ) {
			add((DiffEntry)i.next());
		}
	}

	/**
	 * Enlève une entrée du patch
	 */
	public void remove(DiffEntry dif) {
		// Collection.remove takes out only the first equal occurrence.
		items.remove(dif);
		if (dif instanceof Difference) {
			Difference thisDif = (Difference)dif;
			// The current counterpart may be null. In that case only this entry is removed.
			Difference thatDif = thisDif.getInverse();
			if (thatDif != null)
				items.remove(thatDif);
		}
	}

	/**
	 * Enlève un ensemble d'entrées du patch
	 */
	public void removeAll(Collection difs) {
		for (Iterator i = difs.iterator(); i.hasNext(); ) {
			remove((DiffEntry)i.next());
		}
	}
	
	/**
	 * Sélectionne les différences correspondant à un filtre donné
	 */ 
	public DiffEntry[] select(DifferenceFilter filter) {
		List list = new ArrayList();
		for (Iterator i = items.iterator(); i.hasNext(); ) {
			DiffEntry item = (DiffEntry)i.next();
			// The filter sees each entry with both models. Matches keep patch order.
			if (filter.accepts(item, getFirst(), getSecond()))
					list.add(item); 
		}
		return (DiffEntry[])list.toArray(new DiffEntry[0]);			
	}

	/**
	 * @return Le tableau d'items de différence du patch
	 */
	public DiffEntry[] getItemArray() {
		return (DiffEntry[])items.toArray(new DiffEntry[0]);
	}


	/**
	 * @return Retourne le premier modèle encapsulé
	 */
	public Model getFirst() {
		return first;
	}

	/**
	 * @return Retourne le deuxième modèle encapsulé
	 */
	public Model getSecond() {
		return second;
	}

	/**
	 * Retourne le modèle associé au nombre donné
	 * @param modelNumber Le numéro de modèle
	 * @return Le premier modèle si 1, le second si 2  
	 */
	public Model getModel(int modelNumber) {
		// Only 1 and 2 are valid. Any other number throws IllegalArgumentException.
		switch(modelNumber) {
			case 1 : return getFirst();
			case 2 : return getSecond();
			default : throw new IllegalArgumentException("Bad model number: " + modelNumber);
		}
	}

	
}
