/*
 * Links a list of elements to a list of entries as one pair, built from lists, from arrays or from
 * single items. The registry searches these lists in both directions.
 */
package com.torrorix.xmlfifth.model.diff;

import java.util.Arrays;
import java.util.List;

/**
 * Permet d'associer des DiffElement à des DiffEntries
 */
public class ItemPairs {
	
	private List firsts;
	private List seconds;

	/**
	 * Constructeur 
	 */
	public ItemPairs(List firsts, List seconds) {
		// The lists are kept by reference as given. The getters build a new array on each call.
		this.firsts = firsts;
		this.seconds = seconds;
	}

	/**
	 * Constructeur alternatif
	 */
	public ItemPairs(DiffElement[] firsts, DiffEntry[] seconds) {
		this(
			Arrays.asList(firsts),
			Arrays.asList(seconds));
	}

	/**
	 * Constructeur alternatif
	 */
	public ItemPairs(DiffElement first, DiffEntry second) {
		this(
			new DiffElement[] { first },
			new DiffEntry[] { second });
	}

	public DiffElement[] getFirsts() {
		return (DiffElement[])firsts.toArray(new DiffElement[0]);
	}

	public DiffEntry[] getSeconds() {
		return (DiffEntry[])seconds.toArray(new DiffEntry[0]);
	}

}
