/*
 * Holds shared static message text, here the verification-code hint.
 */
package com.renroNia.iM3;

public class MasterDialogMessage {
    public static String meg1 = "You can get your verification code on the home screen of iM3 website";
}
