/*
 * Turns the purchase screen's current choices into a product key and starts the purchase. isExtra
 * and isGold pick the product family, selectedPlan picks monthly, yearly or lifetime, and
 * comingFromIntro swaps monthly and yearly for their trial keys. The key and a consent flag are
 * then passed to ActivityPurchases.launchPurchase.
 */
package app.clock.ui;

import android.content.DialogInterface;

import com.valrorix.clock.timer.theme.ActivityPurchases;

public  class PurchaseDialogListener implements DialogInterface.OnClickListener {
	public final ActivityPurchases activity;

	public PurchaseDialogListener(ActivityPurchases activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		ActivityPurchases activity = this.activity;
		String purchaseKey;
		boolean consent;
		// isExtra is tested before isGold; with both false the silver spring family is used.
		if (activity.isExtra) {
			if (activity.isGold) {
				// Plans 0 and 1 set consent true, plan 2 (lifetime) sets it false and has no trial
				// key, and any other plan returns without launching.
				switch (activity.selectedPlan) {
					case 0:
						// Example: isExtra, isGold and comingFromIntro true with selectedPlan 0
						// gives premium_gold_extra_monthly_trial with consent true.
						purchaseKey = activity.comingFromIntro ? "premium_gold_extra_monthly_trial" : "premium_gold_extra_monthly";
						consent = true;
						break;
					case 1:
						purchaseKey = activity.comingFromIntro ? "premium_gold_extra_yearly_trial" : "premium_gold_extra_yearly";
						consent = true;
						break;
					case 2:
						purchaseKey = "premium_gold_extra_lifetime";
						consent = false;
						break;
					default:
						return;
				}
			} else {
				switch (activity.selectedPlan) {
					case 0:
						purchaseKey = activity.comingFromIntro ? "premium_silver_extra_monthly_trial" : "premium_silver_extra_monthly";
						consent = true;
						break;
					case 1:
						purchaseKey = activity.comingFromIntro ? "premium_silver_extra_yearly_trial" : "premium_silver_extra_yearly";
						consent = true;
						break;
					case 2:
						purchaseKey = "premium_silver_extra_lifetime";
						consent = false;
						break;
					default:
						return;
				}
			}
		} else if (activity.isGold) {
			switch (activity.selectedPlan) {
				case 0:
					purchaseKey = activity.comingFromIntro ? "premium_gold_spring_monthly_trial" : "premium_gold_spring_monthly";
					consent = true;
					break;
				case 1:
					purchaseKey = activity.comingFromIntro ? "premium_gold_spring_yearly_trial" : "premium_gold_spring_yearly";
					consent = true;
					break;
				case 2:
					purchaseKey = "premium_gold_spring_lifetime";
					consent = false;
					break;
				default:
					return;
			}

		} else {
			switch (activity.selectedPlan) {
				case 0:
					purchaseKey = activity.comingFromIntro ? "premium_silver_spring_monthly_trial" : "premium_silver_spring_monthly";
					consent = true;
					break;
				case 1:
					purchaseKey = activity.comingFromIntro ? "premium_silver_spring_yearly_trial" : "premium_silver_spring_yearly";
					consent = true;
					break;
				case 2:
					purchaseKey = "premium_silver_spring_lifetime";
					consent = false;
					break;
				default:
					return;
			}
		}
		// Only reached when a switch case matched, so purchaseKey and consent are both assigned.
		ActivityPurchases.launchPurchase(activity, purchaseKey, consent);
		}
	}
