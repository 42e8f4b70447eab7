package com.torrorix.xmlthird.core.tree;

import com.torrorix.xmlfourth.exception.NestedException;
import com.torrorix.xmlthird.CompositeNode;
import com.torrorix.xmlthird.ContextHolder;
import com.torrorix.xmlthird.Filter;
import com.torrorix.xmlthird.Resolver;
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
	public static ContextHolder buildChain(
		ContextHolder contextHolder,
		int i,
		int i2,
		PriorityEntry aPriorityEntry[],
		Filter withFilter[])
	{
		boolean flag = WriterNode.stateFlag;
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
		PriorityRegistry registry = new PriorityRegistry(entries);
		if (NestedException.traceFlag)
			WriterNode.stateFlag = !flag;
		return registry;
	}

	// the holder itself is appended as the last filter when it is one
	private static Filter[] mergeVars(
		ContextHolder contextHolder,
		Filter[] withFilter)
	{
		Filter withFilter2[] = new Filter[
			(withFilter == null ? 0 : withFilter.length)
			+ (contextHolder instanceof Filter ? 1 : 0)];
		for (int i = 0; i < withFilter2.length - (contextHolder instanceof Filter ? 1 : 0); i++)
			withFilter2[i] = withFilter[i];
		if (contextHolder instanceof Filter)
			withFilter2[withFilter2.length - 1] = (Filter) contextHolder;
		return withFilter2;
	}

	public static ContextHolder buildChainWith(
		ContextHolder contextHolder,
		int i,
		int i2,
		ContextHolder aContextHolder)
	{
		return buildChainFrom(contextHolder, i, i2,
			aContextHolder == null ? null : new PriorityEntry(aContextHolder));
	}

	public static ContextHolder buildChainFrom(
		ContextHolder contextHolder,
		int i,
		int i2,
		PriorityEntry priorityEntry)
	{
		return buildChain(contextHolder, i, i2,
			priorityEntry == null ? null : new PriorityEntry[] {priorityEntry}, null);
	}

	public static Collection findByClass(ContextHolder contextHolder, Class clazz)
	{
		Collection collection = new Vector();
		if (clazz.isInstance(contextHolder))
			collection.add(contextHolder);
		if (contextHolder instanceof CompositeNode)
			for (ContextHolder aContextHolder : ((CompositeNode) contextHolder).getChildren())
				collection.addAll(findByClass(aContextHolder, clazz));
		return collection;
	}

	public static Collection findByName(ContextHolder contextHolder, String string)
	{
		Collection collection = new Vector();
		if (contextHolder.getTag().equals(string))
			collection.add(contextHolder);
		if (contextHolder instanceof CompositeNode)
			for (ContextHolder aContextHolder : ((CompositeNode) contextHolder).getChildren())
				collection.addAll(findByName(aContextHolder, string));
		return collection;
	}

	public static void main(String string[])
	{
		boolean flag = WriterNode.stateFlag;
		DeepestTracker deepestTracker = new DeepestTracker();
		PriorityEntry priorityEntry = new PriorityEntry(deepestTracker);
		Resolver resolver = ResolverFactory.createDefault();
		WriterNode writerNode = new WriterNode(decrypt(""), new OutputStreamWriter(System.out), resolver);
		writerNode.accept(new NameAttribute(decrypt("")));
		writerNode.accept(new IntAttribute(decrypt(""), 0));
		writerNode.accept(new TextAttribute(decrypt("")));
		ContextHolder chain = buildChainFrom(
			new ReportWriter(
				new GroupWriterNode(decrypt(""), new OutputStreamWriter(System.out), resolver)),
			0, 10, priorityEntry);
		writerNode.accept(new WrappedNode(chain));
		chain.accept(new NameAttribute(decrypt("")));
		chain.accept(new TextAttribute(decrypt("")));
		chain.accept(new IntAttribute(decrypt(""), 0));
		ContextHolder nestedChain = buildChain(
			new ReportWriter(
				new GroupWriterNode(decrypt(""), new OutputStreamWriter(System.out), resolver)),
			10, 20, new PriorityEntry[] {}, new Filter[] {});
		chain.accept(new WrappedNode(nestedChain));
		nestedChain.accept(new NameAttribute(decrypt("")));
		nestedChain.accept(new IntAttribute(decrypt(""), 10));
		nestedChain.accept(new DefaultAttributes());
		chain.accept(new DefaultAttributes());
		ContextHolder secondChain = buildChainFrom(
			new ReportWriter(
				new GroupWriterNode(decrypt(""), new OutputStreamWriter(System.out), resolver)),
			0, 10, priorityEntry);
		writerNode.accept(new WrappedNode(secondChain));
		secondChain.accept(new NameAttribute(decrypt("")));
		secondChain.accept(new IntAttribute(decrypt(""), 10));
		secondChain.accept(new DefaultAttributes());
		writerNode.accept(new TextAttribute(decrypt("") + resolver.format(deepestTracker.getDeepest())));
		writerNode.accept(new DefaultAttributes());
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
