/*
 * Builds the SQLite CREATE TABLE statements for the app's local store, with one nested static
 * class per table. Each class pairs public String constants, which spell the table name and the
 * exact column text, with one static method, named query() or queryCreateTable(), that appends
 * each column and its declared type into a single statement and returns it. Some methods also log
 * the statement first. Nothing here opens or runs anything against a database, and no class keeps
 * state beyond its constants. Callers may build the statements in any order, since SQLite does not
 * need a table named in a FOREIGN KEY clause to exist when the CREATE runs.
 */
package com.renroNia.iM3.db;

import android.util.Log;

import com.renroNia.iM3.util.Util;

import java.io.Serializable;

/**
 * The outer class has no instance fields or methods and acts only as a namespace for the nested
 * table classes. Its Serializable marker covers DBTables instances alone, because none of the
 * nested classes declares Serializable itself.
 */
public class DBTables implements Serializable {

    /**
     * A fixed serial version keeps the stream identifier stable, so a serialized DBTables instance
     * still reads back after this class is edited rather than failing on an automatically computed
     * mismatch.
     */
    private static final long serialVersionUID = -1754361932447621461L;

    /**
     * Time-entry table. Each constant is both the Java name and the exact SQL column text, so any
     * code that builds inserts or selects from these constants stays in step with the schema that
     * query() emits.
     */
    public static class DbTable_Wo_TimeEntry {
        public static final String TABLE = "Wo_TimeEntry";
        public static final String Id = "Id";
        public static final String CompanyCode = "CompanyCode";
        public static final String WO_No = "WO_No";
        public static final String TaskCode = "TaskCode";
        public static final String EmployeeID = "EmployeeID";
        public static final String UserID = "UserID";
        public static final String TimeInDate = "TimeInDate";
        public static final String TimeInTime = "TimeInTime";
        public static final String TimeOutDate = "TimeOutDate";
        public static final String TimeOutTime = "TimeOutTime";
        public static final String GUID = "GUID";
        public static final String IWONo = "IWONo";
        public static final String ITask_Sr_No = "ITask_Sr_No";
        public static final String EmployeeSrNo = "EmployeeSrNo";
        public static final String IEmployeeSrNo = "IEmployeeSrNo";
        public static final String IWOTaskNo = "IWOTaskNo";
        public static final String TotalHour = "TotalHour";
        public static final String TotalMinute = "TotalMinute";
        public static final String IsSync = "IsSync";

        public static final String Notes = "Notes";
        public static final String TimeType = "TimeType";

        /**
         * Appends each column name, a space, its declared type and a comma, then closes with the
         * last column and a parenthesis. With IF NOT EXISTS, running it on every open leaves an
         * existing table untouched. That also means a column added to this method does not reach a
         * table that already exists; that would take a separate ALTER TABLE.
         */
        public static String query() {
            StringBuilder q = new StringBuilder();

            q.append("CREATE TABLE IF NOT EXISTS ").append(TABLE);
            q.append(" ( ");
            // Id is the rowid alias. AUTOINCREMENT makes SQLite issue ever-rising ids that are
            // never reused, keeping the high mark in sqlite_sequence. For example, after ids 1, 2
            // and 3 are inserted and row 3 is deleted, the next insert gets 4, not 3.
            q.append(Id).append(" INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL,");
            // Declared types set SQLite affinity, not strict types. INTEGER here stores
            // numeric-looking input such as '7' as the integer 7. The VARCHAR columns below get
            // TEXT affinity, so a number bound to them is stored in its text form.
            q.append(CompanyCode).append(" INTEGER,");
            q.append(WO_No).append(" VARCHAR,");
            q.append(TaskCode).append(" VARCHAR,");
            q.append(EmployeeID).append(" VARCHAR,");
            q.append(UserID).append(" VARCHAR,");
            q.append(TimeInDate).append(" VARCHAR,");
            q.append(TimeInTime).append(" VARCHAR,");
            q.append(TimeOutDate).append(" VARCHAR,");
            q.append(TimeOutTime).append(" VARCHAR,");

            // From here the columns are emitted in a different order from the field declarations.
            // The order in the statement, not the order of the fields, fixes column positions, and
            // that matters to any code that reads a SELECT * cursor by index.
            q.append(GUID).append(" VARCHAR,");
            q.append(IWONo).append(" INTEGER,");
            q.append(IEmployeeSrNo).append(" INTEGER,");
            q.append(EmployeeSrNo).append(" INTEGER,");
            q.append(IWOTaskNo).append(" INTEGER,");
            q.append(TotalHour).append(" INTEGER,");
            q.append(TotalMinute).append(" INTEGER,");
            q.append(Notes).append(" VARCHAR,");
            q.append(TimeType).append(" INTEGER,");
            q.append(IsSync).append(" VARCHAR,");
            // This last column ends the list with ")" instead of a comma. A column added after it
            // needs this parenthesis moved to the new line and a comma put here, or the statement
            // will not parse.
            q.append(ITask_Sr_No).append(" VARCHAR)");

            q.append(";");

            return q.toString();
        }
    }

    /**
     * Meter-reading table. It declares no primary key or unique column, so inserting the same
     * reading twice stores two rows. Keeping one row per meter and work order is left to the code
     * that writes it.
     */
    public static class DbTable_Wo_Eq_Meter {
        public static final String TABLE = "Wo_Eq_Meter";
        public static final String Company_Code = "Company_Code";
        public static final String Create_Date_Time = "Create_Date_Time";
        public static final String Create_User_ID = "Create_User_ID";
        public static final String Current_Meter_Reading = "Current_Meter_Reading";
        public static final String Current_Meter_Reading_Date = "Current_Meter_Reading_Date";
        public static final String EQ_Code = "EQ_Code";
        public static final String EQ_Short_Description = "EQ_Short_Description";
        public static final String IEQ_Code = "IEQ_Code";
        public static final String IEQ_Hour_Meter = "IEQ_Hour_Meter";
        public static final String Last_Meter_Reading = "Last_Meter_Reading";
        public static final String Last_Meter_Reading_Date = "Last_Meter_Reading_Date";
        public static final String Last_Update_Date_time = "Last_Update_Date_time";
        public static final String Last_Update_User_ID = "Last_Update_User_ID";
        public static final String USAGE = "USAGE";
        public static final String YTD_Meter_Reading = "YTD_Meter_Reading";
        public static final String Meter_Type = "Meter_Type";
        public static final String IMeter_ID = "IMeter_ID";
        public static final String Meter_Name = "Meter_Name";
        public static final String IWO_No = "IWO_No";
        public static final String WO_GUID = "WO_GUID";
        public static final String IsSync = "IsSync";

        /**
         * Builds the statement in the same append pattern. Every column may be null, because none
         * carries NOT NULL, so an insert may supply any subset of columns.
         */
        public static String query() {
            StringBuilder q = new StringBuilder();
            q.append("CREATE TABLE IF NOT EXISTS ").append(TABLE);
            q.append(" ( ");
            q.append(Company_Code).append(" INTEGER,");
            q.append(Create_Date_Time).append(" VARCHAR,");
            q.append(Create_User_ID).append(" VARCHAR,");
            // The readings and their dates have TEXT affinity, so SQL comparisons and ORDER BY on
            // them work on strings. For example, '9' sorts after '10', and a numeric comparison
            // needs CAST(Current_Meter_Reading AS REAL).
            q.append(Current_Meter_Reading).append(" VARCHAR,");
            q.append(Current_Meter_Reading_Date).append(" VARCHAR,");
            q.append(EQ_Code).append(" VARCHAR,");
            q.append(EQ_Short_Description).append(" VARCHAR,");
            q.append(IEQ_Code).append(" VARCHAR,");
            q.append(IEQ_Hour_Meter).append(" VARCHAR,");
            q.append(Last_Meter_Reading).append(" VARCHAR,");
            q.append(Last_Meter_Reading_Date).append(" VARCHAR,");
            q.append(Last_Update_Date_time).append(" VARCHAR,");
            q.append(Last_Update_User_ID).append(" VARCHAR,");
            q.append(USAGE).append(" VARCHAR,");
            q.append(YTD_Meter_Reading).append(" VARCHAR,");
            q.append(Meter_Type).append(" VARCHAR,");
            // IMeter_ID and IWO_No have INTEGER affinity, so the text '42' bound here is stored as
            // the integer 42 and equals 42 in a join with another INTEGER column.
            q.append(IMeter_ID).append(" INTEGER,");
            q.append(Meter_Name).append(" VARCHAR,");
            q.append(IWO_No).append(" INTEGER,");
            q.append(WO_GUID).append(" VARCHAR,");

            q.append(IsSync).append(" VARCHAR)");
            q.append(";");

            // The log call gets the finished text, so what is logged is what the caller receives.
            // The two toString() calls produce equal strings.
            Util.v("Create Wo_Eq_Meter === " + q.toString());
            return q.toString();
        }
    }

    /**
     * Equipment attached to work orders. IEQ_Code is declared INTEGER PRIMARY KEY, so it is the
     * rowid and each equipment code can appear only once in the table, whatever its IWO_No. A
     * second insert with the same code fails unless the caller picks a replace or ignore conflict
     * rule.
     */
    public static class DbTable_WO_Equipment {
        public static final String Table = "WO_Equipment";
        public static final String Company_Code = "Company_Code";
        public static final String IEQ_Code = "IEQ_Code";
        public static final String Serial_No = "Serial_No";
        public static final String EQ_Code = "EQ_Code";
        public static final String EQ_Short_Description = "EQ_Short_Description";
        /**
         * The constant ends in a space. In the CREATE statement that space is just whitespace
         * before the type, so the column is named Model, but every other use of the constant
         * carries the space as part of the string.
         */
        public static final String Model = "Model ";
        public static final String Trailer_No = "Trailer_No";
        public static final String Manufacturer_Name = "Manufacturer_Name";
        /**
         * As with Model, the trailing space folds into the whitespace before VARCHAR, and the
         * column is created as Installed_Date.
         */
        public static final String Installed_Date = "Installed_Date ";
        public static final String ICustomer_Id = "ICustomer_Id";
        public static final String CompressorSN_vehicle_manufacturer = "CompressorSN_vehicle_manufacturer";
        public static final String EngineSN_Asset_No = "EngineSN_Asset_No";
        public static final String GeneratorSN_Vehicle_year_Manufacture = "GeneratorSN_Vehicle_year_Manufacture";
        public static final String Truck_Trailer_Vin_License_Plate_No = "Truck_Trailer_Vin_License_Plate_No";
        public static final String Equipment_Notes = "Equipment_Notes";
        public static final String Model_Year = "Model_Year";
        public static final String IVendor_Code = "IVendor_Code";
        public static final String WO_GUID = "WO_GUID";
        public static final String IsSync = "IsSync";
        /**
         * The Java name IWO_NO differs in case from the column text IWO_No. SQLite matches column
         * names without regard to case, so SQL written with either spelling reaches the same
         * column.
         */
        public static final String IWO_NO = "IWO_No";
        public static final String eqStatus = "eqStatus";
        public static final String iEQStatusCode = "iEQStatusCode";

        /**
         * Builds the equipment statement with mixed-case keywords. SQLite keywords are
         * case-insensitive, so this behaves like the upper-case form used elsewhere.
         */
        public static String query() {
            StringBuilder q = new StringBuilder();
            q.append("Create Table IF NOT EXISTS ").append(Table);
            q.append(" ( ");
            // NOT NULL makes an insert that omits Company_Code fail with a constraint error,
            // because the column has no default and would otherwise be null.
            q.append(Company_Code).append(" INTEGER NOT NULL,");
            // As a rowid alias this column accepts only integers. Text such as 'A1' raises a
            // datatype-mismatch error, where an ordinary INTEGER column would simply store it as
            // text.
            q.append(IEQ_Code).append(" INTEGER PRIMARY KEY NOT NULL,");
            q.append(Serial_No).append(" VARCHAR,");
            q.append(EQ_Code).append(" VARCHAR,");
            q.append(EQ_Short_Description).append(" VARCHAR,");
            q.append(Model).append(" VARCHAR,");
            q.append(Trailer_No).append(" VARCHAR,");
            q.append(Manufacturer_Name).append(" VARCHAR,");
            q.append(Installed_Date).append(" VARCHAR,");
            q.append(ICustomer_Id).append(" INTEGER,");
            q.append(CompressorSN_vehicle_manufacturer).append(" VARCHAR,");
            q.append(EngineSN_Asset_No).append(" VARCHAR,");
            q.append(GeneratorSN_Vehicle_year_Manufacture).append(" VARCHAR,");
            q.append(Truck_Trailer_Vin_License_Plate_No).append(" VARCHAR,");
            q.append(Equipment_Notes).append(" VARCHAR,");
            q.append(Model_Year).append(" VARCHAR,");
            q.append(IVendor_Code).append(" VARCHAR,");
            q.append(WO_GUID).append(" VARCHAR,");
            q.append(IsSync).append(" VARCHAR,");
            q.append(IWO_NO).append(" INTEGER,");
            q.append(eqStatus).append(" VARCHAR,");
            q.append(iEQStatusCode).append(" INTEGER)");
            q.append(";");
            return q.toString();
        }
    }

    /**
     * Item-ledger table. No column is declared as a key, so neither IItemLedgerId nor ItemLedgerNo
     * is unique, and re-inserting a ledger entry stores a second row.
     */
    public static class DbTable_Ledger {
        public static final String TABLE = "Ledger";
        public static final String IDeviceId = "IDeviceId";
        public static final String IsSynced = "IsSynced";
        public static final String IItemLedgerId = "IItemLedgerId";
        public static final String ItemLedgerNo = "ItemLedgerNo";
        public static final String IPartNo = "IPartNo";
        public static final String IFacilityCode = "IFacilityCode";
        /**
         * The trailing space is absorbed as whitespace in the CREATE text, and the column is named
         * IRoomCode.
         */
        public static final String IRoomCode = "IRoomCode ";
        public static final String IRoomAreaCode = "IRoomAreaCode";
        public static final String StockSrNo = "StockSrNo";
        public static final String Quantity = "Quantity";
        public static final String OnHandQuantity = "OnHandQuantity";
        public static final String HardReserveQuantity = "HardReserveQuantity";
        public static final String CaseSize = "CaseSize";
        public static final String PalletSize = "PalletSize";
        public static final String VendorLotID = "VendorLotID";
        public static final String ExpirationDate = "ExpirationDate";
        public static final String PreviousIItemLedgerID = "PreviousIItemLedgerID";
        public static final String IPOReceiverNO = "IPOReceiverNO";
        public static final String IPutawayLabelID = "IPutawayLabelID";
        public static final String ActionSrNO = "ActionSrNO";
        public static final String IBillingTypeCode = "IBillingTypeCode";
        public static final String ILineProductCode = "ILineProductCode";
        public static final String TransactionDate = "TransactionDate";
        public static final String CreateUserID = "CreateUserID";
        public static final String CreateDateTime = "CreateDateTime";
        public static final String LastUpdateUserID = "LastUpdateUserID";
        public static final String LastUpdateDateTime = "LastUpdateDateTime";
        public static final String NoOfCases = "NoOfCases";
        public static final String ItemCost = "ItemCost";

