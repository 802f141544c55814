/*
 * Having no setters, its fields get values only by reflection, as XmlTools.xmlToModel sets them.
 */
package com.galnovo.vdoortr.models.response;

/** FaultCode "0" is accepted. */
public class AuthenticateRequestRsp {
    private String faultCode;
    private String faultText;

    public String getFaultCode() { return faultCode; }
    public String getFaultText() { return faultText; }
}
