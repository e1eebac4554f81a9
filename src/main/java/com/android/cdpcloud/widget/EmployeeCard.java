/*
 * Card that shows an employee's photo with name, title, email and phone, bound into a layout
 * inflated afresh each time the card's content is requested. The photo is forced to a square a
 * quarter of the screen width, and unlike ContactsCard, empty fields stay visible.
 */
package com.android.cdpcloud.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.cdpcloud.R;
import com.android.cdpcloud.utilities.ScreenHelper;
import com.fima.cardsui.objects.Card;

public class EmployeeCard extends Card{

	private Bitmap mHead;
	private String mName;
	private String mTitle;
	private String mEmail;
	private String mPhone;
	
	private ImageView mHeadImage;
	private TextView mNameText;
	private TextView mTitleText;
	private TextView mEmailText;
	private TextView mPhoneText;

	public EmployeeCard(Bitmap head, String name, String title, String email, String phone) {
		this.mHead = head;
		this.mName = name;
		this.mTitle = title;
		this.mEmail = email;
		this.mPhone = phone;
	}

	@Override
	public View getCardContent(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.ee_card, null);
		
		mHeadImage = (ImageView) view.findViewById(R.id.head_image);
		mHeadImage.setImageBitmap(mHead);
		
		int screenWidth = ScreenHelper.getScreenWidth(context);
		// Changes the layout's existing params in place, so ee_card must give the image params;
		// setLayoutParams then applies the new size. Example: a 1080-pixel-wide screen gives a 270
		// by 270 photo.
		ViewGroup.LayoutParams para = mHeadImage.getLayoutParams();
		para.width = screenWidth / 4;
		para.height = screenWidth / 4;
		mHeadImage.setLayoutParams(para);
		
		mNameText = (TextView) view.findViewById(R.id.name_text);
		mNameText.setText(mName); 
		
		mTitleText = (TextView) view.findViewById(R.id.title_text);
		mTitleText.setText(mTitle);
		
		mEmailText = (TextView) view.findViewById(R.id.email_text);
		mEmailText.setText(mEmail);
		
		mPhoneText = (TextView) view.findViewById(R.id.phone_text);
		mPhoneText.setText(mPhone);
		
		return view;
	}
}
