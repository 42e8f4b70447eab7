package pritanex;

/**
 * The plain tree node that {@link XmlFactory} creates.
 */
public class XmlRootElement extends XmlElement {
}
