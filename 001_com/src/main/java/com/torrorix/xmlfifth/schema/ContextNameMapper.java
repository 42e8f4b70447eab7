package com.torrorix.xmlfifth.schema;

import com.torrorix.xmlfifth.model.NameUniquifier;
import com.torrorix.xmlfifth.model.Platform;

/**
 * Uses the table name space to resolve names.
 *
 */
public class ContextNameMapper implements NameMapper {
    private NameUniquifier resolver;
    private Platform target;

    /**
     * @param parm1 name resolver
     * @param parm2 target namespace
     */
    public ContextNameMapper(NameUniquifier parm1, Platform parm2) {
        setResolver(parm1);
        setTarget(parm2);
    }

    /**
     * @param parm1 name
     * @return the name unchanged
     */
    public String toStoredName(String parm1) {
        return parm1;
    }

    /**
     * @param parm1 name to resolve
     * @return resolved name
     */
    public String toDbName(String parm1) {
        return getResolver().makeUnique(getTarget(), parm1);
    }

    /**
     * @param parm1 the resolver
     */
    public void setResolver(NameUniquifier parm1) {
        resolver = parm1;
    }

    /**
     * @return Returns the resolver.
     */
    private NameUniquifier getResolver() {
        return resolver;
    }

    /**
     * @param parm1 The target to set.
     */
    public void setTarget(Platform parm1) {
        target = parm1;
    }

    /**
     * @return Returns the target.
     */
    private Platform getTarget() {
        return target;
    }
}
