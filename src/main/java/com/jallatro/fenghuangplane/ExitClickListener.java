/*
 * On any button click, calls finish() on MID.instance and then ends the process with
 * System.exit(0), whichever button fired.
 */
package com.jallatro.fenghuangplane;

import android.content.DialogInterface;

final class ExitClickListener implements DialogInterface.OnClickListener {
	final ExitDialogRunnable owner;
	
	ExitClickListener(final ExitDialogRunnable owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(final DialogInterface dialogInterface, final int which) {
		MID.instance.finish();
		System.exit(0);
	}
}
