/*
 * Positive-button handler for the confirmation dialog built by UiPanel.showPayDialog; it passes
 * its stored pay code, as a decimal string, to the owner's onPurchase.
 */
package com.jallatro.fenghuangplane;

import android.content.DialogInterface;

final class PayConfirmListener implements DialogInterface.OnClickListener {
	final UiPanel owner;
	private final int payIndex;

	PayConfirmListener(UiPanel paramUiPanel, int paramInt)
	{
		this.owner = paramUiPanel;
		this.payIndex = paramInt;
	}

	@Override
	public final void onClick(DialogInterface paramDialogInterface, int paramInt)
	{
		this.owner.onPurchase(Integer.toString(this.payIndex));
	}
}
