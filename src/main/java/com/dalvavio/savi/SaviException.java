/*
 * Carries a numeric SAVI status code as an unchecked exception and turns that code into readable
 * text. Each public code constant is set while the class initialises. Its value is either a
 * literal or is built by createErrorCode or createVDSErrorCode. addToMap then records the text in
 * the shared static table and returns the value unchanged to the field. After initialisation the
 * table is only read, by getName. isError looks at bit 31 of the stored code alone, so a code's
 * error status does not depend on whether it has text in the table.
 */
package com.dalvavio.savi;

import android.util.SparseArray;

/**
 * Unchecked exception class for SAVI Java: the native calls throw it without declaring it.
 * Encapsulates SAVI error, warning, information and status codes.
 */
public final class SaviException extends RuntimeException
{
    /**
     * Fixed explicitly so that Java serialization does not derive a version id from the class
     * shape; changing it makes forms serialized under the old value unreadable.
     */
    static private final long serialVersionUID = -9153277225175118158L;

    /*
     * @brief SAVI Java internal error bitmasks
     */
    private final static int ERROR_MASK   = 0x00040000;
    /**
     * ERROR_MASK sets bit 18, while this mask sets bits 20 to 22 and bit 29. Both sit above the
     * low 16 bits the builders keep from the id, so an id cannot spill into them. Codes from the
     * two builders with the same flag and id therefore still differ.
     */
    private final static int VDS_ERROR_MASK = 0x20700000;

    /**
     * Code-to-text table shared by every instance. It must be declared above the constants,
     * because static initialisers run in textual order. Otherwise addToMap would find this field
     * still null, and class initialisation would fail with an ExceptionInInitializerError. Entries
     * are written only by addToMap, and a second put of an equal key replaces the earlier text.
     */
    @SuppressWarnings("AccessStaticViaInstance")
    private final static SparseArray<String> mErrorTextMap = new SparseArray<String>();

    // Return codes of Savi calls
    public static final int DALVAVIO_INTEGRITY_STATUS_MISSING             = 0;
    /**
     * These integrity values are plain ints that never pass through addToMap. 0 and 1 equal
     * DALVAVIO_S_OK and DALVAVIO_S_FALSE, so an exception holding them gets those texts from
     * getName. For 2 to 5, getName returns null.
     */
    public static final int DALVAVIO_INTEGRITY_STATUS_NOT_IN_MANIFEST     = 1;
    public static final int DALVAVIO_INTEGRITY_STATUS_CHECKSUM_MISMATCH   = 2;
    public static final int DALVAVIO_INTEGRITY_STATUS_OK                  = 3;
    public static final int DALVAVIO_INTEGRITY_STATUS_COULD_NOT_OPEN      = 4;
    public static final int DALVAVIO_INTEGRITY_STATUS_READ_FAIL           = 5;

    /**
     * Both success codes are small non-negative literals, so isError() returns false for them.
     */
    public static final int DALVAVIO_S_OK                                 = addToMap(0x00000000, "OK");
    public static final int DALVAVIO_S_FALSE                              = addToMap(0x00000001, "False");

    /**
     * These literals have bit 31 set, so as Java ints they are negative and isError() returns
     * true. They are stored as given, without ERROR_MASK or VDS_ERROR_MASK.
     */
    public static final int DALVAVIO_E_NOINTERFACE                        = addToMap(0x80004002, "Object type not supported by this version of SAVI");
    public static final int DALVAVIO_CLASS_E_NOAGGREGATION                = addToMap(0x80040110, "Error code from the native IClassFactory interface");
    public static final int DALVAVIO_E_UNEXPECTED                         = addToMap(0x8000FFFF, "An unexpected error");
    public static final int DALVAVIO_E_OUTOFMEMORY                        = addToMap(0x8007000E, "Insufficient memory available");
    public static final int DALVAVIO_E_INVALIDARG                         = addToMap(0x80070057, "Invalid argument");
    public static final int DALVAVIO_E_NOTIMPL                            = addToMap(0x80004001, "Not implemented");
    public static final int DALVAVIO_E_OUT_OF_DISK                        = addToMap(0x80030070, "Out of disk");
    public static final int DALVAVIO_RPC_E_WRONG_THREAD                   = addToMap(0x8001010E, "Wrong thread");

