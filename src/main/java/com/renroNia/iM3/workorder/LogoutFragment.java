package com.renroNia.iM3.workorder;

import com.renroNia.iM3.MasterFragment;

/**
 * The "Logout" row of the drawer menu. MainMenu lists this class name for the row and
 * DrawerListAdapter, matching that name, asks for confirmation and logs out; the fragment itself
 * is never shown.
 */
public class LogoutFragment extends MasterFragment {
}