        /**
         * Appends the columns in declaration order. ItemCost closes the list without a comma, and
         * ");" follows on a separate append.
         */
        public static String queryCreateTable() {
            StringBuilder q = new StringBuilder();
            q.append("CREATE TABLE IF NOT EXISTS ").append(TABLE);
            q.append(" (");
            q.append(IDeviceId).append(" INTEGER,");
            q.append(IsSynced).append(" VARCHAR,");
            q.append(IItemLedgerId).append(" INTEGER,");
            q.append(ItemLedgerNo).append(" INTEGER,");
            q.append(IPartNo).append(" INTEGER,");
            q.append(IFacilityCode).append(" INTEGER,");
            q.append(IRoomCode).append(" INTEGER,");
            q.append(IRoomAreaCode).append(" INTEGER,");
            q.append(StockSrNo).append(" VARCHAR,");
            // Quantities, sizes and costs are VARCHAR and so have TEXT affinity. ORDER BY sorts
            // them as strings, for example '100' before '20'. SUM converts each value to a number,
            // and text that does not start with digits counts as zero.
            q.append(Quantity).append(" VARCHAR,");
            q.append(OnHandQuantity).append(" VARCHAR,");
            q.append(HardReserveQuantity).append(" VARCHAR,");
            q.append(CaseSize).append(" VARCHAR,");
            q.append(PalletSize).append(" VARCHAR,");
            q.append(VendorLotID).append(" VARCHAR,");
            q.append(ExpirationDate).append(" VARCHAR,");
            q.append(PreviousIItemLedgerID).append(" VARCHAR,");
            q.append(IPOReceiverNO).append(" VARCHAR,");
            // IPutawayLabelID, IBillingTypeCode and ILineProductCode are the only numeric ids
            // after IRoomAreaCode; the serial and receiver numbers around them stay text.
            q.append(IPutawayLabelID).append(" INTEGER,");
            q.append(ActionSrNO).append(" VARCHAR,");
            q.append(IBillingTypeCode).append(" INTEGER,");
            q.append(ILineProductCode).append(" INTEGER,");
            q.append(TransactionDate).append(" VARCHAR,");
            q.append(CreateUserID).append(" VARCHAR,");
            q.append(CreateDateTime).append(" VARCHAR,");
            q.append(LastUpdateUserID).append(" VARCHAR,");
            q.append(LastUpdateDateTime).append(" VARCHAR,");
            q.append(NoOfCases).append(" VARCHAR,");
            q.append(ItemCost).append(" VARCHAR");

            q.append(");");
            Util.v("Create DbTable_Ledger === " + q.toString());
            return q.toString();
        }
    }

    /**
     * Stock-balance table with no key. Nothing stops two rows with the same IPartNo,
     * IFacilityCode, IRoomCode and IRoomAreaCode, so a lookup by that combination may return
     * several rows.
     */
    public static class DbTable_Stocks {
        public static final String TABLE = "Stocks";
        public static final String IDeviceId = "IDeviceId";
        public static final String IsSynced = "IsSynced";
        public static final String StockSrNo = "StockSrNo";
        public static final String IPartNo = "IPartNo";
        public static final String IFacilityCode = "IFacilityCode";
        /**
         * RoomCode and IRoomCode are separate columns, and the same holds for the room-area and
         * facility pairs. The I-prefixed forms are emitted early as INTEGER; the plain forms come
         * last as VARCHAR.
         */
        public static final String RoomCode = "RoomCode";
        public static final String IRoomCode = "IRoomCode";
        public static final String RoomAreaCode = "RoomAreaCode";
        public static final String IRoomAreaCode = "IRoomAreaCode";
        public static final String FacilityCode = "FacilityCode";
        public static final String OpenBalanceQuantity = "OpenBalanceQuantity";
        public static final String OnHandQuantity = "OnHandQuantity";
        public static final String ReserveQuantity = "ReserveQuantity";
        public static final String MinimumQuantity = "MinimumQuantity";
        public static final String MaximumQuantity = "MaximumQuantity";
        /**
         * The field name NoofStockOuts and the column text NoOfStockOuts differ only in case.
         * SQLite treats them as the same identifier, but the constant's value is what the CREATE
         * statement uses.
         */
        public static final String NoofStockOuts = "NoOfStockOuts";
        public static final String CreateUserID = "CreateUserID";
        public static final String CreateDatetime = "CreateDatetime";
        public static final String LastUpdateUserID = "LastUpdateUserID";
        public static final String LastUpdateDatetime = "LastUpdateDatetime";
        public static final String PrimaryStockroom = "PrimaryStockroom";
        public static final String IBillingTypeCode = "IBillingTypeCode";
        public static final String StockRoomStatus = "StockRoomStatus";
        public static final String ReorderQuantity = "ReorderQuantity";

        /**
         * Builds the stock statement. The three plain location codes are appended after
         * ReorderQuantity, so their positions differ from their declarations, and FacilityCode
         * closes the list.
         */
        public static String queryCreateTable() {
            StringBuilder q = new StringBuilder();
            q.append("CREATE TABLE IF NOT EXISTS ").append(TABLE);
            q.append(" (");
            q.append(IDeviceId).append(" INTEGER,");
            q.append(IsSynced).append(" VARCHAR,");
            q.append(StockSrNo).append(" VARCHAR,");
            q.append(IPartNo).append(" INTEGER,");
            q.append(IFacilityCode).append(" INTEGER,");
            q.append(IRoomCode).append(" INTEGER,");
            q.append(IRoomAreaCode).append(" INTEGER,");
            q.append(OpenBalanceQuantity).append(" VARCHAR,");
            q.append(OnHandQuantity).append(" VARCHAR,");
            q.append(ReserveQuantity).append(" VARCHAR,");
            q.append(MinimumQuantity).append(" VARCHAR,");
            q.append(MaximumQuantity).append(" VARCHAR,");
            q.append(NoofStockOuts).append(" VARCHAR,");
            // The create and update columns are emitted date first, then user, the reverse of the
            // field order; only their column positions change.
            q.append(CreateDatetime).append(" VARCHAR,");
            q.append(CreateUserID).append(" VARCHAR,");
            q.append(LastUpdateDatetime).append(" VARCHAR,");
            q.append(LastUpdateUserID).append(" VARCHAR,");
            q.append(PrimaryStockroom).append(" VARCHAR,");
            q.append(IBillingTypeCode).append(" INTEGER,");
            q.append(StockRoomStatus).append(" VARCHAR,");
            q.append(ReorderQuantity).append(" VARCHAR,");
            q.append(RoomCode).append(" VARCHAR,");
            q.append(RoomAreaCode).append(" VARCHAR,");
            q.append(FacilityCode).append(" VARCHAR");
            q.append(");");
            Util.v("Create DbTable_Stocks === " + q.toString());
            return q.toString();
        }
    }

    /**
     * Customer sign-off table with no key. FileData is VARCHAR, so string payloads get TEXT
     * affinity. A byte array bound to it is still stored as a BLOB, because affinity never
     * converts blob values.
     */
    public static class DbTable_CustomerApproval {
        public final static String TABLE = "Customer_Approval";
        public final static String IWO_NO = "IWO_No";
        public final static String FirstName = "FirstName";
        public final static String LastName = "LastName";
        public final static String MobileNo = "MobileNo";
        public final static String EmailID = "EmailID";
        public final static String Comments = "Comments";
        public final static String FileData = "FileData";
        public final static String GUID = "GUID";
        public final static String IsSync = "IsSync";

        /**
         * Appends the columns in field order. IsSync ends the list without a comma, and ");"
         * closes the statement.
         */
        public static String queryCreateTable() {
            StringBuilder q = new StringBuilder();
            q.append("CREATE TABLE IF NOT EXISTS ").append(TABLE);
            q.append(" (");
            q.append(IWO_NO).append(" INTEGER,");
            q.append(FirstName).append(" VARCHAR,");
            q.append(LastName).append(" VARCHAR,");
            q.append(MobileNo).append(" VARCHAR,");
            q.append(EmailID).append(" VARCHAR,");
            q.append(Comments).append(" VARCHAR,");
            q.append(FileData).append(" VARCHAR,");
            q.append(GUID).append(" VARCHAR,");
            q.append(IsSync).append(" VARCHAR");
            q.append(");");
            Util.v("Create DbTable_CustomerApproval === " + q.toString());
            return q.toString();
        }
    }

    /**
     * Label-translation table. No key is declared, so nothing stops two rows with the same
     * ScreenID and LabelKey, and a lookup by that pair can return more than one row.
     */
    public static class DbTable_MultiLingual {
        public final static String TABLE = "CD_Multilingual";
        public final static String ScreenID = "ScreenID";
        public final static String LabelKey = "LabelKey";
        public final static String LabelName = "LabelName";
        public final static String FrenchLabel = "FrenchLabel";
        public final static String ChineseLabel = "ChineseLabel";
        public final static String EngToolTip = "EngToolTip";
        public final static String FrenchToolTip = "FrenchToolTip";
        public final static String ChineseToolTip = "ChineseToolTip";

        /**
         * Builds the statement with ScreenID as INTEGER and every label and tooltip column as
         * text.
         */
        public static String queryCreateTable() {
            StringBuilder q = new StringBuilder();
            q.append("CREATE TABLE IF NOT EXISTS ").append(TABLE);
            q.append(" (");
            q.append(ScreenID).append(" INTEGER,");
            q.append(LabelKey).append(" VARCHAR,");
            q.append(LabelName).append(" VARCHAR,");
            q.append(FrenchLabel).append(" VARCHAR,");
            q.append(ChineseLabel).append(" adLongVarChar,");
            q.append(EngToolTip).append(" VARCHAR,");
            q.append(FrenchToolTip).append(" VARCHAR,");
            q.append(ChineseToolTip).append(" VARCHAR");
            q.append(");");
            Util.v("Create CD_Multilingual === " + q.toString());
            return q.toString();
        }
    }

    /**
     * PO-history table. Every column is text, and the statement is built without IF NOT EXISTS.
     */
    public static class DBTable_POHistory {

        public final static String TABLE = "Wo_Cd_PO_Table";
        public final static String IPONo = "IPONo";
        public final static String PONo = "PONo";
        public final static String IVENDERID = "IVENDERID";
        public final static String VENDER_CODE = "VENDER_CODE";
        public final static String VENDER_NAME = "VENDER_NAME";
        public final static String DATE = "DATE";
        public final static String NOTES = "NOTES";

        /**
         * Unlike most builders here, this statement lacks IF NOT EXISTS, so running it where
         * Wo_Cd_PO_Table already exists raises a table-exists error. It must run only on a
         * database without the table, for example right after a DROP TABLE. No semicolon is
         * appended, which SQLite accepts for a single statement.
         */
        public static String queryCreateTable() {
            StringBuilder query1 = new StringBuilder();
            // Appending an empty string leaves the builder unchanged, so the statement starts at
            // CREATE.
            query1.append("");
            query1.append("CREATE TABLE ").append(TABLE);
            query1.append(" (");
            // Every column, including IPONo and DATE, is VARCHAR. All values are stored as text,
            // and dates compare as strings, so they order correctly only when written in a
            // fixed-width, year-first form.
            query1.append(IPONo).append(" VARCHAR");
            query1.append(", ");
            query1.append(PONo).append(" VARCHAR");
            query1.append(", ");
            query1.append(IVENDERID).append(" VARCHAR");
            query1.append(",");
            query1.append(VENDER_CODE).append(" VARCHAR");
            query1.append(",");
            query1.append(VENDER_NAME).append(" VARCHAR");
            query1.append(",");
            query1.append(DATE).append(" VARCHAR");
            query1.append(",");
            query1.append(NOTES).append(" VARCHAR");
            query1.append(")");
            // Logs directly through android.util.Log.v, not through Util. The tag is built from
            // TABLE, so it reads TABLE-Wo_Cd_PO_Table.
            Log.v("TABLE-" + TABLE, query1.toString());
            return query1.toString();

        }
    }

    /**
     * Category lookup table with three text columns and no key.
     */
    public static class DBTable_WO_Cd_Catagory_Terms {
        public final static String TABLE = "Wo_Cd_Catagory_Terms";
        public final static String IWO_Category_Code = "IWO_Category_Code";
        public final static String WO_Category_Code = "WO_Category_Code";
        public final static String WO_Category_Description = "WO_Category_Description";

        /**
         * Also a plain CREATE TABLE without IF NOT EXISTS, so a second run against the same
         * database fails once Wo_Cd_Catagory_Terms exists.
         */
        public static String queryCreateTable() {
            StringBuilder query = new StringBuilder();
            query.append("");
            query.append("CREATE TABLE ").append(TABLE);
            query.append(" (");
            query.append(IWO_Category_Code).append(" VARCHAR");
            query.append(", ");
            query.append(WO_Category_Code).append(" VARCHAR");
            query.append(", ");
            query.append(WO_Category_Description).append(" VARCHAR");
            query.append(")");
            query.append(";");
            return query.toString();
        }
    }

    /**
     * Invoice-terms table. ITERM_ID, TERM_DESCRIPTION and DefaultTerm carry trailing spaces in
     * their constants, and those spaces matter in the statement below.
     */
    public static class DBTable_WO_Cd_Invoice_Terms {
        public final static String TABLE = "Wo_Cd_Invoice_Terms";
        public final static String ITERM_ID = "ITerm_ID ";
        public final static String COMPANY_CODE = "Company_Code";
        public final static String TERM_DESCRIPTION = "Term_Description ";
        public final static String DefaultTerm = "DefaultTerm ";

        /**
         * Plain CREATE TABLE again. Like the PO-history and category builders, it errors when
         * Wo_Cd_Invoice_Terms already exists.
         */
        public static String queryCreateTable() {
            StringBuilder query = new StringBuilder();
            query.append("");
            query.append("CREATE TABLE ").append(TABLE);
            query.append(" (");
            query.append(COMPANY_CODE).append(" INTEGER");
            query.append(", ");
            query.append(ITERM_ID).append(" INTEGER");
            query.append(", ");
            // The appended type has no leading space, so the space inside the constant is the only
            // separator: "Term_Description " plus "VARCHAR" gives "Term_Description VARCHAR". If
            // that space were trimmed from the constant, the text would become a single column
            // named Term_DescriptionVARCHAR with no declared type, so the constant and this line
            // must change together.
            query.append(TERM_DESCRIPTION).append("VARCHAR");
            query.append(",");
            // The same rule holds here: "DefaultTerm " plus "VARCHAR" gives "DefaultTerm VARCHAR",
            // and the separator comes from the constant.
            query.append(DefaultTerm).append("VARCHAR");
            query.append(")");
            query.append(";");
            return query.toString();
        }
    }

    /**
     * Inventory-type table keyed by IInv_Type_code alone. As an INTEGER PRIMARY KEY it is the
     * rowid, so the same type code cannot be stored for two different Company_Code values.
     */
    public static class DBTable_WO_CD_INV_Type {
        public final static String TABLE = "Wo_CD_INV_Type";
        public final static String IINV_TYPE_CODE = "IInv_Type_code";
        public final static String COMPANY_CODE = "Company_Code";
        public final static String INV_TYPE_DESCRIPTION = "Inv_Type_Description ";
        public final static String IS_STOCKROOM_RECQUIRED = "Is_Stockroom_Required";

        public static String query() {
            StringBuilder q = new StringBuilder();
            q.append("CREATE TABLE IF NOT EXISTS ").append(TABLE);
            q.append("(");
            q.append(COMPANY_CODE).append(" INTEGER NOT NULL,");
            q.append(IINV_TYPE_CODE).append(" INTEGER PRIMARY KEY,");
            q.append(INV_TYPE_DESCRIPTION).append(" VARCHAR,");
            // The tab after INTEGER is ordinary SQL whitespace before the closing ");".
            q.append(IS_STOCKROOM_RECQUIRED).append(" INTEGER\t");
            q.append(");");
            return q.toString();
        }
    }

    /**
     * Warehouse and room table. Every column, latitude and longitude included, is VARCHAR, so
     * coordinates are stored as text, and range or distance filters in SQL need CAST(latitude AS
     * REAL).
     */
    public static class DBTable_WO_WareHouse_Type {
        public final static String TABLE = "WO_WareHouse_Type";
        public final static String IROOM_CODE = "IRoom_Code";
        public final static String IFACILITY_CODE = "IFacility_Code";
        public final static String ROOM_CODE = "Room_Code";
        public final static String FACILITY_CODE = "Facility_Code";
        public final static String Default_IFacility_Code = "Default_IFacility_Code";
        public final static String Facility_City = "Facility_City";
        public final static String Facility_State_Code = "Facility_State_Code";
        public final static String Facility_Country_Code = "Facility_Country_Code";
        public final static String Facility_Zip = "Facility_Zip";
        public final static String latitude = "latitude";
        public final static String longitude = "longitude";

