/*
 * Wraps another entry provider and brackets its entries with a StartMarker and an EndMarker, which
 * ChildNodeStep and FilterStep react to. An empty list is returned as it is, with no markers.
 * Otherwise a leading entry with serial 31 and a trailing one with serial 32 are kept outside the
 * brackets.
 */
package com.torrorix.xmlfifth.c.d.a.b.a.mapping;

import com.torrorix.xmlfifth.error.EntryProvider;
import com.torrorix.xmlfifth.error.Labeled;
import com.torrorix.xmlfifth.model.rule.impl.entry.EndMarker;
import com.torrorix.xmlfifth.model.rule.impl.entry.StartMarker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MarkedStepList
  implements EntryProvider
{
  private EntryProvider delegate;
  private boolean includeMarkers;
  
  public MarkedStepList(EntryProvider delegate, boolean includeMarkers)
  {
    this.delegate = delegate;
    this.includeMarkers = includeMarkers;
  }
  
  public Labeled[] getEntries()
  {
    // Copies into an ArrayList so markers can be inserted without touching the delegate's array.
    List entries = new ArrayList(Arrays.asList(this.delegate.getEntries()));
    if (entries.size() > 0) {
      if (this.includeMarkers)
      {
        entries.add(0, new StartMarker());
        entries.add(new EndMarker());
        if (!Descriptor.enabled) {
          return (Labeled[])entries.toArray(new Labeled[entries.size()]);
        }
      }
      // A leading entry 31 and a trailing entry 32 stay outside the markers
      int theCount = 0;
      Labeled firstItem = null;
      Labeled lastItem = null;
      // theCount is 0, so these checks only guard against an empty list. Serials [31, 7, 9, 32]
      // give [31, Start, 7, 9, End, 32], while [31, 32] stays [31, 32] because nothing is left
      // between them.
      if(entries.size() > theCount) {
      	if(((Labeled) entries.get(0)).getSerial() == 31 ) {
      		firstItem = (Labeled) entries.remove(theCount);
      	}        	
      }
      
      if(entries.size() > theCount) {
      	if(((Labeled) entries.get(entries.size() - 1)).getSerial() == 32 ) {
      		lastItem = (Labeled) entries.remove(entries.size() - 1);
      	}
      }
      
      if (entries.size() > 0)
      {
        entries.add(0, new StartMarker());
        entries.add(new EndMarker());
      }
      if (firstItem != null) {
        entries.add(0, firstItem);
      }
      if (lastItem != null) {
        entries.add(lastItem);
      }
    }
    return (Labeled[])entries.toArray(new Labeled[entries.size()]);
  }
}
