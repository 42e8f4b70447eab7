/*
 * Reads a schema model from a stream into a NodeTree, together with the files it includes. The
 * static parse builds the helpers first: one Linker, a ReferenceTracker over the tree wrapped in a
 * FallbackDecorator, a ChainedStoreFactory, and an IncludeProcessor that is handed this Parser. It
 * then runs a SAX reader whose XmlModelHandler2 feeds the builder. After reading ends, any error
 * entry stops the load; only then does linkAll join the groups.
 */
package com.torrorix.jdbc.driver.xml.dtd;

import com.torrorix.jdbc.driver.xml.catalog.ChainedStoreFactory;
import com.torrorix.jdbc.driver.xml.catalog.Registry;
import com.torrorix.jdbc.driver.xml.catalog.RegistryFactory;
import com.torrorix.jdbc.driver.xml.catalog.StoreFactory;
import com.torrorix.jdbc.driver.xml.catalog.VirtualStoreFactory;
import com.torrorix.jdbc.driver.xml.error.XmlResolveException;
import com.torrorix.jdbc.driver.xml.fallback.FallbackDecorator;
import com.torrorix.jdbc.driver.xml.fallback.IncludeProcessor;
import com.torrorix.jdbc.driver.xml.fallback.Includer;
import com.torrorix.jdbc.driver.xml.fallback.Linker;
import com.torrorix.jdbc.driver.xml.fallback.ReferenceTracker;
import com.torrorix.jdbc.driver.xml.fallback.XmlModelHandler2;
import com.torrorix.jdbc.driver.xml.model.node.Node;
import com.torrorix.jdbc.driver.xml.model.node.NodeModel;
import com.torrorix.jdbc.driver.xml.model.node.TypeMatcher;
import com.torrorix.jdbc.driver.xml.parse.DefaultValueConverter;
import com.torrorix.jdbc.driver.xml.tree.NodeTree;
import com.torrorix.xmlseventh.collections.CollectionFilters;
import com.torrorix.xmlthird.Component;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Reads an XML Schema model file, and the files it includes, into a node tree.
 */
public class Parser
{
  public static void parse(InputStream stream, String url, RegistryFactory factory, NodeTree tree,
      String targetNamespace, Component log)
    throws XmlResolveException, IOException, SAXException, ParserConfigurationException
  {
    // One Linker serves the whole load, because every handler this Parser creates receives it. The
    // single linkAll call at the end therefore sees the groups met by all of them.
    Linker linker = new Linker();
    Parser parser = new Parser(linker);
    // the tree read so far is the destination, and the first place to look a name up
    ReferenceTracker tracker = new ReferenceTracker(tree);
    FallbackDecorator builder = new FallbackDecorator(tracker, targetNamespace);
    // Names are looked up in the tree first, then in a VirtualStoreFactory. The same factory goes
    // to both the includer and the handler.
    ChainedStoreFactory stores = new ChainedStoreFactory(tree, new VirtualStoreFactory());
    IncludeProcessor includer = new IncludeProcessor(log, factory, tracker, parser, url, stores);
    parser.parse(new InputSource(stream), url, builder, factory.create(), log, includer, stores, targetNamespace);
    // stop on any error node, then resolve all groups
    Node[] inError = builder.getEntries();
    // A null array means there are no entries. Otherwise only the nodes that TypeMatcher(2)
    // accepts count as errors.
    List errors = inError == null ? null : CollectionFilters.filterToList(Arrays.asList(inError), new TypeMatcher(2));
    // All errors go into one exception, whose message is the list's toString. Linking is skipped.
    if (errors != null && !errors.isEmpty())
      throw new SAXException(errors.toString());
    linker.linkAll(builder);
  }

  private Linker linker;

  public Parser(Linker linker)
  {
    this.linker = linker;
  }

  /**
   * Reads a file, named by a full path or one relative to the working directory, into the builder.
   */
  public void parse(String path, NodeModel builder, Registry registry, Component log, Includer includer,
      StoreFactory stores, String targetNamespace) throws IOException, SAXException, ParserConfigurationException
  {
    // The path is turned into a file URI so the reader can open it, with a relative path resolved
    // against the working directory. The handler receives the plain path as its url.
    parse(new InputSource(new File(path).toURI().toString()), path, builder, registry, log, includer, stores, targetNamespace);
  }

  private void parse(InputSource source, String url, NodeModel builder, Registry registry, Component log,
      Includer includer, StoreFactory stores, String targetNamespace)
    throws IOException, SAXException, ParserConfigurationException
  {
    // Each call builds its own factory and reader. Validation is off. Namespaces are on and
    // namespace-prefixes is off, so xmlns declarations are not reported as attributes.
    SAXParserFactory factory = SAXParserFactory.newInstance();
    factory.setValidating(false);
    factory.setFeature("http://xml.org/sax/features/namespaces", true);
    factory.setFeature("http://xml.org/sax/features/namespace-prefixes", false);
    XMLReader reader = factory.newSAXParser().getXMLReader();
    // The handler receives this Parser's linker along with the caller's builder, registry,
    // includer and stores.
    reader.setContentHandler(new XmlModelHandler2(builder, new DefaultValueConverter(), registry, url, log, includer,
        this.linker, stores, targetNamespace));
    reader.parse(source);
  }
}
