/*
 * Prints the differences of a model pair to standard output. process picks the entries, optionally
 * through a filter, formats each with the formatter and returns the same pair.
 */
package com.torrorix.xmlfifth.difference.printer;

import com.torrorix.xmlfifth.difference.DifferenceFormatter;
import com.torrorix.xmlfifth.difference.format.DiffMessageFormatter;
import com.torrorix.xmlfifth.model.diff.DiffEntry;
import com.torrorix.xmlfifth.model.diff.DifferenceFilter;
import com.torrorix.xmlfifth.model.diff.DifferenceProcessor;
import com.torrorix.xmlfifth.model.diff.ModelPair;

public class DifferencePrinter implements DifferenceProcessor {
	private DifferenceFilter filter;
	private DifferenceFormatter formatter;
	
	public DifferencePrinter( DifferenceFilter filter, DifferenceFormatter formatter) {
		this.filter = filter;
		this.formatter = formatter;
	}
	
	public DifferencePrinter() {
		this( null, new DiffMessageFormatter());
	}
	
	/**
	 * A null filter takes every entry; otherwise select decides. An empty array prints nothing,
	 * and a null from format would throw NullPointerException at toString.
	 */
	public ModelPair process(ModelPair modelPair) {
		DiffEntry[] diffs = this.filter == null ? 
				modelPair.getItemArray() : 
				modelPair.select(this.filter);
		for (int i=0; i<diffs.length; i++) {
			System.out.println( this.formatter.format( diffs[i]).toString());
		}
		return modelPair;
	}

}
