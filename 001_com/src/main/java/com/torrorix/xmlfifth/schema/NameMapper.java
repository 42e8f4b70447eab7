package com.torrorix.xmlfifth.schema;

public interface NameMapper {
    /**
     * @param parm1 name
     * @return db name
     */
    String toStoredName(String parm1);

    /**
     * @param parm1 name to adapt
     * @return db name
     */
    String toDbName(String parm1);
}
