/*
 * Writes a DTD to a PrintStream from an ElementRegistry that a finished parse has filled. Each
 * element gets an ELEMENT declaration, then one ATTLIST line per attribute, then a blank line.
 * Elements and attributes come out in hash-map order, not document order. The content model and
 * attribute types are picked from the counts and flags in ElementInfo, ChildSpec and
 * AttributeInfo, compared against the thresholds in SchemaLimits.
 */
package com.torrorix.jdbc.driver.xml.schema2;

import java.io.PrintStream;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

public class DtdPrinter
{
    private PrintStream out;

    public DtdPrinter(PrintStream out)
    { this.out = out; }

    public void printElements(ElementRegistry registry)
    {
        Iterator it = registry.getElements().iterator();
        while (it.hasNext())
        { ElementInfo element = (ElementInfo) it.next(); this.printElement(element); }
    }

    private void printElement(ElementInfo element)
    {
        final String startLine = "<!ELEMENT ";
        Set natures = element.getChildNames();
        if (!natures.isEmpty())
        {
            // Text mixed with child elements can only be declared as a repeated choice that starts
            // with #PCDATA, e.g. (#PCDATA | b | c)*.
            if (element.hasText())
            {
                this.out.print(startLine + element.getName() + " (#PCDATA");
                Iterator it = natures.iterator();
                while (it.hasNext())
                { String nature = (String) it.next(); this.out.print(" | " + nature); }
                this.out.print(")* >\n");
            }
            else
            {
                this.out.print(startLine + element.getName() + " (");
                // An ordered element prints a sequence in first-seen order with occurrence
                // suffixes, e.g. (a, b+, c?). Otherwise any order and count is allowed, as in (a |
                // b)*.
                if (element.isOrdered())
                {
                    int i = 0;
                    while (i < element.getChildCount())
                    {
                        ChildSpec child = element.getChildAt(i);
                        this.printChildSpec(child);
                        if (i+1 < element.getChildCount())
                        { this.out.print(", "); }
                        ++i;
                    }
                    this.out.print(")>\n");
                }
                else
                {
                    Iterator it = natures.iterator();
                    while (it.hasNext())
                    {
                        String name = (String) it.next();
                        this.out.print(name);
                        if (it.hasNext())
                        { this.out.print(" | "); }
                    }
                    this.out.print(")*>\n");
                }
            }
        }
        else
        { this.out.print(startLine + element.getName() + " " + (element.hasText() ? "(#PCDATA)" : "EMPTY") + ">\n"); }

        boolean idPrinted = false;
        Iterator it = element.getAttributes().iterator();
        while (it.hasNext())
        {
            AttributeInfo att = (AttributeInfo) it.next();
            this.out.print("<!ATTLIST " + element.getName() + " " + att.getName() + " ");
            // At most one attribute per element becomes ID: the first in iteration order whose
            // values were all valid names, never repeated, and that occurred at least
            // minIdOccurrences times.
            if (att.isValidIdStart() && !idPrinted && att.isUnique() &&
                (att.getOccurrences() >= SchemaLimits.minIdOccurrences))
            {
                this.out.print("ID");
                idPrinted = true;
            }
            else if (att.isValidNmtoken() &&
                     (att.getOccurrences() >= SchemaLimits.minEnumCount) &&
                     (att.getValueCount() <=
                      (att.getOccurrences() / SchemaLimits.enumDivisor)) &&
                     (att.getValueCount() <= SchemaLimits.maxEnumValues))
            {
                // Reached for a name-token attribute seen at least minEnumCount times, with at
                // most one distinct value per enumDivisor occurrences and no more than
                // maxEnumValues values. With the defaults, 30 occurrences and 8 values prints (a |
                // b | ...), but 12 values exceeds 30/3 = 10 and falls back to NMTOKEN.
                this.out.print("(");
                Iterator it2 = att.getValues().iterator();
                while (it2.hasNext())
                {
                    String value = (String) it2.next();
                    this.out.print(value);
                    if (it2.hasNext())
                    { this.out.print(" | "); }
                }
                this.out.print(")");

            }
            else
            { this.out.print((att.isValidNmtoken()?"NMTOKEN":"CDATA")); }
            // Every attribute is declared #IMPLIED; attribute counts are never compared with
            // element counts.
            this.out.print(" #IMPLIED>\n");
        }
        this.out.print("\n");
    }

    /**
     * Repeatable and optional gives *, repeatable only gives +, optional only gives ?, and neither
     * gives no suffix.
     */
    private void printChildSpec(ChildSpec child)
    {
        this.out.print(child.getName());
        if (child.isRepeatable())
        { this.out.print((child.isOptional() ? "*" : "+")); }
        else if (child.isOptional())
        { this.out.print("?"); }
    }
}
