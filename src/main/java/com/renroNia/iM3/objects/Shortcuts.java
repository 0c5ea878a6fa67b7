package com.renroNia.iM3.objects;

import java.io.Serializable;

/**
 * Serializable shortcut record that links work order, task and SOP numbers to a description.
 */
public class Shortcuts implements Serializable {

    /**
     * A fixed serial version lets earlier serialized instances still load after changes that keep
     * the layout compatible.
     */
    private static final long serialVersionUID = 6656960775151353113L;
    public int IWO_No, ITask_No, Company_Code, Sr_No,
            SOP_Sr_No, Short_Type;
    public String Wd_Description, Wd_No;

}
