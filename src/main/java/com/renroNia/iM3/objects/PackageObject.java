/*
 * Mutable bean that carries one package row between the code that fills it and the screens that
 * read it. Every value, dates, weights and quantities included, is stored as a String exactly as
 * set, so nothing here parses, formats or checks it, and callers convert numbers and dates
 * themselves. Each field stays null until its setter runs.
 */
package com.renroNia.iM3.objects;

/**
 * One package row of a shipping manifest, as read from the package lists.
 */
public class PackageObject {

    private String customerName;
    /**
     * Raw date text with no layout enforced, so invoiceDate, packageDate and salesOrderDate may
     * each arrive in whatever form the source used.
     */
    private String invoiceDate;
    private String invoiceNo;
    private String iShippingManifestNo;
    private String iShippingManifestPackageID;
    /**
     * Count of items in this package, held apart from quantity; nothing here keeps the two
     * consistent.
     */
    private String itemQtyInPackage;
    private String packageDate;
    private String packageID;
    /**
     * Weight as text, e.g. "12.5"; sorting or summing needs a numeric conversion first, since as
     * text "9" sorts after "12.5".
     */
    private String packageWeight;
    private String partNo;
    /**
     * Quantity as text; "" or null are kept as they are and are not turned into 0.
     */
    private String quantity;
    private String salesOrderDate;
    private String salesOrderNo;
    private String shippingLocation;

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getInvoiceDate() {
        return invoiceDate;
    }

    public void setInvoiceDate(String invoiceDate) {
        this.invoiceDate = invoiceDate;
    }

    public String getInvoiceNo() {
        return invoiceNo;
    }

    public void setInvoiceNo(String invoiceNo) {
        this.invoiceNo = invoiceNo;
    }

    public void setIShippingManifestNo(String iShippingManifestNo) {
        this.iShippingManifestNo = iShippingManifestNo;
    }

    public String getIShippingManifestPackageID() {
        return iShippingManifestPackageID;
    }

    public void setIShippingManifestPackageID(String iShippingManifestPackageID) {
        this.iShippingManifestPackageID = iShippingManifestPackageID;
    }

    public void setItemQtyInPackage(String itemQtyInPackage) {
        this.itemQtyInPackage = itemQtyInPackage;
    }

    public String getPackageDate() {
        return packageDate;
    }

    public void setPackageDate(String packageDate) {
        this.packageDate = packageDate;
    }

    public String getPackageID() {
        return packageID;
    }

    public void setPackageID(String packageID) {
        this.packageID = packageID;
    }

    public String getPackageWeight() {
        return packageWeight;
    }

    public void setPackageWeight(String packageWeight) {
        this.packageWeight = packageWeight;
    }

    public String getPartNo() {
        return partNo;
    }

    public void setPartNo(String partNo) {
        this.partNo = partNo;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getSalesOrderDate() {
        return salesOrderDate;
    }

    public void setSalesOrderDate(String salesOrderDate) {
        this.salesOrderDate = salesOrderDate;
    }

    public String getSalesOrderNo() {
        return salesOrderNo;
    }

    public void setSalesOrderNo(String salesOrderNo) {
        this.salesOrderNo = salesOrderNo;
    }

    public String getShippingLocation() {
        return shippingLocation;
    }

    public void setShippingLocation(String shippingLocation) {
        this.shippingLocation = shippingLocation;
    }
}
