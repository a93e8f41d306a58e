/*
 * Wraps a native status short as an exception. SlamEngine throws it with whatever code a native
 * call returned when that value was not one it accepted, so the code need not be an E_ value.
 */
package com.dalvavio.slam;

public final class SlamException extends Exception
{
	/**
	 * S_OK is 0, the E_ codes run from 1 to 9, and the I_ codes run from 10 to 20, all in one
	 * numbering.
	 */
	final static public short DALVAVIO_S_OK                                       = (short) 0;
	final static public short DALVAVIO_E_INVALID_CONTEXT                          = (short) 1;
	final static public short DALVAVIO_E_OUT_OF_MEMORY                            = (short) 2;
	final static public short DALVAVIO_E_INVALID_PARAMETER                        = (short) 3;
	final static public short DALVAVIO_E_INVALID_THREAT_DATA                      = (short) 4;
	final static public short DALVAVIO_E_BUFFER_TOO_SHORT                         = (short) 5;
	final static public short DALVAVIO_E_INVALID_CONFIGURATION_ENTRY              = (short) 6;
	final static public short DALVAVIO_E_OPERATION_NOT_SUPPORTED                  = (short) 7;
	final static public short DALVAVIO_E_CONFIGURATION_LOCKED                     = (short) 8;
	
	final static public short DALVAVIO_E_ERROR                                    = (short) 9;
	
	final static public short DALVAVIO_I_CLEAN                                    = (short) 10;
	final static public short DALVAVIO_I_THREAT_FOUND                             = (short) 11;
	final static public short DALVAVIO_I_NO_MORE_FILE_DATA_REQUIRED               = (short) 12;
	final static public short DALVAVIO_I_SXL_REQUEST_READY                        = (short) 13;
	final static public short DALVAVIO_I_BUSY_NO_AVAIL_CTX                        = (short) 14;
	final static public short DALVAVIO_I_BUSY_NO_AVAIL_SXL_SLOTS                  = (short) 15;
	final static public short DALVAVIO_I_BUSY_YIELD                               = (short) 16;
	final static public short DALVAVIO_I_IGNORE_SXL_RESPONSE                      = (short) 17;
	final static public short DALVAVIO_I_NO_MORE_ENTRIES                          = (short) 18;
	final static public short DALVAVIO_I_UNDEFINED_CONFIGURATION_ENTRY            = (short) 19;
	final static public short DALVAVIO_I_DONT_KNOW                                = (short) 20;
	
	/**
	 * A fixed serialization id is needed because Exception is Serializable.
	 */
	private static final long serialVersionUID = -1374524724292110590L;
	
	private final short mErrorCode;
	
	/**
	 * Constructor.
	 * 
	 * @param errorCode The Dalvavio error code representing the exception.
	 */
	public SlamException(short errorCode)
	{
		// The message shows the code as a plain decimal, for example "SlamException Code: 11" for
		// DALVAVIO_I_THREAT_FOUND.
		super("SlamException Code: " + errorCode);
		
		mErrorCode = errorCode;
	}
	
	/**
	 * Retrieve the error code for this exception.
	 * 
	 * @return The error code.
	 */
	public short getErrorCode()
	{
		// Compare the result against the constants above to tell which status caused the throw.
		return mErrorCode;
	}
}
