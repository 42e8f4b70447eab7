/*
 * Holds a minimum and maximum occurrence count. A maximum of -1 prints as "n", so new
 * Cardinality(0,-1) reads "Cardinality 0 to n".
 */
package com.torrorix.jdbc.driver.xml.annotationfilter;

public class Cardinality 
{
    private int min, max; 
    
    public Cardinality (int aMin, int aMax) {min=aMin; max=aMax;}

    public int getMax () {return max;};
    public int getMin () {return min;};
    public boolean equals(Object o) {
    	return ((Cardinality) o).min==this.min && ((Cardinality) o).max==this.max;
    }
    public String toString() {return "Cardinality "+min+" to "+((max==-1) ? "n" : String.valueOf(max));
    }
}
