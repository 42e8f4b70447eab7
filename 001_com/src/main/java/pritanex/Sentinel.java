package pritanex;

import pritanex.model.Node;

/**
 * The node that stands for "no tree here"; it is compared by identity.
 */
public class Sentinel extends XmlElement {

    public static final Node NONE = new Sentinel();
}
