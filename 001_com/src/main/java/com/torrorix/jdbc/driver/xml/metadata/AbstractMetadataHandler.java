/*
 * Provides a base for metadata handlers built on a schema builder, leaving subscribe,
 * handleRequest, reset2 and flush2 to subclasses and refusing handleNode and bind by throwing
 * ContextException. It keeps a property map and a NodeTree root; subclasses set the root through
 * setRoot and callers read it through getRoot2. The static createPart helper turns a NodeBinding
 * into a Cell whose name comes from the given NameMapper and whose level, width and height depend
 * on the binding's index.
 */
package com.torrorix.jdbc.driver.xml.metadata;

import com.torrorix.jdbc.driver.xml.tree.NodeBinding;
import com.torrorix.jdbc.driver.xml.tree.NodeHolder;
import com.torrorix.jdbc.driver.xml.tree.NodeTree;
import com.torrorix.jdbc.driver.xml.catalog.Registry;
import com.torrorix.xmlfifth.model.Cell;
import com.torrorix.xmlfifth.model.InvalidNodeException;
import com.torrorix.xmlfifth.model.Platform;
import com.torrorix.xmlfifth.model.NodeVisitor;
import com.torrorix.xmlfifth.schema.AbstractSchemaBuilder;
import com.torrorix.xmlfifth.schema.ContextException;
import com.torrorix.xmlfifth.schema.NameMapper;
import com.torrorix.xmlthird.Component;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public abstract class AbstractMetadataHandler extends AbstractSchemaBuilder implements MetadataHandler
{
  /**
   * Raw Set shared by every instance and subclass, filled once by the static block with six
   * strings from unscramble2; being a HashSet, equal strings collapse into one entry.
   */
  protected static final Set keywords = new HashSet();
  static {
    keywords.add(unscramble2(""));
    keywords.add(unscramble2(""));
    keywords.add(unscramble2(""));
    keywords.add(unscramble2(""));
    keywords.add(unscramble2(""));
    keywords.add(unscramble2(""));
  }
  /**
   * Starts as an empty HashMap, but setProperties replaces the reference outright, so the handler
   * then holds whatever map the caller passed, null included.
   */
  private Map properties = new HashMap();
  private NodeTree node;

  public AbstractMetadataHandler(Component context,boolean auto,int mode)
  {
    super(context,auto,mode);
  }

  public abstract void subscribe(NodeHolder root) throws SQLException,com.torrorix.jdbc.driver.xml.metadata.XmlDriverException;
  public abstract void handleRequest(Registry reg) throws SQLException;
  public abstract void reset2() throws SQLException,com.torrorix.jdbc.driver.xml.metadata.XmlDriverException;
  public abstract void flush2() throws SQLException;

  /**
   * Every call on this base class throws ContextException; a subclass that needs node handling has
   * to override it.
   */
  public void handleNode(NodeTree root, NodeVisitor navigator) throws ContextException,InvalidNodeException,com.torrorix.jdbc.driver.xml.XmlDriverException
  {
    throw new ContextException(unscramble2(""));
  }

  public void bind(Platform ns) throws ContextException
  {
    throw new ContextException(unscramble2(""));
  }

  /**
   * Builds a cell for the binding, its layout depending on the binding's index.
   */
  protected static Cell createPart(NodeBinding binding,NameMapper w,boolean create,int h1,int h2,int index)
  {
    // With create set, a suffix is appended after mapping, so the mapper sees only the namespace
    // and the suffix itself is not passed through it.
    Cell cell = new Cell(create?w.toStoredName(binding.getNamespace())+unscramble2(""):w.toStoredName(binding.getNamespace()));
    cell.setTitle(new StringBuffer(unscramble2("")).append(binding.getNamespace()).toString());

    // Index 0 gets level 12 and width h1; indexes 1 and 3 get level 2 and width h2, and 3 also
    // stores index as the height; any other index, such as 2, sets only payload and visibility. In
    // every branch the cell is hidden exactly when the binding's depth is 1.
    switch(binding.getIndex())
    {
    case 0:
      cell.setLevel(12);
      cell.setWidth(h1);
      cell.setPayload(binding.getValue());
      cell.setVisible(binding.getDepth() != 1);
      break;
    case 1:
      cell.setLevel(2);
      cell.setWidth(h2);
      cell.setPayload(binding.getValue());
      cell.setVisible(binding.getDepth() != 1);
      break;
    case 3:
      cell.setLevel(2);
      cell.setWidth(h2);
      cell.setHeight(index);
      cell.setPayload(binding.getValue());
      cell.setVisible(binding.getDepth() != 1);
      break;
    default:
      cell.setPayload(binding.getValue());
      cell.setVisible(binding.getDepth() != 1);
      break;
    }
    return cell;
  }

  /**
   * Obtient les valeurs.
   * @return les valeurs
   */
  public Map getProperties()
  {
    return properties;
  }

  /**
   * Définit les valeurs.
   * @param m les valeurs
   */
  public void setProperties(Map m)
  {
    properties = m;
  }

  public NodeTree getRoot2()
  {
    return node;
  }

  protected void setRoot(NodeTree root)
  {
    node = root;
  }

  /**
   * Returns a string of the same length in which each character is XORed with one of five
   * constants, picked by its position modulo 5.
   */
  private static String unscramble2(String str) {
        char[] data = str.toCharArray();
       int len = data.length;
       for (int i = 0; i < len; i++) {
           switch (i % 5) {
             case 0: data[i] ^= 125; break;
            case 1: data[i] ^= 81; break;
               case 2: data[i] ^= 39; break;
               case 3: data[i] ^= 21; break;
               default: data[i] ^= 82;
          }
       }
        return new String(data);
   }

}
