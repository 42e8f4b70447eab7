/*
 * Command-line tool: with exactly one argument it prints that argument encoded by
 * BooleanParser.xorEncode with SnpsXmlConnection.secretKey, otherwise it prints usage.
 */
package com.torrorix.jdbc.driver.xml;

import com.torrorix.xmlfourth.util.BooleanParser;

public class SnpsXmlEncoder {

	public static void main(String[] args) {
		if(args.length == 1){
			System.out.println("The encoded password is:");
			System.out.println(BooleanParser.xorEncode(args[0], SnpsXmlConnection.secretKey));
		} else {
			System.out.println("Examplesoft XML Password Encoder.");
			System.out.println("Usage: java "+SnpsXmlEncoder.class.getName()+" password_to_encode");
		}
	}
	
}
