package com.torrorix.xmlfifth.model.factory;

import com.torrorix.xmlfifth.model.CheckConstraint;
import com.torrorix.xmlfifth.model.Column;
import com.torrorix.xmlfifth.model.ForeignKey;
import com.torrorix.xmlfifth.model.Index;
import com.torrorix.xmlfifth.model.Model;
import com.torrorix.xmlfifth.model.Table;
import com.torrorix.xmlfifth.model.UniqueKey;

/**
 * Composite <code>ModelFactory</code> that delegates to other factories for
 * the actual creation of object model objects. They may be any other
 * SchemaFactory, PropertyFactory, KeyFactory, etc., provided they implement the
 * actual interface. The CompositeFactory object does nothing by itself, but it
 * makes it possible to create a ModelFactory if each "greater" factory
 * interface is implemented by a different class.
 * 
 * 
 */
public class CompositeFactory implements ModelFactory {
	/**
	 * Factory used for creating Column objects.
	 */
	private PropertyFactory propertyFactory;

	/**
	 * Factory used for creating PrimaryKey and AlternateKey objects.
	 */
	private KeyFactory keyFactory;

	/**
	 * Factory used for creating ForeignKey objects.
	 */
	private IndexFactory indexFactory;

	/**
	 * Factory used for creating Index objects.
	 */
	private UniqueFactory uniqueFactory;

	/**
	 * Factory used for creating Model objects.
	 */
	private SchemaFactory schemaFactory;

	/**
	 * Factory used for creating Table objects.
	 */
	private TableFactory tableFactory;

	/**
	 * Factory used for creating CheckConstraint objects.
	 */
	private ObjectFactory objectFactory;

	/**
	 * Construct a new CompositeFactory with the specified sub-factories for
	 * creating object model objects.
	 * 
	 * @param schemaFactory
	 *            Used to create Model objects.
	 * @param tableFactory
	 *            Used to create Table objects.
	 * @param pf
	 *            Used to create Column objects.
	 * @param kf
	 *            Used to create PrimaryKey and AlternateKey objects.
	 * @param indexFactory
	 *            Used to create ForeignKey objects.
	 * @param uf
	 *            Used to create Index objects.
	 * @param cf
	 *            Used to create CheckConstraint objects.
	 */
	public CompositeFactory(SchemaFactory schemaFactory,
			TableFactory tableFactory, PropertyFactory pf, KeyFactory kf,
			IndexFactory indexFactory, UniqueFactory uf, ObjectFactory cf) {
		// No argument is checked for null; a null sub-factory only fails, with a
		// NullPointerException, when a method that delegates to it is called. The parameter order
		// differs from the field order, and DefaultFactory passes its factories in this order.
		this.schemaFactory = schemaFactory;
		this.tableFactory = tableFactory;
		this.propertyFactory = pf;
		this.keyFactory = kf;
		this.indexFactory = indexFactory;
		this.uniqueFactory = uf;
		this.objectFactory = cf;
	}

	/**
	 * Delegates to {@link PropertyFactory#newProperty(String)}.
	 */
	public Column newProperty(String name) {
		// Every method forwards its arguments unchanged and returns the sub-factory's result; this
		// class adds no checks or caching of its own.
		return propertyFactory.newProperty(name);
	}

	/**
	 * Delegates to {@link PropertyFactory#newProperty(String, int, boolean)}.
	 */
	public Column newProperty(String name, int type, boolean nullable) {
		return propertyFactory.newProperty(name, type, nullable);
	}

	/**
	 * Delegates to
	 * {@link PropertyFactory#newProperty(String, int, int, int, boolean)}.
	 */
	public Column newProperty(String name, int type, int length, int scale,
			boolean nullable) {
		return propertyFactory.newProperty(name, type, length, scale, nullable);
	}

	/**
	 * Delegates to
	 * {@link IndexFactory#newIndex(String, Table, Column[], UniqueKey)}.
	 */
	public ForeignKey newIndex(String name, Table foreignTable,
			Column[] columns, UniqueKey primaryKey) {
		// ForeignKey objects come from indexFactory, while Index objects come from uniqueFactory;
		// the field names do not follow the product names.
		return indexFactory.newIndex(name, foreignTable, columns, primaryKey);
	}

	/**
	 * Delegates to
	 * {@link IndexFactory#newIndex(String, Table, String[], UniqueKey)}.
	 */
	public ForeignKey newIndex(String name, Table foreignTable,
			String[] columns, UniqueKey primaryKey) {
		return indexFactory.newIndex(name, foreignTable, columns, primaryKey);
	}

	/**
	 * Delegates to
	 * {@link KeyFactory#newKey(int, String, Table, Column[])}.
	 */
	public UniqueKey newKey(int type, String name, Table table, Column[] columns) {
		// The type value reaches the key factory unchanged; with DefaultKeyFactory anything but
		// TYPE_PRIMARY gives an alternate key.
		return keyFactory.newKey(type, name, table, columns);
	}

	/**
	 * Delegates to
	 * {@link KeyFactory#newKey(int, String, Table, String[])}.
	 */
	public UniqueKey newKey(int type, String name, Table table,
			String[] requiredCols) {
		return keyFactory.newKey(type, name, table, requiredCols);
	}

	/**
	 * Delegates to {@link SchemaFactory#newSchema()}.
	 */
	public Model newSchema() {
		return schemaFactory.newSchema();
	}

	/**
	 * Delegates to {@link SchemaFactory#newSchema(String)}.
	 */
	public Model newSchema(String name) {
		return schemaFactory.newSchema(name);
	}

	/**
	 * Delegates to {@link TableFactory#newTable(String)}.
	 */
	public Table newTable(String name) {
		return tableFactory.newTable(name);
	}

	/**
	 * Delegates to {@link TableFactory#newTable(String, Column[])}.
	 */
	public Table newTable(String name, Column[] columns) {
		return tableFactory.newTable(name, columns);
	}

	/**
	 * Delegates to {@link UniqueFactory#newUnique(int, String, Table, Column[])}.
	 */
	public Index newUnique(int unique, String name, Table table, Column[] columns) {
		// The unique value is forwarded as is, although DefaultUniqueFactory ignores it.
		return uniqueFactory.newUnique(unique, name, table, columns);
	}

	/**
	 * Delegates to
	 * {@link UniqueFactory#newUnique(int, String, Table, String[])}.
	 */
	public Index newUnique(int unique, String name, Table table,
			String[] requiredCols) {
		return uniqueFactory.newUnique(unique, name, table, requiredCols);
	}

	/**
	 * Delegates to {@link ObjectFactory#newObject(String)}.
	 */
	@Override
	public CheckConstraint newObject(String name) {
		// CheckConstraint objects come from objectFactory.
		return objectFactory.newObject(name);
	}

	/**
	 * Delegates to
	 * {@link ObjectFactory#newObject(String, String, boolean, String, Table)}.
	 */
	@Override
	public CheckConstraint newObject(String name, String type, boolean synonym,
			String owner, Table table) {
		return objectFactory.newObject(name, type, synonym, owner, table);
	}
}
