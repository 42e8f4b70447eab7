/*
 * Handles the start marker of an entry run. It walks the platform's components in four passes:
 * tables, then single cell groups, then simple groups, then visible groups. For each component it
 * records the descriptor in the shared Registry and feeds a removal entry carrying the name and
 * data type name to a per-kind resolver from the RuleLookup. The resolvers are requested by codes
 * 11, 15, 13 and 14, and every returned action goes into one array. The component classes are
 * looked up by name once and kept in static fields that all instances share.
 */
package com.torrorix.xmlfifth.c.d.a.b.a.mapping;

import com.torrorix.xmlfifth.model.Container;
import com.torrorix.xmlfifth.model.Platform;
import com.torrorix.xmlfifth.model.SimpleGroup;
import com.torrorix.xmlfifth.model.SingleCellGroup;
import com.torrorix.xmlfifth.model.Reference;
import com.torrorix.xmlfifth.model.VisibleGroup;
import com.torrorix.xmlfifth.schema.error.ReservedException;
import com.torrorix.xmlfifth.error.Action;
import com.torrorix.xmlfifth.error.CauseException;
import com.torrorix.xmlfifth.error.Checks;
import com.torrorix.xmlfifth.error.CodedException;
import com.torrorix.xmlfifth.error.Labeled;
import com.torrorix.xmlfifth.error.Resolver;
import com.torrorix.xmlfifth.error.RuleLookup;
import com.torrorix.xmlfifth.model.error.impl.command.SimpleGroupRemoved;
import com.torrorix.xmlfifth.model.error.impl.command.SingleCellGroupRemoved;
import com.torrorix.xmlfifth.model.rule.impl.entry.StartMarker;
import com.torrorix.xmlfifth.model.error.impl.command.TableRemoved;
import com.torrorix.xmlfifth.model.error.impl.command.VisibleGroupRemoved;
import com.torrorix.xmlfourth.exception.NestedException;
import com.torrorix.xmlseventh.collections.CollectionFilters;
import com.torrorix.xmlseventh.predicate.ClassPredicate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class ChildNodeStep
  implements Resolver
{
  /**
   * Registry shared with the other steps; each component visited by resolve has its descriptor
   * added here before its removal entry is resolved.
   */
  private Registry context;
  /**
   * Supplies the per-kind resolvers by code; each one is asked for only when resolve reaches that
   * pass.
   */
  private RuleLookup factory;
  /**
   * Class caches for the four passes, filled on first use by a lookup by name and shared by every
   * instance.
   */
  static Class tableClass;
  static Class singleCellGroupClass;
  static Class simpleGroupClass;
  static Class visibleGroupClass;
  
  public ChildNodeStep(Registry context, RuleLookup delegate)
  {
    this.context = context;
    this.factory = delegate;
  }
  
  /**
   * Only StartMarker entries are taken; MarkedStepList places one at the front of a non-empty
   * entry list.
   */
  public boolean accepts(Platform platform, Labeled entry)
  {
    return entry instanceof StartMarker;
  }
  
  public Action[] resolve(Platform platform, Labeled entry)
    throws CauseException, IllegalArgumentException
  {
    // Flag read once up front; when it is false, each pass tests hasNext before taking an item.
    boolean b = Descriptor.enabled;
    Checks.check(this, platform, entry);
    List actions = new ArrayList();
    // Components are read once and filtered anew for each of the four passes.
    Collection components = platform.getAllComponents();
    try
    {
      // Registers tables, single cell groups, simple groups and visible groups in turn, each through its own step
      Resolver state = this.factory.createHandler(11);
      // Resolved by name on first use and cached in the static field; a ClassNotFoundException is
      // rethrown as NoClassDefFoundError carrying its message.
      Class type = tableClass;
      if (type == null) {
        try {
          type = Class.forName(ChildNodeStep.reserved(""));
        } catch (ClassNotFoundException e) {
          throw new NoClassDefFoundError(e.getMessage());
        }
        tableClass = type;
      }
      Iterator iterator = CollectionFilters.filter(components, new ClassPredicate(type)).iterator();
      // checkNext drives the loop by hand: 1 means test hasNext next, 0 means take the next item.
      // Starting at 1 makes an empty pass go straight on to fetching the next resolver.
      int checkNext;
      if (b) {
        checkNext = 0;
      } else {
        checkNext = 1;
      }
      // The label lets the innermost loop leave all four nested passes at once, when the
      // visible-group iterator runs out.
      outer: while (true) {
        Object current;
        if (checkNext != 0) {
          if (iterator.hasNext()) {
            checkNext = 0;
            continue;
          }
          // The single-cell-group resolver is fetched only once the table iterator is exhausted.
          // On this path the nested passes end only through break outer, so the table code below
          // is not reached after them.
          current = this.factory.createHandler(15);
          if (!b) {
            Object secondStep = current;
            Class secondType = singleCellGroupClass;
            if (secondType == null) {
              try {
                secondType = Class.forName(ChildNodeStep.reserved(""));
              } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
              }
              singleCellGroupClass = secondType;
            }
            Iterator secondIterator = CollectionFilters.filter(components,
                new ClassPredicate(secondType)).iterator();
            int checkNext2;
            if (b) {
              checkNext2 = 0;
            } else {
              checkNext2 = 1;
            }
            while (true) {
              Object current2;
              if (checkNext2 != 0) {
                if (secondIterator.hasNext()) {
                  checkNext2 = 0;
                  continue;
                }
                // Simple-group resolver, fetched only after the single-cell-group pass has run
                // dry.
                current2 = this.factory.createHandler(13);
                if (!b) {
                  Object thirdStep = current2;
                  Class thirdType = simpleGroupClass;
                  if (thirdType == null) {
                    try {
                      thirdType = Class.forName(ChildNodeStep.reserved(""));
                    } catch (ClassNotFoundException e) {
                      throw new NoClassDefFoundError(e.getMessage());
                    }
                    simpleGroupClass = thirdType;
                  }
                  Iterator thirdIterator = CollectionFilters.filter(components,
                      new ClassPredicate(thirdType)).iterator();
                  int checkNext3;
                  if (b) {
                    checkNext3 = 0;
                  } else {
                    checkNext3 = 1;
                  }
                  while (true) {
                    Object current3;
                    if (checkNext3 != 0) {
                      if (thirdIterator.hasNext()) {
                        checkNext3 = 0;
                        continue;
                      }
                      // Visible-group resolver, fetched only after the simple-group pass has run
                      // dry.
                      current3 = this.factory.createHandler(14);
                      if (!b) {
                        Object fourthStep = current3;
                        Class fourthType = visibleGroupClass;
                        if (fourthType == null) {
                          try {
                            fourthType = Class.forName(ChildNodeStep.reserved(""));
                          } catch (ClassNotFoundException e) {
                            throw new NoClassDefFoundError(e.getMessage());
                          }
                          visibleGroupClass = fourthType;
                        }
                        Iterator fourthIterator = CollectionFilters.filter(components,
                            new ClassPredicate(fourthType)).iterator();
                        int checkNext4;
                        if (b) {
                          checkNext4 = 0;
                        } else {
                          checkNext4 = 1;
                        }
                        while (true) {
                          if (checkNext4 != 0) {
                            // End of the last pass: leave every loop and build the result array.
                            if (!fourthIterator.hasNext()) {
                              break outer;
                            }
                            checkNext4 = 0;
                          } else {
                            // Record the visible group's descriptor, then resolve a
                            // VisibleGroupRemoved for it with the fourth resolver and append the
                            // actions it returns.
                            Container visibleGroup = (VisibleGroup) fourthIterator.next();
                            this.context.add(DescriptorConverter.toDescriptor(visibleGroup));
                            actions.addAll(Arrays.asList(((Resolver) fourthStep).resolve(platform,
                                new VisibleGroupRemoved(visibleGroup.getName(), visibleGroup.getDataType().getName()))));
                            checkNext4 = 1;
                          }
                        }
                      }
                    } else {
                      current3 = thirdIterator.next();
                    }
                    // Same order as the other passes: the descriptor is registered before the
                    // resolver sees the SimpleGroupRemoved entry.
                    Container simpleGroup = (SimpleGroup) current3;
                    this.context.add(DescriptorConverter.toDescriptor(simpleGroup));
                    actions.addAll(Arrays.asList(((Resolver) thirdStep).resolve(platform,
                        new SimpleGroupRemoved(simpleGroup.getName(), simpleGroup.getDataType().getName()))));
                    checkNext3 = 1;
                  }
                }
              } else {
                current2 = secondIterator.next();
              }
              // Single cell groups follow the same order: register the descriptor, resolve the
              // SingleCellGroupRemoved entry, append the actions.
              Container singleCellGroup = (SingleCellGroup) current2;
              this.context.add(DescriptorConverter.toDescriptor(singleCellGroup));
              actions.addAll(Arrays.asList(((Resolver) secondStep).resolve(platform,
                  new SingleCellGroupRemoved(singleCellGroup.getName(), singleCellGroup.getDataType().getName()))));
              checkNext2 = 1;
            }
          }
        } else {
          current = iterator.next();
        }
        // Tables are handled the same way, so the registry already holds the table's descriptor
        // when its resolver sees the TableRemoved entry.
        Container table = (Reference) current;
        this.context.add(DescriptorConverter.toDescriptor(table));
        actions.addAll(Arrays.asList(state.resolve(platform, new TableRemoved(table.getName(), table.getDataType().getName()))));
        checkNext = 1;
      }
    }
    catch (CodedException e)
    {
      throw new CauseException(e);
    }
    catch (ReservedException e)
    {
      // A descriptor conversion failure becomes unchecked, with the exception message appended to
      // a fixed prefix.
      throw new RuntimeException(new StringBuffer(ChildNodeStep.reserved("")).append(e.getMessage()).toString());
    }
    // Actions keep pass order: all table actions first, then those for single cell groups, simple
    // groups and visible groups.
    Action[] actionArray = (Action[])actions.toArray(new Action[actions.size()]);
    // When NestedException.traceFlag is set, Descriptor.enabled is replaced by the negation of the
    // value read at the start, which changes the flag that later steps read.
    if (NestedException.traceFlag) {
      Descriptor.enabled = !b;
    }
    return actionArray;
  }
  
/**
 * XORs each char with a fixed key chosen by its index modulo 5; index 4 keeps the default key. For
 * example, index 7 gives 7 % 5 = 2 and so uses the third key. XOR undoes itself, so applying this
 * twice returns the input.
 */
private static String reserved(String s) {
	char[] charArray = s.toCharArray();
	  int length = charArray.length;
	  for (int i = 0; i < length; i++) {
	    char c = 'f';
	    char c2 = charArray[i];
	    switch (i % 5) {
	    case 0: 
	      c = 'i';
	      break;
	    case 1: 
	      c = ']';
	      break;
	    case 2: 
	      c = 'B';
	      break;
	    case 3: 
	      c = '\024';
	      break;
	    }
	    charArray[i] = (char) (c2 ^ c);
	  }
	return new String(charArray);
}	  
}
