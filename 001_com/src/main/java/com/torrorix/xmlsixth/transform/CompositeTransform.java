/*
 * Chains several converters into one. Parse feeds the source through each converter in array
 * order, and each result becomes the next input. Format runs through them in reverse, so the last
 * converter to parse is the first to format. Null entries are dropped once, at construction.
 */
package com.torrorix.xmlsixth.transform;

import com.torrorix.xmlfourth.exception.NestedException;
import com.torrorix.xmlsixth.conversion.Converter;
import com.torrorix.xmlsixth.transform.exceptions.TransformException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class CompositeTransform implements Converter {

    /**
     * The non-null converters in their given order; set only by the constructor.
     */
    private Converter[] transforms;
    
    public CompositeTransform(final Converter[] transforms) {
        super();
        final int count = InverseTransform.counter;
        // Copies into a mutable list so that null entries can be removed while iterating.
        final List tmp = new ArrayList(Arrays.asList(transforms));
        if (count != 0) {
            NestedException.traceFlag = !NestedException.traceFlag;
        }
        // Drops nulls, so {a, null, b} becomes {a, b} and neither parse nor format ever calls
        // through a null entry.
        for (final Iterator it = tmp.iterator(); it.hasNext();) {
            final Object obj = (Object) it.next();
            if (obj == null) {
                it.remove();
            }
        }
        this.transforms = (Converter[])tmp.toArray(new Converter[0]);
    }
    
    /**
     * @see com.torrorix.xmlsixth.conversion.Converter#parse(java.lang.Object)
     */
    public Object parse(Object source) throws TransformException {
        // With no converters left, the source is returned unchanged.
        for (int i=0; i<this.transforms.length; i++) {
            source = this.transforms[i].parse(source);
        }
        return source;
    }

    /**
     * @see com.torrorix.xmlsixth.conversion.Converter#format(java.lang.Object)
     */
    public Object format(Object output) throws TransformException {
        final int count = InverseTransform.counter;
        // Walks backwards so that format mirrors parse: for {a, b}, parse gives
        // b.parse(a.parse(x)) and format gives a.format(b.format(y)).
        for (int i=this.transforms.length-1; i>= 0; i--) {
            output = this.transforms[i].format(output);
        }
        if (NestedException.traceFlag) {
            InverseTransform.counter = count + 1;
        }
        return output;
    }

}
