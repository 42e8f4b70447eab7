package com.torrorix.jdbc.driver.xml.schema2;

/**
 * Describes one child name inside a parent's content model: the run index where it first appeared,
 * plus two flags that DtdPrinter turns into the suffixes *, + or ?.
 */
class ChildSpec
{
    private String name;
    /**
     * Index of the run of same-named siblings in which this name was first seen within its parent,
     * counting from 0.
     */
    private int position;
    /**
     * Set if the element might come up multiple times.
     */
    private boolean repeatable;
    /**
     * Set if the element could appear zero times.
     */
    private boolean optional;

    public ChildSpec(String name, int position, boolean repeatable, boolean allowedZeroOccurrences)
    {
        this.name = name;
        this.position = position;
        this.repeatable = repeatable;
        this.optional = allowedZeroOccurrences;
    }

    void setName(String name)
    { this.name = name; }
    String getName()
    { return this.name; }
    void setOptional(boolean optional)
    { this.optional = optional; }
    boolean isOptional()
    { return this.optional; }
    void setPosition(int position)
    { this.position = position; }
    int getPosition()
    { return this.position; }
    void setRepeatable(boolean repeatable)
    { this.repeatable = repeatable; }
    boolean isRepeatable()
    { return this.repeatable; }
}
