package com.prinofen.vars;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.StringTokenizer;

public class VarInfo implements Serializable {
	static final long serialVersionUID = 5514404605200016864L;

	private String name;        		// symbol name
    private String address;     		// extended address string
    private long idSymbol;            	// symbol identifier 
    private int offset;         		// offset into image
    private int idDataType;	   		    // dataType
    private short variableType;     	// fundamental variable type
    private short symbolType;			// larger symbol type classification
    private boolean readOnly;	        // flag indicating if symbol
    									// is read-only

    // name space V2 members
    private int symbolID;				// DEPRECATED ID
    private short dataType;				// DEPRECATED data type
    
    // name space V3 members
    private String networkAddress;		// Framework Network Address
    private String group;				// Framework Group
    private String unit;				// Framework Unit
    private String scale;				// Framework Scale
     
    private String comment;

    // Default constructor
    public VarInfo() {}

    public VarInfo(String nameIn,
    	           String addressIn,
    	           long idSymbolIn,
    	           int offsetIn,
    	           int idDataTypeIn,
    	           short variableTypeIn,
    	           short symbolTypeIn,
    	           boolean readOnlyIn,
    	           String networkAddressIn,
    	           String groupIn,
    	           String unitIn,
    	           String scaleIn)
    {
    	name = nameIn;
        address = addressIn; 
        idSymbol = idSymbolIn;
        offset = offsetIn;
        idDataType = idDataTypeIn;
        variableType = variableTypeIn;
        symbolType = symbolTypeIn;
        readOnly = readOnlyIn;
        
        networkAddress = networkAddressIn;
        group = groupIn;
        unit = unitIn;
        scale = scaleIn;
    }
	
    /**
     * Return the network address.
     * @return the network address of the symbol.
     */
    public String getNetworkAddress() {
    	return networkAddress;
    }
    
    /**
     * Retrieve the unit name.
     * @return A string giving the unit of measure for the value.
     */
    public String getUnit() {
    	return unit;
    }

    /**
     * Retrieve the scale factor for the value.
     * @return a string representing the scale
     */
    public String getScale() {
    	return scale;
    }
    
    /**
     * Retrieve the group name for this symbol.
     * @return the group name.
     */
    public String getGroup() {
    	return group;
    }

    /**
     * Retrieve the "name" of the symbol.
     * @return The symbol name or null if the symbol is
     * accessed via address syntax.
     */
    public String getName() {
        return name;
    }

    /**
     * Retrieve the address of the symbol or address.
     * @return The address or null if the symbol did
     * not resolve to an address.
     */
    public String getAddress() {
        return address;
    }

    /**
     * Retrieve the symbol identifier.
     */
    public long getSymbolID() {
        return idSymbol;
    }
    
    /**
     * Image offset of the symbol.
     * @return An offset into the module's image or 0 if
     * not relevant to this symbol.
     */
    public int getOffset() {
        return offset;
    }
    
    /**
     * Retrieve the variable <CODE>dataType</CODE> identifier.  This lower 16-bits of the idDataType member.  
     * This identifies the base of the type of
     * the symbol's value or the type of an element in the array.
     */
    public short getDataType() {
        return (short)idDataType;
    }
    
    /**
     * Retrieve the upper 16-bits of the idDataType member,
     * indicating the maximum length of a string.  
     */
    public short getMaxStrLen() {
    	return (short) (idDataType >> 16);
    }

    /**
     * Retrieve the variable <CODE>variableType</CODE> identifier.  This
     * fundamentally identifies what type of variable this is.
     */
    public short getVariableType() {
        return variableType;
    }
    
    /**
     * Retrieve a variable type identifier that identifies what type of
     * symbol this is: variable, constant, task, array, or user defined type.
     * 
     */
    public short getSymbolType() {
    	return symbolType;
    }

    /**
     * This read-only flag indicates if value is accessible
     * externally.
     * @return <code>true</code> if this symbol is read only, 
     * <code>false</code> otherwise. 
     */
    public boolean isReadOnly() {
        return readOnly;
    }
    
    /**
     * Set the read-only flag of the symbol.
     * @param newValue <code>true</code> if this symbol is read only, 
     * <code>false</code> otherwise. 
     */
    public void setReadOnly(boolean newValue) {
    	readOnly = newValue;
    }
    
    /**
     * Retrieve a variable comment
     * 
     * @return the comment, or null if none was set.
     */
    public String getComment() {
    	return this.comment;
    }
    
    /**
     * Set the variable comment
     */
    public void setComment(String value) {
    	this.comment = value;
    }
    
    public void writeData(PrintWriter os) throws IOException {
        os.print("|" + name);
        os.print("|" + address);
        os.print("|" + idSymbol);
        os.print("|" + offset);
        os.print("|" + idDataType);
        os.print("|" + variableType);
        os.print("|" + symbolType);
        os.print("|" + readOnly);
        
        os.print("|" + networkAddress);
        os.print("|" + group);
        os.print("|" + unit);
        os.println("|" + scale);
    }

    public boolean readData(BufferedReader is) throws IOException {
    	String s = is.readLine();
    	if (s == null) return false;
        StringTokenizer t = new StringTokenizer(s, "|");
        // reinterpret the bytes of the name as UTF-8
        name = new String(t.nextToken().getBytes(),"UTF-8");
        address = t.nextToken();
        idSymbol = Long.parseLong(t.nextToken());
        offset = Integer.parseInt(t.nextToken());
        idDataType = Integer.parseInt(t.nextToken());
        variableType = Short.parseShort(t.nextToken());
        symbolType = Short.parseShort(t.nextToken());
        readOnly = Boolean.valueOf(t.nextToken()).booleanValue();

        try {
	        networkAddress = t.nextToken();
	        group = t.nextToken();
	        unit = t.nextToken();
	        scale = t.nextToken();
        } catch (Exception e) {
        }
        return true;
    }
    
    /**
     * Ensure consistency in name space v2 between symbolID and
     * dataType vs. idSymbol and idDataType members.
     */
    private void readObject(ObjectInputStream stream) throws IOException
    {
		try {
			stream.defaultReadObject();
			if (symbolID != 0) {
				idSymbol = symbolID;
				symbolID = 0;
			}
			if (dataType != 0) {
				idDataType = dataType;
				dataType = 0;
			}
	    } catch(ClassNotFoundException e) {
	    	System.err.println("ClassNotFoundException reading VarInfo object: " + e.getMessage());
	    }
    }
    
}
