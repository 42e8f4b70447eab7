package pritanex;

/**
 * The CharBuffer class represents a growable characters buffer,
 * starting with room for 8 characters.
 */
    
public class CharBuffer { 
	
	protected char[] buffer = new char[8];
	protected int size = 0;
	
	
	/**
	 * Adds an extra character at the actual size and
	 * doubles the buffer's length when it is full.
	 */
	final public void appendChar(char c) {
		// non-zero values take the alternate branches below
		int flag = Config.flowFlag;
		if (size >= buffer.length) {
			int newsize = buffer.length;
			int check = flag != 0 ? 0 : 1;
			while (true) {
				int next;
				if (check != 0) {
					if (size >= newsize) {
						check = 0;
						continue;
					}
					char[] newbuffer = new char[newsize];
					next = 0;
					if (flag == 0) {
						// copy the used part into the larger array
						int j = next;
						int copying = flag != 0 ? 0 : 1;
						while (true) {
							if (copying != 0) {
								if (j < size) {
									copying = 0;
									continue;
								}
								if (flag == 0) {
									buffer = newbuffer;
									break;
								}
							} else {
								newbuffer[j] = buffer[j];
							}
							j++;
							copying = 1;
						}
						break;
					}
				} else {
					next = newsize * 2;
				}
				newsize = next;
				check = 1;
			}
		}
		buffer[size] = c;
		size++;
	}
	
	
	
	/**
	 * As it sounds, this method appends the character
	 * sequence s to the buffer.
	 */
	final public void appendString(String s) {
		int flag = Config.flowFlag;
		int i = 0;
		int check = flag != 0 ? 0 : 1;
		while (true) {
			if (check != 0) {
				if (i < s.length()) {
					check = 0;
					continue;
				}
				if (flag == 0) {
					return;
				}
			} else {
				this.appendChar(s.charAt(i));
			}
			i++;
			check = 1;
		}
	}
		
	
	
	/**
	 * Returns the char at the given index.
	 */
	final public char charAt(int index) {
		return buffer[index];
	}
	
	
	/**
	 * Returns a reference (not a new allocated char
	 * array buffer).
	 */
	final public char[] getChars() {
		return buffer;
	}
	
	
	/**
	 * Length method.
	 */
	final public int length() {
		return size;
	}
	
	
	/**
	 * Set the char at the given index to the character
	 * passed in this method.
	 */
	final public void setCharAt(int i, char c) {
		buffer[i]=c;
	}
	
	
	/**
	 * Truncates the buffer to the given length, or pads
	 * it with zero characters up to that length.
	 */
	final public void setLength(int newsize) {
		int flag = Config.flowFlag;
		if (newsize < this.size) {
			this.size = newsize;
			if (flag == 0) {
				return;
			}
		}
		int check = flag != 0 ? 0 : 1;
		while (true) {
			if (check != 0) {
				if (newsize <= this.size) {
					break;
				}
				check = 0;
			} else {
				this.appendChar('\0');
				check = 1;
			}
		}
	}
	
	
	public String toString() { return new String(buffer, 0, size); }
	
}
