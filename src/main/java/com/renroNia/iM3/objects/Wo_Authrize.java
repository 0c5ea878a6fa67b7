package com.renroNia.iM3.objects;

import java.io.Serializable;

/**
 * Serializable payment authorization record with integer codes and transaction fields stored as
 * strings.
 */
public class Wo_Authrize implements Serializable {
    public int AuthorizationCode,reference;
    public String Txn_No,Amount,TransType,TransStatus,order;
}
