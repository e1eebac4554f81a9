/*
 * Card that shows a contact's title, name, phone and email, each in its own line of a layout
 * inflated when the card's content is requested. An empty string hides that line instead of
 * showing blank text.
 */
package com.android.cdpcloud.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.cdpcloud.R;
import com.fima.cardsui.objects.Card;

public class ContactsCard extends Card{

	private String mTitle;
	private String mName;
	private String mPhone;
	private String mEmail;
	
	private TextView mTitleText;
	private TextView mNameText;
	private TextView mPhoneText;
	private TextView mEmailText;
	
	public ContactsCard(String title, String name, String phone, String email) {
		this.mTitle = title;
		this.mName = name;
		this.mPhone = phone;
		this.mEmail = email;
	}
	
	@Override
	public View getCardContent(Context context) {
		
		// Inflates a new view on each call and rebinds the TextView fields to it.
		View view = LayoutInflater.from(context).inflate(R.layout.contacts_card , null);
		mTitleText = (TextView)view.findViewById(R.id.title);
		mNameText = (TextView)view.findViewById(R.id.name);
		mPhoneText = (TextView)view.findViewById(R.id.phone);
		mEmailText = (TextView)view.findViewById(R.id.email);
	
		// A null field throws here; pass an empty string to hide a line.
		if(mTitle.equals("")) {
			mTitleText.setVisibility(View.GONE);
		}
		else {
			mTitleText.setText(mTitle);
		}
		
		if(mName.equals("")) {
			mNameText.setVisibility(View.GONE);
		}
		else {
			mNameText.setText(mName);
		}
		
		if(mPhone.equals("")) {
			mPhoneText.setVisibility(View.GONE);
		}
		else {
			mPhoneText.setText(mPhone);
		}
		
		if(mEmail.equals("")) {
			mEmailText.setVisibility(View.GONE);
		}
		else {
			mEmailText.setText(mEmail);
		}
		
		return view;
	}
}
