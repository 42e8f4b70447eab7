package pritanex;

/**
 * ConsoleReporter prints information about links and sections
 * to the console.
 */
class ConsoleReporter implements Reporter 
{

	Escaper escaper;

	public ConsoleReporter() 
	{
		escaper = new StringEscaper();		
	}

	/**
	 * Print out a set of rows to the console.
	 * @param me The parser whose listener supplies the display context.
	 * @param verbose Whether to print the escaped value of each row instead
	 * 		of its display form.
	 * @param groupSize Number of rows to print, starting at index 1.
	 * @param data Set of rows.
	 * @param linkAttrValue Prefix printed before each row.
	 */	
	private void printRows(
		BaseParser me, 
		boolean verbose, 
		int groupSize, 
		Row[] data, 
		String linkAttrValue) 
	{
		int groupIndex = 1;
		String value;

		while (groupIndex <= groupSize) 
		{
			System.out.print(linkAttrValue + decrypt("") + groupIndex + "");

			if (!verbose) 
			{
				System.out.println(data[groupIndex].flags.toDisplayString("",me.listener.getEntries()));
			} 
			else 
			{
				value = data[groupIndex].flags.toEscapedString("",escaper);

				if (data[groupIndex].isMarked()) 
				{
					System.out.print(decrypt(""));

					if (value.length()>0) {
						System.out.print("");
					}
				}

				System.out.println(value);
			}

			groupIndex++;
		}
	}

	public void printLinkedRows(
		BaseParser parser, 
		Node attrNode, 
		boolean verbose, 
		int groupSize, 
		Row[] data, 
		int firstIndex, 
		int lastIndex) 
	{
		String attrName = ErrorLog.qualify(parser.getFullPath(),attrNode.getName());

		if ((attrNode instanceof GroupNode) &&
		    	(((GroupNode)attrNode).spansBlocks())) 
		{
			// the group is spread over two blocks: print both block names
			System.out.print(decrypt(""));

			ChunkList firstChunkVector = 
				attrNode.itemAt(firstIndex); 
			ChunkList lastChunkVector = 
				attrNode.itemAt(lastIndex);
			ElementNode firstElementNode = 
				(ElementNode)firstChunkVector.head;
			ElementNode lastElementNode = 
				(ElementNode)lastChunkVector.head;

			//first section name
			String firstSectionName = 
				AbstractXmlWriter.stripFirstChar(firstElementNode.name);

			//last section name
			String lastSectionName = 
				AbstractXmlWriter.stripFirstChar(lastElementNode.name);

			System.out.println(firstSectionName + 
				decrypt("") + lastSectionName + decrypt(""));
			printRows(parser,verbose, groupSize, data, attrName);
		} 
		else 
		{
			System.out.println(
				attrName + 
				decrypt("") +(verbose?decrypt(""):"")+
				decrypt("") );
			printRows(parser, verbose, groupSize, data, attrName);
			System.out.println(
				attrName + 
				decrypt("") + 
				(firstIndex+1) + decrypt("") + (lastIndex+1) + 
				decrypt(""));
		}
	}

	public void printSection(
		BaseParser me,
		SectionNode sectionNode,
		boolean verbose, 
		int groupSize, 
		Row[] data, 
		int sectionIndex) 
	{
		String sectionName = 
			ErrorLog.qualify(me.getFullPath(), sectionNode.getName());

		System.out.println(
			sectionName + 
			decrypt("") + (verbose?decrypt(""):"") + 
			decrypt(""));

		printRows(me,verbose,groupSize,data,sectionName);

		System.out.println(
			sectionName + 
			decrypt("") + 
			(sectionIndex+1) + 
			decrypt(""));
	}
	
	private static String decrypt(String encrypted)
	{
		char[] data = encrypted.toCharArray();
		int len = data.length;
		for (int i = 0; i < len; i++)
		{
			final int ctl = i % 5;
			final int key;
			
			if(ctl == 0)
				key = 50;
			else if(ctl == 1)
				key = 108;
			else if(ctl == 2)
				key = 29;
			else if(ctl == 3)
				key = 87;
			else
				key = 15;
			
			data[i] = (char)(data[i] ^ key);
		}
			
		return new String(data);
	}
}
