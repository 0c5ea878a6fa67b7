/*
 * Shipping manifest record with private fields, each read and written only through a matching
 * getter and setter pair. Company code and the internal manifest number are boxed Integer values,
 * so they stay null until set, and unboxing either one into an int before then throws
 * NullPointerException. The other fields are plain strings that start as null.
 */
package com.renroNia.iM3.objects;

public class ShippingObject {

    private Integer companyCode;
    private String shippingManifestNo;
    /**
     * Integer manifest key, kept apart from the string manifest number above; its accessors are
     * getIShippingManifestNo and setIShippingManifestNo.
     */
    private Integer iShippingManifestNo;
    /**
     * Holds the shipping date as text that has already been converted; the class itself does no
     * date formatting or parsing.
     */
    private String convertedShippingDate;
    private String notes;
    private String deliveryMode;
    private String shippingCarrier;
    private String carrierVehicleNo;
    private String status;

    /**
     * Returns the boxed value, which is null if setCompanyCode was never called.
     */
    public Integer getCompanyCode() {
        return companyCode;
    }

    public void setCompanyCode(Integer companyCode) {
        this.companyCode = companyCode;
    }

    public String getShippingManifestNo() {
        return shippingManifestNo;
    }

    public void setShippingManifestNo(String shippingManifestNo) {
        this.shippingManifestNo = shippingManifestNo;
    }

    /**
     * Returns null until setIShippingManifestNo is called, so check for null before unboxing.
     */
    public Integer getIShippingManifestNo() {
        return iShippingManifestNo;
    }

    public void setIShippingManifestNo(Integer iShippingManifestNo) {
        this.iShippingManifestNo = iShippingManifestNo;
    }

    public String getConvertedShippingDate() {
        return convertedShippingDate;
    }

    public void setConvertedShippingDate(String convertedShippingDate) {
        this.convertedShippingDate = convertedShippingDate;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getDeliveryMode() {
        return deliveryMode;
    }

    public void setDeliveryMode(String deliveryMode) {
        this.deliveryMode = deliveryMode;
    }

    public String getShippingCarrier() {
        return shippingCarrier;
    }

    public void setShippingCarrier(String shippingCarrier) {
        this.shippingCarrier = shippingCarrier;
    }

    public String getCarrierVehicleNo() {
        return carrierVehicleNo;
    }

    public void setCarrierVehicleNo(String carrierVehicleNo) {
        this.carrierVehicleNo = carrierVehicleNo;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
