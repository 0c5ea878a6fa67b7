/*
 * Mutable row bean of three strings and a selection flag, each with a plain getter and setter and
 * no checks, so any value, null included, is stored as given.
 */
package com.renroNia.iM3.objects;

/**
 * A fault, reason or repair code row shown in the fault/alarm lists; select marks a checked row.
 */
public class Company_Fault {

    private String IEQFaultCode;
    private String faultCode;
    private String faultDescription;
    /**
     * Starts false, so a new row shows unchecked until setSelect(true) is called.
     */
    private boolean select;

    public String getIEQFaultCode() {
        return IEQFaultCode;
    }

    public void setIEQFaultCode(String IEQFaultCode) {
        this.IEQFaultCode = IEQFaultCode;
    }

    public String getFaultCode() {
        return faultCode;
    }

    public void setFaultCode(String faultCode) {
        this.faultCode = faultCode;
    }

    public String getFaultDescription() {
        return faultDescription;
    }

    public void setFaultDescription(String faultDescription) {
        this.faultDescription = faultDescription;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
