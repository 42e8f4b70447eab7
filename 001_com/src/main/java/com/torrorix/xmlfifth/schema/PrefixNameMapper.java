package com.torrorix.xmlfifth.schema;

/**
 * Adapts the prefix.
 *
 */
public class PrefixNameMapper implements NameMapper {
    private String prefix;

    /**
     * Constructor.
     *
     * @param aDefaultPrefix prefix
     */
    public PrefixNameMapper(String aDefaultPrefix) {
        prefix = (aDefaultPrefix == null) ? ""
                                          : aDefaultPrefix;
    }

    /**
     * @param parm1 name
     * @return result
     */
    public String toStoredName(String parm1) {
        return parm1;
    }

    /**
     * @param parm1 name
     * @return result
     */
    public String toDbName(String parm1) {
        return prefix + parm1;
    }
}
