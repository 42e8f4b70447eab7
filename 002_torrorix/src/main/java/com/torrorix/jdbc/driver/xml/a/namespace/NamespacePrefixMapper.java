/*
 * Keeps prefix-to-URI bindings as two multimaps and derives one URI per prefix lazily, when a
 * lookup needs it. bindPrefix records each pair in forwardMap and reverseMap and marks the state
 * dirty. findPrefixForUri and getUriForPrefix call rebuild first, and rebuild only recomputes the
 * resolved map when the state is dirty. The namespace libraries live in a PrefixRegistry2
 * delegate, which addNamespace, findNamespace, getNamespaces, isUriBound and collectNames forward
 * to. getNamespace chains the two: it maps the prefix to a URI through resolved, then the URI to a
 * library through the delegate.
 */
package com.torrorix.jdbc.driver.xml.a.namespace;

import com.torrorix.jdbc.driver.xml.a.exceptions.LookupException;
import com.torrorix.jdbc.driver.xml.a.exceptions.MismatchException;
import com.torrorix.jdbc.driver.xml.a.exceptions.MissingNameException;
import com.torrorix.jdbc.driver.xml.namespace.PrefixRegistry;
import com.torrorix.jdbc.driver.xml.namespace.PrefixRegistry2;
import com.torrorix.jdbc.driver.xml.namespace.TypeLibrary;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class NamespacePrefixMapper implements PrefixRegistry {
    
    private Map forwardMap; // Map<PrefixName,Set<URI>>
    private Map reverseMap; // Map<URI,Set<PrefixName>>
    /**
     * Holds the TypeLibrary namespaces. Prefix bindings made through bindPrefix are never passed
     * to it.
     */
    private PrefixRegistry delegate;
    /**
     * Set by bindPrefix and addNamespace, and cleared only at the end of rebuild. While it is
     * false, rebuild returns at once and the old resolved map is reused.
     */
    private boolean dirty;
    /**
     * Stays null until findPrefixForUri or getUriForPrefix first triggers rebuild.
     */
    private Map resolved; // Map<PrefixName,URI> (after rebuild)

    public NamespacePrefixMapper() {
        forwardMap = new HashMap();
        reverseMap = new HashMap();
        delegate = new PrefixRegistry2();
        dirty = true;
        resolved = null;
    }

    // Resolves one URI per prefix; URIs left without a prefix get generated "nsN" prefixes.
    private void rebuild() {
        if(!dirty) return;
        Set used = new HashSet();
        resolved = new HashMap();
        // Pass one: a prefix bound to exactly one URI keeps that URI. For example,
        // bindPrefix("x","u") alone gives x to u.
        for(Iterator i = forwardMap.keySet().iterator(); i.hasNext();) {
            String prefix = (String) i.next();
            Set mapped = (Set) forwardMap.get(prefix);
            if(mapped.size() == 1) {
                String uri = (String) mapped.iterator().next();
                resolved.put(prefix, uri);
                used.add(uri);
            }
        }
        // Pass two: a URI known under exactly one prefix takes that prefix, unless pass one
        // already resolved it.
        for(Iterator i = reverseMap.keySet().iterator(); i.hasNext();) {
            String uri = (String) i.next();
            Set mapped = (Set) reverseMap.get(uri);
            if(mapped.size() == 1) {
                String prefix = (String) mapped.iterator().next();
                if(!resolved.containsKey(prefix))  {
                    resolved.put(prefix, uri);
                    used.add(uri);
                }
            }
        }
        // Pass three: for each URI still without a prefix, every one of its prefixes not yet
        // resolved is mapped to it, so one URI can gain several prefixes here.
        for(Iterator i = reverseMap.keySet().iterator(); i.hasNext();) {
            String uri = (String) i.next();
            if(!used.contains(uri)) {
                for(Iterator i1 = ((Set) reverseMap.get(uri)).iterator(); i1.hasNext();) {
                    String prefix = (String) i1.next();
                    if(!resolved.containsKey(prefix)) {
                        resolved.put(prefix, uri);
                        used.add(uri);
                    }
                }
            }
        }
        int anofs = 1;
        // Pass four: any URI still unused gets a new "nsN" name, counting from ns1 and skipping
        // names already in resolved. Example: bindPrefix("a","u1") and bindPrefix("a","u2") make
        // "a" ambiguous. Whichever URI the HashMap yields first takes "a" in pass two, and the
        // other ends up as "ns1".
        for(Iterator i = reverseMap.keySet().iterator(); i.hasNext();) {
            String uri = (String) i.next();
            if(!used.contains(uri)) {
                String prefix;
                do prefix = new StringBuffer("ns").append(anofs++).toString();
                while(resolved.containsKey(prefix));
                resolved.put(prefix, uri);
                used.add(uri);
            }
        }
        dirty = false;
    }

    public void addNamespace(TypeLibrary namespace)
        throws MismatchException
    {
        delegate.addNamespace(namespace);
        dirty = true;
    }

    public void bindPrefix(String prefix, String uri)
        throws LookupException, MismatchException
    {
        // The pair is stored in both directions. Binding the same pair again changes no set but
        // still marks the state dirty.
        Set mapped = (Set) forwardMap.get(prefix);
        if(mapped == null) forwardMap.put(prefix, mapped = new HashSet());
        mapped.add(uri);
        mapped = (Set) reverseMap.get(uri);
        if(mapped == null) reverseMap.put(uri, mapped = new HashSet());
        mapped.add(prefix);
        dirty = true;
    }

    /**
     * Checks explicit bindings only, so a generated nsN prefix gives false.
     */
    public boolean hasPrefix(String name) { return forwardMap.containsKey(name); }

    /**
     * Answered from the delegate's namespace libraries, not from bindPrefix bindings.
     */
    public boolean isUriBound(String uri) { return delegate.isUriBound(uri); }

    public String findPrefixForUri(String uri)
        throws LookupException
    {
        rebuild();
        // Scans resolved linearly. If pass three gave the URI several prefixes, the one returned
        // depends on HashMap order. A URI that was never bound throws LookupException carrying
        // that URI.
        for(Iterator i = resolved.keySet().iterator(); i.hasNext();) {
            String key = (String) i.next();
            if(resolved.get(key).equals(uri)) return key;
        }
        throw new LookupException(uri);
    }

    public String[] listPrefixesFor(String uri)
        throws LookupException
    {
        // Reads the raw bindings, so it returns only explicitly bound prefixes, in no fixed order,
        // and never a generated one.
        Set mapped = (Set) reverseMap.get(uri);
        if(mapped == null) throw new LookupException(uri);
        return (String[]) mapped.toArray(new String[mapped.size()]);
    }

    public String[] listPrefixes() {
        // Lists every bound prefix, including ambiguous ones, but no generated nsN names.
        return (String[]) forwardMap.keySet().toArray(new String[forwardMap.keySet().size()]);
    }

    public TypeLibrary[] getNamespaces() { return delegate.getNamespaces(); }

    public TypeLibrary getNamespace(String name)
        throws MissingNameException
    {
        // An unresolved prefix raises MissingNameException from getUriForPrefix. A URI with no
        // library makes the delegate throw LookupException, which becomes MissingNameException
        // naming the prefix.
        try { return delegate.findNamespace(getUriForPrefix(name)); }
        catch(LookupException e) { throw new MissingNameException(name); }
    }

    public TypeLibrary findNamespace(String namespaceuri)
        throws LookupException
    {
        return delegate.findNamespace(namespaceuri);
    }

    public String getUriForPrefix(String prefix)
        throws MissingNameException
    {
        rebuild();
        // Generated nsN prefixes resolve here as well, since rebuild stores them in resolved.
        String uri = (String) resolved.get(prefix);
        if(uri == null) throw new MissingNameException(prefix);
        else return uri;
    }

    public void removeBinding(String prefix)
        throws MissingNameException
    {
    }

    public Set collectNames(Object typename, String namespace) { return delegate.collectNames(typename, namespace); }
}
