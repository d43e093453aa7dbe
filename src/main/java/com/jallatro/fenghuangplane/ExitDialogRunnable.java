/*
 * Builds a cancelable alert dialog on MID.instance and shows it. The positive button runs
 * ExitClickListener, and the negative button has no listener, so it only closes the dialog.
 */
package com.jallatro.fenghuangplane;

import android.app.AlertDialog;

final class ExitDialogRunnable implements Runnable {
	@Override
	public final void run() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(MID.instance);
		builder.setTitle("\u63d0\u793a\uff1a").setMessage("\u786e\u5b9a\u9000\u51fa\u5417\uff1f").setCancelable(true)
				.setPositiveButton("\u9000\u51fa", new ExitClickListener(this)).setNegativeButton("\u53d6\u6d88", null);
		builder.create().show();
	}
}