    /**
     * Worked example: createErrorCode(1, 512) is 0x80000000 | 0x00040000 | 0x0200 = 0x80040200.
     * This is an error code whose low 16 bits carry the id 512.
     */
    public static final int DALVAVIO_SAVI_ERROR_INITIALISING              = addToMap(createErrorCode(1, 512), "A non-specific initialisation error" );
    public static final int DALVAVIO_SAVI_ERROR_TERMINATING               = addToMap(createErrorCode(1, 513), "Error while unloading");
    public static final int DALVAVIO_SAVI_ERROR_SWEEPFAILURE              = addToMap(createErrorCode(1, 514), "The sweep engine could not sweep the file");
    /**
     * Built with flag 0, so the value is 0x00040000 | 0x0203 = 0x00040203. isError() reports false
     * for it, so a detected threat counts as information, not as an error.
     */
    public static final int DALVAVIO_SAVI_INFO_THREATPRESENT              = addToMap(createErrorCode(0, 515), "A threat was detected");
    /**
     * Same value as DALVAVIO_SAVI_INFO_THREATPRESENT, so the second put just rewrites the same text.
     * Because the two constants are equal, a switch cannot list both as separate cases.
     */
    public static final int DALVAVIO_SAVI_ERROR_VIRUSPRESENT              = addToMap(DALVAVIO_SAVI_INFO_THREATPRESENT, "A threat was detected");  // for previous API compatibility
    public static final int DALVAVIO_SAVI_ERROR_NOT_INITIALISED           = addToMap(createErrorCode(1, 516), "Neither initialisation function has been called" );
    public static final int DALVAVIO_SAVI_ERROR_IC_INCOMPATIBLE_VERSION   = addToMap(createErrorCode(1, 517), "The version of intercheck installed is not compatible with this version of SAVI" );
    public static final int DALVAVIO_SAVI_ERROR_IC_ACCESS_DENIED          = addToMap(createErrorCode(1, 518), "The calling process does not have sufficient rights to disable the InterCheck client" );
    public static final int DALVAVIO_SAVI_ERROR_IC_SCAN_PREVENTED         = addToMap(createErrorCode(1, 519), "The InterCheck client could not be disabled" );
    public static final int DALVAVIO_SAVI_ERROR_DISINFECTION_FAILED       = addToMap(createErrorCode(1, 520), "The disinfection failed");
    public static final int DALVAVIO_SAVI_ERROR_DISINFECTION_UNAVAILABLE  = addToMap(createErrorCode(1, 521), "Disinfection was attempted on an uninfected file or the virus could not be removed" );
    public static final int DALVAVIO_SAVI_ERROR_UPGRADE_FAILED            = addToMap(createErrorCode(1, 522), "An attempt to upgrade the sweep engine failed and the SAVI interface is temporarily unavailable" );
    public static final int DALVAVIO_SAVI_ERROR_SAV_NOT_INSTALLED         = addToMap(createErrorCode(1, 523), "Dalvavio anti-virus software is not installed on this computer");
    public static final int DALVAVIO_SAVI_ERROR_INVALID_CONFIG_NAME       = addToMap(createErrorCode(1, 524), "The combination of parameter name and type was not valid");
    public static final int DALVAVIO_SAVI_ERROR_INVALID_CONFIG_TYPE       = addToMap(createErrorCode(1, 525), "Attempt to get/set SAVI configuration with incorrect type");
    public static final int DALVAVIO_SAVI_ERROR_INIT_CONFIGURATION        = addToMap(createErrorCode(1, 526), "Could not configure SAVI");
    public static final int DALVAVIO_SAVI_ERROR_NOT_SUPPORTED             = addToMap(createErrorCode(1, 527), "File format not supported (scanning) or SAVI function not implementated");
    public static final int DALVAVIO_SAVI_ERROR_COULD_NOT_OPEN            = addToMap(createErrorCode(1, 528), "File couldn't be accessed");
    public static final int DALVAVIO_SAVI_ERROR_FILE_COMPRESSED           = addToMap(createErrorCode(1, 529), "File was compressed, but no virus was found on the outer level");
    public static final int DALVAVIO_SAVI_ERROR_FILE_ENCRYPTED            = addToMap(createErrorCode(1, 530), "File was encrypted");
    public static final int DALVAVIO_SAVI_ERROR_INFORMATION_NOT_AVAILABLE = addToMap(createErrorCode(1, 531), "Additional virus location is unavailable");
    public static final int DALVAVIO_SAVI_ERROR_ALREADY_INIT              = addToMap(createErrorCode(1, 532), "Attempt to initialise when already initialised");
    public static final int DALVAVIO_SAVI_ERROR_STUB                      = addToMap(createErrorCode(1, 533), "Attempt to use a stub library");
    public static final int DALVAVIO_SAVI_ERROR_BUFFER_TOO_SMALL          = addToMap(createErrorCode(1, 534), "Buffer supplied was too small");
    /**
     * The three callback return codes also use flag 0, so isError() treats them as non-errors.
     * Callers have to compare them by equality with these constants.
     */
    public static final int DALVAVIO_SAVI_CBCK_CONTINUE_THIS              = addToMap(createErrorCode(0, 535), "Returned from a callback function to continue with the current file");
    public static final int DALVAVIO_SAVI_CBCK_CONTINUE_NEXT              = addToMap(createErrorCode(0, 536), "Returned from a callback function to skip to the next file");
    public static final int DALVAVIO_SAVI_CBCK_STOP                       = addToMap(createErrorCode(0, 537), "Returned from a callback function to stop the current operation");
    public static final int DALVAVIO_SAVI_ERROR_CORRUPT                   = addToMap(createErrorCode(1, 538), "Sweep could not proceed, the file was corrupted");
    public static final int DALVAVIO_SAVI_ERROR_REENTRANCY                = addToMap(createErrorCode(1, 539), "An attempt to re-enter SAVI from a callback notification was detected" );
    public static final int DALVAVIO_SAVI_ERROR_CALLBACK                  = addToMap(createErrorCode(1, 540), "An error was encountered in the SAVI client's callback function" );
    public static final int DALVAVIO_SAVI_ERROR_PARTIAL_INFORMATION       = addToMap(createErrorCode(0, 541), "A call requesting several pieces of information did not return them all");
    /**
     * Several constants named ERROR, such as this one, INVALID_TMP and CANNOT_SET_OPTION, are
     * built with flag 0, so isError() returns false for them. The flag argument decides this, not
     * the name prefix.
     */
    public static final int DALVAVIO_SAVI_ERROR_OLD_VIRUS_DATA            = addToMap(createErrorCode(0, 542), "The main body of virus data is out of date");
    public static final int DALVAVIO_SAVI_ERROR_INVALID_TMP               = addToMap(createErrorCode(0, 543), "No valid temporary directory found");
    public static final int DALVAVIO_SAVI_ERROR_MISSING_MAIN_VIRUS_DATA   = addToMap(createErrorCode(1, 544), "The main body of virus data is missing");
    public static final int DALVAVIO_SAVI_INFO_IC_ACTIVE                  = addToMap(createErrorCode(0, 545), "The InterCheck client is active");
    public static final int DALVAVIO_SAVI_ERROR_VIRUS_DATA_INVALID_VER    = addToMap(createErrorCode(1, 546), "The virus data main body has an invalid version");
    public static final int DALVAVIO_SAVI_ERROR_MUST_REINIT               = addToMap(createErrorCode(1, 547), "SAVI must be reinitialised - the virus engine has a version higher than the running version of SAVI supports");
    public static final int DALVAVIO_SAVI_ERROR_CANNOT_SET_OPTION         = addToMap(createErrorCode(0, 548), "Cannot set option value - the virus engine will not permit its value to be changed, as this option is immutable");
    public static final int DALVAVIO_SAVI_ERROR_PART_VOL                  = addToMap(createErrorCode(1, 549), "The file passed for scanning represented part of a multi volume archive. The file cannot be scanned.");
    public static final int DALVAVIO_SAVI_CBCK_DEFAULT                    = addToMap(createErrorCode(0, 550), "Returned from a callback function to request default processing");
    public static final int DALVAVIO_SAVI_INFO_OPT_GRP_INVAL_RTN          = addToMap(createErrorCode(0, 551), "Returned if GetConfigValue() is called for a grouped engine setting");
    public static final int DALVAVIO_SAVI_ERROR_VDLD_ACTIVITY             = addToMap(createErrorCode(1, 552), "Operation failed due to incompatible pending / ongoing activity on" );
    public static final int DALVAVIO_SAVI_ERROR_STREAM_READ_FAIL          = addToMap(createErrorCode(1, 553), "For ISaviStream implementation: ReadStream failed");
    public static final int DALVAVIO_SAVI_ERROR_STREAM_WRITE_FAIL         = addToMap(createErrorCode(1, 554), "For ISaviStream implementation: WriteStream failed");
    public static final int DALVAVIO_SAVI_ERROR_STREAM_SEEK_FAIL          = addToMap(createErrorCode(1, 555), "For ISaviStream implementation: SeekStream failed");
    public static final int DALVAVIO_SAVI_ERROR_STREAM_GETLENGTH_FAIL     = addToMap(createErrorCode(1, 556), "For ISaviStream implementation: GetLength failed");
    public static final int DALVAVIO_SAVI_ERROR_MISSING_VDL_PART          = addToMap(createErrorCode(1, 557), "One of the files in a split-virus data set could not be located");
    public static final int DALVAVIO_SAVI_WARNING_MISSING_VDL_PART        = addToMap(createErrorCode(0, 558), "Warning: One of the files in a split-virus data set could not be located");
    public static final int DALVAVIO_SAVI_ERROR_VDL_CHECKSUM              = addToMap(createErrorCode(1, 559), "One of the files in a split-virus data set has the wrong checksum");
    public static final int DALVAVIO_SAVI_WARNING_VDL_CHECKSUM            = addToMap(createErrorCode(0, 560), "Warning: One of the files in a split-virus data set has the wrong checksum");
    public static final int DALVAVIO_SAVI_ERROR_SCAN_ABORTED              = addToMap(createErrorCode(1, 561), "Scan aborted by SAVI \"AutoStop\"");
    public static final int DALVAVIO_SAVI_WARNING_INFO_UNDEFINED          = addToMap(createErrorCode(0, 562), "Information undefined");
    public static final int DALVAVIO_SAVI_ERROR_STREAM_TRUNC_FAIL         = addToMap(createErrorCode(1, 563), "TruncateStream failed");
    public static final int DALVAVIO_SAVI_ERROR_INTERNAL_ERROR            = addToMap(createErrorCode(1, 566), "Internal error.  SAVI can continue but a restart is advised");
    public static final int DALVAVIO_SAVI_ERROR_RECURSION_LIMIT           = addToMap(createErrorCode(1, 567), "Scan terminated because the Virus Engine hit its storage recursion limit");
    public static final int DALVAVIO_SAVI_ERROR_JS_EMUL_STOP              = addToMap(createErrorCode(1, 568), "JavaScript emulation was not performed because emulator limit was reached");

