package com.torrorix.xmlfifth.c.d.a.formatting;

import com.torrorix.xmlfifth.api.FieldFormatter;
import com.torrorix.xmlfifth.cursor.SequenceStateException;
import com.torrorix.xmlfifth.model.Cell;

import java.util.StringTokenizer;

/**
 * Utility for serialising cells into text fragments.
 */
public class AttributeFormatter {
   /**
    * Formats an individual cell, followed by its payload if it has one.
    *
    * @param cell
    *      cell to format
    * @param formatter
    *      formatter providing the cell syntax
    *
    * @return rendered cell string
    *
    * @throws SequenceStateException
    *       if the formatter fails
    */
   public static StringBuffer formatCell(Cell cell, FieldFormatter formatter)
                         throws SequenceStateException
   {
      StringBuffer text = new StringBuffer(cell.getName());
      text.append(" ");
      text.append(formatter.format(cell));
      text.append(" ");
      if (cell.isEnabled()) {
         text.append(formatter.getPattern());
      }
      else if (cell.getPayload() == null) {
         if (cell.isVisible()) {
            text.append(formatter.getType());
         } else {
            text.append(formatter.getPattern());
         }
      }
      if (cell.getPayload() != null) {
         String surround = "";
         String payload = cell.getPayload().toString();
         if (cell.getLevel() == 12) {
            surround = "";
            payload = quoteSingle(payload);
         }
         text.append(xorText("")).append(surround).append(payload).append(surround);
      }
      return text;
   }


   /**
    * Prefixes the matching tokens of a text that contains a single-quote character
    * with another single quote.
    * @param text given text
    * @return escaped result, or the text itself if it has no single quote
    */
   public static String quoteSingle(String text) {
      if (text.indexOf('\'') == -1) {
         return text;
      } else {
         StringBuffer buffer = new StringBuffer();

         StringTokenizer tokenizer = new StringTokenizer(text, "", true);
         while (tokenizer.hasMoreTokens()) {
            String token = tokenizer.nextToken();
            if (token.equals("")) {
               buffer.append('\'');
            }
            buffer.append(token);
         }

         text = buffer.toString();
         return text;
      }
   }

   private static String xorText(String arg) {
		char[] value = arg.toCharArray();
		int length = value.length;
		for (int i = 0; i < length; i++) {
			int v1 = value[i];
			int v2 = i % 5;
			int key = 87;		// default case
			switch (v2) {
				case 0:
					key = 106;
					break;
				case 1:
					key = 94;
					break;
				case 2:
					key = 9;
					break;
				case 3:
					key = 47;
					break;
			}
			value[i] = (char)(v1 ^ key);
		}
		return new String(value);
	}

	public static int mode;
	/**
	 * Concatenates the names of the supplied cells.
	 *
	 * @param arrCells
	 *      cells to combine
	 *
	 * @return concatenated fragment string
	 */
	public static String concatParts(Cell[] arrCells) {
		StringBuffer result = new StringBuffer();

		for (int i = 0; i < arrCells.length; i++) {
			if (i > 0) {
				result.append("");
			}

			Cell c = arrCells[i];
			String name = c.getName();
			result.append(name);
		}

		String s = result.toString();
		return s;
	}
}
