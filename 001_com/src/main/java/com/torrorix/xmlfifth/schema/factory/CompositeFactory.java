/*
 * Implements every SchemaFactory creation call by passing it unchanged to one of seven factories
 * given to the constructor, one for each creation family. No method adds logic of its own, so
 * defaults and validation come entirely from the delegates. A null delegate fails with
 * NullPointerException only when one of its methods is first called. The constructor also reads
 * the static debug flag on entry and, if it is set, flips NestedException.traceFlag.
 */
package com.torrorix.xmlfifth.schema.factory;

import com.torrorix.xmlfifth.model.Attribute2;
import com.torrorix.xmlfifth.model.Cell;
import com.torrorix.xmlfifth.model.ComponentTree;
import com.torrorix.xmlfifth.model.ItemGroup;
import com.torrorix.xmlfifth.model.Platform;
import com.torrorix.xmlfifth.model.SingleCellGroup;
import com.torrorix.xmlfifth.model.Reference;
import com.torrorix.xmlfourth.exception.NestedException;

/** 
	* Composite wrapper around other factories
	*/
public class CompositeFactory implements SchemaFactory {
	/**
	 * The delegates are assigned once in the constructor and never replaced; each one serves only
	 * the methods of its own interface.
	 */
	private NamespaceFactory 	namespaceFactory; 
	private TypeDefinitionFactory elementDeclFactory;
	private SimpleTypeFactory	 simpleTypeFactory;
	private ParticleFactory			particleFactory;
	private ModelGroupFactory		modelGroupFactory;
	private WildcardFactory			wildcardFactory;
	private AttributeFactory		attributeFactory;
	/**
	 * Read by the constructor and flipped by DefaultCompositeFactory; being static, it is shared
	 * by all instances.
	 */
	public static boolean debug;
	public  CompositeFactory(
		NamespaceFactory namespaces,
		TypeDefinitionFactory declarations, 
		SimpleTypeFactory dataTypes, 
		ParticleFactory particles,
		ModelGroupFactory connectors,
		WildcardFactory wildcards,
		AttributeFactory attributes) {
		// The flag is copied before any field is set, so its value on entry decides whether the
		// trace flag is flipped.
		boolean debugSet = debug;
		namespaceFactory = namespaces;
		elementDeclFactory = declarations;
		simpleTypeFactory = dataTypes;
		particleFactory = particles;
		// The connectors argument supplies the factory that both createModelGroup overloads use.
		modelGroupFactory = connectors;
		wildcardFactory = wildcards;
		attributeFactory = attributes;
		if (debugSet) {
			NestedException.traceFlag = !NestedException.traceFlag;
		}
	};  
	
	public Cell createSimpleType(String name) {
		return simpleTypeFactory.createSimpleType(name);
	}
	/**
	 * Range arguments pass through untouched; any checking of min, max and dec is left to the
	 * simple type factory.
	 */
	public Cell createSimpleType(String name, int min, int max, int dec, boolean isFixed) {
		return simpleTypeFactory.createSimpleType(name, min, max, dec, isFixed);
	}
	public Cell createSimpleType(String name, int length, boolean isFixed) {
		return simpleTypeFactory.createSimpleType(name, length, isFixed);
	}
	public Reference createModelGroup(
		String name, 
		ComponentTree base,
		Cell[] items,
		ItemGroup particle) {
		// Both overloads go to the same delegate and differ only in taking Cell objects or cell
		// names.
		return modelGroupFactory.createModelGroup(
			name, 
			base, 
			items, 
			particle);
	}
	public Reference createModelGroup(
		String name,
		ComponentTree base,
		String[] cells, 
		ItemGroup particle) { 
		return modelGroupFactory.createModelGroup(
			name, 
			base,
			cells, 
			particle);
	}
	public ItemGroup createParticle(
		int mode,
		String name, 
		ComponentTree wrapper,
		Cell[] items) {
		// The mode is not interpreted here; DefaultParticleFactory, for one, treats only
		// MODE_ELEMENT specially.
		return particleFactory.createParticle(mode, name, wrapper, items);
	}
	public ItemGroup createParticle(
		int mode,
		String name,
		ComponentTree wrapper,
		String[] items) {
		return particleFactory.createParticle(mode, name, wrapper, items);
	}
	public Platform createNamespace() {
		// Both namespace calls return the Platform made by the namespace delegate.
		return namespaceFactory.createNamespace(); 
	}
	public Platform createNamespace(String name) {
		return namespaceFactory.createNamespace(name);
	}
	/**
	 * @see com.torrorix.xmlfifth.schema.factory.TypeDefinitionFactory#createTypeDefinition(java.lang.String)
	 */
	public ComponentTree createTypeDefinition(String name) {
		return elementDeclFactory.createTypeDefinition(name);
	}
	/**
	 * @see com.torrorix.xmlfifth.schema.factory.TypeDefinitionFactory#createTypeDefinition(java.lang.String, com.torrorix.xmlfifth.model.Cell[])
	 */
	public ComponentTree createTypeDefinition(String name, Cell[] particles) {
		return elementDeclFactory.createTypeDefinition(name, particles);
	}
	/**
	 * @see com.torrorix.xmlfifth.schema.factory.WildcardFactory#createWildcard(int, java.lang.String, com.torrorix.xmlfifth.model.ComponentTree, com.torrorix.xmlfifth.model.Cell[])
	 */
	public SingleCellGroup createWildcard(
		int variant,
		String name,
		ComponentTree type,
		Cell[] items) {
		// The variant is handed on unchanged, and the wildcard delegate decides whether it
		// matters.
		return wildcardFactory.createWildcard(variant, name,type, items);
	}	
	public SingleCellGroup createWildcard(
		int variant,
		String name,
		ComponentTree type,
		String[] items) {
			return wildcardFactory.createWildcard(variant, name,type, items);
	}
	public Attribute2 createAttribute(String name) {
		return attributeFactory.createAttribute(name);
	}
	public Attribute2 createAttribute(
		String name,
		String limitations,
		boolean isRequired,
		String origin,
		ComponentTree type) {
		return attributeFactory.createAttribute(
			name, 
			limitations, 
			isRequired, 
			origin, 
			type);
	}
}
