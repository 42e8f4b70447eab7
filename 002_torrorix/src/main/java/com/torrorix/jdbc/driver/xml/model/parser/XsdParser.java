package com.torrorix.jdbc.driver.xml.model.parser;

import com.torrorix.jdbc.driver.xml.transfer.DefaultConverter;
import com.torrorix.jdbc.driver.xml.schema3.Schema;
import com.torrorix.jdbc.driver.xml.a.exceptions.MismatchException;
import com.torrorix.jdbc.driver.xml.namespace.ChainedResolver;
import com.torrorix.jdbc.driver.xml.namespace.LibraryLocator;
import com.torrorix.jdbc.driver.xml.namespace.NamespaceContextFactory;
import com.torrorix.jdbc.driver.xml.namespace.PrefixRegistry;
import com.torrorix.jdbc.driver.xml.namespace.SchemaAwareResolver;
import com.torrorix.jdbc.driver.xml.annotationfilter.AnnotationFilterHandler;
import com.torrorix.jdbc.driver.xml.annotationfilter.DelegatingSchemaBuilder;
import com.torrorix.jdbc.driver.xml.annotationfilter.FileSchemaLoader;
import com.torrorix.jdbc.driver.xml.annotationfilter.GroupResolver;
import com.torrorix.jdbc.driver.xml.annotationfilter.ReferenceTracker;
import com.torrorix.jdbc.driver.xml.annotationfilter.SchemaHandler;
import com.torrorix.jdbc.driver.xml.annotationfilter.SchemaLoader;
import com.torrorix.jdbc.driver.xml.schema.SchemaBuilder;
import com.torrorix.jdbc.driver.xml.schema.SchemaNode;
import com.torrorix.jdbc.driver.xml.schema.TypeIdMatcher;
import com.torrorix.xmlseventh.util.collection.FilterUtils;
import com.torrorix.xmlthird.Component;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collection;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.XMLReader;

public class XsdParser {

    public static void parse(InputStream is, String url, NamespaceContextFactory nsContextPool, Schema schemaInstance,
            String targetNamespace, Component ce, String extraInfo) throws MismatchException, IOException,
            SAXException, ParserConfigurationException {
        GroupResolver groupResolver = new GroupResolver();
        XsdParser parser = new XsdParser(groupResolver);

        // We already have our intermediate schema. Use it as the destination
        // for the retrieved XML Schema
        ReferenceTracker tracker = new ReferenceTracker(schemaInstance);
        DelegatingSchemaBuilder builder = new DelegatingSchemaBuilder(tracker, targetNamespace);

        // We will use the previously parsed schemas in case of multiple
        // declarations of the same schema
        ChainedResolver lr = new ChainedResolver(schemaInstance, new SchemaAwareResolver());
        FileSchemaLoader sl = new FileSchemaLoader(ce, nsContextPool, tracker, parser, url, lr);

        parser.parseStream(is, url, builder, nsContextPool.createContext(), ce, sl, lr, targetNamespace, extraInfo);

        // Stop on any error node, then resolve all groups
        SchemaNode[] inError = builder.getComponents();
        if (inError != null) {
            Collection<?> errors = FilterUtils.filterList(Arrays.asList(inError), new TypeIdMatcher(2));
            if (!errors.isEmpty()) {
                SAXException e = new SAXException(errors.toString());
                throw e;
            }
        }
        groupResolver.resolve(builder);
    }

    private GroupResolver handler;

    public XsdParser(GroupResolver handler) {
        super();
        this.handler = handler;
    }

    /**
     * Parses a file and writes it to the builder. The file name should be
     * either a full path or relative to the user directory (that is, the
     * working directory in which the VM was started).
     * 
     * @param filename
     *            The file name
     * @param builder
     *            The builder that takes care of building the resulting schema.
     * @param registry
     *            The Prefix Registry used to resolve QNames
     */
    public void parseFile(String filename, SchemaBuilder builder, PrefixRegistry registry, Component descriptor,
            SchemaLoader loader, LibraryLocator lr, String targetNamespace) throws IOException, SAXException,
            ParserConfigurationException {
        File file = new File(filename);
        InputSource is = new InputSource(file.toURL().toString());
        parseSource(is, filename, builder, registry, descriptor, loader, lr, targetNamespace, null);
    }

    public void parseStream(InputStream is, String url, SchemaBuilder builder, PrefixRegistry registry,
            Component ce, SchemaLoader loader, LibraryLocator locator, String targetNamespace, String extraInfo)
            throws IOException, SAXException, ParserConfigurationException {
        InputSource source = new InputSource(is);
        parseSource(source, url, builder, registry, ce, loader, locator, targetNamespace, extraInfo);
    }

    /**
     * Parses a source and provides the result to the given builder.
     * 
     * @param source
     *            The source to be parsed
     * @param builder
     *            The builder that will take care of building the resulting
     *            components.
     */
    private void parseSource(InputSource source, String url, SchemaBuilder builder, PrefixRegistry registry,
            Component ce, SchemaLoader loader, LibraryLocator locator, String targetNamespace, String extraInfo)
            throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException, SAXException,
            IOException {
        // Obtain a parser
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setValidating(false);
        factory.setFeature("http://xml.org/sax/features/namespaces", true);
        factory.setFeature("http://xml.org/sax/features/namespace-prefixes", false);
        SAXParser parser = factory.newSAXParser();

        // Prepare the handlers to parse
        DefaultConverter converter = new DefaultConverter();
        SchemaHandler contentHandler = new SchemaHandler(builder, converter, registry, url, ce, loader, this.handler,
                locator, targetNamespace, extraInfo);

        XMLReader xmlReader = parser.getXMLReader();
        ContentHandler annotationFilter = new AnnotationFilterHandler(contentHandler);
        xmlReader.setContentHandler(annotationFilter);

        xmlReader.parse(source);
    }
}