    /**
     * Ids between the ones declared here, such as 564, 565 and 569 to 576, get no constant. An
     * exception carrying a code built from them gets null from getName.
     */
    public static final int DALVAVIO_SAVI_ERROR_LOOKUP_FAILED             = addToMap(createErrorCode(1, 577), "SXL lookup failed");

    public static final int DALVAVIO_SAVI_ERROR_VDS_OPERATION_FAILED      = addToMap(createErrorCode(1, 580), "VDS operation failed");

    public static final int DALVAVIO_SAVI_INFO_REPORTPRESENT              = addToMap(createErrorCode(0, 583), "SweepFile returned with a non virus report");

    /*
     * @brief VDS error codes
     */
    public static final int DALVAVIO_VDS_E_ALREADYINIT                    = addToMap(createVDSErrorCode(0, 2), "VDS already initialised");
    public static final int DALVAVIO_VDS_E_NOTINITIALISED                 = addToMap(createVDSErrorCode(0, 3), "VDS not yet initialised");
    public static final int DALVAVIO_VDS_WARNING_FULL_LOAD_NEEDED         = addToMap(createVDSErrorCode(0, 4), "");
    public static final int DALVAVIO_VDS_WARNING_MISSING_VDL_PART         = addToMap(createVDSErrorCode(0, 5), "");
    public static final int DALVAVIO_VDS_WARNING_VDL_CHECKSUM             = addToMap(createVDSErrorCode(0, 6), "");
    public static final int DALVAVIO_VDS_WARNING_VDB_CURRENTLY_LOADING    = addToMap(createVDSErrorCode(0, 7), "");
    /**
     * Negative ids are cut to their low 16 bits. -101 is 0xFFFFFF9B, and & 0xFFFF leaves 0xFF9B.
     * With the flag and VDS mask added, the code is 0x80000000 | 0x20700000 | 0xFF9B = 0xA070FF9B.
     */
    public static final int DALVAVIO_VDS_E_UNKNOWN                        = addToMap(createVDSErrorCode(1, -101), "");
    public static final int DALVAVIO_VDS_E_INVALIDARG                     = addToMap(createVDSErrorCode(1, -102), "");
    public static final int DALVAVIO_VDS_E_OUTOFMEMORY                    = addToMap(createVDSErrorCode(1, -103), "");
    public static final int DALVAVIO_VDS_E_BUFFERTOOSMALL                 = addToMap(createVDSErrorCode(1, -104), "");
    public static final int DALVAVIO_VDS_E_INVALID_CONFIG_NAME            = addToMap(createVDSErrorCode(1, -105), "");
    public static final int DALVAVIO_VDS_E_INVALID_CONFIG_TYPE            = addToMap(createVDSErrorCode(1, -106), "");
    public static final int DALVAVIO_VDS_E_VDLD                           = addToMap(createVDSErrorCode(1, -107), "");
    public static final int DALVAVIO_VDS_E_EXCEPTION                      = addToMap(createVDSErrorCode(1, -108), "");
    public static final int DALVAVIO_VDS_E_UNEXPECTED                     = addToMap(createVDSErrorCode(1, -109), "");
    public static final int DALVAVIO_VDS_E_MISSING_MAIN_VIRUS_DATA        = addToMap(createVDSErrorCode(1, -110), "");
    public static final int DALVAVIO_VDS_E_MISSING_VDL_PART               = addToMap(createVDSErrorCode(1, -111), "");
    /**
     * Though named E_, this constant and OLD_VIRUS_DATA below use flag 0, so isError() returns
     * false for them even though their ids are negative like the errors around them.
     */
    public static final int DALVAVIO_VDS_E_PARTIAL_INFORMATION            = addToMap(createVDSErrorCode(0, -112), "");
    public static final int DALVAVIO_VDS_E_OLD_VIRUS_DATA                 = addToMap(createVDSErrorCode(0, -113), "");
    public static final int DALVAVIO_VDS_E_VDL_CHECKSUM                   = addToMap(createVDSErrorCode(1, -114), "");
    public static final int DALVAVIO_VDS_E_SOPHTAINER_FAILED              = addToMap(createVDSErrorCode(1, -115), "");
    public static final int DALVAVIO_VDS_E_CONF_ENTRY_IMMUTABLE           = addToMap(createVDSErrorCode(1, -116), "");
    public static final int DALVAVIO_VDS_E_VDB_CURRENTLY_LOADING          = addToMap(createVDSErrorCode(1, -118), "");
    public static final int DALVAVIO_VDS_E_NO_DATA_LOADED                 = addToMap(createVDSErrorCode(1, -119), "");
    public static final int DALVAVIO_VDS_E_DATA_LOADED                    = addToMap(createVDSErrorCode(1, -120), "");
    public static final int DALVAVIO_VDS_E_NOINTERFACE                    = addToMap(createVDSErrorCode(1, -121), "");
    public static final int DALVAVIO_VDS_E_LOADER_FAILED                  = addToMap(createVDSErrorCode(1, -122), "");
    public static final int DALVAVIO_VDS_E_TOKEN_FAILED                   = addToMap(createVDSErrorCode(1, -123), "");
    public static final int DALVAVIO_VDS_E_UNRECOGNISED_VDL_PART          = addToMap(createVDSErrorCode(1, -124), "");
    public static final int DALVAVIO_VDS_E_WRONG_MANIFEST_FORMAT          = addToMap(createVDSErrorCode(1, -125), "");
    public static final int DALVAVIO_VDS_E_UNSUPPORTED_MANIFEST_VERSION   = addToMap(createVDSErrorCode(1, -126), "");

