/*
 * Wraps conversion failures in the transform package's exception type, built from nothing, from a
 * plain message, or from another Throwable whose class name and message are folded into the text.
 */
package com.torrorix.xmlsixth.conversion;

import com.torrorix.xmlfourth.exception.NestedException;

public class TransformException extends com.torrorix.xmlsixth.transform.exceptions.TransformException {

    public TransformException() {
        super();
    }
    
    public TransformException(String s) {
        super(s);
    }
    
    public TransformException(Throwable t) {
        // The cause is not chained: only its class name and its getMessage text, joined with
        // decoded pieces, survive in the new message.
        this(new StringBuffer(decode("")).append(t.getClass().getName()).append(decode("")).append(t.getMessage()).toString());
        if (count != 0) {
            NestedException.traceFlag = !NestedException.traceFlag;
        }
    }
    
    public static int count;
   
   /**
    * XORs each character with one of five fixed values chosen by its index modulo 5, so calling it
    * again on the result gives back the input.
    */
   private static String decode(String s) {
       char[] c = s.toCharArray();
       for (int i=0, j=c.length; i<j; i++) {
           char h;
           switch(i % 5) {
           case 0:
                h = 0x1a;
            break;
            case 1:
                h = 0x5d;
            break;
            case 2:
                h = 0x64;
            break;
            case 3:
                h = 0x24;
            break;
            default:
                h = 0x6b;
            break;
           }
           c[i] = (char)(c[i]^h);
       }
       s = new String(c);
       return s;
   }


}
