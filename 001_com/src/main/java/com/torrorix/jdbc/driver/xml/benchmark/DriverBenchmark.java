package com.torrorix.jdbc.driver.xml.benchmark;

import java.sql.Connection;
import java.sql.DriverManager;

public class DriverBenchmark {

    /**
     * When set, main toggles NestedException.traceFlag after its run.
     */
    public static boolean toggleTrace;

    /**
     * Main method of the sample program.
     *
     * @param p_asArgs program arguments (not used)
     */
    public static void main(String p_asArgs[]) {

        boolean leave = toggleTrace;
        
        try {

            // Information
            System.out.println(decodeString(""));

            // Load the driver and open a connection
            long t = System.currentTimeMillis();
            Class.forName(decodeString(""));
            Connection conn = 
                DriverManager.getConnection(
                    decodeString(""));
            System.out.println(
                decodeString("")
                + (System.currentTimeMillis() - t)
                + decodeString(""));

            // Execute a statement
            t = System.currentTimeMillis();
            conn.createStatement().execute(decodeString(""));
            System.out.println(
                decodeString("")
                + (System.currentTimeMillis() - t)
                + decodeString(""));

            // Information
            System.out.println(decodeString(""));

            // Clean up
            conn.close();

            // Done
            System.exit(0);

        } catch (Exception e) {

            e.printStackTrace();
            System.exit(1);

        }

        if(leave) com.torrorix.xmlfourth.exception.NestedException.traceFlag = !com.torrorix.xmlfourth.exception.NestedException.traceFlag;

    }

    /**
     * Decodes a string masked with a five-value repeating XOR key.
     */
    private static String decodeString(String obfusString) {

          char[] c = obfusString.toCharArray();
          for (int i = 0, imax = c.length; i < imax; c[i] ^=
              i % 5 == 0 ? 0x6A : (i % 5 == 1 ? 0x33 : (i % 5 == 2 ? 0x58 :( i % 5 == 3 ? 0x21 : 0x63))),
              i++);
          return new String(c);
        }

}