    /**
     * Raw code passed to the constructor. It is never checked against the table, so any int is
     * accepted, including values with no registered text.
     */
    private final int mErrorCode;


    /**
     * Registers text for a code and hands the same code back, which lets each constant be declared
     * and registered in a single initializer expression. Registering a code that is already
     * present overwrites its text rather than adding a second entry.
     */
    private static int addToMap(final int code, final String text)
    {
        @SuppressWarnings("AccessStaticViaInstance")
        final SparseArray<String> errorMap = mErrorTextMap;
        //noinspection UseSparseArrays
        errorMap.put(code, text);

        // The value returned is exactly the key just stored, so getName finds the text for any
        // exception built from one of these constants.
        return code;
    }

    /**
     * Constructor
     * @param errorCode integer as returned from SAVI
     */
    public SaviException(final int errorCode)
    {
        // The message holds the decimal form of the code, so codes with bit 31 set print as
        // negative numbers. For example, 0x80040200 appears as -2147220992. Match it against the
        // constants rather than reading it as hex.
        super("SaviException error code: " +  errorCode );
        mErrorCode = errorCode;
    }

    /**
     * Return error code
     * @return error code
     */
    @SuppressWarnings("unused")
    public int getErrorCode()
    {
        // Callers compare this value with the public constants by equality. The masks and flag bit
        // are part of the value, so equal ids from different builders do not match.
        return  mErrorCode;
    }

