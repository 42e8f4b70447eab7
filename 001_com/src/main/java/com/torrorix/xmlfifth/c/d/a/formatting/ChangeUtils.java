/*
 * Turns model containers into removal commands, runs those commands through a rule lookup and
 * gathers the resulting actions. matchRules does one lookup-and-resolve step. collectChanges
 * applies it to each container and also queues matching added commands so the removed structures
 * can be rebuilt, while collectMatches gathers the same actions without queueing anything. Item
 * groups are expanded so that each contained table is matched before the group itself. A container
 * of any other kind stops the walk with a CauseException.
 */
package com.torrorix.xmlfifth.c.d.a.formatting;

import com.torrorix.res.SnpResRDB;
import com.torrorix.xmlfifth.model.Container;
import com.torrorix.xmlfifth.model.ItemGroup;
import com.torrorix.xmlfifth.model.Platform;
import com.torrorix.xmlfifth.model.SimpleGroup;
import com.torrorix.xmlfifth.model.SingleCellGroup;
import com.torrorix.xmlfifth.model.Reference;
import com.torrorix.xmlfifth.model.VisibleGroup;
import com.torrorix.xmlfifth.error.CauseException;
import com.torrorix.xmlfifth.error.CodedException;
import com.torrorix.xmlfifth.error.Labeled;
import com.torrorix.xmlfifth.error.RuleLookup;
import com.torrorix.xmlfifth.model.error.impl.command.SimpleGroupAdded;
import com.torrorix.xmlfifth.model.error.impl.command.SimpleGroupRemoved;
import com.torrorix.xmlfifth.model.error.impl.command.SingleCellGroupAdded;
import com.torrorix.xmlfifth.model.error.impl.command.SingleCellGroupRemoved;
import com.torrorix.xmlfifth.model.error.impl.command.TableAdded;
import com.torrorix.xmlfifth.model.error.impl.command.TableRemoved;
import com.torrorix.xmlfifth.model.error.impl.command.VisibleGroupAdded;
import com.torrorix.xmlfifth.model.error.impl.command.VisibleGroupRemoved;
import com.torrorix.xmlfourth.reflect.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class ChangeUtils {
    
    public static List matchRules(Platform ns, Labeled node, RuleLookup rl) throws IllegalArgumentException, CauseException, CodedException  {
        // The handler is chosen by the command's serial and resolved against the platform; the
        // result is copied into an ArrayList so callers can add to it.
        return new ArrayList(Arrays.asList(rl.createHandler(node.getSerial()).resolve(ns, node)));
    }

    /**
     * actions and newChanges are output lists owned by the caller and are only ever added to;
     * changes must hold Container objects.
     */
    public static void collectChanges(Platform ns, Collection changes, RuleLookup resolver, List actions, List newChanges) throws CauseException, CodedException {
        // These locals hold only the latest match result for each kind, and nothing reads them
        // after it is appended.
        List chunksTables = null;
        List chunksSGroups = null;
        List chunksVGroups = null;
        List chunksSimple = null;

        for (Iterator iter = changes.iterator(); iter.hasNext();) {
            Container container = (Container)iter.next();
            // This data type name goes into every command built for the container, except tables
            // inside an item group, which use their own data type names.
            String dsName = container.getDataType().getName();  

            // The instanceof tests run in this order, so a container that matches more than one
            // type takes the first branch that fits.
            if (container instanceof Reference) {
                chunksTables = matchRules(ns, new TableRemoved(container.getName(), dsName), resolver);
                actions.addAll(chunksTables);
                // Inserting at index 0 reverses the order: after containers A then B, newChanges
                // starts with B's added command, then A's, ahead of anything the caller put there.
                newChanges.add(0, new TableAdded((Reference)container, dsName));
            }
            else if (container instanceof SingleCellGroup) {
                chunksSGroups = matchRules(ns, new SingleCellGroupRemoved(container.getName(), dsName), resolver);
                actions.addAll(chunksSGroups);
                newChanges.add(0, new SingleCellGroupAdded((SingleCellGroup)container, dsName));
            }
            else if (container instanceof ItemGroup) {
                // Check children of itemgroup
                for (Iterator citer = ((ItemGroup)container).getItems().iterator(); citer.hasNext();) {
                    // Every item of an item group must be a Reference; any other item fails this
                    // cast.
                    Reference table = (Reference)citer.next();

                    chunksTables = matchRules(ns, new TableRemoved(table.getName(),
                                                table.getDataType().getName()), resolver);
                    actions.addAll(chunksTables);
                    // Child tables are queued before the group's own command, so with front
                    // insertion the group's added command ends up ahead of its tables.
                    newChanges.add(0, new TableAdded(
                                                table, 
                                                table.getDataType().getName()));
                }

                if (container instanceof VisibleGroup) 
                { 
                    chunksVGroups = matchRules(ns, new VisibleGroupRemoved(container.getName(), dsName), resolver);
                    actions.addAll(chunksVGroups);
                    newChanges.add(0, new VisibleGroupAdded((VisibleGroup)container, dsName));
                }
                else {
                    // An item group that is neither visible nor simple contributes only its
                    // tables.
                    if (container instanceof SimpleGroup)
                    {
                        chunksSimple = matchRules(ns, new SimpleGroupRemoved(container.getName(), dsName), resolver);
                        actions.addAll(chunksSimple);                    
                        newChanges.add(0, new SimpleGroupAdded((SimpleGroup)container, dsName));
                    }
                } 
            } 
            else 
            {
                // The message comes from a resource string formatted with the container's class
                // name.
                throw new CauseException(new Config(SnpResRDB.getResourceString(decode(""))).format(container.getClass().getName()));
            }
        }      
    }

    /**
     * Walks the containers the same way as collectChanges, with the same removal commands and
     * action order, but queues nothing for re-adding.
     */
    public static void collectMatches(Platform ns, List changes, RuleLookup resolver, List actions) throws IllegalArgumentException, CauseException, CodedException {
        List chunksTables = null;
        List chunksSGroups = null;
        List chunksVGroups = null;
        List chunksSimple = null;

        for (Iterator iter = changes.iterator(); iter.hasNext();) {
            Container container = (Container)iter.next();
            String dsName = container.getDataType().getName();  

            if (container instanceof Reference) {
                chunksTables = matchRules(ns, new TableRemoved(container.getName(), dsName), resolver);
                actions.addAll(chunksTables);
            }
            else if (container instanceof SingleCellGroup) {
                chunksSGroups = matchRules(ns, new SingleCellGroupRemoved(container.getName(), dsName), resolver);
                actions.addAll(chunksSGroups);
            }
            else if (container instanceof ItemGroup) {
                // Check children of itemgroup
                for (Iterator citer = ((ItemGroup)container).getItems().iterator(); citer.hasNext();) {
                    Reference table = (Reference)citer.next();

                    chunksTables = matchRules(ns, new TableRemoved(table.getName(),
                                                table.getDataType().getName()), resolver);
                    actions.addAll(chunksTables);
                }

                if (container instanceof VisibleGroup) 
                { 
                    chunksVGroups = matchRules(ns, new VisibleGroupRemoved(container.getName(), dsName), resolver);
                    actions.addAll(chunksVGroups);
                }
                else if (container instanceof SimpleGroup)
                {
                    chunksSimple = matchRules(ns, new SimpleGroupRemoved(container.getName(), dsName), resolver);
                    actions.addAll(chunksSimple);                    
                } 
            } 
            else 
            {
                throw new CauseException(new Config(SnpResRDB.getResourceString(decode(""))).format(container.getClass().getName()));
            }
        }      
    }

    // XOR-unscrambles a string with a five-value rotating key
    private static String decode(String s) {
        char[] cs = s.toCharArray();
        int length = cs.length;
        for (int i = 0; i < length; i++) {
            char c = cs[i];
            int key;
            switch (i % 5) {
                case 0:
                    key = 7;
                    break;
                case 1:
                    key = 12;
                    break;
                case 2:
                    key = 43;
                    break;
                case 3:
                    key = 22;
                    break;
                default:
                    key = 62;
                    break;
            }
            cs[i] = (char) (c ^ key);
        }
        return new String(cs);
    }
}