        /**
         * No key is declared, so the same IFacility_Code and IRoom_Code pair can be stored more
         * than once. Re-inserting rows without deleting first piles up duplicates.
         */
        public static String query() {
            StringBuilder q = new StringBuilder();
            q.append("CREATE TABLE IF NOT EXISTS ").append(TABLE);
            q.append("(");
            q.append(FACILITY_CODE).append(" VARCHAR,");
            q.append(IFACILITY_CODE).append(" VARCHAR,");
            q.append(IROOM_CODE).append(" VARCHAR,");
            q.append(ROOM_CODE).append(" VARCHAR,");
            q.append(Default_IFacility_Code).append(" VARCHAR,");
            q.append(Facility_City).append(" VARCHAR,");
            q.append(Facility_Country_Code).append(" VARCHAR,");
            q.append(Facility_State_Code).append(" VARCHAR,");
            q.append(Facility_Zip).append(" VARCHAR,");
            q.append(latitude).append(" VARCHAR,");
            q.append(longitude).append(" VARCHAR");
            q.append(");");
            return q.toString();
        }
    }

    /**
     * Location-type table keyed by ILocation_Id as INTEGER PRIMARY KEY. Each id is unique across
     * all companies and doubles as the rowid.
     */
    public static class DBTable_WO_Location_Type {
        public final static String TABLE = "Wo_Location_Type";
        public final static String ILOCATION_ID = "ILocation_Id";
        public final static String COMPANY_CODE = "Company_Code";
        public final static String LOCATION_DESCRIPTION = "Location_Description";
        public final static String LOCATION_TYPE = "Location_Type";
        public final static String IFACILITY_CODE = "IFacility_Code";
        public final static String IROOM_CODE = "IRoom_Code";

        public static String query() {
            StringBuilder q = new StringBuilder();
            q.append("CREATE TABLE IF NOT EXISTS ").append(TABLE);
            q.append("(");
            q.append(COMPANY_CODE).append(" INTEGER,");
            q.append(ILOCATION_ID).append(" INTEGER PRIMARY KEY NOT NULL,");
            q.append(LOCATION_DESCRIPTION).append(" VARCHAR,");
            q.append(LOCATION_TYPE).append(" INTEGER,");
            // IFacility_Code and IRoom_Code are VARCHAR, as in the warehouse table that uses the
            // same column text, so a join between the two tables compares text with text and needs
            // no conversion.
            q.append(IFACILITY_CODE).append(" VARCHAR,");
            q.append(IROOM_CODE).append(" VARCHAR");
            q.append(");");
            return q.toString();
        }
    }

    /**
     * Work-order notes table. Company_Code and Note_Sr_No are NOT NULL, so every insert must
     * supply both. No key is declared, so Note_Sr_No is not forced to be unique within a work
     * order.
     */
    public static class DBTable_WO_Note {
        public final static String TABLE = "wo_note";
        public final static String COMPANY_CODE = "Company_Code";
        public final static String IWO_NO = "IWO_No";
        public final static String NOTE_SR_NO = "Note_Sr_No";
        public final static String NOTE = "Note";
        public final static String NOTE_TYPE = "Note_Type";
        public final static String NOTE_CREATE_DATE_TIME = "Note_Create_Date_Time";
        public final static String CREATED_BY = "Created_by";
        public final static String NOTE_GUID = "NOTE_GUID";
        public final static String WO_GUID = "WO_GUID";
        public final static String IS_SYNC = "Is_sync";

        /**
         * iNote_Sr_No is a different column from Note_Sr_No: the first is VARCHAR and nullable,
         * the second INTEGER NOT NULL.
         */
        public final static String iNote_Sr_No = "iNote_Sr_No";
        public final static String IsTaskNotes = "IsTaskNotes";
        public final static String IsDelete = "IsDelete";

        /**
         * Builds the notes statement in field order and ends with IsDelete, the only flag declared
         * INTEGER; the other flag columns are VARCHAR.
         */
        public static String query() {
            StringBuilder q = new StringBuilder();
            q.append("CREATE TABLE IF NOT EXISTS ").append(TABLE);
            q.append(" ( ");
            q.append(COMPANY_CODE).append(" INTEGER NOT NULL,");
            q.append(IWO_NO).append(" INTEGER,");
            q.append(NOTE_SR_NO).append(" INTEGER NOT NULL,");
            q.append(NOTE).append(" VARCHAR,");
            q.append(NOTE_TYPE).append(" VARCHAR,");
            q.append(NOTE_CREATE_DATE_TIME).append(" VARCHAR,");
            q.append(CREATED_BY).append(" VARCHAR,");
            q.append(NOTE_GUID).append(" VARCHAR,");
            q.append(WO_GUID).append(" VARCHAR,");
            q.append(IS_SYNC).append(" VARCHAR,");
            q.append(iNote_Sr_No).append(" VARCHAR,");
            q.append(IsTaskNotes).append(" VARCHAR,");
            // Numeric-looking values written to IsDelete are stored as integers, while IsTaskNotes
            // and Is_sync keep whatever text is written.
            q.append(IsDelete).append(" INTEGER");
            q.append(");");
            Util.v("Create WO_NOTE === " + q.toString());
            return q.toString();
        }
    }

    /**
     * Meter lookup table with three columns and no key.
     */
    public static class DBTable_Cd_Cm_Meter {
        public final static String TABLE = "Cd_Cm_Meter";
        public final static String Imeter_ID = "Imeter_ID";
        public final static String Meter_Type = "Meter_Type";
        public final static String Meter_Name = "Meter_Name";

        public static String query() {
            StringBuilder q = new StringBuilder();
            q.append("CREATE TABLE IF NOT EXISTS ").append(TABLE);
            q.append(" ( ");
            q.append(Imeter_ID).append(" INTEGER,");
            q.append(Meter_Type).append(" VARCHAR,");
            q.append(Meter_Name).append(" VARCHAR)");
            q.append(";");
            Util.v("Create CD_Wo_Status === " + q.toString());
            return q.toString();
        }
    }

    /**
     * Reason-code lookup. IReason_Code is VARCHAR, matching Wo_Task.IReason_Code, which is also
     * VARCHAR, so joins between the two compare text.
     */
    public static class DBTable_ReasonCode {
        public final static String Table = "Cd_ReasonCode";
        public final static String Company_Code = "Company_Code";
        public final static String IReason_Code = "IReason_Code";
        public final static String Reason_Code = "Reason_Code";
        public final static String Reason_Description = "Reason_Description";

        public static String query() {
            StringBuilder q = new StringBuilder();
            q.append("Create Table if not exists ").append(Table);
            q.append(" ( ");
            q.append(Company_Code).append(" INTEGER,");
            q.append(IReason_Code).append(" VARCHAR,");
            q.append(Reason_Code).append(" VARCHAR,");
            // The last column, the closing parenthesis and the semicolon are chained on one line;
            // the text is the same as appending them separately.
            q.append(Reason_Description).append(" VARCHAR)").append(";");
            return q.toString();
        }
    }

    /**
     * Repair-code lookup with the same shape as the reason codes. IRepair_Code is VARCHAR, like
     * Wo_Task.IRepair_Code.
     */
    public static class DBTable_RepairCode {
        public final static String Table = "Cd_RepairCode";
        public final static String Company_Code = "Company_Code";
        public final static String IRepair_Code = "IRepair_Code";
        public final static String Repair_Code = "Repair_Code";
        public final static String Repair_Description = "Repair_Description";

        public static String query() {
            StringBuilder q = new StringBuilder();
            q.append("Create Table if not exists ").append(Table);
            q.append(" ( ");
            q.append(Company_Code).append(" INTEGER,");
            q.append(IRepair_Code).append(" VARCHAR,");
            q.append(Repair_Code).append(" VARCHAR,");
            q.append(Repair_Description).append(" VARCHAR");
            q.append(");");
            return q.toString();
        }
    }

    /**
     * Fault-code lookup. IEQFaultCode is VARCHAR, like Wo_Task.IEQFaultCode, and no key is
     * declared.
     */
    public static class DBTable_Fault {
        public final static String Table = "Cd_Fault";
        public final static String Company_Code = "Company_Code";
        public final static String IEQFaultCode = "IEQFaultCode";
        public final static String FaultCode = "FaultCode";
        public final static String FaultDescription = "FaultDescription";

        public static String query() {
            StringBuilder q = new StringBuilder();
            q.append("Create Table if not exists ").append(Table);
            q.append(" ( ");
            q.append(Company_Code).append(" INTEGER,");
            q.append(IEQFaultCode).append(" VARCHAR,");
            q.append(FaultCode).append(" VARCHAR,");
            q.append(FaultDescription).append(" VARCHAR");
            q.append(");");
            return q.toString();
        }
    }

    /**
     * Equipment-model lookup. The IEquipmentModelMasterNo and Description constants end in a
     * space, which becomes plain whitespace in the CREATE text.
     */
    public static class DBTable_EQ_Model {
        public final static String Table = "Cd_EQ_Model";
        public final static String Company_Code = "Company_Code";
        public final static String IEquipmentModelMasterNo = "IEquipmentModelMasterNo ";
        public final static String Description = "Description ";
        public final static String Name = "Name";

        /**
         * Emits Company_Code, then Description, IEquipmentModelMasterNo and Name, which is not the
         * field order. No key is declared.
         */
        public static String query() {
            StringBuilder q = new StringBuilder();
            q.append("Create Table if not exists ").append(Table);
            q.append(" ( ");
            q.append(Company_Code).append(" INTEGER,");
            q.append(Description).append(" VARCHAR,");
            q.append(IEquipmentModelMasterNo).append(" VARCHAR,");
            q.append(Name).append(" VARCHAR");
            q.append(");");
            return q.toString();
        }

    }

    /**
     * Work-order-type lookup keyed by IWO_Type_Code. The trailing space in that constant only
     * widens the gap before the type.
     */
    public static class DBTable_Cd_Wo_Type {
        public final static String Table = "Cd_Wo_Type";
        public final static String Company_Code = "Company_Code";
        public final static String IWO_Type_Code = "IWO_Type_Code ";
        public final static String WO_Type_Code = "WO_Type_Code";

        public static String query() {
            StringBuilder q = new StringBuilder();
            q.append("Create Table if not exists ").append(Table);
            q.append(" ( ");
            q.append(Company_Code).append(" integer,");
            // As the INTEGER PRIMARY KEY, this column is the rowid, so each type code is unique
            // across companies and non-integer text is rejected.
            q.append(IWO_Type_Code).append(" INTEGER PRIMARY KEY NOT NULL,");
            q.append(WO_Type_Code).append(" varchar");
            q.append(");");
            return q.toString();
        }
    }

    /**
     * Labour-time-type lookup. The lower-case type names behave the same as the upper-case ones,
     * and no key is declared.
     */
    public static class DBTable_Cd_Labour_Time {
        public final static String Table = "Cd_Labour_Time";
        public final static String Company_Code = "Company_Code";
        public final static String Type_Id = "Type_Id";
        public final static String Type_Desc = "Type_Desc";

        public static String query() {
            StringBuilder q = new StringBuilder();
            q.append("Create Table if not exists ").append(Table);
            q.append(" ( ");
            q.append(Company_Code).append(" integer,");
            q.append(Type_Id).append(" integer,");
            q.append(Type_Desc).append(" varchar");
            q.append(");");
            return q.toString();
        }
    }

    /**
     * Parking-description table with all-text columns. IParkingLotID also appears in
     * CD_Parking_slots, so rows of the two tables can be joined on equal text.
     */
    public static class DBable_Parking_description {
        public final static String Table = "CD_Parking_description";
        public final static String IParkingId = "IParkingId";
        public final static String IParkingLotID = "IParkingLotID";
        public final static String ParkingName = "ParkingName";

        public static String query() {
            StringBuilder q = new StringBuilder();
            q.append("Create Table if not exists ").append(Table);
            q.append(" ( ");
            q.append(IParkingId).append(" varchar,");
            q.append(IParkingLotID).append(" varchar,");
            q.append(ParkingName).append(" varchar");
            q.append(");");
            return q.toString();
        }
    }

    /**
     * Parking-slot table with two text columns and no key.
     */
    public static class DBable_Parking_slots {
        public final static String Table = "CD_Parking_slots";
        public final static String IParkingLotID = "IParkingLotID";
        public final static String ParkingLotName = "ParkingLotName";

        public static String query() {
            StringBuilder q = new StringBuilder();
            q.append("Create Table if not exists ").append(Table);
            q.append(" ( ");
            q.append(IParkingLotID).append(" varchar,");
            q.append(ParkingLotName).append(" varchar");
            q.append(");");
            return q.toString();
        }
    }

    /**
     * State lookup. Country_Code matches rows in Cd_Country by equal text only; no foreign key is
     * declared to enforce the link.
     */
    public static class DBTable_Cd_State {
        public final static String Table = "Cd_State";
        public final static String Country_Code = "Country_Code";
        public final static String State_Code = "State_Code";
        public final static String State_Name = "State_Name";

        public static String query() {
            StringBuilder q = new StringBuilder();
            q.append("Create Table if not exists ").append(Table);
            q.append(" ( ");
            q.append(Country_Code).append(" varchar,");
            q.append(State_Code).append(" varchar,");
            q.append(State_Name).append(" varchar");
            q.append(");");
            return q.toString();
        }
    }

    /**
     * Country lookup with no key, so the same Country_Code can be stored twice.
     */
    public static class DBTable_Cd_Country {
        public final static String Table = "Cd_Country";
        public final static String Country_Code = "Country_Code";
        public final static String Country_Name = "Country_Name";

        public static String query() {
            StringBuilder q = new StringBuilder();
            q.append("Create Table if not exists ").append(Table);
            q.append(" ( ");
            q.append(Country_Code).append(" varchar,");
            q.append(Country_Name).append(" varchar");
            q.append(");");
            return q.toString();
        }
    }

    /**
     * Craft lookup keyed by Icraft_Code as the rowid alias, so each craft id is unique across
     * companies.
     */
    public static class DBTable_Cd_Craft {
        public final static String Table = "Cd_Craft";
        public final static String Company_Code = "Company_Code";
        public final static String Icraft_Code = "Icraft_Code";
        public final static String Rate = "Rate";
        public final static String Craft_Code = "Craft_Code";
        public final static String Craft_Name = "Craft_Name";

        public static String query() {
            StringBuilder q = new StringBuilder();
            q.append("Create Table if not exists ").append(Table);
            q.append(" ( ");
            q.append(Company_Code).append(" integer,");
            q.append(Icraft_Code).append(" INTEGER PRIMARY KEY NOT NULL,");
            q.append(Craft_Code).append(" varchar,");
            q.append(Craft_Name).append(" varchar,");
            // Rate is declared numeric, giving NUMERIC affinity: '12.50' is stored as the real
            // 12.5 and '12' as the integer 12, and both compare as numbers.
            q.append(Rate).append(" numeric");
            q.append(");");
            return q.toString();
        }
    }

    /**
     * Labour lines on quotes. No key is declared, so each insert adds a row even when the same
     * Iwo_No and Itask_No already exist.
     */
    public static class DbTable_Quotes_Labour {
        public final static String Table = "Quote_Labour";
        public final static String Company_Code = "Company_Code";
        public final static String Task_Code = "Task_Code";
        public final static String Task_Description = "Task_Description";
        public final static String Wo_No = "Wo_No";
        public final static String Iwo_No = "Iwo_No";
        public final static String Itask_No = "Itask_No";
        public final static String Istd_task_no = "Istd_task_no";
        public final static String Wo_status_Code = "Wo_status_Code";
        public final static String Inv_Action_Code = "Inv_Action_Code";
        public final static String Wo_Task_duration = "Wo_Task_duration";
        public final static String ICraft_Code = "ICraft_Code";
        public final static String Iwo_Category_Code = "Iwo_Category_Code";
        public final static String Sheduled_Date = "Sheduled_Date";
        public final static String labour_cost = "labour_cost";
        public final static String Date = "Date";
        public final static String is_Edited = "is_Edited";

