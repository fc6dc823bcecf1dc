/*
 * Lists installed packages with flags 0, so no optional package details are filled in.
 */
package com.prirenia.util.information;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.List;

public class InstalledApps {

	public static List<PackageInfo> getInstalledPackages(Context ctx) {
		return ctx.getPackageManager().getInstalledPackages(0);
	}
}
