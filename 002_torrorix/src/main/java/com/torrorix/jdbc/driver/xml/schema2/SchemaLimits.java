/*
 * Thresholds read by SchemaHandler and DtdPrinter. They are mutable statics shared by every parse.
 */
package com.torrorix.jdbc.driver.xml.schema2;

public class SchemaLimits
{
    public static int minEnumCount = 10;
    public static int maxEnumValues = 20;
    public static int enumDivisor = 3;

    public static int minIdOccurrences = 10;
    public static int maxAttributeOccurrences = 100;
}
