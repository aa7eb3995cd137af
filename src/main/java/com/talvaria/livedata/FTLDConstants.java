package com.talvaria.livedata;

/**
 * FTLDConstants
 */

public interface FTLDConstants {

    /**
     * Standard type for OPCServer Browser objects being targeted at the cache
     */
    public final static int OPCCache             = 1;

    /**
     * Standard type for OPCServer Browser objects being targeted at the device
     */
    public final static int OPCDevice            = 2;

    /**
     * Standard Access class values or AccessRights values.
     * 
     * Operation class mask; indicates whether the item is readable, writable, or
     * both.
     */
    public final static int OPCReadable  = 0x01;
    /**
     * Access rights are bit flags; a readable and writable item has 0x03.
     */
    public final static int OPCWritable  = 0x02;

    
    /**
     * Standard Service State enumerated values
     */
    public final static int OPCRunning      = 1;    // = OPC_STATUS_RUNNING
    public final static int OPCFailed       = 2;    // = OPC_STATUS_FAILED
    public final static int OPCNoconfig     = 3;    // = OPC_STATUS_NOCONFIG
    public final static int OPCSuspended    = 4;    // = OPC_STATUS_SUSPENDED
    public final static int OPCTest         = 5;
    public final static int OPCDisconnected = 6;

    /**
     * OPCQuality definitions.
     * 
     * These are constants, of two different types, used to report the quality of
     * values. Quality describes the degree to which the value of an item can be
     * trusted, and provides information on the limit of the item's value.
     * Additional substatus information may be provided by vendors.
     * 
     * The quality field
     * is a WORD, divided into three parts, for quality, substatus and limits.
     * These parts are defined below.
     */
    
    // Quality bits.
    
    public final static int OPCQualityMask           = 0xC0;   // 1100 0000/ == 192

    // Status and limits bits are extracted using the following masks.
    public final static int OPCStatusMask            = 0xFC;   // 1111 1100
    /**
     * Low two bits hold one of the OPCLimit values, e.g. 0x55 & 0x03 = 0x01 (low).
     */
    public final static int OPCLimitMask             = 0x03;   // 0000 0011
    
    // Constants for values on the quality part of the OPCQuality field.
    public final static int OPCQualityBad            = 0x00;   // 00	bad
    public final static int OPCQualityUncertain      = 0x40;   // 01	uncertain
    public final static int OPCQualityGood           = 0xC0;   // 11	good
    
    // Values for OPC status field for OPCQualityBad quality.
    public final static int OPCQualityConfigError    = 0x04;  // 000100
    public final static int OPCQualityNotConnected   = 0x08;  // 001000
    public final static int OPCQualityDeviceFailure  = 0x0C;  // 001100
    public final static int OPCQualitySensorFailure  = 0x10;  // 010000
    public final static int OPCQualityLastKnown      = 0x14;  // 010100
    public final static int OPCQualityCommFailure    = 0x18;  // 011000
    public final static int OPCQualityOutOfService   = 0x1C;  // 011100
    public final static int OPCQualityWaitingForInitialData = 0x20; // 100000

    // Values for OPC status field for OPCQualityUncertain quality.
    public final static int OPCQualityLastUsable     = 0x44;  // 010001
    public final static int OPCQualitySensorCal      = 0x50;  // 010100
    public final static int OPCQualityEGUExceeded    = 0x54;  // 010101
    public final static int OPCQualitySubNormal      = 0x58;  // 010110

    // Values for OPC status field for OPCQualityGood quality.
    public final static int OPCQualityLocalOverride  = 0xD8;  // 0xD8 = 216

    // Values for OPC limit field for any quality.
    public final static int OPCLimitOk               = 0x00;
    public final static int OPCLimitLow              = 0x01;
    public final static int OPCLimitHigh             = 0x02;
    public final static int OPCLimitConst            = 0x03;

    /**
     * Space definition for the call to browse for tags. This sets the way tags
     * are organized in the LiveData tree
     */
    public final static int OPCBranch                = 0x01;  // folder (OPC_BRANCH)
    public final static int OPCLeaf                  = 0x02;  // leaf (OPC_LEAF)

    public final static int OPCFlat                  = 0x03;  // names are hierarchical, but there is no folder structure

    //
    //
    // Standard property identifiers for OPC Data item attributes.
    public final static int  OPC_PROPERTY_DATATYPE     = 1;
    public final static int  OPC_PROPERTY_VALUE        = 2;
    public final static int  OPC_PROPERTY_QUALITY      = 3;
    public final static int  OPC_PROPERTY_TIMESTAMP    = 4;
    public final static int  OPC_PROPERTY_ACCESS_RIGHTS = 5;
    public final static int  OPC_PROPERTY_SCAN_RATE    = 6;

    //
    // Constants for JNI marshalling purposes.
    //

    public final static int VT_EMPTY=0;
    public final static int VT_NULL=1;
    public final static int VT_I2=2;
    public final static int VT_I4=3;
    public final static int VT_R4=4;
    public final static int VT_R8=5;
    public final static int VT_DATE=7;
    public final static int VT_BSTR=8;
    public final static int VT_ERROR=10;
    public final static int VT_BOOL=11;
    public final static int VT_I1=0x10;
    /**
     * Flag ORed onto an element type, e.g. an array of VT_I4 is 0x2003; VT_TYPEMASK (0x0FFF)
     * recovers the element type.
     */
    public final static int VT_ARRAY=0x2000;
    public final static int VT_TYPEMASK=4095;
    
}
