package com.torrorix.xmlfifth.writer;

import com.torrorix.res.SnpResRDB;
import com.torrorix.xmlfourth.reflect.Config;

/**
 * Exception thrown when for any reason a {@link DocumentWriter} cannot process
 * successfully a document.
 *
 */
@SuppressWarnings("serial")
public class WriteException extends Exception
{
   /**
    * Constructor.
    */
   public WriteException()
   {
      super();
   }

   /**
    * Constructor.
    * @param message reson for the write exception.
    */
   public WriteException(final String message)
   {
      super(message);
   }

   /**
    * Constructor.
    * @param cause cause for the write exception.
    */
   public WriteException(final Throwable cause)
   {
      super(new Config(SnpResRDB.getResourceString(decode(""))).format(
         new Object[] {cause.getClass().getName(), cause.getMessage()}));
   }

   /**
    * Decodes an obfuscated string literal.
    * @param string string to decode.
    * @return decoded string.
    */
   private static String decode(final String string)
   {
      final char[] ch = string.toCharArray();
      final int length = ch.length;
      for (int i = 0; i < length; ++i)
      {
         final int distance = i % 5;
         switch (distance)
         {
            case 0 :
               ch[i] ^= 63;
               break;
            case 1 :
               ch[i] ^= 107;
               break;
            case 2 :
               ch[i] ^= 59;
               break;
            case 3 :
               ch[i] ^= 84;
               break;
            default :
               ch[i] ^= 64;
               break;
         }
      }
      return(new String(ch));
   }

} // EOF // WriteException
