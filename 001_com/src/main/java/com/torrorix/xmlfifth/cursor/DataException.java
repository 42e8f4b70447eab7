/*
 * Checked exception whose message joins a table name and a row description between text pieces.
 * The pieces come from the XOR helper below, which flips each character by a value picked from its
 * position modulo 5.
 */
package com.torrorix.xmlfifth.cursor;

public class DataException extends Exception
{
	public DataException(String newTable,String newRow)
	{
		super(decodeString("")+newTable+decodeString("")+newRow+"");
	}

	 private static String decodeString(String arg)
	   {
		char[] temp = arg.toCharArray();
		int i=0;
		for(int len=temp.length;i<len;i++){
			char value;
			int ext=i%5;
			switch(ext){
			case 0:value=10;break;
			case 1:value=109;break;
			case 2:value=43;break;
			case 3:value=12;break;
			default:value=40;
			}
			temp[i]^=value ;
		}
		return new String(temp);
	   }
}
