/*
 * Descriptor for Reference containers. It adds the second data type name (target), its cell names
 * (extraArgs) and the optional item group name (source), which ElementFactory uses to restore the
 * reference.
 */
package com.torrorix.xmlfifth.c.d.a.b.a.mapping;

public class ExtendedDescriptor extends Descriptor{

    private String target;
    private String source;
    private String[] extraArgs;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String[] getExtraArgs() {
        return extraArgs;
    }

    public void setExtraArgs(String[] extraArgs) {
        this.extraArgs = extraArgs;
    }

}
