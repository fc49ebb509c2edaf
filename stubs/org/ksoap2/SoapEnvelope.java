package org.ksoap2;

/**
 * Stand-in for ksoap2's SoapEnvelope (no registry here serves ksoap2): only SOAP 1.1, the one
 * version SendLocationHelper uses.
 */
public class SoapEnvelope {
    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
}
