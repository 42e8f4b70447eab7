package com.torrorix.jdbc.driver.xml.annotationfilter;

public class FileSchemaLoader implements SchemaLoader
{
    private com.torrorix.xmlthird.Component handler;
    private com.torrorix.jdbc.driver.xml.namespace.NamespaceContextFactory ncf;
    private com.torrorix.jdbc.driver.xml.namespace.LibraryLocator ll;
    private com.torrorix.jdbc.driver.xml.schema.SchemaBuilder schema;
    private com.torrorix.jdbc.driver.xml.model.parser.XsdParser schema_reader;
    /**
     * Canonical paths already parsed, so a schema reached twice, or through a cycle, is parsed
     * only once.
     */
    private java.util.Set visited = new java.util.HashSet();
    /**
     * Top entry is the file being parsed, so relative URIs inside it resolve against that file.
     */
    private java.util.Stack path_stack = new java.util.Stack();
    /**
     * @param aPath a path to be used as a base for relative paths in a schema
     */
    public FileSchemaLoader (com.torrorix.xmlthird.Component aHandler, 
            com.torrorix.jdbc.driver.xml.namespace.NamespaceContextFactory aNCF, 
            com.torrorix.jdbc.driver.xml.schema.SchemaBuilder aSchemaBuilder, 
            com.torrorix.jdbc.driver.xml.model.parser.XsdParser aReader, 
            String aPath, 
            com.torrorix.jdbc.driver.xml.namespace.LibraryLocator aLibraryLocator)
    {
        handler = aHandler;
        ncf = aNCF;
        schema = aSchemaBuilder;
        schema_reader = aReader;
        // The base path is the bottom entry and is never popped.
        path_stack.push(aPath);
        ll = aLibraryLocator;
    }
    /** Parses the schema at the given URI, unless it was already loaded */
    public void load(String anURI) 
            throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException
    {
        // Canonicalizing first makes different spellings of the same file share one entry in
        // visited.
        String path_part = resolvePath((String)path_stack.peek(), anURI);
        if (!visited.contains(path_part)) {
            // Marked before parsing so that a schema including itself, directly or indirectly,
            // stops here.
            visited.add(path_part);
            path_stack.push(path_part);
            try {
    			schema_reader.parseFile(path_part, schema, 
    			        ncf.createContext()
    			        , handler, this, ll
    			        , null
    			        );
            } catch (com.torrorix.jdbc.driver.xml.a.exceptions.MismatchException e1) {
            	throw new org.xml.sax.SAXException("Namespaces are in conflict: "+e1.getMessage());
            }
            // Only reached when the parse succeeds; the nested file's path is then removed.
            path_stack.pop();
        }//if
    }

    /**
     * Adds a canonical file path and a relative path together taking "." and ".." into account
     */ 
    public static String resolvePath(String path, String rel_path) throws java.io.IOException
    {
        // A path ending in .xsd in any case is a file, so relative paths start from its folder;
        // example: "/s/a.xsd" with "../b.xsd" gives "/b.xsd".
        java.io.File fi = new java.io.File(path);
	   //If it is an XSD file and not a folder, use its parent folder
        
        if (fi.getAbsolutePath().toUpperCase().endsWith(".XSD"))
        	fi=fi.getParentFile();
	   fi = new java.io.File(fi, rel_path);
	   // Resolves "." and "..", and can throw IOException for a path the platform cannot
	   // canonicalize.
	   return fi.getCanonicalPath();
    }
}
