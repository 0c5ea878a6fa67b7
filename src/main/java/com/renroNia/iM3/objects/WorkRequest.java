/*
 * Holds one work request as private String fields, each reached only through a getter and setter
 * pair with no checks, conversion or derived values. A new object, built with the implicit
 * no-argument constructor, has every field null until a setter runs. Numbers, dates and flags such
 * as pMTaskCount, dateTimeOfRequest and isTaxable are kept as text, so callers parse them. The
 * class does not implement Serializable.
 */
package com.renroNia.iM3.objects;

public class WorkRequest {
    /**
     * Field names begin lowercase but the accessors capitalize them, so getWONo reads wONo; under
     * JavaBeans naming a getter whose name has two capitals after get keeps them, giving property
     * WONo rather than wONo.
     */
    private String wONo;
    private String iWONo;
    private String dateTimeOfRequest;
    private String customerName;
    private String eQCode;
    private String eQDescription;
    private String faultCode;
    private String faultDescription;
    private String priority;
    private String iPriorityCode;
    private String iEQFaultCode;
    private String iEQCode;
    private String iCustomerID;

    /**
     * customerName and the split first and last names are separate fields that nothing here keeps
     * in step.
     */
    private String companyCode;
    private String wOStatus;
    private String custAdrress;
    private String customerFirstName;
    private String customerID;
    private String customerLastName;
    private String priorityColor;

    private String eQSerialNo;
    private String vendorCode;
    private String model;
    private String vIN;
    private String phoneNo;
    private String serialNo;
    private String pMTaskCount;
    private String requestedBy;
    private String isTaxable;
    private String iWorkRequestNo;
    private String workRequestNo;
    private String workRequestDescription;
    private String yard;

    /**
     * Getters return the stored String reference itself; since Strings are immutable, callers
     * cannot alter the object through it.
     */
    public String getCompanyCode() {
        return companyCode;
    }

    /**
     * Setters store the argument as given, with no trimming or validation, so null or empty values
     * pass through.
     */
    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    /**
     * The accessor names keep the field's spelling custAdrress, so renaming the field means
     * renaming both methods and every caller.
     */
    public String getCustAdrress() {
        return custAdrress;
    }

    public void setCustAdrress(String custAdrress) {
        this.custAdrress = custAdrress;
    }

    public String getCustomerFirstName() {
        return customerFirstName;
    }

    public void setCustomerFirstName(String customerFirstName) {
        this.customerFirstName = customerFirstName;
    }

    public String getCustomerID() {
        return customerID;
    }

    public void setCustomerID(String customerID) {
        this.customerID = customerID;
    }

    public String getCustomerLastName() {
        return customerLastName;
    }

    public void setCustomerLastName(String customerLastName) {
        this.customerLastName = customerLastName;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    /**
     * Returns the request time as raw text; no format is enforced, so callers must parse it
     * themselves.
     */
    public String getDateTimeOfRequest() {
        return dateTimeOfRequest;
    }

    public void setDateTimeOfRequest(String dateTimeOfRequest) {
        this.dateTimeOfRequest = dateTimeOfRequest;
    }

    /**
     * getEQCode maps to bean property EQCode, which differs from field eQCode; tools binding by
     * field name and by property name see different keys.
     */
    public String getEQCode() {
        return eQCode;
    }

    public void setEQCode(String eQCode) {
        this.eQCode = eQCode;
    }

    public String getEQDescription() {
        return eQDescription;
    }

    public void setEQDescription(String eQDescription) {
        this.eQDescription = eQDescription;
    }

    public String getEQSerialNo() {
        return eQSerialNo;
    }

    public void setEQSerialNo(String eQSerialNo) {
        this.eQSerialNo = eQSerialNo;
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

    /**
     * iCustomerID and customerID are separate fields; setting one leaves the other unchanged.
     */
    public String getICustomerID() {
        return iCustomerID;
    }

    public void setICustomerID(String iCustomerID) {
        this.iCustomerID = iCustomerID;
    }

    public String getIEQCode() {
        return iEQCode;
    }

    public void setIEQCode(String iEQCode) {
        this.iEQCode = iEQCode;
    }

    public String getIEQFaultCode() {
        return iEQFaultCode;
    }

    public void setIEQFaultCode(String iEQFaultCode) {
        this.iEQFaultCode = iEQFaultCode;
    }

    public String getIPriorityCode() {
        return iPriorityCode;
    }

    public void setIPriorityCode(String iPriorityCode) {
        this.iPriorityCode = iPriorityCode;
    }

    /**
     * Because isTaxable is a String, the getter is getIsTaxable rather than a boolean-style
     * isTaxable(), and its bean property is still isTaxable.
     */
    public String getIsTaxable() {
        return isTaxable;
    }

    public void setIsTaxable(String isTaxable) {
        this.isTaxable = isTaxable;
    }

    public String getIWONo() {
        return iWONo;
    }

    public void setIWONo(String iWONo) {
        this.iWONo = iWONo;
    }

    /**
     * iWorkRequestNo and workRequestNo are independent, each with its own setter.
     */
    public String getIWorkRequestNo() {
        return iWorkRequestNo;
    }

    public void setIWorkRequestNo(String iWorkRequestNo) {
        this.iWorkRequestNo = iWorkRequestNo;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    /**
     * The count is text; for example "3" must become 3 through Integer.parseInt before adding, and
     * a null or non-numeric value makes that call throw NumberFormatException.
     */
    public String getPMTaskCount() {
        return pMTaskCount;
    }

    public void setPMTaskCount(String pMTaskCount) {
        this.pMTaskCount = pMTaskCount;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    /**
     * priorityColor is stored next to priority but set independently; nothing here derives one
     * from the other.
     */
    public String getPriorityColor() {
        return priorityColor;
    }

    public void setPriorityColor(String priorityColor) {
        this.priorityColor = priorityColor;
    }

    public String getRequestedBy() {
        return requestedBy;
    }

    public void setRequestedBy(String requestedBy) {
        this.requestedBy = requestedBy;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public String getVendorCode() {
        return vendorCode;
    }

    public void setVendorCode(String vendorCode) {
        this.vendorCode = vendorCode;
    }

    public String getVIN() {
        return vIN;
    }

    public void setVIN(String vIN) {
        this.vIN = vIN;
    }

    public String getWONo() {
        return wONo;
    }

    public void setWONo(String wONo) {
        this.wONo = wONo;
    }

    public String getWorkRequestDescription() {
        return workRequestDescription;
    }

    public void setWorkRequestDescription(String workRequestDescription) {
        this.workRequestDescription = workRequestDescription;
    }

    public String getWorkRequestNo() {
        return workRequestNo;
    }

    public void setWorkRequestNo(String workRequestNo) {
        this.workRequestNo = workRequestNo;
    }

    public String getWOStatus() {
        return wOStatus;
    }

    /**
     * Accepts any string; no list of allowed status values is checked here.
     */
    public void setWOStatus(String wOStatus) {
        this.wOStatus = wOStatus;
    }

    public String getYard() {
        return yard;
    }

    /**
     * Last accessor pair; yard, like every field, has no default and stays null until set.
     */
    public void setYard(String yard) {
        this.yard = yard;
    }
}
