package pritanex.collect;

import java.util.Enumeration;
import java.util.NoSuchElementException;

class ElementsEnumerator implements Enumeration
{
    ObjectVector vector;
    int index;

    public boolean hasMoreElements ()
    {
        synchronized (vector)
        {
            return index <= vector.lastIndex;
        }
    }

    public Object nextElement ()
    {
        synchronized (vector)
        {
            if (index > vector.lastIndex)
                throw new NoSuchElementException (decodeString(""));
            else
                return vector.elementData [index++];
        }
    }

    ElementsEnumerator (ObjectVector vector)
    {
        this.vector = vector;
        index = 0;
    }

	private static String decodeString(String str)
	{
		char[] xor = {'(','\u0004','\u0017','q','O'};
		char[] cc = str.toCharArray();
		int ccl = cc.length;
		for (int i=0; i<ccl; ++i) {
			cc[i] ^= xor[i % xor.length];
		}
		return new String(cc);
	}

}
