package com.torrorix.xmlfifth.loader;

import com.torrorix.xmlfifth.model.Cell;
import com.torrorix.xmlfifth.model.Column;
import com.torrorix.xmlfifth.model.ComponentTree;
import com.torrorix.xmlfifth.model.Container;
import com.torrorix.xmlfifth.model.ForeignKey;
import com.torrorix.xmlfifth.model.Index;
import com.torrorix.xmlfifth.model.Key;
import com.torrorix.xmlfifth.model.Model;
import com.torrorix.xmlfifth.model.NameConflictException;
import com.torrorix.xmlfifth.model.Platform;
import com.torrorix.xmlfifth.model.PrimaryKey;
import com.torrorix.xmlfifth.model.Reference;
import com.torrorix.xmlfifth.model.SingleCellGroup;
import com.torrorix.xmlfifth.model.Table;
import com.torrorix.xmlfifth.model.VisibleGroup;
import com.torrorix.xmlfifth.model.xml.XmlModelParser;

import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Reads a model file (the format of XmlModelParser: tables with their columns, primary keys,
 * indexes and foreign keys, and the root tables) into a Platform. The file is parsed by
 * XmlModelParser; its tables, columns and keys are then built again as ComponentTrees, Cells and
 * Containers; the comments given are set as their labels, titles and captions.
 */
public class SchemaHandler
{
    public static Platform load(String file)
        throws SAXException, IOException, ParserConfigurationException
    {
        Model model = XmlModelParser.parseFile(file);
        Platform platform = new Platform();
        List roots = Arrays.asList(model.getRootTables());
        try
        {
            // the tables and their columns first: a foreign key joins two of them
            for (Iterator tables = model.getTables().iterator(); tables.hasNext();)
            {
                Table table = (Table) tables.next();
                ComponentTree tree = new ComponentTree(table.getName());
                if (table.getComment() != null)
                    tree.setLabel(table.getComment());
                Column[] columns = table.getColumnArray();
                for (int i = 0; i < columns.length; i++)
                {
                    Cell cell = new Cell(columns[i].getName(), columns[i].getType(),
                        columns[i].getLength(), columns[i].getScale(), columns[i].isNullable());
                    if (columns[i].getComment() != null)
                        cell.setTitle(columns[i].getComment());
                    tree.addPage(cell);
                }
                platform.addElement(tree, roots.contains(table.getName()));
            }
        }
        catch (NameConflictException e)
        {
            throw new SAXException(e);
        }
        // the primary keys before the foreign keys that refer to them
        for (int pass = 0; pass < 2; pass++)
        {
            for (Iterator tables = model.getTables().iterator(); tables.hasNext();)
            {
                Table table = (Table) tables.next();
                ComponentTree tree = platform.getElement(table.getName());
                for (Iterator keys = table.getConstraints().iterator(); keys.hasNext();)
                {
                    Key key = (Key) keys.next();
                    Container item = null;
                    if (pass == 0 && key instanceof PrimaryKey)
                        item = new VisibleGroup(key.getKeyName(), tree, key.getColumnNames());
                    else if (pass == 0 && key instanceof Index)
                        item = new SingleCellGroup(key.getKeyName(), tree, key.getColumnNames());
                    else if (pass == 1 && key instanceof ForeignKey)
                        item = new Reference(key.getKeyName(), tree, key.getColumnNames(),
                            platform.getElement(((ForeignKey) key).getPrimaryKey().getTable().getName())
                                .getContainer());
                    if (item != null)
                    {
                        if (key.getComment() != null)
                            item.setCaption(key.getComment());
                        tree.addItem(item);
                    }
                }
            }
        }
        return platform;
    }
}