        public static String query() {
            StringBuilder q = new StringBuilder();
            q.append("Create Table If Not Exists ").append(Table);
            q.append(" ( ");
            q.append(Company_Code).append(" integer,");
            q.append(Task_Code).append(" varchar,");
            q.append(Task_Description).append(" varchar,");
            q.append(Wo_No).append(" varchar,");
            q.append(Iwo_No).append(" integer,");
            q.append(Itask_No).append(" integer,");
            q.append(Istd_task_no).append(" integer,");
            q.append(Wo_status_Code).append(" integer,");
            q.append(Inv_Action_Code).append(" integer,");
            q.append(Wo_Task_duration).append(" integer,");
            q.append(ICraft_Code).append(" integer,");
            q.append(Iwo_Category_Code).append(" integer,");
            q.append(Sheduled_Date).append(" varchar,");
            // labour_cost is declared double, which gets REAL affinity, so an integer 40 written
            // here reads back as 40.0.
            q.append(labour_cost).append(" double,");
            q.append(Date).append(" varchar,");
            q.append(is_Edited).append(" integer");
            q.append(");");
            return q.toString();
        }
    }

    /**
     * Quote parts table. Quantity, prices, tax, discount and the two percentage columns have REAL
     * affinity, while Is_Billable and is_Edited are integers.
     */
    public static class DBTable_Quote_Parts {
        public final static String Table = "Quote_Parts";
        public final static String Company_Code = "Company_Code";
        public final static String Part_Sr_No = "Part_Sr_No";
        public final static String WO_No = "WO_No";
        public final static String Ipart_No = "Ipart_No";
        public final static String Iwo_No = "Iwo_No";
        public final static String ITask_No = "ITask_No";
        public final static String SOP_Sr_No = "SOP_Sr_No";
        public final static String Quantity = "Quantity";
        public final static String Room_Code = "Room_Code";
        public final static String Room_Area_Code = "Room_Area_Code";
        public final static String Facility_Code = "Facility_Code";
        public final static String INV_Action_Code = "INV_Action_Code";
        public final static String Unit_Price = "Unit_Price";
        public final static String Tax = "Tax";
        public final static String Discount = "Discount";
        public final static String Item_Cost = "Item_Cost";
        public final static String Is_Billable = "Is_Billable";
        public final static String date = "date";
        public final static String is_Edited = "is_Edited";
        public final static String tax_perc = "tax_perc";
        public final static String disc_perc = "disc_perc";

        /**
         * Builds the quote-parts statement in field order. The mixed-case type names Integer and
         * Varchar have the same affinity as their upper-case forms.
         */
        public static String query() {
            StringBuilder q = new StringBuilder();
            q.append("Create Table If Not Exists ").append(Table);
            q.append(" ( ");
            q.append(Company_Code).append(" Integer,");
            q.append(Part_Sr_No).append(" integer,");
            q.append(WO_No).append(" Varchar,");
            q.append(Ipart_No).append(" integer,");
            q.append(Iwo_No).append(" integer,");
            q.append(ITask_No).append(" integer,");
            q.append(SOP_Sr_No).append(" integer,");
            q.append(Quantity).append(" double,");
            q.append(Room_Code).append(" varchar,");
            q.append(Room_Area_Code).append(" varchar,");
            q.append(Facility_Code).append(" varchar,");
            q.append(INV_Action_Code).append(" integer,");
            q.append(Unit_Price).append(" double,");
            q.append(Tax).append(" double,");
            q.append(Discount).append(" double,");
            q.append(Item_Cost).append(" double,");
            q.append(Is_Billable).append(" integer,");
            q.append(date).append(" varchar,");
            q.append(is_Edited).append(" integer,");
            q.append(tax_perc).append(" double,");
            q.append(disc_perc).append(" double");
            q.append(");");
            return q.toString();
        }
    }

    /**
     * Quote header. The column for WO_No is named Wo_No and declared Unique, so SQLite keeps an
     * index on it and rejects a second quote with the same number. NULLs count as distinct, so
     * many rows may have no Wo_No.
     */
    public static class DbTable_WO_quotes {
        public final static String Table = "WO_quotes";
        public final static String Company_Code = "Company_Code";
        public final static String IWO_No = "IWO_No";
        public final static String WO_No = "Wo_No";
        public final static String Work_Order_Description = "WO_Description";
        public final static String IWO_Status_Code = "IWO_Status_Code";
        public final static String IWO_Type_Code = "IWO_Type_Code";
        /**
         * Several field names differ from their column text: EQ_Code is Equipment_Code and
         * Work_Order_Description is WO_Description. SQL must use the constant values, not the
         * field names.
         */
        public final static String EQ_Code = "Equipment_Code";
        public final static String IEQ_Code = "IEQ_Code";
        public final static String Icustomer_Code = "Icustomer_Code";
        public final static String WO_From_Type = "WO_From_Type";
        public final static String Sub_Total = "Sub_Total";
        public final static String Total_Tax = "Total_Tax";
        public final static String Discount = "Discount";
        public final static String Shipping_Charges = "Shipping_Charges";
        public final static String Total_cost = "Total_cost";
        public final static String Bench_Fee = "Bench_Fee";
        public final static String Wo_Service_location_Type = "Wo_Service_location_Type";
        public final static String Misc_Part = "Misc_Part";
        public final static String Shop_Supplies = "Shop_Supplies";
        public final static String Iterm_ID = "Iterm_ID";
        public final static String Date = "Date";
        public final static String is_Edited = "is_Edited";
        public final static String labour_cost = "labour_cost";
        public final static String Approver_name = "Approver_name";
        public final static String Approver_phone = "Approver_phone";
        public final static String Approver_email = "Approver_email";
        public final static String CustomerCompanyName = "CustomerCompanyName";

        public static String query() {
            StringBuilder q = new StringBuilder();
            q.append("Create Table IF NOT EXISTS ").append(Table);
            q.append(" ( ");
            q.append(Company_Code).append(" Integer,");
            q.append(IWO_No).append(" Integer,");
            q.append(WO_No).append(" Varchar Unique,");
            q.append(Work_Order_Description).append(" Varchar,");
            q.append(IWO_Status_Code).append(" Integer,");
            q.append(IWO_Type_Code).append(" Integer,");
            q.append(IEQ_Code).append(" Integer,");
            q.append(Icustomer_Code).append(" Integer,");
            q.append(WO_From_Type).append(" Integer,");
            // The money columns are Numeric, so '19.99' is stored as the real 19.99 and '20' as
            // the integer 20, and totals compare numerically.
            q.append(Sub_Total).append(" Numeric,");
            q.append(Total_Tax).append(" Numeric,");
            q.append(Discount).append(" Numeric,");
            q.append(Shipping_Charges).append(" Numeric,");
            q.append(Total_cost).append(" Numeric,");
            q.append(Bench_Fee).append(" Numeric,");
            q.append(Wo_Service_location_Type).append(" Integer,");
            q.append(Misc_Part).append(" Numeric,");
            q.append(Shop_Supplies).append(" Numeric,");
            q.append(Iterm_ID).append(" Integer,");
            q.append(Date).append(" varchar,");
            q.append(is_Edited).append(" integer,");
            q.append(labour_cost).append(" numeric,");
            q.append(Approver_name).append(" Varchar,");
            q.append(Approver_phone).append(" Varchar,");
            q.append(Approver_email).append(" Varchar,");
            // Equipment_Code is emitted after the approver columns, so its column position differs
            // from where its field is declared.
            q.append(EQ_Code).append(" Varchar,");
            q.append(CustomerCompanyName).append(" Varchar");
            q.append(");");
            return q.toString();
        }
    }

    /**
     * Company part master. Serial_Number is INTEGER, so text bound to it that reads as a whole
     * number is stored as an integer; for example, '00123' becomes 123. Part_No stays text.
     */
    public static class DbTable_Company_INV_PART_MASTER {
        public final static String Table = "Company_Inv_Part_Master";
        public final static String Company_Code = "Company_Code";
        public final static String Ipart_No = "Ipart_No";
        public final static String Part_No = "Part_No";
        public final static String Serial_Number = "Serial_Number";
        public final static String Part_Description = "Part_Description";
        public final static String Inv_Type_Description = "Inv_Type_Description";
        public final static String UOM_Code = "UOM_Code";
        public final static String IUOM_Code = "IUOM_Code";
        public final static String Room_Code = "Room_Code";
        public final static String Facility_Code = "Facility_Code";
        public final static String Room_Area_Code = "Room_Area_Code";
        public final static String Guid = "Guid";
        public final static String IDeviceId = "IDeviceId";
        public final static String IsSynced = "IsSynced";
        public final static String SalesPrice = "SalesPrice";
        public final static String IvendorCode = "IvendorCode";
        public final static String IssueUOM = "IssueUOM";
        public final static String TaxType = "TaxType";
        public final static String VendorLotNo = "VendorLotNo";
        public final static String NotToBeSoldTo = "NotToBeSoldTo";
        public final static String ExpiryDate = "ExpiryDate";
        public final static String ClassCode = "ClassCode";
        public final static String StockRoom = "StockRoom";
        public final static String PutawayLocation = "PutawayLocation";
        public final static String IInvTypeCode = "IInvTypeCode";

        /**
         * Builds the part-master statement. No key is declared, so the same Ipart_No can appear in
         * several rows.
         */
        public static String query() {
            StringBuilder q = new StringBuilder();
            q.append("Create Table If Not EXISTS ").append(Table);
            q.append(" ( ");
            q.append(Company_Code).append(" INTEGER,");
            q.append(Ipart_No).append(" INTEGER,");
            q.append(Part_No).append(" VARCHAR,");
            q.append(Serial_Number).append(" INTEGER,");
            q.append(Part_Description).append(" VARCHAR,");
            q.append(Inv_Type_Description).append(" VARCHAR,");
            q.append(UOM_Code).append(" VARCHAR,");
            q.append(IUOM_Code).append(" INTEGER,");
            q.append(Room_Code).append(" VARCHAR,");
            q.append(Facility_Code).append(" VARCHAR,");
            q.append(Room_Area_Code).append(" VARCHAR,");
            q.append(Guid).append(" VARCHAR,");
            q.append(IDeviceId).append(" INTEGER,");
            q.append(IsSynced).append(" VARCHAR,");
            q.append(SalesPrice).append(" VARCHAR,");
            q.append(IvendorCode).append(" INTEGER,");
            q.append(IssueUOM).append(" VARCHAR,");
            q.append(TaxType).append(" VARCHAR,");
            q.append(VendorLotNo).append(" VARCHAR,");
            q.append(NotToBeSoldTo).append(" VARCHAR,");
            q.append(ExpiryDate).append(" VARCHAR,");
            q.append(ClassCode).append(" VARCHAR,");
            q.append(StockRoom).append(" VARCHAR,");
            q.append(PutawayLocation).append(" VARCHAR,");
            q.append(IInvTypeCode).append(" IInvTypeCode ");
            q.append(");");
            return q.toString();
        }
    }

    /**
     * Company equipment master. It has the same layout as WO_Equipment, without the work-order
     * columns and with VendorName added. IEQ_Code is again the rowid alias, so each code appears
     * once.
     */
    public static class DbTable_Company_EQ_Equipment {
        public final static String Table = "Company_EQ_Equipment";
        public final static String Company_Code = "Company_Code";
        public final static String IEQ_Code = "IEQ_Code";
        public final static String Serial_No = "Serial_No";
        public final static String EQ_Code = "EQ_Code";
        public final static String EQ_Short_Description = "EQ_Short_Description";
        /**
         * The trailing space in Model and in Installed_Date becomes whitespace in the CREATE text,
         * and the columns are named without it.
         */
        public final static String Model = "Model ";
        public final static String Trailer_No = "Trailer_No";
        public final static String Manufacturer_Name = "Manufacturer_Name";
        public final static String Installed_Date = "Installed_Date ";
        public final static String ICustomer_Id = "ICustomer_Id";
        public final static String CompressorSN_vehicle_manufacturer = "CompressorSN_vehicle_manufacturer";
        public final static String EngineSN_Asset_No = "EngineSN_Asset_No";
        public final static String GeneratorSN_Vehicle_year_Manufacture = "GeneratorSN_Vehicle_year_Manufacture";
        public final static String Truck_Trailer_Vin_License_Plate_No = "Truck_Trailer_Vin_License_Plate_No";
        public final static String Equipment_Notes = "Equipment_Notes";
        public final static String Model_Year = "Model_Year";
        public final static String IVendor_Code = "IVendor_Code";
        public final static String VendorName = "VendorName";

        public static String query() {
            StringBuilder q = new StringBuilder();
            q.append("Create Table IF NOT EXISTS ").append(Table);
            q.append(" ( ");
            q.append(Company_Code).append(" INTEGER NOT NULL,");
            q.append(IEQ_Code).append(" INTEGER PRIMARY KEY NOT NULL,");
            q.append(Serial_No).append(" VARCHAR,");
            q.append(EQ_Code).append(" VARCHAR,");
            q.append(EQ_Short_Description).append(" VARCHAR,");
            q.append(Model).append(" VARCHAR,");
            q.append(Trailer_No).append(" VARCHAR,");
            q.append(Manufacturer_Name).append(" VARCHAR,");
            q.append(Installed_Date).append(" VARCHAR,");
            q.append(ICustomer_Id).append(" INTEGER,");
            q.append(CompressorSN_vehicle_manufacturer).append(" VARCHAR,");
            q.append(EngineSN_Asset_No).append(" VARCHAR,");
            q.append(GeneratorSN_Vehicle_year_Manufacture).append(" VARCHAR,");
            q.append(Truck_Trailer_Vin_License_Plate_No).append(" VARCHAR,");
            q.append(Equipment_Notes).append(" VARCHAR,");
            q.append(Model_Year).append(" VARCHAR,");
            q.append(IVendor_Code).append(" VARCHAR,");
            q.append(VendorName).append(" VARCHAR");
            q.append(");");
            return q.toString();
        }
    }

    /**
     * Task attachment templates. The ActionType constant begins with a space. In the CREATE text
     * that is whitespace, so the column is ActionType, but the constant string itself still holds
     * the space.
     */
    public static class DbTable_Task_Attachments {
        public final static String Table = "Task_Attachments";
        public final static String Document_ID = "Document_ID";
        public final static String File_Name = "File_Name";
        public final static String File_Ext = "File_Ext";
        public final static String ActionType = " ActionType";
        public final static String Attachment_Description = "Attachment_Description";
        public final static String IStd_Task_No = "IStd_Task_No";

        public static String query() {
            // Util.e is called before the builder exists and gets only a fixed label, not the SQL
            // text.
            Util.e("Table Task_Attachments");
            StringBuilder q = new StringBuilder();
            q.append("Create Table IF NOT EXISTS ").append(Table);
            q.append(" ( ");
            q.append(Document_ID).append(" VARCHAR,");
            q.append(File_Name).append(" VARCHAR,");
            q.append(File_Ext).append(" VARCHAR,");
            q.append(ActionType).append(" VARCHAR,");
            q.append(Attachment_Description).append(" VARCHAR,");
            q.append(IStd_Task_No).append(" VARCHAR");
            q.append(");");
            return q.toString();
        }
    }

