/*
 * Keeps TreeListeners in an ArrayList and delivers each event to them in registration order on the
 * caller's thread; duplicates are kept, and remove drops only the first equal entry.
 */
package com.torrorix.xmlfifth.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EventDispatcher implements TreeListenerRegistry
{
	private List listeners;
	
	public EventDispatcher()
	{
		listeners=new ArrayList();
	}
	
	public void addListener(TreeListener l)
	{
		listeners.add(l);
	}
	
	public void removeListener(TreeListener l)
	{
		listeners.remove(l);
	}
	
	public void fireEvent(TreeEvent evt)
	{
		Iterator it=listeners.iterator();
		// with the trace flag set, the first pass skips the hasNext() check
		for (int tmp0 = (Container.traceEnabled)?0:1; (tmp0!=0) ? it.hasNext(): true; tmp0 = 1)
		{
			TreeListener listener=(TreeListener)it.next();
			// An exception from one listener stops delivery to the rest.
			listener.onTreeEvent(evt);
		}
	}
}
