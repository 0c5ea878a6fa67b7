/*
 * Holds one item ledger entry: integer keys for part, facility, rooms, device and receiver, plus
 * quantities, costs, dates and audit fields kept as strings.
 */
package com.renroNia.iM3.objects;

public class Ledger {

    public int IItemLedgerId,IBillingTypeCode,IDeviceId,IFacilityCode,IPartNo,IRoomAreaCode,
            IRoomCode,ILineProductCode,IPutawayLabelID,IPOReceiverNO;
    public String StockSrNo,ActionSrNO,ItemLedgerNo,TransactionDate,CreateDateTime,CreateUserID,LastUpdateDateTime
            ,LastUpdateUserID,VendorLotID,CaseSize,PalletSize,NoOfCases,Quantity,
            ItemCost,HardReserveQuantity,OnHandQuantity,PreviousIItemLedgerID,ExpirationDate;
    /**
     * Sync flag is a String like the other text fields, so it starts as null, not false.
     */
    public String IsSynced;

}
