/*
 * Tree event for an operation on a platform node, carrying a numeric kind, the node, a value, an
 * optional ComponentTree and an optional name. The two shorter constructors take the tree from the
 * value when that value is a ComponentTree. Kind 1 is used by the named constructor, and the
 * three-argument constructor rejects it.
 */
package com.torrorix.xmlfifth.request;

import com.torrorix.xmlfifth.model.ComponentTree;
import com.torrorix.xmlfifth.model.Platform;
import com.torrorix.xmlfifth.model.TreeEvent;
import com.torrorix.xmlfourth.exception.NestedException;
import com.torrorix.xmlseventh.util.Preconditions;

/**
* Request for an operation on a node, carrying a kind, a value and an optional name.
*/
public class OperationRequest implements TreeEvent {
    private int kind;
    private Platform target;
    private ComponentTree handler;
    private Object payload;
    private String name;
    public static boolean checked;

    /**
     * Node and value pass Preconditions checks before assignment, while handler and name are
     * stored unchecked and may be null; when the static checked flag is set, traceFlag is flipped.
     */
    public OperationRequest(int k, Platform e, ComponentTree h, Object v, String nm) {
        Preconditions.checkNotNull((Object) e);
        Preconditions.checkNotNull((Object) v);
        kind = k;
        target = e;
        handler = h;
        payload = v;
        name = nm;
        if (OperationRequest.checked)
            NestedException.traceFlag = !NestedException.traceFlag;
    }

    /**
     * Kind 1 is rejected only after delegating, so new OperationRequest(1, node, value) has
     * already assigned its fields and possibly flipped traceFlag before checkArgument sees k == 1.
     */
    public OperationRequest(int k, Platform e, Object v) {
        this(k, e, (ComponentTree) (v instanceof ComponentTree ? ((ComponentTree) v) : null), v, null);
        Preconditions.checkArgument(k != 1);
    }

    /**
     * Kind is fixed at 1, and the name is checked for null and zero length only after the delegate
     * has stored it. When traceFlag is set, the static checked flag is flipped, which affects
     * later constructions.
     */
    public OperationRequest(Platform e, Object v, String nm) {
        this(1, e, (ComponentTree) (v instanceof ComponentTree ? ((ComponentTree) v) : null), v, nm);
        Preconditions.checkNotNull((Object) nm);
        Preconditions.checkArgument(nm.length() > 0);
        if (NestedException.traceFlag)
            OperationRequest.checked = !OperationRequest.checked;
    }

    @Override
    public int getKind() {
        return kind;
    }

    @Override
    public Platform getNode() {
        return target;
    }

    @Override
    public Object getValue() {
        return payload;
    }

    @Override
    public ComponentTree getTree() {
        return handler;
    }

    @Override
    public String getName() {
        return name;
    }
}