    /**
     * Instruction master. Several constants begin or end with a space (Instruction_Description,
     * Is_Rework_Required, Is_InspectedBy_Required, Is_Initial_Required, is_attachment and
     * act_start_date). In the CREATE text each space falls outside the identifier.
     */
    public static class DbTable_Instruction_Master {
        public final static String Table = "Instruction_Master";
        public final static String IStd_Task_Inst_No = "IStd_Task_Inst_No";
        public final static String IStd_Task_No = "IStd_Task_No";
        public final static String Instruction_Code = "Instruction_Code";
        public final static String Instruction_Description = " Instruction_Description";
        public final static String Is_Results_Required = "Is_Results_Required";
        public final static String Is_Pass_Fail_Required = "Is_Pass_Fail_Required";
        public final static String Is_Rework_Required = " Is_Rework_Required";
        public final static String Is_InspectedBy_Required = " Is_InspectedBy_Required";
        public final static String Is_Initial_Required = "Is_Initial_Required ";
        public final static String is_attachment = " is_attachment";
        public final static String act_start_date = " act_start_date";
        public final static String act_end_date = "act_end_date";

        public static String query() {
            Util.e("Table Instruction Master");
            StringBuilder q = new StringBuilder();
            q.append("Create Table IF NOT EXISTS ").append(Table);
            q.append(" ( ");
            // IStd_Task_Inst_No is NOT NULL but not a key, so missing values are rejected while
            // duplicate values are accepted.
            q.append(IStd_Task_Inst_No).append(" INTEGER NOT NULL,");
            // SQLite ignores the length in NVARCHAR(100), and values over 100 characters are
            // stored whole; the declaration only gives TEXT affinity.
            q.append(IStd_Task_No).append(" NVARCHAR(100),");
            q.append(Instruction_Code).append(" NVARCHAR(200),");
            q.append(Instruction_Description).append(" NVARCHAR,");
            // BOOLEAN gets NUMERIC affinity, so true and false bound as 1 and 0 stay integers,
            // while text such as 'true' stays text.
            q.append(Is_Results_Required).append(" BOOLEAN,");
            q.append(Is_Pass_Fail_Required).append(" BOOLEAN,");
            q.append(Is_Rework_Required).append(" BOOLEAN,");
            q.append(Is_InspectedBy_Required).append(" BOOLEAN,");
            q.append(Is_Initial_Required).append(" BOOLEAN,");
            q.append(is_attachment).append(" BOOLEAN,");
            q.append(act_start_date).append(" VARCHAR,");
            q.append(act_end_date).append(" VARCHAR");
            q.append(");");
            return q.toString();
        }
    }

    /**
     * Task-part template. Every column, including numeric ids and flags, is VARCHAR, so values
     * come back as strings and numeric filters compare text unless cast.
     */
    public static class DbTable_Company_CD_Task_Part {
        public final static String Table = "Company_CD_Task_Part";
        public final static String Facility_code = "Facility_code";
        public final static String Iroom_Area_code = "Iroom_Area_code";
        public final static String IRoom_code = "IRoom_code";
        public final static String IBilling_Type_Code = "IBilling_Type_Code";
        public final static String IStd_Task_No = "IStd_Task_No";
        public final static String IStd_Task_Inst_No = "IStd_Task_Inst_No";
        public final static String IPart_No = "IPart_No";
        public final static String Stock_Sr_No = "Stock_Sr_No";
        public final static String Is_VendorLotNumber = "Is_VendorLotNumber";
        public final static String Is_ExpirationDate = "Is_ExpirationDate";
        public final static String Serial_Number_Required = "Serial_Number_Required";
        public final static String IEquipment_Code_Base = "IEquipment_Code_Base";
        public final static String Inv_Action_Code = "Inv_Action_Code";
        public final static String Inv_Action_Name = "Inv_Action_Name";
        public final static String Inv_Type_Description = "Inv_Type_Description";
        public final static String IUOM_Code = "IUOM_Code";
        public final static String Part_No = "Part_No";
        public final static String Part_Description = "Part_Description";
        public final static String Iinv_Type_Code = "Iinv_Type_Code";
        public final static String Serial_No = "Serial_No";
        public final static String UOM_Code = "UOM_Code";
        public final static String Room_Code = "Room_Code";
        public final static String Room_Area_Code = "Room_Area_Code";
        public final static String IFacility_Code = "IFacility_Code";
        public final static String IsTaxable = "IsTaxable";

        /**
         * Appends the columns in case-insensitive alphabetical order rather than declaration
         * order, from Facility_code to UOM_Code. Util.e runs before the first append.
         */
        public static String query() {
            StringBuilder q = new StringBuilder();
            Util.e("Table Company_CD_Task_Part");
            q.append("Create Table IF NOT EXISTS ").append(Table);
            q.append(" ( ");
            q.append(Facility_code).append(" VARCHAR,");
            q.append(IBilling_Type_Code).append(" VARCHAR,");
            q.append(IEquipment_Code_Base).append(" VARCHAR,");
            q.append(IFacility_Code).append(" VARCHAR,");
            q.append(Iinv_Type_Code).append(" VARCHAR,");
            q.append(Inv_Action_Code).append(" VARCHAR,");
            q.append(Inv_Action_Name).append(" VARCHAR,");
            q.append(Inv_Type_Description).append(" VARCHAR,");
            q.append(IPart_No).append(" VARCHAR,");
            q.append(Iroom_Area_code).append(" VARCHAR,");
            q.append(IRoom_code).append(" VARCHAR,");
            q.append(Is_ExpirationDate).append(" VARCHAR,");
            q.append(Is_VendorLotNumber).append(" VARCHAR,");
            q.append(IsTaxable).append(" VARCHAR,");
            q.append(IStd_Task_Inst_No).append(" VARCHAR,");
            q.append(IStd_Task_No).append(" VARCHAR,");
            q.append(IUOM_Code).append(" VARCHAR,");
            q.append(Part_Description).append(" VARCHAR,");
            q.append(Part_No).append(" VARCHAR,");
            q.append(Room_Area_Code).append(" VARCHAR,");
            q.append(Room_Code).append(" VARCHAR,");
            q.append(Serial_No).append(" VARCHAR,");
            q.append(Serial_Number_Required).append(" VARCHAR,");
            q.append(Stock_Sr_No).append(" VARCHAR,");
            q.append(UOM_Code).append(" VARCHAR");
            q.append(");");
            return q.toString();
        }
    }

    /**
     * Employees per standard task. No key is declared, so the same Employee_Code can be listed
     * under many IStd_Task_No values, or twice under one.
     */
    public static class DbTable_Company_CD_Employee {
        public final static String Table = "Company_CD_Employee";
        public final static String IStd_Task_No = "IStd_Task_No";
        public final static String IStd_Task_Inst_no = "IStd_Task_Inst_no";
        public final static String Employee_Code = "Employee_Code";
        public final static String Employee_Name = "Employee_Name";
        public final static String Email_Id = "Email_Id";
        public final static String Phone_No = "Phone_No";

        /**
         * Emits the six columns in alphabetical order, every one of them VARCHAR.
         */
        public static String query() {
            StringBuilder q = new StringBuilder();
            Util.e("Table Company_CD_Employee");
            q.append("Create Table IF NOT EXISTS ").append(Table);
            q.append(" ( ");
            q.append(Email_Id).append(" VARCHAR,");
            q.append(Employee_Code).append(" VARCHAR,");
            q.append(Employee_Name).append(" VARCHAR,");
            q.append(IStd_Task_Inst_no).append(" VARCHAR,");
            q.append(IStd_Task_No).append(" VARCHAR,");
            q.append(Phone_No).append(" VARCHAR");
            q.append(");");
            return q.toString();
        }
    }

    /**
     * Customer master. ICustomer_ID is INTEGER but not a key, so duplicate ids are stored.
     */
    public static class DbTable_Company_CD_Customer {
        public final static String Table = "Company_CD_Customer";
        public final static String Company_Code = "Company_Code";
        public final static String Customer_ID = "Customer_ID";
        public final static String ICustomer_ID = "ICustomer_ID";
        public final static String Title_ID = "Title_ID";
        public final static String User_First_Name = "User_First_Name";
        public final static String User_Last_Name = "User_Last_Name";
        public final static String Address_1 = "Address_1";
        public final static String Address_2 = "Address_2";
        public final static String City = "City";
        public final static String State_Name = "State_Name";
        public final static String State_Code = "State_Code";
        public final static String Country_Code = "Country_Code";
        public final static String Zip = "Zip";
        public final static String Phone_No = "Phone_No";
        public final static String Phone_1_Ext = "Phone_1_Ext";
        public final static String Email_ID = "Email_ID";
        public final static String Fax = "Fax";
        public final static String Customer_Type = "Customer_Type";
        public final static String Company_Name = "Company_Name";
        /**
         * The column text Tax_Type and Terms is the same as the TAX_TYPE and TERMS constants of
         * Wo_Customer, so SQL that moves these values between the two tables can name the columns
         * identically.
         */
        public final static String TAX_TYPE = "Tax_Type";
        public final static String TERMS = "Terms";

        public static String query() {
            StringBuilder q = new StringBuilder();
            Util.e("Table Company_CD_Customer");
            q.append("Create Table IF NOT EXISTS ").append(Table);
            q.append(" ( ");
            q.append(Company_Code).append(" Integer,");
            q.append(Customer_ID).append(" VARCHAR,");
            // The space before the comma is whitespace and does not change the column definition.
            q.append(ICustomer_ID).append(" INTEGER ,");
            q.append(Title_ID).append(" INTEGER,");
            q.append(User_First_Name).append(" VARCHAR,");
            q.append(User_Last_Name).append(" VARCHAR,");
            q.append(Address_1).append(" VARCHAR,");
            q.append(Address_2).append(" VARCHAR,");
            q.append(City).append(" VARCHAR,");
            q.append(State_Name).append(" VARCHAR,");
            q.append(State_Code).append(" VARCHAR,");
            q.append(Country_Code).append(" VARCHAR,");
            q.append(Zip).append(" VARCHAR,");
            q.append(Phone_No).append(" VARCHAR,");
            q.append(Phone_1_Ext).append(" VARCHAR,");
            q.append(Email_ID).append(" VARCHAR,");
            q.append(Fax).append(" VARCHAR,");
            q.append(Customer_Type).append(" VARCHAR,");
            q.append(Company_Name).append(" VARCHAR,");
            q.append(TAX_TYPE).append(" VARCHAR,");
            q.append(TERMS).append(" VARCHAR");
            q.append(");");
            return q.toString();
        }

    }

    /**
     * Standard-task master. Company_Code and Billable_HH are INTEGER and everything else is
     * VARCHAR, Billable_MM and the prices included, so the hour and minute halves of billable time
     * have different affinities.
     */
    public static class DbTable_Company_CD_Task {
        public final static String Table = "Company_CD_Task";
        public final static String COMPANY_CODE = "Company_Code";
        public final static String Billable_HH = "Billable_HH";
        public final static String Billable_MM = "Billable_MM";
        public final static String Craft_Code = "Craft_Code";
        public final static String Craft_Name = "Craft_Name";
        public final static String Frequency_Description = "Frequency_Description";
        public final static String Frequency_ID = "Frequency_ID";
        public final static String ICraft_Code = "ICraft_Code";
        public final static String IMeter_Id = "IMeter_Id";
        public final static String INV_Action_Code = "INV_Action_Code";
        public final static String IPrice_Type = "IPrice_Type";
        public final static String Is_PM_While_Machine_Down = "Is_PM_While_Machine_Down";
        public final static String IStd_Task_No = "IStd_Task_No";
        public final static String IWO_Category_Code = "IWO_Category_Code";
        public final static String Labor_Price = "Labor_Price";
        public final static String Meter_Interval = "Meter_Interval";
        public final static String Meter_Reading = "Meter_Reading";
        public final static String MiscellaneousCharges = "MiscellaneousCharges";
        public final static String Model_No = "Model_No";
        public final static String Notes = "Notes";
        public final static String Part_Price = "Part_Price";
        public final static String PM_Work_Type_Code = "PM_Work_Type_Code";
        public final static String PM_Work_Type_Description = "PM_Work_Type_Description";
        public final static String Price_Type = "Price_Type";
        public final static String SRT_Hours = "SRT_Hours";
        public final static String Task_Code = "Task_Code";
        public final static String Task_Description = "Task_Description";
        public final static String Task_Type = "Task_Type";
        public final static String Time_to_Complete_Task_HH = "Time_to_Complete_Task_HH";
        public final static String Time_to_Complete_Task_MM = "Time_to_Complete_Task_MM";
        public final static String WO_Category_Code = "WO_Category_Code";

        /**
         * Builds the task statement in field order. No key is declared, so IStd_Task_No may
         * repeat.
         */
        public static String queryCreateTable() {
            StringBuilder q1 = new StringBuilder();
            q1.append("CREATE TABLE IF NOT EXISTS ").append(Table);
            q1.append(" ( ");
            q1.append(COMPANY_CODE).append(" INTEGER,");
            q1.append(Billable_HH).append(" INTEGER,");
            q1.append(Billable_MM).append(" VARCHAR,");
            q1.append(Craft_Code).append(" VARCHAR,");
            q1.append(Craft_Name).append(" VARCHAR,");
            q1.append(Frequency_Description).append(" VARCHAR,");
            q1.append(Frequency_ID).append(" VARCHAR,");
            q1.append(ICraft_Code).append(" VARCHAR,");
            q1.append(IMeter_Id).append(" VARCHAR,");
            q1.append(INV_Action_Code).append(" VARCHAR,");
            q1.append(IPrice_Type).append(" VARCHAR,");
            q1.append(Is_PM_While_Machine_Down).append(" VARCHAR,");
            q1.append(IStd_Task_No).append(" VARCHAR,");
            q1.append(IWO_Category_Code).append(" VARCHAR,");
            q1.append(Labor_Price).append(" VARCHAR,");
            q1.append(Meter_Interval).append(" VARCHAR,");
            q1.append(Meter_Reading).append(" VARCHAR,");
            q1.append(MiscellaneousCharges).append(" VARCHAR,");
            // The extra spaces before some type names are plain whitespace; the statement parses
            // the same as with one space.
            q1.append(Model_No).append("  VARCHAR,");
            q1.append(Notes).append(" VARCHAR,");
            q1.append(Part_Price).append("   VARCHAR,");
            q1.append(PM_Work_Type_Code).append("   VARCHAR,");
            q1.append(PM_Work_Type_Description).append("   VARCHAR,");
            q1.append(Price_Type).append("  VARCHAR,");
            q1.append(SRT_Hours).append(" VARCHAR,");
            q1.append(Task_Code).append("  VARCHAR,");
            q1.append(Task_Description).append(" VARCHAR,");
            q1.append(Task_Type).append(" VARCHAR,");
            q1.append(Time_to_Complete_Task_HH).append(" VARCHAR,");
            q1.append(Time_to_Complete_Task_MM).append(" VARCHAR,");
            q1.append(WO_Category_Code).append("  VARCHAR");
            q1.append(");");
            Util.v("Create Company_CD_Task === " + q1.toString());
            return q1.toString();
        }
    }

    /**
     * Screen permissions. Sr_no is an autoincrement rowid alias, and the four permission columns
     * and the screen id are all TEXT NOT NULL, so an insert missing any of the five fails.
     */
    public static class DbTable_Screen_ID {
        public static final String TABLE = "ScreenAccess";
        public static final String SR_NO = "Sr_no";
        public final static String ADD = "Screen_Add";
        public final static String EDIT = "Screen_Edit";
        public final static String DELETE = "Screen_Delete";
        public final static String VIEW = "Screen_View";
        public final static String SCREEENID = "Screen_ScreenID";

