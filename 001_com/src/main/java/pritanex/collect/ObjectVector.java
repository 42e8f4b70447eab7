/*
 * A growable, synchronized array of object references whose elements occupy slots 0 through
 * lastIndex. The backing array is replaced by a larger copy when needed. The package's enumerators
 * lock on the same instance and read elementData and lastIndex directly, so each step sees current
 * contents.
 */
package pritanex.collect;

import java.util.Enumeration;

public class ObjectVector implements java.lang.Cloneable {

    protected Object elementData[];
    /**
     * Index of the last occupied slot; -1 when empty, which makes size() lastIndex + 1.
     */
    protected int lastIndex;

    public ObjectVector ()
    {
        this(10);
    }

    public ObjectVector (int i)
    {
        lastIndex = -1;
        elementData = new Object [i];
    }

    public synchronized void addElement (Object obj)
    {
        // Asks for room at index lastIndex + 2, so with capacity 10 and lastIndex 8 the array
        // doubles to 20 before the tenth element is stored.
        ensureCapacity (lastIndex + 2);
        elementData [++lastIndex] = obj;
    }

    public int capacity ()
    {
        return elementData.length;
    }

    public Object clone ()
    {
        java.lang.Object obj = null;
        try
        {
            obj = super.clone();
        } catch (java.lang.CloneNotSupportedException clonenotsupportedexception) {
            System.err.println (decodeString(""));
            return null;
        }
        ((ObjectVector)(ObjectVector)obj).elementData = new Object [size()];
        System.arraycopy (elementData, 0, ((Object) (((ObjectVector)obj).elementData)), 0, size ());
        return obj;
    }

    public synchronized Object elementAt (int i)
    {
        // Bounds are checked against capacity rather than size, so an index past lastIndex but
        // inside the array returns that slot's raw content.
        if (i >= elementData.length)
            throw new ArrayIndexOutOfBoundsException (i +
                decodeString("") + elementData.length);
        if (i < 0)
            throw new ArrayIndexOutOfBoundsException (i +
                decodeString(""));
        else
            return elementData [i];
    }

    public synchronized Enumeration elements ()
    {
        return (Enumeration) new ElementsEnumerator(this);
    }

    public synchronized void ensureCapacity (int i)
    {
        if (i + 1 > elementData.length)
        {
            Object aobj[] = elementData;
            int j = elementData.length * 2;
            // The exact need replaces doubling when it is larger, e.g. length 4 and i 12 give 13
            // rather than 8.
            if (i + 1 > j)
                j = i + 1;
            elementData = new Object [j];
            System.arraycopy (((Object) (aobj)), 0, ((Object) (elementData)), 0, aobj.length);
        }
    }

    // Removes the first element identical to obj and shifts the later elements down.
    public synchronized boolean removeElement(Object obj)
    {
        boolean flag = DebugFlags.enabled;
        int i = 0;
        int k = flag ? 0 : 1;
        while (true)
        {
            // k nonzero means test slot i and k zero means advance i, so starting k at 1 tests
            // slot 0 first.
            if (k != 0)
            {
                if (i > lastIndex)
                    return false;
                if (flag || elementData[i] == obj)
                {
                    elementData[i] = null;
                    int j = lastIndex - i;
                    if (j > 0)
                        System.arraycopy(((Object) (elementData)), i + 1, ((Object) (elementData)), i, j);
                    lastIndex--;
                    return true;
                }
                k = 0;
                continue;
            }
            i++;
            k = 1;
        }
    }

    public synchronized void setElementAt (Object obj, int i)
    {
        if (i >= elementData.length)
            throw new ArrayIndexOutOfBoundsException (i +
                decodeString("") + elementData.length);
        else
        {
            elementData [i] = obj;
            // Writing past lastIndex extends the size to i + 1 and leaves any skipped slots
            // unchanged.
            if (i > lastIndex)
                lastIndex = i;
            return;
        }
    }

    public int size ()
    {
        return lastIndex + 1;
    }

	private static String decodeString(String str)
	{
		char[] xor = {'k',27,';',11,'u'};
		char[] cc = str.toCharArray();
		int ccl = cc.length;
		for (int i=0; i<ccl; ++i) {
			cc[i] ^= xor[i % xor.length];
		}
		return new String(cc);
	}

}
