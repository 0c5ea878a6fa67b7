/*
 * Read-only part request record: the constructor sets all ten private fields once, and since there
 * are no setters, a new object is needed to change any value.
 */
package com.renroNia.iM3.objects;

public class PartRequestObject {

    private String requestId,cust,trailer,serial,status,description,
            IWONo,current_IStatus_ID,IRequestId,requested_dateTime;
    /**
     * Parameter order differs from field order: status and description come before trailer and
     * serial, IWONo and current_IStatus_ID come before the request time, and IRequestId is last,
     * so callers must pass arguments in this order and not in field order.
     */
    public PartRequestObject(String requestId,String cust,String status,String description,
                             String trailer,String serial,String IWONo,String current_IStatus_ID,
                             String requested_dateTime,String IRequestId) {
        this.requestId=requestId;
        this.cust=cust;
        this.trailer=trailer;
        this.serial=serial;
        this.status=status;
        this.description=description;
        this.requested_dateTime=requested_dateTime;
        this.IWONo=IWONo;
        this.current_IStatus_ID=current_IStatus_ID;
        this.IRequestId=IRequestId;
    }
    public String getRequestId() {
        return requestId;
    }
    public String getCust() {
        return cust;
    }
    public String getTrailer() {
        return trailer;
    }
    public String getSerial() {
        return serial;
    }
    public String getStatus() {
        return status;
    }
    public String getDescription() {
        return description;
    }
    /**
     * The getter name is camel case, but it returns the requested_dateTime field.
     */
    public String getRequestedDateTime() {
        return requested_dateTime;
    }
    public String getIWONo() {
        return IWONo;
    }
    /**
     * Returns the status id passed to the constructor, which is separate from the status text
     * returned by getStatus.
     */
    public String getCurrent_IStatus_ID() {
        return current_IStatus_ID;
    }
    public String getIRequestId() {
        return IRequestId;
    }

}