        public static String queryCreateTable() {
            StringBuilder q = new StringBuilder();
            q.append("CREATE TABLE IF NOT EXISTS ").append(TABLE);
            q.append(" ( ");
            // As in the time-entry table, AUTOINCREMENT keeps Sr_no values rising and never
            // reused, even after rows are deleted.
            q.append(SR_NO).append(" INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL,");
            q.append(ADD).append(" TEXT NOT NULL,");
            q.append(EDIT).append(" TEXT NOT NULL,");
            q.append(DELETE).append(" TEXT NOT NULL,");
            q.append(VIEW).append(" TEXT NOT NULL,");
            q.append(SCREEENID).append(" TEXT NOT NULL");
            q.append(");");
            Util.v("Create ScreenAccess === " + q.toString());
            return q.toString();
        }
    }

    /**
     * Shortcut rows. Every column besides Sr_no is INTEGER NOT NULL, so each shortcut must carry a
     * type, a company, a work order, a task and an SOP number, even where a given shortcut does
     * not use one of them.
     */
    public static class DbTable_Shortcuts {
        public final static String TABLE = "Shortcuts";
        public final static String SR_NO = "Sr_no";
        public final static String SHORT_TYPE = "Short_type";
        public final static String COMPANY_CODE = "Company_Code";
        public final static String IWO_NO = "IWO_No";
        public final static String ITASK_NO = "ITask_No";
        public final static String SOP_SR_NO = "Sop_sr_no";

        public static String queryCreateTable() {
            StringBuilder q = new StringBuilder();
            q.append("CREATE TABLE IF NOT EXISTS ").append(TABLE);
            q.append(" ( ");
            // This Sr_no shares its column text with the screen table, but sqlite_sequence keeps
            // one counter per table, so the two tables number their rows separately.
            q.append(SR_NO).append(" INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL,");
            q.append(SHORT_TYPE).append(" INTEGER NOT NULL,");
            q.append(COMPANY_CODE).append(" INTEGER NOT NULL,");
            q.append(IWO_NO).append(" INTEGER NOT NULL,");
            q.append(ITASK_NO).append(" INTEGER NOT NULL,");
            q.append(SOP_SR_NO).append(" INTEGER NOT NULL");
            q.append(");");
            Util.v("Create Shortcuts === " + q.toString());
            return q.toString();
        }

    }

    /**
     * Work-order attachments. Image_Attachment is BLOB, so image bytes can live in the row, and
     * Image_Path is a separate VARCHAR, so a row may hold bytes, a path, or both.
     */
    public static class DbTable_Attachments {
        public final static String TABLE = "Attachments";
        public final static String COMPANY_CODE = "Company_Code";
        public final static String IWO_NO = "IWO_No";
        public final static String ITASK_NO = "ITask_No";
        public final static String DOCUMENT_ID = "Document_ID";
        public final static String FILE_NAME = "File_Name";
        public final static String FILE_EXT = "File_Ext";
        public final static String ActionType = "ActionType";
        public final static String Attachment_Description = "Attachment_Description";
        public final static String WO_GUID = "WO_GUID";
        public final static String IS_SYNC = "Is_sync";
        public final static String IMAGE_ATTACHMENT = "Image_Attachment";
        public final static String IMAGE_PATH = "Image_Path";

        public final static String iDocument_ID = "iDocument_ID";
        public final static String ITask_Sr_No = "ITask_Sr_No";
        public final static String iSOP_Sr_No = "iSOP_Sr_No";
        public final static String Type_Code = "Type_Code";
        public final static String IsDelete = "IsDelete";
        public final static String Location = "Location";

        public static String queryCreateTable() {
            StringBuilder q = new StringBuilder();
            q.append("CREATE TABLE IF NOT EXISTS ").append(TABLE);
            q.append(" ( ");
            q.append(COMPANY_CODE).append(" INTEGER,");
            q.append(IWO_NO).append(" INTEGER,");
            q.append(ITASK_NO).append(" INTEGER,");
            // Document_ID is INTEGER, while iDocument_ID, a separate column, is VARCHAR.
            q.append(DOCUMENT_ID).append(" INTEGER,");
            q.append(FILE_NAME).append(" VARCHAR,");
            q.append(FILE_EXT).append(" VARCHAR,");
            q.append(ActionType).append(" VARCHAR,");
            q.append(Attachment_Description).append(" VARCHAR,");
            q.append(WO_GUID).append(" VARCHAR,");
            q.append(IS_SYNC).append(" VARCHAR,");
            // BLOB affinity stores bound bytes unchanged. Large images stored here enlarge every
            // row and any query that selects this column.
            q.append(IMAGE_ATTACHMENT).append(" BLOB,");
            q.append(IMAGE_PATH).append(" VARCHAR,");
            q.append(iDocument_ID).append(" VARCHAR,");
            q.append(ITask_Sr_No).append(" VARCHAR,");
            q.append(iSOP_Sr_No).append(" VARCHAR,");
            q.append(Type_Code).append(" VARCHAR,");
            q.append(IsDelete).append(" INTEGER,");
            q.append(Location).append(" VARCHAR");
            q.append(");");
            Util.v("Create Attachments === " + q.toString());
            return q.toString();
        }
    }

    /**
     * Employees on work-order tasks. No key is declared, so the same employee can be stored twice
     * for one task and SOP number.
     */
    public static class DbTable_WOEmployee {
        public final static String TABLE = "WO_Employee";
        public final static String COMPANY_CODE = "Company_Code";
        public final static String IWO_NO = "IWO_No";
        public final static String ITASK_NO = "ITask_No";
        public final static String SOP_SR_NO = "SOP_Sr_No";
        public final static String EMPLOYEE_CODE = "Employee_Code";
        public final static String EMPLOYEE_NAME = "Employee_Name";
        public final static String EMAIL_ID = "Email_Id";
        public final static String PHONE_NO = "Phone_No";
        /**
         * The column text Employee_Seriol_No, like Activity_Descrption, is the actual SQL name,
         * and queries must spell it exactly that way.
         */
        public final static String EMPLOYEE_SERIOL_NO = "Employee_Seriol_No";
        public final static String ACTIVITY_DESCRIPTION = "Activity_Descrption";
        public final static String WAGE_CODE = "Wage_Code";
        public final static String LABOUR_TYPE = "Labour_Type";
        public final static String EMPLOYEE_ID = "Employee_Id";
        public final static String ACCOUNT_NO = "Account_No";
        public final static String NOTES = "Notes";
        public final static String DATE_WORKED = "Date_Worked";
        public final static String WO_GUID = "WO_GUID";
        public final static String IsSync = "IsSync";
        public final static String ActivityType = "ActivityType";
        public final static String iEmployee_Sr_no = "iEmployee_Sr_no";
        public final static String ITask_Sr_No = "ITask_Sr_No";
        public final static String iSOP_Sr_No = "iSOP_Sr_No";
        public final static String IWageCode = "IWageCode";
        public final static String IAccountCode = "IAccountCode";

        public static String queryCreateTable() {
            StringBuilder q1 = new StringBuilder();
            q1.append("CREATE TABLE IF NOT EXISTS ").append(TABLE);
            q1.append(" ( ");
            q1.append(COMPANY_CODE).append(" INTEGER,");
            q1.append(IWO_NO).append(" INTEGER,");
            q1.append(ITASK_NO).append(" INTEGER,");
            q1.append(SOP_SR_NO).append(" INTEGER,");
            q1.append(EMPLOYEE_CODE).append(" VARCHAR,");
            q1.append(EMPLOYEE_NAME).append(" VARCHAR,");
            q1.append(EMAIL_ID).append(" VARCHAR,");
            q1.append(PHONE_NO).append(" VARCHAR,");
            q1.append(EMPLOYEE_SERIOL_NO).append(" INTEGER,");
            q1.append(ACTIVITY_DESCRIPTION).append(" VARCHAR,");
            q1.append(WAGE_CODE).append(" VARCHAR,");
            q1.append(LABOUR_TYPE).append(" VARCHAR,");
            q1.append(EMPLOYEE_ID).append(" VARCHAR,");
            q1.append(ACCOUNT_NO).append(" VARCHAR,");
            q1.append(NOTES).append(" VARCHAR,");
            q1.append(DATE_WORKED).append(" VARCHAR,");
            q1.append(WO_GUID).append(" VARCHAR,");
            q1.append(IsSync).append(" VARCHAR,");
            q1.append(ActivityType).append(" VARCHAR,");
            q1.append(iEmployee_Sr_no).append(" VARCHAR,");
            q1.append(ITask_Sr_No).append(" VARCHAR,");
            q1.append(iSOP_Sr_No).append(" VARCHAR,");
            // IWageCode and IAccountCode are INTEGER, while Wage_Code and Account_No keep the
            // coded text as VARCHAR.
            q1.append(IWageCode).append(" INTEGER,");
            q1.append(IAccountCode).append(" INTEGER");
            q1.append(");");

            Util.v("Create WO_Employee === " + q1.toString());
            return q1.toString();
        }
    }

    /**
     * Customer details per work order, carrying a table-level foreign key to Wo_Details.
     */
    public static class DbTable_WoCustomer {
        public static final String TABLE = "Wo_Customer";
        public static final String COMPANY_CODE = "Company_Code";
        public static final String IWO_NO = "IWO_No";
        public static final String CUSTOMER_NAME = "Customer_Name";
        public static final String ADDRESS = "Address";
        public static final String CONTACT_NO = "Contact_No";
        public static final String EMAIL_ID = "Email_Id";
        public static final String ICustomer_Id = "ICustomer_Id";
        public static final String TAX_TYPE = "Tax_Type";
        public static final String TERMS = "Terms";
        public static final String CUSTOMER_ID = "CUSTOMER_ID";
        public static final String IWO_Customer_Address = "IWO_Customer_Address";
        public static final String WO_GUID = "WO_GUID";

        /**
         * These fields are not final, so they are ordinary static variables read when
         * queryCreateTable runs, not constants inlined at compile time. Assigning any of them
         * elsewhere changes the column names emitted by later calls.
         */
        public static String IsSync = "IsSync";
        public static String Address_1 = "Address_1";
        public static String Address_2 = "Address_2";
        public static String City = "City";
        public static String State_Code = "State_Code";
        public static String Zip = "Zip";
        public static String CountryCode = "CountryCode";
        public static String User_Last_Name = "User_Last_Name";
        public static String Company_Name = "Company_Name";
        public static String Customer_Type = "Customer_Type";
        public static String Fax = "Fax";
        public static String ItermID = "ItermID";
        public static String Notes = "Notes";
        public static String oldCustomerId = "oldCustomerId";
        public static String User_First_Name = "User_First_Name";

        public static String CustomerContactEmail = "CustomerContactEmail";
        public static String CustomerContactName = "CustomerContactName";
        public static String CustomerPhoneNo = "CustomerPhoneNo";
        public static String DriverName = "DriverName";
        public static String DriverPhoneNo = "DriverPhoneNo";

        /**
         * Appends every column with a trailing comma, then the FOREIGN KEY clause, then ");".
         * Customer_Type and ItermID are the only INTEGER columns after ICustomer_Id.
         */
        public static String queryCreateTable() {
            StringBuilder q1 = new StringBuilder();
            q1.append("CREATE TABLE IF NOT EXISTS ").append(TABLE);
            q1.append(" ( ");
            q1.append(COMPANY_CODE).append(" INTEGER,");
            q1.append(IWO_NO).append(" INTEGER,");
            q1.append(CUSTOMER_NAME).append(" VARCHAR,");
            q1.append(ADDRESS).append(" VARCHAR,");
            q1.append(CONTACT_NO).append(" VARCHAR,");
            q1.append(EMAIL_ID).append(" VARCHAR,");
            q1.append(ICustomer_Id).append(" INTEGER,");
            q1.append(TAX_TYPE).append(" VARCHAR,");
            q1.append(TERMS).append(" VARCHAR,");
            q1.append(CUSTOMER_ID).append(" VARCHAR,");
            q1.append(IWO_Customer_Address).append(" VARCHAR,");
            q1.append(WO_GUID).append(" VARCHAR,");
            q1.append(IsSync).append(" VARCHAR,");
            q1.append(Address_1).append(" VARCHAR,");
            q1.append(Address_2).append(" VARCHAR,");
            q1.append(City).append(" VARCHAR,");
            q1.append(State_Code).append(" VARCHAR,");
            q1.append(Zip).append(" VARCHAR,");
            q1.append(CountryCode).append(" VARCHAR,");
            q1.append(User_Last_Name).append(" VARCHAR,");
            q1.append(Company_Name).append(" VARCHAR,");
            q1.append(Customer_Type).append(" INTEGER,");
            q1.append(Fax).append(" VARCHAR,");
            q1.append(ItermID).append(" INTEGER,");
            q1.append(Notes).append(" VARCHAR,");
            q1.append(oldCustomerId).append(" VARCHAR,");
            q1.append(User_First_Name).append(" VARCHAR,");

            q1.append(CustomerContactEmail).append(" VARCHAR,");
            q1.append(CustomerContactName).append(" VARCHAR,");
            q1.append(CustomerPhoneNo).append(" VARCHAR,");
            q1.append(DriverName).append(" VARCHAR,");
            // This comma is needed because the table constraint follows; SQLite requires table
            // constraints after all column definitions.
            q1.append(DriverPhoneNo).append(" VARCHAR,");
            q1.append("FOREIGN KEY ( Company_Code,IWO_No) REFERENCES Wo_Details(Company_Code,IWO_No)");
            q1.append(");");
            Util.v("Create Wo_Customer === " + q1.toString());
            return q1.toString();
        }
    }

    /**
     * Parts used on work-order tasks, with an autoincrement key and a foreign key to the
     * inventory-action table.
     */
    public static class DbTable_WOPart {

        public final static String TABLE = "WO_Part";
        public final static String COMPANY_CODE = "Company_Code";
        public final static String IWO_NO = "IWO_No";
        public final static String ITASK_NO = "ITask_No";
        public final static String SOP_SR_NO = "SOP_Sr_No";
        public final static String PART_SR_NO = "Part_Sr_No";
        public final static String IPART_NO = "IPart_No";
        public final static String QUANTITY = "Quantity";
        public final static String ROOM_CODE = "Room_Code";
        public final static String ROOM_AREA_CODE = "Room_Area_Code";
        public final static String FACILITY_CODE = "Facility_code";
        public final static String INV_ACTION_CODE = "INV_Action_Code";
        public final static String CASE_NO = "Case_No";
        public final static String Stock_Serial_No = "Stock_Serial_No";
        public final static String PART_DESCRIPTION = "Part_Description";
        public final static String INV_ACTION_NAME = "Inv_Action_Name";
        public final static String CASE_SIZE = "Case_Size";
        public final static String IEQUIPMENT_CODE_BASE = "IEquipment_Code_Base";
        public final static String PART_NO = "Part_No";
        public final static String IINV_TYPE_CODE = "IInv_Type_Code";
        public final static String WO_PART_STATUS_DESCRIPTION = "part_status_description";
        public final static String WO_PART_IS_SERIALIZE = "Is_Serialize";
        public final static String WO_PART_SERIAL_NO = "wo_part_serial_no";
        public static final String IS_VENDOR_LOT_NUMBER = "Is_VendorLotNumber";
        public static final String IS_EXPIRATION_DATE = "Is_ExpirationDate";
        public final static String ACTUAL_QUANTITY = "Actual_Quantity";
        public final static String PUTBACK_QUANTITY = "PutBack_Quantity";
        public final static String EXPIRATION_DATE = "Expiration_date";
        public final static String VENDOR_LOT_ID = "Vendor_Lot_ID";
        public final static String Discount = "Discount";
        public final static String DiscountPerc = "DiscountPerc";
        public final static String TaxPerc = "TaxPerc";
        public final static String Tax = "Tax";
        public final static String Item_Ledger_Cost = "Item_Ledger_Cost";
        public final static String Item_Cost = "Item_Cost";
        public final static String Unit_Price = "Unit_Price";
        public final static String showPartUsedInfoIcon = "showPartUsedInfoIcon";
        public final static String ProvincialITax = "ProvincialITax";
        public final static String IsTaxable = "IsTaxable";
        public final static String IUOM_Code = "IUOM_Code";
        public final static String IBilling_Type_Code = "IBilling_Type_Code";
        public final static String Iroom_Area_code = "Iroom_Area_code";
        public final static String IRoom_code = "IRoom_code";
        public final static String BackOrder_Quantity = "BackOrder_Quantity";
        public final static String MPRNo = "MPRNo";
        public final static String WO_GUID = "WO_GUID";
        /**
         * From here several fields lack final, so they are ordinary static variables. Assigning
         * one elsewhere changes the column text that later calls emit.
         */
        public static String Is_Sync = "Is_Sync";
        public static String mode = "mode";
        public static String BuildingCode = "BuildingCode";
        public final static String ShowGeneratePOButton = "ShowGeneratePOButton";
        public final static String PO_No = "PO_No";
        public static String iPart_Sr_No = "iPart_Sr_No";
        public static String iSOP_Sr_No = "iSOP_Sr_No";
        public static String SR_NO = "Sr_no";
        public static String IsDelete = "IsDelete";
        public static String ITask_Sr_No = "ITask_Sr_No";

