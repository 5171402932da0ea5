package com.utils;

import java.util.List;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class FragmentUtil {

	/**
	 * Shows fragment in the container containerId and hides the other fragments there, keeping
	 * them alive: the first call adds fragment under tag, later calls only show it again, so the
	 * caller's fragment instances keep their state. args, when not null, become the arguments of
	 * a fragment that is being added.
	 */
	public static void changeFrament(FragmentManager fm, Fragment fragment, Bundle args,
			String tag, int containerId) {
		FragmentTransaction ft = fm.beginTransaction();
		List<Fragment> fragments = fm.getFragments();
		if (fragments != null) {
			for (Fragment f : fragments) {
				if (f != null && f != fragment && f.isAdded() && f.getId() == containerId) {
					ft.hide(f);
				}
			}
		}
		if (fragment.isAdded()) {
			ft.show(fragment);
		} else {
			if (args != null) {
				fragment.setArguments(args);
			}
			ft.add(containerId, fragment, tag);
		}
		ft.commit();
		// Runs the change now, so that isAdded() is already true on the next call.
		fm.executePendingTransactions();
	}
}
