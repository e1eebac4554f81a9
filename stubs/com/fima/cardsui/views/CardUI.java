// Stand-in for the CardsUI library (com.fima.cardsui): a scrolling vertical list of cards.
package com.fima.cardsui.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.fima.cardsui.objects.Card;

import java.util.ArrayList;
import java.util.List;

/**
 * addCard only records the card, so it may be called from any thread; refresh, on the UI thread,
 * rebuilds the list from every card added so far.
 */
public class CardUI extends ScrollView {
	private final List<Card> mCards = new ArrayList<Card>();
	private final LinearLayout mList;
	private boolean mSwipeable;

	public CardUI(Context context) {
		this(context, null);
	}

	public CardUI(Context context, AttributeSet attrs) {
		super(context, attrs);
		mList = new LinearLayout(context);
		mList.setOrientation(LinearLayout.VERTICAL);
		addView(mList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/** Kept for callers; the app only turns swiping off, and cards here are never swiped away. */
	public void setSwipeable(boolean swipeable) {
		mSwipeable = swipeable;
	}

	public void addCard(Card card) {
		synchronized (mCards) {
			mCards.add(card);
		}
	}

	public void refresh() {
		List<Card> cards;
		synchronized (mCards) {
			cards = new ArrayList<Card>(mCards);
		}
		mList.removeAllViews();
		int gap = (int) (8 * getResources().getDisplayMetrics().density);
		for (Card card : cards) {
			// Each card's content sits on a white rounded panel, with a gap around it.
			FrameLayout panel = new FrameLayout(getContext());
			GradientDrawable background = new GradientDrawable();
			background.setColor(Color.WHITE);
			background.setCornerRadius(gap / 2f);
			panel.setBackground(background);
			panel.setPadding(gap, gap, gap, gap);
			panel.addView(card.getCardContent(getContext()));
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(gap, gap, gap, 0);
			mList.addView(panel, lp);
		}
	}
}
