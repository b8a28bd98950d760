package com.prinofen.vars;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class Security {
    private String HTTPUsername;
    private String HTTPPassword;
    private String Password;
    private String configPassword;
    
    /*
     * @param HTTPUser - the HTTP username
     * @param HTTPpw - the HTTP password
     * @param pw - the application password
     * @param configPw - the configuration password
     */
    public Security(String HTTPUser, String HTTPpw, String pw, String configPw)
    {
    	HTTPUsername = HTTPUser;
    	HTTPPassword = HTTPpw;
        Password = pw;
        configPassword = configPw;
    }
    
    /**
     * Writes the HTTP user data, the application password and the
     * configuration password to their files in the working directory.
     */
    public void writeFile()
    	throws IOException
    {    	
    	//write the HTTP user name and password to userlist.dat
    	PrintWriter os = new PrintWriter(new FileWriter(System.getProperty("user.dir") + 
    			File.separator + "userlist.dat"));
        writeUserData(os);
        os.close();
        
    	//write the application password to password.rde
    	os = new PrintWriter(new FileWriter(System.getProperty("user.dir") + 
    			File.separator + "password.rde"));
    	writePWData(os);
        os.close();

    	//write the config password to config.pwd
    	os = new PrintWriter(new FileWriter(System.getProperty("user.dir") + 
    			File.separator + "config.pwd"));
        writeConfigData(os);
        os.close();
    }
    
    public static String RotInput(String name) 
    {
        StringBuffer buf = new StringBuffer(name);
        for (int i = 0; i < buf.length(); i++) 
            buf.setCharAt(i, rot13(buf.charAt(i)));
        return buf.toString();
    }
    
    private static char rot13(char c) 
    {
        if (c >= 'A' && c <= 'Z') {
            c += 13;
            if (c > 'Z')
            c -= 26;
        }
        if (c >= 'a'&& c <= 'z') {
            c += 13;
            if (c > 'z')
            c -= 26;
        }
        return c;
    }

    /**
     * @param os - the physical file to write to
     */
    private void writeUserData(PrintWriter os)
    	throws IOException
    {
    	os.println(HTTPUsername);
    	os.println(HTTPPassword);
    }
    /**
     * @param os - the physical file to write to
     */
    private void writePWData(PrintWriter os)
    	throws IOException
    {
    	os.print(Password);
    }
    
    /**
     * @param os - the physical file to write to
     */
    private void writeConfigData(PrintWriter os)
    	throws IOException
    {
        //write the rot13 encoded password
        os.print(RotInput(configPassword));
    }
    
    public static void main(String args[]) 
    {
    	System.out.println(RotInput(args[0]));
    }
}
