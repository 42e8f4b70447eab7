/*
 * Assembles components into a prioritized chain and searches component trees. buildChain wraps the
 * holder in a threshold-filtered registry, pairs a second threshold filter with extra filters,
 * appends any caller entries, and hands all of them to a PriorityRegistry; buildChainWith and
 * buildChainFrom reduce to it with at most one extra entry. findByClass and findByName walk
 * ComponentContainer children depth-first. main builds a demonstration with a top writer, two
 * sibling chains and a third chain announced inside the first, then writes the name of the deepest
 * LevelEvent seen by a tracker that both sibling chains share.
 */
package com.torrorix.xmlthird.core.tree;

import com.torrorix.xmlfourth.exception.NestedException;
import com.torrorix.xmlthird.ComponentContainer;
import com.torrorix.xmlthird.Component;
import com.torrorix.xmlthird.Activable;
import com.torrorix.xmlthird.EventNamer;
import com.torrorix.xmlthird.attribute.DefaultAttributes;
import com.torrorix.xmlthird.attribute.IntAttribute;
import com.torrorix.xmlthird.attribute.NameAttribute;
import com.torrorix.xmlthird.attribute.TextAttribute;
import com.torrorix.xmlthird.filter.ThresholdFilter;
import com.torrorix.xmlthird.resolve.ResolverFactory;
import java.io.OutputStreamWriter;
import java.util.Collection;
import java.util.Vector;

public class NodeUtils
{
	public static Component buildChain(
		Component contextHolder,
		int i,
		int i2,
		PriorityEntry aPriorityEntry[],
		Activable withFilter[])
	{
		boolean flag = WriterNode.stateFlag;
		// Two slots are reserved for the built-in entries, plus one per caller entry, and a null
		// array counts as zero; with three caller entries the array has five slots.
		PriorityEntry entries[] = new PriorityEntry[
			(aPriorityEntry == null ? 0 : aPriorityEntry.length) + 2];
		entries[0] = new PriorityEntry(
			new FilteredRegistry(
				contextHolder,
				new ThresholdFilter(i, true)));
		entries[1] = new PriorityEntry(
			new FilterGroup(
				new ThresholdFilter(i2),
				mergeVars(contextHolder, withFilter)));
		// caller-supplied entries follow the two built-in ones
		for (int j = 2; j < entries.length; j++)
			entries[j] = aPriorityEntry[j - 2];
		// The entries reach PriorityRegistry in array order: the holder's entry, the filter group,
		// then the caller entries.
		PriorityRegistry registry = new PriorityRegistry(entries);
		if (NestedException.traceFlag)
			WriterNode.stateFlag = !flag;
		return registry;
	}

	// the holder itself is appended as the last filter when it is one
	private static Activable[] mergeVars(
		Component contextHolder,
		Activable[] withFilter)
	{
		// The size is the number of extra filters plus one if the holder is Activable; for
		// example, two filters and an Activable holder give three slots, with the holder in slot
		// 2.
		Activable withFilter2[] = new Activable[
			(withFilter == null ? 0 : withFilter.length)
			+ (contextHolder instanceof Activable ? 1 : 0)];
		// The bound subtracts the holder's slot again, so the loop copies only the caller's
		// filters; when withFilter is null the bound is zero and the array is never indexed.
		for (int i = 0; i < withFilter2.length - (contextHolder instanceof Activable ? 1 : 0); i++)
			withFilter2[i] = withFilter[i];
		if (contextHolder instanceof Activable)
			withFilter2[withFilter2.length - 1] = (Activable) contextHolder;
		return withFilter2;
	}

	/**
	 * Wraps a single extra component in its own PriorityEntry; a null component yields a chain
	 * with only the two built-in entries.
	 */
	public static Component buildChainWith(
		Component contextHolder,
		int i,
		int i2,
		Component aContextHolder)
	{
		return buildChainFrom(contextHolder, i, i2,
			aContextHolder == null ? null : new PriorityEntry(aContextHolder));
	}

	/**
	 * Passes null extra filters, so the second entry's group holds only the holder, and only when
	 * the holder is Activable.
	 */
	public static Component buildChainFrom(
		Component contextHolder,
		int i,
		int i2,
		PriorityEntry priorityEntry)
	{
		return buildChain(contextHolder, i, i2,
			priorityEntry == null ? null : new PriorityEntry[] {priorityEntry}, null);
	}

