package com.jallatro.fenghuangplane;

import android.content.DialogInterface;

/**
 * Positive-button listener that forwards its stored index to onPurchase as a decimal string.
 */
final class PayConfirmListener implements DialogInterface.OnClickListener {
	final UiPanel owner;
	private final int payIndex;

	PayConfirmListener(UiPanel owner, int payIndex)
	{
		this.owner = owner;
		this.payIndex = payIndex;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		this.owner.onPurchase(Integer.toString(this.payIndex));
	}
}
