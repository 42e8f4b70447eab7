/*
 * Builds, from the deltas of a DeltaList, two ordered lists of Labeled clauses, one per side of a
 * comparison, and keeps them as arrays for getPrimary and getSecondary. visit walks each delta,
 * each ToggleValue marker in it and each node in it. The marker's opposite side picks the target
 * list, and the node's type picks the clause, often after the element, component or attribute is
 * looked up in one of the Difference's endpoints. Each finished list is ordered by sortClauses,
 * which hands RootAdded and RootRemoved entries to DependencyComparator and all other clauses to
 * TypeRankComparator. Each list is then framed by an OpeningClause and a ClosingClause.
 */
package com.torrorix.xmlfifth.join.order;

import com.torrorix.xmlfifth.model.Attribute2;
import com.torrorix.xmlfifth.model.Container;
import com.torrorix.xmlfifth.model.ComponentTree;
import com.torrorix.xmlfifth.model.Platform;
import com.torrorix.xmlfifth.model.SimpleGroup;
import com.torrorix.xmlfifth.model.SingleCellGroup;
import com.torrorix.xmlfifth.model.Reference;
import com.torrorix.xmlfifth.model.VisibleGroup;
import com.torrorix.xmlfifth.diff.Delta;
import com.torrorix.xmlfifth.diff.DeltaList;
import com.torrorix.xmlfifth.diff.DiffMarker;
import com.torrorix.xmlfifth.diff.DiffNode;
import com.torrorix.xmlfifth.diff.DiffVisitor;
import com.torrorix.xmlfifth.diff.Difference;
import com.torrorix.xmlfifth.diff.change.AddOp;
import com.torrorix.xmlfifth.diff.change.BackwardLink;
import com.torrorix.xmlfifth.diff.change.ChangeOp;
import com.torrorix.xmlfifth.diff.change.ConstraintAdd;
import com.torrorix.xmlfifth.diff.change.DropOp;
import com.torrorix.xmlfifth.diff.change.ForwardLink;
import com.torrorix.xmlfifth.diff.change.KeyChange;
import com.torrorix.xmlfifth.diff.change.NamedLink;
import com.torrorix.xmlfifth.diff.change.ReverseLinkA;
import com.torrorix.xmlfifth.diff.change.ReverseLinkB;
import com.torrorix.xmlfifth.diff.change.ValuesRef;
import com.torrorix.xmlfifth.link.node.toggle.ToggleValue;
import com.torrorix.xmlfifth.error.Labeled;
import com.torrorix.xmlfifth.model.error.impl.command.AttributeAdded;
import com.torrorix.xmlfifth.model.error.impl.command.AttributeRemoved;
import com.torrorix.xmlfifth.model.error.script.clause.ClosingClause;
import com.torrorix.xmlfifth.model.error.impl.command.RootAdded;
import com.torrorix.xmlfifth.model.error.impl.command.RootRemoved;
import com.torrorix.xmlfifth.model.error.script.clause.KeyClause;
import com.torrorix.xmlfifth.model.error.impl.command.CellRemoved;
import com.torrorix.xmlfifth.model.error.script.clause.OpeningClause;
import com.torrorix.xmlfifth.model.error.impl.command.CellUpdated;
import com.torrorix.xmlfifth.model.error.impl.command.CellAdded;
import com.torrorix.xmlfifth.model.error.impl.command.SimpleGroupAdded;
import com.torrorix.xmlfifth.model.error.impl.command.SimpleGroupRemoved;
import com.torrorix.xmlfifth.model.error.impl.command.SingleCellGroupAdded;
import com.torrorix.xmlfifth.model.error.impl.command.SingleCellGroupRemoved;
import com.torrorix.xmlfifth.model.error.impl.command.TableAdded;
import com.torrorix.xmlfifth.model.error.impl.command.TableRemoved;
import com.torrorix.xmlfifth.model.error.impl.command.VisibleGroupAdded;
import com.torrorix.xmlfifth.model.error.impl.command.VisibleGroupRemoved;
import com.torrorix.xmlfourth.exception.NestedException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class ClauseBuilder
  implements DiffVisitor
{
  /**
   * Clauses for markers whose opposite side is 1, framed by OpeningClause and ClosingClause;
   * assigned only at the end of a completed visit, so it stays null before that.
   */
  private Labeled[] primary;
  /**
   * Platform used to resolve RootRemoved element names when ordering the first list; rightTable
   * plays the same part for the second list.
   */
  private Platform leftTable;
  /**
   * Clauses for markers whose opposite side is 2, in the same framed form as primary.
   */
  private Labeled[] secondary;
  private Platform rightTable;
  /**
   * Class cache for the thirteen rank slots of TypeRankComparator; each field is filled the first
   * time a comparator needs it and reused by every later comparator instance.
   */
  static Class cachedClass0;
  static Class cachedClass1;
  static Class cachedClass2;
  static Class cachedClass3;
  static Class cachedClass4;
  static Class cachedClass5;
  static Class cachedClass6;
  static Class cachedClass7;
  static Class cachedClass8;
  static Class cachedClass9;
  static Class cachedClass10;
  static Class cachedClass11;
  static Class cachedClass12;
  /**
   * Read at the start of visit, sortClauses and both comparators; the control flow these comments
   * describe is the one taken while it is zero.
   */
  public static int sentinel;

  /**
   * The two platforms serve only the ordering step; every lookup made while building clauses goes
   * through the Difference passed to visit.
   */
  public ClauseBuilder(Platform paramNamespace1, Platform paramNamespace2)
  {
    this.leftTable = paramNamespace1;
    this.rightTable = paramNamespace2;
  }

  /**
   * Rebuilds both clause arrays from scratch on each call and replaces any earlier result. Three
   * nested loops run delta by delta, marker by marker and node by node; their flags j, m and i1
   * set to 1 mean the index bound is checked before the next element is read.
   */
  public void visit(DeltaList paramDeltaList, Difference paramDifference)
  {
    int i = sentinel;
    Delta[] arrayOfDelta = paramDeltaList.getDeltas();
    // Index 0 collects clauses for opposite side 1 and index 1 for opposite side 2, so
    // getOpposite() must return 1 or 2, or the list lookup below throws
    // ArrayIndexOutOfBoundsException.
    List[] arrayOfList = { new ArrayList(), new ArrayList() };
    int k = 0;
    int j;
    if (i != 0)
      j = 0;
    else
      j = 1;
    while (true)
    {
      if (j != 0)
      {
        // All deltas consumed: order both lists, frame them, and publish them as arrays.
        if (k >= arrayOfDelta.length)
        {
          // Sorting comes before framing, so the OpeningClause and ClosingClause end up at the
          // ends whatever rank the comparators would give them.
          sortClauses(arrayOfList[0], this.leftTable);
          sortClauses(arrayOfList[1], this.rightTable);
          arrayOfList[0].add(0, new OpeningClause());
          arrayOfList[0].add(new ClosingClause());
          arrayOfList[1].add(0, new OpeningClause());
          arrayOfList[1].add(new ClosingClause());
          // toArray with a zero-length Labeled array returns a new Labeled[] sized to the list.
          this.primary = ((Labeled[])arrayOfList[0].toArray(new Labeled[0]));
          this.secondary = ((Labeled[])arrayOfList[1].toArray(new Labeled[0]));
          if (NestedException.traceFlag)
          {
            i++;
            sentinel = i;
          }
          return;
        }
        j = 0;
        continue;
      }
      Delta localDelta = arrayOfDelta[k];
      // All nodes of the delta are processed once per marker, so a delta with two markers, one
      // with opposite side 1 and one with opposite side 2, puts a clause for each node into both
      // lists.
      DiffMarker[] arrayOfDiffMarker = localDelta.getMarkers();
      DiffNode[] arrayOfDiffNode = localDelta.getNodes();
      int n = 0;
      int m;
      if (i != 0)
        m = 0;
      else
        m = 1;
      while (true)
      {
        if (m != 0)
        {
          if (n >= arrayOfDiffMarker.length)
          {
            k++;
            j = 1;
            break;
          }
          m = 0;
          continue;
        }
        DiffMarker localDiffMarker = arrayOfDiffMarker[n];
        // Any other marker type aborts the whole visit with IllegalArgumentException and leaves
        // primary and secondary unchanged.
        if (!(localDiffMarker instanceof ToggleValue))
        {
          throw new IllegalArgumentException(decode(""));
        }
        ToggleValue localToggleValue = (ToggleValue)localDiffMarker;
        // getValue() names the endpoint that the additions, updates and replacements below read
        // from, and getOpposite() names the other endpoint, read by the AddOp and ForwardLink
        // checks and by ValuesRef; getOpposite() also selects the list, so a value of 2 writes
        // into arrayOfList[1].
        List localList2 = arrayOfList[(localToggleValue.getOpposite() - 1)];
        int i2 = 0;
        int i1;
        if (i != 0)
          i1 = 0;
        else
          i1 = 1;
        while (true)
        {
          if (i1 != 0)
          {
            if (i2 >= arrayOfDiffNode.length)
            {
              n++;
              m = 1;
              break;
            }
            i1 = 0;
            continue;
          }
          DiffNode localDiffNode1 = arrayOfDiffNode[i2];
          // Each matched node type adds its clause or clauses and breaks out of this block to go
          // on with the next node; a node matching none of the types reaches the throw at the end
          // of the block.
          nodeDone:
          {
            if ((localDiffNode1 instanceof NamedLink))
            {
              NamedLink localNamedLink = (NamedLink)localDiffNode1;
              localList2.add(new CellRemoved(localNamedLink.title(), localNamedLink.label()));
              if (i == 0)
                break nodeDone;
            }
            if ((localDiffNode1 instanceof ChangeOp))
            {
              ChangeOp localChangeOp = (ChangeOp)localDiffNode1;
              Platform localNamespace = paramDifference.getEndpoint(localToggleValue.getValue());
              // CellAdded gets the page object looked up on the value side, taken from the element
              // named by title and the page named by label; CellRemoved above keeps only title and
              // label.
              localList2.add(new CellAdded(localChangeOp.title(), localNamespace.getElement(localChangeOp.title()).getPage(localChangeOp.label())));
              if (i == 0)
                break nodeDone;
            }
            if ((localDiffNode1 instanceof ReverseLinkA))
            {
              localList2.add(new RootRemoved(((ReverseLinkA)localDiffNode1).title()));
              if (i == 0)
                break nodeDone;
            }
            if ((localDiffNode1 instanceof ReverseLinkB))
            {
              ReverseLinkB localElementChange = (ReverseLinkB)localDiffNode1;
              Platform localNamespace = paramDifference.getEndpoint(localToggleValue.getValue());
              // RootAdded carries the element tree from the value side, which DependencyComparator
              // later reads through getRoot; RootRemoved above keeps only the name.
              localList2.add(new RootAdded(localNamespace.getElement(localElementChange.title())));
              if (i == 0)
                break nodeDone;
            }
            if ((localDiffNode1 instanceof BackwardLink))
            {
              BackwardLink localBackwardLink = (BackwardLink)localDiffNode1;
              // The component must exist on the value side, or the node is rejected with an
              // IllegalArgumentException holding its label; a component of none of the four kinds
              // checked below gets no clause.
              Container localComponent = paramDifference.getEndpoint(localToggleValue.getValue()).findComponent(localBackwardLink.label());
              if (localComponent != null)
              {
                // The kind checks run in this order and the first match ends the block, so a
                // component that is both a Reference and a group yields only TableAdded.
                if ((localComponent instanceof Reference))
                {
                  localList2.add(new TableAdded((Reference)localComponent, localBackwardLink.title()));
                  if (i == 0)
                    break nodeDone;
                }
                if ((localComponent instanceof VisibleGroup))
                {
                  localList2.add(new VisibleGroupAdded((VisibleGroup)localComponent, localBackwardLink.title()));
                  if (i == 0)
                    break nodeDone;
                }
                if ((localComponent instanceof SimpleGroup))
                {
                  localList2.add(new SimpleGroupAdded((SimpleGroup)localComponent, localBackwardLink.title()));
                  if (i == 0)
                    break nodeDone;
                }
                if (!(localComponent instanceof SingleCellGroup))
                  break nodeDone;
                localList2.add(new SingleCellGroupAdded((SingleCellGroup)localComponent, localBackwardLink.title()));
                if (i == 0)
                  break nodeDone;
              }
              throw new IllegalArgumentException(new StringBuffer(decode("")).append(localBackwardLink.label()).toString());
            }
            if ((localDiffNode1 instanceof DropOp))
            {
              DropOp localDropOp = (DropOp)localDiffNode1;
              // An attribute missing on the value side is skipped, not rejected, so the node adds
              // nothing.
              Attribute2 localAttribute2 = paramDifference.getEndpoint(localToggleValue.getValue()).findAttribute(localDropOp.label());
              if (localAttribute2 == null)
                break nodeDone;
              localList2.add(new AttributeAdded(localAttribute2, localDropOp.title()));
              if (i == 0)
                break nodeDone;
            }
            if ((localDiffNode1 instanceof AddOp))
            {
              AddOp localAddOp = (AddOp)localDiffNode1;
              // AttributeRemoved is added only when the attribute is still found on the opposite
              // endpoint, and it keeps just title and label.
              if (paramDifference.getEndpoint(localToggleValue.getOpposite()).findAttribute(localAddOp.label()) == null)
                break nodeDone;
              localList2.add(new AttributeRemoved(localAddOp.title(), localAddOp.label()));
              if (i == 0)
                break nodeDone;
            }
            if ((localDiffNode1 instanceof ForwardLink))
            {
              ForwardLink localForwardLink = (ForwardLink)localDiffNode1;
              // Unlike BackwardLink, a component missing on the opposite side is skipped, and the
              // removal clauses carry only label and title, not the component.
              Container localComponent = paramDifference.getEndpoint(localToggleValue.getOpposite()).findComponent(localForwardLink.label());
              if (localComponent == null)
                break nodeDone;
              if ((localComponent instanceof Reference))
              {
                localList2.add(new TableRemoved(localForwardLink.label(), localForwardLink.title()));
                if (i == 0)
                  break nodeDone;
              }
              if ((localComponent instanceof VisibleGroup))
              {
                localList2.add(new VisibleGroupRemoved(localForwardLink.label(), localForwardLink.title()));
                if (i == 0)
                  break nodeDone;
              }
              if ((localComponent instanceof SimpleGroup))
              {
                localList2.add(new SimpleGroupRemoved(localForwardLink.label(), localForwardLink.title()));
                if (i == 0)
                  break nodeDone;
              }
              if (!(localComponent instanceof SingleCellGroup))
                break nodeDone;
              localList2.add(new SingleCellGroupRemoved(localForwardLink.label(), localForwardLink.title()));
              if (i == 0)
                break nodeDone;
            }
            if ((localDiffNode1 instanceof ValuesRef))
            {
              ValuesRef localValueChangeD = (ValuesRef)localDiffNode1;
              // The element named by title must exist on both endpoints; CellUpdated gets the
              // opposite side's page first, then the value side's page, then the node itself.
              ComponentTree localComponentTree1 = paramDifference.getEndpoint(localToggleValue.getValue()).getElement(localValueChangeD.title());
              ComponentTree localComponentTree2 = paramDifference.getEndpoint(localToggleValue.getOpposite()).getElement(localValueChangeD.title());
              localList2.add(new CellUpdated(localValueChangeD.title(), localComponentTree2.getPage(localValueChangeD.label()), localComponentTree1.getPage(localValueChangeD.label()), localValueChangeD));
              if (i == 0)
                break nodeDone;
            }
            if ((localDiffNode1 instanceof KeyChange))
            {
              KeyChange localKeyChange = (KeyChange)localDiffNode1;
              localList2.add(new KeyClause(localKeyChange.label(), localKeyChange.title()));
              if (i == 0)
                break nodeDone;
            }
            if ((localDiffNode1 instanceof ConstraintAdd))
            {
              ConstraintAdd localConstraintAdd = (ConstraintAdd)localDiffNode1;
              // A component found on the value side yields a Removed clause and then an Added
              // clause of the same kind for it; a missing component or one of another kind adds
              // nothing.
              Container localComponent = paramDifference.getEndpoint(localToggleValue.getValue()).findComponent(localConstraintAdd.label());
              if (localComponent == null)
                break nodeDone;
              if ((localComponent instanceof Reference))
              {
                localList2.add(new TableRemoved(localConstraintAdd.label(), localConstraintAdd.title()));
                localList2.add(new TableAdded((Reference)localComponent, localConstraintAdd.title()));
                if (i == 0)
                  break nodeDone;
              }
              if ((localComponent instanceof VisibleGroup))
              {
                localList2.add(new VisibleGroupRemoved(localConstraintAdd.label(), localConstraintAdd.title()));
                localList2.add(new VisibleGroupAdded((VisibleGroup)localComponent, localConstraintAdd.title()));
                if (i == 0)
                  break nodeDone;
              }
              if ((localComponent instanceof SimpleGroup))
              {
                localList2.add(new SimpleGroupRemoved(localConstraintAdd.label(), localConstraintAdd.title()));
                localList2.add(new SimpleGroupAdded((SimpleGroup)localComponent, localConstraintAdd.title()));
                if (i == 0)
                  break nodeDone;
              }
              if (!(localComponent instanceof SingleCellGroup))
                break nodeDone;
              localList2.add(new SingleCellGroupRemoved(localConstraintAdd.label(), localConstraintAdd.title()));
              localList2.add(new SingleCellGroupAdded((SingleCellGroup)localComponent, localConstraintAdd.title()));
              if (i == 0)
                break nodeDone;
            }
            // A node type outside the handled set aborts the visit with IllegalArgumentException
            // holding its class name.
            throw new IllegalArgumentException(new StringBuffer(decode("")).append(localDiffNode1.getClass().getName()).toString());
          }
          i2++;
          i1 = 1;
        }
      }
    }
  }

  // RootAdded entries go first in dependency order, RootRemoved entries last in reverse dependency order
  private void sortClauses(List paramList, Platform paramNamespace)
  {
    int i = sentinel;
    // RootAdded entries move into this list and RootRemoved entries into the next; both are
    // removed from paramList through the iterator, so afterwards paramList holds only the other
    // clauses.
    List localArrayList1 = new ArrayList();
    List localArrayList2 = new ArrayList();
    Iterator localIterator = paramList.iterator();
    int j;
    if (i != 0)
      j = 0;
    else
      j = 1;
    while (true)
    {
      if (j != 0)
      {
        if (!localIterator.hasNext())
        {
          // DependencyComparator reads the platform only for RootRemoved names, because RootAdded
          // entries carry their own trees.
          Collections.sort(localArrayList1, new DependencyComparator(paramNamespace));
          Collections.sort(localArrayList2, new DependencyComparator(paramNamespace));
          // The reverse flips the removal order: if root A has a reference to root B, the sort
          // gives A, B and the reverse leaves B, A.
          Collections.reverse(localArrayList2);
          // Collections.sort is stable, so clauses of equal rank, or of classes outside the rank
          // table, keep the order visit added them in.
          Collections.sort(paramList, new TypeRankComparator(this));
          // Added after the type sort, so root additions open the list and root removals close it.
          paramList.addAll(0, localArrayList1);
          paramList.addAll(localArrayList2);
          if ((i == 0) && (i == 0))
            return;
          j = 1;
          continue;
        }
        j = 0;
        continue;
      }
      Object localObject1 = localIterator.next();
      while (true)
      {
        Labeled localLabeled = (Labeled)localObject1;
        if ((localLabeled instanceof RootAdded))
        {
          localArrayList1.add(localLabeled);
          localIterator.remove();
          if (i == 0)
          {
            j = 1;
            break;
          }
        }
        if (!(localLabeled instanceof RootRemoved))
        {
          j = 1;
          break;
        }
        localArrayList2.add(localLabeled);
        localObject1 = localIterator;
        if (i == 0)
        {
          ((Iterator)localObject1).remove();
          j = 1;
          break;
        }
      }
    }
  }

  /**
   * Returns the stored array itself, not a copy.
   */
  public Labeled[] getPrimary()
  {
    return this.primary;
  }

  public Labeled[] getSecondary()
  {
    return this.secondary;
  }

  /**
   * XORs each character with a key picked by its position modulo 5; index 7 gives 7 % 5 = 2 and
   * key 29, so applying it twice gives back the input.
   */
  private static String decode(String paramString)
  {
    char[] arrayOfChar = paramString.toCharArray();
    int i = arrayOfChar.length;
    for (int j = 0; j < i; j++)
    {
      int k;
      switch (j % 5)
      {
      case 0:
        k = 4;
        break;
      case 1:
        k = 67;
        break;
      case 2:
        k = 29;
        break;
      case 3:
        k = 119;
        break;
      default:
        k = 50;
      }
      arrayOfChar[j] = (char)(arrayOfChar[j] ^ k);
    }
    return new String(arrayOfChar);
  }
}
