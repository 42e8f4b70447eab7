/*
 * Test listener that stores each TreeEvent in the owning test case's mLastEvent. It calls
 * Assert.fail if an earlier event is still stored, so the test must clear mLastEvent between
 * actions and each action may raise at most one event. The failure message is a decoded prefix
 * followed by the stale event.
 */
package com.torrorix.xmlfifth.model;

import com.torrorix.rdb.model.SnpsRDBModelChangeListenerTestCase;

import junit.framework.Assert;

final class SingleEventListener implements TreeListener
{
	final SnpsRDBModelChangeListenerTestCase target;

	SingleEventListener(final SnpsRDBModelChangeListenerTestCase parent)
	{
		target = parent;
	}
    
	public void onTreeEvent(TreeEvent evt)
	{
		if (target.mLastEvent != null)
			Assert.fail(new StringBuffer(xorDecode(""))
					.append(target.mLastEvent).toString());
		target.mLastEvent = evt;
	}

	// Reverses the XOR obfuscation of string literals.
	private static String xorDecode(String x)
	{
		// XORs each character with a key picked by index mod 5, using this class's own five key
		// values.
		char[] a = x.toCharArray();
		int l = a.length; 
		for (int i=0; i<l; i++)
		{
			int j=i;
			int k;
			switch (i % 5)
			{
				case 0:
					k = 55;
					break;
				case 1:
					k = 68;
					break;
				case 2:
					k = 10;
					break;
				case 3:
					k = 126;
					break;
				default:
					k = 55;
					break;
			}
			a[j] = (char)(a[j] ^ k);
		}
		return new String(a);
	}
}
