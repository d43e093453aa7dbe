/*
 * Dialog click handler that always forwards purchase code "3" to the owning UiPanel's onPurchase,
 * whatever dialog or button raised it.
 */
package com.jallatro.fenghuangplane;

import android.content.DialogInterface;

final class DefaultPayListener implements DialogInterface.OnClickListener {
	final UiPanel owner;
	private final int payIndex;

	DefaultPayListener(UiPanel paramUiPanel)
	{
		this.owner = paramUiPanel;
		this.payIndex = 3;
	}

	@Override
	public final void onClick(DialogInterface paramDialogInterface, int paramInt)
	{
		this.owner.onPurchase(Integer.toString(this.payIndex));
	}
}