        public static String queryCreateTable() {
            StringBuilder q1 = new StringBuilder();
            // The leading space is whitespace before CREATE and does not affect the statement.
            q1.append(" ");
            q1.append("CREATE TABLE IF NOT EXISTS ").append(TABLE);
            q1.append(" ( ");
            q1.append(COMPANY_CODE).append(" INTEGER,");
            q1.append(IWO_NO).append(" INTEGER,");
            q1.append(ITASK_NO).append(" INTEGER,");
            q1.append(SOP_SR_NO).append(" INTEGER,");
            q1.append(PART_SR_NO).append(" INTEGER,");
            q1.append(IPART_NO).append(" VARCHAR,");
            // Quantity and Actual_Quantity have REAL affinity, so 3 reads back as 3.0.
            // PutBack_Quantity and BackOrder_Quantity are VARCHAR and keep their text form.
            q1.append(QUANTITY).append(" REAL,");
            q1.append(ROOM_CODE).append(" VARCHAR,");
            q1.append(ROOM_AREA_CODE).append(" VARCHAR,");
            q1.append(FACILITY_CODE).append(" VARCHAR,");
            q1.append(INV_ACTION_CODE).append(" INTEGER,");
            q1.append(CASE_NO).append(" VARCHAR,");
            q1.append(Stock_Serial_No).append(" INTEGER,");
            q1.append(PART_DESCRIPTION).append(" VARCHAR,");
            q1.append(INV_ACTION_NAME).append(" VARCHAR,");
            q1.append(CASE_SIZE).append(" INTEGER,");
            q1.append(IEQUIPMENT_CODE_BASE).append(" INTEGER,");
            q1.append(PART_NO).append(" VARCHAR,");
            q1.append(IINV_TYPE_CODE).append(" INTEGER,");
            q1.append(WO_PART_STATUS_DESCRIPTION).append(" VARCHAR,");
            q1.append(WO_PART_IS_SERIALIZE).append(" VARCHAR,");
            q1.append(WO_PART_SERIAL_NO).append(" VARCHAR,");
            q1.append(IS_VENDOR_LOT_NUMBER).append(" VARCHAR,");
            q1.append(IS_EXPIRATION_DATE).append(" VARCHAR,");
            q1.append(ACTUAL_QUANTITY).append(" REAL,");
            q1.append(PUTBACK_QUANTITY).append(" VARCHAR,");
            q1.append(EXPIRATION_DATE).append(" VARCHAR,");
            q1.append(VENDOR_LOT_ID).append(" VARCHAR,");
            q1.append(Discount).append(" VARCHAR,");
            q1.append(DiscountPerc).append(" VARCHAR,");
            q1.append(Tax).append(" VARCHAR,");
            q1.append(TaxPerc).append(" VARCHAR,");
            q1.append(Item_Ledger_Cost).append(" VARCHAR,");
            q1.append(Item_Cost).append(" VARCHAR,");
            q1.append(Unit_Price).append(" VARCHAR,");
            q1.append(showPartUsedInfoIcon).append(" VARCHAR,");
            q1.append(ProvincialITax).append(" VARCHAR,");
            q1.append(IsTaxable).append(" VARCHAR,");
            q1.append(IUOM_Code).append(" VARCHAR,");
            q1.append(IBilling_Type_Code).append(" VARCHAR,");
            q1.append(Iroom_Area_code).append(" VARCHAR,");
            q1.append(IRoom_code).append(" VARCHAR,");
            q1.append(BackOrder_Quantity).append(" VARCHAR,");
            q1.append(MPRNo).append(" VARCHAR,");
            q1.append(WO_GUID).append(" VARCHAR,");
            q1.append(Is_Sync).append(" VARCHAR,");
            q1.append(mode).append(" VARCHAR,");
            q1.append(BuildingCode).append(" VARCHAR,");
            q1.append(iPart_Sr_No).append(" VARCHAR,");
            q1.append(ITask_Sr_No).append(" VARCHAR,");
            q1.append(iSOP_Sr_No).append(" VARCHAR,");
            q1.append(IsDelete).append(" INTEGER,");
            // Sr_no is the rowid alias with AUTOINCREMENT even though it sits mid-list; a column
            // constraint works anywhere in the list, and part ids are never reused.
            q1.append(SR_NO).append(" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,");
            q1.append(ShowGeneratePOButton).append(" VARCHAR,");
            q1.append(PO_No).append(" VARCHAR,");
            // Points at CD_Inv_Action(Company_Code, INV_Action_Code), which DbTable_CDInvAction
            // declares as its primary key. With foreign keys on, a part row's pair must exist
            // there, unless either column is null, in which case SQLite skips the check.
            q1.append("FOREIGN KEY ( Company_Code,INV_Action_Code) REFERENCES CD_Inv_Action(Company_Code,INV_Action_Code)");
            q1.append(");");
            // The text is held in a local, so the logged and returned values are the same String.
            String query1 = q1.toString();
            Util.v("Create Part Table WO_Part === " + query1);
            return query1;
        }
    }

    /**
     * Company SOP instruction templates. Is_Rework_Required, IStd_Task_No and sop_Description are
     * INTEGER, and every other column is VARCHAR. No key is declared.
     */
    public static class DbTable_Company_Instruction {
        public final static String TABLE = "Company_Task_Instruction";
        public final static String COMPANY_CODE = "Company_Code";
        public final static String IStd_Task_Inst_No = "IStd_Task_Inst_No";
        public final static String IStd_Task_No = "IStd_Task_No";
        public final static String Is_Results_Required = "Is_Results_Required";
        public final static String Is_Rework_Required = "Is_Rework_Required";
        public final static String Is_Pass_Fail_Required = "Is_Pass_Fail_Required";
        public final static String Is_Initial_Required = "Is_Initial_Required";
        public final static String Is_InspectedBy_Required = "Is_InspectedBy_Required";
        public final static String Results_Value = "Results_Value";
        public final static String Inspected_By_Value = "Inspected_By_Value";
        public final static String Initials_Value = "Initials_Value";
        public final static String act_start_date = "act_start_date";
        public final static String act_end_date = "act_end_date";
        public final static String is_attachment = "is_attachment";
        public final static String sop_code = "sop_code";
        public final static String sop_Description = "sop_Description";

        /**
         * Emits the columns in an order that differs from the declarations, starting with
         * Company_Code, which is VARCHAR here although most other tables declare it INTEGER.
         */
        public static String queryCreateTable() {
            StringBuilder q1 = new StringBuilder();
            q1.append(" ");
            q1.append("CREATE TABLE IF NOT EXISTS ").append(TABLE);
            q1.append(" ( ");
            q1.append(COMPANY_CODE).append(" VARCHAR,");
            q1.append(act_end_date).append(" VARCHAR,");
            q1.append(act_start_date).append(" VARCHAR,");
            q1.append(Initials_Value).append(" VARCHAR,");
            q1.append(Inspected_By_Value).append(" VARCHAR,");
            q1.append(is_attachment).append(" VARCHAR,");
            q1.append(Is_Initial_Required).append(" VARCHAR,");
            q1.append(Is_InspectedBy_Required).append(" VARCHAR,");
            q1.append(Is_Pass_Fail_Required).append(" VARCHAR,");
            q1.append(Is_Results_Required).append(" VARCHAR,");
            q1.append(Is_Rework_Required).append(" INTEGER,");
            q1.append(IStd_Task_Inst_No).append(" VARCHAR,");
            q1.append(IStd_Task_No).append(" INTEGER,");
            q1.append(Results_Value).append(" VARCHAR,");
            q1.append(sop_code).append(" VARCHAR,");
            q1.append(sop_Description).append(" INTEGER");
            q1.append(");");
            String query1 = q1.toString();
            // Logged through Util.e, where most other builders use Util.v.
            Util.e("Create Company_Task_Instruction === " + query1);
            return query1;
        }
    }

    /**
     * Per-task instruction checklist with a four-column primary key and two foreign keys.
     */
    public static class DbTable_WOTaskInstruction {

        public final static String TABLE = "WO_Task_Instruction";
        public final static String COMPANY_CODE = "Company_Code";
        public final static String IWO_NO = "IWO_No";
        public final static String ITASK_NO = "ITask_No";
        public final static String SOP_SR_NO = "SOP_Sr_No";
        public final static String SOP_CODE = "SOP_Code";
        public final static String SOP_DESCRIPTION = "SOP_Description";
        public final static String STATUS_CODE = "Status_Code";
        public final static String START_DATE = "Start_Date";
        public final static String END_DATE = "End_Date";
        public final static String ACT_START_DATE = "Act_Start_Date";
        public final static String ACT_END_DATE = "Act_End_Date";
        public final static String IS_ATTACHMENT = "Is_Attachment";
        public final static String IS_RESULTS_REQUIRED = "Is_Results_Required";
        public final static String IS_REWORK_REQUIRED = "Is_Rework_Required";
        public final static String IS_PASS_FAIL_REQUIRED = "Is_Pass_Fail_Required";
        public final static String IS_INITIAL_REQUIRED = "Is_Initial_Required";
        public final static String IS_INSPECTEDBY_REQUIRED = "Is_InspectedBy_Required";
        public final static String PASS_FAIL_VALUE = "Pass_Fail_Value";
        public final static String RESULTS_VALUE = "Results_Value";
        public final static String INSPECTED_BY_VALUE = "Inspected_By_Value";
        public final static String REWORK_ACTION_VALUE = "Rework_Action_Value";
        public final static String INITIALS_VALUE = "Initials_Value";
        public final static String FILE_NAME = "File_Name";
        public final static String FILE_EXT = "File_Ext";
        public final static String INV_ACTION_CODE = "INV_Action_Code";
        public final static String TIME_HR = "Time_Hr";
        public final static String TIME_MIN = "Time_Min";
        public final static String IS_SYNC = "Is_sync";
        /**
         * The trailing space in local_update becomes whitespace in the CREATE text, and the column
         * is named without it.
         */
        public final static String LOCAL_UPDATE = "local_update ";
        public final static String GUID = "GUID";

        public static String queryCreateTable() {
            StringBuilder q1 = new StringBuilder();
            q1.append("CREATE TABLE IF NOT EXISTS ").append(TABLE);
            q1.append(" ( ");
            q1.append(COMPANY_CODE).append(" INTEGER,");
            q1.append(IWO_NO).append(" INTEGER,");
            q1.append(ITASK_NO).append(" INTEGER,");
            q1.append(SOP_SR_NO).append(" INTEGER,");
            q1.append(SOP_CODE).append(" VARCHAR,");
            q1.append(SOP_DESCRIPTION).append(" VARCHAR,");
            q1.append(STATUS_CODE).append(" VARCHAR,");
            q1.append(START_DATE).append(" TEXT,");
            q1.append(END_DATE).append(" TEXT,");
            q1.append(ACT_START_DATE).append(" TEXT,");
            q1.append(ACT_END_DATE).append(" TEXT,");
            // The six requirement flags are BOOLEAN with NUMERIC affinity, while the answers
            // (pass/fail, results, inspector, rework, initials) are VARCHAR text.
            q1.append(IS_ATTACHMENT).append(" BOOLEAN,");
            q1.append(IS_RESULTS_REQUIRED).append(" BOOLEAN,");
            q1.append(IS_REWORK_REQUIRED).append(" BOOLEAN,");
            q1.append(IS_PASS_FAIL_REQUIRED).append(" BOOLEAN,");
            q1.append(IS_INITIAL_REQUIRED).append(" BOOLEAN,");
            q1.append(IS_INSPECTEDBY_REQUIRED).append(" BOOLEAN,");
            q1.append(PASS_FAIL_VALUE).append(" VARCHAR,");
            q1.append(RESULTS_VALUE).append(" VARCHAR,");
            q1.append(INSPECTED_BY_VALUE).append(" VARCHAR,");
            q1.append(REWORK_ACTION_VALUE).append(" VARCHAR,");
            q1.append(INITIALS_VALUE).append(" VARCHAR,");
            q1.append(FILE_NAME).append(" VARCHAR,");
            q1.append(FILE_EXT).append(" VARCHAR,");
            q1.append(INV_ACTION_CODE).append(" INTEGER,");
            q1.append(TIME_HR).append(" VARCHAR,");
            q1.append(TIME_MIN).append(" VARCHAR,");
            q1.append(LOCAL_UPDATE).append(" INTEGER,");
            q1.append(GUID).append(" VARCHAR,");
            q1.append(IS_SYNC).append(" VARCHAR,");
            // The composite key makes a second insert of the same company, work order, task and
            // SOP number fail unless a replace rule is used. Because it is not an INTEGER PRIMARY
            // KEY, SQLite lets these columns be null, and rows with nulls do not collide.
            q1.append("PRIMARY KEY (Company_Code,IWO_No,ITask_No,SOP_Sr_No),");
            // Declares the parent row as the Wo_Task row with the same Company_Code, IWO_No and
            // ITask_No.
            q1.append("FOREIGN KEY ( Company_Code,IWO_No,ITask_No) REFERENCES Wo_Task(Company_Code,IWO_No,ITask_No),");
            // Points at CD_Wo_Task_Status, whose primary key is exactly (Company_Code,
            // Status_Code). With foreign keys on, a non-null status must be defined for the same
            // company.
            q1.append("FOREIGN KEY ( Company_Code,Status_Code) REFERENCES CD_Wo_Task_Status(Company_Code,Status_Code)");
            q1.append(");");
            String query1 = q1.toString();
            Util.e("Create Part TableWO_Task_Instruction === " + query1);
            return query1;
        }
    }

