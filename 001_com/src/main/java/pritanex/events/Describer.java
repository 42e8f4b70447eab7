package pritanex.events;

/**
 * Declares a lookup that returns a label and a description for an integer index.
 */
public interface Describer {
    String getLabel(int index);

    String getDescription(int index);
}
