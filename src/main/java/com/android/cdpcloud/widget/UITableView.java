/*
 * Collapsible section: a clickable header with a title and expand icon, above a body holding the
 * given rows, hidden at first. Clicking the header flips isExpanded and swaps the icon and the
 * body's visibility together. Only the five-argument constructor builds these parts; the other two
 * leave mHead and mTable null, which the color setters check for.
 */
package com.android.cdpcloud.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.cdpcloud.R;
import com.android.cdpcloud.utilities.ScreenHelper;

public class UITableView extends LinearLayout {

	private RelativeLayout mHead;
	private LinearLayout mTable;
	
	private TextView mTitle;
	private ImageView mExpandableIcon;
	
	private boolean isExpanded;
	
	public UITableView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public UITableView(Context context) {
		super(context);
	}
	
	public UITableView(Context context, AttributeSet attrs, String title, LinearLayout[] body, boolean needed) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f);
		lp.setMargins(ScreenHelper.dip2Px(context, 16.0f), 0, ScreenHelper.dip2Px(context, 16.0f), 0);

		LayoutInflater inflater = (LayoutInflater) 
				context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mHead = (RelativeLayout) inflater.inflate(R.layout.tableview_head, null);
		mHead.setLayoutParams(lp);
		mHead.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				isExpanded = !isExpanded;
				
				if(isExpanded) {
					mExpandableIcon.setImageResource(R.drawable.expanded);
					mTable.setVisibility(VISIBLE);
				}
				else {
					mExpandableIcon.setImageResource(R.drawable.unexpanded);
					mTable.setVisibility(GONE);
				}
			}
		});
		
		mTitle = (TextView)mHead.findViewById(R.id.head_title);
		mTitle.setText(title);
		
		mExpandableIcon = (ImageView)mHead.findViewById(R.id.expandable_icon);
		// Starts collapsed, matching the body hidden below, so the first click expands.
		isExpanded = false;
		mExpandableIcon.setImageResource(R.drawable.unexpanded);
		
		mTable = (LinearLayout) inflater.inflate(R.layout.tableview_body, null);
		mTable.setLayoutParams(lp);
		mTable.setVisibility(GONE);
		
		// Rows are added in array order; an empty array gives an empty body.
		for(int i = 0; i < body.length; i++) {
			mTable.addView(body[i]);
			
			// Dividers are 1dp tall and pale; one is made for every row but only added between
			// rows, so n rows get n - 1 dividers.
			if(needed) {
				TextView tableDivider = new TextView(context);
				tableDivider.setLayoutParams(new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, ScreenHelper.dip2Px(context, 1.0f)));
				tableDivider.setBackgroundColor(Color.parseColor("#FFFFF0"));
				
				if(i < body.length - 1) {
					mTable.addView(tableDivider);
				}
			}
		}
		
		addView(mHead);
		addView(mTable);
	}
	
	public void setTableTitleColor(int r, int g, int b) {
		if(mHead != null) {
			mHead.setBackgroundColor(Color.rgb(r, g, b));
		}
	}
	
	public void setTableBodyColor(int r, int g, int b) {
		if(mTable != null) {
			mTable.setBackgroundColor(Color.rgb(r, g, b));
		}
	}
}
