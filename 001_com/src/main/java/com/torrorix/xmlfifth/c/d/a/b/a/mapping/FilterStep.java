/*
 * Handles the end marker of an entry run by rebuilding containers from the descriptors held in the
 * shared Registry and resolving an added entry for each. Four passes run in order, over
 * descriptors whose type is exactly the class cached for step 4, then step 3, step 5 and step 6.
 * Each pass uses the resolver the RuleLookup returns for that code, and a resolver is requested
 * only once the pass before it has run dry. applyToNode turns one descriptor into a container
 * through ElementFactory, picks the matching added-entry kind and collects the resolver's actions
 * into one shared list.
 */
package com.torrorix.xmlfifth.c.d.a.b.a.mapping;

import com.torrorix.xmlfifth.model.Container;
import com.torrorix.xmlfifth.model.LookupException;
import com.torrorix.xmlfifth.model.Platform;
import com.torrorix.xmlfifth.model.SimpleGroup;
import com.torrorix.xmlfifth.model.SingleCellGroup;
import com.torrorix.xmlfifth.model.Reference;
import com.torrorix.xmlfifth.model.VisibleGroup;
import com.torrorix.xmlfifth.schema.error.DuplicateException;
import com.torrorix.xmlfifth.schema.error.QualifiedException;
import com.torrorix.xmlfifth.error.Action;
import com.torrorix.xmlfifth.error.CauseException;
import com.torrorix.xmlfifth.error.Checks;
import com.torrorix.xmlfifth.error.CodedException;
import com.torrorix.xmlfifth.error.Labeled;
import com.torrorix.xmlfifth.error.Resolver;
import com.torrorix.xmlfifth.error.RuleLookup;
import com.torrorix.xmlfifth.model.error.impl.command.ContainerAdded;
import com.torrorix.xmlfifth.model.rule.impl.entry.EndMarker;
import com.torrorix.xmlfifth.model.error.impl.command.SimpleGroupAdded;
import com.torrorix.xmlfifth.model.error.impl.command.SingleCellGroupAdded;
import com.torrorix.xmlfifth.model.error.impl.command.TableAdded;
import com.torrorix.xmlfifth.model.error.impl.command.VisibleGroupAdded;
import com.torrorix.xmlfourth.exception.NestedException;
import com.torrorix.xmlfourth.exception.NestedRuntimeException;
import com.torrorix.xmlseventh.collections.FilteringIterator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class FilterStep
  implements Resolver
{
  /**
   * Source of descriptors; each pass takes its own values() view when it starts.
   */
  private Registry context;
  /**
   * Yields the resolver for each pass, by codes 4, 3, 5 and 6.
   */
  private RuleLookup factory;
  /**
   * Per-pass descriptor classes, resolved by name on first use. applyToNode also checks a
   * DuplicateException against typeForStep6.
   */
  static Class typeForStep4;
  static Class typeForStep3;
  static Class typeForStep5;
  static Class typeForStep6;
  
  public FilterStep(Registry context, RuleLookup factory)
  {
    this.context = context;
    this.factory = factory;
  }
  
  /**
   * Only EndMarker entries are taken; MarkedStepList adds one after a non-empty run.
   */
  public boolean accepts(Platform platform, Labeled entry)
  {
    return entry instanceof EndMarker;
  }
  
  public Action[] resolve(Platform platform, Labeled entry) throws CauseException, IllegalArgumentException {
    // Flag read once; when it is false, every pass tests hasNext before taking an item.
    boolean b = Descriptor.enabled;
    Checks.check(this, platform, entry);
    List<Action> list = new ArrayList<Action>();
    try {
      // Steps 4, 3, 5 and 6 in turn, each over the registered descriptors of its own type
      Resolver step = this.factory.createHandler(4);
      // Descriptors are matched by exact type through ExactClassPredicate, so a subclass
      // descriptor goes through a pass only if its own class is one of the four.
      Collection descriptors = this.context.values();
      Class type = typeForStep4;
      if (type == null) {
        try {
          type = Class.forName(decode(""));
        } catch (ClassNotFoundException ex) {
          throw new NoClassDefFoundError(ex.getMessage());
        }
        typeForStep4 = type;
      }
      Iterator iterator = new FilteringIterator(descriptors, new ExactClassPredicate(type));
      // 1 means test hasNext next, 0 means take the item. Starting at 1 makes an empty pass move
      // on directly to the next resolver.
      int checkNext;
      if (b) {
        // On this path NestedException.traceFlag is flipped before the first pass; the other path
        // leaves it alone.
        NestedException.traceFlag = !NestedException.traceFlag;
        checkNext = 0;
      } else {
        checkNext = 1;
      }
      // The label lets the innermost loop leave all four passes at once.
      outer: while (true) {
        Object current;
        if (checkNext != 0) {
          if (iterator.hasNext()) {
            checkNext = 0;
            continue;
          }
          // The step 3 resolver and descriptors are fetched only after the step 4 pass is
          // exhausted.
          current = this.factory.createHandler(3);
          if (!b) {
            Object secondStep = current;
            Collection secondDescriptors = this.context.values();
            Class secondType = typeForStep3;
            if (secondType == null) {
              try {
                secondType = Class.forName(decode(""));
              } catch (ClassNotFoundException ex) {
                throw new NoClassDefFoundError(ex.getMessage());
              }
              typeForStep3 = secondType;
            }
            Iterator secondIterator = new FilteringIterator(secondDescriptors, new ExactClassPredicate(secondType));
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
                // The step 5 resolver is fetched after the step 3 pass is exhausted.
                current2 = this.factory.createHandler(5);
                if (!b) {
                  Object thirdStep = current2;
                  Collection thirdDescriptors = this.context.values();
                  Class thirdType = typeForStep5;
                  if (thirdType == null) {
                    try {
                      thirdType = Class.forName(decode(""));
                    } catch (ClassNotFoundException ex) {
                      throw new NoClassDefFoundError(ex.getMessage());
                    }
                    typeForStep5 = thirdType;
                  }
                  Iterator thirdIterator = new FilteringIterator(thirdDescriptors, new ExactClassPredicate(thirdType));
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
                      // The step 6 resolver is fetched after the step 5 pass is exhausted.
                      current3 = this.factory.createHandler(6);
                      if (!b) {
                        Object fourthStep = current3;
                        Collection fourthDescriptors = this.context.values();
                        Class fourthType = typeForStep6;
                        if (fourthType == null) {
                          try {
                            fourthType = Class.forName(decode(""));
                          } catch (ClassNotFoundException ex) {
                            throw new NoClassDefFoundError(ex.getMessage());
                          }
                          typeForStep6 = fourthType;
                        }
                        Iterator fourthIterator = new FilteringIterator(fourthDescriptors,
                            new ExactClassPredicate(fourthType));
                        int checkNext4;
                        if (b) {
                          checkNext4 = 0;
                        } else {
                          checkNext4 = 1;
                        }
                        while (true) {
                          if (checkNext4 != 0) {
                            // Last pass drained: leave all four loops and return the collected
                            // actions.
                            if (!fourthIterator.hasNext()) {
                              break outer;
                            }
                            checkNext4 = 0;
                          } else {
                            // Step 6 descriptors go through applyToNode with the fourth resolver.
                            this.applyToNode((Descriptor) fourthIterator.next(), platform, (Resolver) fourthStep, list);
                            checkNext4 = 1;
                          }
                        }
                      }
                    } else {
                      current3 = thirdIterator.next();
                    }
                    this.applyToNode((Descriptor) current3, platform, (Resolver) thirdStep, list);
                    checkNext3 = 1;
                  }
                }
              } else {
                current2 = secondIterator.next();
              }
              this.applyToNode((Descriptor) current2, platform, (Resolver) secondStep, list);
              checkNext2 = 1;
            }
          }
        } else {
          current = iterator.next();
        }
        // Step 4 descriptors use the first resolver. Actions are appended in pass order, and
        // within a pass in the iteration order of the registry's values.
        this.applyToNode((Descriptor) current, platform, step, list);
        checkNext = 1;
      }
    } catch (CodedException ex) {
      throw new CauseException(ex);
    }
    catch (DuplicateException ex2) {
      throw new CauseException(new StringBuffer(decode("")).append(ex2.getMessage()).append(decode("")).toString());
    }
    return (Action[])list.toArray(new Action[list.size()]);
  }
  
  /**
   * Builds the container for one descriptor and resolves the matching added entry. The instanceof
   * checks run from VisibleGroup to Reference, so a container of more than one kind is reported as
   * the first match. When the flag is false, the method returns right after the first resolve.
   */
  private void applyToNode(Descriptor entry, Platform platform, Resolver state, List<Action> actions)
    throws CauseException, DuplicateException
  {
    boolean b = Descriptor.enabled;
    try
    {
      // Failures from building the container or from resolving it are mapped in the catch blocks
      // below.
      Container lookup = ElementFactory.create(entry, platform);
      ContainerAdded step;
      if ((lookup instanceof VisibleGroup))
      {
        step = new VisibleGroupAdded((VisibleGroup)lookup, entry.getName());
        if (!b) {
          actions.addAll(Arrays.asList(state.resolve(platform, step)));
          return;
        }
      }
      if ((lookup instanceof SimpleGroup))
      {
        step = new SimpleGroupAdded((SimpleGroup)lookup, entry.getName());
        if (!b) {
          actions.addAll(Arrays.asList(state.resolve(platform, step)));
          return;
        }
      }
      if ((lookup instanceof SingleCellGroup))
      {
        step = new SingleCellGroupAdded((SingleCellGroup)lookup, entry.getName());
        if (!b) {
          actions.addAll(Arrays.asList(state.resolve(platform, step)));
          return;
        }
      }
      if ((lookup instanceof Reference))
      {
        step = new TableAdded((Reference)lookup, entry.getName());
        if (!b) {
          actions.addAll(Arrays.asList(state.resolve(platform, step)));
          return;
        }
      }
      // Reached when the container is none of the four kinds; the message carries its data type
      // name, its name and its runtime class name.
      throw new CauseException(new StringBuffer(decode("")).append(lookup.getDataType().getName()).append("").append(lookup.getName()).append(decode("")).append(lookup.getClass().getName()).toString());
    }
    catch (LookupException ex)
    {
      throw new CauseException(new StringBuffer(decode("")).append(entry.getName()).append(decode("")).append(entry.getKey()).toString());
    }
    catch (QualifiedException ex2) {
      throw new CauseException(new StringBuffer(decode("")).append(ex2.getMessage()).append(decode("")).append(entry.getName()).append(decode("")).append(entry.getKey()).toString());
    }
    catch (DuplicateException ex3) {
      Class type = entry.getType();
      // Uses the same lazy lookup and static cache as the step 6 pass in resolve.
      Class expected = typeForStep6;
      if (expected == null) {
        try {
          expected = Class.forName(decode(""));
        } catch (ClassNotFoundException ex) {
          throw new NoClassDefFoundError(ex.getMessage());
        }
        typeForStep6 = expected;
      }
      if (type.equals(expected)) {
        throw ex3;
      }
      throw new NestedRuntimeException(new StringBuffer(decode("")).append(ex3.getClass().getName()).append(decode("")).toString());
    }
  }

  /**
   * XORs each char with a fixed key chosen by its index modulo 5, with index 4 keeping the
   * default; running it twice restores the input.
   */
  private static String decode(String s) {
    char[] charArray = s.toCharArray();
    int length = charArray.length;
    for (int i = 0; i < length; i++) {
      char c = (char) 2;
      char c2 = charArray[i];
      switch (i % 5) {
      case 0: 
        c = (char) 54;
        break;
      case 1: 
        c = (char) 82;
        break;
      case 2: 
        c = (char) 92;
        break;
      case 3: 
        c = (char) 27;
        break;
      }
      charArray[i] = (char) (c2 ^ c);
    }
    return new String(charArray);
  }
}