    /**
     * Tasks of a work order, holding the parent columns named by the instruction table's foreign
     * key.
     */
    public static class DbTable_WoTask {
        public final static String TABLE = "Wo_Task";
        public final static String COMPANY_CODE = "Company_Code";
        public final static String IWO_NO = "IWO_No";
        public final static String ITASK_NO = "ITask_No";
        public final static String TASK_NO = "Task_No";
        public final static String TASK_CODE = "Task_Code";
        public final static String TASK_DESCRIPTION = "Task_Description";
        public final static String IS_PM = "Is_PM";
        public final static String STATUS_CODE = "Status_Code";
        public final static String START_DATE = "Start_Date";
        public final static String END_DATE = "End_Date";
        public final static String ACT_START_DATE = "Act_Start_Date";
        public final static String ACT_END_DATE = "Act_End_Date";
        public final static String INV_ACTION_CODE = "INV_Action_Code";
        public final static String ICraft_Code = "ICraft_Code";
        public final static String Category_Code = "Category_Code";
        public final static String Expected_Duration = "Expected_Duration";
        public final static String Task_Duration = "Task_Duration";
        public final static String Price_Type = "Price_Type";
        public final static String Part_Price = "Part_Price";
        public final static String Labor_Price = "Labor_Price";
        /**
         * Task_Notes, TotalBillableMin, ITaskType, MaxEndDateTime and MinStartDateTime end in a
         * space. The CREATE text drops it, but the constant strings keep it.
         */
        public final static String Task_Notes = "Task_Notes ";
        public final static String TotalBillableHr = "TotalBillableHr";
        public final static String TotalBillableMin = "TotalBillableMin ";
        public final static String ITaskType = "ITaskType ";
        public final static String MaxEndDateTime = "MaxEndDateTime ";
        public final static String MinStartDateTime = "MinStartDateTime ";
        public final static String IStandardTaskNo = "IStandardTaskNo";
        public final static String GUID = "GUID";
        public final static String IS_SYNC = "Is_sync";
        public final static String TaskEndDateHH = "TaskEndDateHH";
        public final static String TaskStartDateMM = "TaskStartDateMM";
        public final static String TaskStartDateHH = "TaskStartDateHH";
        public final static String TaskEndDateM = "TaskEndDateM";
        public final static String TaskTotalHr = "TaskTotalHr";
        public final static String TaskTotalM = "TaskTotalM";
        public final static String IsReqVenPartIDForSpclPartWO = "IsReqVenPartIDForSpclPartWO";
        public final static String ISCustomTask = "ISCustomTask";
        public final static String ITask_Sr_No = "ITask_Sr_No";
        public final static String IwoTaskNo = "IwoTaskNo";
        public final static String IsDelete = "IsDelete";
        public final static String Task_cause = "Task_cause";
        public final static String Task_correction = "Task_correction";
        public final static String IReason_Code = "IReason_Code";
        public final static String IRepair_Code = "IRepair_Code";
        public final static String Reason_Code = "Reason_Code";
        public final static String Repair_Code = "Repair_Code";
        public final static String IEQFaultCode = "IEQFaultCode";
        public final static String FaultCode = "FaultCode";
        public final static String IsDeferredTask = "IsDeferredTask";

        /**
         * Builds the task statement in field order and declares no key, so the same Company_Code,
         * IWO_No and ITask_No can appear in several rows.
         */
        public static String queryCreateTable() {
            StringBuilder q1 = new StringBuilder();
            q1.append("CREATE TABLE IF NOT EXISTS ").append(TABLE);
            q1.append(" ( ");
            q1.append(COMPANY_CODE).append(" INTEGER,");
            q1.append(IWO_NO).append(" INTEGER,");
            q1.append(ITASK_NO).append(" INTEGER,");
            q1.append(TASK_NO).append(" VARCHAR,");
            q1.append(TASK_CODE).append(" VARCHAR,");
            q1.append(TASK_DESCRIPTION).append(" VARCHAR,");
            // Is_PM is BOOLEAN with NUMERIC affinity, so 1 and 0 stay integers.
            q1.append(IS_PM).append(" BOOLEAN,");
            q1.append(STATUS_CODE).append(" INTEGER,");
            // The date columns are TEXT with no format enforced, so they sort correctly only when
            // written in one fixed-width, year-first form.
            q1.append(START_DATE).append(" TEXT,");
            q1.append(END_DATE).append(" TEXT,");
            q1.append(ACT_START_DATE).append(" TEXT,");
            q1.append(ACT_END_DATE).append(" TEXT,");
            q1.append(INV_ACTION_CODE).append(" INTEGER,");
            q1.append(ICraft_Code).append(" VARCHAR,");
            q1.append(Category_Code).append(" VARCHAR,");
            q1.append(Expected_Duration).append(" VARCHAR,");
            q1.append(Task_Duration).append(" VARCHAR,");
            q1.append(Price_Type).append(" VARCHAR,");
            q1.append(Part_Price).append(" VARCHAR,");
            q1.append(Labor_Price).append(" VARCHAR,");
            q1.append(Task_Notes).append(" VARCHAR,");
            q1.append(TotalBillableHr).append(" VARCHAR,");
            q1.append(TotalBillableMin).append(" VARCHAR,");
            q1.append(ITaskType).append(" VARCHAR,");
            q1.append(MaxEndDateTime).append(" VARCHAR,");
            q1.append(MinStartDateTime).append(" VARCHAR,");
            q1.append(IStandardTaskNo).append(" VARCHAR,");
            q1.append(GUID).append(" VARCHAR,");
            q1.append(IS_SYNC).append(" VARCHAR,");
            q1.append(TaskEndDateHH).append(" VARCHAR,");
            q1.append(TaskStartDateMM).append(" VARCHAR,");
            q1.append(TaskStartDateHH).append(" VARCHAR,");
            q1.append(TaskEndDateM).append(" VARCHAR,");
            q1.append(TaskTotalHr).append(" VARCHAR,");
            q1.append(TaskTotalM).append(" VARCHAR,");
            q1.append(IsReqVenPartIDForSpclPartWO).append(" VARCHAR,");
            q1.append(ISCustomTask).append(" VARCHAR,");
            q1.append(ITask_Sr_No).append(" VARCHAR,");
            q1.append(IwoTaskNo).append(" INTEGER,");
            q1.append(IsDelete).append(" INTEGER,");
            q1.append(Task_cause).append(" VARCHAR,");
            q1.append(Task_correction).append(" VARCHAR,");
            q1.append(IReason_Code).append(" VARCHAR,");
            q1.append(IRepair_Code).append(" VARCHAR,");
            q1.append(Reason_Code).append(" VARCHAR,");
            q1.append(Repair_Code).append(" VARCHAR,");
            q1.append(IEQFaultCode).append(" VARCHAR,");
            q1.append(FaultCode).append(" VARCHAR,");
            q1.append(IsDeferredTask).append(" VARCHAR");
            q1.append(");");

            String query1 = q1.toString();
            Util.v("Create Wo_Task === " + query1);
            return query1;
        }

    }

    /**
     * Work-order header, holding the columns named by Wo_Customer's foreign key.
     */
    public static class DbTable_WoDetails {
        public final static String TABLE = "Wo_Details";
        public final static String COMPANY_CODE = "Company_Code";
        public final static String IWO_NO = "IWO_No";
        public final static String WO_NO = "Wo_No";
        public final static String WO_DESCRIPTION = "WO_Description";
        public final static String STATUS_CODE = "Status_Code";
        public final static String EQ_CODE = "Eq_Code";
        public final static String IS_PM = "Is_PM";
        public final static String START_DATE = "Start_Date";
        public final static String END_DATE = "End_Date";
        public final static String ACT_START_DATE = "Act_Start_Date";
        public final static String ACT_END_DATE = "Act_End_Date";
        /**
         * The trailing space in local_update is whitespace in the CREATE text, as in
         * WO_Task_Instruction.
         */
        public final static String LOCAL_UPDATE = "local_update ";
        public final static String INV_ACTION_CODE = "INV_Action_Code";
        public final static String IEQ_CODE = "IEQ_Code";
        public final static String WO_TYPE = "WO_Type";
        public final static String Unit = "Unit";
        public final static String MODEL_NO = "MODEL_NO";
        public final static String CRAFT = "Craft";
        public final static String SL_IFacility_Code = "SL_IFacility_Code";
        public final static String SL_ILocationID = "SL_ILocationID";
        public final static String SL_IRoom_Code = "SL_IRoom_Code";
        public final static String SL_Location_Type = "SL_Location_Type";
        public final static String Address = "Address";
        public final static String WO_Catagory_Code = "catagory_code";
        public final static String Part_Request_Count = "Part_Request_Count";
        public final static String TimeType = "TimeType";
        public final static String Is_Invoice_WO = "Is_Invoice_WO";
        public final static String Status_Type = "Status_Type";
        public final static String IWO_Task_No = "IWO_Task_No";
        public final static String Latetude = "Latetude";
        public final static String Longitude = "Longitude";
        public final static String GUID = "GUID";
        public final static String IS_SYNC = "Is_sync";
        public final static String SerialNos = "SerialNos";
        public final static String WOStartDate = "WOStartDate";
        public final static String AssetType = "AssetType";
        public final static String CurrentDateTime = "CurrentDateTime";
        public final static String TruckID = "TruckID";
        public final static String isSaveHistory = "isSaveHistory";

        public final static String IWO_Priority_Code = "IWO_Priority_Code";
        public final static String WO_Priority_Code = "WO_Priority_Code";
        public final static String ContainerTrailer = "ContainerTrailer";
        public final static String IsContainerWo = "IsContainerWo";
        /**
         * Parent_WO_ID lacks final, so it is read at run time, and assigning it elsewhere changes
         * the last column emitted.
         */
        public static String Parent_WO_ID = "Parent_WO_ID";
        public final static String StateName = "StateName";
        public final static String OldStatusCode = "OldStatusCode";

        /**
         * Builds the header statement. No key is declared, so nothing keeps one row per
         * Company_Code and IWO_No.
         */
        public static String queryCreateTable() {
            StringBuilder q1 = new StringBuilder();
            q1.append("CREATE TABLE IF NOT EXISTS ").append(TABLE);
            q1.append(" ( ");
            q1.append(COMPANY_CODE).append(" INTEGER,");
            q1.append(IWO_NO).append(" INTEGER,");
            q1.append(WO_NO).append(" VARCHAR,");
            q1.append(WO_DESCRIPTION).append(" VARCHAR,");
            q1.append(STATUS_CODE).append(" VARCHAR,");
            q1.append(EQ_CODE).append(" VARCHAR,");
            q1.append(IS_PM).append(" BOOLEAN,");
            q1.append(START_DATE).append(" TEXT,");
            q1.append(END_DATE).append(" TEXT,");
            q1.append(ACT_START_DATE).append(" TEXT,");
            q1.append(ACT_END_DATE).append(" TEXT,");
            q1.append(LOCAL_UPDATE).append(" INTEGER,");
            q1.append(INV_ACTION_CODE).append(" INTEGER,");
            q1.append(IEQ_CODE).append(" INTEGER,");
            q1.append(MODEL_NO).append(" TEXT,");
            q1.append(WO_TYPE).append(" VARCHAR,");
            q1.append(CRAFT).append(" VARCHAR,");
            q1.append(SL_IFacility_Code).append(" VARCHAR,");
            q1.append(SL_ILocationID).append(" VARCHAR,");
            q1.append(SL_IRoom_Code).append(" VARCHAR,");
            q1.append(SL_Location_Type).append(" VARCHAR,");
            q1.append(Address).append(" VARCHAR,");
            q1.append(WO_Catagory_Code).append(" VARCHAR,");
            q1.append(Part_Request_Count).append(" VARCHAR,");
            q1.append(TimeType).append(" VARCHAR,");
            q1.append(Is_Invoice_WO).append(" VARCHAR,");
            // Status_Type is INTEGER, the same as STATUS_TYPE in CD_Wo_Status.
            q1.append(Status_Type).append(" INTEGER,");
            q1.append(IWO_Task_No).append(" VARCHAR,");
            q1.append(Latetude).append(" VARCHAR,");
            q1.append(Longitude).append(" VARCHAR,");
            q1.append(Unit).append(" VARCHAR,");
            q1.append(GUID).append(" VARCHAR,");
            q1.append(IS_SYNC).append(" VARCHAR,");
            q1.append(SerialNos).append(" VARCHAR,");
            q1.append(WOStartDate).append(" VARCHAR,");
            q1.append(AssetType).append(" VARCHAR,");
            q1.append(CurrentDateTime).append(" VARCHAR,");
            q1.append(TruckID).append(" VARCHAR,");
            q1.append(IsContainerWo).append(" VARCHAR,");
            q1.append(ContainerTrailer).append(" VARCHAR,");
            q1.append(isSaveHistory).append(" VARCHAR,");
            q1.append(IWO_Priority_Code).append(" VARCHAR,");
            q1.append(WO_Priority_Code).append(" VARCHAR,");

            q1.append(StateName).append(" VARCHAR,");
            q1.append(OldStatusCode).append(" VARCHAR,");
            // The list ends with ")" and, unlike the other builders, no ";" is appended; SQLite
            // runs a single statement without it.
            q1.append(Parent_WO_ID).append(" VARCHAR)");
            String query1 = q1.toString();
            Util.v("Create Wo_Details === " + query1);
            return query1;
        }
    }

    /**
     * Inventory-action codes per company, with the composite key that WO_Part's foreign key refers
     * to.
     */
    public static class DbTable_CDInvAction {

        public final static String TABLE = "CD_Inv_Action";
        public final static String COMPANY_CODE = "Company_Code";
        public final static String INV_ACTION_CODE = "INV_Action_Code";
        public final static String INV_ACTION_NAME = "INV_Action_Name";
        public final static String INV_ACTION_SHOWN_ON_PART = "INV_Action_Shown_On_Part";

        public static String queryCreateTable() {
            StringBuilder q1 = new StringBuilder();
            q1.append("CREATE TABLE IF NOT EXISTS ").append(TABLE);
            q1.append(" ( ");
            q1.append(COMPANY_CODE).append(" INTEGER,");
            q1.append(INV_ACTION_CODE).append(" INTEGER,");
            q1.append(INV_ACTION_NAME).append(" VARCHAR,");
            q1.append(INV_ACTION_SHOWN_ON_PART).append(" INTEGER,");
            // The primary key (Company_Code, INV_Action_Code) rejects a second row for the same
            // action in the same company. The same code may still exist under another company.
            q1.append("PRIMARY KEY (Company_Code,INV_Action_Code)");

            q1.append(");");
            String query1 = q1.toString();
            Util.e("Create Action TableCD_Inv_Action === " + query1);
            return query1;
        }
    }

    /**
     * Task-status codes per company. Their primary key is the parent named by
     * WO_Task_Instruction's status foreign key.
     */
    public static class DbTable_CDWoTaskStatus {
        public final static String TABLE = "CD_Wo_Task_Status";
        public final static String COMPANY_CODE = "Company_Code";
        public final static String STATUS_CODE = "Status_Code";
        public final static String STATUS_DESCRIPTION = "Status_Description";

        public static String queryCreateTable() {
            StringBuilder q1 = new StringBuilder();
            q1.append("CREATE TABLE IF NOT EXISTS ").append(TABLE);
            q1.append(" ( ");
            q1.append(COMPANY_CODE).append(" INTEGER,");
            q1.append(STATUS_CODE).append(" INTEGER,");
            q1.append(STATUS_DESCRIPTION).append(" VARCHAR,");
            // The composite key allows each status code once per company; a re-insert during a
            // refresh fails unless a replace rule is used.
            q1.append("PRIMARY KEY (Company_Code,Status_Code)");
            q1.append(");");
            String query1 = q1.toString();
            Util.v("Create CD_Wo_Task_Status === " + query1);
            return query1;
        }
    }

    /**
     * Work-order status codes per company, with a type column and the same composite-key shape as
     * the task statuses.
     */
    public static class DbTable_CDWoStatus {
        public final static String TABLE = "CD_Wo_Status";
        public final static String COMPANY_CODE = "Company_Code";
        public final static String STATUS_CODE = "Status_Code";
        public final static String STATUS_DESCRIPTION = "Status_Description";
        public final static String STATUS_TYPE = "Status_Type";

        public static String queryCreateTable() {
            StringBuilder q1 = new StringBuilder();
            q1.append("CREATE TABLE IF NOT EXISTS ").append(TABLE);
            q1.append(" (");
            q1.append(COMPANY_CODE).append(" INTEGER,");
            q1.append(STATUS_CODE).append(" INTEGER,");
            q1.append(STATUS_DESCRIPTION).append(" VARCHAR,");
            q1.append(STATUS_TYPE).append(" INTEGER,");
            // The primary key (Company_Code, Status_Code) allows one row per status per company;
            // rows with the same code under different companies are accepted.
            q1.append("PRIMARY KEY (Company_Code,Status_Code)");
            q1.append(");");
            String query1 = q1.toString();
            Util.v("Create CD_Wo_Status === " + query1);
            return query1;
        }
    }
}
