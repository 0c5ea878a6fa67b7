/*
 * Stock room record for a part: integer keys for facility, room area, room, part, device and
 * billing type, with quantities, thresholds, audit fields and sync flag held as strings.
 */
package com.renroNia.iM3.objects;

public class Stocks {

    public int IFacilityCode,IRoomAreaCode,IRoomCode,IPartNo,IDeviceId,IBillingTypeCode;
    public String FacilityCode,RoomAreaCode,RoomCode,StockSrNo,PrimaryStockroom,
            MinimumQuantity,MaximumQuantity,ReserveQuantity,
            OpenBalanceQuantity,NoOfStockOuts,ReorderQuantity,
            CreateUserID,CreateDatetime,LastUpdateDatetime,LastUpdateUserID,IsSynced,
            StockRoomStatus,OnHandQuantity;
}
