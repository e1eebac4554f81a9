// Stand-in for the CardsUI library (com.fima.cardsui): one card, whose view the subclass builds.
package com.fima.cardsui.objects;

import android.content.Context;
import android.view.View;

public abstract class Card {
	public Card() {
	}

	/** Builds the view shown inside this card; CardUI calls it on each refresh. */
	public abstract View getCardContent(Context context);
}
