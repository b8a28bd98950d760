package com.prinofen.vars;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.StringTokenizer;

/**
 * Identifies a range of registers (word or bit) that are
 * available for external access.
 */
public class RegisterItem implements Serializable {
	static final long serialVersionUID = 5343530527916971465L;
	
	private String rangeStart;
	private String rangeEnd;
	// optimization variables
	private transient String region;
	private transient int offsetStart;
	private transient int offsetEnd;

	/**
	 * Creates an item with no range set.
	 */
	public RegisterItem() {}
	
	/**
	 * Describes a range of registers that is available for
	 * external access.
	 * @param start the starting range of accessible registers.
	 * @param end the maximum range of accessible registers.
	 */
	public RegisterItem(String start, String end) {
		rangeStart = start;
		rangeEnd = end;
	}

	/**
	 * Return the initial address range of this accessible register.
	 * @return the initial address range.
	 */
	public String getRangeStart() {
		return rangeStart;
	}
	
	/**
	 * Return the ending address range of this accessible register.
	 * @return the ending address range.
	 */
	public String getRangeEnd() {
		return rangeEnd;
	}
	
	/**
	 * Set the start range of registers and clear any optimization
	 * information.
	 * @param start - new start range of registers (i.e. %MW0).
	 */
	public synchronized void setRangeStart(String start) {
		rangeStart = start;
		region = null;
	}
	
	/**
	 * Set the end range of registers and clear any optimization
	 * information.
	 * @param end - new end range of registers (i.e. %MW100).
	 */
	public synchronized void setRangeEnd(String end) {
		rangeEnd = end;
		region = null;
	}
	
	/**
	 * Determine if a register identifier is within the
	 * set of accessible registers.
	 * @param addrRegion the address region.
	 * @param addrOffset the offset within the region.
	 * @param len the number of elements represented
	 * by the symbol.
	 * @return <TT>true</TT> if the requested address
	 * is within the range of accessible registers,
	 * <TT>false</TT> otherwise.
	 */
	public synchronized boolean contains(String addrRegion, int addrOffset, int len) {
		int regionPos, offsetPos;
		
		if (rangeStart == null || rangeEnd == null) return false;
		if (region == null) {
			if (rangeStart.charAt(0) == '%') {
				regionPos = 1;
				offsetPos =  (Character.isDigit(rangeStart.charAt(2)) ? 2 : 3);
			} else {
				regionPos = 0;
				offsetPos = 1;
			}
			region = rangeStart.substring(regionPos, offsetPos);
			offsetStart = Integer.parseInt(rangeStart.substring(offsetPos));
			offsetEnd = Integer.parseInt(rangeEnd.substring(offsetPos));
		}
		if (addrRegion.equals(region) && addrOffset >= offsetStart
			&& (addrOffset + len - 1) <= offsetEnd)
			return true;
		return false;
	}
	
	public void writeData(PrintWriter os) throws IOException {
		os.print("|" + rangeStart);
		os.println("|" + rangeEnd);
	}
	
	public synchronized void readData(BufferedReader is) throws IOException {
		StringTokenizer t = new StringTokenizer(is.readLine(), "|");
		rangeStart = t.nextToken();
		rangeEnd = t.nextToken();
		region = null;
	}
}