    /**
     * Converts SAVI code into error text
     * @return error message string
     */
    @SuppressWarnings("unused")
    public String getName() {
        // Looks the code up in the static table. SparseArray.get returns null for any code never
        // passed to addToMap, so callers must handle a null name.
        @SuppressWarnings("AccessStaticViaInstance")
        final String result = mErrorTextMap.get(mErrorCode);
        return result;
    }

    /**
     * calculate if the error code in this exception is an error, not a warning
     * @return true iff the error is not purely informative
     */
    @SuppressWarnings("unused")
    public boolean isError()
    {
        // Tests only bit 31, ignoring the masks and the id. For example, 0x80040200 counts as an
        // error, while 0x00040203 (threat present) and 1 (False) do not.
        return (mErrorCode & 0x80000000) != 0x00000000;
    }


    // ----------------------------------------------------------------------------

    /**
     * create error code for SAVI warnings, errors, information
     */
    private static int createErrorCode(final int isError, final int errId)
    {
        // Java precedence groups this as (isError << 31) | ERROR_MASK | (errId & 0xFFFF). Only the
        // lowest bit of isError survives the shift into bit 31: 1 sets the error bit, 0 leaves it
        // clear. Masking errId keeps an id wider than 16 bits from overwriting the mask or flag.
        return isError << 31 | ERROR_MASK | errId & 0xFFFF;
    }

    /**
     * Same layout as createErrorCode, but tagged with VDS_ERROR_MASK instead of ERROR_MASK.
     */
    private static int createVDSErrorCode(final int isError, final int errId)
    {
        // The & 0xFFFF matters here because the VDS ids are negative. Without it, sign extension
        // of -101 would set every high bit, including bit 31, so even flag-0 codes would look like
        // errors to isError().
        return isError << 31 | VDS_ERROR_MASK | errId & 0xFFFF;
    }

}