	/**
	 * Pre-order walk: a match is listed before any matches among its children, and children are
	 * visited in getComponents order; a child listed twice by its container is collected twice.
	 */
	public static Collection findByClass(Component contextHolder, Class clazz)
	{
		Collection collection = new Vector();
		if (clazz.isInstance(contextHolder))
			collection.add(contextHolder);
		if (contextHolder instanceof ComponentContainer)
			for (Component aContextHolder : ((ComponentContainer) contextHolder).getComponents())
				collection.addAll(findByClass(aContextHolder, clazz));
		return collection;
	}

	/**
	 * Uses the same walk as findByClass but matches on getName; each visited component's getName
	 * must be non-null or equals throws, while a null string simply matches nothing.
	 */
	public static Collection findByName(Component contextHolder, String string)
	{
		Collection collection = new Vector();
		if (contextHolder.getName().equals(string))
			collection.add(contextHolder);
		if (contextHolder instanceof ComponentContainer)
			for (Component aContextHolder : ((ComponentContainer) contextHolder).getComponents())
				collection.addAll(findByName(aContextHolder, string));
		return collection;
	}

	public static void main(String string[])
	{
		boolean flag = WriterNode.stateFlag;
		DeepestTracker deepestTracker = new DeepestTracker();
		PriorityEntry priorityEntry = new PriorityEntry(deepestTracker);
		EventNamer resolver = ResolverFactory.createDefault();
		WriterNode writerNode = new WriterNode(decrypt(""), new OutputStreamWriter(System.out), resolver);
		writerNode.handle(new NameAttribute(decrypt("")));
		writerNode.handle(new IntAttribute(decrypt(""), 0));
		writerNode.handle(new TextAttribute(decrypt("")));
		// The shared tracker entry goes into this chain and into secondChain, so getDeepest later
		// reflects LevelEvents from both.
		Component chain = buildChainFrom(
			new ReportWriter(
				new GroupWriterNode(decrypt(""), new OutputStreamWriter(System.out), resolver)),
			0, 10, priorityEntry);
		writerNode.handle(new WrappedNode(chain));
		chain.handle(new NameAttribute(decrypt("")));
		chain.handle(new TextAttribute(decrypt("")));
		chain.handle(new IntAttribute(decrypt(""), 0));
		// Empty arrays take the same path as nulls here: zero caller entries and no extra filters.
		Component nestedChain = buildChain(
			new ReportWriter(
				new GroupWriterNode(decrypt(""), new OutputStreamWriter(System.out), resolver)),
			10, 20, new PriorityEntry[] {}, new Activable[] {});
		// nestedChain is announced to chain, as chain was to writerNode, before its own events are
		// sent.
		chain.handle(new WrappedNode(nestedChain));
		nestedChain.handle(new NameAttribute(decrypt("")));
		nestedChain.handle(new IntAttribute(decrypt(""), 10));
		nestedChain.handle(new DefaultAttributes());
		chain.handle(new DefaultAttributes());
		Component secondChain = buildChainFrom(
			new ReportWriter(
				new GroupWriterNode(decrypt(""), new OutputStreamWriter(System.out), resolver)),
			0, 10, priorityEntry);
		writerNode.handle(new WrappedNode(secondChain));
		secondChain.handle(new NameAttribute(decrypt("")));
		secondChain.handle(new IntAttribute(decrypt(""), 10));
		secondChain.handle(new DefaultAttributes());
		// Read after all the chains have run, so the name covers every LevelEvent the tracker
		// received; if none arrived, getDeepest is null and that null goes to nameOf.
		writerNode.handle(new TextAttribute(decrypt("") + resolver.nameOf(deepestTracker.getDeepest())));
		writerNode.handle(new DefaultAttributes());
		if (flag)
			NestedException.traceFlag = !NestedException.traceFlag;
	}

	// XOR with a repeating five-value key
	private static String decrypt(String string)
	{
		char[] tmp = string.toCharArray();
		for (int i = 0, k = tmp.length; i < k; i++) {
			tmp[i] = (char) (tmp[i] ^ (i % 5 != 0 ? (i % 5 != 1 ? (i % 5 != 2 ? (i % 5 != 3 ? 107 : 103) : 70) : 122) : 127));
		}
		return new String(tmp);
	}
}
