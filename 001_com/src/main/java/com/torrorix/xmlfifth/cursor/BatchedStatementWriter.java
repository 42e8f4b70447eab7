/*
 * Queues each row as a JDBC batch entry instead of running it at once, building on the cached
 * prepared statements of its parent writer. Each table schema gets a slot index in batchIndexes
 * and a counter in batchCounts the first time a row for it arrives. executeStatement adds the row
 * to the batch and runs the batch once the counter reaches the batch size. commit2 runs every
 * pending batch and clears the slots before the parent closes the statements and commits, so that
 * order must be kept.
 */
package com.torrorix.xmlfifth.cursor;

import com.torrorix.xmlfifth.model.ComponentTree;
import com.torrorix.xmlthird.Component;
import com.torrorix.xmlthird.attribute.IntAttribute;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class BatchedStatementWriter extends PreparedStatementWriter
{
	/**
	 * Keys are the same schema objects the parent uses as keys of its statement map, which is how
	 * commit2 finds the statement for each slot.
	 */
	private Map batchIndexes = new HashMap();
	private int batchSize;
	private int[] batchCounts = new int[0];

	public BatchedStatementWriter(Connection newConnection,Dialect newDialect,int newBatchSize,Component newTracer)
	{
		super(newConnection,newDialect,newTracer);
		setBatchSize(newBatchSize);
	}

	/**
	 * Appends one zero counter by copying into an array one longer; the schema's index is the old
	 * length, so the first schema gets 0 and the next gets 1.
	 */
	protected void registerBatch(ComponentTree newSchema)
	{

		batchIndexes.put(newSchema,new Integer(batchCounts.length));
		int[] tempCounts = new int[batchCounts.length+1];
		System.arraycopy(batchCounts,0,tempCounts,0,batchCounts.length);
		tempCounts[batchCounts.length] = 0;

		batchCounts = tempCounts;

	}

	protected void executeStatement(PreparedStatement newStatement,ComponentTree newSchema) throws SQLException
	{

		if (!batchIndexes.containsKey(newSchema))
			registerBatch(newSchema);
		int tempIndex = ((Integer)batchIndexes.get(newSchema)).intValue();

		if (getTracer()!=null)
			getTracer().handle(new IntAttribute(decodeString2("")+newSchema.getName(),128));
		newStatement.addBatch();

		// The post-increment compares the old count. With batch size 3 the counter goes 0, 1, 2, 3
		// over four rows, and the fourth row triggers a flush of all four. After the reset to 1,
		// rows five to seven raise it to 3 again, and the seventh flushes those three.
		if (batchCounts[tempIndex]++>=getBatchSize())
		{

			if (getTracer()!=null)
				getTracer().handle(new IntAttribute(decodeString2("")+newSchema.getName(),128));
			newStatement.executeBatch();

			batchCounts[tempIndex] = 1;

		}

	}

	protected Map getBatchIndexes()
	{
		return batchIndexes;
	}

	protected int getBatchSize()
	{
		return batchSize;
	}

	public void commit2() throws SQLException
	{

		// flush every statement that still has pending batched rows
		for (Iterator e=getBatchIndexes().keySet().iterator(); e.hasNext();)
		{

			Object tempKey = e.next();
			// The body runs at most once because of the break, so each schema with a nonzero
			// counter gets exactly one executeBatch.
			while (batchCounts[((Integer)getBatchIndexes().get(tempKey)).intValue()]>0)
			{

				Statement tempStatement = (PreparedStatement)getStatements().get(tempKey);
				if (getTracer()!=null)
					getTracer().handle(new IntAttribute(decodeString2("")+tempStatement.toString(),128));
				tempStatement.executeBatch();

				break;

			}

		}

		// Clearing here makes the next row re-register its schema, which matches the fresh
		// statements the parent prepares after closing them.
		getBatchIndexes().clear();
		batchCounts = new int[0];

		super.commit2();

	}

	private void setBatchIndexes(Map newBatchIndexes)
	{
		batchIndexes = newBatchIndexes;
	}

	private void setBatchSize(int newBatchSize)
	{
		batchSize = newBatchSize;
	}

	/**
	 * XORs each character with a value chosen by its position modulo 5; running it again on the
	 * result restores the input.
	 */
	private static String decodeString2(String arg)
	   {
		char[] temp = arg.toCharArray();
		int i=0;
		for(int len=temp.length;i<len;i++){
			char value;
			int ext=i%5;
			switch(ext){
			case 0:value=45;break;
			case 1:value=86;break;
			case 2:value=24;break;
			case 3:value=103;break;
			default:value=86;
			}
			temp[i]^=value ;
		}
		return new String(temp);
	   }
}
