package com.utils;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class FragmentSwtcher {

	/**
	 * Shows fragment in the container containerId in place of whatever it held (the old
	 * fragment is removed; the same instance already shown stays as it is). args, when not null,
	 * become the fragment's arguments; they can only be given to a fragment not yet added.
	 */
	public static void switcher(FragmentManager fm, int containerId, Fragment fragment,
			Bundle args) {
		if (args != null) {
			fragment.setArguments(args);
		}
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(containerId, fragment);
		ft.commit();
	}
}
